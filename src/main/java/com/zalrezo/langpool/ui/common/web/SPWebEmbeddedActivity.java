/*
 * Shows one web page at a time from a list of outline items passed in the launching Intent, with a
 * text mask over the page, a bottom bar that steps to the next item and an index list that can be
 * toggled to jump to any item. updateActivityUI looks up the views once, then updateUI reads the
 * Intent parameters (first time only), copies the selected item's URL and text into fields and the
 * shared mask_outline, and pushes them into the embedded web view and the mask view. Swipes, the
 * bottom bar and index clicks all change seq_selected and then call switchHandle, which stops the
 * current page and runs updateUI again. The paragraph and snapshot panels are looked up lazily
 * when first needed. The back key closes the index list before it can leave the activity.
 */
package com.zalrezo.langpool.ui.common.web;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphEmbedView;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

/**
 * Navigation state lives in web_outline_list and seq_selected, and every view refresh reads them,
 * so change both only through paramInit, prevHandle, nextHandle or moveHandleByProfile, followed
 * by switchHandle.
 */
public class SPWebEmbeddedActivity extends BaseActivity {
    // 外部调用参数
    public List<OutlineBean> web_outline_list;
    /**
     * Index of the shown item in web_outline_list; -1 until paramInit reads the Intent, where it
     * is clamped to 0 if it falls outside a non-empty list.
     */
    public int seq_selected = -1;
    public String subject_selected;

    // 内部参数
    public OutlineBean mask_outline;
    /**
     * Flipped only by clickContentIndexView; it gates updateContentIndexView and decides whether
     * the back key just closes the index.
     */
    private boolean is_content_index_view_visible;
    /**
     * Last orientation received in onConfigurationChanged, forwarded to the mask view.
     */
    private int app_orientation;
    /**
     * Filled from the selected item by analyzeWebParam; they keep the previous selection's values
     * (or null before any valid selection) when the list or index is invalid.
     */
    private String web_url, web_text, web_stat;

    // 界面ui
    private RelativeLayout rl_web_area;
    private SPWebEmbeddedView web_video_view;
    private RelativeLayout rl_web_mask_view;
    private SPWebMaskView web_mask_view;
    private RelativeLayout rl_paragraph_area; // 文本

    /**
     * Found on first use by updateSnapShotView; the snapshot handlers below check it for null
     * before each call.
     */
    SPSnapshotView snapshot_view;
    public ContentIndexView content_index_view;
    private RelativeLayout bk_content_index, rl_content_index;

    private ParagraphEmbedView paragraph_embed_view;

    RelativeLayout rl_bottom_area;

    /**
     * 返回显示的子视图（填充的树形结构）
     */
    @Override
    public View initContentView() {
        // The view ids that initUI and the lazy lookups search for must exist in this layout.
        return View.inflate(MyApplication.getContext(), R.layout.web_video_activity, null);
    }


    /**
     * 首次初始化界面，然后刷新界面
     */
    @Override
    public void updateActivityUI() {
        // A null web_video_view marks the screen as not yet set up, so initUI runs on the first
        // call only while updateUI runs every time.
        if (web_video_view == null) {
            initUI();
        }
        updateUI();
    }


    @Override
    public void initData() {

    }


    // 初始化正式内容
    private void initUI() {
        if (web_video_view != null) {
            return;
        }

        rl_web_area = (RelativeLayout) $(R.id.rl_web_area);
        web_video_view = (SPWebEmbeddedView) $(R.id.web_video_view);

        rl_web_mask_view = (RelativeLayout) findViewById(R.id.rl_web_mask_view);
        web_mask_view = (SPWebMaskView) findViewById(R.id.web_mask_view);

        rl_paragraph_area = (RelativeLayout) findViewById(R.id.rl_paragraph_area);

        rl_bottom_area = (RelativeLayout) findViewById(R.id.rl_bottom_area);
        // Clicks on the bottom bar go to onClick, which advances with nextHandle.
        rl_bottom_area.setOnClickListener(this);
    }


    // 更新正式内容
    private void updateUI() {
        // updateData must run first because the view updates read web_url, web_text and
        // mask_outline; an exception in any step is logged and skips the later steps, e.g. a
        // failure in updateWebEmbeddedView leaves the mask and bottom bar unrefreshed.
        try {
            updateData();
            updateWebEmbeddedView();
            updateWebMaskView();
            updateBottomArea();
        } catch (Exception exp) {
            LogUtil.printError(exp.toString());
        }
    }


