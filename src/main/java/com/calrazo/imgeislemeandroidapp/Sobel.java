/*
 * Builds edge images with OpenCV: the bitmap is made gray, differentiated with the Sobel operator
 * and copied into a new bitmap of the input's size. SobelX, SobelY and BinarizationProcessor reuse
 * the static gray, derivative and toBitmap helpers here.
 */
package com.calrazo.imgeislemeandroidapp;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * Edge image combining the horizontal and the vertical derivative of the gray image.
 */
public class Sobel implements ImageProcessor {
    public Bitmap doProcess(Bitmap bmpIn) {
        Mat matGray = gray(bmpIn);
        Mat matDst = new Mat();
        // Averages the two 8-bit derivatives with weight 0.5 each, so a pixel of 200 in x and 0 in
        // y gives 100, and 255 in both stays 255.
        Core.addWeighted(derivative(matGray, 1, 0), 0.5, derivative(matGray, 0, 1), 0.5, 0, matDst);
        return toBitmap(matDst, bmpIn);
    }

    static Mat gray(Bitmap bmpIn) {
        Mat tmp = new Mat();
        Utils.bitmapToMat(bmpIn, tmp);
        Imgproc.cvtColor(tmp, tmp, Imgproc.COLOR_RGBA2GRAY);
        return tmp;
    }

    /**
     * The absolute derivative in 8 bits, so falling edges show as rising ones do.
     */
    static Mat derivative(Mat matGray, int dx, int dy) {
        Mat grad = new Mat();
        Mat matDst = new Mat();
        // The 16-bit signed depth keeps negative slopes until the absolute value is taken.
        Imgproc.Sobel(matGray, grad, CvType.CV_16S, dx, dy);
        Core.convertScaleAbs(grad, matDst);
        return matDst;
    }

    /**
     * A new bitmap of the input's size and config holding mat.
     */
    static Bitmap toBitmap(Mat mat, Bitmap bmpIn) {
        Bitmap bmpOut = Bitmap.createBitmap(bmpIn.getWidth(), bmpIn.getHeight(), bmpIn.getConfig());
        Utils.matToBitmap(mat, bmpOut);
        return bmpOut;
    }
}
