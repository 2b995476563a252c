/*
 * Shows the splash layout and, three seconds after creation, runs SplashRunnable on a Handler
 * created with the activity. Pressing back removes that pending run and finishes at once;
 * onDestroy also removes it.
 */
package app.alvazo.funny.ringtones;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import ringtone.app.core.ui.SplashRunnable;

public class SplashActivity extends AppCompatActivity {

    /**
     * A Handler with no arguments binds to the looper of the thread that creates the activity, so
     * the runnable runs there.
     */
    public Handler handler = new Handler();
    public Runnable finishRunnable = new SplashRunnable(this);

    public void scheduleNavigation() {
        handler.postDelayed(finishRunnable, 3000);
    }

    @Override
    public void onBackPressed() {
        try {
            // Removing the runnable first keeps it from running after the user has already backed
            // out.
            handler.removeCallbacks(finishRunnable);
        } catch (Exception ignored) {}
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        scheduleNavigation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A recreated splash schedules its own navigation, so this one's must not fire.
        handler.removeCallbacks(finishRunnable);
    }
}
