/*
 * Right-button action of the low-level dialog built in OverViewHolder.createDialog. It opens the
 * in-app web view at the growth-rule path, resolved by ConnectUtils.getUrlByRelativePath.
 */
package oct.mama.adapter;

import android.content.Intent;
import android.view.View;

import oct.mama.activity.CommonWebView;
import oct.mama.utils.ConnectUtils;

class EvaluateApplyAdapter$OverViewHolder$1
  implements View.OnClickListener
{
  final EvaluateApplyAdapter$OverViewHolder holder;

  EvaluateApplyAdapter$OverViewHolder$1(EvaluateApplyAdapter$OverViewHolder holder)
  {
    this.holder = holder;
  }
  
  public void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setClass(this.holder.owner.context, CommonWebView.class);
    intent.putExtra("url", ConnectUtils.getUrlByRelativePath("/index.php?m=User&c=Profile&a=growthRule"));
    this.holder.owner.context.startActivity(intent);
  }
}