    // 数据更新
    private void updateData() {
        paramInit();
        analyzeWebParam();
    }


    // 首次初始化-参数
    private void paramInit() {
        // Reads the Intent only once, so later refreshes keep the current seq_selected instead of
        // resetting it; if the list extra is missing the list stays null and the Intent is read
        // again on each refresh.
        if (web_outline_list != null) {
            return;
        }

        Intent intent = getIntent();
        web_outline_list = (List<OutlineBean>) intent.getSerializableExtra("outlinebean-id");

        // Defaults to 0; with a 3-item list a passed seq of 5 or -1 becomes 0, while a null or
        // empty list leaves the passed value untouched.
        seq_selected = intent.getIntExtra("seq", 0);
        if (web_outline_list != null && web_outline_list.size() > 0) {
            if (seq_selected < 0 || seq_selected >= web_outline_list.size()) {
                seq_selected = 0;
            }
        }

        subject_selected = SPStringUtil.checkNull(intent.getStringExtra("subject"));
    }


    private void analyzeWebParam() {
        // When MyUtil rejects the list/index pair nothing changes, so the views are refreshed with
        // the previous values.
        if (!MyUtil.isValidListAndSeqByOutline(web_outline_list, seq_selected)) {
            return;
        }

        // One OutlineBean is reused for every selection; title and caption are cleared each time
        // so the mask shows only the selected item's text.
        if (mask_outline == null) {
            mask_outline = new OutlineBean();
        }

        mask_outline.setTitle("");
        mask_outline.setCaption("");

        OutlineBean item_bean = web_outline_list.get(seq_selected);
        // A null entry blanks URL, text and stat, which also turns the text control off in
        // updateWebEmbeddedView.
        if (item_bean == null) {
            web_url = "";
            web_text = "";
            web_stat = "";
            mask_outline.setText(web_text);
            return;
        }

        web_url = SPStringUtil.checkNull(item_bean.getWeburl());
        web_text = SPStringUtil.checkNull(item_bean.getText());
        web_stat = SPStringUtil.checkNull(item_bean.getStat());
        mask_outline.setText(web_text);

    }


    // 更新web
    public void updateWebEmbeddedView() {
        // All flags are set before updateUI on every refresh, since the view reads them when it
        // redraws.
        web_video_view.parent_activity = this;
        web_video_view.web_url = web_url;
        web_video_view.is_show_refresh = false;
        web_video_view.is_show_prev = false;

        web_video_view.is_show_word = false;
        web_video_view.is_show_group = false;
        web_video_view.is_show_subject = false;
        web_video_view.is_show_detail = false;

        // The list button shows whenever the list size is not 1, e.g. 4 items give true, 1 item
        // gives false, and a null list gives false.
        if (web_outline_list != null && web_outline_list.size() != 1) {
            web_video_view.is_show_list = true;
        }else{
            web_video_view.is_show_list = false;
        }

        // The text control is offered only when the selected item has text; its click toggles the
        // mask's hidden area.
        if (SPStringUtil.isEmpty(web_text)) {
            web_video_view.is_control_txt = false;
        }else{
            web_video_view.is_control_txt = true;
        }

        web_video_view.is_need_updown_gesture = false; // 上下手势不需要

        web_video_view.settingOfBackgroundColor(0);
        // The same listener instances are passed on every refresh.
        web_video_view.setOnMyListener(web_video_on_mylistener);
        web_video_view.setOnButtonListener(web_video_on_buttonlistener);
        web_video_view.updateUI();
    }


    // 设置相关回调函数
    SPWebEmbeddedView.onMyListener web_video_on_mylistener = new SPWebEmbeddedView.onMyListener() {
        @Override
        public void onSlideUpwards() {
            nextHandle();
        }

        @Override
        public void onSlideDownwards() {
            prevHandle();
        }

        @Override
        public void onSlideToLeft() {

        }

        @Override
        public void onSlideToRight() {

        }
    };


