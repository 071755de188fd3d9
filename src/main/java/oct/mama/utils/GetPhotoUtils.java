/*
 * Takes, picks and crops pictures into files kept per screen, using one shared instance whose
 * imgFile always holds the newest prepared file. Every start (camera, gallery, crop) calls
 * canInitFileInCategory, which replaces imgFile with a new timestamped file. The caller should
 * therefore read getImgUri() when its result arrives, not keep an earlier return value. Cropping
 * uses the system crop screen when one resolves; otherwise cropInProcess makes a centre crop here
 * and the crop result is delivered anyway, so callers handle both cases the same way. Request
 * codes come back through the caller's onActivityResult.
 */
package oct.mama.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import oct.mama.R;
import oct.mama.activity.ImageFilterActivity;
import oct.mama.crop.util.BitmapLoadUtils;

/**
 * Taking, picking and cropping pictures. Files live in a folder per screen (its class name below
 * oct.mama, e.g. "activity.PhotoSelectedActivity") and are deleted with deleteAllPicturesInCategory.
 * Results come back to the caller's onActivityResult: 1 camera, 2 gallery, 3 crop, 6 filter; the
 * picture is then at getImgUri().
 */
public class GetPhotoUtils {

    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_PICK_PHOTO = 2;
    public static final int REQUEST_CROP_PHOTO = 3;
    public static final int REQUEST_FILTER_PHOTO = 6;

    /**
     * The source kind of cropPhoto: a picked gallery picture comes as a content uri.
     */
    private static final int SOURCE_GALLERY = 2;

    private static final String PICTURE_DIR = "pictures";
    private static final String PACKAGE_PREFIX = "oct.mama.";
    private static final int UNION_BACKGROUND_WIDTH = 1280;

    /**
     * Created on first use; every static helper goes through it, so activities and fragments share
     * the same imgFile.
     */
    private static GetPhotoUtils instance;

    /**
     * The current picture: the camera's target, then the crop or filter output.
     */
    private File imgFile;

    public static synchronized GetPhotoUtils getInstance() {
        if (instance == null) {
            instance = new GetPhotoUtils();
        }
        return instance;
    }

    public File getImgFile() {
        return imgFile;
    }

    public Uri getImgUri() {
        return imgFile == null ? null : Uri.fromFile(imgFile);
    }

    /**
     * File the last crop wrote.
     */
    public static File getTempFile() {
        return getInstance().imgFile;
    }

    /**
     * Prepares a new picture file in the screen's folder; false when storage is unavailable.
     */
    public boolean canInitFileInCategory(Context context) {
        // Overwrites imgFile even on failure, so a failed call leaves it null.
        imgFile = newFile(context);
        return imgFile != null;
    }

    /**
     * Opens the camera writing into a new file of the screen's folder; result code 1.
     */
    public static Uri takePhoto(Activity activity) {
        Intent intent = getInstance().cameraIntent(activity);
        if (intent == null) {
            return null;
        }
        startForResult(activity, null, intent, REQUEST_TAKE_PHOTO);
        // The uri is returned even when startForResult found no camera app and only showed a
        // toast.
        return getInstance().getImgUri();
    }

    public Uri takePhoto(Fragment fragment) {
        Intent intent = cameraIntent(fragment.getActivity());
        if (intent == null) {
            return null;
        }
        startForResult(fragment.getActivity(), fragment, intent, REQUEST_TAKE_PHOTO);
        return getImgUri();
    }

    /**
     * Opens the gallery; result code 2 with the picture's uri as data. Returns the file prepared for
     * the crop that follows.
     */
    public static Uri pickPhoto(Activity activity) {
        // Prepares a file, but cropPhoto and crop prepare yet another one before writing, so the
        // crop output is at getImgUri() when the crop result arrives.
        getInstance().canInitFileInCategory(activity);
        startForResult(activity, null, galleryIntent(), REQUEST_PICK_PHOTO);
        return getInstance().getImgUri();
    }

    public Uri pickPhoto(Fragment fragment) {
        canInitFileInCategory(fragment.getActivity());
        startForResult(fragment.getActivity(), fragment, galleryIntent(), REQUEST_PICK_PHOTO);
        return getImgUri();
    }

