/*
 * Tells the user the device can't run the game, because of either its SDK level or its ABIs. The
 * dialog can't be cancelled, so its exit button, which finishes the activity, is the only way out.
 */
package com.fenberio.installer.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.fenberio.installer.R;

public class UnsupportedDialog extends BaseDialog {

    public enum Reason {SDK, ABIS}

    public UnsupportedDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        setConfirmButton(R.string.dialog_exit);
    }

    public void setReason(Reason reason) {
        if (reason == Reason.SDK) {
            setMessage(activity.getString(R.string.dialog_unsupported_sdk));
        } else {
            // The config's notSupportAbi wins unless it is null or empty.
            setMessage(TextUtils.isEmpty(config.notSupportAbi)
                    ? activity.getString(R.string.dialog_unsupported_abis) : config.notSupportAbi);
        }
    }

    @Override
    protected void onConfirm() {
        activity.finish();
    }
}
