/*
 * Shows a scrollable index of OutlineBean rows in a RecyclerView, with an optional vertical
 * navigation column of chapters and a header image for the current chapter. The host sets the
 * public fields (index_list, content_seq_selected, source_type, the is_need_* switches) and then
 * calls updateUI, which inflates the layout once, works out the selected row and nav entry, and
 * then fills the nav view, the image and the adapter. Chapter navigation is used only for two
 * source types, and in that mode each non-leaf row of index_list becomes one nav entry. Clicks go
 * back out through two listeners: onMyListener for selection, statistics and hiding, and
 * SPListenerHolder.onViewListener for edit, delete, back and more events.
 */
package com.zalrezo.langpool.ui.language.tool;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.book.BookIndexPager;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ContentIndexView extends RelativeLayout implements View.OnClickListener {

    public RecyclerView rv;
    private ContentIndexAdapter rvAdapter;
    /**
     * Rows shown by the list and scanned to build the nav entries; the adapter gets this same
     * reference.
     */
    public List<OutlineBean>  index_list;
    /**
     * Seq value of the selected leaf row, compared with each leaf's getSeq(); it is not a list
     * index.
     */
    public int                content_seq_selected;
    public Activity           parent_activity;

    //-- ui
    private ProgressBar       pb_loading;

    //-- nav
    public String             title_string = "";
    /**
     * Like the other layout switches read in initUI, this only takes effect if it is set before
     * the first initUI call, because initUI returns early afterwards.
     */
    public boolean            is_need_title = false;
    /**
     * Group of the current chapter, which decides the header image. Empty means no chapter, and
     * then the subject's fallback image is used.
     */
    private String            chapter_id = "";
    public boolean            is_need_chapter_image = false;
    /**
     * When true, the header image is narrowed by the width of the vertical nav column.
     */
    public boolean            is_2layer = true;
    /**
     * Index into index_list of the selected leaf row, or -1 when no leaf matched
     * content_seq_selected.
     */
    private int               seq_selected = -1;
    /**
     * Index into nav_list of the chapter that contains seq_selected. It keeps its old value when
     * no entry matches.
     */
    private int               nav_seq_selected = -1;
    private RelativeLayout    rl_navigation_side;
    private RelativeLayout    rl_gap_top;
    private RelativeLayout    rl_title;
    private RelativeLayout    rl_back;
    private RelativeLayout    rl_more;
    private RelativeLayout    rl_gotop;
    private TextView          tv_title;
    private TextView          tv_seq;
    RelativeLayout            rl_image;
    ImageView                 iv_image;
    RelativeLayout            rl_action;
    ImageView                 iv_action;
    private RelativeLayout    rl_index_nav_area;
    private SPIndexNavVertiView index_nav_view;
    private List<OutlineBean> nav_list;
    /**
     * Rows per nav step in number mode: clickNavItemByNumber scrolls to nav_gap times the nav
     * index.
     */
    private int               nav_gap = 0;
    private LinearLayoutManager rv_manager_ll;
    private RelativeLayout      rl_left_side;
    private RelativeLayout      rl_right_side;

    //-- switch of nav
    public boolean            is_need_longclick = false;
    public boolean            is_need_time = false;

    public boolean            is_need_gap_top = true;
    public boolean            is_need_gap_bottom = false;
    public boolean            is_need_gap_margin = true;
    public boolean            is_need_headimage = false;
    public boolean            is_need_lefticon = true;
    public boolean            is_need_rightbutton = false;
    public boolean            is_need_webindex = false;
    public boolean            is_need_more = false;
    public boolean            is_need_instruction = false;
    //-- content type
    public String             source_type = "";
    public boolean            is_show_nav = false;
    private boolean           is_chapter_nav = false;
    public String             exam_subject = "";
    public String             done_module = "";
    public boolean            is_collect_link = false;
    public boolean            is_edit_mode = false;

    private SPListenerHolder.onViewListener viewListener;
    private onMyListener listener;

    /**
     * The host's callbacks. onClickItem receives the row index, the row's content seq and its id,
     * in that order.
     */
    public interface onMyListener {
        void onClickItem(int position, int relative_seq, String text);
        String onLoadItemStat(int position, String text);
        void onClickSetting();
        void onClickHide();
    }

    /**
     * Steps run in this order because the nav view and the image both read chapter_id and
     * nav_list, which updateData sets. An exception stops the remaining steps, and it is only
     * logged.
     */
    public void updateUI() {
        try {

            // Inflation happens only once, so calling updateUI again only refreshes data and
            // views.
            if (rv == null) initUI();

            updateData();

            //-- nav
            if (is_show_nav) {
                index_nav_view.setVisibility(VISIBLE);
                updateIndexNavArea();
            } else {
                index_nav_view.setVisibility(GONE);
            }

            if (is_need_chapter_image) updateChaterImageArea();

            updateAdapter();
            updateTitle();

        } catch (Exception ex) {
            LogUtil.printError(ex);
        }

    }

    public ContentIndexView(Context context) {
        super(context);
    }

    public ContentIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentIndexView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initUI() {
        //-- has been init
        if (rv != null) return;

        // Inflates with the application context and attaches the layout to this view.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.content_index_view, this);

        rv = (RecyclerView) findViewById(R.id.rv);
        rv_manager_ll = new LinearLayoutManager(MyApplication.getContext());
        // A final copy, so the anonymous scroll listener can use the layout manager.
        final LinearLayoutManager managerFinal = rv_manager_ll;
        rv.setLayoutManager(rv_manager_ll);

        // rl_gap_top and rl_gotop are used without a null check, so the layout must contain them.
        // The other optional parts are checked for null.
        rl_gap_top = (RelativeLayout) findViewById(R.id.rl_gap_top);
        if (is_need_gap_top) rl_gap_top.setVisibility(VISIBLE);
        else                 rl_gap_top.setVisibility(GONE);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        if (rl_title != null) {
            if (is_need_title)   rl_title.setVisibility(VISIBLE);
            else                 rl_title.setVisibility(GONE);
        }
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_seq = (TextView) findViewById(R.id.tv_seq);

        if (rl_back != null) rl_back.setOnClickListener(this);

        if (rl_more != null) {
            if (is_need_more) rl_more.setVisibility(VISIBLE);
            else              rl_more.setVisibility(GONE);
            // The click listener is set even when the button is hidden, so setting it visible
            // later needs no other wiring.
            rl_more.setOnClickListener(this);
        }

        rl_image = (RelativeLayout) findViewById(R.id.rl_image);
        iv_image = (ImageView) findViewById(R.id.iv_image);

        rl_action = (RelativeLayout) findViewById(R.id.rl_action);
        iv_action = (ImageView) findViewById(R.id.iv_action);

        if (rl_image != null) {
            if (is_need_chapter_image)   rl_image.setVisibility(VISIBLE);
            else                         rl_image.setVisibility(GONE);
        }
        rl_gotop = (RelativeLayout) findViewById(R.id.rl_gotop);
        rl_gotop.setClickable(true);
        rl_gotop.setOnClickListener(this);

        rl_index_nav_area = (RelativeLayout) findViewById(R.id.rl_index_nav_area);
        index_nav_view = (SPIndexNavVertiView) findViewById(R.id.index_nav_view);

        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

        RecyclerView.OnScrollListener adapter_listener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (managerFinal == null) return;

                // While scrolling up, the go-top button appears once the first visible row is at
                // index 15 or more. For example, row 20 shows it and row 10 hides it. Any scroll
                // with dy of 0 or more hides it.
                if (dy < 0) {
                    //-- show go top
                    int count_child_view = managerFinal.getChildCount();
                    int max_count = managerFinal.getItemCount();
                    int first_visible_item = managerFinal.findFirstVisibleItemPosition();
                    if (first_visible_item >= 15) rl_gotop.setVisibility(VISIBLE);
                    else                          rl_gotop.setVisibility(GONE);
                } else {
                    rl_gotop.setVisibility(GONE);
                }

            }
        };
        // The older single-listener setter: it replaces any scroll listener set before.
        rv.setOnScrollListener(adapter_listener);
    }

    /** update data
     */
    public void updateData() {
        // Order matters: the chapter mode gates building nav_list, and nav_list plus seq_selected
        // feed analyzeSelectedItemNav.
        is_chapter_nav = isChapterMode();
        analyzeSeqAndNavList();
        analyzeSelectedItemNav();

        // chapter_id comes from the selected nav entry when the nav column is shown, and from the
        // selected row otherwise. If the index is invalid, the previous chapter_id stays.
        if (is_chapter_nav) {
            if (is_show_nav) {
                if (MyUtil.isValidListAndSeqByOutline(nav_list, nav_seq_selected)) {
                    OutlineBean bean = nav_list.get(nav_seq_selected);
                    if (bean != null) {
                        chapter_id = SPStringUtil.checkNull(bean.getGroup());
                    }
                }
            } else {
                if (MyUtil.isValidListAndSeqByOutline(index_list, seq_selected)) {
                    OutlineBean bean = index_list.get(seq_selected);
                    if (bean != null) {
                        chapter_id = SPStringUtil.checkNull(bean.getGroup());
                    }
                }
            }
        }
    }

    private boolean isChapterMode() {
        // Replaces source_type with SPStringUtil.checkNull's result before comparing, so the field
        // itself holds the normalized value afterwards.
        source_type = SPStringUtil.checkNull(source_type);

        if (      source_type.equals("wordgroup-story")) {
            return true;
        } else if (source_type.equals("oralsentence")) {
            return true;
        }

        return false;
    }

    /** analyze seq and nav list
     */
    private void analyzeSeqAndNavList() {
        // Outside chapter mode nav_list is not touched here and seq_selected is not recomputed, so
        // both keep whatever values they had.
        if (is_chapter_nav) {

            //-- first layer
            List<OutlineBean> nav_list = analyzeSeqAndNavListByChapter();

            // The list is built and seq_selected is set even when the nav is hidden; only the
            // stored nav_list depends on is_show_nav.
            if (is_show_nav) this.nav_list = nav_list;
            else             this.nav_list = null;
        }
    }

    /** analyzeSeqAndNavList
     */
    private List<OutlineBean> analyzeSeqAndNavListByChapter() {
        // A null index_list leaves seq_selected unchanged and gives a null nav list, which later
        // hides the nav view.
        if (index_list == null) return null;

        List<OutlineBean> nav_list = new ArrayList<OutlineBean>();
        // Reset first, so -1 remains when no leaf matches.
        seq_selected = -1;

        int size_i = index_list.size();
        // Single pass over the rows. For rows [group A, leaf, leaf, group B, leaf], the nav
        // entries get seqs 0 and 3, the indexes of their group rows.
        for (int i = 0; i < size_i; i++) {
            OutlineBean bean = index_list.get(i);
            if (bean == null) continue;

            OutlineBean new_bean = new OutlineBean();
            String type = SPStringUtil.checkNull(bean.getType());
            int seq = SPStringUtil.toInteger(SPStringUtil.checkNull(bean.getSeq()));

            if (type.equals("leaf")) {
                // Every matching leaf overwrites seq_selected, so if several leaves share the seq,
                // the last one wins.
                if (seq == content_seq_selected) seq_selected = i;
            } else {
                String group = SPStringUtil.checkNull(bean.getGroup());

                String title = "";
                String caption = "";
                // The group "overall" gets a fixed caption. Every other group gets its caption
                // from BookIndexLibrary, and then both are adjusted for the nav.
                if (group.equals("overall")) {
                    caption = "综合";
                } else {
                    caption = BookIndexLibrary.analyzeChapterCaption("", group);
                }
                caption = BookIndexPager.adjustChapterCaptionByNav(caption);
                // The nav text is the part of the caption that analyzeSecondStringPart takes with
                // a space separator.
                title = SPStringUtil.analyzeSecondStringPart(caption, " ");
                new_bean.setText(title);

                // The seq is stored as the row index in index_list, which analyzeSelectedItemNav
                // and clickNavItemByChapter read back.
                new_bean.setSeq(i + "");
                new_bean.setGroup(group);
                nav_list.add(new_bean);
            }

        }

        return nav_list;
    }

    /** update title
     */
    private void updateTitle() {
        // A null title_string is shown through checkNull.
        tv_title.setText(SPStringUtil.checkNull(title_string));
    }

    /** update image area
     */
    private void updateChaterImageArea() {
        // rl_image is dereferenced below without a check, so this method needs the layout to have
        // that area.
        configImageViewByChapter(iv_image);

        int screen_width = SPViewUtil.getScreenWidth(parent_activity);
        // Example: a 1080-pixel screen minus the nav column's dimension gives the image width in
        // two-layer mode.
        if (is_2layer) screen_width -= (int) MyUtil.getResuolt().getDimension(R.dimen.dpWidthOfChapterNavVerti);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_image.getLayoutParams();
        lp.width = screen_width;
        // The height is 55% of the width, e.g. width 1080 gives 594.
        lp.height = screen_width * 55 / 100;
        rl_image.setLayoutParams(lp);
    }

    /** configImageViewByChapter
     *
     */
    private void configImageViewByChapter(ImageView imageview) {
        if (imageview == null) return ;
            String image_id = "";
            // Image lookup order: with no chapter, the subject's stored image for "nothing", then
            // the fixed chapter literal's image. With a chapter, that chapter's image. If the
            // result is still empty, the bundled default image.
            if (SPStringUtil.isEmpty(chapter_id)) {
                image_id = SettingEntity.loadImageOfChapterImageNothing(SettingEntity.loadSubject());
                if (SPStringUtil.isEmpty(image_id)) {
                    image_id = SPStringUtil.checkNull(BookIndexLibrary.imageIDOfChapter("", "37"));
                }
            } else {
                image_id = SPStringUtil.checkNull(BookIndexLibrary.imageIDOfChapter("", chapter_id));
            }

            if (SPStringUtil.isEmpty(image_id)) {
                ImageLoaderUtil.loadImageBackground(R.mipmap.image_default, imageview);
            } else {
                ImageLoaderUtil.loadImageBackground(image_id, imageview);
            }
    }

    /** updateIndexNavArea
     *
     */
    private void updateIndexNavArea() {
        // The listener and the data are pushed again on each call, so the nav view always sees the
        // current nav_list reference and selection.
        if (index_nav_view == null) return;

        // In number mode nav_list is never filled here, so unless it was set before, the nav
        // column is hidden this way.
        if (nav_list == null || index_list == null) {
            index_nav_view.setVisibility(GONE);
            return ;
        }

        index_nav_view.parent_activity = parent_activity;
        index_nav_view.is_chapter_mode = is_chapter_nav;
        index_nav_view.is_need_instruction = is_need_instruction;
        index_nav_view.setOnMyListener(new SPIndexNavVertiView.onMyListener() {
            @Override
            public void onClickNavItem(int nav_seq) {
                //-- check nav seq
                if (!MyUtil.isValidListAndSeqByOutline(nav_list, nav_seq)) {
                    // An invalid nav index shows a fixed toast and does nothing else.
                    ToastUtil.show("操作未成功");
                    return;
                }

                if (is_chapter_nav) {
                    clickNavItemByChapter(nav_seq);
                } else {
                    clickNavItemByNumber(nav_seq);
                }
            }
        });
        index_nav_view.outline_list = nav_list;

        index_nav_view.seq_selected = nav_seq_selected;
        index_nav_view.updateUI();
    }

    /** analyzeSelectedItemNav
     */
    private int analyzeSelectedItemNav() {
        // The return value is not used by updateData; the result is stored in nav_seq_selected.
        // Both an invalid selected row and an empty nav list give 0 with no change.
        if (!MyUtil.isValidListAndSeqByOutline(index_list, seq_selected)) return 0;
        if (nav_list == null || nav_list.size() == 0) return 0;

        for (int i = 0; i < nav_list.size(); i++) {
            OutlineBean bean = nav_list.get(i);
            if (bean == null) continue;

            OutlineBean bean_next = null;
            if (i + 1 < nav_list.size()) {
                bean_next = nav_list.get(i + 1);
            }

            int seq1 = SPStringUtil.toInteger(SPStringUtil.checkNull(bean.getSeq()));
            if (bean_next == null) {
                // Each nav entry's seq is the index of its group row in index_list, and the lower
                // bound is reduced by one before comparing. With nav seqs 3 and 10, seq_selected
                // 2 to 9 picks that entry. The last entry takes any seq_selected at or above its
                // seq minus one. On no match, 0 is returned and nav_seq_selected keeps its
                // previous value.
                if (seq_selected >= --seq1) {
                    nav_seq_selected = i;
                    return nav_seq_selected;
                }
                return 0;
            }

            int seq2 = SPStringUtil.toInteger(SPStringUtil.checkNull(bean_next.getSeq()));
            if (seq_selected >= --seq1 && seq_selected < seq2) {
                nav_seq_selected = i;
                return nav_seq_selected;
            }
        }

        return 0;
    }

    //==========================================
    /** clickNavItemByNumber
     *
     */
    public void clickNavItemByNumber(int nav_seq) {
        // In number mode the target row is nav_gap times nav_seq, for example nav_gap 20 and
        // nav_seq 3 give row 60.
        if (!MyUtil.isValidListAndSeqByOutline(nav_list, nav_seq)) return ;
        //-- scroll to the nav position
        if (rv != null) rv.scrollToPosition(nav_gap * nav_seq);
    }

    /** clickNavItemByChapter
     *
     */
    public void clickNavItemByChapter(int nav_seq) {
        //-- check nav seq
        if (!MyUtil.isValidListAndSeqByOutline(nav_list, nav_seq)) return ;

        OutlineBean bean = nav_list.get(nav_seq);
        if (bean == null) return;
        String chapter_id = SPStringUtil.checkNull(bean.getGroup());
        // Plus one skips the chapter's group row and targets its first entry.
        int seq = SPStringUtil.toInteger(SPStringUtil.checkNull(bean.getSeq())) + 1;

        // Set before the image refresh so the new chapter's image loads.
        this.chapter_id = chapter_id;

        updateChaterImageArea();

        //-- scroll to the chapter
        if (rv != null && rv_manager_ll != null) {
            int first_pos = rv_manager_ll.findFirstVisibleItemPosition();
            int last_pos = rv_manager_ll.findLastVisibleItemPosition();
            int last_fact_pos = rv_manager_ll.getItemCount();

            // If the target is above the visible rows, scroll to it directly. If it is visible,
            // stay. If it is below, aim 8 rows further, so more of the chapter shows. Near the end
            // the list scrolls to its last row. For example, with 100 rows and seq 41 it scrolls
            // to 49; with 45 rows and seq 41 (4 rows left, not over 10) it scrolls to 44.
            if (seq < first_pos) {
                rv.scrollToPosition(seq);
            } else if (seq >= first_pos && seq <= last_pos) {
                //-- do not scroll
            } else {
                //-- if it is in the bottom range, scroll to bottom
                if (last_fact_pos - seq > 10) {
                    rv.scrollToPosition(seq + 8);
                } else {
                    rv.scrollToPosition(last_fact_pos - 1);
                }
            }
        }
    }

    /** update adapter
     */
    private void updateAdapter() {
        // The adapter is created once and reused. Its fields and listeners are refreshed on each
        // call.
        if (rvAdapter == null) rvAdapter = new ContentIndexAdapter(parent_activity);

        //-- set adapter
        rv.setAdapter(rvAdapter);

        //-- update adapter data
        rvAdapter.list    = index_list;
        // The display switches are copied on each call, so a change to a public is_need_* field
        // shows on the next updateUI.
        rvAdapter.is_need_headimage = is_need_headimage;
        rvAdapter.is_need_lefticon = is_need_lefticon;
        rvAdapter.is_need_rightbutton = is_need_rightbutton;
        rvAdapter.is_need_webindex = is_need_webindex;
        rvAdapter.is_need_gap_margin = is_need_gap_margin;

        rvAdapter.exam_subject = exam_subject;
        rvAdapter.done_module = done_module;
        rvAdapter.is_edit_mode = is_edit_mode;
        rvAdapter.is_need_time = is_need_time;
        rvAdapter.is_collect_link = is_collect_link;

        //-- notify
        rvAdapter.notifyDataSetChanged();

        //-- set listener
        rvAdapter.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String action, String extra, int position) {
                clickItemByAdapter(action, extra, position);
            }
        });

        rvAdapter.setOnAdapterListener(new ContentIndexAdapter.onAdapterListener() {

            @Override
            public void onClickItem(int relative_seq, int content_seq, String id) {

                // In edit mode a tap is forwarded as "event-edit" and the selection stays as it
                // was. Otherwise the tap becomes the new selection and goes to the host.
                if (is_edit_mode) {
                    if (viewListener != null) viewListener.onClickItem("event-edit", id, content_seq);
                } else {
                    seq_selected = relative_seq;
                    content_seq_selected = content_seq;

                    if (listener != null) listener.onClickItem(relative_seq, content_seq, id);
                }

                //-- update chapter id
                if (is_chapter_nav && is_show_nav) {
                    if (MyUtil.isValidListAndSeqByOutline(index_list, relative_seq)) {
                        OutlineBean bean = index_list.get(relative_seq);
                        if (bean != null) {
                            chapter_id = SPStringUtil.checkNull(bean.getGroup());
                        }
                    }
                }

                //-- update everything
                configImageViewByChapter(iv_image);
                // Rebinding refreshes the highlight, since onIsSelectedItem compares against the
                // just-updated content_seq_selected.
                if (rvAdapter != null) rvAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLongClickItem(String id, int content_seq) {
                if (!is_need_longclick) return ;
            }

            @Override
            public int  getChapterImageRes(String chapter_id) {
                return 1;
            }

            @Override
            public String getChapterImageID() {
                return "";
            }

            @Override
            public void onClickSwitchModeIcon() {

            }

            @Override
            public boolean onIsTextMode() {
                return true;
            }

            @Override
            public void onClickHide() {
                if (listener != null) listener.onClickHide();
            }

            @Override
            public String onLoadItemStat(int position, String id) {
                if (listener != null) return listener.onLoadItemStat(position, id);
                return "";
            }

            @Override
            public boolean onIsSelectedItem(int position) {
                // The highlight depends on the position equalling content_seq_selected.
                return position == content_seq_selected;
            }
        });

        try {
            // A failure while scrolling is logged so the adapter setup above still stands.
            scrollToPosition();
        } catch (Exception ex) {
            LogUtil.printError(ex);
        }

    }

    /** notify data set changed
     */
    public void notifyDataSetChanged() {
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        }
    }

    /** scroll to seq
     */
    private void scrollToPosition () {
        // Puts the selected row about five rows below the top. For example, seq 12 scrolls to 7,
        // while 5, 3 and -1 all scroll to 0.
        int iGap = 5;

        int iSeq = seq_selected;
        if (iSeq > iGap) iSeq -= iGap;
        else             iSeq = 0;

        rv.scrollToPosition(iSeq);
    }

    /** click item of list
     *
     * @param action
     * @param extra
     * @param position
     */
    public void clickItemByAdapter(String action, String extra, int position) {

        String action_name = SPStringUtil.checkNull(action);
        // A null or empty action is ignored, and so is any action other than the three below.
        if (SPStringUtil.isEmpty(action_name)) return ;

        if (action_name.equals("event-delete")) {
            if (viewListener != null) viewListener.onClickItem(action_name, extra, position);
        } else if (action_name.equals("event-edit")) {
            if (viewListener != null) viewListener.onClickItem(action_name, extra, position);
        } else if (action_name.equals("event-action-singleclick")) {
            if (viewListener != null) viewListener.onClickItem(action_name, extra, position);
        }

    }

    /** view go top
     *
     */
    public void goTop() {
        // Same scroll as clickMoveToTop, which the go-top button uses.
        SPViewUtil.scrollToTop(rv);
    }

    /** clickMoveToTop
     *
     */
    public void clickMoveToTop() {
        //-- scroll to top
        SPViewUtil.scrollToTop(rv);

    }

    /** clickHide
     *
     */
    public void clickHide() {
        // With no listener set, nothing happens.
        if (listener != null) listener.onClickHide();
    }

    /** clickBack: with no view listener, 返回 hides the index through the screen's onClickHide.
     */
    private void clickBack() {
        if (viewListener != null) viewListener.onClickItem("event-page-back", "", 0);
        else clickHide();
    }

    /** clickMore
     */
    private void clickMore() {
        // Only a view listener receives this event; without one the tap is ignored.
        if (viewListener != null) viewListener.onClickItem("event-more", "", 0);
    }

    @Override
    public void onClick(View v) {
        // A failure in any click handler is logged and not passed on to the caller.
        try {
            int id = v.getId();
            switch (id) {
                case R.id.rl_back:
                    clickBack();
                    break;

                case R.id.rl_more:
                    clickMore();
                    break;

                case R.id.rl_gotop:
                    clickMoveToTop();
                    break;

                default:
                    break;
            }

        } catch (Exception ex) {
            LogUtil.printError(ex);
        }
    }

    /**
     * Rebinds the rows so values from onLoadItemStat are fetched again when the screen resumes.
     */
    public void onResume() {
        //-- refresh adapter
        if (rvAdapter != null) {
            rvAdapter.notifyDataSetChanged();
        }
    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    /**
     * This listener receives edit, delete, single-click, page-back and more events as action
     * strings.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public void threadUpdateData() {
    }
}
