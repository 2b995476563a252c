/*
 * Lists ringtones fetched as JSON from a web API and runs the permission flow for setting a
 * ringtone. onCreate stores the activity in the static appContext, loads a banner ad, posts
 * AdsDelayRunnable for five seconds later and starts RingtoneLoadTask. That task downloads on a
 * background thread, then parses the body into DownloadState.trackResponse and fills a sorted
 * RingtoneAdapter. checkPermissionsAndLoad leads through the runtime permission answer (code 101)
 * and the write-settings screen (0x194) to SetRingtoneTask. Result code 0x1f9 takes a picked
 * contact and stores DownloadState.downloadUrl as that contact's custom ringtone.
 */
package app.alvazo.funny.ringtones;

import ads.app.banner.core.AdsLoader;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Track;
import app.model.TrackResponse;
import app.ringtone.DownloadState;
import app.ringtone.SetRingtoneTask;

import ringtone.app.core.ui.AdsDelayRunnable;
import ringtone.app.core.ui.PermissionDialogClickListener;
import ringtone.app.core.ui.RingtoneListHolder;
import ringtone.app.core.ui.adapter.RingtoneAdapter;
import ringtone.app.core.ui.adapter.RingtoneComparator;

import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public class RingtoneActivity extends AppCompatActivity {

    /**
     * Null until a response parses, which is why onPause checks it before stopping playback.
     */
    public RingtoneAdapter ringtoneAdapter;
    /**
     * Created and shown by RingtoneLoadTask.onPreExecute, and dismissed in onPostExecute.
     */
    public ProgressDialog progressDialog;
    public RingtoneListHolder ringtoneListHolder;
    /**
     * Holds the delayed ad runnable; onDestroy clears everything posted to it.
     */
    public Handler handler;

    /**
     * Set to the activity itself in onCreate. The static methods use it as the Context for dialogs
     * and cast it back to RingtoneActivity, so it must refer to a created RingtoneActivity before
     * they are called.
     */
    public static Context appContext;

    /**
     * Builds an alert from three string resources on appContext, with an OK button handled by
     * PermissionDialogClickListener; an AlertDialog needs an activity context, which appContext
     * provides here.
     */
    public static void showPermissionDialog() {

        String title = appContext.getResources().getString(R.string.permission_title);
        String message = appContext.getResources().getString(R.string.permission_msg);
        String ok = appContext.getResources().getString(R.string.permission_positive);

        PermissionDialogClickListener okListener = new PermissionDialogClickListener();
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        if (message != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        if (ok != null) {
            builder.setPositiveButton(ok, okListener);
        }
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 101 is handled; answers to any other request are ignored.
        switch (requestCode) {
            case 101:
                // The results come in the order requested, and are empty when the request was
                // interrupted. Writing settings is no runtime permission: requestWriteSettings
                // asks for it on the system screen.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    requestWriteSettings();
                else
                    showPermissionDialog();
                break;
        }
    }

    /**
     * On API 23 and later, without system write access, the storage and contacts permissions must
     * be granted before write access is asked for on the system screen, whose result starts
     * SetRingtoneTask. Below API 23, or when writing settings is already allowed, the task starts
     * directly.
     */
    public static void checkPermissionsAndLoad() {
        // Settings.System.canWrite exists only from API 23, so the version test must come first;
        // the && short-circuit keeps older devices from calling it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(appContext)) {
            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                ((RingtoneActivity) appContext).requestWriteSettings();
            else
                showPermissionDialog();
        } else {
            new SetRingtoneTask(appContext).execute(new String[0]);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestWriteSettings() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            // The "package:" data URI opens the write-settings screen for this app alone; the
            // answer comes back to onActivityResult under 0x194.
            startActivityForResult(intent, 0x194);
        } else {
            new SetRingtoneTask(this).execute(new String[0]);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0x1f9:
                if (resultCode == RESULT_OK && data.getData() != null) {
                    ContentResolver cr = getContentResolver();
                    try (Cursor cursor = cr.query(data.getData(),
                                new String[]{
                                        ContactsContract.Contacts._ID,
                                        ContactsContract.Contacts.DISPLAY_NAME},
                                null, null, null)) {
                        if (cursor != null) {
                            // If the cursor has no row, the getString calls throw, and the catch
                            // below shows the message instead of updating anything.
                            cursor.moveToFirst();
                            String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                            String displayName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                            cursor.close();
                            ContentValues values = new ContentValues();
                            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, DownloadState.downloadUrl);
                            // The selection is built from the ID read from the contacts provider,
                            // e.g. an ID of "42" gives "_id=42", so exactly that contact's row is
                            // updated.
                            String where = ContactsContract.Contacts._ID + "=" + contactId;
                            getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, where, null);

                            // The toast names the ringtone file and the contact, e.g. "<fileName>
                            // <success text> <displayName>".
                            String toast = DownloadState.fileName + " " + getString(R.string.success_contact_ring) + " " + displayName;
                            Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        // Any failure here ends without an update, and its message is shown.
                        Toast.makeText(this, ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }

                }
                break;
            case 0x194: {
                // The user may leave the settings screen without allowing writes; in that case
                // nothing starts and no message is shown.
                if (Settings.System.canWrite(this)) {
                    new SetRingtoneTask(this).execute(new String[0]);
                }
            }
            break;

        }
    }

    /**
     * An inner, non-static class, so it can set the activity's progressDialog and ringtoneAdapter
     * fields and look up its views.
     */
    class RingtoneLoadTask extends AsyncTask<Void, Void, String> {

        @Override
        public void onPreExecute() {
            // Stored in the activity field so that onPostExecute can find and dismiss it.
            progressDialog = new ProgressDialog(RingtoneActivity.this,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        public String doInBackground(Void... data) {

            String uriString = System.getProperty("ringtones.api", "https://ringtones.example") + "/ringtone_single_api?dir=AllRingtone/FunnyRing";
            URL url = null;
            String result = null;
            try {
                url = new URL(uriString);
                HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();

                try {
                    // HttpURLConnection.getInputStream throws for HTTP error statuses, which lands
                    // in the outer catch with result left null.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder stringBuilder = new StringBuilder();

                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Each line read gets "\n" appended again, including the last one, so the
                        // body is rebuilt line by line.
                        stringBuilder.append(line).append("\n");
                    }
                    reader.close();
                    result = stringBuilder.toString();
                }
                finally{
                    // The connection is released in finally, whether or not reading the body
                    // succeeded.
                    urlConnection.disconnect();
                }

            } catch (Exception e) {
                // Any failure, such as a malformed URL, an I/O error or an error status, is
                // logged, and null is returned.
                Log.e("ERROR", e.getMessage(), e);
            }

            return result;
        }

        @Override
        public void onPostExecute(String response) {
            if(progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if(response == null) {
                // The placeholder text is not a JSON object, so Gson throws while parsing it, the
                // catch below is reached and no adapter is set.
                response = "THERE WAS AN ERROR";
            }
            Log.i("INFO", response);

            try {


                GsonBuilder builder = new GsonBuilder();
                // This pattern is used for any Date fields in the JSON.
                builder.setDateFormat("M/d/yy hh:mm a");

                // Gson returns null for an empty body, which the null check below covers; the
                // parsed response is kept in a shared static field.
                DownloadState.trackResponse = builder.create().fromJson(response, TrackResponse.class);
                RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

                recyclerView.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(RingtoneActivity.this);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());

                if (DownloadState.trackResponse != null) {
                    ringtoneAdapter = new RingtoneAdapter(RingtoneActivity.this);
                    recyclerView.setAdapter(ringtoneAdapter);
                    List<Track> ringtones = DownloadState.trackResponse.tracks;
                    // Replace the adapter's list with the sorted ringtones
                    ringtoneAdapter.ringtoneList.clear();
                    // The list from the response is sorted in place, so
                    // DownloadState.trackResponse.tracks itself is reordered. A response without
                    // tracks makes the sort throw; the catch then leaves the new adapter empty.
                    Collections.sort(ringtones, new RingtoneComparator(ringtoneAdapter));
                    ringtoneAdapter.ringtoneList.addAll(ringtones);
                    ringtoneAdapter.notifyDataSetChanged();
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);
        // This must come before anything that can call the static methods, because they read
        // appContext.
        appContext = this;
        RelativeLayout layoutAds = (RelativeLayout) findViewById(R.id.rl_ads);
        AdsLoader.loadBanner(this, layoutAds);
        findViewById(R.id.btn_privacy).setOnClickListener(v -> startActivity(new Intent(this, PrivacyPolicyActivity.class)));
        handler = new Handler();
        // Runs 5000 ms later on the main thread; onDestroy removes it so it cannot run after the
        // activity is gone.
        handler.postDelayed(new AdsDelayRunnable(RingtoneActivity.this), 5000);
        // Started on every onCreate, so a recreated activity downloads the list again.
        new RingtoneLoadTask().execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, including the
        // delayed ad runnable.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ringtoneAdapter != null) {
            // Playback stops whenever the activity leaves the foreground.
            ringtoneAdapter.stopPlayback();
        }
    }
}
