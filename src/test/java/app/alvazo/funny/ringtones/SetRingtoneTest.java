/*
 * End-to-end tests of the row action buttons. Local content providers answer for the media and
 * contacts authorities. A served one-second track is downloaded, registered with the media
 * provider, then set as the default ringtone, set as a picked contact's ringtone, or shared
 * through a chooser. One test walks the permission flow: the explanation dialog, the runtime
 * request, asking again after a denial or an interrupted request, and the system screen for
 * write-settings access. The last test runs SetRingtoneTask directly on inputs that must fail,
 * expecting no file, insert or toast.
 */
package app.alvazo.funny.ringtones;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.os.*;
import android.os.Process;
import android.provider.*;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import app.ringtone.DownloadState;
import app.ringtone.SetRingtoneTask;

@RunWith(RobolectricTestRunner.class)
public class SetRingtoneTest {

    /**
     * Listed in the same order as the permission dialog requests them, so the result arrays below
     * line up with them index by index.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.WRITE_SETTINGS};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private RingtoneActivity activity;
    private View row;
    /**
     * The shadow resolver records each insert and update the app sends, and the tests read those
     * records.
     */
    private ShadowContentResolver resolver;

    /** The device's media (before scoped storage) and contacts providers: contact 7 is Ann. */
    public static class DeviceProvider extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Only the contacts authority answers queries, with one row whose id is parsed from the
         * uri. Any picked id therefore resolves to the same display name, and media queries get
         * null.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (!ContactsContract.AUTHORITY.equals(uri.getAuthority())) {
                return null;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            contact.addRow(new Object[]{ContentUris.parseId(uri), "Ann"});
            return contact;
        }

        public Uri insert(Uri uri, ContentValues values) {
            // Each insert is given id 1, which is why savedUri expects the file's content uri to
            // end in /1.
            return ContentUris.withAppendedId(uri, 1);
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one changed row so that the contact update counts as applied; the statement
            // is still recorded for the assertions.
            return 1;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public String getType(Uri uri) {
            return null;
        }
    }

