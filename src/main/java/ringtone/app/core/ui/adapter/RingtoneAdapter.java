/*
 * RecyclerView adapter that draws each Track of ringtoneList as a row and routes the row's action
 * buttons to the activity. It previews tracks through a single MediaPlayer. mediaPlayer and
 * playingHolder are shared state: play sets both and stopPlayback clears both. A play tap always
 * runs stopPlayback first, then starts the tapped track unless that row was the one playing, so at
 * most one row plays. While a track plays, showProgress reposts itself through handler every 500
 * ms to move the seekbar and elapsed text, until stopPlayback removes it.
 */
package ringtone.app.core.ui.adapter;

import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import app.alvazo.funny.ringtones.R;
import app.alvazo.funny.ringtones.RingtoneActivity;
import app.model.Track;
import app.ringtone.DownloadState;
import ringtone.app.core.ui.RingtoneListHolder;

/**
 * Shows ringtoneList, one row per track. A row previews its track (one row plays at a time) and
 * its five action buttons hand the track to RingtoneActivity.checkPermissionsAndLoad().
 */
public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneListHolder> {

    public RingtoneActivity activity;
    public ArrayList<Track> ringtoneList = new ArrayList<>();
    public MediaPlayer mediaPlayer;
    public RingtoneListHolder playingHolder;
    public Handler handler = new Handler();
    /**
     * Kept in one field so that removeCallbacks in stopPlayback gets the very instance
     * showProgress posts. A fresh method reference would be a different object and would not be
     * removed.
     */
    public Runnable progressRunnable = this::showProgress;

    public RingtoneAdapter(RingtoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public RingtoneListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RingtoneListHolder(LayoutInflater.from(activity).inflate(R.layout.item_ringtone, parent, false));
    }

    @Override
    public void onBindViewHolder(RingtoneListHolder holder, int position) {
        Track track = ringtoneList.get(position);
        holder.name.setText(track.name);
        holder.duration.setText(track.duration);
        holder.play.setOnClickListener(v -> {
            // Read before stopPlayback clears playingHolder. Tapping the playing row only stops
            // it; tapping another row stops the old one and starts this one.
            boolean wasPlaying = holder == playingHolder;
            stopPlayback();
            if (!wasPlaying) {
                play(holder, track);
            }
        });
        bindAction(holder.ringtone, track, RingtoneManager.TYPE_RINGTONE);
        bindAction(holder.notification, track, RingtoneManager.TYPE_NOTIFICATION);
        bindAction(holder.alarm, track, RingtoneManager.TYPE_ALARM);
        // These last two codes are passed through to DownloadState.ringtoneType just like the
        // RingtoneManager types above.
        bindAction(holder.contact, track, 104);
        bindAction(holder.share, track, 105);
    }

    @Override
    public int getItemCount() {
        return ringtoneList.size();
    }

    private void bindAction(View button, Track track, int ringtoneType) {
        button.setOnClickListener(v -> {
            // The request goes through DownloadState's static fields, so a later tap overwrites an
            // earlier one. For example, a track named apple gives fileName apple.mp3.
            DownloadState.ringtoneType = ringtoneType;
            DownloadState.downloadUrl = track.url;
            DownloadState.fileName = track.name + ".mp3";
            RingtoneActivity.checkPermissionsAndLoad();
        });
    }

    /** Plays the track's url in the holder's row, once the player has prepared it. */
    public void play(RingtoneListHolder holder, Track track) {
        playingHolder = holder;
        holder.play.setText("Stop");
        mediaPlayer = new MediaPlayer();
        // prepareAsync returns before the media is ready, so starting and setting the seekbar max
        // wait for this callback. The duration is in ms, the same unit getCurrentPosition uses for
        // progress.
        mediaPlayer.setOnPreparedListener(player -> {
            player.start();
            holder.seekbar.setMax(player.getDuration());
            showProgress();
        });
        // When a track ends on its own, the row resets just as it does on a manual stop.
        mediaPlayer.setOnCompletionListener(player -> stopPlayback());
        try {
            mediaPlayer.setDataSource(track.url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // If the data source cannot be set, the player is released and the row reset at once,
            // so no row is left showing Stop.
            stopPlayback();
        }
    }

    private void showProgress() {
        // The position is in ms. At 2500 ms the progress is 2500 and formatDuration gives the text
        // the preview test expects, 0:02.
        int position = mediaPlayer.getCurrentPosition();
        playingHolder.seekbar.setProgress(position);
        playingHolder.elapsed.setText(DownloadState.formatDuration(position));
        // Reposting every 500 ms keeps the row updated about twice a second. Only the
        // removeCallbacks in stopPlayback ends the loop.
        handler.postDelayed(progressRunnable, 500);
    }

    /** Stops and releases the player, and resets the row that was playing. */
    public void stopPlayback() {
        // The pending update is removed first, so showProgress never runs against a released
        // player or a null playingHolder.
        handler.removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playingHolder != null) {
            playingHolder.play.setText("Play");
            playingHolder.seekbar.setProgress(0);
            playingHolder.elapsed.setText("");
            playingHolder = null;
        }
    }
}
