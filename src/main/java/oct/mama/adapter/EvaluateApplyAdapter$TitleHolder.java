/*
 * Holds the divider above the comments. The adapter writes the discussion label into it, adding
 * the count in parentheses when the count is above zero.
 */
package oct.mama.adapter;

import android.view.View;
import android.widget.TextView;

import oct.mama.R;

public class EvaluateApplyAdapter$TitleHolder
  extends EvaluateApplyAdapter$ViewHolder
{
  TextView divideText;
  
  public EvaluateApplyAdapter$TitleHolder(EvaluateApplyAdapter adapter, View itemView)
  {
    super(adapter, itemView);
    this.divideText = ((TextView)itemView.findViewById(R.id.divide_title));
  }
}
