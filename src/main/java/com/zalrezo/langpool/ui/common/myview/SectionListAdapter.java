/*
 * A RecyclerView adapter over a flat list of IndexBean entries, where the length of each entry's
 * id picks the row kind. Ids of up to four characters become group rows, shown as an image with
 * text on a brown background. Longer ids become leaf rows of plain text. paramInit must run before
 * the list is shown, because it supplies the list and the selected id and reads the screen width
 * used to size group images. Leaf rows highlight the entry whose id equals the selected id and
 * report taps through onAdapterListener.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ImageLoaderUtil;

import java.util.List;

/*
    可用两种布局，
    ID值的长度不超过4位的为组，
        组的布局中是图片和带背景的文字；
    ID值大于4位的为组下的明细，
        点击后回调监听器。
*/
public class SectionListAdapter extends RecyclerView.Adapter{

    /**
     * getItemViewType returns these values and onCreateViewHolder branches on them; they only need
     * to differ from each other.
     */
    private static int ViewType_Group = 1; // 类型一，组
    private static int ViewType_Leaf = 2; // 类型二，组下面的文字明细项

    /**
     * Static, so every adapter instance shares it and each paramInit call overwrites it.
     */
    private static int Screen_Width;

    private Activity activity;
    List<IndexBean> sub_list;
    String section_id;

    public SectionListAdapter(Activity parent){
        activity = parent;
    }
    public void paramInit(List<IndexBean> _sub_list,
                                    String _section_id){
        sub_list = _sub_list;
        section_id = _section_id;

        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }
    @Override
    public int getItemViewType(int position) {
        // Example: id "0102" has 4 characters and gives a group row; "010203" has 6 and gives a
        // leaf row.
        String index_id = sub_list.get(position).getID();
        if(index_id.length()<=4){
            return ViewType_Group;
        }else{
            return ViewType_Leaf;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both row kinds use MyViewHolder. A view id missing from a layout leaves the matching
        // holder field null.
        if(viewType == ViewType_Group){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_text_with_brown_bk_and_image, null));
        }else{
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_text, null));
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try{
            // 根据ID值的长度分类
            String index_id = sub_list.get(position).getID();
            if(index_id.length()<=4){
                bindGroupViewHolder((MyViewHolder)holder,position);
            }else{
                bindLeafViewHolder((MyViewHolder)holder, position);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    private void bindGroupViewHolder(MyViewHolder view_holder,int position){
        IndexBean index_bean = sub_list.get(position);
        String caption_code = index_bean.getCaption();
        String caption_text = caption_code;
        // 文字背景
        view_holder.tv_text_bk.setBackgroundResource(R.drawable.common_brown_rect_with_brown_large_corner);
        // 文字
        view_holder.tv_text.setText(caption_text);
        // 图片
        String file_name = SPDataBase.configImageFilePathAndName("common_image_1.jpg");
        // Every group row loads the same common image file.
        ImageLoaderUtil.loadImageBackground(file_name,view_holder.iv_image);
        // Integer arithmetic: on a 1080-pixel-wide screen the image becomes 1080*40/100 = 432 wide
        // and 432*55/100 = 237 high.
        int iv_width = Screen_Width*40/100;
        int iv_height = iv_width*55/100;

        // The cast requires the image's parent in the group layout to be a RelativeLayout. The
        // size is set on every bind because recycled holders keep earlier params.
        RelativeLayout.LayoutParams layout_params = (RelativeLayout.LayoutParams)view_holder.iv_image.getLayoutParams();
        layout_params.width = iv_width;
        layout_params.height = iv_height;
        view_holder.iv_image.setLayoutParams(layout_params);
        // 点击事件
        view_holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
    private void bindLeafViewHolder(MyViewHolder view_holder,int position){
        IndexBean index_bean = sub_list.get(position);
        // Never null here, because onBindViewHolder already called length() on this id. The null
        // test in the click handler therefore always passes.
        final String index_selected_id = index_bean.getID();
        String caption_code = index_bean.getCaption();
        String caption_text = caption_code;
        // 文字
        view_holder.tv_text.setText(caption_text);
        // Calling equals on the row id means a null section_id matches nothing, so no row is
        // highlighted.
        if(index_selected_id.equals(section_id)){
            // 文字的颜色为选中的橙色
            view_holder.tv_text.setTextColor(Color.argb(255,233,130,38));
        }else{
            // 文字的颜色为普通的暗灰色
            view_holder.tv_text.setTextColor(Color.argb(255,51,51,51));
        }
        // 点击事件
        view_holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before setOnAdapterListener are ignored.
                if(index_selected_id!=null && listener!=null){
                    listener.onItemClick(index_selected_id);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // Returns 0 until paramInit supplies a list, so RecyclerView binds nothing before then.
        if(sub_list ==null){return 0;}
        return sub_list.size();
    }
    // ViewHolder的类定义
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv_text_bk; // 文字背景，仅在组情况下使用。
        ImageView iv_image;
        RelativeLayout rl_text;
        TextView tv_text; // 文字视图。
        /**
         * Looks up all four ids in whichever layout was inflated; ids absent from it yield null
         * fields.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            rl_text = (RelativeLayout) itemView.findViewById(R.id.rl_text);
            tv_text_bk = (TextView) itemView.findViewById(R.id.tv_text_bk);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }

    /**
     * Set through setOnAdapterListener; leaf-row taps forward the row's id to it.
     */
    private onAdapterListener listener;
    public void setOnAdapterListener(onAdapterListener _listener){
        listener = _listener;
    }
    // 回调接口
    public interface onAdapterListener{
        // 项的点击事件
        void onItemClick(String sectionID);
    }
}
