/*
 * View holder for one ringtone row. The constructor looks up each child view of the inflated row
 * once, by id, and keeps it in a public field. The adapter then binds text and listeners without
 * searching the row again. Tests wrap rows that already exist in the same holder to reach the
 * views the adapter bound.
 */
package ringtone.app.core.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.alvazo.funny.ringtones.R;
import app.alvazo.funny.ringtones.helper.ProgressSeekbar;

/**
 * The views of one ringtone row (layout item_ringtone).
 */
public class RingtoneListHolder extends RecyclerView.ViewHolder {

    public TextView name;
    public TextView duration;
    public TextView elapsed;
    public Button play;
    public ProgressSeekbar seekbar;
    public Button ringtone;
    public Button notification;
    public Button alarm;
    public Button contact;
    public Button share;

    public RingtoneListHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.tv_name);
        duration = itemView.findViewById(R.id.tv_duration);
        elapsed = itemView.findViewById(R.id.tv_elapsed);
        play = itemView.findViewById(R.id.btn_play);
        // The adapter sets this bar's max and progress in milliseconds, taken from the media
        // player.
        seekbar = itemView.findViewById(R.id.seekbar);
        ringtone = itemView.findViewById(R.id.btn_ringtone);
        notification = itemView.findViewById(R.id.btn_notification);
        alarm = itemView.findViewById(R.id.btn_alarm);
        contact = itemView.findViewById(R.id.btn_contact);
        share = itemView.findViewById(R.id.btn_share);
    }
}
