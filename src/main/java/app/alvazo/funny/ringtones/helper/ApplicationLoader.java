/*
 * Keeps the application context in a static field set in onCreate; volatile makes that write
 * visible to other threads.
 */
package app.alvazo.funny.ringtones.helper;

import android.app.Application;
import android.content.Context;

public class ApplicationLoader extends Application {

    public static volatile Context appContext;

    @Override
    public void onCreate() {
         super.onCreate();
         appContext = getApplicationContext();
    }

}
