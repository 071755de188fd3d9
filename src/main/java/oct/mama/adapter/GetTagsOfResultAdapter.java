/*
 * Shows tags as image tiles in a RecyclerView, with items held by ArrayRecyclerAdapter. Binding
 * loads each tag's picture by UUID at small size. Tapping a tile opens FeedTagListActivity with
 * that tag's name under the "tag_name" extra.
 */
package oct.mama.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import oct.mama.R;
import oct.mama.activity.FeedTagListActivity;
import oct.mama.dataType.PictureSize;
import oct.mama.model.TagModel;
import oct.mama.utils.PictureUtils;

public class GetTagsOfResultAdapter extends ArrayRecyclerAdapter<TagModel, GetTagsOfResultAdapter.TagViewHolder> {

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new TagViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_topic,
                parent, false));
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        // The base class binding runs before the image is set.
        super.onBindViewHolder(holder, position);
        holder.mView.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(getItem(position).getPictureUuid(),
                PictureSize.SMALL)));
    }

    static class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView mView;
        final GetTagsOfResultAdapter adapter;

        public TagViewHolder(GetTagsOfResultAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            // The item_feed_topic layout's root must be a SimpleDraweeView, or this cast throws.
            mView = (SimpleDraweeView) itemView;
            mView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder that is being removed or re-laid out has no position, and getItem with
            // NO_POSITION would fail, so the tap is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                Intent intent = new Intent(v.getContext(), FeedTagListActivity.class);
                intent.putExtra("tag_name", adapter.getItem(getAdapterPosition()).getTagName());
                v.getContext().startActivity(intent);
            }
        }
    }
}
