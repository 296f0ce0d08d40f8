/*
 * Test helpers that drive MainActivity through Robolectric. They build a known two-tone image and
 * return it through the ACTION_PICK flow as a PNG behind a content URI. They click buttons, wait
 * for the threads those clicks start, and read back the Bitmap in MainActivity.iv. Tests call
 * withPicked first, then press, then read the outcome with shown, pixels and count.
 */
package com.calrazo.imgeislemeandroidapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Drives MainActivity as a user does: launch, pick an image through the gallery flow, press
 * buttons and wait for the processing thread.
 */
class Editor {
    /**
     * Neither colour is pure black or white, so any Color.BLACK or Color.WHITE pixel in a result
     * was made by the filter.
     */
    static final int DARK = Color.rgb(20, 40, 60);
    static final int LIGHT = Color.rgb(180, 200, 220);
    static final int W = 100, H = 60;

    /**
     * Light image with a dark top-left quadrant (a vertical edge at x=50 in the top half, a
     * horizontal one at y=30 in the left half) and one light dot at (10,10) inside it.
     */
    static Bitmap image() {
        Bitmap bmp = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // Dark only where x < 50 and y < 30, so the quadrant covers x 0 to 49 and y 0 to
                // 29.
                bmp.setPixel(x, y, x < W / 2 && y < H / 2 ? DARK : LIGHT);
            }
        }
        // The lone light dot gives the median test one pixel to smooth away.
        bmp.setPixel(10, 10, LIGHT);
        return bmp;
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Answers the gallery picker that the activity started last with the given image.
     */
    static void answerPicker(Activity activity, Bitmap image) {
        // Takes the picker intent off Robolectric's queue of started activities, so a later call
        // sees the next one.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the activity decodes exactly the pixels of image.
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A fresh URI per call keeps repeated picks in one test apart.
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(
                uri, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * Launches the editor with storage granted and picks the given image.
     */
    static MainActivity withPicked(Bitmap image) {
        // Granting before launch makes the image tap open the picker at once instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = launch();
        activity.findViewById(R.id.imageView).performClick();
        answerPicker(activity, image);
        return activity;
    }

    /**
     * Clicks a button, waits for the processing thread it starts, and runs the main looper.
     */
    static void press(Activity activity, int id) throws InterruptedException {
        // Threads alive before the click are ignored; only new ones with Java's default Thread-
        // name are joined, each for up to 20 seconds.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        activity.findViewById(id).performClick();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                t.join(20000);
            }
        }
        // Runs what is queued on the main looper, so results posted from the worker are applied
        // before press returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Touches the seek bar at the given fraction of its width and lets go there, and returns the
     * value it was released at.
     */
    static int release(SeekBar bar, float fraction) {
        // Maps the fraction onto the track between the paddings: with width 120, 10 px padding
        // each side and 0.5, x = 10 + 0.5 * 100 = 60.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        // A down and then an up at the same point set the progress and end the tracking touch,
        // which is when a release listener fires.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        return bar.getProgress();
    }

    static Bitmap shown() {
        return ((BitmapDrawable) MainActivity.iv.getDrawable()).getBitmap();
    }

    static int[] pixels(Bitmap bmp) {
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        return px;
    }

    static int count(Bitmap bmp, int color) {
        int n = 0;
        for (int p : pixels(bmp)) {
            if (p == color) {
                n++;
            }
        }
        return n;
    }
}
