// Stand-in for CameraX (androidx.camera.core.CameraInfo): the bound camera's facts.
package androidx.camera.core;

public interface CameraInfo {
    boolean hasFlashUnit();
}
