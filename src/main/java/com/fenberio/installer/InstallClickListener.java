/*
 * Forwards install button taps to MainActivity.checkVersion, so each tap re-reads the installed
 * package state.
 */
package com.fenberio.installer;

import android.view.View;

class InstallClickListener implements View.OnClickListener {

    final MainActivity activity;

    InstallClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkVersion();
    }
}
