/*
 * Renders one word or expression card: a caption, a sticker image (animated GIF or static picture)
 * or, when no picture URL is found, an embedded web image search, a list of paragraph cards, and a
 * short pulse-and-tilt animation. updateUI is the entry point; it inflates the layout once, then
 * resolves the word key, looks up its sticker record, builds the paragraph list, refreshes the
 * adapter and starts the animators, in that order. The host supplies paragraphs and receives
 * clicks through onMyListener and the two CardItemAdapter listener types. The speed, display and
 * cycle settings are public fields that the click* methods step through. The host's onPause and
 * onResume cancel and restart the animators.
 */
package com.zalrezo.langpool.ui.language.word;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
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

public class WordStickView extends RelativeLayout implements View.OnClickListener {
    //UI
    private RelativeLayout rl_item;
    private RelativeLayout rl_caption;
    private TextView tv_caption;
    private TextView tv_caption_bk;
    private RelativeLayout rl_gap;
    private ImageView iv_image;
    private RelativeLayout rl_recycleview;
    private RecyclerView rv;
    private SwipeRefreshLayout srl;
    private RelativeLayout rl_web;
    private SPWebView my_web_view;
    private RelativeLayout rl_mask_clickable;
    private RelativeLayout rl_show_answer;

    //模式 mode

    //①做题模式，预览模式
    public boolean is_mode_review = false; //做题模式
    /**
     * When true the answer cover rl_show_answer is set to GONE; when false it is shown over the
     * card. updateCoverArea applies it, and switchShowAnswer toggles it.
     */
    public boolean is_show_answer = true; //显示答案

    //Param
    private String image_url;
    /**
     * Set by updateData from whether a picture or web URL was found. When false the web search
     * area is shown instead, and the first paragraph gets ";websearch" appended to its format.
     */
    private boolean is_image_exist;
    /**
     * True unless the sticker's format contains "image". It is forced false when there is no URL,
     * so the GIF loader is never used without a URL.
     */
    private boolean is_gif;
    public List<ParagraphBean> paragraph_list;
    /**
     * Word shown in the caption and used as the lookup key. It comes from the outline's key, or
     * from its object id when the key is empty.
     */
    private String content_key = "";
    /**
     * Outline seq parsed as an int. It is sent back in every click callback in place of the
     * adapter's own index arguments.
     */
    private int index_selected;

    //动态动画相关 anim
    private boolean is_stop_animation = false; //停止当前动画
    /**
     * The three animators are created together in updateAnimation, so clickSpeed can set all three
     * durations once my_animator is non-null.
     */
    private ObjectAnimator my_animator;
    private ObjectAnimator my_animatorX; //profile animator x
    private ObjectAnimator my_animatorY; //profile animator y
    /**
     * Toggled by clickCycle and reset to true by clickImage. This view only exposes it through
     * isOneCycleAnimation.
     */
    public boolean is_one_cycle = true;
    /**
     * One of "slowrun-speed", "fastrun-speed" or "rush-speed". analyzeSpeed reads it only when the
     * animators are first created; later changes go through clickSpeed.
     */
    public String speed_mode = "fastrun-speed";
    /**
     * Passed to the adapter on each updateAdapter call. clickMode steps it through its three
     * values.
     */
    public String display_mode = "show-meaning";
    /**
     * Handed to the web view on each update and to the adapter only when the adapter is created,
     * so set it before the first updateUI.
     */
    public Activity parent_activity;

    //Adapter
    private CardItemAdapter rvAdapter;

    //Listener
    private CardItemAdapter.onBookSectionListener bookIndexListener;
    private CardItemAdapter.onExpressionListener expressionListener;
    private onMyListener listener;

    //资料来源 source
    public String source_type = ""; //expression, section-expression-card

    public interface onMyListener {
        /**
         * Supplies the paragraphs for a word and index. A null result is treated as an empty list
         * and replaced by one placeholder paragraph.
         */
        List<ParagraphBean> onLoadItemData(String word, int index);
        void onClickItem(String word, int index);
        void onClickImage(String image_url);
        void onAnimationEnd();
    }

    public WordStickView(Context context) {
        super(context);
    }

    public WordStickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordStickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onDestroy() {

    }

