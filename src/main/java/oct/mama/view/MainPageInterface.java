/*
 * Draws a horizontal row of three home-page entry buttons: parenting, shopping mall and group buy.
 * Each tap logs its own analytics event and starts the matching activity; the shopping mall opens
 * MainActivity with a page selector extra.
 */
package oct.mama.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

import oct.mama.R;
import oct.mama.activity.Groupon;
import oct.mama.activity.MainActivity;
import oct.mama.activity.Parenting;

public class MainPageInterface extends LinearLayout implements View.OnClickListener {

    public MainPageInterface(Context context) {
        this(context, null);
    }

    public MainPageInterface(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.fragment_main_page_interface, this);
        setOrientation(HORIZONTAL);
        // Top and bottom padding are each three times the fiveDP dimension.
        int fivePx = (int) getResources().getDimension(R.dimen.fiveDP);
        setPadding(0, fivePx * 3, 0, fivePx * 3);
        setBackgroundResource(R.drawable.white_background_half_stroke_corners);
        findViewById(R.id.shopping_mall_linear_layout).setOnClickListener(this);
        findViewById(R.id.parenting_linear_layout).setOnClickListener(this);
        findViewById(R.id.group_buy_linear_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The tapped view is made unclickable while the intent is built and started, then
        // clickable again after startActivity returns.
        view.setClickable(false);

        Intent intent = new Intent();

        switch (view.getId()) {
            case R.id.parenting_linear_layout:
                MobclickAgent.onEvent(getContext(), "116");

                intent.setClass(getContext(), Parenting.class);
                break;
            case R.id.shopping_mall_linear_layout:
                MobclickAgent.onEvent(getContext(), "117");

                intent.setClass(getContext(), MainActivity.class);
                // Passes select_page 2 as an extra for MainActivity to read.
                intent.putExtra("select_page", 2);
                break;
            case R.id.group_buy_linear_layout:
                MobclickAgent.onEvent(getContext(), "118");
                intent.setClass(getContext(), Groupon.class);
                break;
        }

        getContext().startActivity(intent);
        view.setClickable(true);
    }
}
