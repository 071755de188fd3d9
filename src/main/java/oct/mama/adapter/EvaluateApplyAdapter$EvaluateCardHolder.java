/*
 * Holds the title and container for the products row. On each bind the adapter empties the
 * container and adds one product view per product model.
 */
package oct.mama.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import oct.mama.R;

public class EvaluateApplyAdapter$EvaluateCardHolder
  extends EvaluateApplyAdapter$ViewHolder
{
  LinearLayout productLayout;
  TextView title;
  
  public EvaluateApplyAdapter$EvaluateCardHolder(EvaluateApplyAdapter adapter, View itemView)
  {
    super(adapter, itemView);
    this.title = ((TextView)itemView.findViewById(R.id.title));
    this.productLayout = ((LinearLayout)itemView.findViewById(R.id.product_layout));
  }
}
