/*
 * Adds mixed black and white noise to a mutable ARGB_8888 copy of the input, with the same count
 * as Pepper and Salt: twice 4% of the pixel area, at random positions that may repeat.
 */
package com.calrazo.imgeislemeandroidapp;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

public class SaltPaper implements ImageProcessor{

    @Override
    public Bitmap doProcess(Bitmap bmpin) {
        int res = (int) (bmpin.getWidth() * 0.2 * (bmpin.getHeight() * 0.2));
        int pepperCount = (int) Math.floor(res * 2);
        Bitmap bitmap = bmpin.copy(Bitmap.Config.ARGB_8888,true);
        Random rand = new Random();
        int x, y;
        int blackOrWhite;
        for (int i = 0; i < pepperCount - 1; i++) {
            // nextInt(2) returns 0 or 1 with equal odds, so about half the draws are black and
            // half white; each draw picks its own position.
            blackOrWhite = rand.nextInt(2);
            if (blackOrWhite == 0){
                x = rand.nextInt(bitmap.getWidth());
                y = rand.nextInt(bitmap.getHeight());
                bitmap.setPixel(x, y, Color.BLACK);
            }else {
                x = rand.nextInt(bitmap.getWidth());
                y = rand.nextInt(bitmap.getHeight());
                bitmap.setPixel(x, y, Color.WHITE);
            }
        }
        return bitmap;
    }
}
