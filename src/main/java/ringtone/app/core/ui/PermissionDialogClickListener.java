package ringtone.app.core.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import app.alvazo.funny.ringtones.RingtoneActivity;

/**
 * The permission dialog's button: requests the three permissions in the order that
 * RingtoneActivity.onRequestPermissionsResult reads them, with request code 101.
 */
public class PermissionDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((Activity) RingtoneActivity.appContext).requestPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.WRITE_SETTINGS}, 101);
    }
}