    /**
     * Only the control-text, show-list and open-text buttons are handled; the other callbacks are
     * empty.
     */
    SPWebEmbeddedView.onButtonListener web_video_on_buttonlistener = new SPWebEmbeddedView.onButtonListener() {
        @Override
        public void onClickWebSwitch() {

        }

        @Override
        public void onClickLeftButton5() {

        }

        @Override
        public void onClickOpenWord() {

        }

        @Override
        public void onClickOpenWordGroup() {

        }

        @Override
        public void onClickScreenTransfer() {

        }

        @Override
        public void onClickOpenBookSection() {

        }

        @Override
        public void onClickControlText() {
            if (web_mask_view != null ) {
                web_mask_view.controlHideArea();
            }
        }

        @Override
        public void onClickShowList() {
            clickContentIndexView();
        }

        @Override
        public void onClickRightButton5() {

        }

        @Override
        public void onClickOpenTxt() {
            clickOpenMaterial();
        }
    };


    private void updateWebMaskView() {
        // item_bean is the shared mask_outline, so the text set in analyzeWebParam reaches the
        // mask without copying.
        web_mask_view.parent_activity = this;
        web_mask_view.item_bean = mask_outline;
        web_mask_view.setOnWebMaskListener(on_web_mask_listener);
        web_mask_view.setOnMyListener(on_web_mask_view_on_mylistener);
        web_mask_view.updateUI();
    }


    /**
     * Clicking the mask's title or caption toggles the index list, like the list button.
     */
    SPWebMaskView.onWebMaskListener on_web_mask_listener = new SPWebMaskView.onWebMaskListener() {
        @Override
        public void onClickText() {

        }

        @Override
        public void onClickLeftButton2() {

        }

        @Override
        public void onClickTitle() {
            clickContentIndexView();
        }

        @Override
        public void onClickCaption() {
            clickContentIndexView();
        }

        @Override
        public void onClickDetail() {

        }

        @Override
        public void onClickAnswer() {

        }

        @Override
        public void onChangeDone() {

        }

        @Override
        public String onLoadMaterialText() {
            return "";
        }
    };


    SPWebMaskView.onMyListener on_web_mask_view_on_mylistener = new SPWebMaskView.onMyListener() {
        @Override
        public void onClickDetail() {
            // INVISIBLE hides the mask but keeps its layout space and view state.
            rl_web_mask_view.setVisibility(View.INVISIBLE); // 让界面消失即可，不销毁
        }
    };


    // 刷新底部面板
    private void updateBottomArea() {
        // Null before initUI has run.
        if (rl_bottom_area == null) {
            return;
        }

        // Same rule as the list button: the bar shows unless the list is null or holds exactly one
        // item.
        if (web_outline_list != null && web_outline_list.size() != 1) {
            rl_bottom_area.setVisibility(View.VISIBLE);
        }else{
            rl_bottom_area.setVisibility(View.GONE);
        }
    }



    /////////////////////////////////////////////////////////////////////////////////////////////////

    private boolean showDetail() {
        updateParagraphEmbedView();

        return true;
    }


    private void updateParagraphEmbedView() {
        // Looked up once and then reused; each call makes the paragraph area visible and
        // reconfigures the view with the current subject and blank module and category.
        if (paragraph_embed_view == null) {
            paragraph_embed_view = (ParagraphEmbedView) $(R.id.paragraph_embed_view);
        }

        rl_paragraph_area.setVisibility(View.VISIBLE);

        paragraph_embed_view.parent_activity = this;
        paragraph_embed_view.subject_selected = this.subject_selected;
        paragraph_embed_view.moduleName_selected = "";
        paragraph_embed_view.categoryID_selected = "";
        paragraph_embed_view.setOnSnapshotListener(on_snapshot_listener);
        paragraph_embed_view.setOnMyListener(on_paragraph_embed_listener);
        paragraph_embed_view.triggerUpdateUI();
    }


