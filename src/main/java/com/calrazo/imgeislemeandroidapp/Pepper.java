/*
 * Scatters black pixels at random positions over a mutable ARGB_8888 copy of the input, leaving
 * the input bitmap itself unchanged.
 */
package com.calrazo.imgeislemeandroidapp;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

public class Pepper implements ImageProcessor{

    @Override
    public Bitmap doProcess(Bitmap bmpin) {
        // Example: a 100x100 image gives 20*20 = 400, doubled to 800, and the loop makes 799
        // draws; positions may repeat.
        int res = (int) (bmpin.getWidth() * 0.2 * (bmpin.getHeight() * 0.2));
        int pepperCount = (int) Math.floor(res * 2);
        Bitmap bitmap = bmpin.copy(Bitmap.Config.ARGB_8888,true);
        Random rand = new Random();
        int x, y;
        for (int i = 0; i < pepperCount - 1; i++) {
            x = rand.nextInt(bitmap.getWidth());
            y = rand.nextInt(bitmap.getHeight());
            bitmap.setPixel(x, y, Color.BLACK);
        }
        return bitmap;
    }
}
