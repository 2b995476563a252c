/*
 * Robolectric tests of the app's start. The splash hands over to the ringtone screen only once its
 * delay has passed on the main looper. Back on the splash exits without opening the ringtone
 * screen, and back on the ringtone screen finishes it.
 */
package app.alvazo.funny.ringtones;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensRingtoneScreenAfterThreeSeconds() throws Exception {
        Activity splash = TestApp.launch();
        assertTrue(splash instanceof SplashActivity);

        // Idling 2900 ms and then 100 ms pins the hand-off to the 3000 ms mark: nothing has
        // started just before it, and the ringtone screen has started at it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(RingtoneActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnSplashCancelsAndExits() throws Exception {
        Activity splash = TestApp.launch();
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnRingtoneScreenClosesIt() throws Exception {
        // Pointing the app at a port where nothing listens lets the ringtone screen load an empty
        // list without any server.
        TestApp.serveNothing();
        RingtoneActivity activity = TestApp.launchRingtoneScreen().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
