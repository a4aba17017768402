/*
 * On tap, passes whatever text the second ad line currently shows, whether set by updateUi or left
 * as the layout default, to AppUtils.handleAdText.
 */
package com.fenberio.installer;

import android.view.View;

import com.fenberio.installer.util.AppUtils;

class SendQqClickListener implements View.OnClickListener {

    final MainActivity activity;

    SendQqClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.handleAdText(activity.adStr2View.getText().toString());
    }
}
