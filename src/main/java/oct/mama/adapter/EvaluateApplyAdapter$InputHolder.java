/*
 * Row that invites a new top-level comment. A tap opens the shared editor in comment mode from the
 * fragment, with request code 15. It passes the evaluation's id and the EVALUATES entity type
 * rather than the to_comment extras the reply paths send.
 */
package oct.mama.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import oct.mama.R;
import oct.mama.activity.CommonEditor;
import oct.mama.dataType.EntityType;

public class EvaluateApplyAdapter$InputHolder
  extends EvaluateApplyAdapter$ViewHolder
  implements View.OnClickListener
{
  SimpleDraweeView avaImg;
  TextView mEditText;
  
  public EvaluateApplyAdapter$InputHolder(EvaluateApplyAdapter adapter, View itemView)
  {
    super(adapter, itemView);
    this.avaImg = ((SimpleDraweeView)itemView.findViewById(R.id.ava));
    this.mEditText = ((TextView)itemView.findViewById(R.id.input_text));
    this.mEditText.setOnClickListener(this);
  }
  
  public void onClick(View view)
  {
    Intent intent = new Intent(this.owner.context, CommonEditor.class);
    intent.putExtra(CommonEditor.POST_TYPE, CommonEditor.POST_COMMENT);
    // Reads the adapter's model directly, so the evaluation must be loaded before this row is
    // tapped.
    intent.putExtra("entity_id", this.owner.evaluateInformationModel.getId());
    intent.putExtra("entity_type", EntityType.EVALUATES.toString());
    this.owner.fragment.startActivityForResult(intent, 15);
  }
}
