/*
 * Tests that the ringtone screen lists what the server offers, sorted by name ignoring case, with
 * each duration shown as minutes and seconds. It also checks that an unreachable server leaves the
 * list empty without closing the screen.
 */
package app.alvazo.funny.ringtones;

import static org.junit.Assert.*;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RingtoneListTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listShowsTheServersRingtonesInNameOrder() throws Exception {
        // Banana is served first and lasts 2 s, apple 1 s. The expected order puts lowercase apple
        // first, which a case-sensitive sort would not.
        HttpServer server = TestApp.serve(folder.getRoot(), "Banana", 2, "apple", 1);
        try {
            RecyclerView list = TestApp.launchRingtoneScreen().get().findViewById(R.id.recyclerview);
            assertEquals(2, list.getChildCount());
            String[][] expected = {{"apple", "0:01"}, {"Banana", "0:02"}};
            for (int i = 0; i < 2; i++) {
                assertEquals(expected[i][0], ((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText());
                assertEquals(expected[i][1], ((TextView) list.getChildAt(i).findViewById(R.id.tv_duration)).getText());
            }
        } finally {
            // The server is stopped in finally so that its port is freed even when an assertion
            // fails.
            server.stop(0);
        }
    }

    @Test
    public void unreachableServerLeavesTheListEmpty() throws Exception {
        TestApp.serveNothing();
        RingtoneActivity activity = TestApp.launchRingtoneScreen().get();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getChildCount());
        assertFalse(activity.isFinishing());
    }
}
