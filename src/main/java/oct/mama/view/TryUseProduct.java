/*
 * A card for one trial or evaluation product, showing an image, a title, a current price and a
 * struck-through old price. Callers fill it through setters. The two old-price setters also decide
 * whether the evaluate label shows, so whichever of them was called last wins. A tap opens the
 * product's detail page only when a nonzero product id has been set.
 */
package oct.mama.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.dataType.PictureSize;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.UIUtils;

public class TryUseProduct extends RelativeLayout implements View.OnClickListener {
    private SimpleDraweeView img;
    private TextView title;
    private TextView newPrice;
    private TextView oldPrice;
    private TextView evaluateBtn;

    private int productId;//点击时跳转的商品详情id，为0时不跳转

    public TryUseProduct(Context context) {
        this(context, null);
    }

    public TryUseProduct(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.hot_product_sub_item_1, this);
        img = (SimpleDraweeView) findViewById(R.id.img_product_1);
        title = (TextView) findViewById(R.id.txt1_product_1);
        newPrice = (TextView) findViewById(R.id.product_new_price_1);
        oldPrice = (TextView) findViewById(R.id.product_old_price_1);
        evaluateBtn = (TextView) findViewById(R.id.can_evaluate_text);
        // The background and padding are applied after inflation, and the padding is the same on
        // all four sides.
        this.setBackgroundResource(R.drawable.container_trans_white_bg);
        int padding = UIUtils.dip2px(5);
        this.setPadding(padding, padding, padding, padding);
        this.setOnClickListener(this);
    }


    public void setImg(String img_uuid) {
        // A null uuid leaves whatever image was shown before in place.
        if (img_uuid != null)
            this.img.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(img_uuid, PictureSize.MINI)));
    }

    public void setTitleText(String s) {
        title.setText(s);
    }

    public void setNewPrice(SpannableStringBuilder spannableStringBuilder) {
        newPrice.setText(spannableStringBuilder);
    }

    /**
     * 适用 旧价格有横线 新的使用代金券价格
     * 不适用 我要参加表格
     */
    public void setNewPrice(String nPrice) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getResources().getString(R.string.market_price));
        // start marks the end of the market-price label, so the colour span skips the label. For
        // price "9.90", the coloured range is "¥9.90 " followed by the voucher text. The builder's
        // length is read after the voucher text is appended, so the range reaches the end.
        int start = ssb.length();
        ssb.append("¥").append(nPrice).append(" ");
        ssb.append(getResources().getString(R.string.with_voucher)).setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_50)), start, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        newPrice.setText(ssb);
    }

    /**
     * 适用 我要参加表格标签
     */
    public void setEvaluateNewPrice(String s) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The span starts at 0 and its end is read after the price is appended, so the whole "¥"
        // plus price text is coloured.
        ssb.append("¥").append(s).setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_50)), 0, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        newPrice.setText(ssb);
    }

    /**
     * 适用 我要参加表格标签
     */
    public void setEvaluateOldPrice(String oldPrice) {
        this.oldPrice.setText("¥" + oldPrice);
        // setFlags replaces every paint flag on the old-price text with only strike-through and
        // anti-alias.
        this.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The evaluate label becomes visible here, while setOldPrice hides it.
        this.evaluateBtn.setVisibility(View.VISIBLE);
    }

    public void setBackground(int resID) {
        this.setBackgroundResource(resID);
    }

    public void setOldPrice(String s) {
        oldPrice.setText("¥" + s);
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        this.evaluateBtn.setVisibility(View.GONE);
    }

    public void setProductId(int id) {
        this.productId = id;
    }

    @Override
    public void onClick(View v) {
        // With productId at its default of 0, a tap does nothing. Otherwise the tap logs an
        // analytics event, and the id, as a string, fills the {0} of the detail path.
        if (productId != 0) {
            MobclickAgent.onEvent(getContext(), "EVALUATE_DETAILS_TO_BUY");
            Intent intent = new Intent(getContext(), CommonWebView.class);
            intent.putExtra("url", MessageFormat.format(ConnectUtils.getUrlByRelativePath("/index.php?m=Product&c=Index&a=detail&id={0}"), String.valueOf(productId)));
            getContext().startActivity(intent);
        }
    }

}
