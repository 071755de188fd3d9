/*
 * Empty-cart placeholder that inflates its layout into itself and wires one button. The button
 * starts MainActivity with the extra "select_page" set to 2.
 */
package oct.mama.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import oct.mama.R;
import oct.mama.activity.MainActivity;

public class ShoppingCartEmptyCart extends RelativeLayout {
    public ShoppingCartEmptyCart(Context context) {
        this(context, null);
    }

    public ShoppingCartEmptyCart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, the two-argument one with defStyleAttr 0, so the
     * listener is attached however the view is created.
     */
    public ShoppingCartEmptyCart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.shopping_cart_empty_cart_layout, this);

        findViewById(R.id.btn_to_shopping).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("select_page", 2);
                getContext().startActivity(intent);
            }
        });
    }
}