    /**
     * Safe to call repeatedly. The layout is inflated only on the first call, and every call
     * reloads content and restarts the animation for the outline given.
     */
    public void updateUI(OutlineBean outlineBean) {
        if (rl_item==null) {
            initUI();
        }
        // source_type is passed through checkNull before the equals calls below are made on it.
        source_type = SPStringUtil.checkNull(source_type);
        if (source_type.equals("expression") || source_type.equals("section-expression-card")) {
            updateUIByWord(outlineBean);
            // The cover is reapplied after the content, so the current is_show_answer state
            // carries over from card to card.
            updateCoverArea(rl_show_answer, is_mode_review, is_show_answer);
        } else {
            LogUtil.printError("error type："+source_type);
        }
    }

    /**
     * Idempotent: rl_item doubles as the "already inflated" flag, so a second call returns at
     * once.
     */
    public void initUI() {
        if (rl_item!=null) return;
        // Inflates into this view itself, using the application context rather than the view's own
        // context.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.word_stick_view, this);
        rl_item = (RelativeLayout) findViewById(R.id.rl_item);
        rl_gap = (RelativeLayout) findViewById(R.id.rl_gap);
        rl_caption = (RelativeLayout) findViewById(R.id.rl_caption);
        rl_caption.setOnClickListener(this);
        tv_caption = (TextView) findViewById(R.id.tv_caption);
        tv_caption_bk = (TextView) findViewById(R.id.tv_caption_bk);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        iv_image.setOnClickListener(this);

        //RecycleView
        rl_recycleview = (RelativeLayout) findViewById(R.id.rl_recycleview);
        rv = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.getContext());
        rv.setLayoutManager(layoutManager);

