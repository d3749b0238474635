/*
 * Feeds a RecyclerView with one card per OutlineBean in list, followed by a single empty footer
 * row. Each card shows an image sized to a fixed 430:352 ratio and a caption, and the card at
 * seq_selected is drawn without the dark mask and in different colours. Tapping a card reports
 * through the SPListenerHolder listener: the selected card sends a hint event, and any other card
 * sends its chapter id and position. The caller owns list and seq_selected and must rebind rows
 * after changing them.
 */
package com.zalrezo.langpool.ui.language.oral;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class OralLearnByGroupTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set directly by the caller. Null means the adapter shows no rows at all, not even the
     * footer.
     */
    public List<OutlineBean> list;
    /**
     * The position drawn as selected. It is compared with each row's position both when binding
     * and when the card is tapped.
     */
    public int seq_selected;

    private SPListenerHolder.onViewListener viewListener;


    public final static int ViewType_Item = 1;
    public final static int ViewType_Void = 10;

    private Activity activity;

    public boolean is_need_update_webview = false;

    //初始化参数
    public void paramInit(Activity a){

        // Only stores the activity.
        activity = a;

    }
    
    //获得所有的条目数量,包括页脚
    @Override
    public int getItemCount() {
        try {
            if (list == null) {
                return 0;
            }
            // One extra row is added for the footer. Example: 5 beans give 6 rows, and position 5
            // is the empty row.
            return list.size() + 1;
        }catch (Exception e){
            LogUtil.printError(e);
            return 0;
        }
    }

    //获得当前对应的 ViewHolder 类型
    @Override
    public int getItemViewType(int position) {
        try {
            // Positions past the end of the list, which is only the footer, use the empty layout.
            if(list!=null &&position < list.size()){
                return ViewType_Item;
            }else{
                return ViewType_Void;
            }
        }catch (Exception e){
            LogUtil.printError(e);
            return ViewType_Void;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        try {

            if (viewType == ViewType_Item) {
                return new OralLearnByGroupTableAdapter.MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.chapter_nav_item, null));
            } else{
                return new OralLearnByGroupTableAdapter.MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
            }

        }catch (Exception e){
            LogUtil.printError(e);
            // If inflating a card fails, an empty row is returned so the list can still be shown.
            return new OralLearnByGroupTableAdapter.MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            OralLearnByGroupTableAdapter.MyViewHolder holder1 = (OralLearnByGroupTableAdapter.MyViewHolder) holder;
            // Only card rows are filled. The footer's holder is left untouched, so fields its
            // layout may lack are never used.
            int itemViewType = getItemViewType(position);
            if (itemViewType == ViewType_Item) {
                bindItemViewHolder(holder1, position);
            }
        }catch (Exception e){
            LogUtil.printError(e);
        }

    }

    //绑定普通条目
    public void bindItemViewHolder(RecyclerView.ViewHolder holder,final int seq) {

        OralLearnByGroupTableAdapter.MyViewHolder holder1 = (OralLearnByGroupTableAdapter.MyViewHolder)holder;

        // A null entry is replaced with an empty bean, so its caption, id and image are read as
        // empty strings.
        OutlineBean bean_chapter = list.get(seq);
        if(bean_chapter==null){
            bean_chapter = new OutlineBean();
        }
        final String chapter_name = SPStringUtil.checkNull(bean_chapter.getCaption());
        final String chapter_id = SPStringUtil.checkNull(bean_chapter.getText());
        final String imageurl = SPStringUtil.checkNull(bean_chapter.getImageurl());
        String imageid = SPStringUtil.checkNull(bean_chapter.getImageid());

        String img_path;
        // An image URL takes precedence. When it is empty, a local path is built from the image id
        // instead.
        if(SPStringUtil.isEmpty(imageurl)){
            img_path = SPStringUtil.checkNull(SPDataBase.configImageFilePathAndName(imageid));
        }else{
            img_path = imageurl;
        }


        // The row height comes from a dimension resource, and the width is derived from it to keep
        // the 430:352 source ratio.
        int heightOfChapterNavViewWithPic = (int)MyUtil.getResuolt().getDimension(R.dimen.heightOfChapterNavViewWithPic);

        //image
        int origin_width = 430;
        int origin_height = 352;

        int height = heightOfChapterNavViewWithPic;
        // The multiplication happens before the integer division to keep precision. Example: a
        // height of 176 gives 176*430 = 75680, and 75680/352 = 215.
        int width = height * origin_width/origin_height;

        SPViewUtil.adjustImageViewSizeByRelativeLayout(holder1.iv_image, width, height);

        SPViewUtil.loadImageSrcWithGIF(holder1.iv_image, img_path, R.mipmap.image_default);

        holder1.tv_text.setText(chapter_name);

        // The selected row hides its mask and uses a white rounded background with brown text.
        // Other rows show the mask and use a black background with white text.
        if(seq == seq_selected) {
            holder1.rl_mask.setVisibility(View.GONE);
            holder1.rl_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_corner);
            holder1.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        }else{
            holder1.rl_mask.setVisibility(View.VISIBLE);
            holder1.rl_text_bk.setBackgroundResource(R.drawable.common_black_rect_with_black_small_corner);
            holder1.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        }

        // The listener is attached to the caption area, not the whole row.
        holder1.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // seq is fixed at bind time, but seq_selected is read at tap time. A row whose
                    // selection changed without being rebound is judged by the current selection.
                    if(seq == seq_selected) {
                        if(viewListener!=null){
                            viewListener.onClickItem("event-hint-withtimer","下面已经切换到\n此口语分类的句子 ]] 已经切换到",0);
                        }
                    }else{
                        if(viewListener!=null){
                            viewListener.onClickItem("event-item-singleclick",chapter_id,seq);
                        }
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });

    }

    /**
     * Without a listener, taps are silently ignored.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener l){
        viewListener = l;
    }

    /**
     * One holder class serves both row types. Its view fields are found only in the card layout.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout rl_item;


        //普通条目
        private RelativeLayout rl_text;
        private RelativeLayout rl_text_bk;
        private ImageView iv_image;
        private RelativeLayout rl_mask;
        private TextView tv_text;


        public MyViewHolder(View view) {
            super(view);

            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);

            //普通

            rl_text = (RelativeLayout)view.findViewById(R.id.rl_text);
            rl_text_bk = (RelativeLayout)view.findViewById(R.id.rl_text_bk);
            iv_image = (ImageView)view.findViewById(R.id.iv_image);
            rl_mask = (RelativeLayout)view.findViewById(R.id.rl_mask);
            tv_text = (TextView)view.findViewById(R.id.tv_text);
        }
    }

}
