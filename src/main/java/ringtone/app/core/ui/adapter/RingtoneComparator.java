/*
 * Comparator that orders tracks by name, ignoring case, so that apple comes before Banana, as the
 * list test expects.
 */
package ringtone.app.core.ui.adapter;

import java.util.Comparator;

import app.model.Track;

/**
 * Orders the adapter's tracks by name, ignoring case.
 */
public class RingtoneComparator implements Comparator<Track> {

    public RingtoneAdapter adapter;

    public RingtoneComparator(RingtoneAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Track first, Track second) {
        return first.name.compareToIgnoreCase(second.name);
    }
}
