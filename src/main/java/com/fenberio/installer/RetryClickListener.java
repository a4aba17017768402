/*
 * Retry handler for the failure dialog: it re-runs checkVersion on the activity captured by its
 * ShowStatusTask.
 */
package com.fenberio.installer;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final ShowStatusTask host;

    RetryClickListener(ShowStatusTask host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.activity.checkVersion();
    }
}
