/*
 * Shows one unit of learning material as a web page plus paged paragraphs, with a tool bar that
 * hands prev/next steps to the host. The host sets the public selection fields and a listener,
 * then calls triggerUpdateUI, which inflates the layout once and starts an asynchronous load
 * through MaterialUnitEntity. When the load succeeds, its callback copies the lists, URLs and
 * title into this view and calls updateUI, which refreshes the embedded web view, the pages view
 * and the tool area in that order. Taps on a list item change web_url and the selected index and
 * then call updateUI again without reloading data. Lifecycle calls from the host are passed on to
 * the web view and the pages view.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialUnitEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.material.MaterialUnitPagesView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebEmbeddedView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.search.FindActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class MaterialUnitSnapshotViewWithPages extends RelativeLayout implements View.OnClickListener {

    /**
     * Host callbacks; the tool bar's prev, next and profile list and the pages view's sequence
     * string come from here, and each use is guarded so a missing listener makes those actions do
     * nothing.
     */
    private onMyListener listener;

    public interface onMyListener {
        void onCLickNextHandle();

        void onClickPrevHandle();

        int onLoadSelectedWebsItem();

        List<OutlineBean> onLoadProfileList();

        String onLoadSeqString();

        void onClickWebsItem(int index);

        String onLoadTitle();

        void onUpdateTitle(String title);

        boolean onIsShowFirst();

        void onSwitchToFirst();
    }

    private RelativeLayout rl_bk, rl_top, rl_below, rl_open_detail, rl_tool_area, rl_loading;
    /**
     * Receives the hide request sent when the background layout is tapped.
     */
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private MaterialUnitPagesView material_unit_pages_view;
    private ToolAreaViewByOdd tool_area_view;
    private TextView tv_open_detail, tv_loading;
    private SPWebEmbeddedView web_embedded_view;
    private ProgressBar pb_loading;
    private MaterialUnitEntity material_unit_entity;
    private String teaching_url, teaching_url_last;
    private View v_bk;

    /**
     * Filled from the loaded entity; the pages view is given this list.
     */
    public List<ParagraphBean> paragraph_list;
    /**
     * Items chosen by clickWebsItem, where each item supplies a title and a web URL.
     */
    public List<ParagraphBean> paragraph_list_by_video;
    /**
     * Items chosen by clickWebsItemByHorizontal; nothing in this class fills it, so a null list
     * makes that method return at once.
     */
    public List<OutlineBean> paragraph_list_by_web;

    public Activity parent_activity;
    public String material_id;
    public String categoryID_selected;
    public String moduleName_selected;
    public String subject_selected;

    /**
     * Index into whichever item list was clicked last; the pages view reads it back through
     * onLoadSelectedWebsItem and onIsSelectedWebsItem.
     */
    public int webitem_seq_selected;
    public boolean is_show_teaching_video = false;
    /**
     * Current page URL, first taken from the entity after adjustURLWithNoTxp, then replaced by
     * item clicks; updateWebEmbeddedView and clickSource read it.
     */
    public String web_url, web_url_last;
    private String material_title;
    private OutlineBean material_outline;

    /**
     * Static, so every instance of this view shares one zoom type.
     */
    private static String zoom_type = "normal";

    public MaterialUnitSnapshotViewWithPages(Context context) {
        super(context);
    }

    public MaterialUnitSnapshotViewWithPages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialUnitSnapshotViewWithPages(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Entry point for a fresh load: initUI must run first because loadMaterialUnitData shows
     * rl_loading, which initUI looks up. Any exception is logged and swallowed, so a failure
     * leaves the view as it was.
     */
    public void triggerUpdateUI() {
        try {
            if (material_unit_pages_view == null)
                initUI();

            LogUtil.printError("triggerUpdateUI start ###");

            loadMaterialUnitData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Redraws from the fields already held and fetches nothing. The web view is refreshed before
     * the pages and tool area, and exceptions are only logged.
     */
    public void updateUI() {
        try {
            if (web_embedded_view == null)
                initUI();

            updateWebEmbeddedView();

            updateMaterialUnitPagesView();
            updateToolAreaView();
            adjustViewSize();
            LogUtil.printError("updateUI end ###");
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }

    }

    /**
     * Guarded by web_embedded_view, so a second call does not inflate the layout into this view
     * again. Every child reference below is only valid after this has run once.
     */
    private void initUI() {
        if (web_embedded_view != null)
            return;

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.material_unit_view_with_data, this);

        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        rl_bk.setOnClickListener(this);
        v_bk = findViewById(R.id.v_bk);

        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        web_embedded_view = (SPWebEmbeddedView) findViewById(R.id.web_embedded_view);
        rl_below = (RelativeLayout) findViewById(R.id.rl_below);
        material_unit_pages_view = (MaterialUnitPagesView) findViewById(R.id.material_unit_pages_view);
        rl_open_detail = (RelativeLayout) findViewById(R.id.rl_open_detail);
        tv_open_detail = (TextView) findViewById(R.id.tv_open_detail);
        tv_open_detail.setOnClickListener(this);
        rl_tool_area = (RelativeLayout) findViewById(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd) findViewById(R.id.tool_area_view);

        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    /**
     * The entity is created on the first call and reused later. The selection fields are copied
     * into it on every call, so changing material_id and calling again loads the new material.
     */
    private void loadMaterialUnitData() {

        if (this.material_unit_entity == null)
            this.material_unit_entity = new MaterialUnitEntity();

        this.material_unit_entity.parent_activity = this.parent_activity;
        this.material_unit_entity.material_id = this.material_id;

        this.material_unit_entity.subject_selected = this.subject_selected;
        this.material_unit_entity.moduleName_selected = this.moduleName_selected;
        this.material_unit_entity.categoryID_selected = this.categoryID_selected;

        this.material_unit_entity.setOnMyListener(new MaterialUnitEntity.onMyListener() {
            @Override
            public void onReadUnitDataComplete() {
                // The success path copies the lists, outline, URLs and title in one step, then
                // hides the spinner and redraws, so updateUI never sees a mix of old and new
                // fields.
                paragraph_list = material_unit_entity.paragraph_list;
                paragraph_list_by_video = material_unit_entity.paragraph_list_by_video;

                material_outline = material_unit_entity.material_outline;

                web_url = material_unit_entity.web_url;
                web_url = SPWebView.adjustURLWithNoTxp(web_url);

                teaching_url = material_unit_entity.teaching_url;
                teaching_url = SPWebView.adjustURLWithNoTxp(teaching_url);

                material_title = material_unit_entity.material_title;

                LogUtil.printError("onReadUnitDataComplete ###");
                rl_loading.setVisibility(View.GONE);
                updateUI();
            }

            // Failure only hides the spinner and logs; no field changes, so the previously shown
            // material stays on screen.
            public void onReadUnitDataFailure(Exception e) {
                rl_loading.setVisibility(View.GONE);
                LogUtil.printError("Error IdiomEntity loadExampleOfChapterByThread: " + e);
            }

            public void onDownloadFailure() {
                ToastUtil.show("未成功获取数据");
                rl_loading.setVisibility(View.GONE);
            }

        });
        // The spinner is shown before the load starts, so a failure callback that hides it cannot
        // be overridden afterwards. The success callback hides it once the data arrives.
        rl_loading.setVisibility(View.VISIBLE);
        this.material_unit_entity.loadMaterialUnitData();
    }

    /**
     * True only when all four arguments are non-null and equal to the stored values. A null
     * argument gives false even when the stored field is also null, so a view with no selection
     * never matches.
     */
    public boolean isSameMaterial(String subject_selected,
                           String moduleName_selected,
                           String categoryID_selected,
                           String material_id) {

        if (subject_selected == null || !subject_selected.equals(this.subject_selected))
            return false;

        if (moduleName_selected == null || !moduleName_selected.equals(this.moduleName_selected))
            return false;

        if (categoryID_selected == null || !categoryID_selected.equals(this.categoryID_selected))
            return false;

        if (material_id == null || !material_id.equals(this.material_id))
            return false;

        return true;
    }

    /**
     * Hands over the activity and current URL, turns off the refresh and prev controls, then asks
     * the web view to redraw.
     */
    public void updateWebEmbeddedView() {
        this.web_embedded_view.parent_activity = this.parent_activity;
        this.web_embedded_view.web_url = this.web_url;
        this.web_embedded_view.is_show_refresh = false;
        this.web_embedded_view.is_show_prev = false;
        this.web_embedded_view.updateUI();
    }

    public String loadZoomType() {
        return zoom_type;
    }

    /**
     * Gives the pages view the current paragraph list and wires its callbacks; it is called on
     * every updateUI, so the listeners are replaced each time.
     */
    private void updateMaterialUnitPagesView() {

        this.material_unit_pages_view.parent_activity = this.parent_activity;
        this.material_unit_pages_view.material_id = this.material_id;

        this.material_unit_pages_view.paragraph_list = this.paragraph_list;

        this.material_unit_pages_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
            @Override
            public void onClickOpenGoogleTranslate(String text) {
                showGoogleTransView(text);
            }

            @Override
            public void onClickOpenWeb(String title, String url, String tag_id) {

            }

            @Override
            public void onClickOpenSectionSnapshot(String section_seq_id) {
                showSectionSnapshotView(section_seq_id);
            }

            @Override
            public void onClickOpenBookSearchSnapshot(String section_seq_id, String search_keyword) {

            }

            @Override
            public void onClickOpenCCToEESearchView(String search_keyword, String search_type, String subject_id) {

            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int expression_example_seq_id) {

            }

            @Override
            public void onClickOpenOralSnapshot(String example_str) {

            }

            @Override
            public void onClickOralSentenceIndexSnapshot(String until_section, String from_section) {
                // snapshot_view is looked up lazily, so any path that reaches it must first call
                // updateSnapShotView.
                if (snapshot_view == null)
                    updateSnapShotView();

                snapshot_view.showOralSentenceIndexView(until_section, from_section);
            }

            @Override
            public void onShowHintHomeView(String course_seq_id, String unit_seq_id, String chapter_seq_id, String section_seq_id) {
                if (snapshot_view == null)
                    updateSnapShotView();

                snapshot_view.showHintHomeView(course_seq_id, unit_seq_id, chapter_seq_id, section_seq_id);
            }

            @Override
            public void onClickOpenBookIndexSnapshot(String book_type, String book_name) {

            }

            @Override
            public void onClickWordInExample(String word) {
                showExpressionSnapshotView(word);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                showAlertMemoryNotEnoughView();
            }

            @Override
            public void onClickHide() {

            }

        });


        this.material_unit_pages_view.setOnMyListener(new MaterialUnitPagesView.onMyListener() {
            @Override
            public String onLoadSeqString() {
                // Without a host listener the sequence string is empty.
                if (listener != null)
                    return listener.onLoadSeqString();

                return "";
            }

            @Override
            public String onLoadTitle() {
                // The title is returned only once an outline has been loaded; before the first
                // successful load this gives an empty string.
                if (material_outline != null)
                    return material_title;

                return "";
            }

            @Override
            public void onClickWebsItem(int index) {
                clickWebsItem(index);
            }

            @Override
            public boolean onIsSelectedWebsItem(int index) {
                return isSelectedWebsItem(index);
            }

            @Override
            public int onLoadSelectedWebsItem() {
                return loadSelectedWebsItem();
            }

            @Override
            public void onSlidePage(int current_page_item) {

            }

        });
        this.material_unit_pages_view.updateUI();


    }

    /**
     * Ignores a null list or an index out of range: with three items, position 3 returns with
     * nothing changed, while position 1 stores 1, takes that item's title and URL and redraws.
     */
    public void clickWebsItem(int position) {
        if (this.paragraph_list_by_video == null
                || position < 0 || position >= paragraph_list_by_video.size())
            return;

        webitem_seq_selected = position;

        ParagraphBean profile = paragraph_list_by_video.get(position);
        if (profile == null)
            return;

        this.material_title = profile.getText();
        this.web_url = SPStringUtil.checkNull(profile.getWeburl());

        updateUI();
    }

    public void clickWebsItemByHorizontal(int position) {
        if (this.paragraph_list_by_web == null
                || position < 0 || position >= paragraph_list_by_web.size())
            return;

        // The index is stored before the null-item check, so a null item at a valid position still
        // changes the selection without changing the title or URL.
        webitem_seq_selected = position;

        OutlineBean profile = paragraph_list_by_web.get(position);
        if (profile == null)
            return;

        this.material_title = profile.getText();

        // The teaching-video flag is recomputed only when the module name equals this exact value;
        // for any other module it keeps whatever value it had.
        if (!SPStringUtil.isEmpty(moduleName_selected)
                && moduleName_selected.equals("hhh")){
            if (SPStringUtil.checkNull(profile.getType()).equals("teaching"))
                is_show_teaching_video = true;
            else
                is_show_teaching_video = false;
        }

        this.web_url = SPStringUtil.checkNull(profile.getWeburl());

        updateUI();
    }


    public int loadSelectedWebsItem() {
        return webitem_seq_selected;
    }

    public boolean isSelectedWebsItem(int index) {
        return index == webitem_seq_selected;
    }

    private void showSectionSnapshotView(String section_id) {
        if (snapshot_view == null)
            updateSnapShotView();

        snapshot_view.showSectionSnapshotView(section_id);
    }

    private void showExpressionSnapshotView(String word) {
        if (snapshot_view == null)
            updateSnapShotView();

        snapshot_view.showExpressionSnapshotView(word);
    }

    private void showGoogleTransView(String text) {
        if (snapshot_view == null)
            updateSnapShotView();

        snapshot_view.showGoogleTransView(text);
    }

    private void showAlertMemoryNotEnoughView() {
        if (snapshot_view == null)
            updateSnapShotView();

        snapshot_view.showAlertMemoryNotEnoughView();
    }

    SPSnapshotView snapshot_view;

    /**
     * Finds snapshot_view in the inflated layout only once, but pushes parent_activity and redraws
     * it on every call.
     */
    public void updateSnapShotView() {
        if (snapshot_view == null) {
            snapshot_view = (SPSnapshotView) this.findViewById(R.id.snapshot_view);
        }

        snapshot_view.parent_activity = parent_activity;
        snapshot_view.updateUI();
    }

    private void updateData() {

    }

    /**
     * A null list or one with fewer than two entries leaves only the third flag on. Two or more
     * entries also turn on the second and fourth flags, the positions of the prev and next
     * handlers below.
     */
    public void updateToolAreaView() {
        List<OutlineBean> profile_list = null;
        if (listener != null)
            profile_list = listener.onLoadProfileList();

        if (profile_list == null || profile_list.size() < 2) {
            tool_area_view.settingOfVisibility(false, false, true, false, false);
        } else {
            tool_area_view.settingOfVisibility(false, true, true, true, false);
        }

        // The tool listener is created again on each call, so the handlers always use the current
        // host listener.
        tool_area_view.settingOfListPlay(false);
        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
            @Override
            public void clickFirst() {

            }

            @Override
            public void clickSecond() {
                if (listener != null)
                    listener.onClickPrevHandle();
            }

            @Override
            public void clickThird() {
                clickMiddleZoom();
            }

            @Override
            public void clickForth() {
                if (listener != null)
                    listener.onCLickNextHandle();
            }

            @Override
            public void clickFifth() {
                // Needs parent_activity to be set; the request code is 0, so the result goes to
                // that activity's onActivityResult.
                Intent intent = new Intent(MyApplication.getContext(), FindActivity.class);
                parent_activity.startActivityForResult(intent, 0);
            }
        });
        tool_area_view.updateUI(parent_activity);
    }

    public void clickMiddleZoom() {

    }

    public void clickTitle() {

    }


    /**
     * Users without the member privilege are shown a hint page instead of the browser, and web_url
     * is not opened.
     */
    public void clickSource() {
        if (!PrivilegeEntity.isHasMemberPrivilege("chinese-english")) {
            SPViewUtil.openHintActivity(parent_activity, "no-source-weburl-privilege");
            return;
        }

        SPWebView.openSystemBrowser(this.web_url);
    }

    private static String zoom_type_history;

    /**
     * Assumes initUI has already run, since rl_tool_area is only looked up there. Landscape saves
     * the current zoom type and hides the tool area. Portrait shows the tool area again.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // The zoom type is saved only on entering landscape; portrait just shows the tool area
        // again, and other orientations change nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            zoom_type_history = zoom_type;
            this.rl_tool_area.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.rl_tool_area.setVisibility(View.VISIBLE);
        }
    }

    public void adjustViewSize() {

    }

    private void clickHide() {
        if (this.snapshotlistener != null)
            this.snapshotlistener.onClickHide();
    }

    public void onClick(View v) {
        // Only the background tap is handled here; clicks from any other view reach this method
        // and are ignored.
        if (v.getId() == R.id.rl_bk) {
            clickHide();
        }
    }

    /**
     * The null check allows this to run before initUI has built the web view.
     */
    public void stopWebView() {
        if (web_embedded_view != null)
            web_embedded_view.stopWebView();
    }

    /**
     * Whether the web view stops on pause depends on a user setting; the pages view is always
     * paused when it exists.
     */
    public void onPause() {
        if (SettingEntity.isNeedStopWebViewWhenPause()) {
            stopWebView();
        }

        if (material_unit_pages_view != null)
            material_unit_pages_view.onPause();
    }

    public void onResume() {
        if (material_unit_pages_view != null)
            material_unit_pages_view.onResume();
    }

    /**
     * Unlike onPause, this always stops the web view before passing destroy on to the pages view.
     */
    public void onDestroy() {
        stopWebView();

        if (material_unit_pages_view != null)
            material_unit_pages_view.onDestroy();
    }


    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        this.snapshotlistener = listener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

}
