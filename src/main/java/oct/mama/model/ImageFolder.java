package oct.mama.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture folder of the photo picker: its path and the pictures found in it.
 */
public class ImageFolder {
    private String folderPath;
    private List<String> imagePaths;

    public ImageFolder(String folderPath) {
        this.folderPath = folderPath;
        // The list starts empty and is never null. getImagePaths returns this same list, so
        // callers fill it directly and the count follows.
        imagePaths = new ArrayList<>();
    }

    public String getFolderPath() {
        return folderPath;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public int getImageCount() {
        return imagePaths.size();
    }
}
