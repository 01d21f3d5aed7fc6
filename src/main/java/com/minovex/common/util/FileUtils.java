/*
 * Static helpers that write a string to a path and read text line by line from an app asset or a
 * file, decoding with the platform default charset. Streams are opened in try-with-resources so
 * they close even when a reader stops early, and IOExceptions are printed instead of thrown.
 */
package com.minovex.common.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.List;

public class FileUtils {

    /**
     * append true adds to the end of the file and false overwrites it; an IOException is printed
     * and the method returns normally.
     */
    public static void writeFile(String file, String content, boolean append) {
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds lines to dst in order without clearing it, so repeated calls accumulate, and lines read
     * before a failure are kept.
     */
    public static void readAssetLines(Context context, String nameStr, Collection<String> dst) {
        try (InputStream is = context.getAssets().open(nameStr);
             InputStreamReader isr = new InputStreamReader(is);
             BufferedReader br = new BufferedReader(isr)) {
            String line;
            while ((line = br.readLine()) != null) {
                dst.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Silently does nothing for a null or nonexistent file.
     */
    public static void readLines(File file, List<String> outputList) {
        if (file != null && file.exists()) {
            try (FileInputStream inputStream = new FileInputStream(file);
                 InputStreamReader isr = new InputStreamReader(inputStream);
                 BufferedReader br = new BufferedReader(isr)) {
                String line;
                while ((line = br.readLine()) != null) {
                    outputList.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * lineNum -1 joins every line with newlines, so lines a, b, c give "a\nb\nc"; any other value
     * is a zero-based index, so 1 gives "b" and reading stops there. Returns null for a null or
     * missing file, and an empty string after an IOException or when the index is past the last
     * line.
     */
    public static String readLineAt(File file, int lineNum) {
        String resultString = null;
        if (file != null && file.exists()) {
            try (FileInputStream inputStream = new FileInputStream(file);
                 InputStreamReader isr = new InputStreamReader(inputStream);
                 BufferedReader br = new BufferedReader(isr)) {
                String line;
                int curLineNum = 0;
                StringBuffer resultBuf = new StringBuffer();
                while ((line = br.readLine()) != null) {
                    if (lineNum == -1) {// 抽取全部行
                        if (curLineNum > 0) {
                            resultBuf.append('\n');
                        }
                        resultBuf.append(line);
                    } else {// 只读取特定行
                        if (curLineNum == lineNum) {
                            resultBuf.append(line);
                            break;
                        }
                    }
                    curLineNum++;
                }
                resultString = resultBuf.toString();
            } catch (IOException e) {
                e.printStackTrace();
                resultString = "";
            }
        }
        return resultString;
    }

    public static String findLineContaining(File file, String key) {
        try (FileInputStream inputStream = new FileInputStream(file);
             InputStreamReader isr = new InputStreamReader(inputStream);
             BufferedReader br = new BufferedReader(isr)) {
            String line;
            while ((line = br.readLine()) != null) {
                // Plain substring match: the first line containing key wins and the rest of the
                // file is never read.
                if (line.indexOf(key) >= 0) {
                    return line;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
