/*
 * Runnable, posted by MainActivity.showStatus, that closes the open dialogs and shows an
 * InstallFailedDialog for the given status. Its dialogs use MainActivity.instance at run time,
 * while retry uses the activity captured when the task was posted.
 */
package com.fenberio.installer;

import com.fenberio.installer.dialog.InstallFailedDialog;
import com.fenberio.installer.util.DialogManager;

class ShowStatusTask implements Runnable {

    final MainActivity activity;
    final int status;

    ShowStatusTask(MainActivity activity, int status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void run() {
        DialogManager.getInstance().dismissAll(MainActivity.instance);

        InstallFailedDialog dialog = new InstallFailedDialog(MainActivity.instance);
        dialog.setStatus(status);
        dialog.setOnRetryListener(new RetryClickListener(this));
        DialogManager.getInstance().show(dialog);
    }
}
