/*
 * Runs a flash-card page for one expression. It draws either a guess-the-word layout or a
 * guess-the-meaning layout, reveals attached image or web-video media in stages, shows the answer
 * details, and lets the user mark the expression and swipe vertically between items. A host sets
 * the public fields (expression_key, portrait_bean, my_mode, vocabulary_media_map, parent_activity
 * and others) and calls triggerUpdateUI. That call inflates the layout once, resolves media and
 * mark state in updateData, then redraws through updateDetailArea and updateMarkAreaView. Item
 * changes and answer reveals go up through the single listener as event-prev, event-next and
 * event-showanswer, and other web-video events are passed on unchanged. The media URLs, is_verti,
 * the mark flags and the visibility flags are shared by the update methods and click handlers, so
 * updateData must run before any redraw that reads them.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ExpressionBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.MarkAreaView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAttrItemView;
import com.zalrezo.langpool.ui.language.word.WordCardView;
import com.zalrezo.langpool.ui.video.MyVideoEmbeddedView;
import com.zalrezo.langpool.ui.video.SPWebVideoEmbeddedView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class ExpressionCoverView  extends RelativeLayout implements View.OnClickListener {

    public ExpressionCoverView(Context context) {
        super(context);
    }

    public ExpressionCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpressionCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * When false, onInterceptTouchEvent returns false at once, so vertical swipes never switch
     * items and every touch goes to the children.
     */
    public boolean is_need_updown_gesture =  true;

    /**
     * Lookup table passed with expression_key and my_family to
     * ExpressionMeaningPager.analyzeRelatedMediaByFirst in updateData to find the media attached
     * to this expression.
     */
    public Map<String,String> vocabulary_media_map;

    /**
     * Compared only against "guess-word-mode" in updateDetailArea; any other value, including
     * empty, selects the guess-meaning layout.
     */
    public String my_mode =  "";
    /**
     * Read only by prevHandle, where 0 means the first item and shows a toast instead of emitting
     * event-prev; this view never changes it.
     */
    public int seq_selected =  0 ;
    public boolean is_show_next =  true ;

    /**
     * Only its size is used: prevHandle treats null or a size of 0 or 1 as having nothing to go
     * back to.
     */
    public List<String> expression_list ;

    /**
     * Key used for caption text, mark lookups and mark clicks; the detail methods replace null
     * with checkNull's result before measuring its length.
     */
    public String expression_key ;
    public ExpressionBean expression_bean ;
    /**
     * Both URLs are rebuilt by each updateData call; an empty image_url together with a non-empty
     * video_url routes the page to the video paths.
     */
    private String image_url =  "";
    private String video_url =  "";
    public String my_family;
    /**
     * Set by updateMarkAreaView to true when any of is_known, is_part or is_focus holds;
     * slideUpwards and slideDownwards use it to allow switching without the setting.
     */
    public boolean is_marked = false;
    /**
     * Chooses between the question state and the answer state in updateDetailAreaByGuessMeaning;
     * clickShowAnswer sets it and switchHandle clears it.
     */
    public boolean is_show_answer =  false;
    /**
     * Handed to the mark area and web-video children and used as the launching activity for the
     * zoom and word-group screens; may stay null if the host never sets it.
     */
    public Activity parent_activity ;

    public void onDestroy(){

    }

    public void triggerUpdateUI(){
        // updateData must come before the redraw because the redraw reads image_url, video_url,
        // is_verti and the mark flags it sets; any exception is only printed, so a failed refresh
        // leaves the previous screen in place.
        try{
            // ll_attr doubles as the "already inflated" flag, so the layout is inflated only on
            // the first refresh.
            if (ll_attr==null) initUI();

            updateData();
            updateUIWithouUpdateData();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void initUI(){
        // Guards against inflating expression_home_cover twice into this view, which would
        // duplicate every child.
        if (ll_attr!=null) return;

        // Passing this as the root attaches the inflated children directly to this RelativeLayout;
        // the inflater uses the application context, not the hosting activity.
        LayoutInflater.from(MyApplication.getContext()).inflate(
                R.layout.expression_home_cover, this);

        //  背景
        rl_bk = (RelativeLayout)findViewById(R.id.rl_bk);
        if (rl_bk!=null) rl_bk.setOnClickListener(this);

        // loading
        pb_loading = (ProgressBar)findViewById(R.id.pb_loading);

        // title bar
        rl_title_bar = (RelativeLayout)findViewById(R.id.rl_title_bar);

        // video
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        tv_video_hint = (TextView)findViewById(R.id.tv_video_hint);

        // caption
        rl_caption =(RelativeLayout) findViewById(R.id.rl_caption);
        tv_caption = (TextView) findViewById(R.id.tv_caption);
        rl_caption_bk = (RelativeLayout) findViewById(R.id.rl_caption_bk);
        // The caption background starts hidden and nothing shown in this class makes it visible
        // again.
        if (rl_caption_bk!=null) rl_caption_bk.setVisibility(View.GONE);

        // voice text
        rl_voice = (RelativeLayout) findViewById(R.id.rl_voice);
        tv_voice = (TextView) findViewById(R.id.tv_voice);

        // meaning
        rl_meaning = (RelativeLayout) findViewById(R.id.rl_meaning);
        tv_meaning = (TextView) findViewById(R.id.tv_meaning);
        // A tap on the meaning text goes to clickMeaning, which acts only when
        // is_need_meaning_control was set by the last dealMeaningText call.
        if (tv_meaning!=null) tv_meaning.setOnClickListener(this);

        //attr
        ll_attr = (LinearLayout) findViewById(R.id.ll_attr);

                // example
                rl_example = (RelativeLayout) findViewById(R.id.rl_example);
                rl_example.setOnClickListener(this);

                tv_text_1 = (TextView) findViewById(R.id.tv_text_1);
                tv_text_2 = (TextView) findViewById(R.id.tv_text_2);

                // 1
                rl_1 = (RelativeLayout) findViewById(R.id.rl_1);
                attr_view_1 = (ParagraphAttrItemView)findViewById(R.id.attr_view_1);
                // 2
                rl_2 = (RelativeLayout) findViewById(R.id.rl_2);
                attr_view_2 = (ParagraphAttrItemView)findViewById(R.id.attr_view_2);
                // 3
                rl_3 = (RelativeLayout) findViewById(R.id.rl_3);
                // Row 3 is the only attribute row made clickable; its tap opens the word-group
                // screen through clickText3.
                if (rl_3!=null) rl_3.setOnClickListener(this);
                attr_view_3 = (ParagraphAttrItemView)findViewById(R.id.attr_view_3);
                // 4
                rl_4 = (RelativeLayout) findViewById(R.id.rl_4);
                attr_view_4 = (ParagraphAttrItemView)findViewById(R.id.attr_view_4);

        //show answer
        tv_show_answer =(TextView) findViewById(R.id.tv_show_answer);
        if (tv_show_answer!=null) tv_show_answer.setOnClickListener(this);
        iv_show_media = (ImageView) findViewById(R.id.iv_show_media);
        if (iv_show_media!=null) iv_show_media.setOnClickListener(this);

        iv_show_answer = (ImageView)findViewById(R.id.iv_show_answer);

        iv_image =(ImageView) findViewById(R.id.iv_image);
        tv_hint  =(TextView) findViewById(R.id.tv_hint);

        tv_expand  =(TextView) findViewById(R.id.tv_expand);
        // Underlines the expand label once at inflation; later redraws do not touch it.
        if (tv_expand!=null) SPViewUtil.underlineTextView(tv_expand,true);
        iv_expand  =(ImageView) findViewById(R.id.iv_expand);


        rl_web_video = (RelativeLayout)findViewById(R.id.rl_web_video);
        rl_web_video_verti = (RelativeLayout)findViewById(R.id.rl_web_video_verti);

                rl_show_answer =(RelativeLayout) findViewById(R.id.rl_show_answer);
                // The show-answer bar, its text and rl_action all lead to clickShowAnswer,
                // directly or through clickShowScreen.
                if (rl_show_answer!=null) rl_show_answer.setOnClickListener(this);

                rl_action =(RelativeLayout) findViewById(R.id.rl_action);
                tv_action = (TextView) findViewById(R.id.tv_action);
                if (rl_action!=null) rl_action.setOnClickListener(this);

                // done text
                rl_donetext = (RelativeLayout) findViewById(R.id.rl_donetext);
                iv_donetext = (ImageView) findViewById(R.id.iv_donetext);
                if (iv_donetext!=null) iv_donetext.setOnClickListener(this);
    }

    /**
     * Set by updateData from the media type tag: true only when the tag contains "verti". It picks
     * the vertical video container and the portrait zoom activity.
     */
    private boolean is_verti = false;
    private boolean is_has_video = true;
    public List<ParagraphBean> paragraph_list_by_video;
    /**
     * Supplies voice, meanings, word root, tips, example text and group id for the answer; when
     * null, both layouts hide their answer rows and clickText3 shows a failure toast.
     */
    public ParagraphBean portrait_bean;

    public void updateData(){
        // 更新 mark
        analyzeMarked();

        // Both URLs and the orientation are cleared first, so media from the previous expression
        // cannot carry over when the new one has none.
        image_url = "";
        video_url = "";
        is_verti = false;
        String related_media = ExpressionMeaningPager.analyzeRelatedMediaByFirst( expression_key ,my_family,vocabulary_media_map);

        related_media = SPStringUtil.checkNull(related_media);
        if (related_media.contains("&&")) {
            related_media = SPStringUtil.analyzeFirstStringPart(related_media, "&&");
            related_media = SPStringUtil.checkNull(related_media).trim();
        }
        String type = "";
        if (related_media.contains("#@")) type = SPStringUtil.analyzeSecondStringPart(related_media,"#@");
        if (type.contains("image")|| type.contains("gif")){
            image_url = related_media;
        }else if (type.contains("verti")){
            video_url = related_media;
            is_verti = true;
        }else if (type.contains("horiz")){
            video_url = related_media;
            is_verti = false;
        }else{
            video_url = related_media;
            is_verti = false;
        }
    }

    /**
     * Reads the three mark states for expression_key from WordCardView into the cached flags;
     * updateMarkAreaView and the media methods use these cached values and do not query again.
     */
    public void analyzeMarked(){
        is_known = WordCardView.isKnown( expression_key);
        is_part = WordCardView.isPart( expression_key);
        is_focus = WordCardView.isFocus( expression_key);
    }

    public void updateUIWithouUpdateData(){
        // Errors are logged and swallowed, so an exception in the detail area also skips the mark
        // area refresh for this pass.
        try{
            updateDetailArea();
            updateMarkAreaView();
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }

    // 0 video area
    RelativeLayout rl_bk;
    private ProgressBar pb_loading;
    private RelativeLayout rl_video;
    private TextView tv_video_hint;
    private MyVideoEmbeddedView video_embedded_view;
    private RelativeLayout rl_title_bar;

    // 1 danci area
    private RelativeLayout rl_caption ;
    private TextView tv_caption ;
    private RelativeLayout rl_caption_bk;

    private RelativeLayout rl_voice ;
    private TextView tv_voice ;

    private RelativeLayout rl_meaning ;
    private TextView tv_meaning ;

    private LinearLayout ll_attr ;

    private RelativeLayout rl_example ;

    private TextView tv_text_1 ;
    private TextView tv_text_2 ;

    private RelativeLayout rl_1;
    private ParagraphAttrItemView attr_view_1;
    private RelativeLayout rl_2;
    private ParagraphAttrItemView attr_view_2;
    private RelativeLayout rl_3;
    private ParagraphAttrItemView attr_view_3;
    private RelativeLayout rl_4;
    private ParagraphAttrItemView attr_view_4;

    // 2 show answer area
    private TextView tv_show_answer ;
    private ImageView iv_show_media ;

    private ImageView iv_show_answer ;

    private ImageView iv_image ;
    private TextView tv_hint ;

    private TextView tv_expand ;
    private TextView tv_action ;
    private ImageView iv_expand ;

    private RelativeLayout rl_web_video ;
    private RelativeLayout rl_web_video_verti ;

    private RelativeLayout rl_show_answer ;
    private RelativeLayout rl_action ;

    // 3 done text

    boolean is_known = false;
    /**
     * These flags, with is_known above, cache the expression's mark states; any of them being true
     * hides auto-shown media and counts as marked for swipe navigation.
     */
    boolean is_part = false;
    boolean is_focus = false;

    private RelativeLayout rl_donetext ;
    private ImageView iv_donetext ;

    private void updateMyVideoView(){
        if ( rl_video==null || tv_video_hint==null) return ;

        if (is_has_video){
            tv_video_hint.setVisibility(View.GONE);
        }else{
            tv_video_hint.setVisibility(View.VISIBLE);
            tv_video_hint.setText( "" );
        }

        if (video_embedded_view == null){
            initMyVideoView();
            if (video_embedded_view==null) return ;
        }
        video_embedded_view.paragraph_list_by_video = paragraph_list_by_video;
        video_embedded_view.seq_selected = 0;
        video_embedded_view.updateUI();
        video_embedded_view.autoPlayVideo();
        video_embedded_view.hideSubTitle();
    }
    public void initMyVideoView(){
        video_embedded_view = (MyVideoEmbeddedView) findViewById(R.id.video_embedded_view);
        if (video_embedded_view==null) return ;

        video_embedded_view.parent_activity = parent_activity;
        video_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String note, int seq) {
                clickItemByVideoView(event, note, seq);
            }
        });
    }
    public void clickItemByVideoView( String event, String note,int seq){
        event = SPStringUtil.checkNull(event);
        if (!SPStringUtil.isEmpty(event)){
            if(event.equals("event-mask-singleclick")){
            }else if(event.equals("event-videomask-singleclick")){
            }
        }
    }


    /**
     * Shows the video area in place of the title bar; hideVideoArea reverses this.
     */
    public void showVideoArea(){
        if (rl_video==null || rl_title_bar==null) return ;
        rl_video.setVisibility(View.VISIBLE);
        rl_title_bar.setVisibility(View.GONE);
    }

    public void hideVideoArea(){
        // Returns without any change until video_embedded_view has been found, so the title bar is
        // restored only after the embedded player exists; playback is stopped before the area is
        // hidden.
        if (rl_video==null || rl_title_bar==null || video_embedded_view==null) return ;
        video_embedded_view.stopAll();
        rl_video.setVisibility(View.GONE);
        rl_title_bar.setVisibility(View.VISIBLE);
    }




    /**
     * Dispatches on my_mode; clickMeaning also calls this to redraw after toggling the meaning
     * setting.
     */
    public void updateDetailArea(){
        my_mode = SPStringUtil.checkNull(my_mode);
        if (my_mode.equals("guess-word-mode")){
            updateDetailAreaByGuessWord();
        }else{
            updateDetailAreaByGuessMeaning();
        }
    }

    public void updateDetailAreaByGuessWord(){
        // All seven views must exist or nothing is changed, which protects calls made before
        // initUI.
        if (tv_caption ==null || rl_voice==null || tv_voice==null
                || ll_attr ==null ||tv_meaning==null||rl_meaning==null||rl_show_answer==null) return ;

        // INVISIBLE keeps the caption and voice row's space in the layout while hiding the word
        // the user has to guess.
        tv_caption.setVisibility(View.INVISIBLE);
        rl_voice.setVisibility(View.INVISIBLE);
        ll_attr.setVisibility(View.VISIBLE);
        rl_meaning.setVisibility(View.VISIBLE);

        rl_show_answer.setVisibility(View.VISIBLE);

        // With no bean there is no meaning to show, so the meaning row is hidden and the
        // show-answer bar stays the only visible action.
        if (portrait_bean==null) {
            rl_meaning.setVisibility(View.GONE);
            return;
        }

        String voice = SPStringUtil.checkNull(portrait_bean.getVoice());
        String word_root = SPStringUtil.checkNull(portrait_bean.getText2());
        String tips = SPStringUtil.checkNull(portrait_bean.getText1());
        String text = SPStringUtil.checkNull(portrait_bean.getText());

        expression_key = SPStringUtil.checkNull(expression_key);
        tv_caption.setText("" + expression_key);
        // Keys shorter than 26 characters use size 25 and longer ones size 20; for example, a
        // 30-character phrase gets 20. The same rule appears in the guess-meaning path.
        if (expression_key.length() < 26){
            tv_caption.setTextSize(25);
        }else{
            tv_caption.setTextSize(20);
        }

        if (!SPStringUtil.isEmpty(voice)){
            tv_voice.setText( "" + voice);
        }

        dealMeaningText();
    }

    /**
     * Builds the meaning text for guess-word mode from portrait_bean and returns the plain first
     * part. The two meaning fields fill in for each other when one is empty.
     * ExpressionMeaningView.analyzeMeaningShow then produces a draft that is split at "]]". The
     * part before it is shown, and the part after it, if any, goes to setSpanByColor with the gray
     * meaning color. This method also records whether the meaning can be toggled, which gates
     * clickMeaning. It must not run while portrait_bean is null; updateDetailAreaByGuessWord only
     * calls it after checking.
     */
    public String dealMeaningText(){
        String meaning = SPStringUtil.checkNull(portrait_bean.getMeaningui());
        String meaningall = SPStringUtil.checkNull(portrait_bean.getMeaningallui());
        String stat = SPStringUtil.checkNull(portrait_bean.getStat());

        // If both fields are empty, both stay empty and the shown meaning depends only on what
        // analyzeMeaningShow returns for empty input.
        if (SPStringUtil.isEmpty(meaningall)) meaningall = meaning;
        if (SPStringUtil.isEmpty(meaning)) meaning = meaningall;

        String meaning_draft = ExpressionMeaningView.analyzeMeaningShow( expression_key, meaning, meaningall, stat );
        meaning_draft = SPStringUtil.checkNull(meaning_draft);

        String str_meaning_1 = SPStringUtil.checkNull(SPStringUtil.analyzeFirstStringPart(meaning_draft,"]]")).trim();
        String str_meaning_2 = SPStringUtil.analyzeSecondStringPartWithNull(meaning_draft, "]]");
        str_meaning_2 = SPStringUtil.checkNull(str_meaning_2).trim();

        is_need_meaning_control = ExpressionMeaningView.isNeedMeaningControl( meaning, meaningall, stat );

        String showText_1 = str_meaning_1;
        String showText_2 = str_meaning_2;
        showText_1 = "" + showText_1 ;
        showText_2 = "" + showText_2 ;

        // Plain text is used when there is no second part; setText also replaces any span left
        // from a previous expression.
        if (SPStringUtil.isEmpty(showText_2)){
            tv_meaning.setText(  showText_1 );
        }else{
            SpannableStringBuilder builder_meaning = new SpannableStringBuilder(showText_1);
            ParagraphViewHolder.setSpanByColor(builder_meaning,showText_1,showText_2, R.color.colorGrayByMeaningAttr);

            // The builder came from new, so it is not null here and the span branch is the one
            // taken.
            if (builder_meaning==null){
                tv_meaning.setText( showText_1 );
            }else{
                tv_meaning.setText(builder_meaning);
            }
            // Clears any movement method on the meaning view after setting the colored text.
            tv_meaning.setMovementMethod(null);
        }

        return showText_1;

    }

    /**
     * Draws the guess-meaning layout. The caption always shows the expression. One media widget is
     * chosen with image first, then vertical or horizontal video, then a plain show-answer icon.
     * The answer rows appear only after is_show_answer is set. Unlike the guess-word path, it does
     * not null-check its views, so it relies on initUI having found them.
     */
    public void updateDetailAreaByGuessMeaning(){
        expression_key = SPStringUtil.checkNull(expression_key);
        tv_caption.setText("" + expression_key);
        if (expression_key.length() < 26){
            tv_caption.setTextSize(25);
        }else{
            tv_caption.setTextSize(20);
        }

        if (!SPStringUtil.isEmpty(image_url)){
            updateShowAnswerAreaByImage();
        }else if(!SPStringUtil.isEmpty(video_url)){
            if (is_verti){
                updateShowAnswerAreaByVideoVerti();
            }else{
                updateShowAnswerAreaByVideoHoriz();
            }
        }else{
            updateShowAnswerArea();
        }


        // Answer state: voice and attribute rows become visible and the show-answer bar is hidden;
        // the example block stays hidden in both states.
        if (is_show_answer) {
            rl_voice.setVisibility(View.VISIBLE);
            ll_attr.setVisibility(View.VISIBLE);
            rl_example.setVisibility(View.GONE);

            rl_show_answer.setVisibility(View.GONE);

            // Without a bean the answer rows are hidden again, leaving only the caption and media.
            if (portrait_bean == null) {
                rl_voice.setVisibility(View.GONE);
                ll_attr.setVisibility(View.GONE);
                rl_example.setVisibility(View.GONE);
                return;
            }


            String voice = SPStringUtil.checkNull(portrait_bean.getVoice());
            String meaning_1 = SPStringUtil.checkNull(portrait_bean.getMeaningui());
            String meaning_2 = SPStringUtil.checkNull(portrait_bean.getMeaningallui());
            String word_root = SPStringUtil.checkNull(portrait_bean.getText2());
            String tips = SPStringUtil.checkNull(portrait_bean.getText1());
            String text = SPStringUtil.checkNull(portrait_bean.getText());
            if (SPStringUtil.isEmpty(voice)) {
                rl_voice.setVisibility(View.GONE);
            } else {
                rl_voice.setVisibility(View.VISIBLE);
                tv_voice.setText( "" + voice);
            }

            // Each attribute row is hidden when its source text is empty, so only rows with
            // content take space; meaning_1 uses the bigfont style and the others use gray.
            if (SPStringUtil.isEmpty(meaning_1)) {
                rl_1.setVisibility(View.GONE);
            } else {
                rl_1.setVisibility(View.VISIBLE);

                attr_view_1.text = "" + meaning_1;
                attr_view_1.format = "bigfont";
                attr_view_1.updateUI();
            }

            if (SPStringUtil.isEmpty(meaning_2)) {
                rl_2.setVisibility(View.GONE);
            } else {
                rl_2.setVisibility(View.VISIBLE);
                attr_view_2.text = "" + meaning_2;
                attr_view_2.format = "gray";
                attr_view_2.updateUI();
            }

            if (SPStringUtil.isEmpty(word_root)) {
                rl_3.setVisibility(View.GONE);
            } else {
                rl_3.setVisibility(View.VISIBLE);
                // The arrow suffix is added only when is_open_wordgroup_root is false, which is
                // the same condition under which clickText3 goes on to open the word-group screen.
                word_root = WordGroupHomeActivity.adjustWordRootCaption( word_root );
                if (WordGroupHomeActivity.is_open_wordgroup_root){
                    attr_view_3.text = "" + "词源词根：" + word_root;
                }else{
                    attr_view_3.text = "" + "词源词根：" + word_root + "   -> " ;
                }
                attr_view_3.format = "gray";
                attr_view_3.updateUI();
            }

            if (SPStringUtil.isEmpty(tips)) {
                rl_4.setVisibility(View.GONE);
            } else {
                rl_4.setVisibility(View.VISIBLE);
                attr_view_4.text = "" + "巧记思路：" + tips;
                attr_view_4.format = "gray";
                attr_view_4.updateUI();
            }

            // The example text is split at "#@" into two lines; the views are filled even though
            // rl_example stays hidden here.
            String text_1 = SPStringUtil.analyzeFirstStringPart(text, "#@");
            String text_2 = SPStringUtil.analyzeSecondStringPartWithNull(text, "#@");
            tv_text_1.setText( text_1);
            tv_text_2.setText( text_2);
        }else{
            // Question state: only the caption, the chosen media widget and the show-answer bar
            // remain visible.
            rl_voice.setVisibility(View.GONE);
            ll_attr.setVisibility(View.GONE);
            rl_example.setVisibility(View.GONE);

            rl_show_answer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Track whether the video or image is currently revealed; the clickShowScreenBy methods use
     * them for a two-tap flow (first tap reveals the media, second tap shows the answer) and
     * switchHandle resets them.
     */
    public boolean is_video_visible;
    public boolean is_image_visible;
    /**
     * Media is shown at once only for unmarked expressions; for a marked one the video stays
     * hidden behind a video placeholder icon that the user must tap. Reset first so only one media
     * widget is ever visible.
     */
    private void updateShowAnswerAreaByVideoHoriz(){

        if (iv_image==null || iv_show_media==null|| iv_show_answer==null) return ;
        resetShowAnswerArea();

        if (SPStringUtil.isEmpty(video_url)){
            is_video_visible = false;
        }else{
            if (is_known || is_part || is_focus){
                is_video_visible = false;
            }else{
                if (SPStringUtil.isEmpty(video_url)){
                    is_video_visible = false;
                }else{
                    is_video_visible = true;
                }
            }
        }
        if (is_video_visible){
            rl_web_video.setVisibility(View.VISIBLE);
            updateWebVideoView();
            iv_show_media.setVisibility(View.GONE);
        }else{
            rl_web_video.setVisibility(View.GONE);

            iv_show_media.setVisibility(View.VISIBLE);
            SPViewUtil.loadImageBackground( iv_show_media,"", R.mipmap.view_video);
        }
    }
    /**
     * Same rule as the horizontal case, but it uses the vertical container and player so portrait
     * clips are laid out for their shape.
     */
    private void updateShowAnswerAreaByVideoVerti(){

        if (iv_image==null || iv_show_media==null|| iv_show_answer==null) return ;
        resetShowAnswerArea();

        if (SPStringUtil.isEmpty(video_url)){
            is_video_visible = false;
        }else{
            if (is_known || is_part || is_focus){
                is_video_visible = false;
            }else{
                if (SPStringUtil.isEmpty(video_url)){
                    is_video_visible = false;
                }else{
                    is_video_visible = true;
                }
            }
        }
        if (is_video_visible){
            rl_web_video_verti.setVisibility(View.VISIBLE);
            updateWebVideoViewVerti();
            iv_show_media.setVisibility(View.GONE);
        }else{
            rl_web_video_verti.setVisibility(View.GONE);

            iv_show_media.setVisibility(View.VISIBLE);
            SPViewUtil.loadImageBackground( iv_show_media,"", R.mipmap.view_video);
        }
    }


    /**
     * Mirrors the video rule: an unmarked expression loads its image immediately, while a marked
     * one shows a picture placeholder in iv_show_media until tapped.
     */
    private void updateShowAnswerAreaByImage(){

        if (iv_image==null || iv_show_media==null|| iv_show_answer==null) return ;
        resetShowAnswerArea();

        if (SPStringUtil.isEmpty(image_url)){
            is_image_visible = false;
        }else{
            if (is_known || is_part || is_focus){
                is_image_visible = false;
            }else{
                if (SPStringUtil.isEmpty(image_url)){
                    is_image_visible = false;
                }else{
                    is_image_visible = true;
                }
            }
        }
        if (is_image_visible){
            SPViewUtil.loadImageSrcWithGIF( iv_image, image_url,0);
            iv_image.setVisibility(View.VISIBLE);

            iv_show_media.setVisibility(View.GONE);
        }else{
            iv_show_media.setVisibility(View.VISIBLE);

            SPViewUtil.loadImageBackground( iv_show_media,"", R.mipmap.view_picture);
            iv_image.setVisibility(View.GONE);
        }
    }

    /**
     * Used when the expression has no media: only the show-answer icon is shown after clearing the
     * other widgets.
     */
    private void updateShowAnswerArea(){

        if (iv_show_answer==null) return ;
        resetShowAnswerArea();

        iv_show_answer.setVisibility(View.VISIBLE);
        SPViewUtil.loadImageBackground( iv_show_answer,"", R.mipmap.show_answer);
    }

    private void resetShowAnswerArea(){
        // Needs all five views; if any is missing it returns early, and the caller then sets
        // visibilities on top of the old ones.
        if (rl_web_video == null || rl_web_video_verti==null || iv_image==null || iv_show_answer==null || iv_show_media==null ) return ;
        rl_web_video.setVisibility( View.GONE );
        rl_web_video_verti.setVisibility( View.GONE );
        iv_image.setVisibility( View.GONE );
        iv_show_answer.setVisibility(View.GONE);
        iv_show_media.setVisibility( View.GONE );
    }

    private SPWebVideoEmbeddedView my_web_video ;
    private SPWebVideoEmbeddedView my_web_video_verti ;
    /**
     * Finds the horizontal player lazily on first use and then reconfigures it on every call. The
     * local video_url and is_verti shadow the fields, so this player is always set up as
     * horizontal whatever the field says. The listener is set again on each call and sends every
     * player event to clickItemByWebVideo.
     */
    private void updateWebVideoView(){

        if (my_web_video==null){
            my_web_video = (SPWebVideoEmbeddedView)findViewById(R.id.my_web_video);
            if (my_web_video==null) return ;
        }


        String video_caption = "";
        String video_stat = "";
        String video_url = this.video_url;
        int video_count = 1;
        boolean is_guess_mode = true;
        boolean is_need_margin = true;
        boolean is_verti = false;
        final boolean is_need_action = true;


        my_web_video.parent_activity = parent_activity;
        my_web_video.video_url = video_url;
        my_web_video.video_caption = video_caption;
        my_web_video.video_stat = video_stat;
        my_web_video.video_count = video_count;
        my_web_video.is_guess_mode = is_guess_mode;
        my_web_video.is_verti = is_verti;
        my_web_video.is_need_margin = is_need_margin;
        my_web_video.is_need_action = is_need_action;
        my_web_video.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String note, int seq) {
                clickItemByWebVideo(event,note,seq);
            }
        });
        my_web_video.updateUI();
    }
    /**
     * Vertical counterpart of updateWebVideoView, with is_verti fixed to true; it is called both
     * from the media update and from the tap-to-reveal path.
     */
    private void updateWebVideoViewVerti(){
        if (my_web_video_verti==null){
            my_web_video_verti = (SPWebVideoEmbeddedView)findViewById(R.id.my_web_video_verti);
            if (my_web_video_verti==null) return ;
        }

        String video_caption = "";
        String video_stat = "";
        String video_url = this.video_url;
        int video_count = 1;
        boolean is_guess_mode = true;
        boolean is_need_margin = true;
        boolean is_verti = true;
        final boolean is_need_action = true;


        my_web_video_verti.parent_activity = parent_activity;
        my_web_video_verti.video_url = video_url;
        my_web_video_verti.video_caption = video_caption;
        my_web_video_verti.video_stat = video_stat;
        my_web_video_verti.video_count = video_count;
        my_web_video_verti.is_guess_mode = is_guess_mode;
        my_web_video_verti.is_verti = is_verti;
        my_web_video_verti.is_need_margin = is_need_margin;
        my_web_video_verti.is_need_action = is_need_action;
        my_web_video_verti.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String note, int seq) {
                clickItemByWebVideo(event,note,seq);
            }
        });
        my_web_video_verti.updateUI();
    }

    /**
     * Stops whichever players have been created; called on pause and when the answer is revealed,
     * so audio does not keep playing behind the answer.
     */
    public void stopWebVideo(){
        if (my_web_video!=null) my_web_video.stopWebView();
        if (my_web_video_verti!=null) my_web_video_verti.stopWebView();
    }

    /**
     * Only "event-action-singleclick" is handled here, by opening the zoomed player. Every other
     * event, including an empty one, goes unchanged to the host listener when one is set.
     */
    public void clickItemByWebVideo( String event, String note,int seq){
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event) || !event.equals("event-action-singleclick")){
            if (viewListener!=null) viewListener.onClickItem(event,note,seq);
        }else{
            clickZoomVideo();
        }
    }

    /**
     * Orientation comes from the is_verti field set by updateData, so a clip tagged verti opens in
     * the portrait web activity and every other clip opens in the horizontal one.
     */
    private void clickZoomVideo(){
        if (is_verti){
            SPViewUtil.openWebOneActivitySimple(parent_activity,video_url,"video");
        }else{
            SPViewUtil.openWebOneActivitySimpleByHoriz(parent_activity,video_url,"video");
        }
    }


    // 3 done text

    private MarkAreaView mark_area_view ;

    /**
     * Finds and wires the mark area on first use, then pushes the cached mark flags into it and
     * the done-text area. is_known is sent as isSimple and isMaster is always false. This method
     * also derives is_marked, which the swipe handlers read. It does not re-read marks, so callers
     * that change them must run analyzeMarked first, as the clickMark methods do.
     */
    public void updateMarkAreaView(){
        if (mark_area_view==null) {
            initMarkAreaView();
            if (mark_area_view == null) return;
        }

        mark_area_view.isMaster =  false;

        mark_area_view.isSimple =  is_known;
        mark_area_view.isPart =  is_part;
        mark_area_view.isFocus =  is_focus;

        if (is_known || is_part || is_focus){
            is_marked = true;
        }else{
            is_marked = false;
        }

        mark_area_view.is_four_button = true;
        mark_area_view.is_show_tag = false;
        mark_area_view.is_show_next = false;
        mark_area_view.expression_key = expression_key;
        mark_area_view.updateUI();

        ParagraphAreaAdapter.updateDoneTextAreaBy4( rl_donetext, iv_donetext, false, is_known, is_part, is_focus);
    }
    private void initMarkAreaView(){
        mark_area_view = (MarkAreaView) findViewById(R.id.mark_area_view);
        if (mark_area_view==null) return ;

        mark_area_view.setVisibility(View.VISIBLE);
        mark_area_view.parent_activity = parent_activity;
        mark_area_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String note, int seq) {
                clickItemByMarkAreaView(event, note, seq);
            }
        });
    }
    /**
     * Dispatches mark-area clicks by event name; unknown names, the action event and empty events
     * do nothing.
     */
    public void clickItemByMarkAreaView( String event, String note,int seq){
        event = SPStringUtil.checkNull(event);
        if (!SPStringUtil.isEmpty(event)){
            if(event.equals("event-master-singleclick")){
                clickMarkMaster();
            }else if(event.equals("event-simple-singleclick")){
                clickMarkSimple();
            }else if(event.equals("event-part-singleclick")){
                clickMarkPart();
            }else if(event.equals("event-focus-singleclick")){
                clickMarkFocus();
            }else if(event.equals("event-action-singleclick")){
            }
        }
    }

    /**
     * Each mark handler writes the change for the current subject through WordCardView, re-reads
     * all three flags and redraws the mark area; the media area is not redrawn until the next
     * updateDetailArea.
     */
    private void clickMarkMaster(){
        WordCardView.clickMaster(SettingEntity.loadSubject(),expression_key );
        analyzeMarked();
        updateMarkAreaView();
    }
    private void clickMarkSimple(){
        WordCardView.clickSimple(SettingEntity.loadSubject(), expression_key );
        analyzeMarked();
        updateMarkAreaView();
    }
    private void clickMarkPart(){
        WordCardView.clickPart(SettingEntity.loadSubject(), expression_key );
        analyzeMarked();
        updateMarkAreaView();
    }
    private void clickMarkFocus(){
        WordCardView.clickFocus(SettingEntity.loadSubject(), expression_key );
        analyzeMarked();
        updateMarkAreaView();
    }

    /**
     * State is reset before the checks, so even a refused move hides the answer and media flags. A
     * null list or one with a single item gives the "no more" toast, and seq_selected 0 gives the
     * "first item" toast. Otherwise event-prev goes to the host, which is responsible for moving
     * the index.
     */
    public void prevHandle(){
        switchHandle();
        if (expression_list==null || expression_list.size()<=1) {
            ToastUtil.show( "没有更多了" );
            return;
        }

        if (seq_selected==0){
            ToastUtil.show( "已经是第一个了" );
        }else{
            if (viewListener!=null) viewListener.onClickItem("event-prev","",0);
        }
    }
    /**
     * Unlike prevHandle there is no bounds check here: event-next is always sent, and the host
     * decides what happens at the end of the list.
     */
    public void nextHandle(){
        switchHandle();
        if (viewListener!=null) viewListener.onClickItem("event-next","", 0);
    }
    /**
     * Clears reveal state so the next expression starts in question state with media hidden;
     * video_url is left as is, but updateData reassigns both URLs on the next refresh.
     */
    private void switchHandle(){
        is_show_answer = false;

        is_image_visible = false;
        is_video_visible = false;
        image_url = "";
    }

    private void closeHint(){

    }


    /**
     * Set by dealMeaningText from ExpressionMeaningView.isNeedMeaningControl; stays false until
     * guess-word mode has drawn a meaning.
     */
    private boolean is_need_meaning_control = false;
    private void clickMeaning(){
        if (!is_need_meaning_control) return ;
        // Flips the shared meaning-display setting and then redraws, so the new setting changes
        // how the meaning is shown.
        ParagraphAreaView.changeMeaningSwitchSetting();
        updateDetailArea();
    }
    public void clickControlSubtitle(){
        if (video_embedded_view!=null) video_embedded_view.controlSubTitle();
    }


    private void clickVoice(){

    }

    private void clickBK(){

    }
    /**
     * Uses the same priority as the media layout (image, then vertical or horizontal video); with
     * neither URL set, the tap does nothing.
     */
    public void clickShowMedia(){
        if (!SPStringUtil.isEmpty(image_url)){
            clickShowScreenByImage();
        }else if(!SPStringUtil.isEmpty(video_url)) {
            if (is_verti){
                clickShowScreenByVideoVerti();
            }else{
                clickShowScreenByVideoHoriz();
            }
        }
    }

    public void clickShowScreen(){
        clickShowAnswer();
    }

    /**
     * Two-tap flow: if the video is already visible or there is no URL, the tap reveals the
     * answer; otherwise it configures and shows the player and marks it visible, so the next tap
     * reveals the answer.
     */
    public void clickShowScreenByVideoVerti(){
        if (SPStringUtil.isEmpty(video_url) || is_video_visible==true){
            clickShowAnswer();
        }else{
            updateWebVideoViewVerti();
            rl_web_video_verti.setVisibility( View.VISIBLE );
            iv_show_media.setVisibility(View.GONE);
            is_video_visible = true;
        }
    }

    public void clickShowScreenByVideoHoriz(){
        if (SPStringUtil.isEmpty(video_url) || is_video_visible==true){
            clickShowAnswer();
        }else{
            updateWebVideoView();
            rl_web_video.setVisibility( View.VISIBLE );
            iv_show_media.setVisibility(View.GONE);
            is_video_visible = true;
        }
    }

    /**
     * Same two-tap flow for images: the first tap loads and shows the image, and a tap while it is
     * visible reveals the answer.
     */
    public void clickShowScreenByImage(){
        if (SPStringUtil.isEmpty(image_url) || is_image_visible==true){
            clickShowAnswer();
        }else{
            SPViewUtil.loadImageSrcWithGIF( iv_image, image_url,0);
            iv_image.setVisibility( View.VISIBLE );
            iv_show_media.setVisibility(View.GONE);
            is_image_visible = true;
        }
    }
    /**
     * Only sets the flag and notifies the host with event-showanswer; the answer rows appear at
     * the next updateDetailArea or triggerUpdateUI. Web playback is stopped when the answer is
     * revealed.
     */
    public void clickShowAnswer(){

        is_show_answer = true;

        if (viewListener!=null) viewListener.onClickItem("event-showanswer","", 0);
        stopWebVideo();
    }

    /**
     * Opens the word-group screen for this expression's root. A missing bean or empty group id
     * gives a failure toast, and nothing happens when is_open_wordgroup_root is already true. For
     * example, a group id "root=abc" becomes "abc" and is turned into the root list with
     * stringToList.
     */
    private void clickText3(){

        if (portrait_bean == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }


        String groupid = SPStringUtil.checkNull(portrait_bean.getGroupid());
        if (SPStringUtil.isEmpty(groupid)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }


        if (WordGroupHomeActivity.is_open_wordgroup_root){
            return ;
        }

        groupid = groupid.replace("root=","");
        groupid = groupid.trim();

        List<String> rootlist = SPStringUtil.stringToList(groupid);
        String title = "";
        SPViewUtil.openWordGroupHomeActivity( parent_activity, rootlist ,title,false, "wordgroup-root");
    }

    public void refreshShowImage(){
        if (mark_area_view!=null) mark_area_view.refreshShowImage(false);
    }


    @Override
    public void onClick(View view) {
        // Every click is routed by view id, and exceptions are logged so a failing handler cannot
        // crash the touch dispatch. Ids without a case, such as rl_example, fall into default and
        // do nothing.
        try{
            switch (view.getId()){
                case R.id.rl_bk:
                    clickBK();
                    break;
                case R.id.tv_meaning:
                    clickMeaning();
                    break;
                case R.id.iv_show_media:
                    clickShowMedia();
                    break;
                case R.id.tv_show_answer:
                    clickShowAnswer();
                    break;
                case R.id.rl_show_answer:
                    clickShowScreen();
                    break;
                case R.id.rl_action:
                    clickShowAnswer();
                    break;
                case R.id.rl_donetext:
                    clickDoneText();
                    break;
                case R.id.rl_3:
                    clickText3();
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            LogUtil.printError(e.toString());
        }
    }
    private void clickDoneText(){

    }



    /**
     * Thresholds are read from dimension resources when the instance is created, so they scale
     * with screen density; only Min_Distance_Y_When_UpDown affects whether a swipe is acted on.
     */
    private float Min_Distance_Y_When_UpDown  = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_X_When_UpDown = MyUtil.getResuolt().getDimension(R.dimen.dp30);
    private float Min_Distance_X_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float Max_Distance_Y_When_LeftRight = MyUtil.getResuolt().getDimension(R.dimen.dp120);

    /**
     * Start point of the current gesture, recorded on ACTION_DOWN and compared with the lift point
     * on ACTION_UP.
     */
    private float downX =  0;
    private float downY =  0;
    private float moveX1 =  -1;
    private float moveY1 =  -1;

    @Override
    public boolean onInterceptTouchEvent( MotionEvent ev) {
        // Intercepts only on ACTION_UP, so taps and moves still reach the children. When the lift
        // completes a vertical swipe, returning true makes the framework send the child a cancel,
        // so the swipe switches items instead of also counting as a click.
        if (!is_need_updown_gesture) return false;
        boolean isIntercepted = false;
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:{
                downX = ev.getX();
                downY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float moveX = ev.getX();
                float moveY = ev.getY();
                if (moveX1 == -1){
                    moveX1 = moveX;
                    moveY1 = moveY;
                }else{
                    moveX1 =  -1;
                    moveY1 =  -1;
                }
                break;
            }
            case     MotionEvent.ACTION_UP:
                float upX = ev.getX();
                float upY = ev.getY();
                isIntercepted = handleMotion( downX,downY, upX, upY);
                break;
            default:
                break;
        }
        return isIntercepted;
    }

    /**
     * A swipe is vertical when the vertical travel passes Min_Distance_Y_When_UpDown and is larger
     * than the horizontal travel. For example, from (100,300) to (120,200) the offsets are 20 and
     * 100, so it counts as vertical if 100 is above the threshold. Only vertical swipes are acted
     * on and intercepted; everything else returns false.
     */
    public boolean handleMotion( float downX,float downY, float upX, float upY){
        float offsetX = Math.abs(upX - downX);
        float offsetY = Math.abs(upY - downY);

        boolean is_updown = false;
        if (offsetY>Min_Distance_Y_When_UpDown && offsetX<offsetY) is_updown = true;

        boolean is_leftright = false;
        if (offsetX>Min_Distance_X_When_LeftRight){
            if (offsetY<offsetX){
                is_leftright = true;
            }else if (offsetY==offsetX){
                is_leftright = false;
            }else{
                is_leftright = false;
            }
        }

        if (is_updown){
            return  handleMotionByUpDown( downX, downY, upX, upY);
        }else{
            return false;
        }
    }

    /**
     * A finger that moves up (upY less than downY) calls slideUpwards and goes to the next item;
     * one that moves down calls slideDownwards and goes to the previous item. The swipe is
     * reported as handled even when the handler throws.
     */
    public boolean handleMotionByUpDown( float downX,float downY, float upX, float upY){
        boolean is_down = false;
        if (upY>downY){
            is_down = false;
        }else{
            is_down = true;
        }
        try{
            if (is_down){
                slideUpwards();

            }else{
                slideDownwards();
            }
            return true;
        }catch (Exception e){
            LogUtil.printError(e.toString());
            return true;
        }
    }

    public void slideUpwards(){

        // Moving on needs either the subject's allow-when-unmarked setting for "expression" or at
        // least one mark on the current expression; otherwise a toast is shown instead.
        if (SettingEntity.isAllowNextWhenNotMark(SettingEntity.loadSubject(),"expression",false) || is_marked) {
            nextHandle();
        }else {
            ToastUtil.show("先在底部标记，才能切换");
        }
    }

    public void  slideDownwards(){
        // Same gate as slideUpwards, applied to going back.
        if (SettingEntity.isAllowNextWhenNotMark(SettingEntity.loadSubject(),"expression",false) || is_marked){
            prevHandle();
        }else {
            ToastUtil.show("先在底部标记，才能切换");
        }
    }

    /**
     * Pauses only the web players; the embedded video view is not touched here.
     */
    public void onPause(){
        stopWebVideo();
    }

    public void onResume(){
        // Redraws the mark area from the cached flags without calling analyzeMarked, so marks
        // changed elsewhere are not picked up until the next triggerUpdateUI.
        updateMarkAreaView();
    }

    /**
     * Single host listener; setting a new one replaces the old, and every call site checks for
     * null, so events are dropped when none is set.
     */
    private SPListenerHolder.onViewListener viewListener;
    public void setOnMyViewListener(SPListenerHolder.onViewListener _listener){
        viewListener = _listener;
    }

}
