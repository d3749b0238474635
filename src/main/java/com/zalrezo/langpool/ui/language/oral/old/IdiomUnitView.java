/*
 * Shows one oral-practice unit as a list of paragraphs over a background image by hosting a
 * ParagraphAreaView and passing on its events. updateUI stores the hosting activity, inflates the
 * layout on the first call, then rebinds the paragraph area to the current paragraph_list, so
 * callers set paragraph_list (and unit_id, which isDone reads) before calling it. List-play and
 * tool-area callbacks from the paragraph area go to an onMyListener set through setOnListListener.
 * The access-checked actions open a "no-privilege" hint screen when no listener is set or access
 * is denied. The text-mode flag is read from settings when the view is built and saved back
 * whenever it is switched.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.UpDownView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class IdiomUnitView extends RelativeLayout implements View.OnClickListener, ParagraphAreaView.onMyListener {
    public Activity parent_activity;
    public List<ParagraphBean> paragraph_list;

    /**
     * Read once when the view is constructed, so a setting changed elsewhere afterwards is not
     * seen here until onClickSwitchMode overwrites it.
     */
    private boolean is_text_mode = SettingEntity.typeOfTextModeByExample();
    private ImageView iv_image_bk;
    private UpDownView up_down_view;
    private ParagraphAreaView paragraph_area_view;

    /**
     * Only isDone() assigns this, so clickDone picks its message from whatever the most recent
     * isDone call stored.
     */
    private boolean is_done;

    public IdiomUnitView(Context context) {
        super(context);
    }

    public IdiomUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IdiomUnitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String unit_id;
    public String unit_caption;

    /**
     * The null check on paragraph_area_view makes inflation happen once; later calls only rebind
     * listeners and data, passing -1 as the scroll position.
     */
    public void updateUI(Activity parent_activity) {
        this.parent_activity = parent_activity;

        if (paragraph_area_view == null) {
            initUI();
        }

        updateParagraphAreaView(-1);
    }

    public void initUI() {
        // Inflating with this as the root attaches the layout's views directly under this
        // RelativeLayout, which is why the findViewById calls below find them.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.idiom_unit_view, this);

        iv_image_bk = (ImageView) findViewById(R.id.iv_image_bk);
        ImageLoaderUtil.loadImageBackground(R.mipmap.image_sand_shell, iv_image_bk);
        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);
        up_down_view = (UpDownView) findViewById(R.id.up_down_view);
    }

    /**
     * Each call replaces the member and audio listeners with new anonymous ones, then pushes
     * paragraph_list and scrolls. Any exception from those two calls is logged, not thrown.
     */
    private void updateParagraphAreaView(int scroll_position) {
        paragraph_area_view.parent_activity = parent_activity;
        paragraph_area_view.is_show_audio = true;
        paragraph_area_view.source_type = "oral";
        paragraph_area_view.listener = this;
        paragraph_area_view.setOnMemberListener(new ParagraphAreaView.onMemberListener() {
            @Override
            public void onClickNotMember() {
                SPViewUtil.openCoursePrivateActivity(parent_activity);
            }
        });
        paragraph_area_view.setOnAudioPlayListener(new ParagraphAreaView.onAudioPlayListener() {
            @Override
            public void onStartListPlay() {
                // listener stays null until setOnListListener is called, so every forwarded
                // callback checks it first.
                if (listener != null) {
                    listener.onStartListPlay();
                }
            }

            @Override
            public void onStopListPlay() {
                if (listener != null) {
                    listener.onStopListPlay();
                }
            }

            @Override
            public int onLoadCountWhenListPlay() {
                if (listener != null) {
                    return listener.onLoadCountWhenListPlay();
                }
                // Without a listener, -1 is returned in place of the count or sequence number.
                return -1;
            }

            @Override
            public int onLoadFirstSeqWhenListPlay() {
                if (listener != null) {
                    return listener.onLoadFirstSeqWhenListPlay();
                }
                return -1;
            }

            @Override
            public int onLoadLastSeqWhenListPlay() {
                if (listener != null) {
                    return listener.onLoadLastSeqWhenListPlay();
                }
                return -1;
            }

            @Override
            public void onTriggerNextPage() {
                if (listener != null) {
                    listener.onTriggerNextPage();
                }
            }
        });

        try {
            paragraph_area_view.updateUI(paragraph_list);
            paragraph_area_view.scrollToPostion(scroll_position);
        } catch (Exception e) {
            LogUtil.printError("Error IdiomUnitView updateParagraphAreaView: " + e);
        }
    }

    /**
     * Needs updateUI to have run first, because paragraph_area_view is null until initUI inflates
     * it.
     */
    public void onNotifyDataSetChanged() {
        paragraph_area_view.onNotifyDataSetChanged();
    }

    public void goTop() {
        // Returns quietly when the layout is not yet inflated or there is nothing to scroll.
        if (paragraph_area_view == null || paragraph_list == null || paragraph_list.size() == 0) {
            return ;
        }

        paragraph_area_view.rv.scrollToPosition(0);
    }

    /**
     * Binds up_down_view to the activity, refreshes it, and routes its four buttons to the click
     * methods below.
     */
    private void updateUpDownView() {
        up_down_view.parent_activity = parent_activity;
        up_down_view.updateUI();
        up_down_view.setOnMyListener(new UpDownView.onMyListener() {
            @Override
            public void onClickUpward() {
                clickUpward();
            }

            @Override
            public void onClickDownward() {
                clickDownward();
            }

            @Override
            public void onClickMoveToTop() {
                clickMoveToTop();
            }

            @Override
            public void onClickMoveToBottom() {
                clickMoveToBottom();
            }
        });
    }

    public void clickUpward() {
        paragraph_area_view.clickUpward();
    }

    public void clickDownward() {
        paragraph_area_view.clickDownward();
    }

    public void clickMoveToTop() {
        if (paragraph_area_view == null || paragraph_list == null || paragraph_list.size() == 0) {
            return ;
        }
    }

    /**
     * Scrolls to the last index, size() - 1; for example, 12 paragraphs gives position 11.
     */
    public void clickMoveToBottom() {
        paragraph_area_view.rv.scrollToPosition(paragraph_list.size() - 1);
    }

    @Override
    public boolean isDone() {
        // Looks up the local statistics store with the fixed keys "chinese-english" and "oral"
        // plus unit_id, and caches the answer in is_done.
        is_done = StatisticEntity.isDone("chinese-english", "oral", unit_id);
        return is_done;
    }

    @Override
    public void clickDone() {
        // The toast text follows the cached is_done. After it, updateUI rebuilds the paragraph
        // area with the same activity.
        if (is_done) {
            ToastUtil.show("\n已取消搞定\n\n（此统计数据目前只保存在手机本地）\n");
        } else {
            ToastUtil.show("\n已标记搞定\n\n（此统计数据目前只保存在手机本地）\n");
        }

        updateUI(parent_activity);
    }

    @Override
    public void clickItemWithWeb(int position) {

    }

    public boolean isListPlayMode() {
        return false;
    }

    public void stopListPlay() {

    }

    public boolean triggerAlertStopListPlay() {
        return false;
    }

    /**
     * Callbacks the owner supplies: list-play control and counts, page turning, access checks, and
     * the middle tool-area actions.
     */
    public interface onMyListener {
        void onStartListPlay();

        void onStopListPlay();

        int onLoadCountWhenListPlay();

        int onLoadFirstSeqWhenListPlay();

        int onLoadLastSeqWhenListPlay();

        void onTriggerNextPage();

        boolean onIsShowRelatedBookSection();

        void onOpenRelatedBookSection();

        boolean onIsEnableAccess();

        void onShowMemory();

        void onShowCulture();

        void onShowImage();
    }

    private onMyListener listener;

    @Override
    public boolean onIsTextMode() {
        return is_text_mode;
    }

    /**
     * The second tool-area slot is shown only when the owner reports a related book section; with
     * no owner it is hidden.
     */
    @Override
    public boolean onIsShowSecondInMiddleToolArea() {
        if (listener != null) {
            return listener.onIsShowRelatedBookSection();
        }

        return false;
    }

    /**
     * The empty then-branch is the pass case: access continues only when a listener exists and
     * grants access. Otherwise the hint screen opens and the method stops.
     */
    @Override
    public void onClickFirstInMiddleToolArea() {
        if (listener != null && listener.onIsEnableAccess()) {
        } else {
            SPViewUtil.openHintActivity(parent_activity, "no-privilege");
            return ;
        }

        if (listener != null) {
            listener.onShowMemory();
        }
    }

    @Override
    public void onClickSecondInMiddleToolArea() {
        if (listener != null && listener.onIsEnableAccess()) {
        } else {
            SPViewUtil.openHintActivity(parent_activity, "no-privilege");
            return ;
        }

        // listener cannot be null here, because the gate above returns when it is.
        listener.onOpenRelatedBookSection();
    }

    @Override
    public void onClickFourInMiddleToolArea() {
        if (listener != null) {
            listener.onShowCulture();
        }
    }

    @Override
    public void onClickFifthInMiddleToolArea() {
        if (listener != null) {
            listener.onShowImage();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Uses the same access gate. It then flips the mode through SettingEntity, saves it, and
     * rebuilds the adapter with the caller's flag.
     */
    @Override
    public void onClickSwitchMode(int flag) {
        if (listener != null && listener.onIsEnableAccess()) {
        } else {
            SPViewUtil.openHintActivity(parent_activity, "no-privilege");
            return ;
        }

        // The new value is saved before the adapter update, so the saved setting changes even if
        // paragraph_area_view is null.
        is_text_mode = SettingEntity.clickSwitchTextMode(is_text_mode);
        SettingEntity.saveTypeOfTextModeByExample(is_text_mode);

        if (paragraph_area_view != null) {
            paragraph_area_view.updateAdapter(flag);
        }
    }

    /**
     * The null checks let the lifecycle forwarders run before updateUI has inflated the layout.
     */
    public void onPause() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onPause();
        }
    }

    public void onResume() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onResume();
        }
    }

    public void onDestroy() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onDestroy();
        }
    }

    /**
     * The owner must call this before list play or the tool area is used; until then those actions
     * fall back to defaults or the hint screen.
     */
    public void setOnListListener(onMyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClickText(int position) {
    }

    @Override
    public void onClickTextByExampleTextMode(int position) {
    }

    @Override
    public void onClickText1(int position) {

    }
}
