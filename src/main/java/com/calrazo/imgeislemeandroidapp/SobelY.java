/*
 * Gives an edge image of the y-derivative only by chaining Sobel's gray, derivative and toBitmap
 * helpers.
 */
package com.calrazo.imgeislemeandroidapp;

import android.graphics.Bitmap;

/**
 * Vertical derivative of the gray image: answers horizontal edges.
 */
public class SobelY implements ImageProcessor {
    public Bitmap doProcess(Bitmap bmpIn) {
        return Sobel.toBitmap(Sobel.derivative(Sobel.gray(bmpIn), 0, 1), bmpIn);
    }
}
