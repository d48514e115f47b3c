// Stand-in for the Qiniu cloud storage demo SDK (com.qiniu.demo.QiniuUtil): instead of Qiniu it
// uploads to the backend stand-in's picture storage, POST <onekeyshare.base_url>storage/upload.
package com.qiniu.demo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class QiniuUtil {
    private static final int CHUNK = 64 * 1024;

    /**
     * Reads file on a background thread and POSTs its bytes as the request body. bucketName and
     * domain are not used by the stand-in storage; key (or else the file's name) is sent as the
     * name hint, and the stored name the server generated is passed to onSuccess. Every callback
     * runs on the main thread.
     */
    public static void uploadFile(Context context, String bucketName, final String key, final String mimeType,
                                  String domain, final String file, final QiniuCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String url = upload(key, mimeType, file, callback, main);
                    final String storedKey = url.substring(url.lastIndexOf('/') + 1);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(storedKey, url);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e.getMessage() != null ? e.getMessage() : e.toString());
                        }
                    });
                }
            }
        }, "qiniu-upload");
        worker.setDaemon(true);
        worker.start();
    }

    private static String upload(String key, String mimeType, String path, final QiniuCallback callback,
                                 Handler main) throws IOException {
        if (path == null) {
            throw new IOException("no file to upload");
        }
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("file not found: " + path);
        }
        byte[] bytes = readFile(file);

        String name = key != null && !key.isEmpty() ? key : file.getName();
        String type = mimeType;
        if (type == null || type.isEmpty()) {
            type = URLConnection.guessContentTypeFromName(file.getName());
        }
        if (type == null) {
            type = "application/octet-stream";
        }

        String base = System.getProperty("onekeyshare.base_url", "http://mbhelperapi.example/");
        if (!base.endsWith("/")) {
            base += "/";
        }
        URL url = new URL(base + "storage/upload?name=" + URLEncoder.encode(name, "UTF-8"));

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", type);
            conn.setFixedLengthStreamingMode(bytes.length);

            final long total = bytes.length;
            OutputStream out = conn.getOutputStream();
            for (int off = 0; off < bytes.length; off += CHUNK) {
                int len = Math.min(CHUNK, bytes.length - off);
                out.write(bytes, off, len);
                final long sent = off + len;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(sent, total);
                    }
                });
            }
            out.close();

            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("upload failed: HTTP " + status);
            }
            String body = new String(readAll(conn.getInputStream()), StandardCharsets.UTF_8);
            JsonObject reply;
            try {
                reply = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new IOException("upload failed: bad reply " + body);
            }
            JsonElement code = reply.get("code");
            JsonElement result = reply.get("result");
            if (code == null || !code.isJsonPrimitive() || code.getAsInt() != 200) {
                String msg = result != null && result.isJsonPrimitive() ? result.getAsString() : body;
                throw new IOException("upload failed: " + msg);
            }
            if (result == null || !result.isJsonPrimitive() || result.getAsString().isEmpty()) {
                throw new IOException("upload failed: no url in reply " + body);
            }
            return result.getAsString();
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
