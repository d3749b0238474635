/*
 * Shows one chapter of a book index as a scrollable list or, when chapter_id is empty, a paragraph
 * area filled from paragraph_index_list. The host sets the public fields and flags, then calls
 * triggerUpdateUI. That call inflates the layout once through initUI and runs updateData, which
 * loads chapter data and the index list on a background thread and then, on the UI thread, has
 * updateUIWithoutUpdateData fill the title, chapter image, list adapter or paragraph area and tool
 * area, and check for newer data files. Selection state (seq_selected, sectionid_selected) is
 * shared by the loading code, the adapter callbacks and the saved settings. A tapped section is
 * therefore stored as the chapter's last viewed section and picked up again when the view resumes,
 * while prev/next controls replace chapter_id and rerun the whole load.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.NeighborBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.BookNeighborEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.language.VideoEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Host code is expected to set parent_activity, chapter_id, sectionid_first and the is_need_*
 * flags before the first triggerUpdateUI, because initUI reads them once: the title, image, bottom
 * and list containers keep the visibility chosen there. Click handling for all wired child views
 * goes through onClick, which routes by view id.
 */
public class BookIndexListView extends RelativeLayout implements View.OnClickListener{
        /**
         * Rows for the paragraph area, used only when chapter_id is empty; they are passed as
         * given to paragraph_area_view.updateUI and are not loaded by this class.
         */
        public List<ParagraphBean> paragraph_index_list;
        private IndexBean chapter_bean;
        private List<OutlineBean> chapter_list;
        private List<IndexBean> index_list;
        /**
         * Handed to the adapter on every updateAdapter call; this class itself never reads it.
         */
        public Map<String, String> section_map;
        private RelativeLayout rl_title;
        private TextView tv_title;
        private String chapter_caption;
        private String chapter_stat;
        /**
         * Needed for posting the background load result back through runOnUiThread, for downloads
         * and for opening other screens; downloadSubjectFile does nothing while it is null.
         */
        public Activity parent_activity;
        RelativeLayout rl_action;
        ImageView iv_action;
        /**
         * Created on the first updateAdapter and reused afterwards, so data, flags and listeners
         * are reassigned onto the same instance on every redraw.
         */
        private BookIndexListAdapter rvAdapter;
        private String chapter_imageid;
        private int chapter_image_res_id;
        private String chapter_desc;
        /**
         * Section to highlight and scroll to after loading; analyzeIndexList clears it when it
         * belongs to another chapter, and analyzeSeq then falls back to the saved last-viewed
         * section.
         */
        public String sectionid_first;
        private RelativeLayout rl_rv;
        private RelativeLayout rl_bottom;
        private RelativeLayout rl_paragraph_area;
        private ToolAreaViewByOdd tool_area_view;
        private RelativeLayout rl_tool_area;
        private ParagraphAreaView paragraph_area_view;
        public String source_type;
        public String material_desc;
        public String chapter_id;  //类的标号   chapterid_param 可用于区别相关口语家族、本章家族
        /**
         * Set by analyzChapter: true only when the chapter's stat text contains "hasvideo" and the
         * chapter-video setting is on for the current subject. It drives the action icon, the
         * adapter's video flag and whether clickChapterVideo opens anything.
         */
        private boolean is_has_video;
        private RelativeLayout rl_more;
        private ImageView iv_image_bk;
        private RelativeLayout rl_bk;
        private Button bn_left;
        private Button bn_right;
        private RelativeLayout rl_gotop;
        private TextView tv_seq;
        private RelativeLayout rl_back;
        private SPListenerHolder.onViewListener viewListener;
        ImageView iv_image;
        RelativeLayout rl_image;
        /**
         * initRV must run before any adapter work, since it installs the layout manager that the
         * scroll listener and scrollToPosition rely on.
         */
        public RecyclerView rv;
        private onMyListener listener;
        /**
         * initUI reads the four is_need_* flags to pick visibility; is_need_chapter_image and
         * is_need_tool are read again on every UI update to decide whether those areas are
         * refreshed.
         */
        public boolean is_need_title = false;
        /**
         * Passed to the adapter, and in updateChaterImageArea it narrows the image width by the
         * vertical chapter nav dimension.
         */
        public boolean is_2layer = false;
        public boolean is_need_chapter_image = false;
        public boolean is_need_bottom = false;
        public boolean is_need_tool = false;
        private ProgressBar pb_loading;

        public BookIndexListView(Context context) {
                super(context);
        }

        public BookIndexListView(Context context, AttributeSet attrs) {
                super(context, attrs);
        }

