/*
 * Helpers for the locale, install permission and the clipboard; where no context is passed, they
 * use the application instance.
 */
package com.fenberio.installer.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.fenberio.installer.InstallApplication;
import com.fenberio.installer.R;

import java.util.Locale;

public class AppUtils {

    public static boolean isSimplifiedChinese(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // The language must be zh with country CN or script Hans, so zh-CN and zh-Hans-HK pass and
        // zh-TW fails.
        return "zh".equals(locale.getLanguage())
                && ("CN".equals(locale.getCountry()) || "Hans".equals(locale.getScript()));
    }

    /** Android 8 or later, and this app may not yet install packages. */
    public static boolean needsPermission() {
        // Short-circuiting means canRequestPackageInstalls, which exists from Android 8, is never
        // called on older systems, where the result is false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !InstallApplication.instance.getPackageManager().canRequestPackageInstalls();
    }

    public static void handleAdText(String text) {
        Context context = InstallApplication.instance;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text also serves as the clip's label, and a toast confirms the copy.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        Toast.makeText(context, R.string.text_copied, Toast.LENGTH_SHORT).show();
    }
}
