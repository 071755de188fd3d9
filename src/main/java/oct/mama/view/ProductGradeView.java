/*
 * Shows two side-by-side columns, each with a title and three rows of tag name, bar image and
 * percent text, filled from an EvaluateTagModel. Both constructors run init, which inflates the
 * layout and caches every child view, so the setters always find their fields filled. setLeftData
 * and setRightData each read the first three tag models, size each bar from its percent string and
 * show that string beside it. A null tag list hides the column instead. getItemVisible lets a
 * caller check afterwards whether both columns ended up hidden.
 */
package oct.mama.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import oct.mama.R;
import oct.mama.model.EvaluateTagModel;
import oct.mama.utils.UIUtils;

public class ProductGradeView extends LinearLayout {

    public ProductGradeView(Context context) {
        this(context, null);
    }

    public ProductGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Column containers. They are set INVISIBLE rather than GONE, so a hidden column still keeps
     * its space, and getItemVisible reads their state back.
     */
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    private TextView leftTitle;
    private TextView leftOneText;
    private TextView leftTwoText;
    private TextView leftThreeText;

    /**
     * Bar images whose layout width is rewritten from the percent value; their drawable is never
     * changed here.
     */
    private ImageView leftOneProgress;
    private ImageView leftTwoProgress;
    private ImageView leftThreeProgress;

    private TextView leftRangeOne;
    private TextView leftRangeTwo;
    private TextView leftRangeThree;

    private TextView rightTitle;
    private TextView rightOneText;
    private TextView rightTwoText;
    private TextView rightThreeText;

    private ImageView rightOneProgress;
    private ImageView rightTwoProgress;
    private ImageView rightThreeProgress;

    private TextView rightRangeOne;
    private TextView rightRangeTwo;
    private TextView rightRangeThree;


    /**
     * Inflates into this view itself, so the lookups below search the newly added children. Each
     * cached view must exist in that layout, because the setters use the fields without null
     * checks.
     */
    private void init(Context context) {
        inflate(context, R.layout.layout_product_comment_grade_detail, this);
        setOrientation(VERTICAL);

        leftLayout = (LinearLayout) this.findViewById(R.id.left_layout);
        rightLayout = (LinearLayout) this.findViewById(R.id.right_layout);
        leftTitle = (TextView) this.findViewById(R.id.product_left_title_text);
        leftOneText = (TextView) this.findViewById(R.id.product_left_one_text);
        leftTwoText = (TextView) this.findViewById(R.id.product_left_two_text);
        leftThreeText = (TextView) this.findViewById(R.id.product_left_three_text);

        leftOneProgress = (ImageView) this.findViewById(R.id.product_left_one_progress);
        leftTwoProgress = (ImageView) this.findViewById(R.id.product_left_two_progress);
        leftThreeProgress = (ImageView) this.findViewById(R.id.product_left_three_progress);

        leftRangeOne = (TextView) this.findViewById(R.id.product_left_one_range_text);
        leftRangeTwo = (TextView) this.findViewById(R.id.product_left_two_range_text);
        leftRangeThree = (TextView) this.findViewById(R.id.product_left_three_range_text);

        rightTitle = (TextView)this.findViewById(R.id.product_right_title_text);
        rightOneText = (TextView)this.findViewById(R.id.product_right_one_text);
        rightTwoText = (TextView)this.findViewById(R.id.product_right_two_text);
        rightThreeText = (TextView)this.findViewById(R.id.product_right_three_text);

        rightOneProgress = (ImageView)this.findViewById(R.id.product_right_one_progress);
        rightTwoProgress=(ImageView)this.findViewById(R.id.product_right_two_progress);
        rightThreeProgress=(ImageView)this.findViewById(R.id.product_right_three_progress);

        rightRangeOne = (TextView)this.findViewById(R.id.product_right_one_range_text);
        rightRangeTwo = (TextView)this.findViewById(R.id.product_right_two_range_text);
        rightRangeThree = (TextView)this.findViewById(R.id.product_right_three_range_text);
    }


