// Stand-in for the Qiniu cloud storage demo SDK's upload callback (com.qiniu.demo.QiniuCallback).
package com.qiniu.demo;

/**
 * Upload outcome, delivered on the main thread by {@link QiniuUtil#uploadFile}.
 */
public abstract class QiniuCallback {
    /** key: the stored file's name; url: where it can be downloaded. */
    public abstract void onSuccess(String key, String url);

    public abstract void onProgress(long currentSize, long totalSize);

    public abstract void onFail(String statusMsg);
}
