/*
 * Dropdown popup under a given anchor with cart and message rows, each with a number badge set by
 * the caller; tapping the cart row opens the shopping cart, any other click opens the message
 * centre, and the popup then dismisses.
 */
package oct.mama.alert;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import oct.mama.R;
import oct.mama.activity.MyMessageCentre;
import oct.mama.activity.ShoppingCart;
import oct.mama.view.BadgeNumberView;

/**
 * 首页右上角的下拉菜单：购物车、消息，各带数字角标
 */
public class MainPageListMenu extends PopupWindow implements View.OnClickListener {

    private Activity mActivity;
    private View mAnchor;
    private BadgeNumberView mCartNumber;
    private BadgeNumberView mMessageNumber;

    public MainPageListMenu(Activity activity, View anchor) {
        super(LayoutInflater.from(activity).inflate(R.layout.ui_main_page_list_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        mAnchor = anchor;
        View view = getContentView();
        mCartNumber = (BadgeNumberView) view.findViewById(R.id.ui_menu_cart_number);
        mMessageNumber = (BadgeNumberView) view.findViewById(R.id.ui_menu_message_number);
        view.findViewById(R.id.ui_menu_cart).setOnClickListener(this);
        view.findViewById(R.id.ui_menu_message).setOnClickListener(this);
        setOutsideTouchable(true);
        // A background is set along with outside-touchable so a touch outside dismisses the popup.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void show() {
        showAsDropDown(mAnchor);
    }

    public void setCartNumber(int number) {
        mCartNumber.setNumberText(number);
    }

    public void setMessageNumber(int number) {
        mMessageNumber.setNumberText(number);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ui_menu_cart) {
            mActivity.startActivity(new Intent(mActivity, ShoppingCart.class));
        } else {
            mActivity.startActivity(new Intent(mActivity, MyMessageCentre.class));
        }
        dismiss();
    }
}
