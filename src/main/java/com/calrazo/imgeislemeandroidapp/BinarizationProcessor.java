/*
 * Turns a bitmap into a pure black-and-white one of the same size: Sobel's helpers make it gray,
 * Otsu thresholds it, and the result is written to a new bitmap.
 */
package com.calrazo.imgeislemeandroidapp;

import android.graphics.Bitmap;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class BinarizationProcessor implements ImageProcessor {
    public Bitmap doProcess(Bitmap bmpIn) {
        Mat matDst = new Mat();
        // Otsu picks the threshold from the image's own histogram, so the given 0 is ignored;
        // every pixel becomes 0 or 255.
        Imgproc.threshold(Sobel.gray(bmpIn), matDst, 0, 255, Imgproc.THRESH_BINARY | Imgproc.THRESH_OTSU);
        return Sobel.toBitmap(matDst, bmpIn);
    }
}
