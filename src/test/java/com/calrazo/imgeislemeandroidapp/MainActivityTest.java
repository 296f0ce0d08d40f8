/*
 * Checks MainActivity's start state and both ways into the picker: with storage already granted,
 * and through the permission request that a grant then completes.
 */
package com.calrazo.imgeislemeandroidapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaProviderShadow.class)
public class MainActivityTest {

    @Test
    public void startShowsPlaceholderHidesControlsAndLoadsOpenCv() {
        MainActivity activity = Editor.launch();

        // The start image must match the taptoadd drawable pixel for pixel.
        assertArrayEquals(Editor.pixels(BitmapFactory.decodeResource(activity.getResources(), R.drawable.taptoadd)),
                Editor.pixels(Editor.shown()));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.seekBar).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.editText).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.button_reset).getVisibility());
        // OpenCV counts as loaded only through an INFO entry with this exact text under the
        // OCVSample::Activity tag.
        assertTrue(ShadowLog.getLogsForTag("OCVSample::Activity").stream()
                .anyMatch(log -> log.type == Log.INFO && log.msg.equals("OpenCV loaded successfully")));
    }

    @Test
    public void pickWithPermissionsShowsImageAndReset() {
        MainActivity activity = Editor.withPicked(Editor.image());

        assertArrayEquals(Editor.pixels(Editor.image()), Editor.pixels(Editor.shown()));
        // Reset, hidden at start, must show once an image is picked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_reset).getVisibility());
    }

    @Test
    public void pickWithoutPermissionsRequestsThemAndAGrantOpensPicker() {
        MainActivity activity = Editor.launch();
        activity.findViewById(R.id.imageView).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The storage request uses code 2, the same code the grant below answers with.
        assertEquals(2, request.requestCode);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(storage, request.requestedPermissions);
        // The only activity started so far is the permission dialog, not the picker.
        assertEquals(request.requestCode, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // peek finds nothing queued, so the picker was not opened before the grant.
        assertEquals(null, shadowOf(activity).peekNextStartedActivityForResult());

        // A grant for both permissions on code 2 must open the picker, which answerPicker then
        // finds next in the queue.
        activity.onRequestPermissionsResult(2, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Editor.answerPicker(activity, Editor.image());
        assertArrayEquals(Editor.pixels(Editor.image()), Editor.pixels(Editor.shown()));
    }
}
