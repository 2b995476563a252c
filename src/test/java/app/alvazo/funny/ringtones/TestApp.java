package app.alvazo.funny.ringtones;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.RingtoneServer;

/** The host's part: the server stand-in, the launcher's start, waiting for background work. */
public class TestApp {

    /** Serves one 32 kbps MP3 per name, of the seconds that follow it, and points the app at it. */
    public static HttpServer serve(File folder, Object... namesAndSeconds) throws IOException {
        File dir = new File(folder, "AllRingtone/FunnyRing");
        dir.mkdirs();
        for (int i = 0; i < namesAndSeconds.length; i += 2) {
            byte[] mp3 = new byte[4000 * (Integer) namesAndSeconds[i + 1]];
            // Frame header: MPEG-1 Layer III, 32 kbps.
            System.arraycopy(new byte[]{(byte) 0xff, (byte) 0xfb, 0x10}, 0, mp3, 0, 3);
            Files.write(new File(dir, namesAndSeconds[i] + ".mp3").toPath(), mp3);
        }
        HttpServer server = RingtoneServer.start(0, folder);
        System.setProperty("ringtones.api", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** Points the app at a port where nothing listens. */
    public static void serveNothing() {
        System.setProperty("ringtones.api", "http://127.0.0.1:1");
    }

    /** Starts the manifest's launcher activity. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Starts the app, lets the splash pass and waits until the ringtone screen has loaded its list. */
    public static ActivityController<RingtoneActivity> launchRingtoneScreen() throws ClassNotFoundException {
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        ActivityController<RingtoneActivity> controller = Robolectric.buildActivity(
                RingtoneActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        waitFor(() -> !controller.get().progressDialog.isShowing());
        return controller;
    }

    /** Runs the main looper until condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            Thread.yield();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
