/*
 * Builds and drives a settings panel for the video screen. The panel is inflated lazily into this
 * RelativeLayout, and user taps are routed through one click handler. Most toggles are stored
 * through SettingEntity for the current subject. The marked-priority choice lives only in this
 * instance. After each change, the matching row is repainted and the host is notified through a
 * single SPListenerHolder listener. Hosts set the mode flags and parent_activity, call updateUI to
 * build and refresh the panel, and then call the show or hide methods for the area that fits the
 * current mode.
 */
package com.zalrezo.langpool.ui.video;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

public class VideoSettingView extends RelativeLayout implements
        View.OnClickListener {
    private RelativeLayout rl_bk;
    private RelativeLayout rl_close;
    private RelativeLayout rl_review;
    private RelativeLayout rl_opt1;
    private RelativeLayout rl_opt2;
    private RelativeLayout rl_opt3;
    private RelativeLayout rl_opt4;
    private RelativeLayout rl_orallevel, rl_examsubject, rl_listening, rl_more,
            rl_21, rl_22, rl_31, rl_32, rl_41, rl_42;
    private TextView tv_desc, tv_review;
    private TextView tv_ok;
    private TextView tv_opt1, tv_opt2, tv_opt3;
    private TextView tv_orallevel, tv_examsubject, tv_listening, tv_more,
            tv_21, tv_22, tv_31, tv_32, tv_41, tv_42;
    private ImageView iv_opt1, iv_opt2, iv_opt3, iv_21, iv_22, iv_31, iv_32,
            iv_41, iv_42;
    private LinearLayout ll_option;
    /**
     * Marked-priority choice kept only in this view and never written to SettingEntity. It starts
     * false on every new instance, so the first updateMarkedPriorityArea highlights the rl_21 row.
     */
    private boolean is_marked_priority = false;
    /**
     * Activity used to open other screens. clickLearnByFunnyVideo checks it for null, while
     * clickReview and clickExamSubject pass it on as is.
     */
    public Activity parent_activity;
    /**
     * Mode flags set by the host before updateUI. is_oral or is_listening hides the rl_more row,
     * and is_listening also clears the hint text.
     */
    public boolean is_oral = false;
    public boolean is_listening = false;
    public boolean is_chapter = false;

    /**
     * Set by onPause and cleared by onResume.
     */
    private boolean is_open_new_actvity = false;

    /**
     * Single receiver for every event this view raises. Each notification checks it for null, so
     * the panel works without one and simply raises no events.
     */
    private SPListenerHolder.onViewListener viewListener;

    public VideoSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSettingView(Context context) {
        super(context);
    }

    public VideoSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the views on first use, then refreshes them. initUI must run before the update steps,
     * because every update method returns early while its views are still null.
     */
    public void updateUI() {
        if (rl_bk == null) {
            initUI();
        }
        updateData();
        updateOptionArea();
    }

    /**
     * Inflates the layout into this view and caches the child views. A non-null rl_bk marks the
     * view as already built, so repeat calls return at once instead of inflating a second copy.
     * Each lookup is null-checked, so a layout that lacks a row just leaves that row unwired.
     */
    public void initUI() {
        if (rl_bk != null) {
            return;
        }
        // Inflation uses the application context rather than the view's own context, and attaches
        // the result directly as children of this view.
        LayoutInflater.from(MyApplication.getContext()).inflate(
                R.layout.video_setting_view, this);
        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        if (rl_bk != null) {
            rl_bk.setOnClickListener(this);
        }
        ll_option = (LinearLayout) findViewById(R.id.ll_option);
        rl_review = (RelativeLayout) findViewById(R.id.rl_review);
        tv_review = (TextView) findViewById(R.id.tv_review);
        // Review and "more" get their click listeners on the TextViews rather than the rows, which
        // matches the ids checked in onClick.
        if (tv_review != null) {
            tv_review.setOnClickListener(this);
        }
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        tv_more = (TextView) findViewById(R.id.tv_more);
        if (tv_more != null) {
            tv_more.setOnClickListener(this);
        }

        rl_opt1 = (RelativeLayout) findViewById(R.id.rl_opt1);
        iv_opt1 = (ImageView) findViewById(R.id.iv_opt1);
        tv_opt1 = (TextView) findViewById(R.id.tv_opt1);
        if (rl_opt1 != null) {
            rl_opt1.setOnClickListener(this);
        }
        rl_opt2 = (RelativeLayout) findViewById(R.id.rl_opt2);
        iv_opt2 = (ImageView) findViewById(R.id.iv_opt2);
        tv_opt2 = (TextView) findViewById(R.id.tv_opt2);
        rl_21 = (RelativeLayout) findViewById(R.id.rl_21);
        iv_21 = (ImageView) findViewById(R.id.iv_21);
        tv_21 = (TextView) findViewById(R.id.tv_21);
        if (rl_21 != null) {
            rl_21.setOnClickListener(this);
        }
        rl_22 = (RelativeLayout) findViewById(R.id.rl_22);
        iv_22 = (ImageView) findViewById(R.id.iv_22);
        tv_22 = (TextView) findViewById(R.id.tv_22);
        if (rl_22 != null) {
            rl_22.setOnClickListener(this);
        }
        rl_opt3 = (RelativeLayout) findViewById(R.id.rl_opt3);
        iv_opt3 = (ImageView) findViewById(R.id.iv_opt3);
        tv_opt3 = (TextView) findViewById(R.id.tv_opt3);
        rl_31 = (RelativeLayout) findViewById(R.id.rl_31);
        iv_31 = (ImageView) findViewById(R.id.iv_31);
        tv_31 = (TextView) findViewById(R.id.tv_31);
        if (rl_31 != null) {
            rl_31.setOnClickListener(this);
        }
        rl_32 = (RelativeLayout) findViewById(R.id.rl_32);
        iv_32 = (ImageView) findViewById(R.id.iv_32);
        tv_32 = (TextView) findViewById(R.id.tv_32);
        if (rl_32 != null) {
            rl_32.setOnClickListener(this);
        }
        rl_opt4 = (RelativeLayout) findViewById(R.id.rl_opt4);
        rl_41 = (RelativeLayout) findViewById(R.id.rl_41);
        iv_41 = (ImageView) findViewById(R.id.iv_41);
        tv_41 = (TextView) findViewById(R.id.tv_41);
        if (rl_41 != null) {
            rl_41.setOnClickListener(this);
        }
        rl_42 = (RelativeLayout) findViewById(R.id.rl_42);
        iv_42 = (ImageView) findViewById(R.id.iv_42);
        tv_42 = (TextView) findViewById(R.id.tv_42);
        if (rl_42 != null) {
            rl_42.setOnClickListener(this);
        }
        rl_orallevel = (RelativeLayout) findViewById(R.id.rl_orallevel);
        tv_orallevel = (TextView) findViewById(R.id.tv_orallevel);
        if (rl_orallevel != null) {
            rl_orallevel.setOnClickListener(this);
        }
        rl_examsubject = (RelativeLayout) findViewById(R.id.rl_examsubject);
        tv_examsubject = (TextView) findViewById(R.id.tv_examsubject);
        if (rl_examsubject != null) {
            rl_examsubject.setOnClickListener(this);
        }
        rl_listening = (RelativeLayout) findViewById(R.id.rl_listening);
        tv_listening = (TextView) findViewById(R.id.tv_listening);
        if (rl_listening != null) {
            rl_listening.setOnClickListener(this);
        }
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        if (rl_close != null) {
            rl_close.setOnClickListener(this);
        }

    }

    public void updateData() {
    }

    /**
     * Refreshes only the rl_more row and the hint text. The level labels and check rows are
     * redrawn by their own methods.
     */
    public void updateOptionArea() {
        updateReviewArea();
        updateDescArea();
    }

    public void updateReviewArea() {
        if (rl_more == null) {
            return;
        }
        // Oral and listening modes always hide the row. In any other mode, the stored setting for
        // the current subject decides whether it shows.
        if (is_oral) {
            rl_more.setVisibility(View.GONE);
        } else if (is_listening) {
            rl_more.setVisibility(View.GONE);
        } else {
            if (SettingEntity.isShowLearningbyMoreFunnyVideo(SettingEntity
                    .loadSubject())) {
                rl_more.setVisibility(View.VISIBLE);
            } else {
                rl_more.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Paints the rl_21/rl_22 pair from the stored default-show-answer flag under the "common" key.
     * Both rows are reset to gray first, so exactly one row ends up green with brown text. For
     * example, a stored true highlights rl_22 and a stored false highlights rl_21.
     */
    public void updateVideoDefaultShowAnswer() {
        if (iv_21 == null || tv_21 == null || iv_22 == null || tv_22 == null) {
            return;
        }
        iv_21.setBackgroundResource(R.mipmap.icon_check_normal_gray);
        tv_21.setTextColor(ContextCompat.getColor(MyApplication.getContext(),
                R.color.colorGray));
        iv_22.setBackgroundResource(R.mipmap.icon_check_normal_gray);
        tv_22.setTextColor(ContextCompat.getColor(MyApplication.getContext(),
                R.color.colorGray));
        if (SettingEntity.isVideoDefaultShowAnswer(
                SettingEntity.loadSubject(), "common")) {
            iv_22.setBackgroundResource(R.mipmap.icon_check_selected_green);
            tv_22.setTextColor(ContextCompat.getColor(MyApplication.getContext(),
                    R.color.colorBrown));
        } else {
            iv_21.setBackgroundResource(R.mipmap.icon_check_selected_green);
            tv_21.setTextColor(ContextCompat.getColor(MyApplication.getContext(),
                    R.color.colorBrown));
        }
    }

    /**
     * Single-checkbox form of the same stored flag: iv_opt2 is green when the flag is true and
     * gray otherwise. No text color is changed here.
     */
    public void updateVideoDefaultShowAnswerByOneText() {
        if (iv_opt2 == null) {
            return;
        }
        if (SettingEntity.isVideoDefaultShowAnswer(
                SettingEntity.loadSubject(), "common")) {
            iv_opt2.setBackgroundResource(R.mipmap.icon_check_selected_green);
        } else {
            iv_opt2.setBackgroundResource(R.mipmap.icon_check_normal_gray);
        }
    }

    /**
     * Paints the same rl_21/rl_22 rows as updateVideoDefaultShowAnswer, but from the in-memory
     * is_marked_priority field. This is the painter onClick reaches for those rows, through
     * clickMarkedPriority.
     */
    public void updateMarkedPriorityArea() {
        if (iv_21 == null || tv_21 == null || iv_22 == null || tv_22 == null) {
            return;
        }
        iv_21.setBackgroundResource(R.mipmap.icon_check_normal_gray);
        tv_21.setTextColor(ContextCompat.getColor(MyApplication.getContext(),
                R.color.colorGray));
        iv_22.setBackgroundResource(R.mipmap.icon_check_normal_gray);
        tv_22.setTextColor(ContextCompat.getColor(MyApplication.getContext(),
                R.color.colorGray));
        // Resetting both rows before choosing one keeps the pair exclusive whatever was painted
        // before.
        if (is_marked_priority) {
            iv_22.setBackgroundResource(R.mipmap.icon_check_selected_green);
            tv_22.setTextColor(ContextCompat.getColor(
                    MyApplication.getContext(), R.color.colorBrown));
        } else {
            iv_21.setBackgroundResource(R.mipmap.icon_check_selected_green);
            tv_21.setTextColor(ContextCompat.getColor(
                    MyApplication.getContext(), R.color.colorBrown));
        }
    }

    /**
     * Paints the rl_31/rl_32 pair from the stored mask setting for the current subject. A true
     * value highlights rl_32, which is the row whose click saves "yes".
     */
    public void updateVideoMaskSetting() {
        if (iv_31 == null || tv_31 == null || iv_32 == null || tv_32 == null) {
            return;
        }
        iv_31.setBackgroundResource(R.mipmap.icon_check_normal_gray);
        tv_31.setTextColor(ContextCompat.getColor(MyApplication.getContext(),
                R.color.colorGray));
        iv_32.setBackgroundResource(R.mipmap.icon_check_normal_gray);
        tv_32.setTextColor(ContextCompat.getColor(MyApplication.getContext(),
                R.color.colorGray));
        if (SettingEntity.isMaskVideoSetting(SettingEntity.loadSubject(),
                "common")) {
            iv_32.setBackgroundResource(R.mipmap.icon_check_selected_green);
            tv_32.setTextColor(ContextCompat.getColor(MyApplication.getContext(),
                    R.color.colorBrown));
        } else {
            iv_31.setBackgroundResource(R.mipmap.icon_check_selected_green);
            tv_31.setTextColor(ContextCompat.getColor(MyApplication.getContext(),
                    R.color.colorBrown));
        }
    }

    /**
     * Unlike the other pairs, the first row means yes here. A true question-only setting
     * highlights rl_41, matching onClick, where rl_41 saves "yes" and rl_42 saves "no".
     */
    public void updateQuesitonVideoSetting() {
        if (iv_41 == null || tv_41 == null || iv_42 == null || tv_42 == null) {
            return;
        }
        iv_41.setBackgroundResource(R.mipmap.icon_check_normal_gray);
        tv_41.setTextColor(ContextCompat.getColor(MyApplication.getContext(),
                R.color.colorGray));
        iv_42.setBackgroundResource(R.mipmap.icon_check_normal_gray);
        tv_42.setTextColor(ContextCompat.getColor(MyApplication.getContext(),
                R.color.colorGray));
        if (SettingEntity.isShowQuestionOnlyVideo(SettingEntity.loadSubject())) {
            iv_41.setBackgroundResource(R.mipmap.icon_check_selected_green);
            tv_41.setTextColor(ContextCompat.getColor(MyApplication.getContext(),
                    R.color.colorBrown));
        } else {
            iv_42.setBackgroundResource(R.mipmap.icon_check_selected_green);
            tv_42.setTextColor(ContextCompat.getColor(MyApplication.getContext(),
                    R.color.colorBrown));
        }
    }

    /**
     * In listening mode the hint is blanked rather than hidden, so the TextView keeps its place in
     * the layout.
     */
    public void updateDescArea() {
        if (tv_desc == null) {
            return;
        }
        if (is_listening) {
            tv_desc.setText("");
        } else {
            tv_desc.setText("注：视频页面中，左右滑动可查看更多信息");
        }
    }

    /**
     * Makes the listening row visible. Its label always offers the level the user is not on, so a
     * stored basic level shows the switch-to-higher caption and the reverse. There is no matching
     * hide method.
     */
    public void showListeningArea() {
        if (rl_listening == null || tv_listening == null) {
            return;
        }
        rl_listening.setVisibility(View.VISIBLE);
        if (SettingEntity.isBasicLevelForListening(SettingEntity.loadSubject())) {
            tv_listening.setText("切换至提高级听力");
        } else {
            tv_listening.setText("切换至初级听力");
        }
    }

    /**
     * Same pattern for oral level: when the higher level is stored, the label offers the basic
     * one, and otherwise it offers the higher one.
     */
    public void showOralArea() {
        if (rl_orallevel == null || tv_orallevel == null) {
            return;
        }
        rl_orallevel.setVisibility(View.VISIBLE);
        if (SettingEntity.isMoreLevelForVideoOralLevel(SettingEntity
                .loadSubject())) {
            tv_orallevel.setText("切换至初级口语");
        } else {
            tv_orallevel.setText("切换至提高级口语");
        }
    }

    public void hideOralArea() {
        if (rl_orallevel == null || tv_orallevel == null) {
            return;
        }
        rl_orallevel.setVisibility(View.GONE);
    }

    /**
     * Builds the label from a fixed title plus the current exam subject caption in full-width
     * parentheses. For example, a caption "X" yields the title followed by （X）. When the caption
     * is empty, the bare title is used.
     */
    public void showWordArea() {
        if (rl_examsubject == null || tv_examsubject == null) {
            return;
        }
        rl_examsubject.setVisibility(View.VISIBLE);
        String title = "切换考试科目";
        String cap = ExamWordNavigationView.loadExamSubjectCaption();
        if (!SPStringUtil.isEmpty(cap)) {
            title += "（" + cap + "）";
        }
        tv_examsubject.setText(title);
    }

    public void hideWordArea() {
        if (rl_examsubject == null || tv_examsubject == null) {
            return;
        }
        rl_examsubject.setVisibility(View.GONE);
    }

    /**
     * Sets the in-memory priority choice. The status passes through SPStringUtil.checkNull and is
     * then compared with "yes", and any other value takes the else branch. The listener fires only
     * when the value actually changes: false to true sends "MarkedPriority", and true to false
     * sends an empty string. A repeated click sends nothing but still repaints.
     */
    public void clickMarkedPriority(String status) {
        if (SPStringUtil.checkNull(status).equals("yes")) {
            if (!is_marked_priority) {
                if (viewListener != null) {
                    viewListener.onClickItem(
                            "event-mark-priority",
                            "MarkedPriority", 0);
                }
            }

            is_marked_priority = true;
        } else {
            if (is_marked_priority) {
                if (viewListener != null) {
                    viewListener.onClickItem(
                            "event-mark-priority", "", 0);
                }
            }
            is_marked_priority = false;
        }
        updateMarkedPriorityArea();
    }

    /**
     * Saves the status before notifying, so a listener that reads SettingEntity already sees the
     * new value. The listener is told on every call, even when the value did not change.
     */
    public void clickDefaultShowAnswer(String status) {
        SettingEntity.configVideoDefaultShowAnswer(SettingEntity.loadSubject(),
                "common", status);
        if (viewListener != null) {
            viewListener.onClickItem("event-showanswer",
                    status, 0);
        }

        updateVideoDefaultShowAnswer();
    }

    /**
     * Same order as clickDefaultShowAnswer: save the mask setting, send the status with the
     * single-click mask event, then repaint the rl_31/rl_32 pair.
     */
    public void clickMaskVideo(String status) {
        SettingEntity.configMaskVideoSetting(SettingEntity.loadSubject(),
                "common", status);
        if (viewListener != null) {
            viewListener.onClickItem(
                    "event-videomask-singleclick", status, 0);
        }

        updateVideoMaskSetting();
    }

    /**
     * Reached only from onClick. It saves the question-only flag for the current subject, passes
     * the same status to the listener, and repaints the rl_41/rl_42 pair.
     */
    private void clickQuestionOnlyVideo(String status) {
        SettingEntity.configIsShowQuestionOnlyVideo(SettingEntity.loadSubject(),
                status);
        if (viewListener != null) {
            viewListener.onClickItem(
                    "event-show-question-video",
                    status, 0);
        }

        updateQuesitonVideoSetting();
    }

    /**
     * Toggles a stored yes/no value under a key built from the current subject and "video". An
     * unset (empty) value or "no" becomes "yes" with a green icon, and any other value becomes
     * "no" with a gray icon. For example, the first click saves "yes", and a second click saves
     * "no".
     */
    public void clickAllowSlideNextWhenNotMark() {
        String key = SettingEntity.settingKeyOfIsAllowNextWhenNotMark(
                SettingEntity.loadSubject(), "video");
        String value = SettingEntity.loadSettingItem(key);
        if (SPStringUtil.isEmpty(value)) {
            SettingEntity.saveSettingItem(key, "yes");
            // iv_opt1 is painted only inside this method, and a null icon is skipped so the value
            // is still saved.
            if (iv_opt1 != null) {
                iv_opt1.setBackgroundResource(R.mipmap.icon_check_selected_green);
            }

        } else {
            if (value.equals("no")) {
                SettingEntity.saveSettingItem(key, "yes");
                if (iv_opt1 != null) {
                    iv_opt1.setBackgroundResource(R.mipmap.icon_check_selected_green);
                }
            } else {
                SettingEntity.saveSettingItem(key, "no");
                if (iv_opt1 != null) {
                    iv_opt1.setBackgroundResource(R.mipmap.icon_check_normal_gray);
                }

            }
        }
    }

    /**
     * Toggles between "morelevel" and an empty value, chosen by reading the current level first.
     * The new level is saved before the panel refresh and before the switch event, so the host
     * reloads with the new setting.
     */
    public void clickListeningLevel() {
        if (SettingEntity.isBasicLevelForListening(SettingEntity.loadSubject())) {
            SettingEntity.configListeningLevel(SettingEntity.loadSubject(),
                    "morelevel");
        } else {
            SettingEntity.configListeningLevel(SettingEntity.loadSubject(), "");
        }
        updateOptionArea();
        if (viewListener != null) {
            viewListener.onClickItem("event-switch", "", 0);
        }
    }

    /**
     * When the higher oral level is stored, this saves "basiclevel"; otherwise it saves an empty
     * value. The refresh and event order are the same as for listening.
     */
    public void clickOralLevel() {
        if (SettingEntity.isMoreLevelForVideoOralLevel(SettingEntity
                .loadSubject())) {
            SettingEntity.configVideoOralLevel(SettingEntity.loadSubject(),
                    "basiclevel");
        } else {
            SettingEntity.configVideoOralLevel(SettingEntity.loadSubject(), "");
        }
        updateOptionArea();
        if (viewListener != null) {
            viewListener.onClickItem("event-switch", "", 0);
        }

    }

    /**
     * Hands the subject switch entirely to ExamWordNavigationView, with no listener event and no
     * repaint here.
     */
    public void clickExamSubject() {
        ExamWordNavigationView.clickSwitchExamSubject(parent_activity);
    }

    public void clickReview() {
        SPViewUtil.openModuleVideoActivity(parent_activity,
                "review");
    }

    /**
     * Without a parent activity, this shows a generic failure toast instead of opening the screen.
     * Otherwise it opens the video home screen with fixed module arguments.
     */
    public void clickLearnByFunnyVideo() {
        if (parent_activity == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        SPViewUtil.openModuleVideoHomeActivity(parent_activity,
                "chinese-english", "wordfunny",
                "all", "", "", false);
    }

    /**
     * Closing is only a request: the "event-hide" event goes to the listener, and the view never
     * hides itself.
     */
    public void clickClose() {
        if (viewListener != null) {
            viewListener.onClickItem("event-hide", "", 0);
        }
    }

    /**
     * Dispatches by view id. Both the background and the close row request hiding. Each paired row
     * passes a fixed "yes" or "no" to its handler.
     */
    @Override
    public void onClick(View v) {
        // Any exception from a handler is logged and swallowed, so a failing action never leaves
        // the click callback.
        try {
            switch (v.getId()) {
                case R.id.rl_bk:
                case R.id.rl_close:
                    clickClose();
                    break;
                case R.id.tv_review:
                    clickReview();
                    break;
                case R.id.tv_more:
                    clickLearnByFunnyVideo();
                    break;
                case R.id.rl_21:
                    clickMarkedPriority("no");
                    break;
                case R.id.rl_22:
                    clickMarkedPriority("yes");
                    break;
                case R.id.rl_31:
                    clickMaskVideo("no");
                    break;
                case R.id.rl_32:
                    clickMaskVideo("yes");
                    break;
                case R.id.rl_41:
                    clickQuestionOnlyVideo("yes");
                    break;
                case R.id.rl_42:
                    clickQuestionOnlyVideo("no");
                    break;
                case R.id.rl_orallevel:
                    clickOralLevel();
                    break;
                case R.id.rl_listening:
                    clickListeningLevel();
                    break;
                case R.id.rl_examsubject:
                    clickExamSubject();
                    break;
                case R.id.rl_opt1:
                    clickAllowSlideNextWhenNotMark();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Marks that another screen is in front, and onResume clears the mark. The host must forward
     * its own lifecycle calls for this flag to track.
     */
    public void onPause() {
        is_open_new_actvity = true;
    }

    public void onResume() {
        is_open_new_actvity = false;
    }

    public void onDestroy() {
    }

    /**
     * Replaces any previous listener, since only one is held. Passing null stops all events.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }

}
