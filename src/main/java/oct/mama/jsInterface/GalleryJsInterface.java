/*
 * Lets JavaScript in a web view open the native Gallery activity for a list of pictures. It splits
 * a comma-separated string of picture access keys, finds where the selected key sits, and builds
 * small and large picture URLs for each key. The URLs and start index go into the intent as
 * extras.
 */
package oct.mama.jsInterface;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.StringTokenizer;

import oct.mama.activity.Gallery;
import oct.mama.dataType.PictureSize;
import oct.mama.model.GalleryItemModel;
import oct.mama.utils.PictureUtils;

public class GalleryJsInterface {

    public static final String GALLERY_WINDOW_OBJECT = "MMGallery";
    protected Activity context;

    public GalleryJsInterface(Activity context) {
        this.context = context;
    }

    @JavascriptInterface
    public void open(final String selectedPictureAccessKey, String pictureAccessKeyList) {

        // A null or blank list returns without starting anything.
        if (pictureAccessKeyList == null || "".equals(pictureAccessKeyList.trim()))
            return;

        ArrayList<String> pictureAccessKeyArrayList = new ArrayList<String>();

        // Empty tokens are skipped, so "a,,b" yields two keys; tokens are not trimmed, so " b"
        // keeps its space.
        StringTokenizer listTokenizer = new StringTokenizer(pictureAccessKeyList, ",");
        while (listTokenizer.hasMoreTokens()) {
            String accessKey = listTokenizer.nextToken();
            pictureAccessKeyArrayList.add(accessKey);
        }

        // Stays 0 when the selected key is null, blank or absent; indexOf takes the first
        // duplicate, so "b" in "a,b,c" gives 1.
        int selectedIndex = 0;
        if (selectedPictureAccessKey != null && !"".equals(selectedPictureAccessKey.trim())) {
            int selectedIndexInArrayList = pictureAccessKeyArrayList.indexOf(selectedPictureAccessKey);
            if (selectedIndexInArrayList >= 0) {
                selectedIndex = selectedIndexInArrayList;
            }
        }

        // A list such as "," passes the blank check but yields no keys, so nothing opens.
        if (pictureAccessKeyArrayList.size() > 0) {
            Intent intent = new Intent();
            intent.setClass(this.context, Gallery.class);
            intent.putExtra("index", selectedIndex);
            ArrayList<GalleryItemModel> galleryModels = new ArrayList<GalleryItemModel>();
            for (String pictureAccessKey : pictureAccessKeyArrayList) {
                GalleryItemModel galleryItemModel = new GalleryItemModel();
                galleryItemModel.setThumbUrl(PictureUtils.getPictureAccessUrl(pictureAccessKey, PictureSize.SMALL));
                galleryItemModel.setPictureUrl(PictureUtils.getPictureAccessUrl(pictureAccessKey, PictureSize.LARGE));

                galleryModels.add(galleryItemModel);
            }
            intent.putParcelableArrayListExtra("image_models", galleryModels);
            context.startActivity(intent);
        }
    }
}
