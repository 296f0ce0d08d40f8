/*
 * Returns a blank ARGB_8888 bitmap at once and fills it later. The listener it attaches to
 * MainActivity's shared seekBar records the level as the bar moves and, on each release,
 * thresholds the input into that same bitmap with OpenCV.
 */
package com.calrazo.imgeislemeandroidapp;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Threshold implements ImageProcessor{
    /**
     * The level the listener writes; each Threshold keeps its own, and a newer instance replaces
     * the listener on the shared bar.
     */
    private int deger;

    @Override
    public Bitmap doProcess(Bitmap bmpIn) {
        int width = bmpIn.getWidth();
        int height = bmpIn.getHeight();
        Bitmap bmpOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Mat matSrc = new Mat();
        Mat matDst = new Mat();
        MainActivity.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                deger = seekBar.getProgress();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //Her bir pixelin degerini matris turune ceviriyoruz
                Utils.bitmapToMat(bmpIn, matSrc);
                // deger stays 0 until the bar moves. Pixels above deger take the max value.
                Imgproc.threshold(matSrc, matDst, deger,300,Imgproc.THRESH_BINARY);
                //degerleri atadık matDst'ye şimdi bunları bmpOut'a atıyoruz
                Utils.matToBitmap(matDst, bmpOut);
            }
        });
        // The caller gets this bitmap before any thresholding has happened, so its pixels change
        // only after the user releases the bar.
        return bmpOut;
    }
}
