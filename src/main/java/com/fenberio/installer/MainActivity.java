/*
 * Installer screen that shows the bundled game's name, icon, version and optional ad lines from
 * the shared GameConfig. onCreate checks the Android version, then the device ABIs, then a
 * permission, and stops at the first failure with one blocking dialog. If all pass, checkVersion
 * compares the installed package with the configured version and signature. Static methods let
 * other code reach the live activity through instance to start the install intent or report
 * completion or failure.
 */
package com.fenberio.installer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenberio.installer.config.GameConfig;
import com.fenberio.installer.dialog.InstallDialog;
import com.fenberio.installer.dialog.InstallSuccessDialog;
import com.fenberio.installer.dialog.PermissionDialog;
import com.fenberio.installer.dialog.SignMismatchDialog;
import com.fenberio.installer.dialog.UnsupportedDialog;
import com.fenberio.installer.dialog.VersionDialog;
import com.fenberio.installer.ui.ButtonBackground;
import com.fenberio.installer.util.AppUtils;
import com.fenberio.installer.util.DialogManager;
import com.fenberio.installer.util.HashUtils;
import com.fenberio.installer.util.IconUtils;
import com.fenberio.installer.util.InstallTracker;
import com.fenberio.installer.util.LogUtils;
import com.fenberio.installer.util.Prefs;
import com.fenberio.installer.util.ThreadUtils;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set in onCreate after every view is bound and cleared in onDestroy. The static entry points
     * and ShowStatusTask read it, and skip their activity work when it is null.
     */
    public static MainActivity instance;

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper.
     */
    private Handler handler = new Handler();
    /**
     * Read at construction, which relies on the Application's onCreate, and so loadConfig, having
     * finished first.
     */
    private GameConfig config = InstallApplication.instance.gameConfig;

    private TextView gameNameView;
    private ImageView iconView;
    private TextView versionView;
    private TextView installButton;
    private TextView adTextView;
    private TextView adStr1View;
    private ImageView adIconView;
    TextView adStr2View;

    /**
     * 更新UI
     */
    private void updateUi() {
        //初始化ad apk icon
        //type==1 原有的样式
        //type==2 区别中/英文，需要另外增加ad_apk/icon
        if (config.type == 1) {
            // Empty config values leave the layout's own text in place; only non-empty values
            // overwrite it.
            if (!TextUtils.isEmpty(config.adApkName)) {
                adTextView.setText(config.adApkName);
            }
            if (!TextUtils.isEmpty(config.adStr1)) {
                adStr1View.setText(config.adStr1);
            }
            if (!TextUtils.isEmpty(config.adStr2)) {
                adStr2View.setText(config.adStr2);
            }
            adIconView.setImageDrawable(IconUtils.getAdIcon());
        } else if (2 == config.type) {
            // Type 2 picks the ad set by language. Simplified Chinese keeps the type 1 fields,
            // while other locales use apkNamePm, the ad copy strings and the copy icon.
            if (AppUtils.isSimplifiedChinese(this)) {
                if (!TextUtils.isEmpty(config.adApkName)) {
                    adTextView.setText(config.adApkName);
                }
                if (!TextUtils.isEmpty(config.adStr1)) {
                    adStr1View.setText(config.adStr1);
                }
                if (!TextUtils.isEmpty(config.adStr2)) {
                    adStr2View.setText(config.adStr2);
                }
                adIconView.setImageDrawable(IconUtils.getAdIcon());
            } else {
                if (!TextUtils.isEmpty(config.apkNamePm)) {
                    adTextView.setText(config.apkNamePm);
                }
                if (!TextUtils.isEmpty(config.adCopyStr1)) {
                    adStr1View.setText(config.adCopyStr1);
                }
                if (!TextUtils.isEmpty(config.adCopyStr2)) {
                    adStr2View.setText(config.adCopyStr2);
                }
                adIconView.setImageDrawable(IconUtils.getAdCopyIcon());
            }
        } else if (3 == config.type) {
            if (AppUtils.isSimplifiedChinese(this)) {
                // Clearing addTg here makes the check below hide every ad view for Simplified
                // Chinese users. Types other than 1, 2 and 3 set no ad content at all.
                config.addTg = false;
            } else {
                if (!TextUtils.isEmpty(config.apkNamePm)) {
                    adTextView.setText(config.apkNamePm);
                }
                if (!TextUtils.isEmpty(config.adCopyStr1)) {
                    adStr1View.setText(config.adCopyStr1);
                }
                if (!TextUtils.isEmpty(config.adCopyStr2)) {
                    adStr2View.setText(config.adCopyStr2);
                }
                adIconView.setImageDrawable(IconUtils.getAdCopyIcon());
            }
        }

        //set ui according to system language
        if (AppUtils.isSimplifiedChinese(this)) {
            gameNameView.setText(config.gameName);
        } else {
            gameNameView.setText(config.enGameName);
        }

        //如果广告开关为off，则隐藏广告相关的控件
        if (!config.addTg) {
            adTextView.setVisibility(View.GONE);
            adStr1View.setVisibility(View.GONE);
            adStr2View.setVisibility(View.GONE);
            adIconView.setVisibility(View.GONE);
        }

        adStr2View.setOnClickListener(new SendQqClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installer);

        //set logo imageview & title
        iconView = findViewById(R.id.activity_installer_game_icon);
        iconView.setImageDrawable(IconUtils.getGameIcon());
        gameNameView = findViewById(R.id.activity_installer_layout_game_name);
        adTextView = findViewById(R.id.activity_installer_game_ad_txt);
        adStr1View = findViewById(R.id.ad_str_1);
        adStr2View = findViewById(R.id.ad_str_2);
        adIconView = findViewById(R.id.ad_apk_icon);
        // Runs before any of the checks, so the header and ad lines are filled even when a
        // blocking dialog follows.
        updateUi();

        //set version
        versionView = findViewById(R.id.activity_installer_layout_game_version);
        String versionName = config.versionName;
        // Adds a V prefix only when missing, ignoring case: "1.2" becomes "V1.2", while "v1.2" is
        // kept.
        if (!versionName.toLowerCase().startsWith("v")) {
            versionName = "V" + versionName;
        }
        versionView.setText(versionName);

        //set install ui
        installButton = findViewById(R.id.activity_installer_layout_install);
        installButton.setBackgroundDrawable(ButtonBackground.create(config.mainColor));
        installButton.setOnClickListener(new InstallClickListener(this));

        instance = this;

        // Each failed check returns early, which also skips checkVersion and the Prefs listener
        // registration.
        if (isPreLollipop()) {
            UnsupportedDialog dialog = new UnsupportedDialog(this);
            dialog.setReason(UnsupportedDialog.Reason.SDK);
            DialogManager.getInstance().show(dialog);
            return;
        }

        boolean ok = false;
        // An empty supportAbis accepts any device. Otherwise the device passes if any
        // comma-separated entry exactly matches one of its ABIs, with no trimming; for example,
        // "arm64-v8a,x86" passes on a device listing arm64-v8a. This test comes after the SDK
        // check because Build.SUPPORTED_ABIS exists only from API 21.
        if (!TextUtils.isEmpty(config.supportAbis)) {
            String[] abiList = Build.SUPPORTED_ABIS;
            if (abiList != null) {
                List<String> list = Arrays.asList(abiList);
                String[] expect = config.supportAbis.split(",");
                for (String val : expect) {
                    if (list.contains(val)) {
                        ok = true;
                        break;
                    }
                }
            }
        } else {
            ok = true;
        }

        //abi not ok
        if (!ok) {
            UnsupportedDialog dialog = new UnsupportedDialog(this);
            dialog.setReason(UnsupportedDialog.Reason.ABIS);
            DialogManager.getInstance().show(dialog);
            return;
        }

        // The dialog appears only when the saved grant flag is false and AppUtils.needsPermission
        // also reports a need.
        if (!Prefs.INSTANCE.isPermissionGranted() && AppUtils.needsPermission()) {
            DialogManager.getInstance().show(new PermissionDialog(this));
            return;
        }

        checkVersion();

        //listen to preference stream
        Prefs.INSTANCE.registerListener(this);
    }

    public boolean isPreLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * versionCode stays 0 when the package is absent. A newer install shows the HEIGHT dialog, and
     * an equal one relabels the button and shows the MATCH dialog. An older or absent install
     * reaches showLaunchDialog. With a configured code of 3, an installed 5 gives HEIGHT and an
     * installed 2 gives the install dialog.
     */
    final void checkVersion() {
        //check sign
        int versionCode = 0;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(config.packageName, PackageManager.GET_SIGNATURES);
            versionCode = info.versionCode;
            // The signature is checked only when the package is installed and sign is configured.
            // sign must equal the upper-cased HashUtils.md5 of the first signature's char string;
            // otherwise the mismatch dialog ends the flow.
            if (!TextUtils.isEmpty(config.sign)) {
                String realSign = HashUtils.md5(info.signatures[0].toCharsString());
                if (!TextUtils.equals(config.sign, realSign.toUpperCase())) {
                    DialogManager.getInstance().show(new SignMismatchDialog(this));
                    return;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        LogUtils.log("====================++++++++++++++++++++");
        LogUtils.log(new Object[]{config.packageName, config.versionCode, config.sign});
        LogUtils.log(versionCode);
        LogUtils.log(versionCode > config.versionCode);
        LogUtils.log(versionCode == config.versionCode);
        LogUtils.log("====================++++++++++++++++++++");

        if (versionCode > config.versionCode) {
            VersionDialog dialog = new VersionDialog(this);
            dialog.setMode(VersionDialog.Mode.HEIGHT);
            DialogManager.getInstance().show(dialog);
            return;
        }

        if (versionCode == config.versionCode) {
            installButton.setText(R.string.text_launch);
        }

        if (versionCode == config.versionCode) {
            VersionDialog dialog = new VersionDialog(this);
            dialog.setMode(VersionDialog.Mode.MATCH);
            dialog.setOnConfirmListener(dialogClickListener);
            DialogManager.getInstance().show(dialog);
            return;
        }
        showLaunchDialog();
    }

    final private View.OnClickListener dialogClickListener = new VersionMatchClickListener(this);

    /**
     * Receives Prefs changes while registered but acts on none.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    @Override
    protected void onDestroy() {
        // Clearing instance makes later static calls skip this destroyed activity.
        super.onDestroy();
        Prefs.INSTANCE.unregisterListener(this);
        instance = null;
    }

    /**
     * InstallTracker is stopped again by onInstallComplete or onInstallStatus.
     */
    public void showLaunchDialog() {
        DialogManager.getInstance().show(new InstallDialog(this));
        InstallTracker.INSTANCE.start();
    }

    public static void launchInstaller(Intent intent) {
        MainActivity activity = instance;
        if (activity != null) {
            // Uses request code 340. onActivityResult only forwards to super, so the result is not
            // acted on here.
            activity.startActivityForResult(intent, 340);
        }
    }

    public static void notifyInstallComplete() {
        MainActivity activity = instance;
        if (activity != null) {
            activity.onInstallComplete();
        }
    }

    /**
     * Relabels the button to launch and swaps every open dialog for the success dialog.
     */
    private void onInstallComplete() {
        InstallTracker.INSTANCE.stop();
        installButton.setText(R.string.text_launch);

        DialogManager.getInstance().dismissAll(this);

        DialogManager.getInstance().show(new InstallSuccessDialog(this));
    }

    public static void onInstallStatus(int status, String msg) {
        InstallTracker.INSTANCE.stop();
        MainActivity activity = instance;
        if (null != activity) {
            activity.showStatus(status);
        }
    }

    /**
     * Hands a ShowStatusTask and the main-looper handler to ThreadUtils.post rather than building
     * dialogs directly.
     */
    private void showStatus(int status) {
        ThreadUtils.post(handler, new ShowStatusTask(this, status));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
