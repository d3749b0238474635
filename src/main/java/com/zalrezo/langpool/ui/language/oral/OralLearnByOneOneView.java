/*
 * Renders a single-picture entry card for oral learning. Its image depends on the learner's
 * favourite-people gender setting and the current subject, and every tappable view opens the
 * funny-video module. triggerUpdateUI inflates the layout on first use and then calls updateData.
 * updateData refreshes the picture either directly or after a background step, returning to the UI
 * thread through parent_activity. parent_activity therefore decides both the threading path and
 * whether a tap can open anything: a null activity gives a synchronous refresh and a toast on
 * taps.
 */
package com.zalrezo.langpool.ui.language.oral;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ChapterViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

public class OralLearnByOneOneView extends RelativeLayout implements View.OnClickListener {

    /**
     * Used to return to the UI thread, to size the image and to launch the video screen.
     */
    public Activity parent_activity;


    /**
     * Non-null once the layout is inflated; initUI and triggerUpdateUI test it so that inflation
     * happens only once.
     */
    private RelativeLayout rl_item;
    public ImageView iv_bk;

    public ImageView iv_image;
    public ImageView iv_1;
    public ImageView iv_2;
    public TextView tv_1;
    public TextView tv_2;
    public TextView tv_desc_1;
    public TextView tv_desc_2;


    private SPListenerHolder.onViewListener viewListener;

    public OralLearnByOneOneView(Context context) {
        super(context);
    }

    public OralLearnByOneOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OralLearnByOneOneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Can be called repeatedly: the layout is inflated only once, but the data refresh runs on
     * every call.
     */
    public void triggerUpdateUI() {
        try {

            if (rl_item == null) {
                initUI();
            }

            updateData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initUI () {
        if (rl_item != null) {
            return;
        }
        // Inflates into this view, so the lookups below search its own children.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.learn_by_oneone_view_oral_with_onepic, this);

        rl_item = (RelativeLayout) findViewById(R.id.rl_item);
        iv_bk = (ImageView) findViewById(R.id.iv_bk);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        // Views missing from the layout come back null from findViewById and are skipped. Every
        // view that is found gets this class as its click handler.
        if (iv_image != null) {
            iv_image.setOnClickListener(this);
        }
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        if (iv_1 != null) {
            iv_1.setOnClickListener(this);
        }
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        if (iv_2 != null) {
            iv_2.setOnClickListener(this);
        }
        tv_1 = (TextView) findViewById(R.id.tv_1);
        if (tv_1 != null) {
            tv_1.setOnClickListener(this);
        }
        tv_2 = (TextView) findViewById(R.id.tv_2);
        if (tv_2 != null) {
            tv_2.setOnClickListener(this);
        }
        tv_desc_1 = (TextView) findViewById(R.id.tv_desc_1);
        if (tv_desc_1 != null) {
            tv_desc_1.setOnClickListener(this);
        }
        tv_desc_2 = (TextView) findViewById(R.id.tv_desc_2);
        if (tv_desc_2 != null) {
            tv_desc_2.setOnClickListener(this);
        }

    }

    public void prevHandle () {

    }
    public void nextHandle () {

    }

    private void moveHandle(int position) {

    }

    private void switchHandle (int position) {

    }

    public void onResume () {

    }

    public void onPause () {

    }

    public void onDestroy () {
    }
    /**
     * Redraws only the image area from settings already stored, loading nothing first; exceptions
     * are logged as text.
     */
    public void updateUIWithoutData() {
        try {

            updateImageArea();

        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Without an activity there is no way back to the UI thread, so the refresh runs directly on
     * the calling thread.
     */
    public void updateData() {
        // 判空
        if (parent_activity == null) {
            updateUIWithoutData();
            return;
        }
        // start thread
        new Thread() {
            @Override
            public void run() {
                try {
                    threadUpdateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

                // back on the UI thread
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUIWithoutData();
                    }
                });
            }
        }.start();
    }
    private void threadUpdateData() {

    }

    private void updateImageArea () {
        // The gender setting selects between the boy and girl object ids; both branches share the
        // same default image.
        boolean is_boy = SettingEntity.isBoyByFavoritePeople();
        String subject = SettingEntity.loadSubject();
        String imageURL = "";
        String defaultURL = "";
        String objectID = "";
        if (is_boy) {
            objectID = "wordlearning-wordfunny-boy";
            // Trimmed, so a URL made only of spaces becomes empty and falls back to the default
            // below.
            imageURL = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(subject, objectID)).trim();
            defaultURL = SPDataBase.configImageFilePathAndName("h1337.gw");
        } else {
            objectID = "wordlearning-wordfunny-girl";
            imageURL = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(subject, objectID)).trim();
            defaultURL = SPDataBase.configImageFilePathAndName("h1337.gw");
        }
        if (SPStringUtil.isEmpty(imageURL)) {
            imageURL = defaultURL;
        }

        // The left/right margin dimension is converted to pixels, truncated to int and passed on
        // for sizing the image.
        int margin = (int) MyUtil.getResuolt().getDimension(R.dimen.dpMarginLeftRight);

        // 调整图片大小
        SPViewUtil.adjustImageViewSizeWithMargin(iv_image, margin, parent_activity, true);

        // Drawn as the view's background, with image_default as the placeholder resource.
        SPViewUtil.loadImageBackgroundWithGIF(iv_image, imageURL, R.mipmap.image_default);
    }

    /**
     * Builds a two-item paragraph for ChapterViewHolder. Each field holds the two items' values
     * joined by ' ]] ', with the first item's value before the separator and the second's after
     * it; the image URL pair is two blanks.
     */
    private void updateChapterAreaWithTwoPic () {
        ParagraphBean data = new ParagraphBean();
        data.setCaption("初级句子 ]] 高级句子");
        data.setDesc("10句待学 ]] 13句待学");
        data.setObjectid("basiclevel ]] highlevel");
        data.setImageid("cha0.gw ]] h1311b.gw");
        data.setImageurl(" ]] ");

        // The holder is built over this view, so it binds into this view's own children.
        ChapterViewHolder chapterViewHolder = new ChapterViewHolder(this);
        ChapterViewHolder.bindSubjectItemHolder(parent_activity, SettingEntity.loadSubject(), chapterViewHolder, data, "", "", false);
    }

    /**
     * The picture, both icons, both titles and both descriptions all lead to the same action.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.iv_image:
                    clickLearnByFunnyVideo();
                    break;
                case R.id.iv_1:
                case R.id.tv_1:
                case R.id.tv_desc_1:
                    clickLearnByFunnyVideo();
                    break;
                case R.id.iv_2:
                case R.id.tv_2:
                case R.id.tv_desc_2:
                    clickLearnByFunnyVideo();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Without an activity nothing can be opened, so a generic failure toast is shown instead.
     */
    public void clickLearnByFunnyVideo () {
        if (parent_activity == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        // Fixed arguments: every tap opens the same module, for all subjects and with no category.
        String language = "chinese-english";
        String module = "oralfunny";
        String subject = "all";
        String title = "有趣视频学口语句子";
        String category = "";

        SPViewUtil.openModuleVideoHomeActivity(parent_activity, language, module, subject, title, category, false);
    }

    /**
     * Replaces any earlier listener.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }

}
