/*
 * A horizontally scrolling card that shows a caption, an embedded image-search web page and a list
 * of paragraphs, and slides the whole area across the screen as a barrage. Callers set
 * source_type, parent_activity and the listeners, then call updateUI, which builds the layout once
 * and sends the bean to the handler for that source type. Each handler sets content_key and
 * index_selected, gets paragraphs from onMyListener, points the web view at a search URL,
 * refreshes the shared adapter and starts the animator. The animator is built once and reused.
 * Speed, looping and pause/resume change that single animator, and is_stop_animation keeps a
 * cancel from being treated as a finished pass.
 */
package com.zalrezo.langpool.ui.language.tool;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.card.CardItemAdapter;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BarrageCommonView extends RelativeLayout implements View.OnClickListener{

    /**
     * Root of the inflated layout; it doubles as the "already initialised" flag checked by
     * updateUI and initUI.
     */
    private RelativeLayout rl_item;
    private RelativeLayout rl_gap;
    private RelativeLayout rl_web;
    private SPWebView my_web_view;
    private RelativeLayout rl_caption;
    private TextView tv_caption;
    private TextView tv_caption_bk;
    private CardItemAdapter rvAdapter;
    private RecyclerView rv;
    private SwipeRefreshLayout srl;
    private RelativeLayout rl_recycleview;
    private RelativeLayout rl_mask_clickable;
    private RelativeLayout rl_animation_area;

    /**
     * Replaced on every update and handed to the adapter by reference, so the adapter always
     * renders this same list object.
     */
    public List<ParagraphBean> paragraph_list;
    private String web_url;
    private String content_key = "";
    /**
     * Parsed from the bean's seq; list-click callbacks forward this value rather than the index
     * the adapter reports.
     */
    private int index_selected;
    /**
     * Set before cancel so that the end callback that cancel fires does not loop the animation or
     * notify the listener.
     */
    private boolean is_stop_animation = false;
    /**
     * Must be set before the first updateAnimation: it decides both the off-screen start offset
     * and whether the animator is started at all.
     */
    public boolean is_need_scroll = true;
    /**
     * When true, each finished pass restarts the animator; when false, the pass ends and
     * onMyListener.onAnimationEnd is called instead.
     */
    public boolean is_one_cycle = false;
    /**
     * Read by analyzeSpeed only when the animator is first created; clickSpeed changes it together
     * with the live duration afterwards.
     */
    public String speed_mode = "slowrun-speed";
    public String source_type = "";
    /**
     * Used for the screen width, the web view and the adapter, so it has to be set before
     * updateUI.
     */
    public Activity parent_activity;
    private CardItemAdapter.onBookSectionListener bookIndexListener;
    private CardItemAdapter.onExpressionListener expressionListener;
    private onMyListener listener;
    private ObjectAnimator my_animator;

    public BarrageCommonView(Context context) {
        super(context);
    }

    public BarrageCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * source_type must be set before the first call, because initUI reads it to pick the
     * background colours and runs only once. An unknown type only logs an error and leaves the
     * content as it was.
     */
    public void updateUI(OutlineBean bean){
        if (rl_item == null){
            initUI();
        }
        source_type = SPStringUtil.checkNull(source_type);
        if(source_type.equals("expression") ||
                source_type.equals("section-expression-card")){
            updateUIByWord(bean);
        }else if(source_type.equals("wordgroup-story") ||
                source_type.equals("wordgroup-root")) {
            updateUIByWordGroupOverall(bean);
        }else if(source_type.equals("sectioncard")){
            updateUIBySection(bean);
        }else if(source_type.equals("section-oral-card")){
            updateUIBySectionOral(bean);
        }else{
            LogUtil.printError("error type：" + source_type);
        }
    }

    /**
     * Inflates the layout into this view and binds the child views; later calls return early, so
     * the colour scheme is fixed by the source_type present at the first call.
     */
    public void initUI(){
        if (rl_item != null){
            return;
        }
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.word_barrage_view,this);
        rl_item = (RelativeLayout) findViewById(R.id.rl_item);
        rl_gap = (RelativeLayout) findViewById(R.id.rl_gap);
        rl_caption = (RelativeLayout) findViewById(R.id.rl_caption);
        rl_caption.setOnClickListener(this);
        tv_caption = (TextView) findViewById(R.id.tv_caption);
        tv_caption_bk = (TextView) findViewById(R.id.tv_caption_bk);
        rl_animation_area = (RelativeLayout) findViewById(R.id.rl_animation_area);
        rl_recycleview = (RelativeLayout) findViewById(R.id.rl_recycleview);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        srl = (SwipeRefreshLayout) findViewById(R.id.srl_fresh);
        srl.setColorSchemeResources(R.color.colorAccent, R.color.colorOrange,
                R.color.colorPrimary, R.color.colorEBB450);
        // The pull gesture only clears the spinner straight away; no data is reloaded.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srl.setRefreshing(false);
            }
        });
        rl_web = (RelativeLayout) findViewById(R.id.rl_web);
        my_web_view = (SPWebView)  findViewById(R.id.my_web_view);
        rl_mask_clickable = (RelativeLayout) findViewById(R.id.rl_mask_clickable);
        rl_mask_clickable.setOnClickListener(this);

        // sectioncard and both wordgroup types share the blue scheme; any other type keeps the
        // layout's own colours.
        if(source_type.equals("expression") ||
                source_type.equals("section-expression-card")){
            rl_gap.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            tv_caption_bk.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        }else if(source_type.equals("wordgroup-story") ||
                source_type.equals("wordgroup-root")){
            rl_gap.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlue));
            tv_caption_bk.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlue));
        }else if(source_type.equals("sectioncard")){
            rl_gap.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlue));
            tv_caption_bk.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlue));
        }else if(source_type.equals("section-oral-card")){
            rl_gap.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGreen));
            tv_caption_bk.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGreen));
        }
    }

    /**
     * The key falls back to objectid when empty. The paragraph list comes from
     * analyzeListByExpression, and the image search uses content_key because an empty search text
     * is passed.
     */
    private void updateUIByWord(OutlineBean bean){
        if(bean != null){
            content_key = SPStringUtil.checkNull(bean.getKey());
            if(SPStringUtil.isEmpty(content_key)){
                content_key = SPStringUtil.checkNull(bean.getObjectid());
            }
            index_selected = SPStringUtil.toInteger(SPStringUtil.checkNull(bean.getSeq()));
        }
        paragraph_list = analyzeListByExpression();

        tv_caption.setText(content_key);
        updateWebEmbedArea("", "");
        updateAdapter();
        updateAnimation();
    }

    /**
     * The caption starts as the key (or objectid), paragraphs come straight from the listener, and
     * null becomes an empty list.
     */
    public void updateUIByWordGroupOverall(OutlineBean bean){
        String common_caption = "";
        if(bean != null){
            content_key = SPStringUtil.checkNull(bean.getKey());
            if(SPStringUtil.isEmpty(content_key)){
                content_key = SPStringUtil.checkNull(bean.getObjectid());
            }
            common_caption = content_key;
            index_selected = SPStringUtil.toInteger(SPStringUtil.checkNull(bean.getSeq()));
        }
        paragraph_list = listener != null ? listener.
                onLoadItemData(content_key, index_selected) : null;
        paragraph_list = paragraph_list == null ? new ArrayList<ParagraphBean>() : paragraph_list;

        if(source_type.equals("wordgroup-root")) {
            ExamWordNavigationView.loadExamSubjectCaption().replace("大学", "");
            // Only captions that contain neither of the two marker words are rewritten by
            // adjustWordRootCaption and get the suffix; the others are shown unchanged.
            if (!common_caption.contains("近形词") && !common_caption.contains("近音词")) {
                common_caption = WordGroupHomeActivity.adjustWordRootCaption(common_caption) + " " + "词源词根";
            }
            tv_caption.setText(common_caption);
        }else{
            tv_caption.setText(common_caption);
        }
        tv_caption.setTextSize(18);

        // The key is cut with the first-part helper on ';' and then on '/', and the result is used
        // as the image search text.
        updateWebEmbedArea("", SPStringUtil.analyzeFirstStringPart(
                SPStringUtil.analyzeFirstStringPart(content_key, ";"), "/"));

        updateAdapter();
        updateAnimation();
    }

    /**
     * Here content_key is the bean's objectid, not its key, so list callbacks forward the
     * objectid.
     */
    public void updateUIBySection(OutlineBean bean) {
        String common_caption = "";
        if(bean != null){
            common_caption = SPStringUtil.checkNull(bean.getCaption());
            content_key = SPStringUtil.checkNull(bean.getObjectid());
            index_selected = SPStringUtil.toInteger(SPStringUtil.checkNull(bean.getSeq()));
        }
        paragraph_list = listener != null ? listener.
                onLoadItemData(content_key, index_selected) : null;
        paragraph_list = paragraph_list == null ? new ArrayList<ParagraphBean>() : paragraph_list;
        tv_caption.setText(common_caption);
        tv_caption.setTextSize(18);

        // The caption is split on the full-width colon, and the second space-separated piece of
        // the first part becomes the search text. If that piece is empty, updateWebEmbedArea falls
        // back to content_key.
        String section_caption = SPStringUtil.analyzeFirstStringPart(common_caption, "：");
        updateWebEmbedArea("", SPStringUtil.analyzeSecondStringPart(section_caption, " "));

        updateAdapter();
        updateAnimation();
    }

    /**
     * The caption itself serves as content_key, and it is also what the image search uses, since
     * an empty search text is passed.
     */
    public void updateUIBySectionOral(OutlineBean bean) {
        String common_caption = "";
        if(bean != null){
            common_caption = SPStringUtil.checkNull(bean.getCaption());
            content_key = SPStringUtil.checkNull(common_caption);
            index_selected = SPStringUtil.toInteger(SPStringUtil.checkNull(bean.getSeq()));
        }
        paragraph_list = listener != null ? listener.
                onLoadItemData(content_key, index_selected) : null;
        paragraph_list = paragraph_list == null ? new ArrayList<ParagraphBean>() : paragraph_list;

        tv_caption.setText(common_caption);
        tv_caption.setTextSize(20);
        updateWebEmbedArea("", "");

        updateAdapter();
        updateAnimation();
    }

    /**
     * Builds the animator only once, on the first call; later updates just restart it. With
     * scrolling on, the area is moved one screen width right and then translated by two widths
     * left. For example, with a 1080 px screen the left margin grows by 1080 and translationX runs
     * 0 to -2160, so it ends one screen width left of its original place.
     */
    public void updateAnimation(){
        if(my_animator == null) {
            int screen_width = SPViewUtil.getScreenWidth(parent_activity);
            if(is_need_scroll) {
                // shift the animated area one screen width to the right so it scrolls in from off-screen
                ViewGroup.MarginLayoutParams margin_param = new ViewGroup.MarginLayoutParams(rl_animation_area.getLayoutParams());
                margin_param.setMargins(margin_param.leftMargin + screen_width, margin_param.topMargin,
                        -screen_width + margin_param.rightMargin, margin_param.bottomMargin);
                RelativeLayout.LayoutParams paragraph = new RelativeLayout.LayoutParams(margin_param);
                rl_animation_area.setLayoutParams(paragraph);
            }

            int animation_duration_time = analyzeSpeed();
            my_animator = createMyAnimator(rl_animation_area, -screen_width * 2, animation_duration_time);
        }
        // When is_need_scroll is false the animator is still created but never started here.
        if(my_animator != null && is_need_scroll) {
            startMyAnimator(my_animator);
        }
    }

    /**
     * An empty search_text falls back to content_key. The text is adjusted for image search and
     * URL-encoded before the configured prefix and suffix wrap it. com_prefix is not read.
     */
    private void updateWebEmbedArea(String com_prefix, String search_text){
        String text = search_text;
        if(SPStringUtil.isEmpty(search_text)){
            text = SPStringUtil.checkNull(content_key);
        }
        text = SPLanguageUtil.adjustImageSearchText(text);

        text = SPStringUtil.encodeWebURLParam(text);

        String web_url = SettingEntity.loadWebPrefixByImageSite1() +
                SPStringUtil.checkNull(text) + SettingEntity.loadWebSuffixByImageSite1();

        my_web_view.updateUI(parent_activity, web_url);
    }

    private void clickMaskClickable(){
    }

    /**
     * The first call creates the adapter and wires its callbacks. Later calls only swap in the new
     * list and notify, so the listeners registered here stay attached.
     */
    private void updateAdapter(){
        if(rvAdapter != null){
            rvAdapter.paragraph_list = paragraph_list;
            rvAdapter.notifyDataSetChanged();
            return;
        }
        rvAdapter = new CardItemAdapter();
        rvAdapter.paragraph_list = paragraph_list;
        rvAdapter.activity = parent_activity;
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new CardItemAdapter.onAdapterListener() {
            @Override
            public void onClickItem() {
                clickItem();
            }
        });
        // Each forwarder reads bookIndexListener at click time, so a listener set after the
        // adapter was created still receives events.
        rvAdapter.setOnBookSectionListener(new CardItemAdapter.onBookSectionListener(){
            @Override
            public void onClickSectionOralCard(String content_key, String title){
                if(bookIndexListener != null){
                    bookIndexListener.onClickSectionOralCard(content_key, title);
                }
            }

            @Override
            public void onClickSectionExpressionCard(String content_key, String title){
                if(bookIndexListener != null){
                    bookIndexListener.onClickSectionExpressionCard(content_key, title);
                }
            }

            // The index passed by the adapter is ignored; this view's own index_selected is
            // forwarded instead.
            @Override
            public void onClickSectionHomeLink(int index_selected){
                if(bookIndexListener != null){
                    bookIndexListener.onClickSectionHomeLink(BarrageCommonView.this.index_selected);
                }
            }

            @Override
            public void onClickSectionCardLink(int index_selected){
                if(bookIndexListener != null){
                    bookIndexListener.onClickSectionCardLink(BarrageCommonView.this.index_selected);
                }
            }
        });

        // All three forwarders replace the adapter's category and index with this view's current
        // content_key and index_selected.
        rvAdapter.setOnExpressionListener(new CardItemAdapter.onExpressionListener(){
            @Override
            public void onClickWordGroupCardSingle(String category, int index){
                if(expressionListener != null){
                    expressionListener.onClickWordGroupCardSingle(content_key, BarrageCommonView.this.index_selected);
                }
            }

            @Override
            public void onClickWordGroupHomeLink(String category, int index){
                if(expressionListener != null){
                    expressionListener.onClickWordGroupHomeLink(content_key, BarrageCommonView.this.index_selected);
                }
            }

            @Override
            public void onClickGoToDict(String category, int index){
                if(expressionListener != null){
                    expressionListener.onClickGoToDict(content_key, BarrageCommonView.this.index_selected);
                }
            }
        });
    }

    /**
     * Asks the listener for paragraphs. A null result becomes a new list, and an empty one gets a
     * placeholder "expression-detail" bean added directly to it. The first bean is then filled by
     * analyzeExpressionPortrait using content_key as seq and the bean's own source as zone.
     */
    private List<ParagraphBean> analyzeListByExpression(){
        List<ParagraphBean> paragraph_list = listener != null ? listener.
                onLoadItemData(content_key, index_selected) : null;
        paragraph_list = paragraph_list == null ? new ArrayList<ParagraphBean>() : paragraph_list;
        ParagraphBean new_paragraph_bean = null;
        if(paragraph_list.size() == 0){
            new_paragraph_bean = new ParagraphBean();
            new_paragraph_bean.setType("expression-detail");
            paragraph_list.add(new_paragraph_bean);
        }else{
            new_paragraph_bean = paragraph_list.get(0);
        }

        String zone = SPStringUtil.checkNull(new_paragraph_bean.getSource());
        String seq = SPStringUtil.checkNull(content_key);
        WordGroupHomeActivity.analyzeExpressionPortrait(
                null, null, ExamWordNavigationView.loadExamSubjectSetting(), "", seq, new_paragraph_bean, zone);

        return paragraph_list;
    }

    /**
     * Shared by list-item taps and caption taps; both report the current content_key and
     * index_selected.
     */
    private void clickItem(){
        if(listener != null){
            listener.onClickItem(content_key, index_selected);
        }
    }

    /**
     * Returns null when there is no view to animate. The translation always starts at 0, so each
     * restart replays the full pass from the start position.
     */
    private ObjectAnimator createMyAnimator(RelativeLayout rl_view, float from_x, int duration) {
        if (rl_view == null) {
            return null;
        }

        final ObjectAnimator translation_anim = ObjectAnimator.ofFloat(rl_view, "translationX", 0, from_x).
                setDuration(duration);
        translation_anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancel also fires onAnimationEnd, and the is_stop_animation check stops that
                // case from restarting or notifying.
                if (!is_stop_animation) {
                    if (is_one_cycle) {
                        startMyAnimator(translation_anim);
                    } else {
                        if (listener != null) {
                            listener.onAnimationEnd();
                        }
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return translation_anim;
    }

    /**
     * Clears the stop flag before starting, so an animator that was cancelled earlier can loop
     * again.
     */
    private void startMyAnimator(ObjectAnimator my_animator) {
        if (my_animator == null) {
            return;
        }
        is_stop_animation = false;
        my_animator.start();
    }

    /**
     * Sets the flag before cancelling so the end callback that cancel fires is ignored.
     */
    public void cancelMyAnimator() {
        is_stop_animation = true;
        if (my_animator != null) {
            my_animator.cancel();
        }
    }

    /**
     * isStarted is false after a cancel or a finished pass, so this restarts from translation 0.
     * An animator that is still running is left alone.
     */
    public void resumeMyAnimator() {
        is_stop_animation = false;
        if(my_animator != null && ! my_animator.isStarted()){
            my_animator.start();
        }
    }

    /**
     * Maps speed_mode to a pass duration in milliseconds. Null, empty or unknown modes get the
     * same 20000 ms as slowrun-speed.
     */
    public int analyzeSpeed(){
        int performance = 20000;
        String speed_mode = SPStringUtil.checkNull(this.speed_mode);
        if(speed_mode.equals("crawl-speed")){
            performance = 60000;
        }
        else if(speed_mode.equals("walk-speed")){
            performance = 35000;
        }
        else if(speed_mode.equals("slowrun-speed")){
            performance = 20000;
        }
        else if(speed_mode.equals("fastrun-speed")){
            performance = 10000;
        }
        else if(speed_mode.equals("rush-speed")){
            performance = 5000;
        }
        else{
            performance = 20000;
        }
        return performance;
    }

    /**
     * Moves to the next faster mode and wraps from rush back to crawl. Each duration set matches
     * analyzeSpeed for the new mode, and an unknown mode jumps to fastrun at 10000 ms. Before the
     * animator exists this does nothing, so speed_mode stays unchanged.
     */
    public void clickSpeed(){
        if(my_animator == null){
            return;
        }
        String speed_mode = SPStringUtil.checkNull(this.speed_mode);
        if(speed_mode.equals("crawl-speed")) {
            this.my_animator.setDuration(35000);
            this.speed_mode = "walk-speed";
        } else if(speed_mode.equals("walk-speed")) {
            this.my_animator.setDuration(20000);
            this.speed_mode = "slowrun-speed";
        } else if(speed_mode.equals("slowrun-speed")) {
            this.my_animator.setDuration(10000);
            this.speed_mode = "fastrun-speed";
        }else if(speed_mode.equals("fastrun-speed")) {
            this.my_animator.setDuration(5000);
            this.speed_mode = "rush-speed";
        }else if(speed_mode.equals("rush-speed")) {
            this.my_animator.setDuration(60000);
            this.speed_mode = "crawl-speed";
        } else {
            this.my_animator.setDuration(10000);
            this.speed_mode = "fastrun-speed";
        }
    }

    /**
     * Display label for the current mode; unknown modes get the slowrun label, matching the
     * fallback duration.
     */
    public String analyzeSpeedText(){
        String speed_mode = SPStringUtil.checkNull(this.speed_mode);
        String speed_text = "";
        if(speed_mode.equals("crawl-speed")){
            speed_text = "蜗牛速度";
        }
        else if(speed_mode.equals("walk-speed")){
            speed_text = "步行速度";
        }
        else if(speed_mode.equals("slowrun-speed")){
            speed_text = "慢跑速度";
        }
        else if(speed_mode.equals("fastrun-speed")){
            speed_text = "快跑速度";
        }
        else if(speed_mode.equals("rush-speed")){
            speed_text = "冲刺速度";
        }
        else{
            speed_text = "慢跑速度";
        }
        return speed_text;
    }

    /**
     * Flips whether each finished pass restarts or hands control to onMyListener.onAnimationEnd.
     */
    public void clickCycle(){
        if(is_one_cycle){
            is_one_cycle = false;
        }else{
            is_one_cycle = true;
        }
    }

    public boolean isOneCycleAnimation(){
        return is_one_cycle;
    }

    public String getSpeedMode(){
        return speed_mode;
    }

    public void onPause(){
        cancelMyAnimator();
    }

    /**
     * When scrolling is off, only the stop flag is cleared and the animator is not restarted.
     */
    public void onResume(){
        is_stop_animation = false;
        if(is_need_scroll) {
            resumeMyAnimator();
        }
    }

    public void onDestroy(){
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.rl_caption){
            clickItem();
        }
        else if(id == R.id.rl_mask_clickable){
            clickMaskClickable();
        }
    }

    /**
     * Stored and read at click time by the adapter forwarders, so it can be set before or after
     * the first update.
     */
    public void setOnBookSectionListener(CardItemAdapter.onBookSectionListener listener){
        this.bookIndexListener = listener;
    }

    public void setOnExpressionListener(CardItemAdapter.onExpressionListener listener){
        this.expressionListener = listener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    /**
     * Supplies the paragraph list for a key and index (null is treated as empty), receives item
     * and caption taps, and is told when a pass ends while looping is off.
     */
    public interface onMyListener{
        List<ParagraphBean> onLoadItemData(String content_key, int index_selected);
        void onClickItem(String content_key, int index_selected);
        void onAnimationEnd();
    }
}
