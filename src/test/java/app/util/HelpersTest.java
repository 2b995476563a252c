/*
 * Checks under Robolectric, so views, XML parsers and logging run on the JVM, that the string
 * helpers write into the builder passed in and return its text, log at verbose level, and that
 * download durations format as expected.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.util.Log;
import android.util.Xml;

import androidx.recyclerview.widget.RecyclerView;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;

import app.ringtone.DownloadState;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void stringHelperJoinsAndAppendsToTheGivenBuilder() throws Exception {
        assertEquals("a1", StringHelper.concat("a", 1));
        assertEquals("a1b", StringHelper.concatWithSuffix("a", 1, "b"));
        assertEquals("ab", StringHelper.concatStrings("a", "b"));

        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication(), null);
        StringBuilder state = StringHelper.newBuilder("list");
        // The expected suffix is built from the view's own toString and context.
        String label = " " + list + ", adapter:null, layout:null, context:" + list.getContext();
        assertEquals("list" + label, StringHelper.appendViewState(list, state));
        assertEquals("list" + label, state.toString());

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a/>"));
        StringBuilder position = new StringBuilder("at ");
        assertEquals("at " + parser.getPositionDescription() + "!", StringHelper.appendPosition(parser, position, "!"));
        assertEquals("at " + parser.getPositionDescription() + "!", position.toString());

        StringHelper.logVerbose("count ", 3, "TAG");
        // ShadowLog captures Log calls so their level and message can be read back.
        assertEquals(Log.VERBOSE, ShadowLog.getLogsForTag("TAG").get(0).type);
        assertEquals("count 3", ShadowLog.getLogsForTag("TAG").get(0).msg);
    }

    @Test
    public void formatDurationShowsHoursOnlyWhenThereAreSomeAndPadsSeconds() {
        // 3725000 ms is 1 h 2 min 5 s, so minutes stay unpadded and seconds are padded.
        assertEquals("1:2:05", DownloadState.formatDuration(3725000));
        assertEquals("1:05", DownloadState.formatDuration(65000));
        // 630999 ms gives 10:30, so the leftover 999 ms are dropped, not rounded.
        assertEquals("10:30", DownloadState.formatDuration(630999));
    }
}
