/*
 * Builds MainActivity once in native graphics mode so that drawing gives real pixels. It saves the
 * window as a PNG and prints each shown, non-empty TextView, first of the window and then of the
 * newest dialog. It asserts nothing and fails only when a step throws, for example when the target
 * folder is missing or no dialog was shown.
 */
package com.fenberio.installer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the installer as a fresh device would, draws it to target/screen.png and prints the texts
 * on the screen and in the dialog on top.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        View screen = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen:");
        print(screen);
        System.out.println("Dialog on top:");
        print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown also checks ancestors, so text inside a hidden group is skipped even though the
        // recursion still walks that group.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
