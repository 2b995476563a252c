/*
 * Downloads the audio file at DownloadState.downloadUrl into a folder named after the app on
 * external storage, then registers it with the media store and applies it. doInBackground does the
 * network and file work and hands "SUCCESS" or "FAIL" to onPostExecute, which runs on the UI
 * thread and reads the same static DownloadState fields plus the file field set in the background.
 * Those static fields must be filled in before execute is called. Depending on the type, the file
 * becomes the default ringtone, notification or alarm, goes to a contact picker, or is shared.
 */
package app.ringtone;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import app.alvazo.funny.ringtones.R;
import app.alvazo.funny.ringtones.RingtoneActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SetRingtoneTask extends AsyncTask {

    public Context context;
    /**
     * Set by doInBackground once the target path passes its check; onPostExecute reads it only
     * after a SUCCESS result.
     */
    public File file;

    public SetRingtoneTask(Context context) {
        this.context = context;
    }


    @Override
    public Object doInBackground(Object... params) {

        try {
            String rootPath = Environment.getExternalStorageDirectory() + File.separator +context.getResources().getString(R.string.app_name);
            File root = new File(rootPath);
            // The result is ignored: the folder may already exist, and if it cannot be made the
            // later write fails with an IOException and the task returns FAIL.
            root.mkdir();

            File target = new File(root, DownloadState.fileName);
            // Rejects a file name that resolves outside the folder, for example one containing
            // "../", before file is set or anything is downloaded.
            if (!target.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                return "FAIL";
            }
            file = target;

            //if not exists, download to external storage.
            if (!file.exists()) {

                //HTTP connection.
                URL url = new URL("" + DownloadState.downloadUrl);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();

                // Both streams close on leaving the block and the connection is dropped in
                // finally, even when reading or writing throws; an HTTP error status makes
                // getInputStream throw, which also ends in FAIL.
                try (InputStream inputStream = c.getInputStream();
                     FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    // read returns -1 at the end of the stream, which stops the copy; each chunk
                    // of up to 1024 bytes is written as soon as it is read.
                    while ((len1 = inputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, len1);
                    }
                } finally {
                    c.disconnect();
                }
            }
        } catch (IOException e) {
            // Any I/O failure returns FAIL, and onPostExecute then does nothing. A partly
            // downloaded file is removed so that a later run downloads it again.
            if (file != null) {
                file.delete();
            }
            return "FAIL";
        }

        return "SUCCESS";
    }

    @Override
    public void onPostExecute(Object result) {
        //Only act when the file is available.
        if (((String) result).equals("SUCCESS")) {
            ContentResolver mCR = context.getContentResolver();
            ContentValues values = new ContentValues();

            // All three flags start false so that only the chosen type, if any, is marked true
            // below.
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);

            String msg = DownloadState.fileName;
            int afterdownloadaction = DownloadState.ringtoneType;
            // For the contact and share types none of these branches match, so no flag is set to
            // true and no toast is shown.
            if (afterdownloadaction == RingtoneManager.TYPE_RINGTONE) {
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                Toast.makeText(context, msg + context.getString(R.string.info_set_ringtone), Toast.LENGTH_SHORT).show();
            } else if (afterdownloadaction == RingtoneManager.TYPE_NOTIFICATION) {
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                Toast.makeText(context, msg + context.getString(R.string.info_set_notification), Toast.LENGTH_SHORT).show();
            } else if (afterdownloadaction == RingtoneManager.TYPE_ALARM) {
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                Toast.makeText(context, msg + context.getString(R.string.info_set_alarm), Toast.LENGTH_SHORT).show();
            }

            values.put(MediaStore.Audio.Media.IS_MUSIC, true);
            values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
            // The absolute path also serves as the key used below to find an existing media row
            // for this file.
            values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Audio.Media.TITLE, DownloadState.fileName);
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.SIZE, file.length());

            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

            String selection = MediaStore.Audio.Media.DATA + "=?";
            // Looks for a media row already holding this path, so that a repeated download updates
            // that row instead of adding a duplicate.
            Cursor cursor = mCR.query(uri, new String[] { MediaStore.Audio.Media._ID }, selection, new String[] { file.getAbsolutePath() }, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long number = cursor.getLong(0);
                try {
                    mCR.update(uri, values, MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });
                } catch (Exception e) { }
                // A failing update is swallowed; the uri still gets the found row's id appended,
                // so the later steps point at that existing row.
                uri = ContentUris.withAppendedId(uri, number);

                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                // insert returns the new row's uri or null, and a null uri skips all the actions
                // below.
                uri = mCR.insert(uri, values);
            }

            if (null != uri) {
                if (afterdownloadaction == 104) {
                    // Assign to a contact: the media uri is handed over through downloadUrl
                    DownloadState.downloadUrl = uri.toString();
                    // The cast that follows requires the context to be a RingtoneActivity; the
                    // picked contact comes back to that activity under request code 505.
                    Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    ((RingtoneActivity)context).startActivityForResult(pickContactIntent, 505);
                } else if (afterdownloadaction == 105) {
                    // Share the audio file
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("audio/mp3");
                    // The read grant lets the app chosen from the share sheet open the media uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(Intent.createChooser(intent, "Share Audio File"));
                } else {
                    // Any other type, including ringtone, notification and alarm, is passed
                    // straight through as the RingtoneManager type for this uri.
                    RingtoneManager.setActualDefaultRingtoneUri(context, afterdownloadaction, uri);
                }
            }
        }
    }

}
