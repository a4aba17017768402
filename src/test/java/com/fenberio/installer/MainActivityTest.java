/*
 * Robolectric tests that drive MainActivity through its paths. They cover the screen texts and ad
 * views for each config type and locale, the unsupported, permission, signature and version
 * dialogs, and the install flow through CommitRecordingSession and InstallTracker. Each test edits
 * the shared game config or the shadow package manager before building the activity. It then reads
 * the latest dialog's message or presses its positive button. Main-looper work runs only when a
 * helper calls idle.
 */
package com.fenberio.installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.fenberio.installer.config.GameConfig;
import com.fenberio.installer.dialog.InstallDialog;
import com.fenberio.installer.util.InstallTracker;
import com.fenberio.installer.util.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CommitRecordingSession.class)
public class MainActivityTest {

    /** The uppercase MD5 of the signature "cafe". */
    private static final String CAFE_SIGN = "D2626F412DA748E711CA4F4AE9428664";

    /**
     * The application's live config, so a change here is what MainActivity reads when it starts.
     */
    private final GameConfig config = InstallApplication.instance.gameConfig;
    /**
     * The shadow of the real package manager, used to grant install permission and to install fake
     * packages.
     */
    private final ShadowPackageManager packages = shadowOf(InstallApplication.instance.getPackageManager());

    /** Robolectric keeps the install permission from one test to the next. */
    @After
    public void stopTrackerAndDisallowInstalls() {
        // INSTANCE outlives each test, and a leftover registration would make the next test's
        // start a no-op.
        InstallTracker.INSTANCE.stop();
        packages.setCanRequestPackageInstalls(false);
    }

    private static ActivityController<MainActivity> start() {
        // setup runs create, start, resume and visible, so dialogs shown during startup are up
        // when it returns.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void idle() {
        // Runs queued main-looper tasks such as received broadcasts and posted callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        // The click dismisses the dialog and runs onConfirm, and idle then lets posted follow-up
        // work happen.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void sendStatus(IntentSender sender, int status, Intent extras) throws Exception {
        // Plays the system's part by sending the committed IntentSender with EXTRA_STATUS added,
        // so InstallTracker's receiver runs on the idle.
        sender.sendIntent(InstallApplication.instance, 0, extras.putExtra(PackageInstaller.EXTRA_STATUS, status), null, null);
        idle();
    }