    /**
     * A null model leaves every view as it was. The title is set even when the tag list is null,
     * unlike setRightData. A non-null list is read at indices 0, 1 and 2 without a size check, so
     * it must hold at least three entries, or get throws IndexOutOfBoundsException.
     */
    public void setLeftData(EvaluateTagModel model){
        if(model != null){
            leftTitle.setText(String.format(" · %s",model.getTagClassName()));
            if(model.getTagModels() == null){
                leftLayout.setVisibility(INVISIBLE);
            } else {
                leftLayout.setVisibility(VISIBLE);
                leftOneText.setText(model.getTagModels().get(0).getName());
                //设置一级 项的进度
                String progressOne = model.getTagModels().get(0).getPercent();
                // A null percent shows the no-data string and leaves the bar at whatever width it
                // already had, including a width set by an earlier call.
                if (progressOne == null) {
                    leftRangeOne.setText(R.string.no_data);
                } else {
                    // The percent string is expected to end in one unit character. For "85%" the
                    // last character is dropped, " 85" would be trimmed to "85" and parsed to 85,
                    // and UIUtils.dip2px(85) becomes the bar's pixel width. An empty string makes
                    // substring throw, and a non-numeric body throws NumberFormatException.
                    int widthOne = Integer.parseInt(progressOne.substring(0, progressOne.length() - 1).trim());
                    ViewGroup.LayoutParams layoutParamsOne = leftOneProgress.getLayoutParams();
                    layoutParamsOne.width = UIUtils.dip2px(widthOne);
                    // setLayoutParams requests a new layout, so the changed width takes effect on
                    // screen.
                    leftOneProgress.setLayoutParams(layoutParamsOne);
                    leftRangeOne.setText(progressOne);
                }
                //设置二级 项的进度
                leftTwoText.setText(model.getTagModels().get(1).getName());
                String progressTwo = model.getTagModels().get(1).getPercent();
                if (progressTwo == null){
                    leftRangeTwo.setText(R.string.no_data);
                }else{
                    // Same parsing and sizing as the first row.
                    int widthTwo = Integer.parseInt(progressTwo.substring(0, progressTwo.length() - 1).trim());
                    ViewGroup.LayoutParams layoutParamsTwo = leftTwoProgress.getLayoutParams();
                    layoutParamsTwo.width = UIUtils.dip2px(widthTwo);
                    leftTwoProgress.setLayoutParams(layoutParamsTwo);
                    leftRangeTwo.setText(progressTwo);}
                //设置三级 项的进度
                leftThreeText.setText(model.getTagModels().get(2).getName());
                String progressThree = model.getTagModels().get(2).getPercent();
                if(progressThree == null){
                    leftRangeThree.setText(R.string.no_data);
                }else{
                    int widthThree = Integer.parseInt(progressThree.substring(0, progressThree.length() - 1).trim());
                    ViewGroup.LayoutParams layoutParamsThree = leftThreeProgress.getLayoutParams();
                    layoutParamsThree.width = UIUtils.dip2px(widthThree);
                    leftThreeProgress.setLayoutParams(layoutParamsThree);
                    leftRangeThree.setText(progressThree);
                }

            }
        }
    }

    /**
     * Mirrors setLeftData for the right column, with the same three-entry requirement and percent
     * format. Here the title is only set inside the branch with a tag list, so a null list leaves
     * the previous title in place.
     */
    public void setRightData(EvaluateTagModel model){
        if(model != null){
            if(model.getTagModels() == null){
                rightLayout.setVisibility(INVISIBLE);
            }else{
                rightLayout.setVisibility(VISIBLE);
            rightTitle.setText(String.format(" · %s",model.getTagClassName()));
            rightOneText.setText(model.getTagModels().get(0).getName());
                //设置一级 项的进度
                String progressOne = model.getTagModels().get(0).getPercent();
                if (progressOne == null) {
                    rightRangeOne.setText(R.string.no_data);
                } else {
                    int widthOne = Integer.parseInt(progressOne.substring(0, progressOne.length() - 1).trim());
                    ViewGroup.LayoutParams layoutParamsOne = rightOneProgress.getLayoutParams();
                    layoutParamsOne.width = UIUtils.dip2px(widthOne);
                    rightOneProgress.setLayoutParams(layoutParamsOne);
                    rightRangeOne.setText(progressOne);
                }
                //设置二级 项的进度
            rightTwoText.setText(model.getTagModels().get(1).getName());
            String progressTwo = model.getTagModels().get(1).getPercent();
            if (progressTwo == null){
                rightRangeTwo.setText(R.string.no_data);
            }else{
                int widthTwo = Integer.parseInt(progressTwo.substring(0, progressTwo.length() - 1).trim());
                ViewGroup.LayoutParams layoutParamsTwo = rightTwoProgress.getLayoutParams();
                layoutParamsTwo.width = UIUtils.dip2px(widthTwo);
                rightTwoProgress.setLayoutParams(layoutParamsTwo);
                rightRangeTwo.setText(progressTwo);
            }
                //设置三级 项的进度
            rightThreeText.setText(model.getTagModels().get(2).getName());
            String progressThree = model.getTagModels().get(2).getPercent();
            if(progressThree == null){
                rightRangeThree.setText(R.string.no_data);
            }else{
                int widthThree = Integer.parseInt(progressThree.substring(0, progressThree.length() - 1).trim());
                ViewGroup.LayoutParams layoutParamsThree = rightThreeProgress.getLayoutParams();
                layoutParamsThree.width = UIUtils.dip2px(widthThree);
                rightThreeProgress.setLayoutParams(layoutParamsThree);
                rightRangeThree.setText(progressThree);
            }
        }
        }
    }

    /**
     * Uses INVISIBLE, not GONE, so the right column still takes up its width; INVISIBLE is also
     * the state getItemVisible checks for.
     */
    public void setRightLayoutGone(){
        rightLayout.setVisibility(INVISIBLE);
    }

    /**
     * Returns true only when both columns are INVISIBLE, either because neither setter got a tag
     * list or because setRightLayoutGone hid the right side; true means no column is showing.
     */
    public boolean getItemVisible(){
        if(leftLayout.getVisibility() == INVISIBLE && rightLayout.getVisibility() == INVISIBLE){
            return true;
        }else{
            return false;
        }

    }

    /**
     * GONE removes the divider from layout entirely, so unlike the columns it gives up its space.
     */
    public void setBottomLineGone(){
        findViewById(R.id.bottom_line).setVisibility(GONE);
    }

}
