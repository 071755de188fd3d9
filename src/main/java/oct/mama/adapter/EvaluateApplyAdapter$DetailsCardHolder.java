/*
 * Holds the title and content container for one details section row. On each bind the adapter
 * clears the container and fills it for that section's index.
 */
package oct.mama.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import oct.mama.R;

public class EvaluateApplyAdapter$DetailsCardHolder
  extends EvaluateApplyAdapter$ViewHolder
{
  LinearLayout producteLayout;
  TextView title;
  
  public EvaluateApplyAdapter$DetailsCardHolder(EvaluateApplyAdapter adapter, View itemView)
  {
    super(adapter, itemView);
    this.title = ((TextView)itemView.findViewById(R.id.title));
    this.producteLayout = ((LinearLayout)itemView.findViewById(R.id.product_layout));
  }
}
