/*
 * This is the shared contract: each filter takes a bitmap and returns a processed one.
 */
package com.calrazo.imgeislemeandroidapp;

import android.graphics.Bitmap;

public interface ImageProcessor {
    public Bitmap doProcess(Bitmap bmpIn);
}
