/*
 * Fills a RecyclerView with a header image row, one row per outline entry and a blank trailing
 * row, with all content coming from onAdapterListener callbacks. The callbacks are queried again
 * on every count, type and bind call, so the adapter keeps no copy of the data. Position 0 is the
 * header and the last position is the blank row. Each position in between maps to entry index
 * position-1, and that index is what goes back to the listener for the outline, the selection
 * state and clicks. With no listener set, the list is empty.
 */
package com.zalrezo.langpool.ui.language.exam;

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
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

public class WordListAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's only data source; it stays null until setOnAdapterListener is called.
     */
    private onAdapterListener listener;
    public static final int ViewType_Head = 0;
    public static final int ViewType_Word = 1;
    public static final int ViewType_Void = 10;

    @Override
    public int getItemCount() {
        int total = 0;
        if (listener!=null){
            total = listener.onLoadTotal();
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int result = 0;
        int total = 0;
        if (listener!=null){
            total = listener.onLoadTotal();
        }
        if (position == 0) {
            result = ViewType_Head;
        } else if (position==total-1) {
            result = ViewType_Void;
        } else {
            result = ViewType_Word;
        }
        return result;
    }

    /**
     * Must be set before a header row is bound, because its screen width sizes the header image.
     */
    public Activity activity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        if (viewType==ViewType_Head){
            View v = View.inflate(MyApplication.getContext(), R.layout.item_image, null);
            holder = new MyViewHolder(v);
        } else if(viewType==ViewType_Word){
            View v = View.inflate(MyApplication.getContext(), R.layout.exam_word_list_word_item, null);
            holder = new MyViewHolder(v);
        } else {
            View v = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
            holder = new MyViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try{
            final MyViewHolder vh = (MyViewHolder) holder;
            int style = getItemViewType(position);

            if (style==ViewType_Head){
                bindHeadViewHolder(vh);
            } else if (style==ViewType_Word){
                bindWordViewHolder(vh,position-1);
            }

        } catch (Exception e){
            LogUtil.printError("Error WordListAdapter onBindViewHolder: " + e);
        }
    }

    private void bindHeadViewHolder(MyViewHolder vh) {
        String learn_type = "";
        if (listener != null){
            learn_type = SPStringUtil.checkNull(listener.onLoadLearnType());
        }
        if (learn_type.equals("learnbyteaching")) {
            ImageLoaderUtil.loadImageBackground(R.mipmap.image_default,vh.iv_image);
        } else if (learn_type.equals("learnbyfun")) {
            ImageLoaderUtil.loadImageBackground(R.mipmap.image_default,vh.iv_image);
        } else if (learn_type.equals("learnbyclip")) {
            ImageLoaderUtil.loadImageBackground(R.mipmap.image_default,vh.iv_image);
        } else {
            ImageLoaderUtil.loadImageBackground(R.mipmap.image_default,vh.iv_image);
        }

        // The image spans the screen width minus a dp5 margin on each side, so a 1080-pixel screen
        // with a 15-pixel dp5 gives 1050.
        int width = SPViewUtil.getScreenWidth(activity);
        int dp_5 = (int) MyUtil.getResuolt().getDimension(R.dimen.dp5);
        width = width - dp_5*2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.iv_image.getLayoutParams();
        params.width = width;
        // The multiply runs before the integer division, so the height keeps the 55:100 ratio. A
        // width of 1050 gives 1050*55/100 = 577.
        params.height = width*55/100;
        vh.iv_image.setLayoutParams(params);
    }

    /**
     * seq is the 0-based entry index. A null outline is replaced by an empty bean so that the
     * checkNull calls still produce strings.
     */
    private void bindWordViewHolder(final MyViewHolder vh, final int seq) {
        OutlineBean outline_bean = null;
        if (listener != null) {
            outline_bean = listener.onLoadOutline(seq);
        }
        if (outline_bean == null) {
            outline_bean = new OutlineBean();
        }
        String text = SPStringUtil.checkNull(outline_bean.getText());
        String meaning = SPStringUtil.checkNull(outline_bean.getMeaning());
        String rawseq = SPStringUtil.checkNull(outline_bean.getSeq());

        // Text containing "---" shows the image block instead of the word and returns before any
        // text, colour or click handler is set.
        if (text.contains("---")) {
            vh.rl_image.setVisibility(View.VISIBLE);
            vh.rl_text.setVisibility(View.GONE);
            return;
        } else {
            vh.rl_image.setVisibility(View.GONE);
            vh.rl_text.setVisibility(View.VISIBLE);
        }
        vh.tv_caption.setText(text);
        vh.tv_desc.setText(meaning);
        String seq_txt = rawseq;
        // When the bean carries no seq of its own, the 1-based index is shown, so entry 0 displays
        // "1".
        if(SPStringUtil.isEmpty(seq_txt)) {
            seq_txt = (seq+1)+"";
        }
        vh.tv_seq.setText(seq_txt);

        boolean is_selected = false;
        if(listener != null){
            is_selected = listener.isSelected(seq);
        }
        if (is_selected){
            vh.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteFull));
            vh.tv_caption.setBackgroundResource(R.drawable.common_brown_rect_with_brown_corner);
        } else {
            vh.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBrown));
            vh.tv_caption.setBackgroundResource(R.drawable.common_white_rect_with_white_corner);
        }
        // The click reports the 0-based entry index, not the displayed seq text.
        final int seq_txt_int = seq;
        vh.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickItem(seq_txt_int);
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error ExamWordSpecialtyAdapter vh.rl_exam_word_image.setOnClickListener: " + e);
                }
            }
        });

    }

    /**
     * Shared by all three layouts. findViewById yields null for ids that a layout lacks, so only
     * the fields of the inflated layout are usable.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_text,rl_image;
        private TextView tv_caption,tv_desc,tv_seq;
        private ImageView iv_image;
        public MyViewHolder(View view) {
            super(view);
            rl_text = (RelativeLayout) view.findViewById(R.id.rl_text);
            tv_caption = (TextView) view.findViewById(R.id.tv_caption);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_seq = (TextView) view.findViewById(R.id.tv_seq);
            rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
        }
    }

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Every index passed to these callbacks is the 0-based entry index, and onLoadTotal must count
     * the header and the blank row.
     */
    public interface onAdapterListener {
        int onLoadTotal();
        String onLoadLearnType();
        OutlineBean onLoadOutline(int seq);
        boolean isSelected(int seq);
        void onClickItem(int seq);
    }
}
