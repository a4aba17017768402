/*
 * Registers one broadcast receiver on the application context for the action that InstallDialog's
 * commit targets, then routes each status to MainActivity. Pending user action launches the
 * confirmation intent from the system. Success signals completion. Any other status goes to
 * onInstallStatus with the installer's message. start and stop are synchronized, and repeated
 * calls change nothing.
 */
package com.fenberio.installer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Build;

import com.fenberio.installer.InstallApplication;
import com.fenberio.installer.MainActivity;

/**
 * Hands the status that PackageInstaller sends for the install session on to MainActivity.
 */
public enum InstallTracker {
    INSTANCE;

    public static final String ACTION = "com.fenberio.installer.INSTALL_STATUS";

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without EXTRA_STATUS counts as STATUS_FAILURE.
            int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
            if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                MainActivity.launchInstaller(intent.getParcelableExtra(Intent.EXTRA_INTENT));
            } else if (status == PackageInstaller.STATUS_SUCCESS) {
                MainActivity.notifyInstallComplete();
            } else {
                MainActivity.onInstallStatus(status, intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
            }
        }
    };

    /** Where the receiver is registered while started. */
    private Context registered;

    public synchronized void start() {
        // registered doubles as the started flag, so a second start doesn't register the receiver
        // again.
        if (registered == null) {
            registered = InstallApplication.instance;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From Android 13 a dynamic receiver takes an export flag; NOT_EXPORTED keeps out
                // broadcasts from other apps.
                registered.registerReceiver(receiver, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registered.registerReceiver(receiver, new IntentFilter(ACTION));
            }
        }
    }

    public synchronized void stop() {
        if (registered != null) {
            registered.unregisterReceiver(receiver);
            registered = null;
        }
    }
}
