/*
 * Keeps a process-wide map from request paths to JSON files under the app's files directory, and
 * owns the single DebugHttpServer that serves them. register must be called for a path before
 * readFile or writeFile can use it. Unregistered paths read as an empty string, and writes to them
 * are dropped with a log line. getServerUrl starts the server on port 8081 when it is not running
 * and builds the address clients should use.
 */
package com.minovex.debug.httpserver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class ContentStore {
    private Context context;

    private static ContentStore instance;

    public HashMap<String, String> paths = new HashMap<>();
    private DebugHttpServer server;

    public static final boolean DEBUG = false;
    public static final String LOG_TAG = "httpService";
    public final int port = 8081;
    private String cacheDirName = "name";
    public final String scheme = "http://";

    private ContentStore(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy singleton: the first caller's context is kept, and contexts passed on
     * later calls are ignored.
     */
    public static ContentStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ContentStore.class) {
                if (instance == null) {
                    instance = new ContentStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * A dead or never-created server is replaced by a new one. The URL is built only if starting
     * it succeeds; otherwise an empty string is returned.
     */
    public String getServerUrl() {
        boolean serverRunning;
        if (server != null && server.isAlive()) {
            serverRunning = true;
        } else {
            serverRunning = startServer();
        }

        if (serverRunning) {
            String address = NetworkUtils.getLocalIpAddress(context);
            return scheme + address + ":" + port;
        } else {
            return "";
        }

    }

    /**
     * Builds a fresh server on each call, so a stopped instance is never restarted. An IOException
     * from start, such as a failure to bind the port, yields false.
     */
    private boolean startServer() {
        server = new DebugHttpServer(context, port);

        try {
            server.start();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean stopServer() {
        if (server != null && server.isAlive()) {
            server.stop();
        }
        return true;
    }

    public void register(String path) {
        putPathMapping(path);
    }

    /**
     * Paths must start with '/', and others are silently ignored. Every '/' becomes '_', so
     * "/api/user" maps to <filesDir>/debug_api_user.json. Registering the same path again just
     * rewrites the same entry.
     */
    private void putPathMapping(String path) {
        if (!TextUtils.isEmpty(path) && path.charAt(0) == '/') {
            String newPath = path.replace('/', '_');
            paths.put(path, context.getFilesDir().getAbsolutePath() + "/debug" + newPath + ".json");
        }
    }

    public String getFilePath(String uri) {
        return paths.get(uri);
    }

    public String readFile(String uri) {
        String filePath = getFilePath(uri);
        String result = "";
        // Unregistered paths have no backing file
        if (TextUtils.isEmpty(filePath)) {
            return result;
        }
        File file = new File(filePath);
        StringBuffer stringBuffer = new StringBuffer();
        if (!file.exists()) {
            return result;
        }
        try {

            try (FileInputStream fis = new FileInputStream(file);
                 InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
                 BufferedReader bf = new BufferedReader(isr)) {
                // Lines are joined with a single "\n" and no trailing newline, so "\r\n" endings
                // come back as "\n" and an empty file gives "".
                String line = bf.readLine();
                while (line != null) {
                    stringBuffer.append(line);
                    line = bf.readLine();

                    if (line != null) {
                        stringBuffer.append("\n");
                    }
                }

                Log.e(ContentStore.LOG_TAG, "getContext:" + stringBuffer.toString());

                return stringBuffer.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "save to file failed:" + e.getMessage());
        }
        return result;
    }

    void writeFile(String uri, String content) throws IOException {
        String filePath = getFilePath(uri);
        if (TextUtils.isEmpty(filePath)) {
            Log.e(LOG_TAG, "save to file failed: filePath = null");
            return;
        }

        try {
            File file = new File(filePath);
            if (!file.exists()) {
                CacheFileUtils.getOrCreateCacheFile(context, cacheDirName);
                file.createNewFile();
            }
            // The stream truncates any existing file, so each write replaces the whole content
            // rather than appending to it.
            FileOutputStream fos = new FileOutputStream(file);

            fos.write(content.getBytes("UTF-8"));

            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "save to file failed:" + e.getMessage());
        }
        Log.i(LOG_TAG, "save content:" + content + " filePath:" + filePath);
    }

}
