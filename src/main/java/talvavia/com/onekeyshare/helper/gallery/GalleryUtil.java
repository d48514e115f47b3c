/*
 * Builds an in-memory index of the device's images from MediaStore and keeps it in static lists
 * that the gallery views read. initSystemImages queries the image table and groups rows into
 * buckets by bucket id. It then queries the thumbnail table and gives every image a thumbPath,
 * falling back to the image's own file path. Finally it orders the buckets and the flat
 * allImageInfos list newest-added first and replaces imageBuckets. allImageInfos and the buckets
 * hold the same ImageInfo instances, so a thumbPath set through one list shows in the other.
 */
package talvavia.com.onekeyshare.helper.gallery;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class GalleryUtil {
    /**
     * Columns read by getImages; each is found by name with getColumnIndex, so their order here
     * does not matter.
     */
    private final static String[] STORE_IMAGES = {
            MediaStore.Images.Media._ID,//图片id
            MediaStore.Images.Media.DISPLAY_NAME,//图片名称
            MediaStore.Images.Media.DATA,//图片路径
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };

    /**
     * Thumbnail rows are matched to images through IMAGE_ID.
     */
    private final static String[] THUMBNAIL_PROJECTION = new String[]{
            MediaStore.Images.Thumbnails.IMAGE_ID,
            MediaStore.Images.Thumbnails.DATA,
            MediaStore.Images.Thumbnails.WIDTH,
            MediaStore.Images.Thumbnails.HEIGHT
    };

    /**
     * Every image across all buckets, sorted newest-added first by initSystemImages and rebuilt
     * from scratch on each call.
     */
    public static ArrayList<ImageInfo> allImageInfos = new ArrayList<>();
    public static ArrayList<ImageBucket> imageBuckets = new ArrayList<>();
    /**
     * Paths recorded through saveFailedThumb; only whether a key is present matters, and the
     * stored value is always true.
     */
    private static HashMap<String, Boolean> failedThumbMap = new HashMap<>();

    public static void initSystemImages(Context context) {
        long start = System.currentTimeMillis();
        ArrayList<ImageBucket> list = new ArrayList<>();
        HashMap<String, ImageBucket> map = getImages(context);
        HashMap<String, ImageInfo> thumbnails = getThumbnails(context);
        // HashMap iteration order is arbitrary; the sort below sets the final bucket order.
        for (Map.Entry<String, ImageBucket> entry : map.entrySet()) {
            ImageBucket imageBucket = entry.getValue();
            list.add(imageBucket);
            ArrayList<ImageInfo> imageInfos = imageBucket.imageArray;
            for (ImageInfo imageInfo : imageInfos) {
                String imageId = imageInfo.imageId;
                // Images with no thumbnail row use their full file path as thumbPath.
                if (thumbnails.containsKey(imageId)) {
                    ImageInfo thumbImage = thumbnails.get(imageId);
                    imageInfo.thumbPath = thumbImage.thumbPath;
                } else {
                    imageInfo.thumbPath = imageInfo.path;
                }
            }
            // firstImageId belongs to the bucket's first cursor row, which is also
            // imageArray.get(0), so the else branch reuses that image's thumbPath just set above,
            // its file path.
            if (thumbnails.containsKey(imageBucket.firstImageId)) {
                ImageInfo imageInfo = thumbnails.get(imageBucket.firstImageId);
                imageBucket.firstThumbPath = imageInfo.thumbPath;
            } else if (imageBucket.imageArray.size() > 0) {
                imageBucket.firstThumbPath = imageBucket.imageArray.get(0).thumbPath;
            }
        }

        // Newest first by the add time of each bucket's first cursor row, not its newest image.
        // get(0) cannot fail, because a bucket enters the map only as its first image is added.
        // Example: first rows added at 2000 and 1000 ms return -1, so the 2000 bucket comes first.
        Collections.sort(list, new Comparator<ImageBucket>() {
            @Override
            public int compare(ImageBucket lhs, ImageBucket rhs) {
                long lTime = lhs.imageArray.get(0).addTimeMillis;
                long rTime = rhs.imageArray.get(0).addTimeMillis;
                return lTime == rTime ? 0 : (lTime > rTime ? -1 : 1);
            }
        });

        // Same descending rule on the flat list; a tie returns 0, and Collections.sort is stable,
        // so tied images keep cursor order.
        Collections.sort(allImageInfos, new Comparator<ImageInfo>() {
            @Override
            public int compare(ImageInfo lhs, ImageInfo rhs) {
                long lTime = lhs.addTimeMillis;
                long rTime = rhs.addTimeMillis;
                return lTime == rTime ? 0 : (lTime > rTime ? -1 : 1);
            }
        });

        // Cleared and refilled in place, so any code holding this list sees the new buckets.
        imageBuckets.clear();
        imageBuckets.addAll(list);
    }

    private static HashMap<String, ImageBucket> getImages(Context context) {
        // Cleared first, so calling initSystemImages again rebuilds the list instead of appending
        // to it.
        allImageInfos.clear();
        HashMap<String, ImageBucket> bucketMap = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = MediaStore.Images.Media.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES);
            int idIndx = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int displayNameIndx = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            int dataIndx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int dateAddedIndx = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
            int dateModifiedIndx = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
            int bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int bucketDisplayIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String imageId = cursor.getString(idIndx);
                String display_name = cursor.getString(displayNameIndx);
                String path = cursor.getString(dataIndx);
                long dateAdded = cursor.getLong(dateAddedIndx);
                long dateModified = cursor.getLong(dateModifiedIndx);
                String bucketId = cursor.getString(bucketIndex);
                String bucketName = cursor.getString(bucketDisplayIndex);

                // The first row seen for a bucket supplies its name, firstImageId and a
                // provisional cover path, which initSystemImages later replaces.
                if (!bucketMap.containsKey(bucketId)) {
                    ImageBucket bucket = new ImageBucket();
                    bucket.bucketId = bucketId;
                    bucket.bucketName = bucketName;
                    bucket.firstImageId = imageId;
                    bucket.firstThumbPath = path;
                    bucketMap.put(bucketId, bucket);
                }

                ImageInfo imageInfo = new ImageInfo();
                imageInfo.imageId = imageId;
                imageInfo.displayName = display_name;
                imageInfo.path = path;
                // MediaStore gives these in seconds since the epoch; for example, 1500 s becomes
                // 1500000 ms.
                imageInfo.addTimeMillis = dateAdded * 1000;
                imageInfo.modifyTimeMillis = dateModified * 1000;

                ImageBucket imageBucket = bucketMap.get(bucketId);
                imageBucket.imageArray.add(imageInfo);
                allImageInfos.add(imageInfo);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        return bucketMap;
    }

    /**
     * Maps an image id to an ImageInfo carrying only imageId and thumbPath; if several thumbnail
     * rows share an image id, the last one read wins.
     */
    private static HashMap<String, ImageInfo> getThumbnails(Context context) {
        HashMap<String, ImageInfo> infoMap = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = MediaStore.Images.Thumbnails.query(context.getContentResolver(), MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, THUMBNAIL_PROJECTION);
            int imageIdIndx = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int dataIndx = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            while (cursor.moveToNext()) {
                String imageId = cursor.getString(imageIdIndx);
                String path = cursor.getString(dataIndx);
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.imageId = imageId;
                imageInfo.thumbPath = path;
                infoMap.put(imageId, imageInfo);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return infoMap;
    }

    /**
     * Marks a thumbnail path as failed; saving the same path again keeps a single entry.
     */
    public static void saveFailedThumb(String thumbPath) {
        failedThumbMap.put(thumbPath, true);
    }

    public static boolean isFailedThumb(String thumbPath) {
        return failedThumbMap.containsKey(thumbPath);
    }

    /**
     * One folder of images; imageArray keeps cursor order and starts empty, so it is never null.
     */
    public static class ImageBucket {
        public String firstImageId;
        public String bucketId;
        public String bucketName;
        public String firstThumbPath;
        public ArrayList<ImageInfo> imageArray = new ArrayList<>();

        public ImageBucket() {
        }
    }

    /**
     * Times are milliseconds since the epoch, converted from MediaStore seconds in getImages.
     */
    public static class ImageInfo {
        public String imageId;
        public String displayName;
        public String path;
        public String thumbPath;
        public long addTimeMillis;
        public long modifyTimeMillis;

        public ImageInfo() {

        }
    }
}
