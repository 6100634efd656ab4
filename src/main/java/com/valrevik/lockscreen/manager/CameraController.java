/*
 * Torch on/off contract shared by the camera2 and legacy Camera controllers.
 */
package com.valrevik.lockscreen.manager;

public interface CameraController {
    void turnOnFlash();
    void turnOffFlash();
}
