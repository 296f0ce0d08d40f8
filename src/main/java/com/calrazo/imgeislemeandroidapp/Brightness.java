/*
 * Makes a brighter or darker copy of a bitmap, driven by the shared seek bar in MainActivity.
 * doProcess returns an empty output bitmap at once, and its pixels are filled only when the user
 * lets go of the bar.
 */
package com.calrazo.imgeislemeandroidapp;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class Brightness implements ImageProcessor {

    /**
     * Holds the last seek bar position; being static, all instances and listeners read the same
     * offset.
     */
    public static int deger=0;

    @Override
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
                deger=seekBar.getProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Utils.bitmapToMat(bmpIn, matSrc);
                // Type -1 keeps the 8-bit RGBA type, and each channel becomes p + deger clamped to
                // 0–255, so 200 with deger 80 gives 255.
                matSrc.convertTo(matDst,-1,1.0,deger);
                Utils.matToBitmap(matDst, bmpOut);

            }
        });

        return bmpOut;
    }
}
