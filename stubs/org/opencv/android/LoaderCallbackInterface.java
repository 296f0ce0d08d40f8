// Stand-in for OpenCV's Android loader callback: the status the loader reports when it is done.
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;

    void onManagerConnected(int status);
}