        public BookIndexListView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
        }

        //////////////////////////////////////////////////////////////////////////////////////////////////////流程
        public void triggerUpdateUI() {
                try {
                        SettingEntity.settingOfIsTeacherAllMode(false);
                        // rl_bottom stays null until initUI has inflated the layout, so it serves
                        // as the "already inflated" marker here and in initUI itself.
                        if (rl_bottom == null) {
                                initUI();
                        }
                        updateData();
                }
                catch (Exception e) {
                        LogUtil.printError(e.toString());
                }
        }
        /**
         * Runs on the UI thread after each load and can also be called alone to redraw from the
         * data already held; it shows whatever the fields filled by threadUpdateData contain at
         * that moment.
         */
        public void updateUIWithoutUpdateData() {
                try {
                        if (rl_bottom == null) {
                                initUI();
                        }
                        updateTitle();
                        if (is_need_chapter_image) {
                                updateChaterImageArea();
                        }
                        // The same chapter_id test as in initUI picks the paragraph area or the
                        // index list; rl_rv's visibility was fixed at inflation, and only the
                        // paragraph area is shown again here.
                        if (SPStringUtil.isEmpty(chapter_id)) {
                                updateParagraphAreaView();
                        }
                        else {
                                updateAdapter();
                        }
                        if (is_need_tool) {
                                updateToolAreaView();
                        }
                        // Runs on every redraw, so each refresh checks again whether the data
                        // files need downloading.
                        checkNetworkUpdate();
                }
                catch (Exception ex) {
                        LogUtil.printError(ex);
                }
        }
        //////////////////////////////////////////////////////////////////////////////////////////////////////流程
        //////////////////////////////////////////////////////////////////////////////////////////////////////init
        public void initUI() {
                // Makes repeat calls no-ops; the is_need_* flags and chapter_id therefore only
                // shape visibility on the first call.
                if (rl_bottom != null) {
                        return;
                }
                // Passing this as the root attaches the inflated children directly to this
                // RelativeLayout, so the findViewById calls below search them.
                LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.book_index_view, this);
                rl_bk = (RelativeLayout) this.findViewById(R.id.rl_bk);
                rl_bk.setOnClickListener(this);

                tv_title = (TextView) this.findViewById(R.id.tv_title);
                rl_back = (RelativeLayout) this.findViewById(R.id.rl_back);
                rl_more = (RelativeLayout) this.findViewById(R.id.rl_more);
                tv_seq = (TextView) this.findViewById(R.id.tv_seq);
                rl_title = (RelativeLayout) this.findViewById(R.id.rl_title);
                if (rl_title != null) {
                        if (!is_need_title) {
                                rl_title.setVisibility(GONE);
                        }
                        else {
                                rl_title.setVisibility(VISIBLE);
                        }
                }
                if (rl_back != null) {
                        rl_back.setOnClickListener(this);
                }
                if (rl_more != null) {
                        rl_more.setOnClickListener(this);
                }
                rl_image = (RelativeLayout) this.findViewById(R.id.rl_image);
                iv_image = (ImageView) this.findViewById(R.id.iv_image);
                rl_action = (RelativeLayout) this.findViewById(R.id.rl_action);
                iv_action = (ImageView) this.findViewById(R.id.iv_action);
                if (rl_image != null) {
                        rl_image.setOnClickListener(this);
                        if (is_need_chapter_image) {
                                rl_image.setVisibility(VISIBLE);
                        }
                        else {
                                rl_image.setVisibility(GONE);
                        }
                }
                rl_bottom = (RelativeLayout) this.findViewById(R.id.rl_bottom);
                rl_bottom.setOnClickListener(this);
                if (is_need_bottom) {
                        rl_bottom.setVisibility(VISIBLE);

                }
                else {
                        rl_bottom.setVisibility(GONE);
                }
                tool_area_view = (ToolAreaViewByOdd) this.findViewById(R.id.tool_area_view);
                rl_tool_area = (RelativeLayout) this.findViewById(R.id.rl_tool_area);
                if (is_need_tool) {
                        rl_tool_area.setVisibility(VISIBLE);
                }
                else {
                        rl_tool_area.setVisibility(GONE);
                }
                rl_rv = (RelativeLayout) this.findViewById(R.id.rl_rv);
                rv = (RecyclerView) this.findViewById(R.id.rv);
                // initRV needs rv, so it runs right after the lookup and before any adapter is
                // attached.
                initRV();
                rl_paragraph_area = (RelativeLayout) this.findViewById(R.id.rl_paragraph_area);
                paragraph_area_view = (ParagraphAreaView) this.findViewById(R.id.paragraph_area_view);
                // An empty chapter_id selects the paragraph mode; any other value selects the
                // RecyclerView mode.
                if (SPStringUtil.isEmpty(chapter_id)) {
                        rl_rv.setVisibility(GONE);
                        rl_paragraph_area.setVisibility(VISIBLE);
                }
                else {
                        rl_rv.setVisibility(VISIBLE);
                        rl_paragraph_area.setVisibility(GONE);
                }
                rl_gotop = (RelativeLayout) this.findViewById(R.id.rl_gotop);
                rl_gotop.setClickable(true);
                rl_gotop.setOnClickListener(this);
                bn_left = (Button) this.findViewById(R.id.bn_left);
                bn_left.setOnClickListener(this);
                bn_right = (Button) this.findViewById(R.id.bn_right);
                bn_right.setOnClickListener(this);
                pb_loading = (ProgressBar) this.findViewById(R.id.pb_loading);
        }
        ///////////////////////////////////////////////////////////////////////////////////////////////////init
        ///////////////////////////////////////////////////////////////////////////////////////////////////handle
        public void checkNetworkUpdate() {
                if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-1ind.zip")) {
                        downloadSubjectFile(parent_activity, "ccee-1ind.zip");
                }
                if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi.zip")) {
                        downloadSubjectFile(parent_activity, "ccee-0bavi.zip");
                }
                if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi2.zip")) {
                        downloadSubjectFile(parent_activity, "ccee-0bavi2.zip");
                }
                if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi3.zip")) {
                        downloadSubjectFile(parent_activity, "ccee-0bavi3.zip");
                }
                if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi4.zip")) {
                        downloadSubjectFile(parent_activity, "ccee-0bavi4.zip");
                }
                if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi5.zip")) {
                        downloadSubjectFile(parent_activity, "ccee-0bavi5.zip");
                }
                if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0bavi6.zip")) {
                        downloadSubjectFile(parent_activity, "ccee-0bavi6.zip");
                }
                if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0orvi.zip")) {
                        downloadSubjectFile(parent_activity, "ccee-0orvi.zip");
                }
                if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0sevi.zip")) {
                        downloadSubjectFile(parent_activity, "ccee-0sevi.zip");
                }
                if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0sevi2.zip")) {
                        downloadSubjectFile(parent_activity, "ccee-0sevi2.zip");
                }
                if (NetworkUpdateEntity.isNeedUpdateSubjectFile("ccee-0sevi3.zip")) {
                        downloadSubjectFile(parent_activity, "ccee-0sevi3.zip");
                }
        }
        /**
         * Does nothing when activity is null or the name is empty. On success, the index file
         * clears BookIndexLibrary's cache and reloads the whole view so the new index is read;
         * names containing "bavi" or "sevi" only drop their VideoEntity cache entry. Failures are
         * logged and not retried, and progress is ignored.
         */
        public void downloadSubjectFile(final Activity activity, final String fileName) {
                if (activity == null || SPStringUtil.isEmpty(fileName)) {
                        return;
                }
                NetworkUpdateEntity.downloadSubjectFile(activity, fileName, new DownLoadUtil.GetHandler() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                                // checkNull guards the equals calls; VideoEntity.clearCache still
                                // receives the captured fileName as passed in.
                                String file_name = SPStringUtil.checkNull(fileName);
                                if (file_name.equals("ccee-1ind.zip")) {
                                        BookIndexLibrary.clearCache();
                                        refreshAnywayWhenDownloadNewFile();
                                }
                                else if (file_name.contains("bavi") || file_name.contains("sevi")) {
                                        VideoEntity.clearCache(fileName);
                                }
                                LogUtil.print("ok");
                        }
                        @Override
                        public void onFailure(Exception error, int statusCode, String content) {
                                LogUtil.printError(error);
                        }
                        @Override
                        public void onFailure(Exception error) {
                                LogUtil.printError(error);
                        }
                        @Override
                        public void onPosition(int currPostion, int totalLength) {
                        }
                });
        }
        /**
         * Uses the full triggerUpdateUI rather than a redraw, because the index cache was just
         * cleared and chapter data must be read again.
         */
        private void refreshAnywayWhenDownloadNewFile() {
                triggerUpdateUI();
        }
        ///////////////////////////////////////////////////////////////////////////////////////////////////handle
        ///////////////////////////////////////////////////////////////////////////////////////////////////rv
        public void initRV() {
                // A vertical LinearLayoutManager is kept in a final local so the scroll listener
                // can ask it for the first visible position.
                final LinearLayoutManager managerll = new LinearLayoutManager(MyApplication.getContext());
                rv.setLayoutManager(managerll);
                RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                        }
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                // Example: scrolling up with item 20 first visible shows the
                                // button; at item 10, or on any downward or zero scroll (dy >= 0),
                                // it is hidden.
                                if (dy < 0) {
                                        // scrolling up: offer the go-top button once far enough down the list
                                        managerll.getChildCount();
                                        managerll.getItemCount();
                                        int firstVisibleItemPosition = managerll.findFirstVisibleItemPosition();
                                        if ((firstVisibleItemPosition >= 15)) {
                                                rl_gotop.setVisibility(VISIBLE);
                                        }
                                        else {
                                                rl_gotop.setVisibility(GONE);
                                        }
                                }
                                else {
                                        rl_gotop.setVisibility(GONE);
                                }
                        }
                };
                // setOnScrollListener keeps a single listener, so calling initRV again replaces
                // the previous one instead of adding another.
                rv.setOnScrollListener(scrollListener);
        }
        //////////////////////////////////////////////////////////////////////////////////////////////////rv
        //////////////////////////////////////////////////////////////////////////////////////////////////updatedata
        public void updateData() {
                pb_loading.setVisibility(VISIBLE);
                new Thread() {
                        public void run() {
                                try {
                                        threadUpdateData();
                                }
                                catch (Exception ex) {
                                        LogUtil.printError(ex);
                                }
                                parent_activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                                pb_loading.setVisibility(GONE);
                                                updateUIWithoutUpdateData();
                                        }
                                });
                        }
                }.start();
        }
        /**
         * Only the index-list mode loads anything; the paragraph mode uses paragraph_index_list as
         * given. analyzChapter runs first because analyzeIndexList reads chapter_bean, and since
         * analyzeIndexList resets seq_selected to -1 the check below is true on every pass, so the
         * selection is recomputed from sectionid_first or the saved setting.
         */
        public void threadUpdateData() {
                if (!SPStringUtil.isEmpty(chapter_id)) {
                        analyzChapter();
                        analyzeIndexList();
                        if (seq_selected < 0) {
                                seq_selected = analyzeSeq(sectionid_first);
                        }
                }
        }
        /**
         * Reads the chapter's outline bean for its stat text and video flag, then the chapter's
         * index bean for its caption, which becomes index_title after each "章" is replaced by "类",
         * and finally the chapter image id. Missing beans leave empty strings, not null.
         */
        public void analyzChapter() {
                chapter_stat = "";
                OutlineBean bean = BookIndexLibrary.loadBeanOfChapter("", chapter_id);
                if (bean != null) {
                        chapter_stat = SPStringUtil.checkNull(bean.getStat());
                }
                is_has_video = false;
                if (chapter_stat.contains("hasvideo") && SettingEntity.isOpenChapterVideo(SettingEntity.loadSubject())) {
                        is_has_video = true;
                }
                ////////////////////////////////////////////////////////
                chapter_bean = BookIndexLibrary.loadChapterIndexBean(chapter_id);
                if (chapter_bean != null) {
                        chapter_caption = SPStringUtil.checkNull(chapter_bean.getCaption());
                }
                else {
                        chapter_caption = "";
                }
                chapter_caption = chapter_caption.replace("章", "类");
                index_title = chapter_caption;
                chapter_imageid = BookIndexLibrary.imageIDOfChapter("", chapter_id);
                chapter_imageid = SPStringUtil.checkNull(chapter_imageid);
        }
        /**
         * Fills a new list and then replaces index_list with it, so a list already given to the
         * adapter is never changed. When chapter_bean is null the new list stays empty.
         */
        private void analyzeIndexList() {
                List<IndexBean> new_index_list = new ArrayList<IndexBean>();
                seq_selected = -1;
                // Example: if sectionid_first lies in chapter "02" while chapter_id is "03", it is
                // cleared here and analyzeSeq uses the saved section instead.
                String chapter_id_first = SPLanguageUtil.chapterOfSection(sectionid_first);
                chapter_id_first = SPStringUtil.checkNull(chapter_id_first);
                if (SPStringUtil.isEmpty(chapter_id_first) || !chapter_id_first.equals(chapter_id)) sectionid_first = "";
                if (chapter_bean != null) {
                        BookIndexLibrary.mappingOfIndexList(new_index_list, chapter_bean.getChildren());
                }
                index_list = new_index_list;
        }
        //////////////////////////////////////////////////////////////////////////////////////////////////updatedata
