/*
 * Click listener that finishes the activity given to its constructor, so a back control closes the
 * screen it sits on.
 */
package ringtone.app.core.ui;

import android.app.Activity;
import android.view.View;

/**
 * Closes the activity it was made for.
 */
public class BackClickListener implements View.OnClickListener {

    public Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