    @Before
    public void launch() throws Exception {
        // One provider class serves both authorities. It is registered before launch so that the
        // app's resolver calls reach it.
        Robolectric.setupContentProvider(DeviceProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(DeviceProvider.class, ContactsContract.AUTHORITY);
        // One track named apple lasting 1 s, which the helper writes as 4000 bytes.
        server = TestApp.serve(folder.getRoot(), "apple", 1);
        activity = TestApp.launchRingtoneScreen().get();
        // The first and only row; each test clicks its buttons by id.
        row = ((RecyclerView) activity.findViewById(R.id.recyclerview)).getChildAt(0);
        resolver = shadowOf(activity.getContentResolver());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void clickWithPermissions(int button) {
        // With all three permissions granted first, the click skips the dialog and starts the
        // download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        row.findViewById(button).performClick();
        // The download runs in the background, so the looper is pumped until the media provider
        // has received the insert.
        TestApp.waitFor(() -> !resolver.getInsertStatements().isEmpty());
    }

    /** The uri the media provider gave the downloaded file, after checking its one row. */
    private String savedUri() {
        ContentValues media = resolver.getInsertStatements().get(0).getContentValues();
        File file = new File(Environment.getExternalStorageDirectory(), "Funny Ringtones/apple.mp3");
        // The insert's DATA column must name the saved path in the Funny Ringtones folder on
        // external storage.
        assertEquals(file.getAbsolutePath(), media.getAsString(MediaStore.Audio.Media.DATA));
        return MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()) + "/1";
    }

    @Test
    public void ringtoneIsDownloadedRegisteredAndMadeTheDefault() throws Exception {
        clickWithPermissions(R.id.btn_ringtone);
        // 4000 bytes is the whole served file of one second, so nothing was cut short.
        assertEquals(4000, new File(Environment.getExternalStorageDirectory(), "Funny Ringtones/apple.mp3").length());
        assertTrue(resolver.getInsertStatements().get(0).getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        // The default ringtone setting must hold the uri the media insert produced.
        assertEquals(savedUri(), Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
        assertEquals("apple.mp3 is set as ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactsRingtoneIsSetFromThePicker() {
        clickWithPermissions(R.id.btn_contact);
        // The contact action only opens a picker for a result; nothing is applied until that
        // result arrives.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(505, picker.requestCode);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());

        // Returning contact 7 makes the app update that contact and read its display name for the
        // toast.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        ShadowContentResolver.UpdateStatement update = resolver.getUpdateStatements().get(0);
        assertEquals(ContactsContract.Contacts.CONTENT_URI, update.getUri());
        // The update selects the contact by id in its where clause and leaves the uri without an
        // id.
        assertEquals("_id=7", update.getWhere());
        assertEquals(savedUri(), update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("apple.mp3 is set as ringtone for Ann", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheAudioInAChooser() {
        clickWithPermissions(R.id.btn_share);
        // The started intent is a chooser that wraps the send intent in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/mp3", send.getType());
        assertEquals(savedUri(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void permissionsAreAskedForBeforeTheTaskRuns() {
        // Write access to the system settings has not been given yet.
        ShadowAppOpsManager appOps = shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE));
        // MODE_DEFAULT keeps write-settings access from being given. The runtime permissions are
        // not granted yet either, so the tap shows the explanation dialog.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_DEFAULT);
        row.findViewById(R.id.btn_ringtone).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the dialog's click handling run before the recorded request is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        int denied = PackageManager.PERMISSION_DENIED;
        // 0 is PERMISSION_GRANTED. With any entry denied, a new dialog instance is shown.
        activity.onRequestPermissionsResult(101, PERMISSIONS, new int[]{0, denied, denied});
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // An interrupted request.
        activity.onRequestPermissionsResult(101, new String[0], new int[0]);
        // An empty result, the form an interrupted request takes, also brings up a fresh dialog.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());

        // Writing settings is no runtime permission, so it stays denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS[0], PERMISSIONS[1]);
        // Now only the write-settings entry is denied, so the app opens the system's
        // write-settings screen for a result.
        activity.onRequestPermissionsResult(101, PERMISSIONS, new int[]{0, 0, denied});
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0x194, settings.requestCode);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.getAction());
        // The data names this app's package, so the settings screen opens on the app's own entry.
        assertEquals("package:app.alvazo.funny.ringtones", settings.intent.getDataString());
        // Back without allowing it: the next tap goes straight to the settings screen.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // The runtime permissions are still granted and write access is not, so this tap skips the
        // dialog and opens the settings screen again.
        row.findViewById(R.id.btn_ringtone).performClick();
        assertEquals(0x194, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // Write access is allowed before RESULT_OK arrives. On that result the pending ringtone
        // action is expected to resume, download and apply.
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        // Waits for the background download and the toast that ends it.
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("apple.mp3 is set as ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taskAppliesNothingForANameOutsideItsFolderOrAFailedDownload() throws Exception {
        // The connection drops after the first kilobyte.
        server.createContext("/drop", exchange -> {
            // A length of 0 makes the server send the body chunked, so the client gets no length
            // up front. The exception then ends the exchange after 1000 bytes.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[1000]);
            exchange.getResponseBody().flush();
            throw new IOException("dropped");
        });
        String url = activity.ringtoneAdapter.ringtoneList.get(0).url;
        // Three inputs: a name with a parent-directory step, a url on a port where nothing
        // listens, and the served url with its file path replaced by the drop context.
        String[][] cases = {{"../x", url}, {"y.mp3", "http://127.0.0.1:1/y.mp3"}, {"z.mp3", url.replaceAll("/files/.*", "/drop")}};
        for (String[] c : cases) {
            DownloadState.fileName = c[0];
            DownloadState.downloadUrl = c[1];
            SetRingtoneTask task = new SetRingtoneTask(activity);
            // The task's inputs are the DownloadState fields set just above, not its empty
            // argument array.
            task.execute(new String[0]);
            // get blocks up to 10 s for the background result, and each case must report FAIL.
            assertEquals("FAIL", task.get(10, TimeUnit.SECONDS));
        }
        // Idling delivers any work the task posted back, before the checks that nothing was
        // applied.
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the target of the escaping name nor the partial file of the dropped download may
        // be left on storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "x").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Funny Ringtones/z.mp3").exists());
        assertTrue(resolver.getInsertStatements().isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
