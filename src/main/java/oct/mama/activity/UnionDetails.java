/*
 * Shows the details of one union group whose id comes from the intent extras. onCreate binds every
 * view and requests the group intro. A successful reply fills the header, the owner line and the
 * contact text. It sets the remind text and the join button according to the user's relation to
 * the group, and shows up to three optional sections: people the user may know, a new product and
 * a hot topic. A failure delivered to the handler's onFailure closes the screen, while a non-zero
 * code in a success reply goes only to the base failure handling and leaves it open. The join
 * button opens JoinUnionApply with the group's id, name and type.
 */
package oct.mama.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.MessageFormat;
import java.util.List;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IGroupApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.UnionIntroResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.UserGroupRelation;
import oct.mama.globalVar.MMContext;
import oct.mama.model.HotTopicModel;
import oct.mama.model.JoinGroupRequestModel;
import oct.mama.model.NewProductModel;
import oct.mama.model.RandomUserModel;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.UIUtils;

public class UnionDetails extends BaseMamaActivity implements View.OnClickListener{

	/**
	 * Extras key that onCreate reads the group id from.
	 */
	public static final String GROUP_ID = "UnionId";

	TextView shortDes,description,button,groupName,detailAboutMaster,mProblemContact;

	private TextView mTextJoinUnionRemind;

	/**
	 * Both come from the reply and are used only to build the owner line shown in
	 * detailAboutMaster.
	 */
	String ownerName,account;

	ImageView groupAvatar;

	private String groupId;

	/**
	 * type is forwarded to JoinUnionApply on click. userGroupType is the string form of the user's
	 * relation, later compared with the JOIN and NORMAL values.
	 */
	String type,userGroupType;

	LinearLayout allLayout;

	private LinearLayout maybeKnowLayout,userLayout,browseLayout;

	private LinearLayout discussLayout;

	/**
	 * Divider views whose visibility is overwritten by the three update methods in turn, so their
	 * final state depends on call order.
	 */
	private View line1,line2;

	private ImageView  productImg;

	private TextView productName,discussName;

	ImageLoader imageLoader;


