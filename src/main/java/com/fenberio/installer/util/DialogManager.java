/*
 * A process-wide list of the dialogs shown through it, so that dialogs can be dismissed per owning
 * activity.
 */
package com.fenberio.installer.util;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    private final List<Dialog> dialogs = new ArrayList<>();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void show(Dialog dialog) {
        // A dialog shown twice is listed twice, and dismissAll removes every copy.
        dialogs.add(dialog);
        dialog.show();
    }

    /** Dismisses and forgets the dialogs that the activity owns. */
    public void dismissAll(Activity activity) {
        Iterator<Dialog> iterator = dialogs.iterator();
        // Removing through the iterator avoids a ConcurrentModificationException; owners are
        // compared by identity, and dialogs owned elsewhere stay listed.
        while (iterator.hasNext()) {
            Dialog dialog = iterator.next();
            if (dialog.getOwnerActivity() == activity) {
                dialog.dismiss();
                iterator.remove();
            }
        }
    }
}
