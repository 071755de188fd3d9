/*
 * Shows the top info row's hobby tags as a horizontal strip, one inflated tag view per string,
 * with the string as its label.
 */
package oct.mama.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import oct.mama.R;

class HobbyAdapter extends ArrayRecyclerAdapter<String, HobbyHolder> {

    final PersonalPageGuestAdapter adapter;

    public HobbyAdapter(PersonalPageGuestAdapter adapter) {
        super(false);
        this.adapter = adapter;
    }

    @Override
    public HobbyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of hobby_tag_item must be a TextView, because HobbyHolder casts the item view
        // directly.
        return new HobbyHolder(this,
                LayoutInflater.from(parent.getContext()).inflate(R.layout.hobby_tag_item, parent, false));
    }

    @Override
    public void onBindViewHolder(HobbyHolder holder, int position) {
        holder.tag.setText(getItem(position));
    }
}
