// Stand-in for CameraX (androidx.camera.core.Camera): the camera is a device, none is bound here.
package androidx.camera.core;

public interface Camera {
    CameraInfo getCameraInfo();

    CameraControl getCameraControl();
}
