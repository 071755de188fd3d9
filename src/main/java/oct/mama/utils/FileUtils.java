/*
 * Manages app files on disk from two static directories. One is the external files dir, or the
 * internal one as a fallback; the other is api_cache under the cache dir. init sets them from the
 * constructor, or lazily from the application context on first use. Cached replies are UTF-8 files
 * named by the MD5 of their key. IM media go in subfolders of im under the external dir, made on
 * demand by dir(). I/O errors are logged and end as null or a no-op rather than being thrown.
 */
package oct.mama.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import oct.mama.globalVar.MyApplication;

/**
 * App files: the API reply cache, IM media and the external file directory. MyApplication creates
 * one instance at start, which sets the directories up.
 */
public class FileUtils {

    private static final String CACHE_DIR = "api_cache";
    private static final String IM_VIDEO_DIR = "im" + File.separator + "video";
    private static final String IM_VOICE_DIR = "im" + File.separator + "voice";
    private static final String IM_IMAGE_DIR = "im" + File.separator + "image";
    /**
     * Name of the SharedPreferences file used by saveIMDataToCache, apart from the files on disk.
     */
    private static final String IM_DATA_PREFERENCE = "im_data";

    /**
     * Static and shared by every instance; a later constructor call re-runs init and replaces both
     * directories.
     */
    private static File externalDir;
    private static File cacheDir;

    public FileUtils(Context context) {
        init(context);
    }

    /**
     * A null context leaves both directories as they were. The lock keeps two threads from
     * interleaving while they set the pair.
     */
    private static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        File external = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is used instead.
        externalDir = external != null ? external : context.getFilesDir();
        cacheDir = new File(context.getCacheDir(), CACHE_DIR);
        externalDir.mkdirs();
        cacheDir.mkdirs();
    }

    private static File externalDir() {
        if (externalDir == null) {
            init(MyApplication.getMyApplicationContext());
        }
        return externalDir;
    }

    private static File cacheDir() {
        if (cacheDir == null) {
            init(MyApplication.getMyApplicationContext());
        }
        return cacheDir;
    }

    public static String getExternalFileDir() {
        return externalDir().getAbsolutePath();
    }

    /**
     * Cached reply text of a key, or null when none is stored.
     */
    public static String getCacheData(String key) {
        // Save and read hash the key the same way, so one key always maps to one file name.
        File file = new File(cacheDir(), ConnectUtils.getMD5(key));
        if (!file.exists()) {
            return null;
        }
        try {
            // readFully closes the stream. Decoding as UTF-8 mirrors how saveDataToCache encodes.
            return new String(readFully(new FileInputStream(file)), "UTF-8");
        } catch (IOException e) {
            LogUtils.printLogE(e.toString());
            return null;
        }
    }

    public static void saveDataToCache(String key, String json) {
        // A null key or body is ignored, leaving any earlier entry in place.
        if (key == null || json == null) {
            return;
        }
        File dir = cacheDir();
        dir.mkdirs();
        OutputStream os = null;
        try {
            // FileOutputStream truncates, so a newer reply replaces the older one whole.
            os = new FileOutputStream(new File(dir, ConnectUtils.getMD5(key)));
            os.write(json.getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtils.printLogE(e.toString());
        } finally {
            close(os);
        }
    }

    /**
     * Removes cached replies and IM media.
     */
    public static void clearFileCache() {
        // Empties both trees but keeps the top directories. Preferences written by
        // saveIMDataToCache are not touched.
        deleteContents(cacheDir());
        deleteContents(new File(externalDir(), "im"));
    }

    public static void copy(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            // On an error the copy stops and is logged; dst may keep what was written so far.
            if (dst.getParentFile() != null) {
                dst.getParentFile().mkdirs();
            }
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            LogUtils.printLogE(e.toString());
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Saves a video snapshot as JPEG under the IM image directory and returns its path, or null.
     */
    public static String createSnapshotFile(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(dir(IM_IMAGE_DIR), name);
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // JPEG at quality 90. The path is returned before the finally block closes the stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.printLogE(e.toString());
            return null;
        } finally {
            close(os);
        }
    }

    /**
     * Local path for an IM video of the given remote key; callers add the extension.
     */
    public static String getIMVideoFilePath(String key) {
        // The name comes from hashing the remote key, so the same video always gets the same local
        // path.
        return new File(dir(IM_VIDEO_DIR), ConnectUtils.getMD5(key)).getAbsolutePath();
    }

    /**
     * A new file path for a downloaded voice message.
     */
    public static String getIMVoiceFile() {
        // Named by the current millisecond, so two calls in the same millisecond return the same
        // path.
        return new File(dir(IM_VOICE_DIR), System.currentTimeMillis() + ".mp3").getAbsolutePath();
    }

    /**
     * Prefix for a recorded voice file.
     */
    public static String saveVoiceFileName() {
        return "voice_" + System.currentTimeMillis();
    }

    /**
     * Records that the user has seen the chat room's notice.
     */
    public static void saveIMDataToCache(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        // apply writes to disk in the background; a null context stores nothing.
        context.getSharedPreferences(IM_DATA_PREFERENCE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    private static File dir(String name) {
        File dir = new File(externalDir(), name);
        // Made on every call, because clearFileCache deletes these folders inside im.
        dir.mkdirs();
        return dir;
    }

    private static byte[] readFully(InputStream in) throws IOException {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            // Closed in finally, so the stream is released even when a read fails.
            close(in);
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children go first, because File.delete removes only empty directories.
                deleteContents(file);
            }
            file.delete();
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                // Close errors are swallowed, so a finally block never replaces the method's
                // result with an exception.
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
