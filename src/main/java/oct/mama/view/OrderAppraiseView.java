/*
 * Shows one ordered product for review: its picture, its name and a formatted price and count.
 * Below these sit a text box and a four-column grid of images managed by
 * ImageUploadRecyclerAdapter. The host calls setModel to fill the view, then reads back the typed
 * text, the model and the uploaded picture UUIDs through the getters.
 */
package oct.mama.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import oct.mama.R;
import oct.mama.adapter.ImageUploadRecyclerAdapter;
import oct.mama.dataType.PictureSize;
import oct.mama.model.OrderRemainProductModel;
import oct.mama.utils.PictureUtils;

/**
 * OrderAppraiseView is the part of order appraise activity which describes one product in app user's order
 */
public class OrderAppraiseView extends LinearLayout {
    private OrderRemainProductModel mModel;

    private ImageView mGoodsAvatar;
    private TextView mGoodsName;
    private TextView mGoodsValue;
    private EditText mContent;
    private RecyclerView mPictures;
    private ImageUploadRecyclerAdapter mUploadRecyclerAdapter;

    public OrderAppraiseView(Context context) {
        this(context, null);
    }

    public OrderAppraiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be an Activity, since the adapter is built from it by cast.
     */
    public OrderAppraiseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.view_order_appraise, this);
        mGoodsAvatar = (ImageView) findViewById(R.id.one_product_appraise_avatar);
        mGoodsName = (TextView) findViewById(R.id.one_product_appraise_name);
        mGoodsValue = (TextView) findViewById(R.id.one_product_appraise_value);
        mContent = (EditText) findViewById(R.id.one_product_appraise_content);
        mPictures = (RecyclerView) findViewById(R.id.one_product_appraise_pictures);
        mUploadRecyclerAdapter = new ImageUploadRecyclerAdapter((Activity) getContext());
        mPictures.setAdapter(mUploadRecyclerAdapter);
        mPictures.setLayoutManager(new GridLayoutManager(getContext(), 4));
    }

    public void setModel(OrderRemainProductModel model) {
        mModel = model;
        // The thumbnail loads asynchronously through the shared ImageLoader, using the MINI size
        // URL for the product's picture UUID.
        ImageLoader.getInstance().displayImage(PictureUtils.getPictureAccessUrl(model.getProductPictureUuid(), PictureSize.MINI), mGoodsAvatar);
        mGoodsName.setText(model.getProductName());
        // order_appraise_goods_value must take price then count as its two format arguments, in
        // that order.
        mGoodsValue.setText(String.format(getContext().getString(R.string.order_appraise_goods_value), model.getProductPrice(), model.getProductCount()));
    }

    /**
     * Returns the current typed text, possibly empty.
     */
    public String getContent() {
        return mContent.getText().toString();
    }

    public OrderRemainProductModel getModel() {
        return mModel;
    }

    /**
     * Delegates to the adapter, so the result reflects its state at call time.
     */
    public List<String> getPictures() {
        return mUploadRecyclerAdapter.getUploadedUUid();
    }

    public ImageUploadRecyclerAdapter getUploadRecyclerAdapter() {
        return mUploadRecyclerAdapter;
    }
}
