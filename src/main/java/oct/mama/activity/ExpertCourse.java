/*
 * Shows a fixed expert-course screen as a vertical list with a header image, one row per
 * hard-coded course entry, and a footer inflated from a price-list layout. init builds the list.
 * The inner adapter maps list positions to those three kinds of view and binds data only into
 * course rows. Each row's order button opens a confirmation dialog. That dialog is created once,
 * cached on the activity's dialog field and shown again on later clicks, and its right button
 * starts the SearchUnion screen.
 */
package oct.mama.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.alert.CommonDialog;
import oct.mama.model.ExpertCourseModel;

public class ExpertCourse extends BaseMamaActivity {

    /**
     * Created by the first order-button click in any row and reused after that, so every row
     * shares this one dialog and its listeners.
     */
    CommonDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init(){
        setContentView(R.layout.activity_expert_course);
        setTitle(R.string.expert_course);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        // The activity is passed twice: once as the owner whose dialog field the rows share, and
        // once as the Context used to build the inflater.
        recyclerView.setAdapter(new RecyclerAdapter(this,this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Positions are offset by one from the course list. Position 0 is the header, positions 1 to
     * size are courses, and the last position is the footer.
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder>{

        private LayoutInflater inflater;
        private List<ExpertCourseModel> expertCourseModels;
        /**
         * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; they
         * only need to differ from each other.
         */
        private final int TOP_IMG = 1;
        private final int COMMON_ITEM = 2;
        private final int BOTTOM_IMG = 3;

        final ExpertCourse course;

        public RecyclerAdapter(ExpertCourse course, Context context) {
            this.course = course;
            inflater = LayoutInflater.from(context);
            expertCourseModels = new ArrayList<>();

            // Seven fixed entries are built from image and string resources. With them
            // getItemCount returns 9, and positions 1 to 7 show entries 0 to 6.
            expertCourseModels.add(new ExpertCourseModel(R.mipmap.course_1,R.string.item_1_name,R.string.item_1_title,R.string.item_1_context));
            expertCourseModels.add(new ExpertCourseModel(R.mipmap.course_2,R.string.item_2_name,R.string.item_2_title,R.string.item_2_context));
            expertCourseModels.add(new ExpertCourseModel(R.mipmap.course_3,R.string.item_3_name,R.string.item_3_title,R.string.item_3_context));
            expertCourseModels.add(new ExpertCourseModel(R.mipmap.course_4,R.string.item_4_name,R.string.item_4_title,R.string.item_4_context));
            expertCourseModels.add(new ExpertCourseModel(R.mipmap.course_5,R.string.item_5_name,R.string.item_5_title,R.string.item_5_context));
            expertCourseModels.add(new ExpertCourseModel(R.mipmap.course_6,R.string.item_6_name,R.string.item_6_title,R.string.item_6_context));
            expertCourseModels.add(new ExpertCourseModel(R.mipmap.course_7,R.string.item_7_name,R.string.item_7_title,R.string.item_7_context));
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is tested first, so it is always the header. With 9 items, position 8 is
            // the footer and positions 1 to 7 are course rows.
            int type = position == 0
                    ? TOP_IMG
                    : position == getItemCount()-1 ? BOTTOM_IMG : COMMON_ITEM;
            return type;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = null;
            switch (viewType){
                case TOP_IMG:
                    // The header is a bare ImageView created in code with the activity as context
                    // rather than inflated from a layout; TopViewHolder sets its picture.
                    ImageView imageView = new ImageView(course);
                    viewHolder = new TopViewHolder(this, imageView);
                    break;
                case BOTTOM_IMG:
                    View bottomView = inflater.inflate(R.layout.vip_price_list_view, parent, false);
                    viewHolder = new BottomViewHolder(this,bottomView);
                    break;
                case COMMON_ITEM:
                    View view = inflater.inflate(R.layout.item_course, parent,false);
                    viewHolder = new CommonViewHolder(this,view);
                    break;
            }


            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer get their content when they are created, so only course rows are
            // bound here. position - 1 skips the header, which maps position 1 to entry 0.
            if(holder instanceof CommonViewHolder){

                ExpertCourseModel model = expertCourseModels.get(position - 1);

                CommonViewHolder commonViewHolder = (CommonViewHolder)holder;
                commonViewHolder.headView.setImageResource(model.getImgID());
                commonViewHolder.nameText.setText(model.getNameID());
                commonViewHolder.title.setText(model.getTitleID());
                commonViewHolder.introduce.setText(model.getContextID());
            }
        }

        @Override
        public int getItemCount() {
            // The two extra slots hold the header and footer around the course entries.
            return expertCourseModels.size() + 2;
        }

        /**
         * Base holder that keeps a reference to the adapter, so click handling can reach the
         * activity through adapter.course.
         */
        class ViewHolder extends RecyclerView.ViewHolder{

            final RecyclerAdapter adapter;

            public ViewHolder(RecyclerAdapter adapter,View itemView) {
                super(itemView);
                this.adapter = adapter;
            }
        }

        class CommonViewHolder extends ViewHolder implements View.OnClickListener{

            final RecyclerAdapter adapter;

            ImageView headView;
            TextView nameText;
            TextView  title;
            TextView  introduce;
            TextView  btn;

            public CommonViewHolder(RecyclerAdapter adapter,View itemView) {
                super(adapter,itemView);

                this.adapter = adapter;

                headView = (ImageView) itemView.findViewById(R.id.course_head);
                nameText = (TextView) itemView.findViewById(R.id.course_name);
                title = (TextView) itemView.findViewById(R.id.course_title);
                introduce = (TextView) itemView.findViewById(R.id.course_introduce);
                btn = (TextView)itemView.findViewById(R.id.order_button);

                // The holder itself handles clicks on the order button. The listener is attached
                // once at creation, so it stays when the RecyclerView reuses the row.
                btn.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Only the first click builds the dialog: text content from a string resource, top
                // image hidden, left button labelled from the no string, right button opening
                // SearchUnion. Later clicks from any row skip this and show the same dialog.
                if(adapter.course.dialog == null){
                    adapter.course.dialog = new CommonDialog(ExpertCourse.this,1);
                    TextView introduce = new TextView(ExpertCourse.this);
                    introduce.setText(R.string.expert_course_tip);
                    adapter.course.dialog.setContent(introduce);
                    adapter.course.dialog.setmImgTopGone();
                    adapter.course.dialog.setLeftBtnText(R.string.no);
                    adapter.course.dialog.setRightClickListener(R.string.to_check, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(adapter.course,SearchUnion.class);
                            adapter.course.startActivity(intent);
                        }
                    });
                }
                adapter.course.dialog.show();
            }
        }

        class BottomViewHolder extends ViewHolder {

            final RecyclerAdapter adapter;

            public BottomViewHolder(RecyclerAdapter adapter,View itemView) {
                super(adapter,itemView);

                this.adapter = adapter;
            }
        }

        class TopViewHolder extends ViewHolder {

            final RecyclerAdapter adapter;

            public TopViewHolder(RecyclerAdapter adapter,View itemView) {
                super(adapter,itemView);

                this.adapter = adapter;

                // The cast relies on onCreateViewHolder passing an ImageView for the header type.
                // adjustViewBounds lets the view size itself to keep the image's aspect ratio.
                ImageView imageView = (ImageView)itemView;
                imageView.setAdjustViewBounds(true);
                imageView.setImageResource(R.mipmap.expert_course_top_img_bg);
            }
        }
    }
}
