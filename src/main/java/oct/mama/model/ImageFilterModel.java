package oct.mama.model;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/**
 * One filter of the image filter list: its title, colour matrix and sample bitmap.
 */
public class ImageFilterModel {

    private String title;

    /**
     * The setters store the references they are given, so later changes to that ColorMatrix or
     * Bitmap show here.
     */
    private ColorMatrix matrix;

    private Bitmap bitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ColorMatrix getMatrix() {
        return matrix;
    }

    public void setMatrix(ColorMatrix matrix) {
        this.matrix = matrix;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
