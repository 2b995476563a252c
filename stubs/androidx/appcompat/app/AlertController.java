/*
 * Stand-in for appcompat's AlertController, whose params class (a_2, with the obfuscated field
 * names the app sets) is not public in the real library: f title, h message, i positive button
 * text, k its listener.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertController {

    public static class a_2 {
        public final Context context;
        public CharSequence f;
        public CharSequence h;
        public CharSequence i;
        public DialogInterface.OnClickListener k;

        public a_2(Context context) {
            this.context = context;
        }
    }
}
