/*
 * Image row used for both the banner at position 0 and the default picture in the last details
 * slot. The adapter decides which one when binding, by position.
 */
package oct.mama.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import oct.mama.R;

public class EvaluateApplyAdapter$ImageHolder
  extends EvaluateApplyAdapter$ViewHolder
{
  TextView tag;
  SimpleDraweeView topImg;
  
  public EvaluateApplyAdapter$ImageHolder(EvaluateApplyAdapter adapter, View itemView)
  {
    super(adapter, itemView);
    this.tag = ((TextView)itemView.findViewById(R.id.fresco_img_tag));
    this.topImg = ((SimpleDraweeView)itemView.findViewById(R.id.fresco_img));
  }
}
