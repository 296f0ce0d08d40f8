/*
 * Turns a bitmap to grayscale through an OpenCV Mat and returns a new bitmap with the input's size
 * and config.
 */
package com.calrazo.imgeislemeandroidapp;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Grayscale implements ImageProcessor {
    private int pepper = 20;
    private int salt = 20;

    public Bitmap doProcess(Bitmap bmpIn) {
        Mat tmp = new Mat(bmpIn.getWidth(), bmpIn.getHeight(), CvType.CV_8UC1);

        Utils.bitmapToMat(bmpIn, tmp);
        Bitmap bmpOut = Bitmap.createBitmap(bmpIn.getWidth(), bmpIn.getHeight(), bmpIn.getConfig());

        // Reduces the RGBA Mat from bitmapToMat to one channel in place. matToBitmap then copies
        // that gray value into each colour channel of bmpOut.
        Imgproc.cvtColor(tmp, tmp, Imgproc.COLOR_RGBA2GRAY);
        Utils.matToBitmap(tmp, bmpOut);
        return bmpOut;
    }
}
