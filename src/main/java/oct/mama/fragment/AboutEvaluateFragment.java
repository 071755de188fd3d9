/*
 * Shows the details of an evaluation. The result arrives as a JSON string under "evaluate_result"
 * in the fragment arguments and is parsed with Gson on lazy load. It is then spread over the
 * layout's sections: products, theme, location, tips, brand story and members. Each section binder
 * either fills that section's title and parent container or hides the whole section when its data
 * is null or empty. The evaluation type in the result's information model picks some titles and
 * decides which sections appear. The member adapter created during binding is detached when the
 * view is destroyed.
 */
package oct.mama.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import oct.mama.R;
import oct.mama.adapter.EvaluateDetailMemberAdapter;
import oct.mama.apiResult.EvaluateDetailsResult;
import oct.mama.connect.JsonParserFactory;
import oct.mama.dataType.EvaluateType;
import oct.mama.model.EvaluateMembersModel;
import oct.mama.model.EvaluateProductsModel;
import oct.mama.model.H5StructContentModel;
import oct.mama.utils.TextUtils;
import oct.mama.utils.UIUtils;
import oct.mama.view.EmptyView;
import oct.mama.view.TryUseProduct;
import oct.mama.widget.RecyclerDivider;

public class AboutEvaluateFragment extends BaseFragment {
    /**
     * The scroll container, always switched opposite to mEmptyView: showEmptyView hides it, and a
     * successful bindData shows it.
     */
    private View mContentView;
    private EmptyView mEmptyView;

    /**
     * Parsed once per lazy load and read by every binder, including the title choices in bindTheme
     * and bindTips.
     */
    private EvaluateDetailsResult mResultData;
    private EvaluateDetailMemberAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_evaluate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContentView = view.findViewById(R.id.scroll);
        mEmptyView = (EmptyView) view.findViewById(R.id.empty_view);

        // Set here, before any lazy load, so the empty view already carries its message whenever
        // showEmptyView runs.
        mEmptyView.setText(R.string.no_wonderful_content_in_about);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();