    /**
     * Square crop of at most maxSize pixels; result code 3. With the filter the square goes on to
     * ImageFilterActivity instead, result code 6.
     */
    public void cropPhoto(Activity activity, Uri uri, int maxSize, int source, boolean withFilter) {
        // Resolved before a new file is prepared, because the source may be the previous imgFile
        // itself.
        String path = sourcePath(activity, uri, source);
        if (withFilter) {
            // The filter path never uses the system crop screen; the square is cut here and handed
            // on as a file path.
            if (!canInitFileInCategory(activity) || !cropInProcess(path, imgFile, 1, 1, maxSize)) {
                ToastUtil.getInstance().showToast(R.string.util_crop_failed);
                return;
            }
            startForResult(activity, null, ImageFilterActivity.getIntent(activity, imgFile.getPath()), REQUEST_FILTER_PHOTO);
        } else {
            crop(activity, null, path, 1, 1, maxSize);
        }
    }

    public void cropPhoto(Fragment fragment, Uri uri, int maxSize, int source) {
        crop(fragment.getActivity(), fragment, sourcePath(fragment.getActivity(), uri, source), 1, 1, maxSize);
    }

    /**
     * Wide 2:1 crop for a union's background picture; result code 3.
     */
    public void cropUnionBackgroundPhoto(Activity activity, Uri uri, int source) {
        crop(activity, null, sourcePath(activity, uri, source), 2, 1, UNION_BACKGROUND_WIDTH);
    }

    /**
     * Crops to an output of width x height pixels; result code 3. Returns the output file's uri.
     */
    public static Uri CropPhoto(Activity activity, Uri uri, int width, int height) {
        String path = uri == null ? null : "file".equals(uri.getScheme()) ? uri.getPath() : getRealPathFromURI(activity, uri);
        // maxWidth is the width, so crop's output height works out to height: for 300 x 200, outY
        // = 300 * 200 / 300 = 200. Values below 1 are raised to 1 to avoid a division by zero.
        getInstance().crop(activity, null, path, Math.max(1, width), Math.max(1, height), Math.max(1, width));
        return getInstance().getImgUri();
    }

