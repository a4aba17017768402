/*
 * Reports a finished install with the config's Chinese text under a simplified-Chinese locale and
 * its English text otherwise, or a string resource when the chosen text is null or empty.
 */
package com.fenberio.installer.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.fenberio.installer.R;
import com.fenberio.installer.util.AppUtils;

public class InstallSuccessDialog extends BaseDialog {

    public InstallSuccessDialog(Activity activity) {
        super(activity);
        String text = AppUtils.isSimplifiedChinese(activity) ? config.installSuccessText : config.installSuccessTextEn;
        setMessage(TextUtils.isEmpty(text) ? activity.getString(R.string.dialog_install_success) : text);
        setConfirmButton(R.string.dialog_ok);
    }
}