    /**
     * Each handler that acts first makes sure snapshot_view exists, then forwards its arguments to
     * the matching snapshot panel.
     */
    private ParagraphAreaView.onSnapshotListener on_snapshot_listener = new ParagraphAreaView.onSnapshotListener() {
        @Override
        public void onClickOpenOralSnapshot(String paragraph_text) {
        }

        @Override
        public void onClickOpenCCToEESearchView(String subject, String category_selected, String text) {
            // updateSnapShotView finds the view and sets its parent; because of the null check it
            // runs only on the first request.
            if (snapshot_view == null) {
                updateSnapShotView();
            }
            snapshot_view.showCCToEESearchView(subject, category_selected, text);
        }

        @Override
        public void onClickHide() {
        }

        @Override
        public void onAlertMemoryNotEnough() {
            if (snapshot_view == null) {
                updateSnapShotView();
            }
            snapshot_view.showAlertMemoryNotEnoughView();
        }

        @Override
        public void onClickWordInExample(String word) {
            if (snapshot_view == null) {
                updateSnapShotView();
            }
            snapshot_view.showExpressionSnapshotView(word);
        }

        @Override
        public void onClickOpenGoogleTranslate(String text) {
            if (snapshot_view == null) {
                updateSnapShotView();
            }
            snapshot_view.showGoogleTransView(text);
        }

        @Override
        public void onClickOpenExpressionExampleSnapshot(int catalog_type) {
        }

        @Override
        public void onClickOpenSectionSnapshot(String bookid) {
            if (snapshot_view == null) {
                updateSnapShotView();
            }
            snapshot_view.showSectionSnapshotView(bookid);
        }

        @Override
        public void onClickOpenBookIndexSnapshot(String subject, String text) {
            if (snapshot_view == null) {
                updateSnapShotView();
            }
            snapshot_view.showBookIndexSnapshotView(subject, text);
        }

        @Override
        public void onClickOpenBookSearchSnapshot(String subject, String text) {
            if (snapshot_view == null) {
                updateSnapShotView();
            }
            snapshot_view.showBookSearchSnapshotView(subject, text);
        }

        @Override
        public void onClickOralSentenceIndexSnapshot(String subject, String text) {
            if (snapshot_view == null) {
                updateSnapShotView();
            }
            snapshot_view.showOralSentenceIndexView(subject, text);
        }

        @Override
        public void onClickOpenWeb(String subject, String category, String title) {
            if (snapshot_view == null) {
                updateSnapShotView();
            }
            snapshot_view.showWebSnapshotView(subject, category, title);
        }

        @Override
        public void onShowHintHomeView(String subject, String category, String title, String type) {
            if (snapshot_view == null) {
                updateSnapShotView();
            }
            snapshot_view.showHintHomeView(subject, category, title, type);
        }
    };


    ParagraphEmbedView.onMyListener on_paragraph_embed_listener = new ParagraphEmbedView.onMyListener() {
        @Override
        public void onHide() {
            // Hides the paragraph area without removing it, so updateParagraphEmbedView can show
            // it again.
            rl_paragraph_area.setVisibility(View.INVISIBLE);  // 让界面消失即可，不销毁
        }
    };


