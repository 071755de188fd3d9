/*
 * A vertical list that lays out evaluation tags two per row, one ProductGradeView per row.
 */
package oct.mama.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

import oct.mama.model.EvaluateTagModel;

public class ProductEvaluateView extends LinearLayout {

    public ProductEvaluateView(Context context) {
        this(context, null);
    }

    public ProductEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Rows are appended to existing children; nothing is removed first. Row count is ceil(n/2):
     * e.g. 5 models give 5/2 + 5%2 = 3 rows, the last holding one model with its right side
     * hidden.
     */
    public void setData(List<EvaluateTagModel> models) {
        int index = 0;
        // 每行两项
        for (int i = 0; i < models.size() / 2 + models.size() % 2; i++) {
            ProductGradeView gradeView = new ProductGradeView(getContext());
            // A null entry is not placed and does not advance index.
            if (index < models.size() && models.get(index) != null) {
                gradeView.setLeftData(models.get(index));
                index++;
            }

            if (index < models.size() && models.get(index) != null) {
                gradeView.setRightData(models.get(index));
                index++;
            } else {
                gradeView.setRightLayoutGone();
            }

            if (gradeView.getItemVisible()) {
                gradeView.setVisibility(GONE);
            } else {
                gradeView.setVisibility(VISIBLE);
            }

            // Only the final row, index rows-1, loses its bottom line.
            if(i == (models.size() / 2 + models.size() % 2 - 1)){
                //最后一条隐藏底线
                gradeView.setBottomLineGone();
            }

            addView(gradeView);
        }
    }
}
