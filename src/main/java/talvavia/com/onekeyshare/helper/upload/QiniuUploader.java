/*
 * Uploads a local file to a Qiniu storage bucket and reports the outcome through UploaderCallback.
 * The upload runs through QiniuUtil with the application context. On success only the returned URL
 * is passed on; on failure the status message is logged and onUploadFailed is called. Progress
 * updates are ignored.
 */
package talvavia.com.onekeyshare.helper.upload;

import android.content.Context;

import com.qiniu.demo.QiniuCallback;
import com.qiniu.demo.QiniuUtil;

import talvavia.com.onekeyshare.base.MBApplication;
import talvavia.com.onekeyshare.utils.LogUtil;

public class QiniuUploader {
    public interface UploaderCallback {
        public void onUploadSuccess(String url);

        public void onUploadFailed();
    }

    private static final String TAG = QiniuUploader.class.getName();

    public static void uploadHeadImageFile(String file, final UploaderCallback callback) {
        String bucketName = "example-bucket";
        upload(bucketName, file, callback);

    }

    private static void upload(String bucketName, String file, final UploaderCallback callback) {
        Context context = MBApplication.getInstance();
        // A null key, an empty MIME type and a null domain are passed unchanged to QiniuUtil.
        String key = null;
        String mimeType = "";
        String domain = null;
        QiniuUtil.uploadFile(context, bucketName, key, mimeType, domain, file, new QiniuCallback() {
            @Override
            public void onSuccess(String key, String url) {
                callback.onUploadSuccess(url);
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }

            @Override
            public void onFail(String statusMsg) {
                LogUtil.e(TAG, statusMsg);
                callback.onUploadFailed();
            }
        });
    }


}
