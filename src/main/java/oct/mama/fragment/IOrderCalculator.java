/*
 * Combines a property-change listener with recalculating order figures from the cart items held in
 * an adapter.
 */
package oct.mama.fragment;

import android.widget.ArrayAdapter;

import java.beans.PropertyChangeListener;

import oct.mama.model.CartItemModel;

public interface IOrderCalculator extends PropertyChangeListener{
    void calculateOrderInfo(ArrayAdapter<CartItemModel> adapter);
}
