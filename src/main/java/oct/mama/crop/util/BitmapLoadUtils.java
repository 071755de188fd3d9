package oct.mama.crop.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers of the image editing screens.
 */
public class BitmapLoadUtils {

    /**
     * Closes quietly; null is allowed.
     */
    public static void close(Closeable c) {
        if (c != null) {
            try {
                // Only IOException is swallowed. Runtime exceptions from close still propagate.
                c.close();
            } catch (IOException e) {
                // nothing to do once the data is written or abandoned
            }
        }
    }
}
