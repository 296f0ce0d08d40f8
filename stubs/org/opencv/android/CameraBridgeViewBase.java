// Stand-in for OpenCV's Android camera view: no camera exists here, so there is nothing to stop.
package org.opencv.android;

public abstract class CameraBridgeViewBase {
    public void disableView() {
    }
}
