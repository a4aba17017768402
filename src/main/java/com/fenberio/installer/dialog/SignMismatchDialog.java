/*
 * Tells the user the installed game has another signature and gives the config's QQ and email as
 * contacts.
 */
package com.fenberio.installer.dialog;

import android.app.Activity;

import com.fenberio.installer.R;

public class SignMismatchDialog extends BaseDialog {

    public SignMismatchDialog(Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.dialog_sign_mismatch, config.qq, config.email));
        setConfirmButton(R.string.dialog_ok);
    }
}