        srl = (SwipeRefreshLayout) findViewById(R.id.srl_fresh);
        srl.setColorSchemeResources(R.color.colorAccent, R.color.colorOrange, R.color.colorPrimary, R.color.colorEBB450);
        // The refresh gesture only clears the spinner; no data is reloaded.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srl.setRefreshing(false);
            }
        });

        //Web
        rl_web = (RelativeLayout) findViewById(R.id.rl_web);
        my_web_view = (SPWebView) findViewById(R.id.my_web_view);

        rl_mask_clickable = (RelativeLayout) findViewById(R.id.rl_mask_clickable);
        rl_mask_clickable.setOnClickListener(this);

        //答案层
        rl_show_answer = (RelativeLayout) findViewById(R.id.rl_show_answer);
        rl_show_answer.setOnClickListener(this);

        //首次初始化变量
        if (source_type.equals("expression")) {

        } else if (source_type.equals("section-expression-card")) {

        }
    }

    /**
     * updateData must run first, because it sets image_url, is_gif, is_image_exist and
     * paragraph_list, which the caption, image, web and adapter steps read. A null outline keeps
     * the previous key and index.
     */
    private void updateUIByWord(OutlineBean outlineBean) {
        if (outlineBean!=null) {
            content_key = SPStringUtil.checkNull(outlineBean.getKey());
            if (SPStringUtil.isEmpty(content_key)) {
                content_key = SPStringUtil.checkNull(outlineBean.getObjectid());
            }
            // seq is checked with checkNull and converted with SPStringUtil.toInteger into the
            // index reported by callbacks.
            index_selected = SPStringUtil.toInteger(SPStringUtil.checkNull(outlineBean.getSeq()));
        }
        updateData();
        tv_caption.setText(content_key);
        updateStickerImage();
        // Passing empty strings makes updateWebEmbedArea search for content_key.
        updateWebEmbedArea("", "");

        //RecyclerView
        updateAdapter();

        //更新动画
        updateAnimation();
    }

    /**
     * Looks up the word's sticker query under the current subject and exam setting. It cleans the
     * query with adjustDivisionSymbol and analyzeFirstStringPart against "]]" and then "@", then
     * loads the sticker detail for that query and sets the image state and visibility.
     */
    private void updateData() {
        String wordSearchQuery = ExamEntity.loadWordSticker(SettingEntity.loadSubject(), ExamWordNavigationView.loadExamSubjectSetting(), content_key);
        wordSearchQuery = SPStringUtil.checkNull(wordSearchQuery);
        wordSearchQuery = SPLanguageUtil.adjustDivisionSymbol(wordSearchQuery);
        wordSearchQuery = SPStringUtil.analyzeFirstStringPart(wordSearchQuery, "]]");
        wordSearchQuery = SPStringUtil.analyzeFirstStringPart(wordSearchQuery, "@");
        String subject = SettingEntity.loadSubject();
        OutlineBean wSticker = ExamEntity.loadWStickerDetail(subject, wordSearchQuery);
        // A missing record becomes an empty OutlineBean, so the getters below work and the card
        // simply ends up with no image.
        if (wSticker==null) {
            wSticker = new OutlineBean();
        }
        String format = SPStringUtil.checkNull(wSticker.getFormat());
        // Only a format containing "image" counts as static. For example "image/png" uses the
        // static loader, while an empty format starts as GIF until the URL check below.
        if (format.contains("image")) {
            is_gif = false;
        } else {
            is_gif = true;
        }
        image_url = SPStringUtil.checkNull(wSticker.getImageurl());
        // A sticker with no picture URL falls back to its web URL.
        if (SPStringUtil.isEmpty(image_url)) {
            image_url = SPStringUtil.checkNull(wSticker.getWeburl());
        }
        image_url = SPWebView.restoreWebURL(image_url);
        image_url = SPStringUtil.checkNull(image_url);
        if (SPStringUtil.isEmpty(image_url)) {
            is_image_exist = false;
            is_gif = false;
        } else {
            is_image_exist = true;
        }
        // With an image, the web area and gap are hidden. Without one, both are shown, so the web
        // search page takes the picture's place.
        if (is_image_exist) {
            iv_image.setBackgroundResource(0);
            iv_image.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorStickerBK));
            rl_web.setVisibility(View.GONE);
            rl_gap.setVisibility(View.GONE);
        } else {
            iv_image.setBackgroundResource(0);
            rl_web.setVisibility(View.VISIBLE);
            rl_gap.setVisibility(View.VISIBLE);
        }
        // Built last, because analyzeListByExpression reads is_image_exist set just above.
        paragraph_list = analyzeListByExpression();
    }

    private void updateStickerImage() {
        //加载Image并显示
        if (is_gif) {
            SPViewUtil.loadGIF(iv_image, image_url, R.mipmap.image_default);
        } else {
            SPViewUtil.loadImageSrc(iv_image, image_url, R.mipmap.bk_heart_white_halfsize_66);
        }
    }

    private void updateWebEmbedArea(String page_url, String search_text) {
        //加载Web
        search_text = SPStringUtil.isEmpty(search_text) ? SPStringUtil.checkNull(content_key) : search_text;
        // The search text defaults to content_key, is adjusted by
        // SPLanguageUtil.adjustImageSearchText, and is then URL-parameter encoded before being
        // placed between the prefix and suffix from settings. The page loads even when the web
        // area is hidden.
        search_text = SPStringUtil.encodeWebURLParam(SPLanguageUtil.adjustImageSearchText(search_text));
        String url = SettingEntity.loadWebPrefixByImageSite1() + SPStringUtil.checkNull(search_text) + SettingEntity.loadWebSuffixByImageSite1();
        my_web_view.updateUI(parent_activity, url);
    }

    /**
     * On later calls only the list and display_mode are replaced, followed by a full
     * notifyDataSetChanged. The listeners and activity are wired once, when the adapter is
     * created.
     */
    private void updateAdapter() {
        if (rvAdapter!=null) {
            rvAdapter.paragraph_list = paragraph_list;
            rvAdapter.display_mode = display_mode;
            rvAdapter.notifyDataSetChanged();
        } else {
            rvAdapter = new CardItemAdapter();
            rvAdapter.paragraph_list = paragraph_list;
            rvAdapter.display_mode = display_mode;
            rvAdapter.activity = parent_activity;
            rv.setAdapter(rvAdapter);
            rvAdapter.setOnAdapterListener(new CardItemAdapter.onAdapterListener() {
                @Override
                public void onClickItem() {
                    // A tap on an adapter item is handled like a tap on the caption.
                    clickItem();
                }
            });
            rvAdapter.setOnBookSectionListener(new CardItemAdapter.onBookSectionListener() {
                @Override
                public void onClickSectionOralCard(String object_id, String key) {
                    if (bookIndexListener!=null) {
                        bookIndexListener.onClickSectionOralCard(object_id, key);
                    }
                }
                @Override
                public void onClickSectionExpressionCard(String object_id, String key) {
                    if (bookIndexListener!=null) {
                        bookIndexListener.onClickSectionExpressionCard(object_id, key);
                    }
                }
                @Override
                public void onClickSectionHomeLink(int section_index) {
                    if (bookIndexListener!=null) {
                        // Both link callbacks forward this card's index_selected rather than the
                        // section_index the adapter passes.
                        bookIndexListener.onClickSectionHomeLink(index_selected);
                    }
                }
                @Override
                public void onClickSectionCardLink(int section_index) {
                    if (bookIndexListener!=null) {
                        bookIndexListener.onClickSectionCardLink(index_selected);
                    }
                }
            });
            rvAdapter.setOnExpressionListener(new CardItemAdapter.onExpressionListener() {
                @Override
                public void onClickWordGroupCardSingle(String word, int seq) {
                    if (expressionListener!=null) {
                        // Each expression callback replaces the adapter's word and seq with this
                        // card's content_key and index_selected.
                        expressionListener.onClickWordGroupCardSingle(content_key, index_selected);
                    }
                }

                @Override
                public void onClickWordGroupHomeLink(String word, int seq) {
                    if (expressionListener!=null) {
                        expressionListener.onClickWordGroupHomeLink(content_key, index_selected);
                    }
                }

                @Override
                public void onClickGoToDict(String word, int seq) {
                    if (expressionListener!=null) {
                        expressionListener.onClickGoToDict(content_key, index_selected);
                    }
                }
            });
        }
    }

    /**
     * Gets the list from the listener and guarantees it has at least one paragraph: an empty or
     * null result becomes one "expression-detail" paragraph. When there is no image, ";websearch"
     * is appended to the first paragraph's format, so "card" becomes "card;websearch" and an empty
     * format becomes ";websearch". WordGroupHomeActivity.analyzeExpressionPortrait then processes
     * that paragraph with its own source text.
     */
    private List<ParagraphBean> analyzeListByExpression() {
        List<ParagraphBean> list = listener!=null ? listener.onLoadItemData(content_key, index_selected) : null;
        list = list!=null ? list : new ArrayList<ParagraphBean>();
        ParagraphBean paragraph;
        if (list.size()==0) {
            paragraph = new ParagraphBean();
            paragraph.setType("expression-detail");
            list.add(paragraph);
        } else {
            paragraph = list.get(0);
        }
        String paraText = SPStringUtil.checkNull(paragraph.getSource());
        String word = SPStringUtil.checkNull(content_key);
        String subject = ExamWordNavigationView.loadExamSubjectSetting();
        if (!is_image_exist) {
            String format = SPStringUtil.checkNull(paragraph.getFormat());
            paragraph.setFormat(format+";websearch");
        }
        WordGroupHomeActivity.analyzeExpressionPortrait(null, null, subject, "", word, paragraph, paraText);
        return list;
    }

    /**
     * Reports the current word and index. It does nothing when no listener is set.
     */
    private void clickItem() {
        if (listener!=null) {
            listener.onClickItem(content_key, index_selected);
        }
    }

    //===============================================================================================
    //切片动画 Cut Animation

    /**
     * 更新动画(提供外部调用)
     */
    public void updateAnimation() {
        // Animators are built once, with the duration set by speed_mode at that moment. Later
        // calls just restart them, and createMyTextAnimator already calls start itself.
        if (my_animator==null) {
            int analyzeSpeed = analyzeSpeed();
            my_animatorX = createMyImageXAnimator(iv_image, analyzeSpeed);
            my_animatorY = createMyImageYAnimator(iv_image, analyzeSpeed);
            my_animator = createMyTextAnimator(tv_caption, analyzeSpeed);
        }
        if (my_animator!=null) {
            startMyAnimator(my_animatorX);
            startMyAnimator(my_animatorY);
            startMyAnimator(my_animator);
        }
    }

    /**
     * 创造我的视图控制Y动画器
     *
     * @param view
     *            视图
     * @param time
     *            动画时间
     * @return 动画
     */
    private ObjectAnimator createMyImageYAnimator(ImageView view, int time) {
        ObjectAnimator my_animator = null;
        if (view!=null) {
            // Scales from 1 up to 1.5 and back to 1 over the duration, which gives one pulse per
            // run. The X animator does the same on the other axis.
            float[] scaleY = new float[]{1, 1.5f, 1};
            my_animator = ObjectAnimator.ofFloat(view, "scaleY", scaleY);
            my_animator.setDuration(time);
        }
        return my_animator;
    }

    /**
     * 创造我的视图控制X动画器
     *
     * @param view
     *            视图
     * @param time
     *            动画时间
     * @return 动画
     */
    private ObjectAnimator createMyImageXAnimator(ImageView view, int time) {
        ObjectAnimator my_animator = null;
        if (view!=null) {
            float[] scaleY = new float[]{1, 1.5f, 1};
            my_animator = ObjectAnimator.ofFloat(view, "scaleX", scaleY);
            my_animator.setDuration(time);
        }
        return my_animator;
    }

    /**
     * 创建我的视图转环移动画器
     *
     * @param view
     *            视图
     * @param time
     *            动画时间
     * @return 动画
     */
    private ObjectAnimator createMyTextAnimator(TextView view, int time) {
        ObjectAnimator my_animator = null;
        if (view!=null) {
            // Tilts the caption from 0 to 30 degrees and back to 0 over the duration.
            float[] scales = new float[] { 0, 30, 0 };
            my_animator = ObjectAnimator.ofFloat(view, "rotation", scales);
            my_animator.setDuration(time);
            my_animator.start();
        }
        return my_animator;
    }

    /**
     * 开始我的动画器
     *
     * @param animator
     *            视图切换动画器
     */
    private void startMyAnimator(ObjectAnimator animator) {
        if (animator==null) return;
        is_stop_animation = false;
        animator.start();
    }

    /**
     * 取消我的动画器
     */
    public void cancelMyAnimator() {
        is_stop_animation = true;
        if (my_animator != null) {
            my_animator.cancel();
        }
        if (my_animatorX != null) {
            my_animatorX.cancel();
        }
        if (my_animatorY != null) {
            my_animatorY.cancel();
        }
    }

    /**
     * 恢复我的动画器
     */
    public void resumeMyAnimator() {
        // Starts any animator that is not running. Both cancelled and finished animators restart
        // from the beginning, so each resume replays one full pulse.
        is_stop_animation = false;
        if (my_animator!=null) {
            if (!my_animator.isStarted()) {
                my_animator.start();
            }
        }
        if (my_animatorX!=null) {
            if (!my_animatorX.isStarted()) {
                my_animatorX.start();
            }
        }
        if (my_animatorY!=null) {
            if (!my_animatorY.isStarted()) {
                my_animatorY.start();
            }
        }
    }


    /**
     * 解析动画速度
     *
     * @return Integer
     */
    public int analyzeSpeed() {
        // Maps speed_mode to milliseconds: slow 500, fast 300, rush 100. Any other value,
        // including empty, gives 300.
        int times = 300;
        String speed_mode = SPStringUtil.checkNull(this.speed_mode);
        if (speed_mode.equals("slowrun-speed")) { //慢摇
            times = 500;
        } else if (speed_mode.equals("fastrun-speed")) { //急摇
            times = 300;
        } else if (speed_mode.equals("rush-speed")) { //疾摇
            times = 100;
        } else { //默认
            times = 300;
        }
        return times;
    }

    /**
     * 切换速度
     *
     */
    public void clickSpeed() {
        // Before the first updateAnimation there are no animators, so the speed_mode is left
        // unchanged. The modes cycle slow to fast to rush and back to slow, and an unknown value
        // goes to fast. A new duration takes effect on the next start.
        if (my_animator == null) {
            return;
        }
        String speed_mode = SPStringUtil.checkNull(this.speed_mode);
        if (speed_mode.equals("slowrun-speed")) { //慢摇 --> 急摇
            my_animator.setDuration(300);
            my_animatorX.setDuration(300);
            my_animatorY.setDuration(300);
            this.speed_mode = "fastrun-speed";
        } else if (speed_mode.equals("fastrun-speed")) { //急摇 --> 疾摇
            my_animator.setDuration(100);
            my_animatorX.setDuration(100);
            my_animatorY.setDuration(100);
            this.speed_mode = "rush-speed";
        } else if (speed_mode.equals("rush-speed")) { //疾摇 --> 慢摇
            my_animator.setDuration(500);
            my_animatorX.setDuration(500);
            my_animatorY.setDuration(500);
            this.speed_mode = "slowrun-speed";
        } else { //默认
            my_animator.setDuration(300);
            my_animatorX.setDuration(300);
            my_animatorY.setDuration(300);
            this.speed_mode = "fastrun-speed";
        }
    }

    /**
     * 解析速度文字
     *
     * @return String
     */
    public String analyzeSpeedText() {
        // Returns the on-screen label for the current speed. An unknown mode gets the same label
        // as fast.
        String speed_mode = SPStringUtil.checkNull(this.speed_mode);
        if (speed_mode.equals("slowrun-speed")) { //慢摇
            return "慢震动";
        } else if (speed_mode.equals("fastrun-speed")) { //急摇
            return "快震动";
        } else if (speed_mode.equals("rush-speed")) { //疾摇
            return "强震动";
        } else { //默认
            return "快震动";
        }
    }

    /**
     * 点击显示模式
     *
     */
    public void clickMode() {
        // Cycles show-nothing to show-meaning to show-detail and back to show-nothing, with any
        // other value going to show-nothing, then pushes the new mode to the adapter.
        String display_mode = SPStringUtil.checkNull(this.display_mode);
        if (display_mode.equals("show-nothing")) { //显示字面意思
            this.display_mode = "show-meaning";
        } else if (display_mode.equals("show-meaning")) { //显示详情
            this.display_mode = "show-detail";
        } else if (display_mode.equals("show-detail")) { //不显示
            this.display_mode = "show-nothing";
        } else { //默认
            this.display_mode = "show-nothing";
        }
        updateAdapter();
    }

    /**
     * An unrecognised display_mode gives an empty label.
     */
    public String analyzeModeText() {
        String display_mode = SPStringUtil.checkNull(this.display_mode);
        if (display_mode.equals("show-nothing")) {
            return "不显示意思";
        } else if (display_mode.equals("show-meaning")) {
            return "显示意思";
        } else if (display_mode.equals("show-detail")) {
            return "显示详情";
        }
        return "";
    }

    /**
     * 点击单轮循环
     *
     */
    public void clickCycle() {
        if (is_one_cycle) {
            is_one_cycle = false;
        } else {
            is_one_cycle = true;
        }
    }

    /**
     * 是否是单一循环
     *
     * @return boolean
     */
    public boolean isOneCycleAnimation() {
        return is_one_cycle;
    }

    /**
     * 点击图片
     */
    public void clickImage() {
        // Without an image URL a tap does nothing, and the animation keeps running.
        if (SPStringUtil.isEmpty(image_url)) return;
        //停止当前的图片动画，进行放大图像操作
        cancelMyAnimator();
        // Resets the cycle flag so the next animation run starts as a single cycle.
        is_one_cycle = true; //下次from begin

        if (listener!=null) {
            listener.onClickImage(image_url);
        }
    }

    /**
     * 点击显示答案
     *
     */
    private void clickShowAnswer() {
        switchShowAnswer();
    }

    /**
     * Flips is_show_answer and applies it at once, so the cover shows or hides on each tap.
     */
    private void switchShowAnswer() {
        if (is_show_answer) {
            is_show_answer = false;
        } else {
            is_show_answer = true;
        }
        //update cover area
        updateCoverArea(rl_show_answer, is_mode_review, is_show_answer);
    }

    /**
     * Static and driven only by its parameters. A null cover, as before initUI, is ignored.
     */
    private static void updateCoverArea(RelativeLayout rl_show_answer, boolean is_mode_review, boolean is_show_answer) {
        if (rl_show_answer==null) return;
        if (is_show_answer) { //出现目标
            rl_show_answer.setVisibility(View.GONE);
        } else { //隐藏目标
            rl_show_answer.setVisibility(View.VISIBLE);
        }
    }

    //===============
    //Event
    public void onPause() {
        cancelMyAnimator();
    }
    /**
     * Restarts the animators; before the first updateAnimation they are all null and nothing
     * happens.
     */
    public void onResume() {
        is_stop_animation = false;
        resumeMyAnimator();
    }

    //===============================================================================================
    //OnClick
    @Override
    public void onClick(View v) {
        // Dispatches by view id. Only the four views registered in initUI reach here.
        switch (v.getId()) {
            case R.id.rl_caption:
                clickItem();
                break;
            case R.id.iv_image:
                clickImage();
                break;
            case R.id.rl_mask_clickable:
                clickMaskClickable();
                break;
            case R.id.rl_show_answer:
                clickShowAnswer();
                break;
        }
    }

    //===============================================================================================
    //Listener
    public void setOnBookSectionListener(CardItemAdapter.onBookSectionListener listener){
        this.bookIndexListener = listener;
    }

    public void setOnExpressionListener(CardItemAdapter.onExpressionListener listener) {
        this.expressionListener = listener;
    }

    /**
     * Set this before updateUI. Without it, every card gets the single placeholder paragraph, and
     * item and image taps report nothing.
     */
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    //===============
    //click mask clickable
    private void clickMaskClickable() {

    }
}
