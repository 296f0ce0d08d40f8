/*
 * Shrinks a bitmap to a fifth of its width and height, then blurs it with a large Gaussian kernel.
 * The result is the smaller, blurred bitmap.
 */
package com.calrazo.imgeislemeandroidapp;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class GaussianBlurProcessor implements ImageProcessor {
    private int kernelSize = 85;

    public Bitmap doProcess(Bitmap bmpIn) {
        // The integer casts truncate, so 1000x750 becomes 200x150.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bmpIn, (int)(bmpIn.getWidth()*0.2), (int)(bmpIn.getHeight()*0.2), true);

        Bitmap bmpOut = Bitmap.createBitmap(resizedBitmap.getWidth(), resizedBitmap.getHeight(), resizedBitmap.getConfig());

        Mat matSrc = new Mat();
        Mat matDst = new Mat();

        Utils.bitmapToMat(resizedBitmap, matSrc);
        // The kernel side must be odd, and sigma 0 makes OpenCV work out sigma from the 85-pixel
        // kernel.
        Imgproc.GaussianBlur(matSrc,matDst,new Size(kernelSize,kernelSize),0);
        Utils.matToBitmap(matDst, bmpOut);

        return bmpOut;
    }
}