        // Any bundle that exists is parsed and bound; only a missing bundle leads to the empty
        // view.
        if (getArguments() != null) {
            String json = getArguments().getString("evaluate_result");
            mResultData = JsonParserFactory.getGson().fromJson(json, EvaluateDetailsResult.class);
            bindData();
        } else {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);
    }

    private void bindData() {
        // getView() is null once the view is gone; then nothing is bound and both visibilities
        // stay as they were.
        View root = getView();
        if (root != null) {
            bindProduct(root.findViewById(R.id.product), mResultData.getEvaluateProductsModels());
            bindTheme(root.findViewById(R.id.theme), mResultData.getEvaluateInformationModel().getEvaluateSubject());

            //如果是线下体验
            if (mResultData.getEvaluateInformationModel().getEvaluateType() == EvaluateType.OFFLINE) {
                bindLocation(root.findViewById(R.id.location), mResultData.getEvaluateInformationModel().getEvaluatePlace(), true);
            } else {
                bindLocation(root.findViewById(R.id.location), "", false);
            }
            bindTips(root.findViewById(R.id.tips), mResultData.getEvaluateInformationModel().getTips());
            bindStory(root.findViewById(R.id.story), mResultData.getEvaluateInformationModel().getBrandContentModels());
            bindMember(root.findViewById(R.id.member_container), mResultData.getEvaluateMembers());

            //新品发布时隐藏标签描述
            if (mResultData.getEvaluateInformationModel().getEvaluateType() == EvaluateType.PRODUCT_LAUNCH) {
                (root.findViewById(R.id.label)).setVisibility(View.GONE);
            }

            // Switched only after every section has been bound or hidden.
            mContentView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one TryUseProduct per model, in list order, with both prices formatted by
     * TextUtils.getFormatPrice. SHOW_DIVIDER_MIDDLE draws dividers only between children, so three
     * products get two dividers.
     */
    private void bindProduct(View root, List<EvaluateProductsModel> models) {
        if (models != null && !models.isEmpty()) {
            TextView title = (TextView) root.findViewById(R.id.title);
            title.setText(R.string.edit_activity_item_product);
            LinearLayout parent = (LinearLayout) root.findViewById(R.id.parent);
            for (int i = 0; i < models.size(); i++) {
                EvaluateProductsModel model = models.get(i);
                TryUseProduct newProduct = new TryUseProduct(parent.getContext());
                newProduct.setTitleText(model.getProductEvaluateName());
                newProduct.setImg(model.getPictureUuid());
                newProduct.setNewPrice(TextUtils.getFormatPrice(model.getPrice()));
                newProduct.setOldPrice(TextUtils.getFormatPrice(model.getMarketPrice()));
                newProduct.setProductId(model.getProductId());
                parent.addView(newProduct);
            }
            parent.setDividerDrawable(ContextCompat.getDrawable(parent.getContext(), R.drawable.divider_vertical_white));
            parent.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } else {
            root.setVisibility(View.GONE);
        }
    }

    /**
     * A product launch uses the brand-launch theme title and all other types use the generic theme
     * title. The structured content is rendered into the parent by
     * TextUtils.addViewFromStructModel.
     */
    private void bindTheme(View root, List<H5StructContentModel> models) {
        if (models != null && models.size() != 0) {
            TextView title = (TextView) root.findViewById(R.id.title);
            if (mResultData.getEvaluateInformationModel().getEvaluateType() == EvaluateType.PRODUCT_LAUNCH) {
                title.setText(R.string.about_brand_launch_theme);
            } else {
                title.setText(R.string.edit_activity_item_theme);
            }
            LinearLayout parent = (LinearLayout) root.findViewById(R.id.parent);
            TextUtils.addViewFromStructModel(parent, models);
        } else {
            root.setVisibility(View.GONE);
        }
    }

    private void bindLocation(View root, String location, boolean visible) {
        // Both the flag and non-empty text are required. android.text.TextUtils.isEmpty treats
        // null as empty, so an offline evaluation with a null or blank place also hides the
        // section.
        if (visible && !android.text.TextUtils.isEmpty(location)) {
            TextView title = (TextView) root.findViewById(R.id.title);
            title.setText(R.string.about_product_location);
            LinearLayout parent = (LinearLayout) root.findViewById(R.id.parent);
            TextView textView = new TextView(root.getContext());
            textView.setText(location);
            parent.addView(textView);
        } else {
            root.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as bindTheme: a product launch gets the launch title and other types the
     * material-change title.
     */
    private void bindTips(View root, List<H5StructContentModel> models) {
        if (models != null && !models.isEmpty()) {
            TextView title = (TextView) root.findViewById(R.id.title);
            if (mResultData.getEvaluateInformationModel().getEvaluateType() == EvaluateType.PRODUCT_LAUNCH) {
                title.setText(R.string.about_product_launch);
            } else {
                title.setText(R.string.about_material_change);
            }
            LinearLayout parent = (LinearLayout) root.findViewById(R.id.parent);
            TextUtils.addViewFromStructModel(parent, models);
        } else {
            root.setVisibility(View.GONE);
        }
    }

    /**
     * The title is fixed for every type; an empty or null list hides the section.
     */
    private void bindStory(View root, List<H5StructContentModel> models) {
        if (models != null && !models.isEmpty()) {
            TextView title = (TextView) root.findViewById(R.id.title);
            title.setText(R.string.brand_story);
            LinearLayout parent = (LinearLayout) root.findViewById(R.id.parent);
            TextUtils.addViewFromStructModel(parent, models);
        } else {
            root.setVisibility(View.GONE);
        }
    }

    private void bindMember(View root, List<EvaluateMembersModel> models) {
        if (models != null && !models.isEmpty()) {
            TextView title = (TextView) root.findViewById(R.id.members_title);
            // The member count fills the format string; for example, three members put 3 into the
            // title.
            title.setText(String.format(getContext().getString(R.string.evaluate_members_title), models.size()));
            RecyclerView mRecyclerView = (RecyclerView) root.findViewById(R.id.members);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            RecyclerDivider divider = new RecyclerDivider();
            divider.setColor(ContextCompat.getColor(getContext(), R.color.divide_line));
            // UIUtils.dip2px turns half a dp into pixels, giving a hairline between member rows.
            divider.setSize(UIUtils.dip2px(0.5f));
            mRecyclerView.addItemDecoration(divider);
            // Kept in a field so that onDestroyView can detach it; a later binding reassigns the
            // field to a new adapter.
            mAdapter = new EvaluateDetailMemberAdapter();
            mAdapter.addAll(models);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            root.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mAdapter stays null when the member list was empty or binding never ran, so it is
        // checked before detaching.
        if (mAdapter != null) {
            mAdapter.onDetach();
        }
    }
}
