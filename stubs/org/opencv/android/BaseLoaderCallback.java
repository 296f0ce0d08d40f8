// Stand-in for OpenCV's Android loader callback base: the OpenCV Manager's dialogs for a failed
// load are not rebuilt, so a status other than SUCCESS is only logged.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    public BaseLoaderCallback(Context appContext) {
    }

    @Override
    public void onManagerConnected(int status) {
        // Logs a failure for every status, SUCCESS included, whereas OpenCV's own class does
        // nothing on SUCCESS.
        Log.e("OpenCVManager/Helper", "OpenCV loading failed, status " + status);
    }
}
