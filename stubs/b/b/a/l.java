/*
 * Stand-in for the support library's AlertDialog and its Builder (l.a_2), under the short names an
 * obfuscated build gives them. The builder keeps its params in field a and makes a real
 * android.app.AlertDialog from them.
 */
package b.b.a;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AlertController;

public class l {

    public static class a_2 {
        public final AlertController.a_2 a;

        public a_2(Context context) {
            a = new AlertController.a_2(context);
        }

        public AlertDialog a() {
            return new AlertDialog.Builder(a.context)
                    .setTitle(a.f)
                    .setMessage(a.h)
                    .setPositiveButton(a.i, a.k)
                    .create();
        }
    }
}
