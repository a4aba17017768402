/*
 * A Robolectric shadow for PackageInstaller.Session. It keeps the bytes written to the session and
 * the IntentSender passed to commit, so a test can check the written APK and then send statuses
 * through that same sender.
 */
package com.fenberio.installer;

import static org.junit.Assert.assertNotNull;

import android.content.IntentSender;
import android.content.pm.PackageInstaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageInstaller;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Test stand-in for the system's install session: keeps what is written and the committed status
 * receiver, for a test to send the status.
 */
@Implements(PackageInstaller.Session.class)
public class CommitRecordingSession extends ShadowPackageInstaller.ShadowSession {

    /**
     * Static, so the installing thread and the test thread share it; being a blocking queue lets
     * the test wait for the commit, and written is volatile for the same thread handoff.
     */
    static final BlockingQueue<IntentSender> commits = new LinkedBlockingQueue<>();
    static volatile ByteArrayOutputStream written;

    @Implementation
    protected OutputStream openWrite(String name, long offsetBytes, long lengthBytes) {
        written = new ByteArrayOutputStream();
        return written;
    }

    @Implementation
    protected void commit(IntentSender statusReceiver) {
        commits.add(statusReceiver);
    }

    static IntentSender awaitCommit() throws InterruptedException {
        // Fails if no commit arrives within 10 seconds.
        IntentSender sender = commits.poll(10, TimeUnit.SECONDS);
        assertNotNull("no install session was committed", sender);
        return sender;
    }
}
