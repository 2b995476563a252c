/*
 * Holds static state that SetRingtoneTask reads and that must be set before that task runs, plus a
 * formatter for durations given in milliseconds.
 */
package app.ringtone;

import app.model.TrackResponse;

public class DownloadState {

    public static TrackResponse trackResponse;


    public static int ringtoneType;
    public static String downloadUrl;
    public static String fileName;

    /**
     * Splits milliseconds into h:m:ss, showing hours only when nonzero and leaving minutes
     * unpadded; for example 3725000 gives 1:2:05 and 65000 gives 1:05.
     */
    public static String formatDuration(long duration) {
        int hours = (int)(duration / (60 * 60 * 1000));
        duration = duration % (60 * 60 * 1000);

        int minute = (int)(duration / (60 * 1000));
        duration = duration % (60 * 1000);

        int second = (int)(duration / (1000));

        String sh;
        String sm;
        String ss;
        if(hours > 0){
            sh = hours + ":";
        }else{
            sh = "";
        }
        sm = minute + ":";
        if(second < 10){
            ss = "0" + second;
        }else{
            ss = second + "";
        }
        return sh + sm + ss;
    }
}
