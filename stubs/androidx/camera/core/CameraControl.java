// Stand-in for CameraX (androidx.camera.core.CameraControl): the bound camera's controls.
package androidx.camera.core;

public interface CameraControl {
    void enableTorch(boolean torch);
}
