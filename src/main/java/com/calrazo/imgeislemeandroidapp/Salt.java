/*
 * Scatters white pixels at random positions over a mutable ARGB_8888 copy of the input, so the
 * input bitmap is left as it was.
 */
package com.calrazo.imgeislemeandroidapp;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

public class Salt implements ImageProcessor {
    @Override
    public Bitmap doProcess(Bitmap bmpin) {
        // Taking 0.2 of each side gives 4% of the area, which is then doubled: a 200x50 image
        // yields 40*10 = 400, so 800.
        int res = (int) (bmpin.getWidth() * 0.2 * (bmpin.getHeight() * 0.2));
        int saltCount = (int) Math.floor(res * 2);
        Bitmap bitmap = bmpin.copy(Bitmap.Config.ARGB_8888,true);
        Random rand = new Random();
        int x, y;
        for (int i = 0; i < saltCount - 1; i++) {
            x = rand.nextInt(bitmap.getWidth());
            y = rand.nextInt(bitmap.getHeight());
            bitmap.setPixel(x, y, Color.WHITE);
        }
        return bitmap;
    }
}
