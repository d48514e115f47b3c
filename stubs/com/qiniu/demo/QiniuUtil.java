// Stand-in for the Qiniu cloud storage demo SDK (com.qiniu.demo.QiniuUtil): instead of Qiniu it
// uploads to the backend stand-in's picture storage, POST <onekeyshare.base_url>storage/upload.
package com.qiniu.demo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

public class QiniuUtil {

    /**
     * Reads file on a background thread and POSTs its bytes as the request body. bucketName,
     * mimeType and domain are not used by the stand-in storage; key (or else the file's name) is
     * sent as the name hint. Every callback runs on the main thread.
     */
    public static void uploadFile(Context context, String bucketName, final String key, String mimeType,
                                  String domain, final String file, final QiniuCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String url = upload(key, new File(file));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(url.substring(url.lastIndexOf('/') + 1), url);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e.toString());
                        }
                    });
                }
            }
        }, "qiniu-upload").start();
    }

    private static String upload(String key, File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        String name = key != null ? key : file.getName();
        String base = System.getProperty("onekeyshare.base_url", "http://mbhelperapi.example/");
        URL url = new URL(base + "storage/upload?name=" + URLEncoder.encode(name, "UTF-8"));

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            JsonObject reply = JsonParser.parseReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))
                    .getAsJsonObject();
            if (reply.get("code").getAsInt() != 200) {
                throw new Exception("upload failed: " + reply.get("result"));
            }
            return reply.get("result").getAsString();
        } finally {
            conn.disconnect();
        }
    }
}
