/*
 * Robolectric tests for MainActivity's filters. Each test picks Editor's two-tone image, presses
 * one filter button and checks chosen pixels of the shown result against what that filter must
 * give there. The seek-bar filters go through releasedResult, which releases the bar and rebuilds
 * the expected colour channel by channel. The last tests cover the median size input, Apply
 * chaining and Reset.
 */
package com.calrazo.imgeislemeandroidapp;

import static com.calrazo.imgeislemeandroidapp.Editor.DARK;
import static com.calrazo.imgeislemeandroidapp.Editor.LIGHT;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.IntFunction;
import java.util.function.IntUnaryOperator;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaProviderShadow.class)
public class FiltersTest {

    /**
     * Points on the vertical edge (top half, x=50), on the horizontal one (left half, y=30), in a
     * flat light area and in a flat dark one.
     */
    private static final int[] VERTICAL_EDGE = {50, 15}, HORIZONTAL_EDGE = {25, 30}, FLAT = {75, 45},
            FLAT_DARK = {5, 5};

    /**
     * Every call starts a fresh activity and pick, so tests never share a result.
     */
    private static Bitmap run(int button) throws InterruptedException {
        MainActivity activity = Editor.withPicked(Editor.image());
        Editor.press(activity, button);
        assertEquals("Process completed !", ShadowToast.getTextOfLatestToast());
        return Editor.shown();
    }

    private static int red(Bitmap bmp, int[] at) {
        return Color.red(bmp.getPixel(at[0], at[1]));
    }

    @Test
    public void binarizationGivesOnlyBlackAndWhite() throws InterruptedException {
        // The test drives binarization through button_gaussian_blur: Otsu splits the two gray
        // levels, and all W*H = 6000 pixels must be pure black or white.
        Bitmap out = run(R.id.button_gaussian_blur);
        int black = Editor.count(out, Color.BLACK), white = Editor.count(out, Color.WHITE);
        assertTrue(black > 0 && white > 0);
        assertEquals(Editor.W * Editor.H, black + white);
    }

    @Test
    public void sobelXAnswersOnlyTheVerticalEdge() throws InterruptedException {
        Bitmap out = run(R.id.btn_SobelX);
        // At (50,15) the 3x3 x-kernel spans x 49 to 51, dark on the left and light on the right,
        // so it responds. At (25,30) its left and right columns are equal, so it gives 0.
        assertTrue(red(out, VERTICAL_EDGE) > 0);
        assertEquals(0, red(out, HORIZONTAL_EDGE));
        assertEquals(0, red(out, FLAT));
    }

    @Test
    public void sobelYAnswersOnlyTheHorizontalEdge() throws InterruptedException {
        Bitmap out = run(R.id.btn_SobelY);
        // The roles swap here: at (25,30) rows 29 and 31 differ, while at (50,15) the rows above
        // and below are alike.
        assertEquals(0, red(out, VERTICAL_EDGE));
        assertTrue(red(out, HORIZONTAL_EDGE) > 0);
        assertEquals(0, red(out, FLAT));
    }

    @Test
    public void sobelAnswersBothEdges() throws InterruptedException {
        Bitmap out = run(R.id.btn_Sobel);
        assertTrue(red(out, VERTICAL_EDGE) > 0);
        assertTrue(red(out, HORIZONTAL_EDGE) > 0);
        assertEquals(0, red(out, FLAT));
    }

    @Test
    public void laplacianMarksTheEdge() throws InterruptedException {
        Bitmap out = run(R.id.btn_laplacian);
        int edge = 0;
        // The Laplacian answers on both sides of the step at x=50, so the largest red value over
        // columns 47 to 52 is taken.
        for (int x = 47; x <= 52; x++) {
            edge = Math.max(edge, Color.red(out.getPixel(x, 15)));
        }
        assertTrue(edge > 0);
        assertEquals(0, red(out, FLAT));
    }

