// Stand-in for OpenCV's Android loader: initDebug loads the desktop native library that
// org.openpnp:opencv carries. The OpenCV Manager app behind initAsync is not rebuilt.
package org.opencv.android;

import android.content.Context;

public class OpenCVLoader {

    /**
     * Loads the bundled native library and tells whether it did.
     */
    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            return false;
        }
    }

    /**
     * No OpenCV Manager exists here, so nothing is loaded and the callback is never called.
     */
    public static boolean initAsync(String version, Context appContext, LoaderCallbackInterface callback) {
        return false;
    }
}
