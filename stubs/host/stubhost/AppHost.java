// Stand-in for the Android device that hosts the app: Robolectric runs the app's activities in
// this JVM. Running this class (see README) starts the app the way a launcher does, with the stub
// backend answering, and saves a picture of the start screen as target/start-screen.png.
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubbackend.StubBackend;

/**
 * Starts the stub backend as the JVM's HTTP proxy, readies a 360x640dp xhdpi device, launches the
 * app's launcher activity, idles the main looper, then draws the window's decor view into a PNG
 * file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private static StubBackend backend;

    /** Starts the stub backend once and points the JVM's HTTP proxy setting at it. */
    public static StubBackend backend() throws Exception {
        if (backend == null) {
            backend = StubBackend.start(StubBackend.defaultData(), 0);
        }
        backend.useAsProxy();
        return backend;
    }

    /**
     * What a device has when the app's process starts: mounted shared storage, its media
     * provider, the manifest's providers created, and FileProvider's cache of roots empty (here each start has new app
     * folders).
     */
    public static void startDevice() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(
                    android.content.ContentProvider.class)).create(provider);
        }
    }

    /** Runs the main looper until the condition holds, or the time is up; returns the condition. */
    public static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    public static void savePicture(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        backend();
        startDevice();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // The condition never holds, so this always idles the full 3000 ms and returns false,
        // giving the start screen that long to settle before the picture.
        runUntil(() -> false, 3000);
        File picture = new File("target/start-screen.png");
        savePicture(activity.getWindow().getDecorView(), picture);
        System.out.println("Start screen saved to " + picture.getAbsolutePath());
    }
}
