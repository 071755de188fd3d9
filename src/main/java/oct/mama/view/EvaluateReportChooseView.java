/*
 * A row that shows one evaluation category's name with three radio choices, labelled from the
 * option model's first three tags. Checking a radio records the matching tag. getChoosePoint then
 * pairs that tag with the category code in a two-key map. setData must run before the user can
 * check a radio, because the listener reads optionModel.
 */
package oct.mama.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.HashMap;

import oct.mama.R;
import oct.mama.model.EvaluateOptionModel;
import oct.mama.utils.UIUtils;

public class EvaluateReportChooseView extends LinearLayout {
    private TextView mTypeTextView;
    private RadioGroup mChooseGroup;
    RadioButton mGoodBtn;
    RadioButton mMediumBtn;
    private RadioButton mLowBtn;
    EvaluateOptionModel optionModel;

    /**
     * Null until a radio is checked; getChoosePoint treats null or empty as "nothing chosen".
     */
    String chooseTag = null;

    public EvaluateReportChooseView(Context context) {
        this(context, null);
    }

    public EvaluateReportChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluateReportChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_evaluate_report_choose_item, this);
        int padding = UIUtils.dip2px(15);
        setPadding(padding, padding, padding, padding);
        mTypeTextView = (TextView) findViewById(R.id.choose_type);
        mChooseGroup = (RadioGroup) findViewById(R.id.choose_point);
        mGoodBtn = (RadioButton) findViewById(R.id.choose_good);
        mMediumBtn = (RadioButton) findViewById(R.id.choose_medium);
        mLowBtn = (RadioButton) findViewById(R.id.choose_low);
        mChooseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int choose) {
                // Indexes 0, 1 and 2 mirror the label order set in setData. Any checked id other
                // than the first two buttons falls through to the third tag.
                if (choose == mGoodBtn.getId()) {
                    //优
                    chooseTag = optionModel.getTags().get(0);
                } else if (choose == mMediumBtn.getId()) {
                    //良
                    chooseTag = optionModel.getTags().get(1);
                } else {
                    //差
                    chooseTag = optionModel.getTags().get(2);
                }
            }
        });
    }

    /**
     * Assumes the tag list has at least three entries, because indexes 0 to 2 are read directly.
     * Replacing the model does not clear an earlier chooseTag.
     */
    public void setData(EvaluateOptionModel info) {
        this.optionModel = info;
        // Appends a colon to the category name: a class name "Math" shows as "Math:".
        mTypeTextView.setText(String.format("%s:", info.getClassName()));
        mGoodBtn.setText(info.getTags().get(0));
        mMediumBtn.setText(info.getTags().get(1));
        mLowBtn.setText(info.getTags().get(2));
    }

    /**
     * Returns null when no choice was made. Otherwise it returns a new map with keys class_code
     * and tag_name, so callers must null-check before merging it into a request.
     */
    public HashMap<String, String> getChoosePoint() {
        HashMap<String, String> result = null;
        if (!TextUtils.isEmpty(chooseTag)) {
            result = new HashMap<>();
            result.put("class_code", optionModel.getClassCode());
            result.put("tag_name", chooseTag);
        }

        return result;
    }
}
