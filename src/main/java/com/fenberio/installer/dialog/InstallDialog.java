/*
 * Installs the game shipped as the asset game.apk while a message that can't be cancelled is
 * showing. The constructor starts a thread that copies the asset into a new full-install
 * PackageInstaller session and commits it with a broadcast aimed at InstallTracker. An IOException
 * or RuntimeException anywhere on that path is reported to MainActivity.onInstallStatus as
 * STATUS_FAILURE, with the exception's message.
 */
package com.fenberio.installer.dialog;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import com.fenberio.installer.MainActivity;
import com.fenberio.installer.R;
import com.fenberio.installer.util.InstallTracker;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the bundled game.apk into a PackageInstaller session off the main thread and commits it;
 * the status comes back to InstallTracker.
 */
public class InstallDialog extends BaseDialog implements Runnable {

    public InstallDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        setMessage(activity.getString(R.string.dialog_installing));
        // The copy starts as soon as the dialog is built, off the main thread.
        new Thread(this).start();
    }

    @Override
    public void run() {
        Context context = activity.getApplicationContext();
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        try {
            int sessionId = installer.createSession(
                    new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            try (PackageInstaller.Session session = installer.openSession(sessionId);
                 InputStream in = context.getAssets().open("game.apk")) {
                // Offset 0 and length -1 leave the total size undeclared up front.
                OutputStream out = session.openWrite("game.apk", 0, -1);
                byte[] buffer = new byte[65536];
                for (int count; (count = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, count);
                }
                // fsync makes the written bytes durable before the commit reads them.
                session.fsync(out);
                out.close();
                // Setting the package makes the broadcast explicit, so it reaches InstallTracker's
                // receiver, which is registered as not exported.
                Intent intent = new Intent(InstallTracker.ACTION).setPackage(context.getPackageName());
                // The session id as request code gives each session its own PendingIntent, and
                // FLAG_MUTABLE lets the installer add the status extras.
                session.commit(PendingIntent.getBroadcast(context, sessionId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
            }
        } catch (IOException | RuntimeException e) {
            MainActivity.onInstallStatus(PackageInstaller.STATUS_FAILURE, e.getMessage());
        }
    }
}
