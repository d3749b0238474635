/*
 * Binds a list of category outlines to rows that show the caption on a rounded background, with an
 * image sized from the screen width. paramInit must run before rows are bound, because it stores
 * both the list and the screen width that binding uses. Every row uses the same layout and the
 * same bind method, and a tap on a row reports its category id to the registered listener.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ImageLoaderUtil;

import java.util.List;

public class MemoryCategoryAdapter extends RecyclerView.Adapter {

    private Activity activity;
    List<OutlineBean> list;
    String category_id;
    /**
     * Static, so all instances share it and each paramInit sets it again; until then it is 0 and
     * images get zero size.
     */
    private static int Screen_Width;

    private static int ViewType_Group = 1;
    private static int ViewType_Leaf = 2;

    public MemoryCategoryAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * MemoryCategoryView calls this again on every refresh and follows it with
     * notifyDataSetChanged.
     */
    public void paramInit(List<OutlineBean> list, String category_id) {
        this.list = list;
        this.category_id = category_id;
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row gets this layout, whatever viewType is passed.
        View v = View.inflate(MyApplication.getContext(), R.layout.item_text_with_brown_bk_and_image, null);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A failure while binding one row is printed, and that holder keeps showing whatever it
        // held before.
        try{
            bindGroupViewHolder((MyViewHolder)holder, position);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void bindGroupViewHolder(MyViewHolder holder, int position) {
        final OutlineBean bean = list.get(position);

        String caption = bean.getCaption();

        //背景
        int res_id = R.drawable.common_white_rect_with_brown_large_corner;
        holder.tv_text_bk.setBackgroundResource(res_id);
        //内容
        holder.tv_text.setText(caption);
        //图片
        String url = SPDataBase.configImageFilePathAndName("common_image_1.jpg");
        // Every row loads the same image file.
        ImageLoaderUtil.loadImageBackground(url, holder.iv_image);

        //调整图片尺寸
        int wid = Screen_Width*40/100;
        // Integer arithmetic: on a 1080-pixel-wide screen the image is 432 wide and 432*55/100 =
        // 237 high.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv_image.getLayoutParams();
        layoutParams.width = wid;
        layoutParams.height = wid * 55/100;
        holder.iv_image.setLayoutParams(layoutParams);

        //the onClick listener
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at tap time, so a listener set after binding still
                // receives taps; the final bean makes the tap report this row's id.
                if (listener != null) {
                    listener.onItemClick(bean.getId());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // With no list yet, the adapter shows no rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_text;
        TextView tv_text_bk;
        TextView tv_text;
        ImageView iv_image;

        public MyViewHolder(View view) {
            super(view);
            //文字信息
            rl_text = (RelativeLayout) view.findViewById(R.id.rl_text);
            tv_text_bk = (TextView) view.findViewById(R.id.tv_text_bk);
            tv_text = (TextView) view.findViewById(R.id.tv_text);
            //图片
            iv_image = view.findViewById(R.id.iv_image);
        }
    }

    /*---------------------------Listener--------------------------------------------------*/
    private onAdapterListener listener;

    public interface onAdapterListener {
        public void onItemClick(String category_id);
    }

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }
}
