/*
 * Starts the game's launcher activity on click, finding the package by gameConfig.packageName;
 * when that package has no launch intent, the click does nothing.
 */
package com.fenberio.installer;

import android.content.Intent;
import android.view.View;

class VersionMatchClickListener implements View.OnClickListener {

    final MainActivity activity;

    VersionMatchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the installed game.
        Intent intent = activity.getPackageManager()
                .getLaunchIntentForPackage(InstallApplication.instance.gameConfig.packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
