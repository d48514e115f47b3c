/*
 * Lets a screen get photos from the system camera or from the in-app gallery picker, then turns
 * the result into copies in the app's image folder. The caller shows the dialog and then forwards
 * its own onActivityResult to onResult, which branches on the request code. Each image goes
 * through processGetImage: it is decoded, recompressed into the shared temp file, and that file is
 * copied out under a timestamped name. The one temp file is both the camera's output target and
 * the scratch space for recompression, so images are handled strictly one after another.
 */
package talvavia.com.onekeyshare.circle;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

import talvavia.com.onekeyshare.config.FileConfig;
import talvavia.com.onekeyshare.helper.commen.JumpUtil;
import talvavia.com.onekeyshare.helper.customdialog.CustomDialogUtil;
import talvavia.com.onekeyshare.helper.gallery.GalleryActivity;
import talvavia.com.onekeyshare.utils.BitmapUtil;
import talvavia.com.onekeyshare.utils.FileUtil;
import talvavia.com.onekeyshare.utils.LogUtil;
import talvavia.com.onekeyshare.utils.ToastUtil;

/**
 * Offers camera or gallery, then recompresses each chosen image and copies it under
 * IMAGE_BASE_FOLDER. The request code is BY_CAMERA or BY_PHOTO_ALBUM, matching onResult.
 */
public class CameraDialogHelper {
    private final static String TAG = CameraDialogHelper.class.getSimpleName();

    //拍照时所用的临时文件
    private final static String TEMP_FILE_PATH = FileConfig.IMAGE_BASE_FOLDER + "head_temp";

    //选择图片
    //选择类型
    public static final int BY_CAMERA = 0;
    /**
     * These constants are also the dialog item indexes: item 0 is the camera and item 1 the album,
     * so which is compared directly against them.
     */
    public static final int BY_PHOTO_ALBUM = 1;

    /**
     * maxChooseNum is passed to the gallery screen as its selection limit; the camera branch
     * ignores it and yields a single photo.
     */
    public static void showSelectPhotoDialog(final Activity activity, final int maxChooseNum) {
        String[] items = new String[]{"拍照", "从相册选择"};
        CustomDialogUtil.showItemSelectDialog(activity, "选择照片", items,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == BY_CAMERA) {
                            //拍照
                            enterSystemCameraActivity(activity);
                        } else if (which == BY_PHOTO_ALBUM) {
                            //手机相册
                            JumpUtil.gotoGalleryActivity(activity, BY_PHOTO_ALBUM, maxChooseNum);
                        }
                    }
                });
    }

    /**
     * 进入系统相册选择图片
     */
    public static void enterPhotoAlbumActivity(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The request is wrapped in a chooser, and any failure to start shows a toast and is
            // logged instead of propagating.
            Intent pIntent = Intent.createChooser(intent, "选择图片");
            activity.startActivityForResult(pIntent, BY_PHOTO_ALBUM);
        } catch (Exception e) {
            ToastUtil.show("无法打开系统相册");
            LogUtil.e(TAG, e);
        }
    }

    /**
     * 进入系统相机拍照
     */
    public static void enterSystemCameraActivity(Activity activity) {
        try {
            // The file is created before launch, so the EXTRA_OUTPUT URI points at an existing
            // path in the image folder.
            FileUtil.createFile(TEMP_FILE_PATH);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The camera is told to write the photo to this file, which is why onResult reads
            // TEMP_FILE_PATH instead of the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(TEMP_FILE_PATH)));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            activity.startActivityForResult(intent, BY_CAMERA);
        } catch (Exception e) {
            ToastUtil.show("打开系统相机失败");
            LogUtil.e(TAG, e);
        }
    }

    /**
     * Returns the list of processed paths, or null when the request code is unknown, the result is
     * not RESULT_OK, or any image fails.
     */
    public static ArrayList<String> onResult(Context context, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case BY_CAMERA: // 相机
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote to TEMP_FILE_PATH, so that file is both the source and the
                    // target of the recompression; decoding finishes before the file is rewritten.
                    String path = processGetImage(TEMP_FILE_PATH);
                    if (path == null) {
                        return null;
                    }
                    ArrayList<String> pathList = new ArrayList<String>();
                    pathList.add(path);
                    return pathList;
                }
                break;
            case BY_PHOTO_ALBUM:
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery screen returns the picked file paths under KEY_IMAGES.
                    ArrayList<String> pathList = data.getStringArrayListExtra(GalleryActivity.KEY_IMAGES);
                    ArrayList<String> list = new ArrayList<String>();
                    // All or nothing: one failed image returns null and discards the paths already
                    // produced, though their copied files stay on disk.
                    for (String s : pathList) {
                        String newPath = processGetImage(s);
                        LogUtil.d(TAG, "onResult add newPath -->" + newPath);
                        if (newPath == null) {
                            return null;
                        }
                        list.add(newPath);
                    }
                    return list;
                }
                break;
        }
        return null;
    }

    /**
     * Recompresses the file into the temp file, then copies that to a new timestamped name and
     * returns that path; on any failure it shows a toast and returns null.
     */
    private static String processGetImage(String path) {
        String newFilePath;
        // 得到指定的path
        if (path == null) {
            LogUtil.e(TAG, "processGetImage , get null");
            ToastUtil.show("处理照片失败");
            newFilePath = null;
        } else {
            try {
                Bitmap bitmap = BitmapUtil.decodeBitmap(path);
                // The result goes to the temp file, so a picked gallery file itself stays as it is.
                if (!BitmapUtil.compressBmpToFile(bitmap, new File(TEMP_FILE_PATH))) {
                    throw new Exception("compress bitmap to file failed");
                }
                bitmap.recycle();
            } catch (Throwable t) {
                LogUtil.e(TAG, t);
                ToastUtil.show("处理照片失败");
                return null;
            }

            // The name comes from the current time; at 123456 ms the copy would be
            // IMAGE_BASE_FOLDER + "123456.i".
            newFilePath = FileConfig.IMAGE_BASE_FOLDER + System.currentTimeMillis() + ".i";
            //不是删除源文件
            if (!FileUtil.safeCopyFile(TEMP_FILE_PATH, newFilePath)) {
                ToastUtil.show("处理照片失败");
                newFilePath = null;
            }
        }
        return newFilePath;
    }

    public interface ResultCallback {

        void onImageUploaded(String imgKey);
    }
}
