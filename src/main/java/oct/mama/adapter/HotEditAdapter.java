/*
 * Feeds the hot-topic grid from a list of AdvertisementGroupModel items, creating one image cell
 * per item and loading its picture at small size.
 */
package oct.mama.adapter;

import android.net.Uri;
import android.view.ViewGroup;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.model.AdvertisementGroupModel;
import oct.mama.utils.PictureUtils;

class HotEditAdapter extends ArrayRecyclerAdapter<AdvertisementGroupModel, HotEditItemViewHolder> {

    final DiscoveryHotEditViewHolder viewHolder;

    HotEditAdapter(DiscoveryHotEditViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public HotEditItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the discovery adapter's shared inflater, reached through the owning row
        // holder.
        return new HotEditItemViewHolder(this, viewHolder.discoveryAdapter.mInflater.inflate(R.layout.list_item_simple_drawee_view, parent, false));
    }

    @Override
    public void onBindViewHolder(HotEditItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // PictureUtils turns the picture UUID into a URL, which is parsed into a Uri for the
        // drawee view.
        holder.mView.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(getItem(position).getPictureUuid(), PictureSize.SMALL)));
    }
}
