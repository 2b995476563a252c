/*
 * Tests row previews against a served list of two tracks. Robolectric's shadow media player is
 * told that each track's url lasts 5 s. The test then taps the first row, advances the looper,
 * taps the second row and pauses the activity, checking the play label, seekbar and elapsed text
 * at each step. It verifies that only one row plays at a time and that pausing releases the
 * player.
 */
package app.alvazo.funny.ringtones;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.model.Track;
import ringtone.app.core.ui.RingtoneListHolder;
import ringtone.app.core.ui.adapter.RingtoneAdapter;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void rowPlaysWithProgressOneAtATimeUntilPaused() throws Exception {
        HttpServer server = TestApp.serve(folder.getRoot(), "apple", 5, "banana", 5);
        ActivityController<RingtoneActivity> controller = TestApp.launchRingtoneScreen();
        // The list has loaded by now and playback goes through the shadow player's registered
        // media info, so the server can stop here.
        server.stop(0);
        RingtoneAdapter adapter = controller.get().ringtoneAdapter;
        for (Track track : adapter.ringtoneList) {
            // The device's part: the media at the url lasts 5 s.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        RecyclerView list = controller.get().findViewById(R.id.recyclerview);
        // New holders around the first two visible rows give the test the same child views the
        // adapter bound.
        RingtoneListHolder first = new RingtoneListHolder(list.getChildAt(0));
        RingtoneListHolder second = new RingtoneListHolder(list.getChildAt(1));

        first.play.performClick();
        // After 2500 ms the progress update has run at 500 ms steps. The seekbar is therefore past
        // 2000 and the elapsed text reads 0:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(adapter.mediaPlayer.isPlaying());
        assertEquals("Stop", first.play.getText());
        assertEquals(5000, first.seekbar.max);
        assertTrue(first.seekbar.progress >= 2000);
        assertEquals("0:02", first.elapsed.getText().toString());

        // Tapping another row must reset the first row and start the second.
        second.play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Play", first.play.getText());
        assertEquals("", first.elapsed.getText().toString());
        assertEquals("Stop", second.play.getText());

        // Pausing the activity is expected to stop playback, leaving no player and the second row
        // labelled Play again.
        controller.pause();
        assertNull(adapter.mediaPlayer);
        assertEquals("Play", second.play.getText());
    }
}
