/*
 * Finds edges by making a bitmap grayscale and applying a 5x5 Laplacian. The 8-bit response is
 * written into a new bitmap the size of the input.
 */
package com.calrazo.imgeislemeandroidapp;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Laplacian implements ImageProcessor {
    public Bitmap doProcess(Bitmap bmpIn) {
        Bitmap bmpOut = Bitmap.createBitmap(bmpIn.getWidth(), bmpIn.getHeight(), bmpIn.getConfig());

        Mat tmp = new Mat(bmpIn.getWidth(), bmpIn.getHeight(), CvType.CV_8UC1);
        Mat matSrc = new Mat();
        Mat matDst = new Mat();

        Utils.bitmapToMat(bmpIn, tmp);
        Imgproc.cvtColor(tmp, tmp, Imgproc.COLOR_RGB2GRAY);

        Utils.bitmapToMat(bmpIn, matSrc);
        // With depth CV_8U, scale 1 and delta 0, negative responses clamp to 0 and strong ones to
        // 255, so only one side of each edge shows bright.
        Imgproc.Laplacian(tmp, matDst, CvType.CV_8U, 5, 1, 0);
        Utils.matToBitmap(matDst, bmpOut);


        return bmpOut;

    }
}
