/*
 * Base for the installer's alert dialogs. It records its activity as owner, which is what
 * DialogManager.dismissAll matches on, and it reads the shared game config. A subclass sets its
 * message and calls setConfirmButton. Pressing that button dismisses the dialog and then calls
 * onConfirm, which a subclass either overrides or leaves to forward to the listener given by
 * setOnConfirmListener.
 */
package com.fenberio.installer.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.fenberio.installer.InstallApplication;
import com.fenberio.installer.config.GameConfig;

/**
 * A message with a confirm button, which dismisses the dialog, then runs its action.
 */
public class BaseDialog extends AlertDialog implements DialogInterface.OnClickListener {

    protected final Activity activity;
    protected final GameConfig config = InstallApplication.instance.gameConfig;
    private View.OnClickListener confirmListener;

    public BaseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setOwnerActivity(activity);
    }

    protected void setConfirmButton(int textId) {
        setButton(BUTTON_POSITIVE, activity.getString(textId), this);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    protected void onConfirm() {
        if (confirmListener != null) {
            // The listener receives the positive button as its view.
            confirmListener.onClick(getButton(BUTTON_POSITIVE));
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dismiss();
        onConfirm();
    }
}