	private DisplayImageOptions options;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_union_details);
		setTitle(R.string.union_details);
		button = (TextView) findViewById(R.id.button_join);
		mTextJoinUnionRemind = (TextView)findViewById(R.id.text_join_union);
		groupAvatar = (ImageView) findViewById(R.id.group_avatar);
		groupName = (TextView) findViewById(R.id.group_name);
		shortDes = (TextView) findViewById(R.id.short_discription);
		description = (TextView) findViewById(R.id.description);
		detailAboutMaster = (TextView) findViewById(R.id.detail_about_master);
		mProblemContact = (TextView) findViewById(R.id.text_union_contact);
		allLayout = (LinearLayout) findViewById(R.id.all_layout);
		productImg = (ImageView) findViewById(R.id.product_image);
		maybeKnowLayout = (LinearLayout) findViewById(R.id.maybe_know_layout);
		userLayout = (LinearLayout) findViewById(R.id.random_user);
		line1 = findViewById(R.id.id_star);
		productName = (TextView) findViewById(R.id.product_name);
		browseLayout = (LinearLayout) findViewById(R.id.new_product_layout);
		line2 = findViewById(R.id.id_end);
		discussLayout = (LinearLayout) findViewById(R.id.discussing_layout);
		discussName = (TextView) findViewById(R.id.discussing_name);


		mmContext = MMContext.context();
		imageLoader = ImageLoader.getInstance();

		options = PictureUtils.getAvatarUserDisplayOption();

		final Intent intent = getIntent();
		// Only a missing extras bundle stops here. Extras that lack the key still go on, with a
		// null groupId in the request.
		if (intent.getExtras() == null) {
			finish();
			return;
		}
		groupId = intent.getExtras().getString(GROUP_ID);

		RequestParams requestParams = new RequestParams();
		requestParams.put("id", groupId);

		// The listener is live before the reply arrives, and until then type is still null when a
		// click forwards it.
		button.setOnClickListener(this);
		ApiInvoker.getInvoker(IGroupApi.class).unionIntro(this, requestParams, new GenericResultResponseHandler<UnionIntroResult>(UnionIntroResult.class,this){

			@Override
			public void onSuccess(UnionIntroResult response) {
				super.onSuccess(response);
				if (response.getCode() == 0){
					// setUpLayoutFormat runs first. The JOIN/NORMAL check below can then
					// additionally disable the button and grey it out.
					setUpLayoutFormat(response.getUserGroupRelation(), response.getJoinGroupRequest(), response.getGroupName());
					type = response.getGroupInfo().getType();
					imageLoader.displayImage(PictureUtils.getPictureAccessUrl(response.getGroupInfo().getGroupAvatar(), PictureSize.SMALL),
							groupAvatar);
					userGroupType = response.getUserGroupRelation().toString();
					groupName.setText(response.getGroupInfo().getGroupName());
					shortDes.setText(response.getGroupInfo().getShortDescription());
					// The member count and the description fill the placeholders of the
					// i_have_n_fan_union pattern through MessageFormat.
					description.setText(MessageFormat.format(getString(R.string.i_have_n_fan_union), response.getGroupInfo().getMemberCount(), response.getGroupInfo().getDescription()));
					ownerName = response.getGroupInfo().getName();
					account = response.getGroupInfo().getOwnerAccount();
					String detail = getString(R.string.group_owner) + ": " + ownerName;
					// Example: owner "A" with account "a1" gives "<group_owner>: A（<account>：a1）"
					// with full-width brackets, and the hotline text. With an empty account the
					// owner line has no bracket part, and the contact text is formatted with the
					// group role string instead.
					if (!TextUtils.isEmpty(account)){
						detail = detail + "（" + getString(R.string.account) + "：" + account + "）";
						mProblemContact.setText(R.string.union_hotline);
					}else{
						mProblemContact.setText(MessageFormat.format(getString(R.string.dear_user_contact), getString(R.string.union_group_role)));
					}
					if(userGroupType.equals(UserGroupRelation.JOIN.getValue()) || userGroupType.equals(UserGroupRelation.NORMAL.getValue())){
						button.setEnabled(false);
						button.setBackgroundDrawable(getResources().getDrawable(R.drawable.gary_btn_bg));
					}
					detailAboutMaster.setText(detail);

					// The section block opens if any one of the three parts exists, and each
					// update method then hides its own part if that part is absent. Order matters:
					// updateBrowse overwrites line1 set by updateRandomUser, and updateDiscussing
					// overwrites line2. So line1 ends visible only when a product exists, and
					// line2 only when a hot topic exists.
					if (response.getHotTopic() != null
							|| response.getRadomUsers() != null
							|| response.getNewProduct() != null){
						allLayout.setVisibility(View.VISIBLE);
						updateRandomUser(response.getRadomUsers());
						updateBrowse(response.getNewProduct());
						updateDiscussing(response.getHotTopic());
					}
				}else{
					super.onFailure(response);
				}
			}

			@Override
			public void onFailure(GenericResult response) {
				super.onFailure(response);
				finish();
			}
		});
	}

	/**
	 * Builds one bordered round-cornered avatar per user, each 30 dp square with a right margin of
	 * a fifth of that size, all sharing one LayoutParams object. Clearing the layout first keeps a
	 * repeated call from stacking old avatars; a null or empty list hides the section and line1.
	 */
	final void updateRandomUser(List<RandomUserModel> users){
		if(users != null && users.size() != 0){
			maybeKnowLayout.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			int imageWH = UIUtils.dip2px(30);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWH,imageWH);
			params.setMargins(0, 0,imageWH/5,0);

			int color = getResources().getColor(R.color.notify_number_bg_color);
			int borderWidth = UIUtils.dip2px(1);

			userLayout.removeAllViewsInLayout();
			for(RandomUserModel avatar : users){
				RoundedImageView  imageView = new RoundedImageView(this);
				imageView.setBorderColor(color);
				imageView.setBorderWidth((float) borderWidth);
				imageView.setCornerRadius(imageWH*10);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageLoader.displayImage(PictureUtils.getPictureAccessUrl(avatar.getAvatarUrl(),
						PictureSize.SMALL), imageView,options);
				userLayout.addView(imageView);
			}
		}else{
			maybeKnowLayout.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
		}
	}

	/**
	 * A null product hides the browse section together with both dividers; otherwise it shows the
	 * product's small picture and name.
	 */
	final void updateBrowse(NewProductModel product){

		if (product == null){
			browseLayout.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		}else{
			browseLayout.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			imageLoader.displayImage(PictureUtils.getPictureAccessUrl(product.getPictureUuid(), PictureSize.SMALL), productImg);
			productName.setText(product.getName());
		}
	}

	final void updateDiscussing(HotTopicModel hotTopic){

		if (hotTopic == null){
			discussLayout.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		}else{
			discussLayout.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);

			// With an empty title, the first at most 30 characters of the content are used
			// instead. For example, 45 characters give the first 30, while 12 characters are used
			// whole.
			int lenght = 30;
			if (hotTopic.getContent().length() <= 30){
				lenght = hotTopic.getContent().length();
			}
			String title = TextUtils.isEmpty(hotTopic.getTitle())? hotTopic.getContent().substring(0, lenght):hotTopic.getTitle();
			StringBuilder sb = new StringBuilder();
			sb.append(title);
			// A positive count is appended as, for example, " (3人评论)" for 3 comments; a count of
			// zero or less adds nothing.
			if(hotTopic.getCommentNumber() > 0){
				sb.append(" (").append(hotTopic.getCommentNumber()).append("人评论)");
			}
			discussName.setText(sb.toString());
		}
	}

	/**
	 * Chooses the remind text and button state from the relation. Only JOIN and GROUP_JOIN read
	 * joinGroupRequest. MEMBER and NONE keep the button visible, labelled quit or propose, while
	 * every other case hides it. NONE and the default case also hide the remind text.
	 */
	public void setUpLayoutFormat(UserGroupRelation userGroupRelation, JoinGroupRequestModel joinGroupRequest, String groupName){
		switch (userGroupRelation) {
			case JOIN:
				String remind = String.format(getString(R.string.who_has_proposed_union),
						joinGroupRequest.getJoinGroupName())
						+ String.format(getString(R.string.remind_waiting), joinGroupRequest.getGroupOwnerName());
				mTextJoinUnionRemind.setText(remind);
				button.setVisibility(View.GONE);
				break;
			case GROUP_JOIN:
				String group_join_union_Remind =  getString(R.string.join_your_union) + String.format(getString(R.string.remind_waiting), joinGroupRequest.getGroupOwnerName());
				mTextJoinUnionRemind.setText(group_join_union_Remind);
				button.setVisibility(View.GONE);
				break;
			case MEMBER:
				mTextJoinUnionRemind.setText(String.format(getString(R.string.remind_union_member), groupName) + getString((R.string.is)));
				button.setText(getString(R.string.quit_union));
				break;
			case CREATE:
				mTextJoinUnionRemind.setText(String.format(getString(R.string.remind_union_group_owner), groupName));
				button.setVisibility(View.GONE);
				break;
			case OWNER:
				mTextJoinUnionRemind.setText(String.format(getString(R.string.remind_union_owner), groupName));
				button.setVisibility(View.GONE);
				break;
			case GROUP_MEMBER:
				mTextJoinUnionRemind.setText(getString(R.string.belongs_to_union));
				button.setVisibility(View.GONE);
				break;
			case GROUP_OWNER:
				mTextJoinUnionRemind.setText(getString(R.string.belongs_to_you));
				button.setVisibility(View.GONE);
				break;
			case NONE:
				mTextJoinUnionRemind.setVisibility(View.GONE);
				button.setText(getString(R.string.propose_union));
				break;
			default:
				mTextJoinUnionRemind.setVisibility(View.GONE);
				button.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_join:
				// startActivity returns without waiting for the new screen, so the button is
				// clickable again as soon as this case finishes. The group name sent along is
				// whatever groupName currently displays.
				v.setClickable(false);
				Intent intent = new Intent(this, JoinUnionApply.class);
				intent.putExtra("group_id", groupId);
				intent.putExtra("group_name", groupName.getText().toString());
				intent.putExtra("type", type);
				startActivity(intent);
				v.setClickable(true);
				break;
		}
	}

}
