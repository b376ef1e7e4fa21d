/*
 * Host stand-in for the display: Robolectric never hands a TextureView a surface, so this hands
 * it a SurfaceTexture of its size when it is laid out, and tells its listener of later sizes.
 */
package standin;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;

@Implements(TextureView.class)
public class TextureViewStandIn extends ShadowTextureView {
    @RealObject
    private TextureView textureView;
    private SurfaceTexture surfaceTexture;

    @Implementation
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        TextureView.SurfaceTextureListener listener = textureView.getSurfaceTextureListener();
        if (listener == null || width == 0 || height == 0) {
            return;
        }
        // onSurfaceTextureDestroyed is never called, unlike a real TextureView on detach.
        if (surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(0);
            surfaceTexture.setDefaultBufferSize(width, height);
            listener.onSurfaceTextureAvailable(surfaceTexture, width, height);
        } else {
            surfaceTexture.setDefaultBufferSize(width, height);
            listener.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
        }
    }
}
