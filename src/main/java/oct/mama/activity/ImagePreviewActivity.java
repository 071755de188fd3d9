/*
 * Pages through a list of media items and lets the user tick which ones are selected, showing the
 * selection count in a badge. The full list, the current selection and a start index come in
 * through the intent; the selection list is changed in place by the checkbox and handed back under
 * "IM_MULTI_MEDIA". The complete button returns it with RESULT_OK, while both back paths return it
 * with RESULT_CANCELED so the caller still receives any changes.
 */
package oct.mama.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

import oct.mama.R;
import oct.mama.adapter.PreviewPagerAdapter;
import oct.mama.model.CustomIMMedia;
import oct.mama.utils.ToastUtil;
import oct.mama.view.BadgeNumberView;

public class ImagePreviewActivity extends BaseMamaActivity implements OnPageChangeListener,
        CompoundButton.OnCheckedChangeListener{

    private static final String POSITION = "position";
    private static final String ALL_LIST = "all_list";
    private static final String SELECTED_LIST = "selected_list";

    private ViewPager mViewPager;
    private BadgeNumberView mNumberView;
    private CheckBox mCheckBox;

    private ArrayList<CustomIMMedia> mAll;
    private ArrayList<CustomIMMedia> mSelected;

    /**
     * @param all 全部的数据
     * @param selected 选择的数据
     * @param startPosition 开始的position
     * */
    public static Intent getIntent(Context context,ArrayList<CustomIMMedia> selected,
                                   ArrayList<CustomIMMedia> all,int startPosition){
        Intent intent = new Intent(context,ImagePreviewActivity.class);
        intent.putParcelableArrayListExtra(SELECTED_LIST,selected);
        intent.putParcelableArrayListExtra(ALL_LIST,all);
        intent.putExtra(POSITION,startPosition);
        return intent;
    }

    @Override
    protected boolean isUseCustomTitle() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_image_preview);
        initToolBar();
        mViewPager = (ViewPager) findViewById(R.id.image_preview_view_pager);
        mViewPager.addOnPageChangeListener(this);
        mNumberView= (BadgeNumberView) findViewById(R.id.image_preview_badge_view);
        mCheckBox = (CheckBox) findViewById(R.id.image_preview_check_box);
        mCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.mm_selector_preview);
        setRightTextView(R.string.mm_public_element_complete);
        mAll = getIntent().getParcelableArrayListExtra(ALL_LIST);
        mSelected = getIntent().getParcelableArrayListExtra(SELECTED_LIST);
        int position = getIntent().getIntExtra(POSITION,0);
        mViewPager.setAdapter(new PreviewPagerAdapter(getSupportFragmentManager(),mAll,position));
        mViewPager.setCurrentItem(position);
        // The checkbox starts checked only if the starting item is already in the selection.
        mCheckBox.setChecked(mSelected.contains(mAll.get(position)));
        mNumberView.setNumberText(mSelected.size());
    }

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        Intent intent= new Intent();
        // Completing with nothing ticked selects the item on screen, so the result is never empty.
        if(mSelected.isEmpty()){
            mSelected.add(mAll.get(mViewPager.getCurrentItem()));
        }
        intent.putParcelableArrayListExtra("IM_MULTI_MEDIA", mSelected);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent= new Intent();
        intent.putParcelableArrayListExtra("IM_MULTI_MEDIA", mSelected);
        setResult(Activity.RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    @Override
    protected boolean onBackClicked() {
        Intent intent= new Intent();
        intent.putParcelableArrayListExtra("IM_MULTI_MEDIA", mSelected);
        setResult(Activity.RESULT_CANCELED, intent);
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        CustomIMMedia customIMMedia = mAll.get(position);
        mCheckBox.setChecked(mSelected.contains(customIMMedia));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final CustomIMMedia customIMMedia = mAll.get(mViewPager.getCurrentItem());
        if (isChecked) {
            if (mSelected.contains(customIMMedia)) {
                return;
            }
            // An item with a picture URL is refused once eight entries are selected; the listener
            // is detached while unchecking so this method does not run again for the reverted box.
            if (!TextUtils.isEmpty(customIMMedia.getPictureUrl()) && mSelected.size() >= 8) {
                ToastUtil.getInstance().showToast(R.string.mm_select_too_much_img);
                buttonView.setOnCheckedChangeListener(null);
                buttonView.setChecked(false);
                buttonView.setOnCheckedChangeListener(ImagePreviewActivity.this);
                return;
            }

            // A local video replaces any existing selection, so after adding it the selection
            // holds just that video.
            if (!TextUtils.isEmpty(customIMMedia.getLocalVideoPath()) && mSelected.size() >= 1) {
                mSelected.clear();
            }

            mSelected.add(customIMMedia);
        } else {
            mSelected.remove(customIMMedia);
        }
        // The badge is refreshed after every add or remove so it always shows mSelected.size().
        mNumberView.setNumberText(mSelected.size());
    }

}
