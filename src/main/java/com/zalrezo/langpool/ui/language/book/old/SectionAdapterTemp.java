/*
 * Renders a book section as a RecyclerView: a head row at position 0 with a tool strip and three
 * video tabs, one row per list entry, then supplement, member and description rows. A host gives
 * the list through paramInit and answers every question through onAdapterListener (row count,
 * texts, selection, privilege, text mode) and onAudioBarListener (per-row audio state); the
 * adapter only renders and passes clicks back by list index. Entries flagged by isExpression
 * render as leaves and the rest as group headers, and each has a card layout and a text-mode
 * layout chosen by the listener's onIsTextMode. Leaf taps call the listener and then
 * notifyDataSetChanged, so every row re-reads its selection colors. Binding runs inside a
 * try/catch, so a failing row is logged instead of ending the list.
 */
package com.zalrezo.langpool.ui.language.book.old;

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
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

/**
 * Declared as a raw RecyclerView.Adapter, so holders arrive as RecyclerView.ViewHolder and are
 * cast to MyViewHolder in myBindViewHolder; every layout uses that one holder class.
 */
public class SectionAdapterTemp extends RecyclerView.Adapter {

    String exp_key_selected, sub_selected, exp_grammar_selected;

    //-- type
    private static int ItemType_Section_Function = 0;
    /**
     * Row type ids: Section_Function, Supplement, Member and Desc are the fixed rows around the
     * list, Group and Leaf come from list entries, and the TextMode ids are their text-mode
     * variants.
     */
    private static int ItemType_Group = 1;
    private static int ItemType_Leaf = 2;
    private static int ItemType_Supplement = 3;
    private static int ItemType_Member = 4;
    private static int ItemType_Desc = 5;
    /**
     * onCreateViewHolder gives this id, and any other id it does not match, the item_void layout.
     */
    private static int ItemType_Void = 6;
    private static int ItemType_Group_TextMode = 7;
    private static int ItemType_Leaf_TextMode = 8;

    //-- ui
    private static int Screen_Width;

    /**
     * Set together with list in paramInit.
     */
    String section_id;

    /**
     * Held by reference as passed to paramInit; adapter row i+1 shows list.get(i).
     */
    private List<BookSectionMapBean> list;
    private Activity activity;

    //-- listener
    private onAdapterListener listener;
    /**
     * Optional; when it is null, handleAudioBar falls back to fixed default icon states.
     */
    private onAudioBarListener audioBarlistener;


    /**
     * Reads the screen width into the static Screen_Width, so every construction overwrites the
     * value shared by all instances. Nothing is shown until paramInit and setOnAdapterListener
     * have both been called.
     */
    public SectionAdapterTemp(Activity activity){
        this.activity = activity;
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }


    /**
     * Replaces the list and section id without notifying the RecyclerView; callers need to call a
     * notify method themselves to get a redraw.
     */
    public void paramInit(String section_id, List<BookSectionMapBean> list){
        this.list = list;
        this.section_id = section_id;
    }

