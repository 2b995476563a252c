package ringtone.app.core.ui;

import android.content.Intent;

import app.alvazo.funny.ringtones.RingtoneActivity;
import app.alvazo.funny.ringtones.SplashActivity;

/**
 * Runs when the splash delay has passed: opens the ringtone list and closes the splash.
 */
public class SplashRunnable implements Runnable {

    public SplashActivity activity;

    public SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, RingtoneActivity.class));
        activity.finish();
    }
}
