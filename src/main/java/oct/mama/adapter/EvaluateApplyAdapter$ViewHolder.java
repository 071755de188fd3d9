/*
 * Base for every row holder here. Through owner, click handlers reach the adapter's data, dialogs
 * and context.
 */
package oct.mama.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EvaluateApplyAdapter$ViewHolder
  extends RecyclerView.ViewHolder
{
  final EvaluateApplyAdapter owner;

  public EvaluateApplyAdapter$ViewHolder(EvaluateApplyAdapter adapter, View itemView)
  {
    super(itemView);
    this.owner = adapter;
  }
}
