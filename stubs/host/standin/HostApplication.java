/*
 * Host stand-in: the application that Robolectric starts for every run (tests and the start,
 * through robolectric.properties). It gives the app a device's storage folder and registers the
 * media store stand-in, as a phone has them before the app starts.
 */
package standin;

import android.app.Application;
import android.content.pm.ProviderInfo;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Path storage = Files.createTempDirectory("device").resolve("storage/emulated/0");
            Files.createDirectories(storage);
            ShadowEnvironment.setExternalStorageDirectory(storage);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        MediaStoreStandIn mediaStore = new MediaStoreStandIn();
        mediaStore.attachInfo(this, info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
    }
}
