/*
 * Turns a comma-separated width string into per-size thumbnail widths. The first getThumbWidth
 * call parses the string into a cached list padded to three entries. LARGE, MEDIUM and SMALL then
 * read indexes 0, 1 and 2. A null size, or an absent or empty string, yields 0.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import oct.mama.dataType.PictureSize;

public class PictureThumbConfig {
    @SerializedName("thumbMaxWidth")
    private String thumbMaxWidth;

    private List<Integer> thumbMaxWidthList = new ArrayList<Integer>();


    public String getThumbMaxWidth() {
        return thumbMaxWidth;
    }

    public void setThumbMaxWidth(String thumbMaxWidth) {
        this.thumbMaxWidth = thumbMaxWidth;
    }

    public int getThumbWidth(PictureSize pictureSize) {
        int width = 0;

        // The list is built only once, on first use; a later setThumbMaxWidth does not rebuild it.
        if (thumbMaxWidthList.size() == 0 && thumbMaxWidth != null && !"".equals(thumbMaxWidth)) {

            // 将字符串切割成宽度配置字符串
            StringTokenizer commaToken = new StringTokenizer(thumbMaxWidth, ",");

            // StringTokenizer drops empty fields, so "800,,200" parses to [800,200] and pads to
            // [800,200,0]. MEDIUM then gets 200.
            while (commaToken.hasMoreTokens()) {
                String widthString = commaToken.nextToken();
                if (widthString != null && !"".equals(widthString)) {
                    // A token that is not a plain integer, including one with spaces, throws
                    // NumberFormatException.
                    thumbMaxWidthList.add(new Integer(widthString));
                } else {
                    thumbMaxWidthList.add(0);
                }
            }

            // 如果宽度配置不足三个值，则用0补齐
            int addMissLength = 3 - thumbMaxWidthList.size();
            for (int i = 1; i <= addMissLength; i++) {
                thumbMaxWidthList.add(0);
            }
        }

        if (pictureSize != null && !thumbMaxWidthList.isEmpty()) {
            // 取图片宽度
            switch (pictureSize) {
                case LARGE:
                    width = thumbMaxWidthList.get(0);
                    break;

                case MEDIUM:
                    width = thumbMaxWidthList.get(1);
                    break;

                case SMALL:
                    width = thumbMaxWidthList.get(2);
                    break;
            }
        }

        return width;
    }
}
