/*
 * Supplies the tag grid cells for FeedTagListFragment from a list of TagListItemModel held by
 * ArrayRecyclerAdapter. Binding loads the cover at reduced size and the avatar, then sets the
 * text, count and heart icon. Items in the left and right columns get mirrored margins. The
 * adapter also carries like sync both ways: sendSyncData pushes local changes to MMContext, and
 * syncModel applies incoming changes to the matching item.
 */
package oct.mama.fragment;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import oct.mama.R;
import oct.mama.adapter.ArrayRecyclerAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IStatisticApi;
import oct.mama.dataType.PictureSize;
import oct.mama.globalVar.MobileConfig;
import oct.mama.model.DynamicSyncDataModel;
import oct.mama.model.TagListItemModel;
import oct.mama.utils.PictureUtils;

/**
 * adapter for tag list
 */
class TagListAdapter extends ArrayRecyclerAdapter<TagListItemModel, RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private ResizeOptions mResizeOptions;
    /**
     * Used by ItemHolder for the tag name, the quality flag, MMContext and starting the detail
     * activity.
     */
    final FeedTagListFragment fragment;

    Context mContext;

    IStatisticApi mStatisticApi;

    private RecyclerView.LayoutParams mLeftParams;
    private RecyclerView.LayoutParams mRightParams;

    public TagListAdapter(FeedTagListFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mStatisticApi = ApiInvoker.getInvoker(IStatisticApi.class);

        // Covers are decoded at most half a screen wide and square. Example: a 1080-pixel screen
        // gives 540x540.
        int width = MobileConfig.screenWidth / 2;
        mResizeOptions = new ResizeOptions(width, width);

        mLeftParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRightParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Margins are in pixels. The left column gets 20 outside and 10 inside, and the right
        // column mirrors it, so the gap between columns is 10+10=20, equal to the outer edges.
        mLeftParams.setMargins(20, 15, 10, 15);
        mRightParams.setMargins(10, 15, 20, 15);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(this, mLayoutInflater.inflate(R.layout.item_tag_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        // Position 0 gives 1%2=1, so it takes the left column; position 1 gives 2%2=0, so it takes
        // the right. This holds while every item spans one column.
        if ((position + 1) % 2 == 0) {
            itemHolder.mLlParent.setLayoutParams(mRightParams);
        } else {
            itemHolder.mLlParent.setLayoutParams(mLeftParams);
        }
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(PictureUtils.getPictureAccessUrl(getItem(position).getPictureUuid(), PictureSize.SMALL)))
                .setResizeOptions(mResizeOptions)
                .build();
        // setOldController lets Fresco reuse the recycled holder's controller rather than build a
        // fresh one for each bind.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(itemHolder.mIvIcon.getController())
                .setImageRequest(request)
                .build();
        ((ItemHolder) holder).mIvIcon.setController(controller);
        // The avatar uses the MINI picture size and no resize options.
        itemHolder.mIvAvatar.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(getItem(position).getAvatarUuid(), PictureSize.MINI)));
        itemHolder.mTvContent.setText(getItem(position).getContent());
        itemHolder.mTvName.setText(getItem(position).getUserName());
        itemHolder.mTvLikeCount.setText(String.valueOf(getItem(position).getLikeCount()));
        if (getItem(position).isLike()) {
            itemHolder.mIvLikeIcon.setImageResource(R.mipmap.ic_rec_heart_active);
        } else {
            itemHolder.mIvLikeIcon.setImageResource(R.mipmap.ic_rec_heart);
        }
    }

    /**
     * send a message to sync the data of a dynamic when it changes  content or like info
     *
     * @param model the data of the specific dynamic
     */
    final void sendSyncData(DynamicSyncDataModel model) {
        // Only forwards the model to MMContext; this adapter does nothing else with it.
        fragment.mmContext.setNeedRefreshData(model);
    }

    /**
     * Called from FeedTagListFragment.propertyChangeField on the main thread. It copies the like
     * flag and count from the model into the item.
     */
    final void syncModel(DynamicSyncDataModel model) {
        // Linear scan by id; only the first match is updated. j advances with i, so the notified
        // position is the matched index. With no match nothing changes. Item ids are compared as strings.
        for (int i = 0, j = 0, size = getItemCount(); i < size; i++, j++) {
            if (String.valueOf(getItem(i).getId()).equals(model.getId())) {
                getItem(i).setLike(model.isLike());
                getItem(i).setLikeCount(model.getLikeNum());
                // Rebinds only that cell, so onBindViewHolder reapplies the heart icon and count
                // from the updated item.
                notifyItemChanged(j);
                break;
            }
        }
    }
}
