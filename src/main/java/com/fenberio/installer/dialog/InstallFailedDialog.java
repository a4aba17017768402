/*
 * Shows an install failure with its status code and the configured QQ contact; the confirm button
 * reads retry and calls the listener given to setOnRetryListener.
 */
package com.fenberio.installer.dialog;

import android.app.Activity;
import android.view.View;

import com.fenberio.installer.R;

public class InstallFailedDialog extends BaseDialog {

    public InstallFailedDialog(Activity activity) {
        super(activity);
        setConfirmButton(R.string.dialog_retry);
    }

    public void setStatus(int status) {
        setMessage(activity.getString(R.string.dialog_install_failed, status, config.qq));
    }

    public void setOnRetryListener(View.OnClickListener listener) {
        setOnConfirmListener(listener);
    }
}
