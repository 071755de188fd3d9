/*
 * Fills one static list of titled colour filters the first time the class is used, in the order
 * shown below. Each filter is a ColorMatrix paired with a title string. Each model can also carry
 * a sample bitmap, which clearBitmapCache drops while the filters themselves stay in the list.
 */
package oct.mama.utils;

import android.content.Context;
import android.graphics.ColorMatrix;

import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.globalVar.MyApplication;
import oct.mama.model.ImageFilterModel;

/**
 * The colour filters offered by ImageFilterActivity, in list order.
 */
public class ImageFilterUtils {

    public static List<ImageFilterModel> models = new ArrayList<ImageFilterModel>();

    static {
        // Titles are read through the application context, so the application must be set up
        // before this class is first touched.
        Context context = MyApplication.getMyApplicationContext();

        // An identity ColorMatrix leaves every pixel unchanged.
        models.add(model(context, R.string.util_filter_original, new ColorMatrix()));

        ColorMatrix gray = new ColorMatrix();
        // Saturation 0 reduces each pixel to its luminance, which gives grey.
        gray.setSaturation(0);
        models.add(model(context, R.string.util_filter_gray, gray));

        // Each row of the 4x5 array gives one output channel (red, green, blue, alpha) as a
        // weighted sum of the input R, G, B and A, with the last column added as an offset on the
        // 0 to 255 scale; the last row keeps alpha as it is.
        models.add(model(context, R.string.util_filter_vintage, new ColorMatrix(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0})));

        // For example, red becomes 1.1·R + 20, so an input red of 100 turns into 130, while blue
        // is scaled to 0.85·B.
        models.add(model(context, R.string.util_filter_warm, new ColorMatrix(new float[]{
                1.1f, 0, 0, 0, 20,
                0, 1.0f, 0, 0, 10,
                0, 0, 0.85f, 0, 0,
                0, 0, 0, 1, 0})));

        models.add(model(context, R.string.util_filter_cool, new ColorMatrix(new float[]{
                0.9f, 0, 0, 0, 0,
                0, 1.0f, 0, 0, 5,
                0, 0, 1.15f, 0, 20,
                0, 0, 0, 1, 0})));

        ColorMatrix vivid = new ColorMatrix();
        // A saturation above 1 pushes colours further away from grey.
        vivid.setSaturation(1.5f);
        models.add(model(context, R.string.util_filter_vivid, vivid));

        // Every colour channel is scaled by 1.2 and then raised by 15, so an input of 200 gives
        // 255, the top of the range.
        models.add(model(context, R.string.util_filter_bright, new ColorMatrix(new float[]{
                1.2f, 0, 0, 0, 15,
                0, 1.2f, 0, 0, 15,
                0, 0, 1.2f, 0, 15,
                0, 0, 0, 1, 0})));
    }

    private static ImageFilterModel model(Context context, int titleId, ColorMatrix matrix) {
        ImageFilterModel model = new ImageFilterModel();
        model.setTitle(context.getString(titleId));
        model.setMatrix(matrix);
        return model;
    }

    /**
     * Drops the sample thumbnails once the filter screen is gone.
     */
    public static void clearBitmapCache() {
        // Only the bitmaps are released; the list and its matrices stay in place.
        for (ImageFilterModel model : models) {
            model.setBitmap(null);
        }
    }
}
