/*
 * Shows one best-seller group: its name, product count and start and end times, above a ranked
 * product list whose rows open GoodDetails when tapped. The constructors only inflate the layout
 * and look up its views. init(Context, BestSellerModel) must then be called to fill the header,
 * store the product list and context, and install the adapter and click listener. The adapter
 * reads that same models list and context, so both come from that call.
 */
package oct.mama.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import oct.mama.R;
import oct.mama.activity.GoodDetails;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.PictureType;
import oct.mama.model.BestSellerItemModel;
import oct.mama.model.BestSellerModel;
import oct.mama.utils.PictureUtils;

public class ShoppingMallListView extends LinearLayout {

    private ImageLoader imageLoader;
    private WrapContentListView listView;
    private TextView name;
    private TextView fxbSize;
    private TextView start;
    private TextView end;
    private ScrollView scrollView;
    private int pink;
    private int yellow;
    private int blue;
    private List<BestSellerItemModel> models;
    /**
     * Context passed to init along with the model; used to inflate rows and start GoodDetails
     * instead of the view's own context.
     */
    private Context context;


    public ShoppingMallListView(Context context) {
        super(context);
        init();
    }

    public ShoppingMallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShoppingMallListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates with this view as the parent, so the findViewById calls below search the inflated
     * children.
     */
    private void init() {
        inflate(getContext(), R.layout.shopping_mall_list_view, this);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        name = (TextView) findViewById(R.id.group_name);
        fxbSize = (TextView) findViewById(R.id.fxb_size);
        start = (TextView) findViewById(R.id.start_time);
        end = (TextView) findViewById(R.id.end_time);
        listView = (WrapContentListView) findViewById(R.id.list_view);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Fills the view from one group. A null group name is shown as empty text, and the size label
     * counts the group's products.
     */
    public void init(Context context, BestSellerModel sellerModel) {
        this.context = context;
        models = sellerModel.getProducts();
        name.setText(sellerModel.getGroupName() == null ? "" : sellerModel.getGroupName());
        fxbSize.setText(String.valueOf(sellerModel.getProducts().size()));
        start.setText(sellerModel.getStartTime());
        end.setText(sellerModel.getEndTime());
        // Colors for the top three ranks are resolved here, before the adapter that uses them is
        // set.
        pink = getResources().getColor(R.color.dark_pink);
        yellow = getResources().getColor(R.color.common_yellow);
        blue = getResources().getColor(R.color.light_blue);
        listView.setAdapter(new MyAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes models directly, and both the bn and the id of that
                // product are passed.
                Intent intent = new Intent(ShoppingMallListView.this.context, GoodDetails.class);
                Bundle bundle = new Bundle();
                bundle.putString("bn",models.get(i).getBn());
                bundle.putInt("id",models.get(i).getProductId());
                intent.putExtras(bundle);
                ShoppingMallListView.this.context.startActivity(intent);
            }
        });
        // The loader was already fetched in the no-argument init; this fetches the same shared
        // instance again.
        imageLoader = ImageLoader.getInstance();
    }


    class ViewHolder {
        ImageView img;
        TextView position;
        TextView name;
        TextView popularity;
        TextView comment;
    }

    class MyAdapter extends BaseAdapter {

        /**
         * Reassigned in every getView call before use, so it refers only to the row being bound.
         */
        private ViewHolder holder;

        @Override
        public int getCount() {
            return models == null ? 0 : models.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.shopping_mall_goods_list_item, viewGroup, false);
                holder = new ViewHolder();
                holder.img = (ImageView) view.findViewById(R.id.img);
                holder.position = (TextView) view.findViewById(R.id.position);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.popularity = (TextView) view.findViewById(R.id.popularity);
                holder.comment = (TextView) view.findViewById(R.id.comment_count);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            imageLoader.displayImage(PictureUtils.getPictureAccessUrl(models.get(i).getPictureUuid(), PictureSize.SMALL,PictureType.DEFAULT), holder.img);
            // The rank shown is the zero-based position plus one, so the first row reads 1.
            holder.position.setText(String.valueOf(i + 1));
            holder.name.setText(models.get(i).getName());
            holder.popularity.setText(String.valueOf(models.get(i).getPopularity()));
            holder.comment.setText(String.valueOf(models.get(i).getCommentCount()));
            // Positions 0, 1 and 2 color the rank and name pink, yellow and blue respectively;
            // later positions get no color set here.
            switch (i) {
                case 0:
                    holder.position.setTextColor(pink);
                    holder.name.setTextColor(pink);
                    break;
                case 1:
                    holder.position.setTextColor(yellow);
                    holder.name.setTextColor(yellow);
                    break;
                case 2:
                    holder.position.setTextColor(blue);
                    holder.name.setTextColor(blue);
                    break;

            }
            return view;
        }
    }
}
