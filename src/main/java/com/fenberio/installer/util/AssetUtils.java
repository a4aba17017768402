/*
 * Reads a text asset line by line, with line endings stripped.
 */
package com.fenberio.installer.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AssetUtils {

    /** The asset's lines in UTF-8, or an empty list when it can't be read. */
    public static List<String> readLines(Context context, String name) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(name), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            // A read or close failure throws away any lines already read, so a caller gets the
            // whole asset or an empty list, as it also does for a missing asset.
            return new ArrayList<>();
        }
        return lines;
    }
}
