/*
 * Queues a task to run later on the handler's looper thread.
 */
package com.fenberio.installer.util;

import android.os.Handler;

public class ThreadUtils {

    public static void post(Handler handler, Runnable task) {
        handler.post(task);
    }
}
