/*
 * String-level file helpers built on java.io: whole-file read, overwrite and append. Every method
 * prints and swallows IOException, so callers get no signal of failure beyond an empty or partial
 * result.
 */
package com.minovex.cloud.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileStringUtils {

    /**
     * 将文件内容读取成字符串
     */
    public static String readFileToString(File file) {
        // A null or missing file yields an empty string rather than an error.
        if (file == null || !file.exists()) {
            return "";
        }

        StringBuilder str = new StringBuilder();
        try (FileReader fileReader = new FileReader(file);
             BufferedReader bufReader = new BufferedReader(fileReader)) {
            String line;
            while ((line = bufReader.readLine()) != null) {
                // readLine drops line terminators and none are re-added, so a file holding a,
                // newline, b returns ab.
                str.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After an IOException the text read so far is returned.
        return str.toString();
    }

    /**
     * 将文件内容读取成字符串
     */
    public static String readFileToString(String filePath) {
        File file = new File(filePath);
        return readFileToString(file);
    }

    /**
     * 将字符串写入到文件中，已存在则覆盖
     */
    public static void writeStringToFile(File file, String content) {
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // getBytes uses the platform default charset, which must match what the reader
            // expects.
            outputStream.write(content.getBytes());
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将字符串写入到文件中，已存在则覆盖
     */
    public static void writeStringToFile(String filePath, String content) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(filePath);
            outputStream.write(content.getBytes());
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将字符串内容追加到文件中
     */
    public static void appendStringToFile(String filePath, String content) {
        try {
            // The true flag opens the file in append mode, creating it if it does not exist.
            FileWriter fileWriter = new FileWriter(filePath, true);
            BufferedWriter writer = new BufferedWriter(fileWriter);
            writer.write(content);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