    private static void assertAdViewsGone(Activity activity) {
        for (int id : new int[]{R.id.activity_installer_game_ad_txt, R.id.ad_str_1, R.id.ad_str_2, R.id.ad_apk_icon}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    private void installGame(String signature, int versionCode) {
        // With sign set to CAFE_SIGN, the signature cafe counts as matching and beef as foreign.
        config.sign = CAFE_SIGN;
        // Granting install permission keeps the permission dialog from being the first one shown.
        packages.setCanRequestPackageInstalls(true);
        PackageInfo info = new PackageInfo();
        info.packageName = config.packageName;
        info.versionCode = versionCode;
        info.signatures = new Signature[]{new Signature(signature)};
        packages.installPackage(info);
    }

    @Test
    public void savedChannelQqWinsOnTheNextLoad() {
        // Startup has already stored 10001 before the test body runs.
        assertEquals("10001", Prefs.INSTANCE.getQq(null));
        InstallApplication.setQq("20002");
        // Reloading keeps the saved 20002 over the shipped value.
        InstallApplication.instance.loadConfig();
        assertEquals("20002", config.qq);
    }

    @Test
    public void englishScreenShowsTheShippedGameAndCopiesTheAdLine() {
        MainActivity activity = start().get();
        assertEquals("Sample Game", text(activity, R.id.activity_installer_layout_game_name));
        assertEquals("V1.0.0", text(activity, R.id.activity_installer_layout_game_version));
        // The copied line is the configured one, in Chinese, even though the locale is English.
        activity.findViewById(R.id.ad_str_2).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("QQ群：10002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void typeTwoInEnglishShowsTheCopiesAndAdSwitchOffHidesThem() {
        // Type 2 under the English locale picks the English ad text, and addTg false still hides
        // the whole ad block.
        config.type = 2;
        config.addTg = false;
        MainActivity activity = start().get();
        assertEquals("QQ group: 10002", text(activity, R.id.ad_str_2));
        assertAdViewsGone(activity);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseShowsGameNameAndTypeThreeHidesAds() {
        // Type 3 under zh-rCN hides the ad block while the Chinese game name shows.
        config.type = 3;
        MainActivity activity = start().get();
        assertEquals("示例游戏", text(activity, R.id.activity_installer_layout_game_name));
        assertAdViewsGone(activity);
    }

    @Test
    public void sdkBelowLollipopIsUnsupported() {
        // Forces a reported SDK of 19, which is below Lollipop's 21.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        start();
        assertEquals("This game needs Android 5.0 or later.", message());
    }

    @Test
    public void unmatchedAbisAreUnsupportedAndItsButtonFinishes() {
        // ABIs the Robolectric device doesn't report, so the config's notSupportAbi text is shown.
        config.supportAbis = "mips,x86_64";
        MainActivity activity = start().get();
        assertEquals(config.notSupportAbi, message());
        confirm();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionDialogOpensSettingsAndTheNextStartInstalls() throws Exception {
        MainActivity activity = start().get();
        // Without install permission the first dialog asks for it; confirming saves
        // permission_granted and opens settings.
        confirm();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.fenberio.installer", settings.getDataString());
        // The package manager still refuses installs, yet this start shows InstallDialog; the flag
        // saved by PermissionDialog is the change between the two starts.
        start();
        assertTrue(dialog() instanceof InstallDialog);
        // Waits for the background thread to commit a session.
        CommitRecordingSession.awaitCommit();
    }

    @Test
    public void otherSignatureShowsMismatchUntilTheActivityIsDestroyed() {
        installGame("beef", 1);
        ActivityController<MainActivity> controller = start();
        assertTrue(message().contains("another signature"));
        // Destroying the activity reaches ActivityLifecycleTracker, and its call to
        // DialogManager.dismissAll closes the owned dialog.
        controller.pause().stop().destroy();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void sameSignatureWithNewerVersionInstalledShowsHeight() {
        // One above the bundled versionCode selects the HEIGHT text of VersionDialog.
        installGame("cafe", config.versionCode + 1);
        start();
        assertEquals("A newer version of the game is installed.", message());
    }

    @Test
    public void sameVersionInstalledReadsLaunchAndStartsTheGame() {
        installGame("cafe", config.versionCode);
        // A launcher activity in the fake package gives getLaunchIntentForPackage a non-null
        // intent, which starting the game needs.
        ComponentName game = new ComponentName(config.packageName, "Game");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addActivityIfNotPresent(game);
        packages.addIntentFilterForActivity(game, filter);
        MainActivity activity = start().get();
        // A matching installed version relabels the main button to Launch.
        assertEquals("Launch", text(activity, R.id.activity_installer_layout_install));
        assertEquals("This version of the game is installed.", message());
        confirm();
        // Confirming the MATCH dialog starts the game's launcher activity.
        assertEquals(game, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void installsTheBundledApkAndShowsSuccess() throws Exception {
        packages.setCanRequestPackageInstalls(true);
        MainActivity activity = start().get();
        AlertDialog installDialog = dialog();
        // Blocks until the install thread commits, then checks that the session received exactly
        // the asset's bytes.
        IntentSender sender = CommitRecordingSession.awaitCommit();
        try (InputStream apk = activity.getAssets().open("game.apk")) {
            assertArrayEquals(apk.readAllBytes(), CommitRecordingSession.written.toByteArray());
        }
        Intent confirm = new Intent(Intent.ACTION_VIEW);
        // Pending user action must start the intent from EXTRA_INTENT.
        sendStatus(sender, PackageInstaller.STATUS_PENDING_USER_ACTION, new Intent().putExtra(Intent.EXTRA_INTENT, confirm));
        assertEquals(confirm, shadowOf(activity).getNextStartedActivity());

        // Success dismisses the progress dialog, shows the English success text and relabels the
        // main button.
        sendStatus(sender, PackageInstaller.STATUS_SUCCESS, new Intent());
        assertFalse(installDialog.isShowing());
        assertEquals(config.installSuccessTextEn, message());
        assertEquals("Launch", text(activity, R.id.activity_installer_layout_install));
    }

    @Test
    public void failureShowsTheStatusAndRetryStartsANewSession() throws Exception {
        packages.setCanRequestPackageInstalls(true);
        start();
        AlertDialog installDialog = dialog();
        // A conflict status swaps the progress dialog for the failed dialog carrying that code.
        sendStatus(CommitRecordingSession.awaitCommit(), PackageInstaller.STATUS_FAILURE_CONFLICT, new Intent());
        assertFalse(installDialog.isShowing());
        assertTrue(message().contains("(status " + PackageInstaller.STATUS_FAILURE_CONFLICT));
        // Retry builds a fresh InstallDialog, and with it a second commit.
        confirm();
        assertTrue(dialog() instanceof InstallDialog);
        CommitRecordingSession.awaitCommit();
    }
}
