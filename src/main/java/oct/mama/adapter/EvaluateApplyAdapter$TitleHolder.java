package oct.mama.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Talk section title. Its text includes the comment count when that count is positive.
 */
public class EvaluateApplyAdapter$TitleHolder
  extends EvaluateApplyAdapter$ViewHolder
{
  TextView divideText;
  
  public EvaluateApplyAdapter$TitleHolder(EvaluateApplyAdapter adapter, View itemView)
  {
    super(adapter, itemView);
    this.divideText = ((TextView)itemView.findViewById(2131624766));
  }
}