    /**
     * Public and unguarded: every call re-runs the snapshot view's updateUI, though the handlers
     * above call it only while the view is null.
     */
    public void updateSnapShotView() {
        if (snapshot_view == null) {
            snapshot_view = (SPSnapshotView) findViewById(R.id.snapshot_view);
        }

        snapshot_view.parent_activity = this;
        snapshot_view.updateUI();
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////

    // 更新content-profile类
    private void updateContentIndexView(List<OutlineBean> index_list) {
        // Does nothing unless the flag is on; clickContentIndexView sets the flag before calling
        // here.
        if (!is_content_index_view_visible) {
            return;
        }

        // The first call finds the index views, lets a click on the backdrop close the index
        // through onClick, and installs the listener; later calls only refresh the data.
        if (content_index_view == null) {
            rl_content_index = (RelativeLayout) findViewById(R.id.rl_content_index);
            bk_content_index = (RelativeLayout) findViewById(R.id.bk_content_index);
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);

            content_index_view = (ContentIndexView) findViewById(R.id.content_index_view);
            content_index_view.parent_activity = this;

            // Item stats are looked up under the currently saved subject with a key of
            // "wordgroup-" plus the subject passed in the Intent.
            final String sourceTypeFinal = SPStringUtil.checkNull(subject_selected);
            PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject());
            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
                @Override
                public String onLoadItemStat(int position, String stat) {
                    return SettingEntity.isOpenedByContentIndexStat(SettingEntity.loadSubject(),
                            "wordgroup-" + sourceTypeFinal, stat);
                }

                @Override
                public void onClickHide() {
                    clickContentIndexView();
                }

                @Override
                public void onClickSetting() {

                }

                // The index is closed before moving, so the toggle flag is off when switchHandle
                // refreshes the screen.
                @Override
                public void onClickItem(int width, int position, String stat) {
                    clickContentIndexView();

                    moveHandleByProfile(position);
                }
            });
        }

        // The current index is passed so the index view can mark the item being shown.
        content_index_view.content_seq_selected = seq_selected;
        content_index_view.index_list = index_list;
        content_index_view.is_need_gap_top = false;
        content_index_view.updateUI();
    }


    /**
     * Toggles the index list; rl_content_index stays null until updateContentIndexView has built
     * the index, which is why it is null-checked.
     */
    private void clickContentIndexView() {
        if (is_content_index_view_visible) {
            is_content_index_view_visible = false;

            if (rl_content_index != null) {
                rl_content_index.setVisibility(View.GONE);
            }
        } else {
            is_content_index_view_visible = true;
            // The index rows are rebuilt from web_outline_list on every opening, so they match the
            // current list.
            updateContentIndexView(SPWebVideoByWordActivity.transformToOutlineList(web_outline_list, "", ""));
            if (rl_content_index != null) {
                rl_content_index.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Does not wrap: at the first item it shows a "nothing before" toast and stays; otherwise
     * MyUtil.prevSeq picks the new index.
     */
    private void prevHandle() {
        if (web_outline_list == null || web_outline_list.size() == 0) {
            return;
        }

        if (seq_selected == 0) {
            ToastUtil.show("前面没有了");
            return;
        }

        seq_selected = MyUtil.prevSeq(seq_selected, web_outline_list.size());

        switchHandle();
    }


    /**
     * A single-item list shows a "no more" toast and stays; otherwise MyUtil.nextSeq picks the new
     * index, and a result of 0 shows a "back to the first" toast.
     */
    private void nextHandle() {
        if (web_outline_list == null || web_outline_list.size() == 0) {
            return;
        }

        if (web_outline_list.size() == 1) {
            ToastUtil.show("没有更多了");
            return;
        }

        int old = seq_selected;
        int final_seq = web_outline_list.size() - 1;
        seq_selected = MyUtil.nextSeq(seq_selected, web_outline_list.size());

        if (seq_selected == 0) {
            ToastUtil.show("回到第一个");
        }

        switchHandle();
    }


    /**
     * The index from the list is checked against web_outline_list before it replaces seq_selected.
     */
    private void moveHandleByProfile(int seq) {
        if (!MyUtil.isValidListAndSeqByOutline(web_outline_list, seq)) {
            return;
        }

        seq_selected = seq;

        switchHandle();
    }


    /**
     * The current page is stopped before updateUI points the view at the new URL.
     */
    private void switchHandle() {
        if (web_video_view != null) {
            web_video_view.stopWebView();
        }

        updateUI();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            // web_mask_view is null before initUI, so the orientation is recorded but not
            // forwarded in that case.
            app_orientation = newConfig.orientation;
            if (web_mask_view != null) {
                web_mask_view.orientationChanged(app_orientation);
            }
        } catch (Exception exp) {
            LogUtil.printError(exp.toString());
        }

    }


    // 返回false表示已处理（关闭了目录）
    private boolean clickBack() {
        // Returns false when the back press was used to close the index, true when the activity
        // should handle it normally.
        if (is_content_index_view_visible) {
            clickContentIndexView();

            return false;
        }

        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the first back press only closes the index and a
        // second one reaches super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && !clickBack()) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View view) {
        // bk_content_index reaches this switch only after the index view has been built and its
        // click listener set.
        int id = view.getId();

        switch (id) {
            case R.id.rl_bottom_area:
                nextHandle();
                break;

            case R.id.bk_content_index:
                clickContentIndexView();
                break;

            default:
                break;
        }
    }


    private void clickOpenMaterial() {

    }


    @Override
    public void onPause() {
        // The web view is paused before the activity's own pause handling.
        if (web_video_view != null) {
            web_video_view.onPause();
        }

        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        // The web view is released before the activity's own destroy handling.
        if (web_video_view != null) {
            web_video_view.onDestroy();
        }

        super.onDestroy();
    }

}
