package app.alvazo.funny.ringtones;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, not a test; Robolectric is the host. Launches the manifest's launcher activity,
 * lets the splash pass and prints what the ringtone screen shows once its list has loaded, a line
 * per row. Run: mvn test -Dtest=StartApp -Dringtones.api=http://127.0.0.1:PORT
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        RingtoneActivity screen = TestApp.launchRingtoneScreen().get();
        System.out.println("== " + screen.getLocalClassName() + " ==");
        System.out.println(texts(screen.getWindow().getDecorView(), "\n"));
    }

    /** The texts the view shows, joined by separator; a list's rows are a line each. */
    private static String texts(View view, String separator) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        boolean list = view instanceof RecyclerView;
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = texts(((ViewGroup) view).getChildAt(i), list ? " | " : separator);
            if (!child.isEmpty()) {
                text.append(text.length() == 0 ? "" : list ? "\n" : separator).append(child);
            }
        }
        return text.toString();
    }
}
