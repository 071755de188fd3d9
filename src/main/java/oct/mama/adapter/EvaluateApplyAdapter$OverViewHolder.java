package oct.mama.adapter;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.activity.ApplyEvaluateActivity;
import oct.mama.alert.CommonDialog;

public class EvaluateApplyAdapter$OverViewHolder
  extends EvaluateApplyAdapter$ViewHolder
  implements View.OnClickListener
{
  TextView allCountText;
  /**
   * Status last set by bind. The apply button acts only on 12, which is TYPE_NOT_APPLIED.
   */
  private int currentType;
  ImageView levelImageView;
  TextView levelDesc;
  View llSiftRule;
  TextView apply;
  TextView time;
  TextView tryCountText;
  
  public EvaluateApplyAdapter$OverViewHolder(EvaluateApplyAdapter adapter, View itemView)
  {
    super(adapter, itemView);
    this.llSiftRule = itemView.findViewById(R.id.ll_sift_rule);
    this.levelImageView = ((ImageView)itemView.findViewById(R.id.lv));
    this.levelDesc = ((TextView)itemView.findViewById(R.id.level_desc));
    this.allCountText = ((TextView)itemView.findViewById(R.id.count));
    this.tryCountText = ((TextView)itemView.findViewById(R.id.people_count));
    this.apply = ((TextView)itemView.findViewById(R.id.apply));
    this.time = ((TextView)itemView.findViewById(R.id.time));
    this.llSiftRule.setOnClickListener(this);
    this.apply.setOnClickListener(this);
  }

  public void setCurrentType(int currentType)
  {
    this.currentType = currentType;
  }
  
  /**
   * Built once and cached on the adapter, so its text keeps the minimum level from the first
   * display. Both lines are horizontally centered.
   */
  private void createDialog()
  {
    this.owner.commonDialog = new CommonDialog(this.owner.context, 1);
    this.owner.commonDialog.setmImgTopGone();
    TextView levelTextView = new TextView(this.owner.context);
    levelTextView.setText(MessageFormat.format(this.owner.context.getString(R.string.level_low_dialog_min), new Object[] { Integer.valueOf(this.owner.evaluateInformationModel.getMinUserLevel()) }));
    levelTextView.setGravity(Gravity.CENTER_HORIZONTAL);
    TextView upgradeTextView = new TextView(this.owner.context);
    upgradeTextView.setText(R.string.level_low_dialog_how);
    upgradeTextView.setGravity(Gravity.CENTER_HORIZONTAL);
    this.owner.commonDialog.setContent(levelTextView);
    this.owner.commonDialog.setContent(upgradeTextView);
    this.owner.commonDialog.setLeftBtnText(R.string.level_low_dialog_left);
    this.owner.commonDialog.setRightClickListener(R.string.level_low_dialog_right, new EvaluateApplyAdapter$OverViewHolder$1(this));
  }
  
  /**
   * Also cached after first use. It shows the result's rule tips, left aligned.
   */
  private void createRuleDialog()
  {
    this.owner.ruleDialog = new CommonDialog(this.owner.context, 2);
    TextView ruleTextView = new TextView(this.owner.context);
    ruleTextView.setText(this.owner.result.getRulesTips());
    ruleTextView.setGravity(Gravity.LEFT);
    this.owner.ruleDialog.setTitleText(R.string.evaluate_rules_title);
    this.owner.ruleDialog.setContent(ruleTextView);
  }
  
  public void onClick(View view)
  {
    // A tap on the apply button (R.id.apply). Users at or above the minimum level
    // go to the apply screen; others see the level dialog.
    if ((R.id.apply == view.getId()) && (this.currentType == 12))
    {
      if (this.owner.mmContext.getUserLevel() >= this.owner.evaluateInformationModel.getMinUserLevel())
      {
        Intent intent = new Intent(this.owner.context, ApplyEvaluateActivity.class);
        intent.putExtra("evaluate_id", this.owner.evaluateInformationModel.getId());
        intent.putExtra("title", this.owner.evaluateInformationModel.getTitle());
        intent.putExtra("content", this.owner.evaluateInformationModel.getEvaluateApplyIntro());
        this.owner.context.startActivity(intent);
      }
      else
      {
        if (this.owner.commonDialog == null) {
          createDialog();
        }
        this.owner.commonDialog.show();
      }
    }
    else if (R.id.ll_sift_rule == view.getId())
    {
      // Reached through the rule row, R.id.ll_sift_rule.
      if (this.owner.ruleDialog == null) {
        createRuleDialog();
      }
      this.owner.ruleDialog.show();
    }
  }
}
