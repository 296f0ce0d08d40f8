/*
 * Gives an edge image of the x-derivative only by chaining Sobel's gray, derivative and toBitmap
 * helpers.
 */
package com.calrazo.imgeislemeandroidapp;

import android.graphics.Bitmap;

/**
 * Horizontal derivative of the gray image: answers vertical edges.
 */
public class SobelX implements ImageProcessor {
    public Bitmap doProcess(Bitmap bmpIn) {
        return Sobel.toBitmap(Sobel.derivative(Sobel.gray(bmpIn), 1, 0), bmpIn);
    }
}
