/*
 * Checks that photos saved from the editor appear in the gallery and that each row reopens its
 * photo for viewing only. The editor saves the picked image and then a grayscale result. The
 * gallery is built from the intent that Save started, and every row click is followed into a
 * MainActivity built from the intent it starts.
 */
package com.calrazo.imgeislemeandroidapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaProviderShadow.class)
public class GalleryTest {

    /**
     * Save must start Main2Activity; its intent is returned so the gallery can be built as the app
     * would build it.
     */
    private static Intent save(MainActivity activity) {
        activity.findViewById(R.id.button_save).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), gallery.getComponent().getClassName());
        return gallery;
    }

    @Test
    public void savedPhotosAreListedAndEachOpensForViewing() throws InterruptedException {
        MainActivity editor = Editor.withPicked(Editor.image());
        Bitmap picked = Editor.shown();
        save(editor);
        Editor.press(editor, R.id.btn_grayscale);
        editor.findViewById(R.id.button_apply).performClick();
        Bitmap filtered = Editor.shown();
        Intent gallery = save(editor);

        Main2Activity list = Robolectric.buildActivity(Main2Activity.class, gallery).setup().get();
        ListView listView = list.findViewById(R.id.listView);
        // Two saves must give two rows, and the loop below expects them in the order they were
        // saved.
        assertEquals(2, listView.getAdapter().getCount());

        Bitmap[] saved = {picked, filtered};
        for (int row = 0; row < saved.length; row++) {
            listView.performItemClick(listView.getAdapter().getView(row, null, listView), row, row);
            Intent open = shadowOf(list).getNextStartedActivity();
            assertEquals(row, open.getIntExtra("position", -1));

            // A viewer opened from a row must show that photo's pixels, with the filter strip,
            // Apply and Save hidden.
            MainActivity viewer = Robolectric.buildActivity(MainActivity.class, open).setup().get();
            assertArrayEquals(Editor.pixels(saved[row]), Editor.pixels(Editor.shown()));
            assertEquals(View.INVISIBLE, viewer.findViewById(R.id.HorizontalScrollView).getVisibility());
            assertEquals(View.INVISIBLE, viewer.findViewById(R.id.button_apply).getVisibility());
            assertEquals(View.INVISIBLE, viewer.findViewById(R.id.button_save).getVisibility());
        }
    }
}
