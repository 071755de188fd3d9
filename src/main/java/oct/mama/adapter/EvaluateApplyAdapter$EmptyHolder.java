/*
 * Placeholder row shown when there are no comments. Its message is set once, when the holder is
 * created.
 */
package oct.mama.adapter;

import android.view.View;

import oct.mama.R;
import oct.mama.view.EmptyView;

public class EvaluateApplyAdapter$EmptyHolder
  extends EvaluateApplyAdapter$ViewHolder
{
  EmptyView emptyView;
  
  public EvaluateApplyAdapter$EmptyHolder(EvaluateApplyAdapter adapter, View itemView)
  {
    super(adapter, itemView);
    this.emptyView = ((EmptyView)itemView.findViewById(R.id.empty));
    this.emptyView.setText(R.string.evaluate_apply_empty);
  }
}
