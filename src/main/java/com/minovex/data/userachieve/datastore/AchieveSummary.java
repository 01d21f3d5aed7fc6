/*
 * Reads small line-based text files. The static helpers read one line from a file and fall back to
 * a default. An instance loads the file once and serves numbered lines as strings or as integers
 * parsed by AchieveFileStore.parseIntOrDefault.
 */
package com.minovex.data.userachieve.datastore;

import com.minovex.common.util.FileUtils;

import java.io.File;

public class AchieveSummary {
    public static String readStringOr(File file, int lineIndex, String defStr) {
        String rawStr = null;
        if (file != null) {
            rawStr = FileUtils.readLineAt(file, lineIndex);
        }
        return rawStr == null ? defStr : rawStr;
    }

    /**
     * A null file or a missing or empty line yields defInt.
     */
    public static int readIntOr(File file, int lineIndex, int defInt) {
        String rawStr = null;
        if (file != null) {
            rawStr = FileUtils.readLineAt(file, lineIndex);
            if (rawStr != null && rawStr.length() == 0) {
                rawStr = null;
            }
        }
        return AchieveFileStore.parseIntOrDefault(rawStr, defInt);
    }

    String[] lines;
    public void load(File summaryFile) {
        // Reads with index -1 and splits the result on newlines; when the result is null or empty,
        // lines keeps its previous value, which is null on a fresh instance.
        String rawStr = FileUtils.readLineAt(summaryFile, -1);
        if (rawStr != null && rawStr.length() > 0) {
            lines = rawStr.split("\n");
        }
    }

    public int getIntAt(int line, int defInt) {
        return AchieveFileStore.parseIntOrDefault(getLine(line), defInt);
    }

    public String getStringAt(int line, String defStr) {
        String rawStr = getLine(line);
        return rawStr == null ? defStr : rawStr;
    }

    /**
     * Out-of-range indexes and unloaded content return null, which the getters turn into their
     * defaults.
     */
    private String getLine(int line) {
        String rawStr = null;
        if (lines != null && line >= 0 && line < lines.length) {
            rawStr = lines[line];
        }
        return rawStr;
    }

}
