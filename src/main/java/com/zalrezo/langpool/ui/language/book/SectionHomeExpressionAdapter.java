/*
 * Feeds a RecyclerView for one book section: a header row at position 0, then one row per
 * BookSectionMapBean in the list, then a membership row and a chapter-description row. The parent
 * screen hands over the list through paramInit. Most state and behaviour come through two listener
 * interfaces. onAdapterListener supplies the item count, the text-mode flag, selection and the
 * header and footer texts, and it receives clicks. onAudioBarListener supplies the audio bar
 * states of leaf rows. Each position goes through getItemViewType to one bind method, which asks
 * the listeners again on every bind instead of caching answers, and leaf clicks end with a full
 * redraw so the colours follow the parent's selection state.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.BookSectionMapBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPAudioBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphPatternItemView;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class SectionHomeExpressionAdapter extends RecyclerView.Adapter {
    /**
     * 父界面通过该接口可获取item个数及点击回调。
     */
    public interface onAdapterListener{
        /**
         * Only this value sets the adapter's size. Positions map to list index position-1 with
         * three extra rows around the list. For the header, every bean, the membership row and the
         * description row all to show, it has to return list.size()+3; with 5 beans that is 8.
         */
        int onGetItemCount();
        /**
         * Read both when a row view is inflated and when it is bound, so its answer picks the
         * layout and also the bind method. A holder built in one mode carries only that mode's
         * views.
         */
        boolean onIsTextMode();

        void onClickFirstInMiddleToolArea();
        void onClickSecondInMiddleToolArea();
        void onClickSwitchModeIcon();
        void onClickFourthSetting();
        void onClickFifthInMiddleToolArea();
        void onClickOralSetting();

        // 章节介绍
        String onLoadChapterDesc();

        // 标签
        String onLoadCaption();
        /**
         * The hint fills the header row, while the chapter description and the caption fill the
         * description row.
         */
        String onLoadHint();
        /**
         * Decides which of the two panels the membership row shows.
         */
        boolean onIsHasPrivilege();
        boolean onIsShowRelatedOral();

        //视频播放
        void onClickListPlay();
        void onClickRelatedSection();

        /**
         * Every int argument in these callbacks is an index into the bean list, that is the
         * adapter position minus one, not the adapter position itself. onIsSelected is asked on
         * every leaf bind to choose between the highlighted and the normal colours.
         */
        boolean onIsSelected(int index);
        void onClickByLeaf(int index);
        void onClickFirstByLeaf(int index);
        void onClickSecondByLeaf(int index);

        /**
         * The adapter redraws every row right after this call, so whatever the parent changes here
         * shows at once.
         */
        void onClickShowMoreExample(int index);
        boolean isDone();
        /**
         * Fired by a long press on any long-pressable part of a leaf, sub or group row.
         */
        void onLongClickItem(int index);
    }

    /**
     * 父界面实现该接口，通过该接口的回调来处理SPAudioBar的事件回调。
     */
    public interface onAudioBarListener{
        /**
         * Queried for each leaf on every bind. When no audio listener is set, the bar falls back
         * to download state 0, play/pause state 1 and looping off.
         */
        int onLoadDownloadStat(int index);
        int onLoadPlayOrPauseStat(int index);
        boolean onLoadRecycleStat(int index);
        void onClickDownloadStat(int index);
        void onClickPlayOrPause(int index);
        void onClickRecycleStat(int index);
    }

    /**
     * Separate view-type codes let RecyclerView reuse a holder only for rows of the same layout.
     * getItemViewType returns codes 0 to 5, and onCreateViewHolder gives any other code the empty
     * item layout.
     */
    private static int ItemType_Section_Function = 0;
    private static int ItemType_Sub = 1;
    private static int ItemType_Group = 2;
    private static int ItemType_Leaf = 3;
    private static int ItemType_Member = 4;
    private static int ItemType_Desc = 5;
    private static int ItemType_Void = 10;

    /**
     * Used to measure the screen width, to size the description image and to open the
     * course-private screen from the membership row.
     */
    private Activity activity;
    private onAdapterListener listener;
    private onAudioBarListener audioBarlistener;
    /**
     * Held by reference from paramInit, so the parent's later edits to it are seen on the next
     * bind. The row count still comes from the listener, so the two have to be kept in step.
     */
    private List<BookSectionMapBean> list;
    /**
     * Static, so all instances share one value, and each new adapter overwrites it with the width
     * measured from its own activity.
     */
    private static int Screen_Width = 0;
    /**
     * Set only by paramInit.
     */
    String section_id;
    String sub_selected;
    String exp_key_selected;
    String exp_grammar_selected;

    public SectionHomeExpressionAdapter(Activity activity) {
        this.activity = activity;
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    /**
     * 父界面要通过该函数，初始化好adapter界面
     * @param section_id
     * @param list
     */
    public void paramInit(String section_id, List<BookSectionMapBean> list) {
        // Rows stay hidden until both this and setOnAdapterListener have run, because getItemCount
        // returns 0 while either the list or the listener is null. The adapter does not notify
        // itself here, so the parent has to.
        this.list = list;
        this.section_id = section_id;
    }

    @Override
    public int getItemCount() {
        if (list == null || listener == null){
            return 0;
        }

        // The count comes wholly from the listener, not from list.size().
        return listener.onGetItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Position layout, e.g. with 4 beans: 0 is the header, 1 to 4 are beans 0 to 3, 5 is the
        // membership row and 6 is the description row. The two footer checks come before list.get
        // because position-1 lies past the end of the list for them.
        if (position == 0){
            // 课程页头
            return ItemType_Section_Function;
        }
        if (position == list.size()+1){
            // 加入会员
            return ItemType_Member;
        }
        if (position == list.size()+2){
            // 章节说明
            return ItemType_Desc;
        }

        // 内容
        // seq从0起始
        String type = SPStringUtil.checkNull(list.get(position-1).loadItemType());
        // An item type of "exp" makes a leaf and "sub" makes a sub caption; any other value is
        // drawn as a group.
        if (type.equals("exp")) {
            return ItemType_Leaf;
        }else if (type.equals("sub")){
            return ItemType_Sub;
        }else{
            // group
            return ItemType_Group;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType_Section_Function){
            // Rows are inflated from the application context with a null parent, so the root's XML
            // layout parameters are not attached to the row view.
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.book_section_content_head_item, null));
        }else if (viewType == ItemType_Sub) {
            // Sub and leaf rows choose their layout by text mode when the holder is created; group
            // rows use one layout in both modes.
            if (listener != null && listener.onIsTextMode()) {
                return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.book_section_group_textmode_item, null));
            }else {
                return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_section_sub_item, null));
            }
        }else if (viewType == ItemType_Group) {
            if (listener != null && listener.onIsTextMode()) {
                return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_section_group_item, null));
            }else {
                return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_section_group_item, null));
            }
        } else if (viewType == ItemType_Leaf) {
            if (listener != null && listener.onIsTextMode()) {
                return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.book_section_leaf_textmode_item, null));
            } else {
                return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_expression_unit_item_oldstyle_wtih_cardview_and_seq, null));
            }
        }else if (viewType == ItemType_Member) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.book_section_member, null));
        }else if (viewType == ItemType_Desc) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.book_section_desc, null));
        }else{
            // Fallback for any view type not handled above.
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is logged and swallowed instead of breaking the list. The
        // row then keeps whatever its reused holder last displayed.
        try {
            myBindViewHolder(holder, position);
        }catch(Exception e){
            LogUtil.printError("Error SectionHomeExpressionAdapter onBindViewHolder: " + e);
        }
    }

    public void myBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        MyViewHolder holder = (MyViewHolder)_holder;
        if (getItemViewType(position) == ItemType_Section_Function){
            bindSectionHeadViewHolder(holder, position);
            return;
        }

        if (getItemViewType(position) == ItemType_Member){
            bindMemberViewHolder(holder, position);
            return;
        }

        if (getItemViewType(position) == ItemType_Desc){
            bindDescViewHolder(holder, position);
            return;
        }

        // The range check returns early for a content position past the end of the list.
        int seq = position-1;
        if (seq > list.size()-1){
            return;
        }

        BookSectionMapBean bookSectionMapBean = list.get(seq);
        int viewType = getItemViewType(position);

        if (viewType == ItemType_Leaf) {
            // Text mode is read again here and has to match the mode the holder was inflated in.
            // Otherwise the chosen bind method looks for views that layout lacks.
            if (listener != null && listener.onIsTextMode()){
                bindLeafTextModeViewHolder(holder, seq);
            }else {
                bindLeafViewHolder(holder, seq);
            }
        }else if (viewType == ItemType_Sub){
            bindSubViewHolder(holder, seq);
        }else{
            bindGroupViewHolder(holder, seq);
        }
    }

    /**
     * 设置每项点击的回调接口
     * @param _listener
     */
    public void setOnAdapterListener(onAdapterListener _listener){
        // Setting a listener does not redraw rows that are already bound.
        listener = _listener;
    }

    /**
     * 设置每项的Audio bar事件回调接口
     */
    public void setOnAudioBarListener(onAudioBarListener _audioBarlistener){
        // Like the adapter listener, this takes effect only on the next bind of each leaf.
        audioBarlistener = _audioBarlistener;
    }

    private void bindSectionHeadViewHolder(MyViewHolder holder, int position){
        // Without a listener the header shows an empty hint.
        String hint = "";
        if (listener != null){
            hint = listener.onLoadHint();
        }

        holder.tv_text.setText(hint);
    }

    private void bindMemberViewHolder(MyViewHolder holder, int position){
        boolean isHasPrivilege = false;
        if (listener != null){
            isHasPrivilege = listener.onIsHasPrivilege();
        }

        // Each branch sets the visibility of both panels, because a reused holder may come from
        // either state. Privileged users see the usage panel; others see the join panel, whose
        // click opens the course-private screen and logs any failure.
        if (isHasPrivilege == true){
            holder.rl_member.setVisibility(View.GONE);
            holder.rl_usage.setVisibility(View.VISIBLE);

            holder.rl_usage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }else{
            holder.rl_member.setVisibility(View.VISIBLE);
            holder.rl_usage.setVisibility(View.GONE);

            holder.rl_member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        SPViewUtil.openCoursePrivateActivity(activity);
                    }catch(Exception e){
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }
    }

    private void bindDescViewHolder(MyViewHolder holder, int position){
        // 背景图片
        SPViewUtil.adjustImageViewSizeWithPercent(holder.iv_image, 70, activity, true);

        int id = R.mipmap.image_default;
        ImageLoaderUtil.loadImageBackground(id, holder.iv_image);

        // 课程简介
        String desc = "";
        if (listener != null){
            desc = listener.onLoadChapterDesc();
        }
        holder.tv_desc.setText(SPStringUtil.checkNull(desc));

        String caption = "";
        if (listener != null){
            caption = listener.onLoadCaption();
        }
        // The caption always ends in " ...", e.g. "Intro" becomes "Intro ...".
        caption = SPStringUtil.checkNull(caption) + " ...";
        holder.tv_caption.setText(caption);
    }

    private void bindSubViewHolder(MyViewHolder holder, int seq) {
        BookSectionMapBean subBean = list.get(seq);
        String text = subBean.getCaption();
        holder.tv_text.setText(text);

        // The long press is set on the text container. longClick skips it when the inflated sub
        // layout has no such view.
        longClick(holder.rl_text, seq);
    }

    private void bindGroupViewHolder(MyViewHolder holder, int seq) {
        BookSectionMapBean groupBean = list.get(seq);
        String text = groupBean.getCaption();
        holder.tv_text.setText(text);

        // Group rows take the long press on the caption text itself.
        longClick(holder.tv_text, seq);
    }

    /**
     * 每项的长按处理函数
     * @param v
     * @param seq
     */
    private void longClick(TextView v, final int seq){
        // The view is null when the row's layout has no such id, and then no listener is attached.
        if (v == null) {
            return;
        }

        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    if (listener != null){
                        listener.onLongClickItem(seq);
                    }
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }

                // Returning true consumes the long press, so Android does not also deliver a click
                // on the same view.
                return true;
            }
        });
    }

    /**
     * Same behaviour as the TextView overload, for image views.
     */
    private void longClick(ImageView iv, final int seq){
        if (iv == null) {
            return;
        }

        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    if (listener != null){
                        listener.onLongClickItem(seq);
                    }
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }

                return true;
            }
        });
    }

    /**
     * RelativeLayout overload, used for the containers of sub rows and of both leaf layouts.
     */
    private void longClick(RelativeLayout iv, final int seq){
        if (iv == null) {
            return;
        }

        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    if (listener != null){
                        listener.onLongClickItem(seq);
                    }
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }

                return true;
            }
        });
    }

    /**
     * Binds the card-style leaf row in a fixed order: colours, texts, audio bar, then click
     * handlers. Each handler captures seq, the list index at bind time.
     */
    private void bindLeafViewHolder(MyViewHolder holder, final int seq){
        BookSectionMapBean beanAtSeq = list.get(seq);

        // 习惯说法
        String expression = beanAtSeq.getCaption();
        String grammar = beanAtSeq.getGrammarUI();
        String sub = beanAtSeq.getSub();

        // Only sets colours, so it can run before the texts are filled.
        handleLeaf(holder, beanAtSeq, seq);

        // 序号
        String order = Integer.toString(beanAtSeq.getSeqInExp());
        // The number comes from the bean's own sequence within its expression, not from the
        // adapter position. For example, 3 with caption "take off" gives "3. take off".
        holder.tv_expression.setText(order+". "+beanAtSeq.getCaption());
        // setFlags replaces all paint flags, anti-aliasing included, which is why anti-aliasing is
        // switched on again right after.
        holder.tv_expression.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        holder.tv_expression.getPaint().setAntiAlias(true);//抗锯齿

        holder.tv_exam_subject.setText(""+beanAtSeq.getExamUI());
        holder.tv_oral_level.setText(""+beanAtSeq.getOralUI());

        // Each "#@" in the example becomes two spaces and outer whitespace is trimmed. For
        // example, "Go.#@Come." shows as "例句：Go.  Come.".
        holder.tv_sentence.setText("例句："+beanAtSeq.getExample().replace("#@", "  ").trim());
        String meaning = "意思："+beanAtSeq.getMeaning();
        holder.tv_meaning.setText(meaning);
        holder.tv_meaning.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        holder.tv_meaning.getPaint().setAntiAlias(true);//抗锯齿

        holder.tv_section.setText(sub);

        beanAtSeq.getGrammarUI();

        // AudioBar显示
        handleAudioBar(holder, seq);

        // 发音
        String voice = beanAtSeq.getVoice();
        holder.tv_voice.setText("音标："+voice);

        // 设置每一项整体的回调
        holder.rl_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null){
                        listener.onClickByLeaf(seq);
                    }

                    // Redrawing every row lets the leaf that was selected before and the one
                    // selected now both repaint from onIsSelected.
                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.tv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        // Unlike the row, "more" and "second" handlers, this callback is not
                        // followed by a redraw.
                        listener.onClickFirstByLeaf(seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error SectionHomeExpressionAdapter vh.iv_first.setOnClickListener:: ", e);
                }
            }
        });

        holder.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickShowMoreExample(seq);
                    }

                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.tv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickSecondByLeaf(seq);
                    }

                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError("Error SectionHomeExpressionAdapter vh.iv_second.setOnClickListener:: ", e);
                }
            }
        });

        // The row, first and second views all report the same seq on a long press.
        longClick(holder.rl_row, seq);
        longClick(holder.tv_first, seq);
        longClick(holder.tv_second, seq);
    }

    /**
     * 根据item的选中状态，调整字体颜色显示；
     * @param holder
     * @param beanAtSeq
     * @param seq
     */
    private void handleLeaf(MyViewHolder holder, BookSectionMapBean beanAtSeq, int seq){
        // Both branches set all six colours, so a reused holder never keeps the previous row's
        // highlight.
        if (listener != null && listener.onIsSelected(seq) == true) {
            holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            holder.tv_exam_subject.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            holder.tv_oral_level.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            holder.tv_sentence.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            holder.tv_meaning.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            holder.tv_voice.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        }else{
            holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            holder.tv_exam_subject.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            holder.tv_oral_level.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            holder.tv_sentence.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            holder.tv_meaning.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
            holder.tv_voice.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
        }

        // 搜索结果显示为特殊色
        if (beanAtSeq.getIsSearch() != null && beanAtSeq.getIsSearch().equals("Y")){
            // Applied after the selection colours, so a search hit keeps its expression pink even
            // when selected. For rows that are not hits, the branch above has already reset this
            // colour.
            holder.tv_expression.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
        }
    }

    /**
     * leaf项目，处理AudioBar的下载、播放/暂停、循环按钮及进度条。
     * @param holder
     * @param seq
     */
    private void handleAudioBar(MyViewHolder holder, int seq){
        // 更新audio bar
        holder.audio_bar.updateUI();

        // 下载:更新icon显示
        int download_stat = 0;
        // The values set before each check are the defaults used when no audio listener is set.
        if (audioBarlistener != null){
            download_stat = audioBarlistener.onLoadDownloadStat(seq);
        }

        holder.audio_bar.updateDownloadStatIcon(download_stat);

        // 播放/暂停:更新icon显示
        int play_or_pause_stat = 1;
        if (audioBarlistener != null){
            play_or_pause_stat = audioBarlistener.onLoadPlayOrPauseStat(seq);
        }

        holder.audio_bar.updatePlayOrPauseIcon(play_or_pause_stat);

        // 循环播放:更新icon显示
        boolean recycle_stat = false;
        if (audioBarlistener != null){
            recycle_stat = audioBarlistener.onLoadRecycleStat(seq);
        }

        holder.audio_bar.updateOneRecycleIcon(recycle_stat);
    }

    /**
     * Builds the compact text-mode leaf: the caption, a numbered example, grammar plus meaning,
     * and a summary line of oral level, exam, voice and the bean's place within its expression.
     */
    private void bindLeafTextModeViewHolder(MyViewHolder holder, final int seq){
        BookSectionMapBean beanAtSeq = list.get(seq);

        // 习惯说法
        String expression = beanAtSeq.getCaption();
        String grammar = beanAtSeq.getGrammarUI();
        String sub = beanAtSeq.getSub();
        String voice = beanAtSeq.getVoice();
        String oral = ""+beanAtSeq.getOralUI();
        String exam = ""+beanAtSeq.getExamUI();
        String meaning = beanAtSeq.getGrammarUI()+"  "+beanAtSeq.getMeaning();
        // Same "#@" handling as the card layout: two spaces each, then trimmed.
        String sentence = ""+beanAtSeq.getExample().replace("#@", "  ").trim();
        String seq_in_exp = Integer.toString(beanAtSeq.getSeqInExp());
        String total_of_exp = Integer.toString(beanAtSeq.getTotalOfExp());

        // A non-empty example gets its sequence prefix, e.g. "2. Go.". An empty one becomes a run
        // of spaces instead of an empty text.
        if (TextUtils.isEmpty(sentence) == false){
            sentence = seq_in_exp+". "+sentence;
        }else{
            sentence = "              ";
        }

        if (TextUtils.isEmpty(meaning)){
            meaning = "              ";
        }

        // Example: oral "A", exam "B", voice "/x/", sequence 2 of 7 gives the summary "A、B   /x/
        // （2/7）" after the steps below.
        if (TextUtils.isEmpty(exam) == false){
            oral += "、"+exam;
        }

        if (TextUtils.isEmpty(voice) == false){
            oral += "   "+voice+"  ";
        }

        // The suffix always shows this bean's position out of the expression's total, even when
        // exam and voice are empty.
        oral += "  （"+seq_in_exp+"/"+total_of_exp+"）";
        holder.tv_caption.setText(expression);
        holder.tv_sentence.setText(sentence);
        holder.tv_meaning.setText(meaning);
        holder.tv_text.setText(oral);

        // Colours are set after the texts; the search branch also changes the caption's
        // background.
        handleLeafTextMode(holder, beanAtSeq, seq);

        // These padding values are dimension resources read through MyUtil.getResuolt() and cast
        // to whole pixels.
        int dp_padding_by_caption_s = (int)MyUtil.getResuolt().getDimension(R.dimen.dpPaddingByCaptionS);
        int dp_padding_by_caption_l = (int)MyUtil.getResuolt().getDimension(R.dimen.dpPaddingByCaptionL);
        int dp_padding_by_caption_xl = (int)MyUtil.getResuolt().getDimension(R.dimen.dpPaddingByCaptionXL);
        // Captions longer than 16 characters get the smaller L horizontal padding, shorter ones
        // get XL; vertical padding is S either way.
        if (expression.length() > 16) {
            holder.tv_caption.setPadding(dp_padding_by_caption_l, dp_padding_by_caption_s, dp_padding_by_caption_l, dp_padding_by_caption_s);
        }else{
            holder.tv_caption.setPadding(dp_padding_by_caption_xl, dp_padding_by_caption_s, dp_padding_by_caption_xl, dp_padding_by_caption_s);
        }

        // 设置每一项整体的回调
        holder.rl_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null){
                        // The caption, sentence, meaning and summary areas all act as one target:
                        // the same leaf callback, then a full redraw.
                        listener.onClickByLeaf(seq);
                    }

                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_sentence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null){
                        listener.onClickByLeaf(seq);
                    }

                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_meaning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null){
                        listener.onClickByLeaf(seq);
                    }

                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null){
                        listener.onClickByLeaf(seq);
                    }

                    notifyDataSetChanged();
                }catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        // All four areas also share one long-press callback for this seq.
        longClick(holder.rl_caption, seq);
        longClick(holder.rl_sentence, seq);
        longClick(holder.rl_meaning, seq);
        longClick(holder.rl_text, seq);
    }

    /**
     * Selection tints the sentence, meaning and summary line. The caption's colour and background
     * depend only on the search flag, and both branches set them so a reused holder is reset.
     */
    private void handleLeafTextMode(MyViewHolder holder, BookSectionMapBean beanAtSeq, int seq){
        // 习惯说法
        String expression = beanAtSeq.getCaption();
        String grammar = beanAtSeq.getGrammarUI();
        String sub = beanAtSeq.getSub();

        if (listener != null && listener.onIsSelected(seq) == true) {
            holder.tv_sentence.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            holder.tv_meaning.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        }else{
            holder.tv_sentence.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            holder.tv_meaning.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            holder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        }

        // 搜索结果显示为特殊色
        if (beanAtSeq.getIsSearch() != null && beanAtSeq.getIsSearch().equals("Y")){
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
            holder.tv_caption.setBackgroundResource(R.drawable.common_white_rect_with_brown_corner);
        }else{
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            holder.tv_caption.setBackgroundResource(R.drawable.common_brown_rect_with_brown_middle_corner);
        }
    }
    
    /**
     * One holder type serves every layout. It looks up every id used by any row layout, and fields
     * whose id is missing from the inflated layout stay null. That is why longClick checks for
     * null and why onBindViewHolder catches bind errors.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        // 字段定义
        RelativeLayout rl_row;
        TextView tv_num;
        TextView tv_text;

        // 以下为中间控制关键区域的控件
        TextView tv_grammar;
        TextView tv_oral_level;
        TextView tv_exam_subject;

        // 以下为expression区域的控件
        RelativeLayout rl_caption;
        TextView tv_caption;
        TextView tv_expression;

        // 以下为例句区域的控件
        RelativeLayout rl_sentence;
        TextView tv_sentence;

        // 以下为意思区域的控件
        RelativeLayout rl_meaning;
        TextView tv_meaning;
        TextView tv_voice;

        RelativeLayout rl_section;
        TextView tv_section; // 章节

        ImageView iv_voice;// 发音
        RelativeLayout rl_usage;
        TextView tv_hint;
        RelativeLayout rl_hint;

        TextView tv_desc; // 课程简介

        RelativeLayout rl_desc;
        ImageView iv_image; // 课程背景图
        ImageView iv_image_bk; // 课程背景图

        RelativeLayout rl_text; // 文本模式

        // 以下为加入会员区域的控件
        RelativeLayout rl_more;
        TextView tv_more;
        /**
         * Filled from the id rl_not_member, the join panel the membership row shows to users
         * without privilege.
         */
        RelativeLayout rl_member;
        TextView tv_join;

        ImageView iv_1_by_middle_tool;
        ImageView iv_2_by_middle_tool;
        /**
         * Filled from the id iv_3_by_middle_tool.
         */
        ImageView iv_switch_style; //对应就是s3
        ImageView iv_4_by_middle_tool;
        ImageView iv_5_by_middle_tool;

        // 视频
        RelativeLayout rl_video_area;
        TextView tv_clip_video;
        /**
         * Filled from the id tv_related_video.
         */
        TextView tv_connecting_video;
        TextView tv_reading_video;

        // 中间位置第一、第二
        TextView tv_first;
        TextView tv_second;
        TextView tv_third;

        ParagraphPatternItemView web_item_view_horizontal;
        CardView card_view;

        RelativeLayout rl_void;

        public MyViewHolder(View itemView) {
        super(itemView);
            // 各种初始化

                // 字段定义
                try {
                    // Views looked up before an exception keep their values; the rest stay null
                    // and the error is logged.
                    rl_row = itemView.findViewById(R.id.rl_row);
                    tv_num = itemView.findViewById(R.id.tv_num);
                    tv_text = itemView.findViewById(R.id.tv_text);

                    // 以下为中间控制关键区域的控件
                    tv_grammar = itemView.findViewById(R.id.tv_grammar);
                    tv_oral_level = itemView.findViewById(R.id.tv_oral_level);
                    tv_exam_subject = itemView.findViewById(R.id.tv_exam_subject);

                    // 以下为expression区域的控件
                    rl_caption = (RelativeLayout)itemView.findViewById(R.id.rl_caption);
                    tv_caption = itemView.findViewById(R.id.tv_caption);
                    tv_expression = itemView.findViewById(R.id.tv_expression);

                    // 以下为例句区域的控件
                    rl_sentence = itemView.findViewById(R.id.rl_sentence);
                    tv_sentence = itemView.findViewById(R.id.tv_sentence);

                    // 以下为意思区域的控件
                    rl_meaning = itemView.findViewById(R.id.rl_meaning);
                    tv_meaning = itemView.findViewById(R.id.tv_meaning);
                    tv_voice = itemView.findViewById(R.id.tv_voice);

                    rl_section = itemView.findViewById(R.id.rl_section);
                    tv_section = itemView.findViewById(R.id.tv_section);

                    rl_usage = itemView.findViewById(R.id.rl_usage);
                    tv_hint = itemView.findViewById(R.id.tv_hint);
                    rl_hint = itemView.findViewById(R.id.rl_hint);

                    tv_desc = itemView.findViewById(R.id.tv_desc);
                    rl_desc = itemView.findViewById(R.id.rl_desc);
                    iv_image = itemView.findViewById(R.id.iv_image);
                    iv_image_bk = itemView.findViewById(R.id.iv_image_bk);

                    rl_text = itemView.findViewById(R.id.rl_text);

                    rl_more = itemView.findViewById(R.id.rl_more);
                    tv_more = itemView.findViewById(R.id.tv_more);
                    rl_member = itemView.findViewById(R.id.rl_not_member);
                    tv_join = itemView.findViewById(R.id.tv_join);

                    iv_1_by_middle_tool = itemView.findViewById(R.id.iv_1_by_middle_tool);
                    iv_2_by_middle_tool = itemView.findViewById(R.id.iv_2_by_middle_tool);
                    iv_switch_style = itemView.findViewById(R.id.iv_3_by_middle_tool);
                    iv_4_by_middle_tool = itemView.findViewById(R.id.iv_4_by_middle_tool);
                    iv_5_by_middle_tool = itemView.findViewById(R.id.iv_5_by_middle_tool);

                    rl_video_area = itemView.findViewById(R.id.rl_video_area);
                    tv_clip_video = itemView.findViewById(R.id.tv_clip_video);
                    tv_connecting_video = itemView.findViewById(R.id.tv_related_video);
                    tv_reading_video = itemView.findViewById(R.id.tv_reading_video);

                    tv_first = itemView.findViewById(R.id.tv_first);
                    tv_second = itemView.findViewById(R.id.tv_second);
                    tv_third = itemView.findViewById(R.id.tv_third);

                    web_item_view_horizontal = itemView.findViewById(R.id.item_view);
                    card_view = itemView.findViewById(R.id.card_view);
                    audio_bar = itemView.findViewById(R.id.audio_bar);

                    rl_void = itemView.findViewById(R.id.rl_void);
                }catch(Exception e){
                    LogUtil.printError("Error SPViewHolder SPViewHolder:: ", e);
                }
        }

        /**
         * Declared after the constructor but assigned inside it with the other lookups, from the
         * id audio_bar.
         */
        SPAudioBar audio_bar; // 播放控件
    }

}
