/*
 * Builds the shared game configuration at startup. onCreate publishes instance, initializes Prefs,
 * registers lifecycle tracking and runs Initializer. loadConfig then fills gameConfig from the
 * init.json asset, one key=value line per field. A channel_type line also runs setupChannel in the
 * middle of the loop, which may replace the contact number with the result of Prefs.getQq, and
 * setQq later replaces that number and persists it.
 */
package com.fenberio.installer;

import android.app.Application;
import android.graphics.Color;
import android.text.TextUtils;

import com.fenberio.installer.channel.ChannelHandler;
import com.fenberio.installer.channel.ChannelOneHandler;
import com.fenberio.installer.channel.ChannelTwoHandler;
import com.fenberio.installer.config.GameConfig;
import com.fenberio.installer.init.Initializer;
import com.fenberio.installer.lifecycle.ActivityLifecycleTracker;
import com.fenberio.installer.util.AssetUtils;
import com.fenberio.installer.util.Prefs;

import java.util.List;

public class InstallApplication extends Application {

    /**
     * Set in onCreate; setQq and MainActivity reach gameConfig through it.
     */
    public static InstallApplication instance;
    public GameConfig gameConfig = new GameConfig();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Prefs.INSTANCE.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        Initializer.init();
        // Runs after Prefs.init because a channel_type line makes setupChannel call Prefs.getQq.
        loadConfig();
    }

    /**
     * 加载配置文件
     * 配置文件中每一行的格式是 key=value
     */
    public void loadConfig() {
        List<String> configList = AssetUtils.readLines(this, "init.json");
        for (String kv : configList) {
            if (TextUtils.isEmpty(kv)) {
                continue;
            }
            // A value containing '=' is cut at that sign, so "a=b=c" yields "b". A line like
            // "key=" splits into one part, because split drops trailing empty strings, and is
            // skipped.
            String[] parts = kv.split("=");
            if (parts.length < 2) {
                continue;
            }
            String key = parts[0], val = parts[1];
            if (key.equals("game_name")) {
                gameConfig.gameName = val;
            } else if (key.endsWith("version_code")) {
                try {
                    gameConfig.versionCode = Integer.parseInt(val);
                } catch (Exception e) {
                    // A non-numeric value falls back to version code 1 instead of ending the load.
                    gameConfig.versionCode = 1;
                }
            } else if (key.endsWith("version_name")) {
                gameConfig.versionName = val;
            } else if (key.endsWith("package_name")) {
                gameConfig.packageName = val;
            } else if (key.endsWith("qq")) {
                gameConfig.qq = val;
            } else if (key.endsWith("dlg_install_success")) {
                gameConfig.installSuccessText = val;
            } else if (key.endsWith("dlg_install_success_en")) {
                gameConfig.installSuccessTextEn = val;
            } else if (key.endsWith("sign")) {
                gameConfig.sign = val;
            } else if (key.endsWith("not_support_abi")) {
                gameConfig.notSupportAbi = val;
            } else if (key.endsWith("support_abis")) {
                gameConfig.supportAbis = val;
            } else if (key.endsWith("ad_str_1")) {
                gameConfig.adStr1 = val;
            } else if (key.endsWith("ad_str_2")) {
                gameConfig.adStr2 = val;
            } else if (key.endsWith("ad_apk_name")) {
                gameConfig.adApkName = val;
            } else if (key.endsWith("channel_type")) {
                gameConfig.channelType = val;
                // Runs in the middle of the loop, so qq holds only lines read earlier; a qq line
                // later in the file overwrites whatever setupChannel put there.
                setupChannel(val);
            } else if (key.endsWith("main_color")) {
                try {
                    // On unparsable text the exception is swallowed and mainColor keeps its
                    // previous value.
                    gameConfig.mainColor = Color.parseColor(val);
                } catch (Exception e) {
                }
            } else if (key.endsWith("is_add_tg")) {
                // Only the exact text true enables ads; values such as TRUE or 1 disable them.
                gameConfig.addTg = val.contentEquals("true");
            } else if (key.endsWith("apk_name_pm")) {
                gameConfig.apkNamePm = val;
            } else if (key.endsWith("ad_copy_str_1")) {
                gameConfig.adCopyStr1 = val;
            } else if (key.endsWith("ad_copy_str_2")) {
                gameConfig.adCopyStr2 = val;
            } else if (key.endsWith("type")) {
                try {
                    gameConfig.type = Integer.parseInt(val);
                } catch (Exception e) {
                    gameConfig.type = 1;
                }
            } else if (key.endsWith("email")) {
                gameConfig.email = val;
            } else if (key.equals("en_game_name")) {
                gameConfig.enGameName = val;
            }
        }
    }

    /**
     * 设置渠道
     */
    private void setupChannel(String channelType) {
        ChannelHandler channelHelper;
        // Only channel types 1 and 2 get a handler. Any other value returns before Prefs is
        // consulted for qq.
        if ("1".equals(channelType)) {
            channelHelper = new ChannelOneHandler();
        } else if ("2".equals(channelType)) {
            channelHelper = new ChannelTwoHandler();
        } else {
            channelHelper = null;
        }
        if (channelHelper == null) {
            return;
        }

        //get qq number from SharedPreferences
        gameConfig.qq = Prefs.INSTANCE.getQq(gameConfig.qq);

        channelHelper.setup();
    }

    /**
     * Dereferences instance, so InstallApplication.onCreate must have run. It updates the value in
     * memory and persists it through Prefs.
     */
    public static void setQq(String qq) {
        instance.gameConfig.qq = qq;
        Prefs.INSTANCE.saveQq(qq);
    }
}
