package com.fenberio.installer.init;

import android.content.pm.ApplicationInfo;

import com.fenberio.installer.InstallApplication;
import com.fenberio.installer.util.LogUtils;

public class Initializer {

    /** Turns logging on only in a debuggable build. */
    public static void init() {
        // Release builds leave logging off, since LogUtils.enabled starts false.
        LogUtils.enabled = (InstallApplication.instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
