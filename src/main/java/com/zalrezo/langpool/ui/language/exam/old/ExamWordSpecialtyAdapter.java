/*
 * Category list adapter whose row count and contents all come from onAdapterListener. The list has
 * a head image row first, one row per category, and an empty filler row last. onLoadTotal counts
 * all three kinds, so a category's index is its position minus one. Category rows show their
 * caption with "#@" removed, are styled by isSelected, and report taps with their index through
 * onClickItem. With no listener the list is empty.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

public class ExamWordSpecialtyAdapter extends RecyclerView.Adapter {
    //constant
    public static final int ViewType_Head=0;
    public static final int ViewType_Item=1;
    public static final int ViewType_Void=10;

    //presenter
    private onAdapterListener listener;

    //Activity
    public Activity activity;//Parent Activity

    @Override
    public int getItemCount() {
        // The total includes the head and filler rows. For example, 5 gives the head at 0,
        // categories 0 to 2 at positions 1 to 3, and the filler at 4.
        if (listener!=null)
            return listener.onLoadTotal();
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        int total=0;
        if (listener!=null)
            total=listener.onLoadTotal();

        // Position 0 is checked first, so with a total of 1 the only row is the head, not the
        // filler; with 2 the rows are the head and then the filler.
        if (position==0)
            return ViewType_Head;
        else if (position==total-1)
            return ViewType_Void;
        else
            return ViewType_Item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own layout here, and the holder looks up its ids in whichever
        // layout it receives.
        if(viewType==ViewType_Head)
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_image, null));
        else if (viewType==ViewType_Item)
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.exam_word_specialty_head, null));
        else
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            MyViewHolder vh=(MyViewHolder)holder;
            // The type is worked out again from the position, so the bind follows the same head,
            // item or filler split as getItemViewType.
            int type=getItemViewType(position);

            // The filler row gets no binding.
            if (type==ViewType_Head)
                bindHeadViewHolder(vh);
            else if (type==ViewType_Item)
                bindCatagoryViewHolder(vh,position-1);

        }catch (Exception exp){
            LogUtil.printError("Error ExamWordSpecialtyAdapter onBindViewHolder: "+exp);
        }
    }

    private void bindHeadViewHolder(final MyViewHolder vh){

        String learn_type="";
        if (listener!=null)
            learn_type=SPStringUtil.checkNull(listener.onLoadLearnType());

        if (learn_type.equals("learnbyteaching")){
            ImageLoaderUtil.loadImageBackground(0, vh.iv_image);
        }else
        if (learn_type.equals("learnbyfun")){
            ImageLoaderUtil.loadImageBackground(0, vh.iv_image);
        }else
        if (learn_type.equals("learnbyclip")){
            ImageLoaderUtil.loadImageBackground(0, vh.iv_image);
        }else {
            ImageLoaderUtil.loadImageBackground(0, vh.iv_image);
        }

        {
            // The width is the screen width minus dp5 on each side. The height is width*55/100,
            // e.g. 1070 gives 588.
            int width=SPViewUtil.getScreenWidth(activity)-(int)MyUtil.getResuolt().getDimension(R.dimen.dp5)*2;
            // The cast requires iv_image to sit in a RelativeLayout; a ClassCastException would be
            // logged by onBindViewHolder's catch.
            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) vh.iv_image.getLayoutParams();

            layoutParams.width=width;
            layoutParams.height=width*55/100;
            vh.iv_image.setLayoutParams(layoutParams);
        }

    }

    private void bindCatagoryViewHolder(final MyViewHolder vh,final int seq){

        String title="";
        if (listener!=null)
            title=listener.onLoadCaption(seq);
        // Any "#@" markers in the caption are stripped before display.
        title= SPStringUtil.checkNull(title);
        title=title.replace("#@","");

        vh.tv_text.setText(title);

        //selected state
        boolean selected=false;
        if (listener!=null)
            selected=listener.isSelected(seq);
        // Both branches set text color, background and alpha, so a recycled row never keeps the
        // look of the other state.
        if (selected==true) {
            vh.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            vh.tv_text_bk.setBackgroundResource(R.drawable.brown_rect_with_small_corner);
            vh.tv_text_bk.setAlpha(0.8f);
        }else {
            vh.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            vh.tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_white_small_corner);
            vh.tv_text_bk.setAlpha(0.8f);
        }

        {
            // seq is captured when the row is bound, and the listener is replaced on each bind, so
            // a recycled row reports its new index.
            vh.rl_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (listener != null)
                            listener.onClickItem(seq);

                    } catch (Exception e) {
                        LogUtil.printError("Error ExamWordSpecialtyAdapter vh.rl_exam_word_image.setOnClickListener: " + e);
                    }
                }
            });
        }

    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        //ViewHead
        private ImageView iv_image;

        //ViewItem
        private RelativeLayout rl_text;
        private TextView tv_text;
        private TextView tv_text_bk;

        /**
         * Every id is looked up in every inflated layout. An id that a layout lacks leaves that
         * field null, and each bind method only touches the fields of its own row type.
         */
        public MyViewHolder(View view) {
            super(view);

            rl_text=(RelativeLayout)view.findViewById(R.id.rl_text);
            tv_text=(TextView)view.findViewById(R.id.tv_text);
            tv_text_bk=(TextView)view.findViewById(R.id.tv_text_bk);
            iv_image=(ImageView)view.findViewById(R.id.iv_image);

        }

    }

    public void setOnAdapterListener(onAdapterListener listener){
        this.listener=listener;
    }

    //listener
    public interface onAdapterListener{
        //data
        int onLoadTotal();
        /**
         * seq is the category index, which is the position minus one and runs from 0 to
         * onLoadTotal minus 3; for example, a total of 5 gives 0 to 2.
         */
        String onLoadCaption(int seq);
        String onLoadLearnType();

        //state
        boolean isSelected(int seq);

        //event
        void onClickItem(int seq);
    }

}
