/*
 * Changes the contrast and brightness of a bitmap when the user lets go of MainActivity's seek
 * bar. The bitmap it returns stays blank until that release writes into it.
 */
package com.calrazo.imgeislemeandroidapp;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class Contrast implements ImageProcessor {

    /**
     * These are a static gain and offset shared across instances; only beta follows the seek bar,
     * and alpha stays 2.0.
     */
    static double alpha=2.0, beta=50;
    private int deger=0;

    public Bitmap doProcess(Bitmap bmpIn) {
        int w = bmpIn.getWidth();
        int h = bmpIn.getHeight();
        Bitmap bmpOut= Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);

        Mat
                matSrc = new Mat(),
                matDst = new Mat();

        MainActivity.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                beta=seekBar.getProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Utils.bitmapToMat(bmpIn, matSrc);
                // Each channel becomes alpha*p + beta, clamped to 0–255, so 100 with beta 50 gives
                // 250 and 120 gives 255.
                matSrc.convertTo(matDst,-1,alpha,beta);
                Utils.matToBitmap(matDst, bmpOut);
            }
        });

        return bmpOut;

    }

}
