/*
 * Stand-in for the support library's activity base class, under the short name an obfuscated
 * build gives it. Only the members the app calls: e (back navigation), g (fragment bookkeeping;
 * the app has no fragments) and p_2 (the fragment names of pending requests).
 */
package b.b.a;

import android.app.Activity;
import android.util.SparseArray;

public class m extends Activity {

    public final BackDispatcher e = new BackDispatcher();
    public final FragmentController g = new FragmentController();
    public final PendingRequests p_2 = new PendingRequests();

    public class BackDispatcher {
        /** Performs back: with no fragment back stack, that closes the activity. */
        public void a() {
            finish();
        }
    }

    public static class FragmentController {
        /** Notes that state is no longer saved; nothing is kept without fragments. */
        public void a() {
        }

        /** Finds the fragment with this who; there are none. */
        public Object a(String who) {
            return null;
        }
    }

    public static class PendingRequests {
        private final SparseArray<String> whos = new SparseArray<>();

        public String a(int index) {
            return whos.get(index);
        }

        public void c(int index) {
            whos.remove(index);
        }
    }
}
