/*
 * Shows one card for a single expression; getItemCount always returns 1, and each bind asks
 * onAdapterListener for the bean instead of holding a list. Binding fills the caption, voice,
 * first sentence and meaning. It shows a done badge based on StatisticEntity, and sets the audio
 * bar icons from the states returned by onAudioBarListener. Taps on the card and on the list-play
 * icon go to onAdapterListener with the bound position. Without listeners, binding still runs with
 * fallback values.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionUnitBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPAudioBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class WordSnapshotListAdapter extends RecyclerView.Adapter {


    /**
     * Static, so every instance of this adapter shares the width that paramInit stored last.
     */
    private static int Screen_Width;

    private Activity activity;




    public WordSnapshotListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the screen width is computed here; nothing in binding depends on this call having run.
     */
    public void paramInit(List<ExpressionBean> expression_list, int pos){


        Screen_Width = SPViewUtil.getScreenWidth(activity);



    }

    /**
     * Looks up every child of word_snapshot_cell once per holder, so a rebind reuses these
     * references instead of searching the tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout rl_row;
        RelativeLayout rl_section;
        LinearLayout ll_section;

        TextView tv_text;
        TextView tv_desc;

        TextView tv_caption;
        TextView tv_sentence;
        TextView tv_meaning;
        TextView tv_voice;

        ImageView iv_voice;
        ImageView iv_image;

        TextView tv_first;
        ImageView iv_first;
        ImageView iv_second;
        ImageView iv_third;
        ImageView iv_forth;

        RelativeLayout rl_image_done;
        ImageView iv_image_done;

        ImageView iv_listplay;
        SPAudioBar audio_bar;




        RelativeLayout card_view;

        public MyViewHolder(View v) {

            super(v);

            rl_row = (RelativeLayout) v.findViewById(R.id.rl_row);
            rl_section = (RelativeLayout) v.findViewById(R.id.rl_section);
            ll_section = (LinearLayout) v.findViewById(R.id.ll_section);

            tv_text = (TextView) v.findViewById(R.id.tv_text);
            tv_desc = (TextView) v.findViewById(R.id.tv_desc);

            tv_caption = (TextView) v.findViewById(R.id.tv_caption);
            tv_sentence = (TextView) v.findViewById(R.id.tv_sentence);

            tv_meaning = (TextView) v.findViewById(R.id.tv_meaning);
            tv_voice = (TextView) v.findViewById(R.id.tv_voice);


            iv_voice = (ImageView) v.findViewById(R.id.iv_voice);
            iv_image = (ImageView) v.findViewById(R.id.iv_image);

            tv_first = (TextView) v.findViewById(R.id.tv_first);
            iv_first = (ImageView) v.findViewById(R.id.iv_first);
            iv_second = (ImageView) v.findViewById(R.id.iv_second);
            iv_third = (ImageView) v.findViewById(R.id.iv_third);
            iv_forth = (ImageView) v.findViewById(R.id.iv_forth);

            rl_image_done = (RelativeLayout) v.findViewById(R.id.rl_image_done);
            iv_image_done = (ImageView) v.findViewById(R.id.iv_image_done);

            iv_listplay = (ImageView) v.findViewById(R.id.iv_listplay);
            audio_bar = (SPAudioBar) v.findViewById(R.id.audio_bar);

            card_view = (RelativeLayout) v.findViewById(R.id.card_view);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {




            // The layout is inflated with the application context and no parent, so the root's
            // layout_* attributes are not applied. Any exception is logged and the method returns
            // null.
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.word_snapshot_cell, null));


        }catch (Exception e){
            LogUtil.printError("Error WordBookListAdapter onCreateViewHolder: " + e);
        }
        return null;
    }

    /**
     * With one item, seq is always 0 here; it is still passed on to the audio bar and click
     * callbacks.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int seq) {


        MyViewHolder viewHolder = (MyViewHolder) holder;

        // With no listener, the bean stays null and analyzeExpressionKey receives null.
        ExpressionBean expression_bean = null;
        if(listener != null) {
            expression_bean = listener.onLoadExpressionBean();
        }

        final String word = SPLanguageUtil.analyzeExpressionKey(expression_bean);

        // The full branch needs a bean with a non-empty unit list; a null bean, a null list or an
        // empty list all take the fallback branch.
        if(expression_bean != null && expression_bean.getUnitList() != null && !expression_bean.getUnitList().isEmpty()){

            viewHolder.tv_caption.setText(word);

            // Assumes a non-empty unit list whose first element is an ExpressionUnitBean with an
            // outline. An empty list takes the empty branch below.
            String voice = expression_bean.getUnitList().get(0).getOutline().getVoice();
            viewHolder.tv_voice.setText(voice);

            String sentence = SPLanguageUtil.analyzeFirstSentence(expression_bean);
            viewHolder.tv_sentence.setText(sentence);
            // Visibility is set both ways because a recycled holder may still be hidden from an
            // earlier bind with no sentence.
            if(TextUtils.isEmpty(sentence)){
                viewHolder.tv_sentence.setVisibility(View.GONE);
            }
            else{
                viewHolder.tv_sentence.setVisibility(View.VISIBLE);
            }

            String meaning = SPLanguageUtil.analyzeExpressionMeaning(expression_bean);
            viewHolder.tv_meaning.setText(meaning);
        }
        else{
            // Every field is reset so a reused holder does not keep text from an earlier
            // expression.
            viewHolder.tv_caption.setText(word);

            viewHolder.tv_voice.setText("");
            viewHolder.tv_sentence.setText(" ");
            viewHolder.tv_sentence.setVisibility(View.GONE);
            viewHolder.tv_meaning.setText(" ");
        }



        // Paint.setFlags replaces the whole flag mask, which clears anti-aliasing; the next line
        // turns it back on.
        viewHolder.tv_meaning.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.tv_meaning.getPaint().setAntiAlias(true);




        handleAudioBar(viewHolder, seq);





        // The done check only runs when an adapter listener is set. Its key is the fixed pair
        // "chinese-english"/"expression" plus the word.
        boolean is_done = false;
        if(listener != null) {
            is_done = StatisticEntity.isDone("chinese-english", "expression", word);
        }
        if(is_done){

            // done.png is loaded as the background of iv_image_done, not as its source.
            ImageLoaderUtil.loadImageBackground(SPDataBase.configImageFilePathAndName("done.png"), viewHolder.iv_image_done);
            viewHolder.iv_image_done.setVisibility(View.VISIBLE);

        }
        else{
            // The badge is hidden explicitly because a recycled holder may still show it from a
            // done word.
            viewHolder.iv_image_done.setVisibility(View.GONE);
        }








        // word and seq are captured when the row is bound. The callback is posted through
        // runOnUiThread on the activity given to the constructor.
        viewHolder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(listener != null){

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onItemClick(activity, word, seq);
                        }
                    });

                }
            }
        });

        viewHolder.iv_listplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure inside onClickListPlay is logged and does not reach the click
                // dispatcher.
                try {
                    if (listener != null) {
                        listener.onClickListPlay(seq);
                    }
                }catch (Exception e){
                    LogUtil.printError("Error WordBookListAdapter vh.iv_forth.setOnClickListener:: ", e);
                }
            }
        });






    }

    /**
     * Refreshes the audio bar first, then pushes three states into it. Without a listener the
     * defaults are: download state 0, play state 1 and repeat false.
     */
    private void handleAudioBar(MyViewHolder holder, final int seq){

        holder.audio_bar.updateUI();

        int download_stat = 0;
        if(audioBarlistener != null) {
            download_stat = audioBarlistener.onLoadDownloadStat(seq);
        }
        holder.audio_bar.updateDownloadStatIcon(download_stat);



        int is_audio_playing = 1;
        if(audioBarlistener != null) {
            is_audio_playing = audioBarlistener.onLoadPlayOrPauseStat(seq);
        }
        holder.audio_bar.updatePlayOrPauseIcon(is_audio_playing);

        boolean is_one_recycle = false;
        if(audioBarlistener != null) {
            is_one_recycle = audioBarlistener.onLoadRecycleStat(seq);
        }
        holder.audio_bar.updateOneRecycleIcon(is_one_recycle);
    }






    /**
     * Fixed at one row, whatever bean the listener supplies.
     */
    @Override
    public int getItemCount() {
        return 1;
    }



    /**
     * The three load methods are read on every bind. The click methods are the bar's actions for
     * the same seq.
     */
    public interface onAudioBarListener{

        int onLoadDownloadStat(int seq);
        int onLoadPlayOrPauseStat(int seq);
        boolean onLoadRecycleStat(int seq);

        void onClickPlayOrPause(int seq);
        void onClickRecycleStat(int seq);
        void onClickDownloadStat(int seq);

    }


    private onAudioBarListener audioBarlistener;
    public void setOnAudioBarListener(onAudioBarListener listener){
        this.audioBarlistener = listener;
    }

    private onAdapterListener listener;

    /**
     * Supplies the expression bean to bind and receives the card and list-play taps.
     */
    public interface onAdapterListener{

        ExpressionBean onLoadExpressionBean();

        void onItemClick(Activity activity, String item_content, int position);

        void onClickListPlay(int pos);
    }

    public void setOnAdapterListener(onAdapterListener listener){
        this.listener = listener;
    }


}
