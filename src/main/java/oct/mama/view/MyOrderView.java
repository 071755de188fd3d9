/*
 * Shows an order summary panel whose five entries each open the MyOrder screen with a type extra
 * from 0 to 4 and log an analytics event. Three labels show pending counts read from the shared
 * MMContext; listeners for unpaidOrderCount, undeliveredOrderCount and deliveringOrderCount are
 * registered on attach and removed on detach. Change events arrive through propertyChange, which
 * posts a PropertyUpdateRunnable to the UI thread. That runnable calls propertyChangeField, which
 * routes each property name to its label setter.
 */
package oct.mama.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import oct.mama.R;
import oct.mama.activity.MyOrder;
import oct.mama.globalVar.MMContext;

public class MyOrderView extends LinearLayout implements View.OnClickListener, PropertyChangeListener {
    private TextView waitForPay;
    private TextView waitForSend;
    private TextView sending;
    private MMContext mmContext;
    private TextView getValueText;
    /**
     * Used by the three label setters to read their base strings.
     */
    private Context context;

    public MyOrderView(Context context) {
        this(context, null);
    }

    public MyOrderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        mmContext = MMContext.context();
        inflate(getContext(), R.layout.view_my_order, this);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.my_order_view_bg);
        waitForPay = (TextView) findViewById(R.id.wait_for_pay);
        waitForSend = (TextView) findViewById(R.id.wait_for_send);
        sending = (TextView) findViewById(R.id.sending);
        getValueText = (TextView) findViewById(R.id.see_more);
        findViewById(R.id.all).setOnClickListener(this);
        findViewById(R.id.wait_for_pay_container).setOnClickListener(this);
        findViewById(R.id.wait_for_send_container).setOnClickListener(this);
        findViewById(R.id.get_value_container).setOnClickListener(this);
        findViewById(R.id.sending_container).setOnClickListener(this);
    }

    /**
     * An unmatched id still starts MyOrder, just without a type extra.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), MyOrder.class);
        switch (v.getId()) {
            case R.id.all:
                MobclickAgent.onEvent(getContext(), "PERSONAL_ORDER_ALL");
                intent.putExtra("type", 0);
                break;
            case R.id.wait_for_pay_container:
                MobclickAgent.onEvent(getContext(), "PERSONAL_ORDER_UNPAID");
                intent.putExtra("type", 1);
                break;
            case R.id.wait_for_send_container:
                MobclickAgent.onEvent(getContext(), "PERSONAL_ORDER_PENDING");
                intent.putExtra("type", 2);
                break;
            case R.id.sending_container:
                MobclickAgent.onEvent(getContext(), "PERSONAL_ORDER_DELIVERING");
                intent.putExtra("type", 3);
                break;
            case R.id.get_value_container:
                MobclickAgent.onEvent(getContext(), "PERSONAL_ORDER_DELIVERED");
                intent.putExtra("type", 4);
                break;
        }
        getContext().startActivity(intent);
    }

    /**
     * Each label is filled from the current count just after its listener is added, so it shows a
     * value before any change event arrives.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mmContext.registerListener("unpaidOrderCount", this);
        setWaitForPay(mmContext.getUnpaidOrderCount());
        mmContext.registerListener("undeliveredOrderCount", this);
        setWaitForSend(mmContext.getUndeliveredOrderCount());
        mmContext.registerListener("deliveringOrderCount", this);
        setSending(mmContext.getDeliveringOrderCount());
    }

    /**
     * Removes the same three listeners, so a detached view stops receiving MMContext updates.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mmContext.removeListener("unpaidOrderCount", this);
        mmContext.removeListener("undeliveredOrderCount", this);
        mmContext.removeListener("deliveringOrderCount", this);
    }

    /**
     * The update is posted to the UI thread because it touches views; the view's context must be
     * an Activity for the cast to succeed.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        ((Activity) getContext()).runOnUiThread(new PropertyUpdateRunnable(this, evt));
    }

    /**
     * Package-private for PropertyUpdateRunnable; values must be Integer, and unknown property
     * names are ignored.
     */
    final void propertyChangeField(String property, Object newValue) {
        switch (property) {
            case "unpaidOrderCount":
                setWaitForPay((Integer) newValue);
                break;
            case "undeliveredOrderCount":
                setWaitForSend((Integer) newValue);
                break;
            case "deliveringOrderCount":
                setSending((Integer) newValue);
                break;
        }
    }

    /**
     * Appends the count in parentheses only when it is positive; e.g. 3 gives the label plus "
     * (3)", while null or 0 leaves the bare label.
     */
    private void setWaitForPay(Integer unpaidOrderCount) {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.order_counter_wait_pay));
        if (unpaidOrderCount != null && unpaidOrderCount > 0) {
            builder.append(" (").append(String.valueOf(unpaidOrderCount)).append(")");
        }
        waitForPay.setText(builder);
    }

    /**
     * Same rule as setWaitForPay, applied to the awaiting-shipment label.
     */
    private void setWaitForSend(Integer undeliveredOrderCount) {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.order_counter_wait_send));
        if (undeliveredOrderCount != null && undeliveredOrderCount > 0) {
            builder.append(" (").append(String.valueOf(undeliveredOrderCount)).append(")");
        }
        waitForSend.setText(builder);
    }

    /**
     * Same rule, applied to the in-delivery label.
     */
    private void setSending(Integer deliveringOrderCount) {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.order_counter_sending));
        if (deliveringOrderCount != null && deliveringOrderCount > 0) {
            builder.append(" (").append(String.valueOf(deliveringOrderCount)).append(")");
        }
        sending.setText(builder);
    }

    /**
     * Shows the see_more text; rightGone below is the inverse.
     */
    public void rightVisible() {
        getValueText.setVisibility(VISIBLE);
    }

    public void rightGone() {
        getValueText.setVisibility(GONE);
    }
}