    /**
     * Bounds of the picture scaled so that its longer side is at most maxSize.
     */
    public static BitmapFactory.Options getMaxCropOptions(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer > maxSize) {
            // Both sides are scaled by the same factor. For example, 4000 x 3000 with maxSize 1000
            // gives longer 4000, so the result is 1000 x 750.
            options.outWidth = options.outWidth * maxSize / longer;
            options.outHeight = options.outHeight * maxSize / longer;
        }
        return options;
    }

    /**
     * File path of a file or media store uri, or null.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Only the DATA column is queried, so this works only for media store uris that have a
            // file path there.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            LogUtils.printLogE(e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public void deleteAllPicturesInCategory(Context context) {
        // The category comes from the class of the given context, so this must be called with the
        // same activity that created the files.
        deleteAllPicturesInCategory(context, getCategory(context));
    }

    public void deleteAllPicturesInCategory(Context context, String category) {
        File[] files = new File(new File(FileUtils.getExternalFileDir(), PICTURE_DIR), category).listFiles();
        // listFiles returns null when the folder was never created, and then there is nothing to
        // delete.
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
        // If the current file was among those deleted, getImgUri() returns null from now on.
        if (imgFile != null && !imgFile.exists()) {
            imgFile = null;
        }
    }

    private static String getCategory(Context context) {
        String name = context.getClass().getName();
        // Strips "oct.mama." so "oct.mama.activity.PhotoSelectedActivity" becomes
        // "activity.PhotoSelectedActivity"; classes outside that package keep their full name.
        return name.startsWith(PACKAGE_PREFIX) ? name.substring(PACKAGE_PREFIX.length()) : name;
    }

    private static File newFile(Context context) {
        if (context == null) {
            return null;
        }
        File dir = new File(new File(FileUtils.getExternalFileDir(), PICTURE_DIR), getCategory(context));
        // Returns null when the folder cannot be created; canInitFileInCategory then reports
        // false.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private Intent cameraIntent(Context context) {
        if (!canInitFileInCategory(context)) {
            ToastUtil.getInstance().showToast(R.string.util_storage_unavailable);
            return null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full picture into imgFile rather than returning a thumbnail in the
        // result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
        return intent;
    }

    private static Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    private static String sourcePath(Context context, Uri uri, int source) {
        if (uri == null) {
            return null;
        }
        // Gallery picks, and any uri that is not a file uri, go through the media store; camera
        // file uris are used as they are.
        return source == SOURCE_GALLERY || !"file".equals(uri.getScheme()) ? getRealPathFromURI(context, uri) : uri.getPath();
    }

    private static void startForResult(Activity activity, Fragment fragment, Intent intent, int requestCode) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            ToastUtil.getInstance().showToast(R.string.util_no_app_for_picture);
        }
    }

    /**
     * The system crop screen when there is one; otherwise a centre crop made here, reported as a
     * crop result all the same.
     */
    private void crop(final Activity activity, final Fragment fragment, String path, int aspectX, int aspectY, int maxWidth) {
        // Prepares the output file up front; the system crop screen and cropInProcess both write
        // into it.
        if (path == null || !canInitFileInCategory(activity)) {
            ToastUtil.getInstance().showToast(R.string.util_crop_failed);
            return;
        }
        int outX = maxWidth;
        // For example, maxWidth 1280 at 2:1 gives an output of 1280 x 640.
        int outY = maxWidth * aspectY / aspectX;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outX);
        intent.putExtra("outputY", outY);
        intent.putExtra("scale", true);
        // false makes the crop app write to EXTRA_OUTPUT instead of putting the bitmap in the
        // result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getImgUri());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // resolveActivity returns null when no app handles the crop action, which leads to the
        // crop made here.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            startForResult(activity, fragment, intent, REQUEST_CROP_PHOTO);
            return;
        }
        if (!cropInProcess(path, imgFile, aspectX, aspectY, maxWidth)) {
            ToastUtil.getInstance().showToast(R.string.util_crop_failed);
            return;
        }
        if (fragment != null) {
            // Posted to the main looper so the result arrives after this call returns, the way a
            // real activity result would; a fragment that was detached by then gets nothing.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (fragment.isAdded()) {
                        fragment.onActivityResult(REQUEST_CROP_PHOTO, Activity.RESULT_OK, new Intent());
                    }
                }
            });
        } else {
            try {
                // A one-shot pending result makes the activity's own onActivityResult fire with
                // REQUEST_CROP_PHOTO and RESULT_OK. FLAG_IMMUTABLE is added only where the
                // platform knows it, from API 23.
                int flags = PendingIntent.FLAG_ONE_SHOT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
                activity.createPendingResult(REQUEST_CROP_PHOTO, new Intent(), flags).send(Activity.RESULT_OK);
            } catch (PendingIntent.CanceledException e) {
                LogUtils.printLogE(e.toString());
            }
        }
    }

    /**
     * Centre part of the picture at the given aspect, scaled to at most maxWidth wide, as JPEG.
     */
    private static boolean cropInProcess(String path, File out, int aspectX, int aspectY, int maxWidth) {
        if (path == null || out == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode; a width or height of 0 or less means the file could not be read as
        // a picture.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Halves the decode size while the halved width still reaches maxWidth. For example, a
        // width of 4000 with maxWidth 1280 stops at inSampleSize 2 (4000 / 4 = 1000 is below
        // 1280), so the picture decodes about 2000 wide.
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return false;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        // The widest centred area at the given aspect that fits. For a 2000 x 1500 picture at 2:1,
        // cropW is min(2000, 3000) = 2000 and cropH is 1000, taken from y = 250.
        int cropW = Math.min(w, h * aspectX / aspectY);
        int cropH = cropW * aspectY / aspectX;
        // Never scales up: the output is the crop width capped at maxWidth, so the example above
        // becomes 1280 x 640.
        int outW = Math.min(cropW, maxWidth);
        int outH = outW * aspectY / aspectX;
        Bitmap cropped = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, Math.max(1, outW), Math.max(1, outH), true);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(out);
            // JPEG at quality 90; the stream is closed in the finally block whether or not
            // compress succeeds.
            return scaled.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            LogUtils.printLogE(e.toString());
            return false;
        } finally {
            BitmapLoadUtils.close(os);
        }
    }
}
