/*
 * Makes a bitmap grayscale and equalizes its histogram, spreading the intensities over the full
 * 0–255 range for more contrast. The result goes into a new bitmap the size of the input.
 */
package com.calrazo.imgeislemeandroidapp;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class HistogramEqu implements ImageProcessor {
    public Bitmap doProcess(Bitmap bmpIn) {
        Mat tmp = new Mat(bmpIn.getWidth(), bmpIn.getHeight(), CvType.CV_8UC1);
        Mat matDst = new Mat();

        Utils.bitmapToMat(bmpIn, tmp);
        Bitmap bmpOut = Bitmap.createBitmap(bmpIn.getWidth(), bmpIn.getHeight(), bmpIn.getConfig());

        // equalizeHist needs a single-channel image
        Imgproc.cvtColor(tmp, tmp, Imgproc.COLOR_RGBA2GRAY);
        // Maps each gray level through the normalized cumulative histogram, so the most common
        // levels are pulled further apart.
        Imgproc.equalizeHist(tmp, matDst);
        Utils.matToBitmap(matDst, bmpOut);
        return bmpOut;
    }
}