    @Test
    public void grayscaleGivesEqualChannels() throws InterruptedException {
        Bitmap out = run(R.id.btn_grayscale);
        for (int p : Editor.pixels(out)) {
            assertTrue(Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p));
        }
        assertTrue(red(out, FLAT) > red(out, FLAT_DARK));
    }

    @Test
    public void histogramEqualizationSpreadsGrayLevels() throws InterruptedException {
        Bitmap out = run(R.id.btn_histogram);
        // With almost only two gray levels, equalization sends the lowest level in use to 0 and
        // the highest to 255.
        assertEquals(0, red(out, FLAT_DARK));
        assertEquals(255, red(out, FLAT));
    }

    @Test
    public void gaussianBlurOutputIsAFifthOfEachSide() throws InterruptedException {
        Bitmap out = run(R.id.btn_gaussian);
        // 100 by 60 must come out 20 by 12.
        assertEquals(Editor.W / 5, out.getWidth());
        assertEquals(Editor.H / 5, out.getHeight());
    }

    @Test
    public void saltAddsWhitePixels() throws InterruptedException {
        Bitmap out = run(R.id.btn_saltt);
        // White pixels can only be salt, since neither source colour is pure; no black pixel shows
        // that salt alone adds nothing dark.
        assertTrue(Editor.count(out, Color.WHITE) > 0);
        assertEquals(0, Editor.count(out, Color.BLACK));
    }

    @Test
    public void pepperAddsBlackPixels() throws InterruptedException {
        Bitmap out = run(R.id.btn_pepper);
        assertTrue(Editor.count(out, Color.BLACK) > 0);
        assertEquals(0, Editor.count(out, Color.WHITE));
    }

    @Test
    public void saltAndPepperAddsBoth() throws InterruptedException {
        Bitmap out = run(R.id.btn_salt);
        assertTrue(Editor.count(out, Color.BLACK) > 0);
        assertTrue(Editor.count(out, Color.WHITE) > 0);
    }

    /**
     * Presses a seek bar filter, releases the bar, and checks both halves against the expected
     * channel mapping for the value it was released at.
     */
    private static void releasedResult(int button, float fraction, int expectedMax,
                                       IntFunction<IntUnaryOperator> channel)
            throws InterruptedException {
        MainActivity activity = Editor.withPicked(Editor.image());
        Editor.press(activity, button);
        SeekBar bar = activity.findViewById(R.id.seekBar);
        assertEquals(SeekBar.VISIBLE, bar.getVisibility());
        // The maximum depends on the filter: 100 for threshold and contrast, 300 for brightness.
        assertEquals(expectedMax, bar.getMax());
        Bitmap out = Editor.shown();
        // Before the release the shown bitmap already has no DARK pixel, so it is not the
        // untouched pick.
        assertEquals(0, Editor.count(out, DARK));

        // out is read again after the release, so the released value must be drawn into this same
        // bitmap object.
        int value = Editor.release(bar, fraction);
        assertTrue(value > 0);
        IntUnaryOperator f = channel.apply(value);
        for (int color : new int[]{DARK, LIGHT}) {
            int[] at = color == DARK ? FLAT_DARK : FLAT;
            // The expected colour applies the mapping to each channel of the flat dark or the flat
            // light source colour.
            int expected = Color.rgb(f.applyAsInt(Color.red(color)), f.applyAsInt(Color.green(color)),
                    f.applyAsInt(Color.blue(color)));
            assertEquals(expected, out.getPixel(at[0], at[1]));
        }
    }

    @Test
    public void thresholdFillsResultFromReleasedValue() throws InterruptedException {
        // If the bar is released at 50, DARK (20,40,60) becomes (0,0,255) and LIGHT (180,200,220)
        // becomes white.
        releasedResult(R.id.threshold, 0.5f, 100, v -> c -> c > v ? 255 : 0);
    }

    @Test
    public void brightnessFillsResultFromReleasedValue() throws InterruptedException {
        // Released near 30 of 300, DARK becomes (50,70,90) and LIGHT becomes (210,230,250); sums
        // over 255 are clamped.
        releasedResult(R.id.btn_bright, 0.1f, 300, v -> c -> Math.min(255, c + v));
    }

    @Test
    public void contrastFillsResultFromReleasedValue() throws InterruptedException {
        // Released near 20, DARK becomes (60,100,140), while LIGHT doubles past 255 in every
        // channel and ends white.
        releasedResult(R.id.btn_contrast, 0.2f, 100, v -> c -> Math.min(255, 2 * c + v));
    }

    @Test
    public void medianBlurWithOddSizeSmooths() throws InterruptedException {
        MainActivity activity = Editor.withPicked(Editor.image());
        ((EditText) activity.findViewById(R.id.editText)).setText("5");
        // A 5x5 median drowns the single light dot at (10,10) in the dark quadrant around it.
        Editor.press(activity, R.id.btn_median);
        assertEquals("Process completed !", ShadowToast.getTextOfLatestToast());
        assertEquals(DARK, Editor.shown().getPixel(10, 10));
        assertEquals(DARK, Editor.shown().getPixel(5, 5));
    }

    @Test
    public void medianBlurWithEmptyOrEvenSizeLeavesNoResult() throws InterruptedException {
        MainActivity activity = Editor.withPicked(Editor.image());
        Bitmap picked = Editor.shown();
        for (String size : new String[]{"", "4"}) {
            ((EditText) activity.findViewById(R.id.editText)).setText(size);
            Editor.press(activity, R.id.btn_median);
            // No toast at all, the same bitmap still shown and an activity still running mean a
            // blank or even size is turned away, with no run and no crash.
            assertNull(ShadowToast.getLatestToast());
            assertSame(picked, Editor.shown());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void applyChainsFiltersAndResetReturnsToPick() throws InterruptedException {
        MainActivity activity = Editor.withPicked(Editor.image());
        Editor.press(activity, R.id.btn_pepper);
        activity.findViewById(R.id.button_apply).performClick();
        // Apply made the pepper result the base, so the salt run on it must show both black and
        // white.
        Editor.press(activity, R.id.btn_saltt);
        Bitmap chained = Editor.shown();
        assertTrue(Editor.count(chained, Color.BLACK) > 0);
        assertTrue(Editor.count(chained, Color.WHITE) > 0);

        activity.findViewById(R.id.button_reset).performClick();
        assertNotSame(chained, Editor.shown());
        // Reset gives a new bitmap with the picked pixels, and a salt run after it has no black,
        // so Apply's base was dropped.
        assertArrayEquals(Editor.pixels(Editor.image()), Editor.pixels(Editor.shown()));
        Editor.press(activity, R.id.btn_saltt);
        assertEquals(0, Editor.count(Editor.shown(), Color.BLACK));

        // A new pick after a run: Apply keeps the new pick, not the earlier result.
        Editor.press(activity, R.id.btn_pepper);
        activity.findViewById(R.id.imageView).performClick();
        Editor.answerPicker(activity, Editor.image());
        activity.findViewById(R.id.button_apply).performClick();
        Editor.press(activity, R.id.btn_saltt);
        assertEquals(0, Editor.count(Editor.shown(), Color.BLACK));
    }

    @Test
    public void resetWithNothingPickedKeepsTheResult() throws Exception {
        // As on a fresh start, before any image was picked.
        Field pickCopy = MainActivity.class.getDeclaredField("bmpCopy");
        pickCopy.setAccessible(true);
        // bmpCopy is static, so a pick from an earlier test could still be held; null leaves
        // nothing to restore.
        pickCopy.set(null, null);
        MainActivity activity = Editor.launch();
        // Storage is not granted, so the tap shows Reset and asks for access; nothing is picked.
        activity.findViewById(R.id.imageView).performClick();
        Editor.press(activity, R.id.btn_pepper);
        Bitmap result = Editor.shown();

        activity.findViewById(R.id.button_reset).performClick();
        // With nothing to restore, the same Bitmap object must stay shown.
        assertSame(result, Editor.shown());
    }
}
