/*
 * Loads the game, ad and ad-copy icons from named PNG assets, decoding a new Drawable on each
 * call.
 */
package com.fenberio.installer.util;

import android.graphics.drawable.Drawable;

import com.fenberio.installer.InstallApplication;

import java.io.IOException;
import java.io.InputStream;

public class IconUtils {

    public static Drawable getGameIcon() {
        return fromAsset("icon.png");
    }

    public static Drawable getAdIcon() {
        return fromAsset("ad_icon.png");
    }

    public static Drawable getAdCopyIcon() {
        return fromAsset("ad_copy_icon.png");
    }

    private static Drawable fromAsset(String name) {
        try (InputStream in = InstallApplication.instance.getAssets().open(name)) {
            // createFromStream may itself return null for bytes that don't decode.
            return Drawable.createFromStream(in, name);
        } catch (IOException e) {
            // A missing asset also gives null rather than an exception.
            return null;
        }
    }
}
