// Stand-in for CameraX (androidx.camera.core.Preview): the preview use case; with no camera it shows no frames.
package androidx.camera.core;

public final class Preview extends UseCase {
    public interface SurfaceProvider {
    }

    public SurfaceProvider surfaceProvider;

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
