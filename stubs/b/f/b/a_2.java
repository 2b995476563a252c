/*
 * Stand-in for the support library's ContextCompat permission check, under the short name an
 * obfuscated build gives it.
 */
package b.f.b;

import android.content.Context;
import android.os.Process;

public class a_2 {

    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
