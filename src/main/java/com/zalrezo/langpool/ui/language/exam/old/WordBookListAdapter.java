/*
 * Shows a list of expressions as cards in a RecyclerView. For each row it can show a section
 * header, the caption, the phonetic text, one example sentence, the meaning, a position counter, a
 * done mark and action icons. The host must call paramInit to supply the list and then
 * setOnAdapterListener. Until paramInit runs, the adapter reports no items. Clicks on the card and
 * on the first three icons go to the host through onAdapterListener, along with the row position.
 * The public is_on_resume flag decides whether the second and third icons get real images on the
 * next bind.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ExpressionUnitBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class WordBookListAdapter extends RecyclerView.Adapter {

    /**
     * Callbacks to the host. Each one receives the adapter position that was captured when the row
     * was bound.
     */
    public interface onAdapterListener {
        abstract void onItemClick(Activity activity, ExpressionBean bean, int seq);

        abstract void onClickFirst(int seq);

        abstract void onClickSecond(int seq);

        abstract void onClickThird(int seq);

        abstract void onClickForth(int seq);

    }

    /**
     * This is static, so all adapter instances share it. Each paramInit call refreshes it from the
     * activity's screen width.
     */
    private static int Screen_Width;

    private Activity activity;
    private List<ExpressionBean> expression_list;
    int seq_locate;

    /**
     * When true, onBindViewHolder loads the play icon and the image icon into the second and third
     * icons. When false, it loads an empty path into both. The host flips this flag in its onPause
     * and onResume, then calls notifyDataSetChanged so that every visible row rebinds.
     */
    public boolean is_on_resume;

    public WordBookListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the caller's list reference. The caller must still call notifyDataSetChanged for the
     * RecyclerView to pick up the new data.
     */
    public void paramInit(List<ExpressionBean> expression_list, int seq_locate) {
        this.expression_list = expression_list;
        this.seq_locate = seq_locate;

        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    private onAdapterListener listener;

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list means paramInit has not been called yet, so the list shows no rows.
        if(expression_list == null)
return  0;
        return expression_list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // Inflates with the application context and no parent. If inflation throws, the error
            // is logged and null is returned.
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_expression_list_view, null));
        } catch (Exception e) {
            LogUtil.printError("Error WordBookListAdapter onCreateViewHolder: " + e);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int seq) {

        final MyViewHolder vh = (MyViewHolder) holder;

        final ExpressionBean bean = expression_list.get(seq);

        String sectionid="";

        // The header is shown only on the row whose bean is marked "Y" as first of its section. A
        // null flag counts as not first. The else branch must hide the header, because a recycled
        // holder may still show one from an earlier row.
        if (bean != null && bean.getIsfirst()!=null&&bean.getIsfirst().equals("Y")) {
            sectionid = bean.getSectionid();
            handleSectionArea(vh, sectionid);

            vh.ll_section.setVisibility(View.VISIBLE);
        } else {
            vh.ll_section.setVisibility(View.GONE);
        }

        // The key is reused below for the done lookup, so each branch must set it.
        String key = "";
        // There are three cases. A null bean gets blank text. A bean without a unit list shows its
        // own key. Otherwise the caption and phonetic text come from the first unit's outline, and
        // the sentence and meaning are derived from the whole bean.
        if (null == bean) {
            key = "";

            vh.tv_caption.setText(" ");
            vh.tv_voice.setText(" "); //音标
            vh.tv_sentence.setText(" "); //例句
            vh.tv_meaning.setText(" ");

        } else if (null == bean.getUnitList()) {
            key = bean.getKey();

            vh.tv_caption.setText(key);
            vh.tv_voice.setText(""); //音标
            vh.tv_sentence.setText(" ");  //例句
            vh.tv_meaning.setText(" ");

        } else {
            key = bean.getUnitList().get(0).getOutline().getKey();
            vh.tv_caption.setText(key);

            String voice = bean.getUnitList().get(0).getOutline().getVoice();
            vh.tv_voice.setText(voice); //音标

            String sentence = analyzeSentence(bean);
            vh.tv_sentence.setText(sentence);

            String meaning = SPLanguageUtil.analyzeExpressionMeaning(bean);
            vh.tv_meaning.setText(meaning);
        }

        // setFlags replaces all paint flags with just the underline flag, so anti-aliasing has to
        // be switched back on afterwards.
        vh.tv_meaning.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vh.tv_meaning.getPaint().setAntiAlias(true);

        // The counter is one-based: position 0 in a list of 25 shows "1 / 25".
        String caption = (seq + 1) + " / " + expression_list.size();
        vh.tv_first.setText(caption);


        boolean is_done = false;
        // The done lookup runs only once a listener is set. Without a listener, no row shows the
        // done mark.
        if (listener != null) {
            is_done = StatisticEntity.isDone("chinese-english", "expression", key);
        }

        // Both branches set visibility because recycled holders keep their last state.
        if (is_done) {
            String path_done = SPDataBase.configImageFilePathAndName("done.png");
            ImageLoaderUtil.loadImageBackground(path_done, vh.iv_image_done);

            vh.iv_image_done.setVisibility(View.VISIBLE);
        } else {
            vh.iv_image_done.setVisibility(View.GONE);
        }

        if (is_on_resume) {
            ImageLoaderUtil.loadImageBackground(R.mipmap.listplay, vh.iv_second);
            ImageLoaderUtil.loadImageBackground(R.mipmap.common_image_1, vh.iv_third);
        } else {
            ImageLoaderUtil.loadImageBackground("", vh.iv_second);
            ImageLoaderUtil.loadImageBackground("", vh.iv_third);
        }

        // The bean and seq are captured at bind time, so a click reports the position the row had
        // when it was last bound. Clicks on a null bean are ignored.
        vh.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (null == bean) {
                        return ;
                    }

                    // Click callbacks already run on the UI thread, and in that case runOnUiThread
                    // runs the callback immediately.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onItemClick(activity, bean, seq);
                        }
                    });
                }
            }
        });

        vh.iv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions thrown by the host's handler are caught and logged, so a failing
                // handler does not escape the click dispatch.
                try {
                    if (listener != null) {
                        listener.onClickFirst(seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error WordBookListAdapter vh.iv_first.setOnClickListener:: ", e);
                }

            }
        });

        vh.iv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickSecond(seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error WordBookListAdapter vh.iv_second.setOnClickListener:: ", e);
                }
            }
        });

        vh.iv_third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickThird(seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error WordBookListAdapter vh.iv_third.setOnClickListener:: ", e);
                }
            }
        });

        // For rows that are not headers this is an empty string. It is null only when the bean's
        // getSectionid returned null; that case shows a toast and opens nothing.
        final String clickSectionID = sectionid;
        vh.ll_section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickSectionID == null) {
                    ToastUtil.show("未打开成功");
                    return ;
                }

                SPViewUtil.openSectionHomeActivity(activity, "", clickSectionID, "", "", "");

            }
        });

    }

    /**
     * Fills the section header. It looks up the section caption and tries to split it. When the
     * split returns an array, element 0 becomes the title and element 1 the description; otherwise
     * both show the whole caption. A title longer than 16 characters is cut: a 20-character title
     * shows its first 16 characters followed by two spaces and "...".
     */
    public void handleSectionArea(MyViewHolder vh, String sectionid) {
        String caption = BookIndexLibrary.captionOfSection(sectionid);
        String desc = caption;
        String[] vec = SPLanguageUtil.analyzeBookIndexCaption(caption);
        if (vec != null) {
            caption = vec[0];
            desc = vec[1];
        }

        if (caption.length() > 16) {
            caption = caption.substring(0, 16) + "  ...";
        }

        vh.tv_text.setText(caption);
        vh.tv_desc.setText(desc);

        vh.tv_desc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//加下划线：
        vh.tv_desc.getPaint().setAntiAlias(true); //抗锯齿
    }

    public String analyzeSentence(ExpressionBean bean ) {
        String ret = "";

        if (bean == null){
            return ret;
        }

        List<ExpressionUnitBean> list = bean.getUnitList();
        if (list == null) {
            return ret;
        }

        String caption = bean.getUnitList().get(0).getOutline().getKey();

        for (int i = 0; i < list.size(); i++) {

            List<ParagraphBean> para_list = bean.getUnitList().get(i).getParagraphs();
            if (para_list == null)
                continue;

            for (int j = 0; j < para_list.size(); j++) {
                ParagraphBean para_bean = para_list.get(j);
                if (null == para_bean)
                    continue;

                String text = para_bean.getText();

                String text_caption = "";
                // A paragraph without the marker gets an empty prefix, so it is compared against
                // the key as an empty string.
                if (text.contains("#@")) {
                    int index = text.indexOf("#@");
                    text_caption = text.substring(0, index);
                    text_caption = text_caption.trim();
                }

                if (text_caption.equals(caption)) {
                    continue;
                }

                text = text.replace("#@", "\n");
                return text.trim();

            }

        }



        return ret;
    }

    /**
     * Looks up every child view by id once per inflated row, so binding does not repeat
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_row, rl_section;
        LinearLayout ll_section;
        TextView tv_text, tv_desc;

        TextView tv_caption;
        TextView tv_sentence;
        TextView tv_meaning;
        TextView tv_voice;
        ImageView iv_voice;
        ImageView iv_image;

        TextView tv_first;
        ImageView iv_first, iv_second, iv_third, iv_forth;
        RelativeLayout rl_image_done;
        ImageView iv_image_done;

        CardView card_view;

        public MyViewHolder(View view) {
            super(view);

            rl_row = (RelativeLayout) view.findViewById(R.id.rl_row);
            rl_section = (RelativeLayout) view.findViewById(R.id.rl_section);
            ll_section = (LinearLayout) view.findViewById(R.id.ll_section);

            tv_text = (TextView) view.findViewById(R.id.tv_text);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_caption = (TextView) view.findViewById(R.id.tv_caption);
            tv_sentence = (TextView) view.findViewById(R.id.tv_sentence);
            tv_meaning = (TextView) view.findViewById(R.id.tv_meaning);
            tv_voice = (TextView) view.findViewById(R.id.tv_voice);
            iv_voice = (ImageView) view.findViewById(R.id.iv_voice);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);

            tv_first = (TextView) view.findViewById(R.id.tv_first);
            iv_first = (ImageView) view.findViewById(R.id.iv_first);
            iv_second = (ImageView) view.findViewById(R.id.iv_second);
            iv_third = (ImageView) view.findViewById(R.id.iv_third);
            iv_forth = (ImageView) view.findViewById(R.id.iv_forth);

            rl_image_done = (RelativeLayout) view.findViewById(R.id.rl_image_done);
            iv_image_done = (ImageView) view.findViewById(R.id.iv_image_done);

            card_view = (CardView) view.findViewById(R.id.card_view);
        }
    }
}