//////////////////////////////////////////////////////////////////////////////////////////////////updateUIWithoutUpdateData
        public String index_title = "";
        private String index_desc = "";
        /**
         * Loads the outline list once and returns early when it is unavailable. Otherwise it
         * refreshes the image id, strips "章" from the caption and builds chapter_desc from the
         * neighbor data for the key chapter_id + "0101" (for chapter "03" that is "030101"),
         * putting "*" in place of the count when none is found.
         */
        private void analyzeTitleByChapter() {
                if (chapter_caption == null) chapter_caption = "";
                if (chapter_list == null) {
                        chapter_list = BookIndexLibrary.loadChapterOutlineList();
                        if (chapter_list == null) {
                                return;
                        }
                }
                chapter_imageid = BookIndexLibrary.imageIDOfChapter("", chapter_id);
                chapter_imageid = SPStringUtil.checkNull(chapter_imageid);
                chapter_caption = chapter_caption.replace("章", "");
                NeighborBean neighbor_bean = BookNeighborEntity.LoadData("chinese-english", chapter_id + "0101");
                if (neighbor_bean != null) {
                        chapter_desc = "共" + neighbor_bean.getTotalInAll() + "个专题";
                }
                else {
                        chapter_desc = "共*个专题";
                }
                index_title = chapter_caption;
                index_desc = "口语专题列表";
        }
        /**
         * For source type "focus" it sets a dedicated title with no subtitle; any other source
         * gets a fixed title, with material_desc as subtitle when it is non-empty.
         */
        private void analyzeTitleBySearch() {
                source_type = SPStringUtil.checkNull(source_type);
                if(source_type.equals("focus")){
                        index_title = "已关注的口语专题";
                        index_desc = "";
                }
                else{
                        if (SPStringUtil.isEmpty(material_desc)) {
                                index_title = "相关口语家族";
                                index_desc = "";
                        }
                        else {
                                index_title = "相关口语家族";
                                index_desc = material_desc;
                        }
                }

        }
        private void updateTitle() {
                tv_title.setText(SPStringUtil.checkNull(index_title));
        }
        /**
         * Pushes the current list and flags into the single adapter, notifies it and scrolls to
         * the selection. Listeners are replaced on every call, and the anonymous ones read fields
         * live (seq_selected, chapter_imageid, chapter_image_res_id), so later changes to those
         * fields appear on the adapter's next bind.
         */
        private void updateAdapter() {
                if (rvAdapter == null) {
                        rvAdapter = new BookIndexListAdapter(parent_activity);
                }
                rv.setAdapter(rvAdapter);
                rvAdapter.section_map = section_map;
                rvAdapter.paramInit(index_list);
                rvAdapter.is_2layer = is_2layer;
                rvAdapter.is_has_video = is_has_video;
                rvAdapter.notifyDataSetChanged();
                rvAdapter.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                        @Override
                        public void onClickItem(String act, String p1Str, int p1Int) {
                                clickItemByAdapter(act, p1Str, p1Int);
                        }
                });
                rvAdapter.setOnAdapterListener(new BookIndexListAdapter.onAdapterListener() {
                        @Override
                        public int getChapterImageRes(String chapter_id) {
                                return chapter_image_res_id;
                        }
                        @Override
                        public String getChapterImageID() {
                                return chapter_imageid;
                        }
                        @Override
                        public boolean isSelectedItem(String section_id_param, int seq_param) {
                                // Selection is matched by position only; the section id argument
                                // is not compared.
                                if (seq_param == seq_selected) return true;
                                return false;
                        }
                        @Override
                        public void onClickItem(String section_id_param, int seq_param) {
                                clickItem(section_id_param, seq_param);
                        }
                        @Override
                        public void onLongClickItem(String section_id_param, int seq_param) {
                        }
                        @Override
                        public boolean onIsTextMode() {
                                // Always reports text mode, so the adapter never gets another mode
                                // from this view, and switch-mode clicks are ignored below.
                                return true;
                        }

                        @Override
                        public void onClickSwitchModeIcon() {

                        }

                        @Override
                        public void onClickWebVideoMask() {
                                clickChapterVideoWeb();
                        }
                });
                // A scroll failure is logged so it cannot abort the redraw that just finished.
                try {
                        scrollToPosition();
                }
                catch (Exception e) {
                        LogUtil.printError(e);
                }
        }
        /**
         * Scrolls so that up to five rows above the selection stay in view: seq_selected 12
         * scrolls to 7, while 5 or less, including -1 for no selection, scrolls to 0.
         */
        private void scrollToPosition() {
                int seq_param = seq_selected;
                if (seq_param > 5) seq_param = seq_param - 5;
                else seq_param = 0;
                rv.scrollToPosition(seq_param);
        }
        /**
         * Reads the saved last-viewed value for this chapter's name under the current subject,
         * takes its second "#@"-separated part as the section key and maps that back to a section
         * id. Returns "" when the chapter has no name or nothing was saved.
         */
        private String analyzeSectionIDFirstInSetting() {
                String chapter_name = BookIndexLibrary.analyzeChapterName(chapter_id);
                if (SPStringUtil.isEmpty(chapter_name)) {
                        return "";
                }
                String section_id_in_setting_book_chapter_last_view_section = "";
                String value_in_setting_book_chapter_last_view_section = SettingEntity.loadBookChapterLastViewSection
                        (SettingEntity.loadSubject(), chapter_name);
                value_in_setting_book_chapter_last_view_section = SPStringUtil.checkNull(value_in_setting_book_chapter_last_view_section);
                if (!SPStringUtil.isEmpty(value_in_setting_book_chapter_last_view_section)) {
                        SPStringUtil.analyzeFirstStringPart(value_in_setting_book_chapter_last_view_section, "#@");
                        String sectionkey = SPStringUtil.analyzeSecondStringPartWithNull(value_in_setting_book_chapter_last_view_section, "#@");
                        section_id_in_setting_book_chapter_last_view_section = BookIndexLibrary.sectionIDFromKeyToSection(SettingEntity.loadSubject(), sectionkey);
                }
                return section_id_in_setting_book_chapter_last_view_section;
        }
        /**
         * Position of the highlighted row in index_list; -1 means none, and threadUpdateData only
         * recomputes it while it is negative.
         */
        private int seq_selected = -1;
        /**
         * Section id of the highlighted row; checkSetting compares it with the saved setting to
         * detect a change.
         */
        private String sectionid_selected = "";
        /**
         * Returns -1 when the list is empty, the chapter has no name, or no id is given or saved.
         * Otherwise it returns the index of the first item whose id equals it and records that id;
         * with ids A, B, C and "B" the result is 1. An id not in the list returns 0 with
         * sectionid_selected left empty, so the first row gets the highlight.
         */
        private int analyzeSeq(String sectionid) {
                int seq = 0;
                sectionid_selected = "";
                if (index_list == null || index_list.size() == 0) return -1;
                if (SPStringUtil.isEmpty(BookIndexLibrary.analyzeChapterName(chapter_id))) {
                        return -1;
                }
                if (SPStringUtil.isEmpty(sectionid)) {
                        sectionid = analyzeSectionIDFirstInSetting();
                }
                if (SPStringUtil.isEmpty(sectionid)) {
                        return -1;
                }
                for (int i = 0; i < index_list.size(); i++) {
                        IndexBean res_entity = index_list.get(i);
                        if (res_entity == null) continue;
                        String sectionid_item = SPStringUtil.checkNull(res_entity.id);
                        if (sectionid_item.equals(sectionid)) {
                                sectionid_selected = sectionid_item;
                                return i;
                        }
                }
                return seq;
        }
        //////////////////////////////////////////////////////////////////////////////////////////////////updateUIWithoutUpdateData
        //////////////////////////////////////////////////////////////////////////////////////////////////process
        public void clickItemByAdapter(String act, String sectionid, int seq_param) {
                act = SPStringUtil.checkNull(act);
                if (!SPStringUtil.isEmpty(act) && act.equals("event-video")) {
                        clickChapterVideo();
                }
        }
        /**
         * Opens the video screen only when analyzChapter found a video for this chapter; otherwise
         * it shows a toast and returns.
         */
        public void clickChapterVideo() {
                if (!is_has_video) {
                        ToastUtil.show("未找到相关的视频");
                        return;
                }
                String chapter_name = BookIndexLibrary.analyzeChapterName(chapter_id);
                SPViewUtil.openChapterVideoActivity(parent_activity, chapter_name, chapter_caption);
        }
        /**
         * Records the selection, then hands the section to the host listener or, without one,
         * opens the section screen directly. In both cases it saves the section key as this
         * chapter's last viewed section, saves the chapter as the last chapter and marks the
         * section done. An empty id shows a toast and changes nothing.
         */
        public void clickItem(String section_id_selected, int seq_param) {
                if (SPStringUtil.isEmpty(section_id_selected)) {
                        ToastUtil.show("未打开成功");
                        return;
                }
                seq_selected = seq_param;
                sectionid_selected = section_id_selected;
                if (listener != null) {
                        listener.onClickSection(section_id_selected);
                }
                else {
                        SPViewUtil.openSectionHomeActivityByAll(parent_activity, "", section_id_selected, "", "", -1, -1
                                , true, false, "chapter");
                }
                /////////////////setting
                String chapter_name = BookIndexLibrary.analyzeChapterName(chapter_id);
                String key = BookIndexLibrary.keyFromSectionID(SettingEntity.loadSubject(),section_id_selected);
                SettingEntity.saveBookChapterLastViewSection(SettingEntity.loadSubject(), chapter_name, key);
                SettingEntity.saveLastChapterInSetting(SettingEntity.loadSubject(), chapter_name);
                markSectionDone(key);
        }

        /**
         * Checks isDone first so a section already marked done is not marked again.
         */
        private void markSectionDone(String secitonId_key){
                if (!SectionCardView.isDone("section", secitonId_key)) {
                        SectionCardView.markDone("section", secitonId_key);
                }
        }
        /**
         * Opens the section screen directly, ignoring the host listener; it neither saves settings
         * nor marks the section done, and it rejects only a null id.
         */
        public void clickItemOK(String section_id_selected, int seq_param) {
                if (section_id_selected == null) {
                        ToastUtil.show("未打开成功");
                        return;
                }
                seq_selected = seq_param;
                sectionid_selected = section_id_selected;
                SPViewUtil.openSectionHomeActivity(parent_activity, "", section_id_selected, "","","");
        }

        /**
         * Stores the given section as the last viewed one of its chapter.
         * @param key_section a section id of six characters
         */
        public static void saveSetting(String key_section) {
                if (SPStringUtil.isEmpty(key_section)) return;
                if (key_section.length() != 6) return;
                String chapter_of_section = SPLanguageUtil.chapterOfSection(key_section);
                String chapter_name = BookIndexLibrary.analyzeChapterName(chapter_of_section);
                chapter_name = SPStringUtil.checkNull(chapter_name);
                if (SPStringUtil.isEmpty(chapter_name)) return;
                key_section = BookIndexLibrary.keyFromSectionID("chinese-english", key_section);
                SettingEntity.saveSettingItem("chinese-english", "ui",
                        "last-chapter-section-" + chapter_of_section, key_section);
                SettingEntity.saveSettingItem("chinese-english", "ui",
                        "last-book-section", key_section);
                SettingEntity.saveLastChapterInSetting(SettingEntity.loadSubject(), chapter_name);
        }
        //////////////////////////////////////////////////////////////////////////////////////////////////process
        private void clickChapterVideoWeb(){
                List<OutlineBean> profile_list = MaterialEntity.loadMaterialProfileList(subject_selected
                        , "chapterhot", "all");
                if (profile_list == null || profile_list.size() == 0) {
                        ToastUtil.show("未打开成功");
                        return;
                }

                int seq = MaterialEntity.analyzeSeqByPrior(profile_list, subject_selected,"chapterhot", "all");
                SPViewUtil.openWebVideoActivityWithTxt(parent_activity, profile_list,
                        seq, "chinese-english", "chapterhot", "all");

        }

        ////////////////////////////////////////////////////////////////////////////////////////////////ui
        private void updateChaterImageArea() {
                configImageViewByChapter(iv_image);
                int width = SPViewUtil.getScreenWidth(parent_activity);
                // In two-layer mode the vertical chapter nav takes part of the screen width, so
                // its dimension is subtracted before the height is derived from what remains.
                if (is_2layer) width = width - (int) MyUtil.getResuolt().getDimension(R.dimen.dpWidthOfChapterNavVerti);
                LayoutParams layoutParams = (LayoutParams) rl_image.getLayoutParams();
                layoutParams.width = width;
                // Multiplying before dividing keeps the 55% ratio: a width of 1080 gives 594.
                int height = width * 55 / 100;
                layoutParams.height = height;
                rl_image.setLayoutParams(layoutParams);
                if (rl_action != null) {
                        if (is_has_video) {
                                rl_action.setVisibility(VISIBLE);
                        }
                        else {
                                rl_action.setVisibility(GONE);
                        }
                }
        }
        /**
         * A null view is skipped; image_default is passed as the default resource along with the
         * chapter image id.
         */
        private void configImageViewByChapter(ImageView iv) {
                if (iv == null) return;
                int R_mipmap_default = R.mipmap.image_default;
                SPViewUtil.loadImageBackgroundWithGIF(iv, SPStringUtil.checkNull(chapter_imageid), R_mipmap_default);
        }
        /**
         * Shows only the second and fourth slots (pattern false, true, false, true, false), which
         * carry the previous- and next-chapter actions; the other slot callbacks are empty. The
         * listener, is_prev_and_next, transparency and source type are set before updateUI, and
         * labels, icons and hint after it.
         */
        public void updateToolAreaView() {
                tool_area_view.settingOfVisibility(false, true, false, true, false);
                rl_tool_area.setVisibility(VISIBLE);
                tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
                        @Override
                        public void clickFirst() {

                        }
                        @Override
                        public void clickSecond() {
                                prevHandle();
                        }
                        @Override
                        public void clickThird() {
                        }
                        @Override
                        public void clickForth() {
                                nextHandle();
                        }
                        @Override
                        public void clickFifth() {

                        }
                });
                tool_area_view.is_prev_and_next = true;
                tool_area_view.is_bk_transparent = true;
                tool_area_view.settingOfSourceType("index-list");
                tool_area_view.updateUI(parent_activity);
                tool_area_view.settingOfText("", "上一类", "", "下一类", "");
                tool_area_view.settingOfConfigIcon(false);
                tool_area_view.settingOfStopPlayIcon(false);
                tool_area_view.settingOfHintText("");
        }
        /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        private void prevHandle() {
                chapter_id = SPStringUtil.checkNull(chapter_id);
                if (chapter_id.equals("01")) {
                        ToastUtil.show("\n已经是第一个了\n");
                        return;
                }
                String chapter_id_param = BookIndexLibrary.prevChapter(chapter_id);
                if (SPStringUtil.isEmpty(chapter_id_param)) {
                        ToastUtil.show("\n切换未成功\n  ");
                        return;
                }
                switchHandle(chapter_id_param);
        }
        /**
         * A next chapter of "01" is read as having gone past the last chapter, and an empty result
         * as a failed switch; both show a toast and keep the current chapter.
         */
        private void nextHandle() {
                String chapter_id_param = BookIndexLibrary.nextChapter(chapter_id);
                chapter_id_param = SPStringUtil.checkNull(chapter_id_param);
                if (chapter_id_param.equals("01")) {
                        ToastUtil.show("\n已经是最后一个了\n");
                        return;
                }
                if (SPStringUtil.isEmpty(chapter_id_param)) {
                        ToastUtil.show("\n切换未成功\n  ");
                        return;
                }
                switchHandle(chapter_id_param);
        }
        /**
         * Replaces chapter_id and runs the full asynchronous refresh. sectionid_first is kept, but
         * analyzeIndexList clears it when it belongs to another chapter, so the new chapter's
         * saved section gets selected.
         */
        private void switchHandle(String chapter_id_param) {
                if (SPStringUtil.isEmpty(chapter_id_param)) {
                        ToastUtil.show("\n切换未成功\n");
                        return;
                }
                chapter_id = chapter_id_param;
                triggerUpdateUI();
        }

        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        public void goTop() {
                SPViewUtil.scrollToTop(rv);
        }
        public void clickMoveToTop() {
                SPViewUtil.scrollToTop(rv);
        }
        /**
         * The background and bottom areas both pass back navigation to the host listener; without
         * one the tap does nothing.
         */
        public void clickBK() {
                if (listener != null) {
                        listener.onClickBack();
                }
        }
        public void clickBottom() {
                if (listener != null) {
                        listener.onClickBack();
                }
        }
        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        private void updateParagraphAreaView() {
                rl_paragraph_area.setVisibility(VISIBLE);
                paragraph_area_view.parent_activity = parent_activity;
                paragraph_area_view.is_show_audio = false;
                paragraph_area_view.is_snapshot = false;
                paragraph_area_view.source_type = "";
                paragraph_area_view.setOnSectionListener(new ParagraphAreaAdapter.onAdapterSectionListener() {
                        @Override
                        public void onClickSection(int seq, String sectionid) {
                                clickSection(seq, sectionid);
                        }
                        @Override
                        public void onClickSectionFormLeaf(int seq_param, String sectionid_param) {

                        }
                        @Override
                        public void onBookRangeSettingChange(String act) {

                        }
                        @Override
                        public void onClickShowOrHideAll(int seq_param) {

                        }
                        @Override
                        public void onClickExamSetting() {

                        }
                });
                paragraph_area_view.setOnItemListener(new ParagraphAreaView.onItemListener() {
                        @Override
                        public void onClickItem(String act, String p2Str, int p3Int) {
                                if (listener != null) {
                                        listener.onClickBack();
                                }
                        }
                        @Override
                        public void onReserveByItemListener(int position) {

                        }
                });
                paragraph_area_view.updateUI(paragraph_index_list);
        }
        /**
         * Forwards only to the paragraph area; the index list is refreshed through updateAdapter
         * or refreshWhenChapterSelectedChange.
         */
        public void onNotifyDataSetChanged() {
                paragraph_area_view.onNotifyDataSetChanged();
        }
        /**
         * Reorders the arguments to match clickItem(sectionid, seq), then marks the section done
         * by its key.
         */
        private void clickSection(int seq, String sectionid) {
                clickItem(sectionid, seq);
                markSectionDone(BookIndexLibrary.keyFromSectionID(SettingEntity.loadSubject(),sectionid));
        }
        /**
         * viewListener takes precedence with an "event-page-back" action; listener is used only
         * when no viewListener is set.
         */
        private void clickBack() {
                if (viewListener != null) {
                        viewListener.onClickItem("event-page-back", "", 0);
                }
                else if (listener != null) {
                        listener.onClickBack();
                }
        }

        ////////////////////////////
        /////////////////////////////////////////////////////////////////////////public
        public void checkSetting() {
                String chapter_name = SPStringUtil.checkNull(SettingEntity.loadLastChapterInSetting(SettingEntity.loadSubject()));
                String chapter_name_lesson = SPStringUtil.checkNull(BookIndexLibrary.analyzeChapterName(chapter_id));
                if (!chapter_name.equals(chapter_name_lesson)) {
                        refreshWhenChapterSelectedChange();
                        return;
                }
                ////////
                String key = SPStringUtil.checkNull(SettingEntity.loadBookChapterLastViewSection(SettingEntity.loadSubject(), chapter_name_lesson));
                String section_id = BookIndexLibrary.sectionIDFromKeyToSection(SettingEntity.loadSubject(), key);
                section_id = SPStringUtil.checkNull(section_id);
                String temp_sectionid_selected = section_id;
                if (!temp_sectionid_selected.equals(sectionid_selected)) {
                        refreshWhenChapterSelectedChange();
                        return;
                }
        }
        /**
         * An empty argument makes analyzeSeq read the saved section, and the rows are then redrawn
         * and scrolled. This runs on the caller's thread and does not reload index_list.
         */
        public void refreshWhenChapterSelectedChange() {
                seq_selected = analyzeSeq("");
                if (rvAdapter != null) {
                        rvAdapter.notifyDataSetChanged();
                }
                scrollToPosition();
        }
        /////////////////////////////////////////////////////////////////////////////on interface
        @Override
        public void onClick(View v) {
                try {
                        switch (v.getId()) {
                                case R.id.rl_image:
                                        clickChapterVideo();
                                        break;
                                case R.id.rl_more:
                                        clickMore();
                                        break;
                                case R.id.rl_back:
                                        clickBack();
                                        break;
                                case R.id.rl_bottom:
                                        clickBottom();
                                        break;
                                case R.id.rl_gotop:
                                        clickMoveToTop();
                                        break;
                                case R.id.rl_bk:
                                        clickBK();
                                        break;
                                case R.id.bn_right:
                                        nextHandle();
                                        break;
                                case R.id.bn_left:
                                        prevHandle();
                                        break;
                                default:
                                        break;
                        }
                }
                catch (Exception ex) {
                        LogUtil.printError(ex);
                }
        }
        private void clickMore() {
        }
        private void moveToHandle(String scrolltype) {
        }
        ////////////////////////////////////////////////////////////////////////////////public
        public void stopAudio() {

        }
        /**
         * Stops playback from both audio and the adapter's web view; stopWebView does nothing
         * before any adapter exists.
         */
        public void stopAll() {
                stopAudio();
                stopWebView();
        }
        public void stopWebView() {
                if(rvAdapter!=null){
                        rvAdapter.stopWebView();
                }
        }
        /**
         * Resets teacher-all mode, as triggerUpdateUI does at the start of each refresh.
         */
        public void onPause() {
                SettingEntity.settingOfIsTeacherAllMode(false);
        }
        /**
         * Reapplies any chapter or section choice saved while this view was not in front.
         */
        public void onResume() {
                checkSetting();
        }
        public void onDestroy() {
                stopWebView();
        }
        public void setOnMyViewListener(SPListenerHolder.onViewListener l) {
                this.viewListener = l;
        }
        /**
         * When set, section taps go to it instead of opening the section screen directly, and back
         * actions call its onClickBack when no viewListener is set.
         */
        public void setOnMyListener(onMyListener l) {
                this.listener = l;
        }
        /**
         * Subject used to load profiles in clickChapterVideoWeb; it defaults to "chinese-english",
         * the same subject written directly in saveSetting and analyzeTitleByChapter.
         */
        public String subject_selected = "chinese-english";
        /**
         * Host callbacks: onClickSection receives the tapped section id in place of the default
         * navigation, and onClickBack handles the back, background, bottom and paragraph item
         * taps.
         */
        public interface onMyListener {
                public void onClickBack();
                public void onClickSection(String sectionid);
        }

}
