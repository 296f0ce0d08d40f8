// Stand-in for OpenCV's Android layer, which no served package runs off a device: converts between
// Android bitmaps and the Mats of the desktop OpenCV (org.openpnp:opencv).
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    /**
     * Makes mat an 8-bit 4-channel RGBA Mat of the bitmap's size holding its pixels.
     */
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        // Any bitmap config is read here; OpenCV's own bitmapToMat accepts only ARGB_8888 and
        // RGB_565.
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] argb = new int[w * h];
        bmp.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] rgba = new byte[argb.length * 4];
        for (int i = 0; i < argb.length; i++) {
            rgba[4 * i] = (byte) (argb[i] >> 16);
            rgba[4 * i + 1] = (byte) (argb[i] >> 8);
            rgba[4 * i + 2] = (byte) argb[i];
            rgba[4 * i + 3] = (byte) (argb[i] >>> 24);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    /**
     * Writes an 8-bit 1-channel (gray), 3-channel (RGB) or 4-channel (RGBA) Mat into a bitmap of
     * the same size.
     */
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        int w = mat.cols(), h = mat.rows(), cn = mat.channels();
        if (mat.depth() != CvType.CV_8U || cn == 2 || cn > 4 || w != bmp.getWidth() || h != bmp.getHeight()) {
            // OpenCV's own matToBitmap reports a wrong type or size with a CvException instead.
            throw new IllegalArgumentException("matToBitmap needs an 8-bit 1-, 3- or 4-channel Mat of the bitmap's size");
        }
        byte[] data = new byte[w * h * cn];
        mat.get(0, 0, data);
        int[] argb = new int[w * h];
        for (int i = 0; i < argb.length; i++) {
            int r = data[i * cn] & 0xff;
            int g = cn == 1 ? r : data[i * cn + 1] & 0xff;
            int b = cn == 1 ? r : data[i * cn + 2] & 0xff;
            int a = cn == 4 ? data[i * cn + 3] & 0xff : 255;
            argb[i] = a << 24 | r << 16 | g << 8 | b;
        }
        bmp.setPixels(argb, 0, w, 0, 0, w, h);
    }
}
