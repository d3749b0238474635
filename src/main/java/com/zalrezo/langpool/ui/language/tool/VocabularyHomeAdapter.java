/*
 * Lists OutlineBean vocabulary entries between a leading head row and a trailing void row, so
 * adapter position p maps to list index p - 1. Each entry row shows the bean id as its caption and
 * the description below it. A tap on the row or on its icon reports the list index through
 * onAdapterListener. paramInit stores the list reference, and rows reflect it on the next refresh.
 */
package com.zalrezo.langpool.ui.language.tool;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class VocabularyHomeAdapter extends RecyclerView.Adapter {


    public final static int ViewType_Head = 0;
    public final static int ViewType_Vocabulary = 1;
    public final static int ViewType_Void = 2;



    private List<OutlineBean> list;
    private Activity activity;
    String word_selected;




    public VocabularyHomeAdapter(Activity activity) {
        this.activity = activity;
    }


    public void paramInit(List<OutlineBean> list) {
        this.list = list;
    }


    @Override
    public int getItemCount() {
        if (list == null) return 0;
        // Two extra rows frame the entries: 3 words give 5 rows, with 0 as head, 1 to 3 as words
        // and 4 as void. A null list gives 0.
        return list.size()+2;
    }


    @Override
    public int getItemViewType(int position) {
        if( position==0 ) return ViewType_Head;
        // list.size() + 1 is always the last position, so only the final row is void.
        if( position==(list.size()+1) ) return ViewType_Void;
        return ViewType_Vocabulary;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if( viewType==ViewType_Head ) return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void_small, null));
        if( viewType==ViewType_Vocabulary ) return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_vocabulary, null));
        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            MyViewHolder vh = (MyViewHolder) holder;
            // The void row needs no binding, hence the empty branch.
            if( position==0  ) {
                bindHeadViewHolder( vh,position );
            }else if( position==(list.size()+1) ){
            }else {
                bindVocabularyViewHolder(vh, position);
            }


        } catch (Exception e) {
            LogUtil.printError("Error VocabularyHomeAdapter onBindViewHolder: " + e);
        }
    }



    public void bindVocabularyViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        // Converts the adapter position back to a list index, so position 1 reads index 0. The
        // final value is captured by both click listeners.
        final int seq = position-1;

        OutlineBean bean = list.get( seq );


        String caption = "";
        String desc = "";
        if ( bean != null ) {
            // Concatenating with "" means a null id or description appears as the text "null".
            caption = "" + bean.getId();

            desc = "" + bean.getDesc();
            // "#@" separates lines in the stored description, so "a#@b" displays on two lines.
            desc = desc.replace("#@","\r\n");
        }
        vh.tv_caption.setText( caption );
        vh.tv_desc.setText( desc );



        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onItemClick(seq);
                    }

                } catch (Exception e) {
                    LogUtil.printError("Error VocabularyHomeAdapter vh.rl_item.setOnClickListener: " + e);
                }
            }
        });


        vh.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickDelete(seq);
                    }

                } catch (Exception e) {
                    LogUtil.printError("Error VocabularyHomeAdapter vh.iv_icon.setOnClickListener: " + e);
                }
            }
        });


    }



    private void bindHeadViewHolder(MyViewHolder vh,int position) {
    }











    /*====================================

       监听器

    ====================================*/
    private onAdapterListener listener;


    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }


    /**
     * Both callbacks receive the list index, not the adapter position.
     */
    public interface onAdapterListener {
        void onItemClick(int seq);
        void onClickDelete(int seq);
    }




    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_item;
        TextView tv_caption;
        TextView tv_desc;
        ImageView iv_icon;

        /**
         * Head and void layouts may lack these ids, leaving the fields null, but only entry rows
         * are ever bound.
         */
        public MyViewHolder(View view) {
            super(view);

            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            tv_caption = (TextView) view.findViewById(R.id.tv_text);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        }
    }

}
