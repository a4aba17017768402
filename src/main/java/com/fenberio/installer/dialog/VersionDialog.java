/*
 * Reports an installed game of a newer version (HEIGHT, with an OK button) or of the same version
 * (MATCH, with a launch button); until setMode is called, the dialog has neither text nor a
 * button.
 */
package com.fenberio.installer.dialog;

import android.app.Activity;

import com.fenberio.installer.R;

public class VersionDialog extends BaseDialog {

    public enum Mode {HEIGHT, MATCH}

    public VersionDialog(Activity activity) {
        super(activity);
    }

    public void setMode(Mode mode) {
        if (mode == Mode.HEIGHT) {
            setMessage(activity.getString(R.string.dialog_version_height));
            setConfirmButton(R.string.dialog_ok);
        } else {
            setMessage(activity.getString(R.string.dialog_version_match));
            setConfirmButton(R.string.text_launch);
        }
    }
}
