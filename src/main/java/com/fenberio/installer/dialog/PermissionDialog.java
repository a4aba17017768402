/*
 * Asks the user to allow installs from this app; confirming saves the permission_granted flag in
 * Prefs and opens the system screen for unknown-source installs.
 */
package com.fenberio.installer.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.fenberio.installer.R;
import com.fenberio.installer.util.Prefs;

public class PermissionDialog extends BaseDialog {

    public PermissionDialog(Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.dialog_permission));
        setConfirmButton(R.string.dialog_settings);
    }

    @Override
    protected void onConfirm() {
        Prefs.INSTANCE.setPermissionGranted();
        // The package: URI points that settings screen at this app.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
