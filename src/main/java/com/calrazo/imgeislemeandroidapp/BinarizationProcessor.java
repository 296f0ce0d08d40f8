package com.calrazo.imgeislemeandroidapp;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class BinarizationProcessor implements ImageProcessor {
    public Bitmap doProcess(Bitmap bmpIn) {
        Bitmap bmpOut = Bitmap.createBitmap(bmpIn.getWidth(), bmpIn.getHeight(), bmpIn.getConfig());
        Mat tmp = new Mat();
        Mat matDst = new Mat();

        Utils.bitmapToMat(bmpIn, tmp);
        Imgproc.cvtColor(tmp, tmp, Imgproc.COLOR_RGBA2GRAY);
        // Otsu picks the threshold from the image's own histogram, so the given 0 is ignored;
        // every pixel becomes 0 or 255.
        Imgproc.threshold(tmp, matDst, 0, 255, Imgproc.THRESH_BINARY | Imgproc.THRESH_OTSU);
        Utils.matToBitmap(matDst, bmpOut);
        return bmpOut;
    }
}
