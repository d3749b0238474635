/*
 * RecyclerView adapter that shows exactly one row, a section header inflated from
 * book_section_head_item. Binding styles tv_2 and tv_3 as pink tags with white text. It loads a
 * "done.png" background into iv_4 while is_on_resume is true, and otherwise passes an empty path
 * for that view. The owning pager flips is_on_resume and calls paramInit, which stores the screen
 * width, before notifying changes. An onAdapterListener can be set to receive the header's click
 * callbacks.
 */
package com.zalrezo.langpool.ui.language.book.old;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ImageLoaderUtil;

public class SectionFirstAdapter extends RecyclerView.Adapter {
    private static int ItemType_Void = 6;
    private Activity activity;
    private onAdapterListener listener;
    /**
     * Left at the int default of 0, so every position reports the same view type.
     */
    private static int ItemType_Section_Function;
    /**
     * Static, so the width stored by paramInit is shared across all adapter instances.
     */
    private static int Screen_Width;

    /**
     * Set by the owning pager: true after a refresh or resume, false on pause. It decides whether
     * the completion image is loaded.
     */
    public boolean is_on_resume;

    public SectionFirstAdapter(Activity activity) {
        this.activity = activity;
    }

    public void paramInit() {

        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    public interface onAdapterListener {

        //选中听，说，练，考中的一个（听1 说1 练1 考1）
        public void onClickOralLevel(int space_count);

        //点击Root下的资料
        public void onClickMaterial();
    }

    @Override
    public int getItemViewType(int position) {
        return ItemType_Section_Function;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.book_section_head_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown while binding is printed, and the row keeps whatever it last showed
        // instead of crashing the list.
        try {
            bindSectionFuctionViewHolder((MyViewHolder) holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at one, so position is always 0 when binding.
        return 1;
    }

    //章节里的功能区的holder，有听说练考的部分，有资料部分
    private void bindSectionFuctionViewHolder(MyViewHolder holder, int position) {
        holder.tv_2.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
        // Alpha, red, green and blue all at 255 give opaque white text.
        holder.tv_2.setTextColor(Color.argb(255, 255, 255, 255));

        holder.tv_3.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
        holder.tv_3.setTextColor(Color.argb(255, 255, 255, 255));

        if (is_on_resume) {
            String filename_with_extension = "done.png";
            // The full path comes from SPDataBase.configImageFilePathAndName for the file name
            // "done.png".
            String path_with_extension = SPDataBase.configImageFilePathAndName(filename_with_extension);
            ImageLoaderUtil.loadImageBackground(path_with_extension, holder.iv_4);
        } else {
            ImageLoaderUtil.loadImageBackground("", holder.iv_4);
        }

        holder.tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * tv_1 is bound to the tv_caption view; the other fields match their ids by name.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        ImageView iv_image;
        RelativeLayout rl_more;
        TextView tv_more;
        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
        TextView tv_4;
        ImageView iv_4;
        LinearLayout ll_relation_area;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            tv_1 = (TextView) itemView.findViewById(R.id.tv_caption);
            tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
            tv_3 = (TextView) itemView.findViewById(R.id.tv_3);
            tv_4 = (TextView) itemView.findViewById(R.id.tv_4);
            iv_4 = (ImageView) itemView.findViewById(R.id.iv_4);
        }
    }
}