    /**
     * The count comes from the listener, not from list.size(), and is 0 while either the list or
     * the listener is missing. getItemViewType maps positions 0 to list.size()+3, so the reported
     * count is expected to be at most list.size()+4.
     */
    @Override
    public int getItemCount() {
        if (list == null){
            return 0;
        }
        if (listener == null){
            return 0;
        }
        return listener.onGetItemCount();
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0){
            return ItemType_Section_Function;
        }
        else if (position == list.size() + 1){
            return ItemType_Supplement;
        }
        else if (position == list.size() + 2){
            return ItemType_Member;
        }
        else if (position == list.size() + 3){
            return ItemType_Desc;
        }
        else if (list.get(position - 1).isExpression()){
            return (listener != null && listener.onIsTextMode()) ? ItemType_Leaf_TextMode : ItemType_Leaf;
        }
        else {
            return (listener != null && listener.onIsTextMode()) ? ItemType_Group_TextMode : ItemType_Group;
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Group and leaf view types encode text mode, so a holder cached for one mode is not
        // reused for the other.
        if (viewType == ItemType_Section_Function){
            // Each layout is inflated with no parent; MyViewHolder then looks up ids that may not
            // exist in that layout.
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.book_section_head_item, null));
        }
        else if (viewType == ItemType_Group || viewType == ItemType_Group_TextMode){

            if(viewType == ItemType_Group_TextMode){
                return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.book_section_group_textmode_item, null));
            }
            else{
                return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_section_sub_item, null));
            }

        }
        else if (viewType == ItemType_Leaf || viewType == ItemType_Leaf_TextMode) {

            if(viewType == ItemType_Leaf_TextMode){
                return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.book_section_leaf_textmode_item, null));
            }
            else {
                return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_expression_unit_item_oldstyle_wtih_cardview_and_seq, null));
            }

        }
        else if (viewType == ItemType_Supplement) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_supplement, null));
        }
        else if (viewType == ItemType_Member) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.book_section_member, null));
        }
        else if (viewType == ItemType_Desc) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.book_section_desc, null));
        }
        // Fallback for ItemType_Void and any id not matched above.
        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Any exception while binding is logged and swallowed, leaving the row with whatever its
        // views already showed.
        try {

            myBindViewHolder(holder, position);

        }
        catch(Exception e){
            LogUtil.printError("Error SectionHomeExpressionAdapter onBindViewHolder: " +e);
        }



    }

    public void myBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder creates a MyViewHolder for every view type.
        MyViewHolder vh = (MyViewHolder)holder;

        // Fixed rows are handled first and return early; getItemViewType is recomputed for each
        // test.
        if (getItemViewType(position) == ItemType_Section_Function){
            bindSectionHeadViewHolder(vh, position);
            return;
        }
        else if (getItemViewType(position) == ItemType_Supplement){
            bindSupplementViewHolder(vh, position);
            return;
        }
        else if (getItemViewType(position) == ItemType_Member) {
            bindMemberViewHolder(vh, position);
            return;
        }
        else if (getItemViewType(position) == ItemType_Desc) {
            bindDescViewHolder(vh, position);
            return;
        }

        // Converts the adapter position to a list index by undoing the one-row offset of the head.
        int seq = position - 1;

        // Stops before list.get when the index is past the end of the list.
        if (seq > (list.size() - 1)){
            return;
        }

        // Leaves pick the binder that matches the layout chosen in onCreateViewHolder; groups use
        // bindGroupViewHolder in both modes, which only sets tv_text.
        if (list.get(seq).isExpression()){

            if(listener != null && listener.onIsTextMode()){
                bindLeafTextModeViewHolder(vh, seq);
            }
            else {
                bindLeafViewHolder(vh, seq);
            }

        }
        else {
            bindGroupViewHolder(vh, seq);
        }

    }

    /**
     * Fills the head row with the hint from the listener (empty when none is set), the tool icons,
     * the video tabs, and click handlers that forward to the listener.
     */
    private void bindSectionHeadViewHolder(MyViewHolder vh, int position){

        String hintText = "";
        if (listener != null){
            hintText = listener.onLoadHint();
        }
        vh.tv_text.setText(hintText);

        // Icons are set as view backgrounds through ImageLoaderUtil on every bind.
        ImageLoaderUtil.loadImageBackground(R.mipmap.show_memory, vh.iv_1_by_middle_tool);
        ImageLoaderUtil.loadImageBackground(R.mipmap.read_all_with_google, vh.iv_2_by_middle_tool);

        ImageLoaderUtil.loadImageBackground(R.mipmap.related_exam_gray, vh.iv_4_by_middle_tool);

        //-- show oral
        if (listener != null ? !listener.onIsShowRelatedOral() : false){
            vh.iv_5_by_middle_tool.setAlpha(0.3F);
        }
        else {
            vh.iv_5_by_middle_tool.setAlpha(1F);
        }
        ImageLoaderUtil.loadImageBackground(R.mipmap.related_oral_gold, vh.iv_5_by_middle_tool);

        // The video tabs are refreshed on each head bind, after the icons.
        handleVideoArea(vh);



        // Each click handler reads the listener field at click time, so a listener set or replaced
        // after binding still receives the click.
        vh.iv_2_by_middle_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickSecondInMiddleToolArea();
                    }
                }
                catch(Exception e){
                    LogUtil.printError("Error SecitonAdapter onClickOral: " +e);
                }
            }
        });

        // iv_switch_style is the view with id iv_3_by_middle_tool; its click goes to
        // onClickSwitchModeIcon.
        vh.iv_switch_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickSwitchModeIcon();
                    }
                }
                catch(Exception e){
                    LogUtil.printError("Error SecitonAdapter onClickRelatedSection: " +e);
                }
            }
        });

        vh.iv_4_by_middle_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickFourthSetting();
                    }
                }
                catch(Exception e){
                    LogUtil.printError("Error SecitonAdapter onClickOral: " +e);
                }
            }
        });

        vh.iv_5_by_middle_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickFifthInMiddleToolArea();
                    }
                }
                catch(Exception e){
                    LogUtil.printError("Error SecitonAdapter onShowExamSetting: " +e);
                }
            }
        });

    }


    /**
     * Renders the three video tabs the same way: the label gets a trailing asterisk when the
     * listener says that video does not exist, selected styling comes from
     * SPViewUtil.settingSelectedUIByMiddleVideoBar, and a click forwards to the matching listener
     * method. With no listener every tab shows the asterisk and is drawn unselected.
     */
    private void handleVideoArea(final MyViewHolder vh){

        vh.rl_video_area.setVisibility(View.VISIBLE);
        //-- reading
        boolean isExistReadingVideo  = false;
        if (listener != null){
            isExistReadingVideo = listener.onIsExistReadingVideo();
        }
        // An existing reading video shows the plain label; a missing one adds a trailing asterisk.
        if (isExistReadingVideo){
            vh.tv_reading_video.setText("内容讲解");
        }
        else {
            vh.tv_reading_video.setText("内容讲解*");
        }

        // Selection is read separately from existence, so a tab can be drawn selected while its
        // label carries the asterisk.
        boolean isSelectedReadingVideo = false;
        if (listener != null){
            isSelectedReadingVideo = listener.onIsSelectedReadingVideo();
        }
        SPViewUtil.settingSelectedUIByMiddleVideoBar(vh.tv_reading_video, isSelectedReadingVideo);
        vh.tv_reading_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickReadingVideo();
                    }
                }
                catch(Exception e){
                    LogUtil.printError("Error SecitonAdapter onClickTeachingVideo: " +e);
                }
            }
        });

        //-- clip
        boolean isExistClipVideo  = false;
        if (listener != null){
            isExistClipVideo = listener.onIsExistClipVideo();
        }
        if (isExistClipVideo){
            vh.tv_clip_video.setText("影视片段");
        }
        else {
            vh.tv_clip_video.setText("影视片段*");
        }

        boolean isSelectedClipVideo = false;
        if (listener != null){
            isSelectedClipVideo = listener.onIsSelectedClipVideo();
        }
        SPViewUtil.settingSelectedUIByMiddleVideoBar(vh.tv_clip_video, isSelectedClipVideo);
        vh.tv_clip_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickClipVideo();
                    }
                }
                catch(Exception e){
                    LogUtil.printError("Error SecitonAdapter onClickClipVideo: " +e);
                }
            }
        });

        //-- connecting
        boolean isExistConnectingVideo  = false;
        if (listener != null){
            isExistConnectingVideo = listener.onIsExistConnectingVideo();
        }
        if (isExistConnectingVideo){
            vh.tv_connecting_video.setText("搞笑视频");
        }
        else {
            vh.tv_connecting_video.setText("搞笑视频*");
        }
        boolean isSelectedConnectingVideo = false;
        if (listener != null){
            isSelectedConnectingVideo = listener.onIsSelectedConnectingVideo();
        }
        SPViewUtil.settingSelectedUIByMiddleVideoBar(vh.tv_connecting_video, isSelectedConnectingVideo);
        vh.tv_connecting_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickConnectingVideo();
                    }
                }
                catch(Exception e){
                    LogUtil.printError("Error SecitonAdapter onClickConnectingVideo: " +e);
                }
            }
        });



    }

    /**
     * Shows the membership prompt only to users without privilege. Privileged users get the row
     * hidden with GONE, and the method returns before the texts and click handler are set.
     */
    private void bindMemberViewHolder(MyViewHolder vh, final int position){


        boolean isHasPrivilegeForGlobal = false;
        if (listener != null){
            isHasPrivilegeForGlobal = listener.onIsHasPrivilege();
        }

        if (isHasPrivilegeForGlobal){
            vh.rl_member.setVisibility(View.GONE);
            return;
        }
        else {
            vh.rl_member.setVisibility(View.VISIBLE);
        }

        vh.tv_hint.setText("报告！我们还不是会员，更多内容看不了。");
        vh.tv_join.setText("去看看");

        vh.rl_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Opens the course screen with a fixed code string from the activity; any
                    // failure is logged.
                    SPViewUtil.openCourseActivity(activity, "ccee00");
                }
                catch(Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });

    }

    /**
     * Fills the description footer from the listener. Without a listener both texts start as empty
     * strings, and SPStringUtil.checkNull is applied to each before display.
     */
    private void bindDescViewHolder(MyViewHolder vh, final int position){

        // Sizes iv_image through SPViewUtil with the value 70 and the activity, before the default
        // image is loaded into its background.
        SPViewUtil.adjustImageViewSizeWithPercent(vh.iv_image, 70, activity, true);
        ImageLoaderUtil.loadImageBackground(R.mipmap.image_default, vh.iv_image);

        //-- desc
        String descVal = "";
        if (listener != null){
            descVal = listener.onLoadChapterDesc();
        }
        vh.tv_desc.setText(SPStringUtil.checkNull(descVal));

        //-- caption
        String captionVal = "";
        if (listener != null){
            captionVal = listener.onLoadCaption();
        }
        vh.tv_caption.setText(SPStringUtil.checkNull(captionVal));

    }

    /**
     * Mirror of the member row: the supplement caption area is visible only with privilege, and
     * otherwise it is hidden with GONE and the method returns before the click handler is
     * attached.
     */
    private void bindSupplementViewHolder(MyViewHolder vh, final int position){


        boolean isHasPrivilegeForGlobal = false;
        if (listener != null){
            isHasPrivilegeForGlobal = listener.onIsHasPrivilege();
        }
        if (isHasPrivilegeForGlobal){
            vh.rl_caption.setVisibility(View.VISIBLE);
        }
        else {
            vh.rl_caption.setVisibility(View.GONE);
            return;
        }

        vh.rl_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                }
                catch(Exception e){
                }
            }
        });

    }

    /**
     * The position parameter here is already a list index (seq), not an adapter position; only the
     * caption text is bound.
     */
    private void bindGroupViewHolder(MyViewHolder vh, final int position){

        BookSectionMapBean bean = list.get(position);

        String caption = bean.getCaption();
        vh.tv_text.setText(caption);

    }

    /**
     * Binds a card-style leaf in this order: colors via handleLeaf, then texts, the audio bar and
     * click handlers. Every handler captures seq, the list index, and passes it back to the
     * listener.
     */
    private void bindLeafViewHolder(final MyViewHolder vh, final int seq){

        BookSectionMapBean bean = list.get(seq);

        String captionInList = bean.getCaption();
        String grammarID = bean.getGrammarUI();
        String subKey = bean.getSub();
        // handleLeaf resets every text color, so a recycled holder never keeps the brown selected
        // color of another row.
        handleLeaf(vh, bean, seq);


        // tv_num shows the entry's own sequence number from getSeqInExp, not the list index.
        String numStr = Integer.toString(bean.getSeqInExp());
        String totalStr = Integer.toString(bean.getTotalOfExp());

        vh.tv_num.setText(numStr);
        vh.tv_text.setText("" + bean.getCaption());
        // setFlags replaces all paint flags with UNDERLINE_TEXT_FLAG and so clears anti-aliasing,
        // which is why setAntiAlias has to come after it.
        vh.tv_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        vh.tv_text.getPaint().setAntiAlias(true);// 抗锯齿
        // Prefixing "" turns the exam and oral values into strings before setText.
        vh.tv_exam_subject.setText("" + bean.getExamUI());

        vh.tv_oral_level.setText("" + bean.getOralUI());
        vh.tv_sentence.setText("" + bean.getExample().replace("#@","  ").trim());



        // The grammar label and the meaning are joined with two spaces, e.g. "n." and "apple" give
        // "n.  apple".
        String grammarMeaningText = bean.getGrammarUI() + "  " + bean.getMeaning();
        vh.tv_meaning.setText(grammarMeaningText);
        vh.tv_meaning.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        vh.tv_meaning.getPaint().setAntiAlias(true);// 抗锯齿

        // Audio bar state is pulled from audioBarlistener for this seq on every bind.
        handleAudioBar(vh, seq);


        // tv_voice shows getVoice as it is.
        String voiceStr = bean.getVoice();
        vh.tv_voice.setText(voiceStr);


        // Tapping the row notifies the listener and then redraws the whole list, because selection
        // colors are read from onIsSelected during binding.
        vh.rl_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    if (listener != null) {
                        listener.onClickByLeaf(seq);
                    }
                    notifyDataSetChanged();

                }
                catch(Exception e){
                    LogUtil.printError(e.toString());
                }

            }
        });

        // Returning true consumes the long press, so the tap handler does not also fire.
        vh.rl_row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try
                {
                    if (listener != null) {
                        listener.onLongClickItem(seq);
                    }
                }
                catch(Exception e)
                {
                    LogUtil.printError(e.toString());
                }
                return true;
            }
        });



        // The first action forwards without a redraw, unlike the second action below, which calls
        // notifyDataSetChanged.
        vh.tv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    if (listener != null) {
                        listener.onClickFirstByLeaf(seq);
                    }

                }
                catch(Exception e){
                    LogUtil.printError("Error SectionHomeExpressionAdapter vh.iv_first.setOnClickListener:: ", e);
                }
            }
        });

        vh.tv_first.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try
                {
                    if (listener != null) {
                        listener.onLongClickItem(seq);
                    }
                }
                catch(Exception e)
                {
                    LogUtil.printError(e.toString());
                }
                return true;
            }
        });

        // After the second action the list redraws, so any state the listener changed is bound
        // again.
        vh.tv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    if (listener != null) {
                        listener.onClickSecondByLeaf(seq);
                    }
                    notifyDataSetChanged();

                }
                catch(Exception e){
                    LogUtil.printError("Error SectionHomeExpressionAdapter vh.iv_second.setOnClickListener:: ", e);
                }
            }
        });

        vh.tv_second.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try
                {
                    if (listener != null) {
                        listener.onLongClickItem(seq);
                    }
                }
                catch(Exception e)
                {
                    LogUtil.printError(e.toString());
                }
                return true;
            }
        });

    }

    /**
     * Sets all six leaf texts brown when the listener reports seq as selected and black otherwise;
     * both branches cover every view because holders are reused across rows. The search hit is
     * applied last, so its pink overrides the caption's brown or black.
     */
    private void handleLeaf(MyViewHolder vh, BookSectionMapBean bean, int seq){

        if (listener != null && listener.onIsSelected(seq)) {
            vh.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            vh.tv_exam_subject.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            vh.tv_oral_level.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            vh.tv_sentence.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            vh.tv_meaning.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            vh.tv_voice.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        }
        else{
            vh.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            vh.tv_exam_subject.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            vh.tv_oral_level.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            vh.tv_sentence.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            vh.tv_meaning.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            vh.tv_voice.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        }

        // The null check comes first, so a missing flag counts as not searched; only the exact
        // string "Y" marks a hit.
        if (bean.getIsSearch() != null && bean.getIsSearch().equals("Y")){
            vh.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
        }


    }

    /**
     * Refreshes the SPAudioBar for row seq. Without audioBarlistener it uses the defaults 0 for
     * download state, 1 for play/pause state and false for updateOneRecycleIcon.
     */
    private void handleAudioBar(MyViewHolder vh, int seq){

        // updateUI runs before the three state updates.
        vh.audio_bar.updateUI();

        int downloadStat = 0;
        if (audioBarlistener != null){
            downloadStat = audioBarlistener.onLoadDownloadStat(seq);
        }
        vh.audio_bar.updateDownloadStatIcon(downloadStat);

        int playOrPauseStat = 1;
        if (audioBarlistener != null){
            playOrPauseStat = audioBarlistener.onLoadPlayOrPauseStat(seq);
        }
        vh.audio_bar.updatePlayOrPauseIcon(playOrPauseStat);

        boolean isOneRecycleIcon = false;
        if (audioBarlistener != null){
            isOneRecycleIcon = audioBarlistener.onLoadRecycleStat(seq);
        }
        vh.audio_bar.updateOneRecycleIcon(isOneRecycleIcon);

    }


    /**
     * Binds a text-mode leaf: builds the display strings, sets them, then applies colors, caption
     * padding and click handlers on four regions that all behave alike.
     */
    private void bindLeafTextModeViewHolder(final MyViewHolder vh, final int seq){

        //-- data
        BookSectionMapBean bean = list.get(seq);
        // All strings are computed up front; the caption also decides the padding further down.
        String captionForShow = bean.getCaption();
        String grammarForShow = bean.getGrammarUI();
        String subForShow = bean.getSub();
        String voiceForShow = bean.getVoice();
        String oralForShow = "" + bean.getOralUI();
        String examForShow = "" + bean.getExamUI();
        String meaningForShow = bean.getGrammarUI() + "  " + bean.getMeaning();
        // The sentence is cleaned the same way as in bindLeafViewHolder, then padded or numbered
        // below.
        String sentenceForShow = "" + bean.getExample().replace("#@","  ").trim();
        String numForShow = Integer.toString(bean.getSeqInExp());
        String totalForShow = Integer.toString(bean.getTotalOfExp());

        //-- text view
        if(TextUtils.isEmpty(sentenceForShow)){
            sentenceForShow = "              ";
        }
        else{
            sentenceForShow = numForShow + ". " + sentenceForShow;
        }

        if(TextUtils.isEmpty(meaningForShow)){
            meaningForShow = "              ";
        }

        // Builds the status line. Worked example with oral "A", exam "B", voice "V", seqInExp 3
        // and total 10: "A、B", then "A、B   V  ", then "A、B   V    （3/10）". An empty exam text
        // drops the "、" separator, and an empty voice skips the voice part.
        String textModeText = "";
        if(!TextUtils.isEmpty(examForShow)){
            textModeText = oralForShow+ "、" + examForShow ;
        }
        else{
            textModeText = oralForShow;
        }

        if(!TextUtils.isEmpty(voiceForShow)){
            textModeText = textModeText + "   " + voiceForShow + "  " ;
        }

        textModeText = textModeText + "  （" + numForShow+ "/" + totalForShow+ "）";

        vh.tv_caption.setText(captionForShow);
        vh.tv_sentence.setText(sentenceForShow);
        vh.tv_meaning.setText(meaningForShow);
        vh.tv_text.setText(textModeText);

        // Colors are set after the texts, through handleLeafTextMode.
        handleLeafTextMode(vh, bean, seq);

        // Three dimension resources from MyUtil.getResuolt() are read as pixels and cast to int
        // for the caption padding.
        int padding_s =(int)(MyUtil.getResuolt().getDimension(R.dimen.dpPaddingByCaptionS));
        int padding_l =(int)(MyUtil.getResuolt().getDimension(R.dimen.dpPaddingByCaptionL));
        int padding_xl =(int)(MyUtil.getResuolt().getDimension(R.dimen.dpPaddingByCaptionXL));

        // Captions over 16 characters get the L side padding and shorter ones the wider XL; top
        // and bottom always use S. A 17-character caption gets padding_l, a 16-character one
        // padding_xl.
        if (captionForShow.length() > 16)
        {
            vh.tv_caption.setPadding(padding_l, padding_s, padding_l, padding_s);
        }
        else
        {
            vh.tv_caption.setPadding(padding_xl, padding_s, padding_xl, padding_s);
        }


        //-- listener
        vh.rl_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (listener != null) {
                        // Tapping the caption forwards seq to onClickByLeaf and redraws the list,
                        // so selection colors are read again.
                        listener.onClickByLeaf(seq);
                    }
                    notifyDataSetChanged();

                }
                catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        // The sentence, meaning and text regions repeat the caption's tap behaviour, so a tap
        // anywhere in the row reaches onClickByLeaf(seq).
        vh.rl_sentence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (listener != null) {
                        listener.onClickByLeaf(seq);
                    }
                    notifyDataSetChanged();

                }
                catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        vh.rl_meaning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (listener != null) {
                        listener.onClickByLeaf(seq);
                    }
                    notifyDataSetChanged();

                }
                catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        vh.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    if (listener != null) {
                        listener.onClickByLeaf(seq);
                    }
                    notifyDataSetChanged();

                }
                catch(Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });

        // Each of the four regions also forwards a long press to onLongClickItem(seq) and returns
        // true to consume it.
        vh.rl_caption.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try
                {
                    if (listener != null) {
                        listener.onLongClickItem(seq);
                    }
                }
                catch(Exception e)
                {
                    LogUtil.printError(e.toString());
                }
                return true;
            }
        });

        vh.rl_sentence.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try
                {
                    if (listener != null) {
                        listener.onLongClickItem(seq);
                    }
                }
                catch(Exception e)
                {
                    LogUtil.printError(e.toString());
                }
                return true;
            }
        });

        vh.rl_meaning.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try
                {
                    if (listener != null) {
                        listener.onLongClickItem(seq);
                    }
                }
                catch(Exception e)
                {
                    LogUtil.printError(e.toString());
                }
                return true;
            }
        });

        vh.rl_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try
                {
                    if (listener != null) {
                        listener.onLongClickItem(seq);
                    }
                }
                catch(Exception e)
                {
                    LogUtil.printError(e.toString());
                }
                return true;
            }
        });


    }



    /**
     * Text-mode coloring: the sentence, meaning and status texts turn brown when seq is selected
     * and black otherwise. The caption is styled by the search flag instead: pink text on the
     * white-with-brown-corner background for a hit, white text on the brown background otherwise.
     * Both branches set text color and background because holders are recycled.
     */
    private void handleLeafTextMode(MyViewHolder vh, BookSectionMapBean bean, int seq){

        String captionForShow = bean.getCaption();
        String grammarForShow = bean.getGrammarUI();
        String subForShow = bean.getSub();


        if (listener != null && listener.onIsSelected(seq)) {
            vh.tv_sentence.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            vh.tv_meaning.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            vh.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        }
        else{
            vh.tv_sentence.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            vh.tv_meaning.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            vh.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        }

        if (bean.getIsSearch() != null && bean.getIsSearch().equals("Y")){
            vh.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
            vh.tv_caption.setBackgroundResource(R.drawable.common_white_rect_with_brown_corner);
        }
        else {
            vh.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            vh.tv_caption.setBackgroundResource(R.drawable.common_brown_rect_with_brown_middle_corner);
        }


    }






    /**
     * One holder class for every row type. Each field is looked up by id in whichever layout was
     * inflated, so fields whose id is absent from that layout are null, and only the matching bind
     * method should touch them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_voice;

        RelativeLayout rl_row;

        TextView tv_num;

        TextView tv_text;

        TextView tv_grammar;

        TextView tv_oral_level;

        TextView tv_exam_subject;

        RelativeLayout rl_caption;
        TextView tv_caption;
        RelativeLayout rl_sentence;
        TextView tv_sentence;
        RelativeLayout rl_meaning;
        TextView tv_meaning;

        TextView tv_voice;


        TextView tv_hint;
        RelativeLayout rl_hint;
        TextView tv_desc;
        RelativeLayout rl_desc;
        ImageView iv_image;
        ImageView iv_image_bk;
        RelativeLayout rl_text;
        RelativeLayout rl_more;
        TextView tv_more;
        RelativeLayout rl_member;
        TextView tv_join;


        //-- the right icon area on the middle of tool area
        ImageView iv_1_by_middle_tool;
        ImageView iv_2_by_middle_tool;
        ImageView iv_switch_style;
        ImageView iv_4_by_middle_tool;
        ImageView iv_5_by_middle_tool;

        //-- the video bar area on the middle of tool area
        RelativeLayout rl_video_area;
        TextView tv_clip_video;
        TextView tv_connecting_video;
        TextView tv_reading_video;




        TextView tv_first;
        TextView tv_second;
        TextView tv_third;

        CardView card_view;
        SPAudioBar audio_bar;

        RelativeLayout rl_void;





        public MyViewHolder(View itemView) {
            super(itemView);

            // Lookups run in a try, so a failing cast is logged instead of stopping holder
            // creation; fields after the failure stay null.
            try {
                rl_row = (RelativeLayout) itemView.findViewById(R.id.rl_row);

                tv_num = (TextView) itemView.findViewById(R.id.tv_num);
                tv_text = (TextView) itemView.findViewById(R.id.tv_text);
                tv_grammar = (TextView) itemView.findViewById(R.id.tv_grammar);
                tv_oral_level = (TextView) itemView.findViewById(R.id.tv_oral_level);
                tv_exam_subject = (TextView) itemView.findViewById(R.id.tv_exam_subject);

                rl_caption = (RelativeLayout)itemView.findViewById(R.id.rl_caption);
                tv_caption = (TextView)itemView.findViewById(R.id.tv_caption);
                rl_sentence = (RelativeLayout)itemView.findViewById(R.id.rl_sentence);
                tv_sentence = (TextView)itemView.findViewById(R.id.tv_sentence);
                rl_meaning = (RelativeLayout)itemView.findViewById(R.id.rl_meaning);
                tv_meaning = (TextView)itemView.findViewById(R.id.tv_meaning);
                tv_voice = (TextView)itemView.findViewById(R.id.tv_voice);


                tv_hint = (TextView)itemView.findViewById(R.id.tv_hint);
                rl_hint = (RelativeLayout)itemView.findViewById(R.id.rl_hint);
                tv_desc = (TextView)itemView.findViewById(R.id.tv_desc);
                rl_desc = (RelativeLayout)itemView.findViewById(R.id.rl_desc);
                iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
                iv_image_bk = (ImageView) itemView.findViewById(R.id.iv_image_bk);
                rl_text = (RelativeLayout)itemView.findViewById(R.id.rl_text);

                rl_more = (RelativeLayout)itemView.findViewById(R.id.rl_more);
                tv_more = (TextView)itemView.findViewById(R.id.tv_more);

                // rl_member is bound to the id rl_not_member.
                rl_member = (RelativeLayout)itemView.findViewById(R.id.rl_not_member);
                tv_join = (TextView)itemView.findViewById(R.id.tv_join);


                //-- middle tool
                iv_1_by_middle_tool = (ImageView) itemView.findViewById(R.id.iv_1_by_middle_tool);
                iv_2_by_middle_tool = (ImageView) itemView.findViewById(R.id.iv_2_by_middle_tool);
                iv_switch_style = (ImageView) itemView.findViewById(R.id.iv_3_by_middle_tool);
                iv_4_by_middle_tool = (ImageView) itemView.findViewById(R.id.iv_4_by_middle_tool);
                iv_5_by_middle_tool = (ImageView) itemView.findViewById(R.id.iv_5_by_middle_tool);

                //-- video
                rl_video_area = (RelativeLayout) itemView.findViewById(R.id.rl_video_area);
                tv_clip_video = (TextView) itemView.findViewById(R.id.tv_clip_video);
                // tv_connecting_video is bound to the id tv_related_video.
                tv_connecting_video = (TextView) itemView.findViewById(R.id.tv_related_video);
                tv_reading_video = (TextView) itemView.findViewById(R.id.tv_reading_video);



                tv_first = (TextView)itemView.findViewById(R.id.tv_first);
                tv_second = (TextView)itemView.findViewById(R.id.tv_second);
                tv_third = (TextView)itemView.findViewById(R.id.tv_third);

                card_view = (CardView) itemView.findViewById(R.id.card_view);
                audio_bar = (SPAudioBar) itemView.findViewById(R.id.audio_bar);

                rl_void = (RelativeLayout) itemView.findViewById(R.id.rl_void);
            }
            catch (Exception e){
                LogUtil.printError("Error SPViewHolder SPViewHolder:: ", e);
            }

        }
    }

    /**
     * getItemCount, every bind and every click handler read this field; until it is set the
     * adapter reports no rows.
     */
    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * May be left unset; handleAudioBar then uses its defaults.
     */
    public void setOnAudioBarListener(onAudioBarListener audioBarlistener) {
        this.audioBarlistener = audioBarlistener;
    }

    /**
     * Host callbacks: the adapter asks them for the row count, head and footer texts, privilege,
     * video and selection flags, and text mode while binding, and forwards head-row and leaf
     * clicks to them. Leaf methods receive the list index, not the adapter position.
     */
    public interface onAdapterListener {

        /**
         * Returned directly by getItemCount once a list is set.
         */
        int onGetItemCount();
        String onLoadHint();
        String onLoadChapterDesc();
        String onLoadCaption();
        /**
         * Decides between the member prompt and the supplement row: a true answer hides the prompt
         * and shows the supplement, a false one does the opposite.
         */
        boolean onIsHasPrivilege();
        boolean onIsShowRelatedOral();
        boolean onIsExistClipVideo();
        boolean onIsSelectedClipVideo();
        boolean onIsExistReadingVideo();
        boolean onIsSelectedReadingVideo();
        boolean onIsShowVideoArea();
        boolean onIsExistConnectingVideo();
        boolean onIsSelectedConnectingVideo();
        /**
         * Drives the brown selection color in handleLeaf and handleLeafTextMode.
         */
        boolean onIsSelected(int seq);
        boolean isDone();

        void onClickListPlay();

        void onClickFirstInMiddleToolArea();
        void onClickSecondInMiddleToolArea();
        void onClickRelatedSection();
        void onClickSwitchModeIcon();
        void onClickFourthSetting();
        void onClickOralSetting();
        void onClickFifthInMiddleToolArea();

        void onClickClipVideo();
        void onClickReadingVideo();
        void onClickConnectingVideo();

        void onClickByLeaf(int seq);

        void onClickFirstByLeaf(int seq);
        void onClickSecondByLeaf(int seq);

        void onLongClickItem(int seq);

        /**
         * Read by getItemViewType and myBindViewHolder to choose between the card and text-mode
         * layouts.
         */
        boolean onIsTextMode();
    }

    /**
     * Per-row audio state for SPAudioBar, indexed by the list index seq; handleAudioBar reads the
     * three load methods.
     */
    public interface onAudioBarListener {
        int onLoadDownloadStat(int seq);
        int onLoadPlayOrPauseStat(int seq);
        boolean onLoadRecycleStat(int seq);

        void onClickDownloadStat(int seq);
        void onClickPlayOrPause(int seq);
        void onClickRecycleStat(int seq);
    }

}
