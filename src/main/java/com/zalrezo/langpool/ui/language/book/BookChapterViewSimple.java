/*
 * A chapter list screen built as a RelativeLayout: it inflates a pull-to-refresh RecyclerView,
 * loads the chapter layout and outline lists on a background thread, and hands them to a
 * BookChapterAdapterSimple. triggerUpdateUI builds the views once through initUI and then calls
 * updateData, which posts startUpdateUI back through parent_activity, so parent_activity must be
 * set before the first trigger. Taps from the adapter come back through clickItem and
 * clickChapter. These either open the book index for a chapter or, in edit mode, toggle that
 * chapter in a priority list stored as a setting string. onResume re-reads the last-chapter
 * setting and re-selects and scrolls only when it differs from the current selection.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.NavigationSideView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as click listener only for the title bar in initUI; every other interaction arrives
 * through adapter callbacks.
 */
public class BookChapterViewSimple extends RelativeLayout implements View.OnClickListener {
    /**
     * Host activity used to post the UI update after loading and to start every activity opened
     * from here; updateData needs it non-null.
     */
    public Activity parent_activity;
    /**
     * Index into profile_list_webmask that onLoadFirstOutlineBeanByTalking returns when MyUtil
     * judges it valid.
     */
    public int seq_selected_webmask;
    public int seq_selected_hhh;
    public String text_total_bycard = "";
    public String text_done_bycard = "";
    public String text_unknown_bycard = "";
    public String text_total_byfunvideo = "";
    public String text_done_byfunvideo = "";
    public String text_unknown_byfunvideo = "";
    public static boolean is_change = false;

    private int total_bycard;
    private int done_bycard;
    private int unknown_bycard;
    private int total_byfunvideo;
    private int done_byfunvideo;
    private int unknown_byfunvideo;
    private int seq_beginning;
    /**
     * Static, so every instance reports the same value to the adapter through onIsShowComment.
     */
    private static boolean is_show_comment = false;
    private static boolean is_first = true;

    private ProgressBar pb_loading;
    private SwipeRefreshLayout srl;
    private RecyclerView rv;
    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_image_bk;
    private ImageView iv_image_bk;
    private NavigationSideView navigation_side_view;

    private List<String> switch_stat_list;
    private List<String> chapter_layout_list;
    private List<OutlineBean> chapter_outline_list;
    private List<OutlineBean> profile_list_webmask;
    private List<OutlineBean> profile_list_hhh;
    private Map<String, String> chaptername_priority_map;
    /**
     * Static, so the head-image sequence is shared by all instances; it advances only when no URL
     * is stored for the current value.
     */
    private static int image_seq = 1;
    private SPListenerHolder.onViewListener viewListener;
    private onMyListener listener;

    private BookChapterAdapterSimple rvAdapter;
    /**
     * Row index of the selected chapter in chapter_layout_list; -1 until loadChapterData or a
     * click sets it, and the input to scrollToDefaultChapter.
     */
    private int seq_selected = -1;
    public String chapter_key_selected;//此数据由SettingEntity提供
    public String subject_selected = "chinese-english";
    public String moduleName_selected = "";
    public String categoryID_selected = "";
    /**
     * When true, clickChapter edits the priority setting instead of opening the chapter.
     */
    public boolean is_edit_mode = false;

    public BookChapterViewSimple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BookChapterViewSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookChapterViewSimple(Context context) {
        super(context);
    }

    /**
     * Safe to call repeatedly: views are built only on the first call, and every call starts a
     * fresh load; any exception is logged and leaves the view unchanged.
     */
    public void triggerUpdateUI() {
        try {
            if (rv == null) {
                initUI();
            }
            updateData();
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * The null check on rv makes this idempotent, since rv is assigned here and nowhere else in
     * this class.
     */
    public void initUI() {
        if (null != rv) {
            return;
        }
        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout, so findViewById below searches them.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.book_chapter_view_simple, this);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_title.setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        srl = (SwipeRefreshLayout) findViewById(R.id.srl_fresh);
        srl.setColorSchemeResources(R.color.colorAccent, R.color.colorOrange, R.color.colorPrimary, R.color.colorEBB450);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        rl_image_bk = (RelativeLayout) findViewById(R.id.rl_image_bk);
        iv_image_bk = (ImageView) findViewById(R.id.iv_image_bk);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    /**
     * triggerUpdateUI returns as soon as the loading thread starts, so the swipe spinner is
     * cleared at once and pb_loading shows progress until startUpdateUI hides it.
     */
    private void refreshData() {
        this.triggerUpdateUI();
        srl.setRefreshing(false);
    }

    /**
     * Loading runs off the main thread; the adapter is touched only in the posted Runnable, which
     * runs on the UI thread.
     */
    private void updateData() {
        pb_loading.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                //加载数据
                try {
                    loadChapterData();
                } catch (Exception e) {

                    LogUtil.printError(e);
                }
                // Posted even after a failed load, so startUpdateUI runs with whatever lists were
                // assigned before the exception.
                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            startUpdateUI();
                        } catch (Exception e) {
                            LogUtil.printError(e);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Runs on the background thread and only assigns fields, which startUpdateUI later reads on
     * the UI thread. The selected chapter key comes from the stored last chapter for the current
     * subject, and seq_selected is its row in the freshly loaded layout list.
     */
    public void loadChapterData() {
        chapter_layout_list = BookIndexLibrary.loadChapterLayoutListBy2();
        chapter_outline_list = BookIndexLibrary.loadChapterOutlineList();
        String subject = SettingEntity.loadSubject();
        chapter_key_selected = SettingEntity.loadLastChapterInSetting(subject);
        seq_selected = BookIndexLibrary.loadChapterSeq(chapter_key_selected, chapter_layout_list);
    }

    /**
     * updateAdapter runs first, so if it throws, pb_loading stays visible.
     */
    public void startUpdateUI() {
        updateAdapter();
        pb_loading.setVisibility(View.GONE);
    }

    /**
     * Creates the adapter lazily, returns if rv is still missing, then pushes the lists, the
     * selected chapter as both ID and key, and the edit flag before asking the adapter to rebuild
     * and redraw. The priority map is cleared to null on every refresh.
     */
    private void updateAdapter() {
        if (null == rvAdapter) {
            initAdapter();
            if (null == rvAdapter) {
                return;
            }
        }
        rvAdapter.chapterInit(chapter_layout_list, chapter_outline_list);
        rvAdapter.chapterid_priority_map = null;
        // The adapter marks selection by chapter ID, which is derived from the stored key.
        String chapter_id = BookIndexLibrary.analyzeChapterID(chapter_key_selected);
        rvAdapter.chapter_id_selected = chapter_id;
        rvAdapter.chapter_key_selected = chapter_key_selected;
        rvAdapter.is_edit_mode = this.is_edit_mode;
        rvAdapter.updateData();
        rvAdapter.notifyDataSetChanged();
    }

    /**
     * Needs initUI to have run, since it returns without an adapter when rv is null. It wires
     * three listeners: general adapter callbacks, chapter taps routed to clickChapter, and signal
     * strings routed to clickItem. It then scrolls to the selected chapter, which happens only on
     * this first creation.
     */
    public void initAdapter() {
        if (null == rv) {
            return;
        }
        rvAdapter = new BookChapterAdapterSimple();
        if (null == rvAdapter) {
            return;
        }
        rvAdapter.paramInit(parent_activity);
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new BookChapterAdapterSimple.onAdapterListener() {
            public boolean onIsShowComment() {
                return is_show_comment;
            }

            // Returns the stored URL for the current image_seq; when none is stored, it advances
            // the shared image_seq for the next call and returns the default mipmap resource ID as
            // a decimal string.
            public String onLoadHeadImage() {
                String url = SettingEntity.loadMiddleHeadImageURL("chinese-english", image_seq);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
                image_seq = SPViewUtil.nextImageSeq(image_seq);
                return R.mipmap.image_default + "";
            }

            @Override
            public void onClickImage1() {
                SPViewUtil.openMaterialHomeActivityByMulti(parent_activity, "chinese-english", "expand");
            }

            @Override
            public void onClickImage2() {
                SPViewUtil.openMaterialHomeActivityByOne(parent_activity, subject_selected, "middlepage");
            }

            @Override
            public void onClickImage3() {
                SPViewUtil.openMaterialHomeActivityByOne(parent_activity, subject_selected, "kid");
            }

            @Override
            public void onClickIndex() {
                SPViewUtil.openBookChapterActivity(parent_activity, "");
            }

            // Opens BookChapterActivity directly with an explicit Intent instead of going through
            // SPViewUtil.
            @Override
            public void onClickHeadImage() {
                Intent intent = new Intent(MyApplication.getContext(), BookChapterActivity.class);
                parent_activity.startActivity(intent);
            }

            public String onLoadHeadCaption() {
                return "";
            }

            public boolean onIsTeachingVideo(int seq) {
                return false;
            }

            public void onClickSwitch(int seq) {

            }

            public void onClickItem(String item_name, String item_id, int seq) {
                clickItem(item_name, item_id, seq);
            }

            public void onClickAreaByVideoBar(int seq) {

            }

            public void onClickFourthByVideoBar(int seq) {

            }

            public void onClickFirstByVideoBar(int seq) {

            }

            public void onClickSecondByVideoBar(int seq) {

            }

            public void onClickMiddleByVideoBar(int seq) {

            }

            public void onClickOralDiff() {

            }

            public void onClickOralTest() {

            }

            public void onClickOralSentence() {

            }

            public void onClickOralClip() {

            }

            public void onClickOralHot() {

            }

            // Gives the adapter the selected webmask outline only when the list and index pass the
            // MyUtil check, otherwise null.
            public OutlineBean onLoadFirstOutlineBeanByTalking() {
                if (MyUtil.isValidListAndSeqByOutline(profile_list_webmask, seq_selected_webmask)) {
                    return profile_list_webmask.get(seq_selected_webmask);
                } else {
                    return null;
                }
            }

            // This listener reports zero extra outline entries, so onLoadOutlineBean's null is the
            // only bean it supplies.
            @Override
            public int onLoadCount() {
                return 0;
            }

            @Override
            public OutlineBean onLoadOutlineBean(int seq) {
                return null;
            }
        });

        rvAdapter.setOnChapterListener(new BookChapterAdapterSimple.onChapterListener() {
            @Override
            public void onClickItem(String chapterKey, int seq) {
                clickChapter(chapterKey, seq);
            }
        });

        rvAdapter.setOnMyListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String item_name, String item_id, int seq) {
                clickItem(item_name, item_id, seq);
            }
        });

        scrollToDefaultChapter();
    }

    /**
     * Positions the list so the selected row sits several rows below the top. The chain subtracts
     * the largest of 6..1 that seq does not exceed, which works out to seq-6 for seq of at least 6
     * and 0 for seq 0 through 5. For example, seq 10 scrolls to 4, seq 3 scrolls to 0, and the
     * initial -1 matches no branch and is passed through unchanged.
     */
    private void scrollToDefaultChapter()
    {
        int seq_max_plus_1 = seq_selected;
        if (seq_max_plus_1 >= 6) {
            seq_max_plus_1 -= 6;
        } else if (seq_max_plus_1 >= 5) {
            seq_max_plus_1 -= 5;
        } else if (seq_max_plus_1 >= 4) {
            seq_max_plus_1 -= 4;
        } else if (seq_max_plus_1 >= 3) {
            seq_max_plus_1 -= 3;
        } else if (seq_max_plus_1 >= 2) {
            seq_max_plus_1 -= 2;
        } else if (seq_max_plus_1 >= 1) {
            seq_max_plus_1 -= 1;
        }
        // rv is assumed non-null here; initAdapter reaches this only after its own rv check.
        rv.scrollToPosition(seq_max_plus_1);
    }

    /**
     * Only rebuilds when the adapter exists; otherwise the stored flag takes effect at the next
     * updateAdapter.
     */
    public void clickEdit(boolean is_edit_mode) {
        this.is_edit_mode = is_edit_mode;
        if (null != rvAdapter) {
            this.updateAdapter();
        }
    }

    /**
     * Does nothing before initUI has created rv.
     */
    public void goTop() {
        if (null == rv) {
            return;
        }
        rv.scrollToPosition(0);
    }

    /**
     * Finds the side view lazily, then makes it visible and resets is_side_finish before asking it
     * to redraw; it returns quietly if the layout has no such view.
     */
    private void updateNavigationSideView() {
        if (null == navigation_side_view) {
            initNavigationSideView();
            if (null == navigation_side_view) {
                return;
            }
        }
        navigation_side_view.setVisibility(View.VISIBLE);
        navigation_side_view.is_side_finish = false;
        navigation_side_view.updateUI();
    }

    /**
     * Side-view item signals are routed to clickItemByNavigationSideView.
     */
    private void initNavigationSideView() {
        navigation_side_view = (NavigationSideView) findViewById(R.id.navigation_side_view);
        if (null == navigation_side_view) {
            return;
        }
        navigation_side_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String item_name, String item_id, int seq) {
                clickItemByNavigationSideView(item_name, item_id, seq);
            }
        });
    }

    public void clickItemByNavigationSideView(String item_name, String item_id, int seq) {
        String signal = SPStringUtil.checkNull(item_name);
        if (SPStringUtil.isEmpty(signal)) {
            return;
        }
        if (signal.equals("event-side-singleclick")) {

        } else {

        }
    }

    /**
     * Forwards a fixed side-click signal to the onViewListener set through setOnMyListener, and
     * does nothing if none is set.
     */
    private void clickSideArea() {
        if (null == viewListener) {
            return;
        }
        String item_name = "event-side-singleclick";
        String item_id = "";
        int seq = 0;
        viewListener.onClickItem(item_name, item_id, seq);
    }

    /**
     * Moves chaptername to the front of the stored priority list for the current subject, joined
     * with "]]", and drops empty entries and its earlier copies. Example: if the stored value
     * parses to A, B, C, saving B writes "B]]A]]C" and puts A and C, but not B, into map. If
     * nothing parses, only the chapter name is stored. Empty names are ignored.
     */
    public static void saveSettingByChapterListByPriority(String chaptername, Map<String, String> map) {
        String chaptername_to_save = SPStringUtil.checkNull(chaptername);
        if (SPStringUtil.isEmpty(chaptername_to_save)) {
            return;
        }
        String subject = SettingEntity.loadSubject();
        String item = SettingEntity.settingKeyOfChapterListPriority(subject);
        String value = SettingEntity.loadSettingItem(item);
        value = SPStringUtil.checkNull(value);
        List<String> list = SPStringUtil.stringToList(value);
        if (null == list) {
            SettingEntity.saveSettingItem(item, chaptername_to_save);
            return;
        }
        String txt = chaptername_to_save;
        for (int i = 0; i < list.size(); i++) {
            String src = list.get(i);
            src = SPStringUtil.checkNull(src);
            if (SPStringUtil.isEmpty(src)) {
                continue;
            }
            if (src.equals(chaptername_to_save)) {
                continue;
            }
            txt = txt + "]]" + src;
            if (null != map) {
                map.put(src, src);
            }
        }
        SettingEntity.saveSettingItem(item, txt);
    }

    /**
     * Fills map with the names that count as prioritized and returns the matching outlines. With
     * no stored list, it returns the library's priority outline list unchanged and maps every
     * non-empty name in it. Otherwise it maps the stored names and returns new beans copying
     * caption, image ID, image URL and text for each library outline whose text is in map. Those
     * beans follow library order, not stored order.
     */
    public static List<OutlineBean> loadChapterListByPriority(Map<String, String> map) {
        String subject = SettingEntity.loadSubject();
        String item = SettingEntity.settingKeyOfChapterListPriority(subject);
        String value = SettingEntity.loadSettingItem(item);
        value = SPStringUtil.checkNull(value);
        List<String> list = SPStringUtil.stringToList(value);
        if (null == list)
        {
            List<OutlineBean> mList = BookIndexLibrary.loadChapterOutlineListByPriority("");
            if (null == mList) {
                return null;
            }
            for (int i = 0; i < mList.size(); i++) {
                OutlineBean bean = mList.get(i);
                if (null == bean) {
                    continue;
                }
                String chaptername = bean.getText();
                chaptername = SPStringUtil.checkNull(chaptername);
                if (SPStringUtil.isEmpty(chaptername)) {
                    continue;
                }
                if (null != map) {
                    map.put(chaptername, chaptername);
                }
            }
            return mList;
        } else//这里只保留列表里的几个优先的
        {
            String chaptername = "";
            for (int i = 0; i < list.size(); i++) {
                chaptername = list.get(i);
                chaptername = SPStringUtil.checkNull(chaptername);
                if (SPStringUtil.isEmpty(chaptername)) {
                    continue;
                }
                if (null != map) {
                    map.put(chaptername, chaptername);
                }
            }
            List<OutlineBean> mList = BookIndexLibrary.loadChapterOutlineList();
            if (null == mList) {
                return null;
            }
            List<OutlineBean> res_list = new ArrayList<OutlineBean>();
            for (int i = 0; i < mList.size(); i++) {
                OutlineBean bean = mList.get(i);
                if (null == bean) {
                    continue;
                }
                String chaptername2 = bean.getText();
                chaptername2 = SPStringUtil.checkNull(chaptername2);
                String value2 = "";
                // Names already in map before the call also pass this filter, and a null map
                // leaves value2 empty, so the result is then an empty list.
                if (null != map) {
                    value2 = map.get(chaptername2);
                }
                if (SPStringUtil.isEmpty(value2)) {
                    continue;
                }
                // Fresh beans are returned, so callers editing them do not change the library's
                // own instances.
                OutlineBean bean2 = new OutlineBean();
                if (null == bean2) {
                    continue;
                }
                bean2.setCaption(SPStringUtil.checkNull(bean.getCaption()));
                bean2.setImageid(SPStringUtil.checkNull(bean.getImageid()));
                bean2.setImageurl(SPStringUtil.checkNull(bean.getImageurl()));
                bean2.setText(chaptername2);
                res_list.add(bean2);
            }
            return res_list;
        }
    }

    /**
     * Re-keys the map by chapter ID, with each value the original key; keys with an empty ID are
     * dropped. If two keys give the same ID, the one iterated last wins, and HashMap iteration
     * order is unspecified.
     */
    public static Map<String, String> changeToChapterIDMap(Map<String, String> map) {
        if (null == map) {
            return null;
        }
        Map<String, String> res_map = new HashMap<String, String>();
        for (String section_key_origin : map.keySet()) {
            if (SPStringUtil.isEmpty(section_key_origin)) {
                continue;
            }
            String section_key = BookIndexLibrary.analyzeChapterID(section_key_origin);
            if (SPStringUtil.isEmpty(section_key)) {
                continue;
            }
            if (null == res_map) {
                continue;
            }
            res_map.put(section_key, section_key_origin);
        }
        return res_map;
    }

    /**
     * Toggles chaptername in the priority setting and rewrites it joined with " ]] ". Example:
     * with stored A and B, toggling C gives "C ]] A ]] B ]] ", and toggling A gives "B ]] ". A
     * newly added name goes first. mList holds only names already in the map, so it cannot be
     * written twice. Nothing is saved if no outline list loads.
     */
    public void modifyChapterSettingByPriority(String chaptername) {
        // The map is kept between calls and loadChapterListByPriority adds to it, so names mapped
        // earlier still count as prioritized.
        if (null == chaptername_priority_map) {
            chaptername_priority_map = new HashMap<String, String>();
        }
        List<OutlineBean> mList = loadChapterListByPriority(chaptername_priority_map);
        if (null == mList) {
            return;
        }
        if (null == chaptername_priority_map) {
            return;
        }
        String txt = "";
        if (SPStringUtil.isEmpty(chaptername_priority_map.get(chaptername))) {
            chaptername_priority_map.put(chaptername, chaptername);
            txt = chaptername + " ]] ";
        } else {
            //删除时不加前缀，下面的循环会跳过已移除的章节
            chaptername_priority_map.remove(chaptername);
        }
        for (int i = 0; i < mList.size(); i++) {
            OutlineBean bean = mList.get(i);
            if (null == bean) {
                continue;
            }
            String temp = bean.getText();
            temp = SPStringUtil.checkNull(temp);
            if (SPStringUtil.isEmpty(temp)) {
                continue;
            }
            if (SPStringUtil.isEmpty(chaptername_priority_map.get(temp))) {
                continue;
            }
            txt = txt + temp + " ]] ";
        }
        String subject = SettingEntity.loadSubject();
        String item = SettingEntity.settingKeyOfChapterListPriority(subject);
        SettingEntity.saveSettingItem(item, txt);
    }

    /**
     * Maps the six column click signals to their handlers, passing the column number 1 to 3 with
     * the row; empty or unknown signals fall through without effect.
     */
    public void clickItem(String item_name, String item_id, int seq) {
        String signal = SPStringUtil.checkNull(item_name);
        if (SPStringUtil.isEmpty(signal)) {
            return;
        }
        if (signal.equals("event-subject-list-item1-singleclick")) {
            clickSubjectListItemBy3(1, seq);
        } else if (signal.equals("event-subject-list-item2-singleclick")) {
            clickSubjectListItemBy3(2, seq);
        } else if (signal.equals("event-subject-list-item3-singleclick")) {
            clickSubjectListItemBy3(3, seq);
        } else if (signal.equals("event-subject-list-item1-longclick")) {
            longClickSubjectListItemBy3(1, seq);
        } else if (signal.equals("event-subject-list-item2-longclick")) {
            longClickSubjectListItemBy3(2, seq);
        } else if (signal.equals("event-subject-list-item3-longclick")) {
            longClickSubjectListItemBy3(3, seq);
        } else if (signal.equals("event-action-singleclick")) {

        }
    }

    /**
     * Checks the row and its layout string the same way clickSubjectListItemBy3 does, with a toast
     * on an invalid row or empty layout.
     */
    public void longClickSubjectListItemBy3(int n, int seq) {
        if (!MyUtil.isValidListAndSeqByString(chapter_layout_list, seq)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        String layout = chapter_layout_list.get(seq);
        layout = SPStringUtil.checkNull(layout);
        if (SPStringUtil.isEmpty(layout)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        layout = layout.replace("class=", "");
        List<String> chapter_list = new ArrayList<String>();
        chapter_list = SPStringUtil.stringToList(layout);
        if (null == chapter_list) {
            return;
        }
        String item_1 = "";
        if (chapter_list.size() >= 1) {
            item_1 = chapter_list.get(0);
            item_1 = SPStringUtil.checkNull(item_1).trim();
        }
        String item_2 = "";
        if (chapter_list.size() >= 2) {
            item_2 = chapter_list.get(1);
            item_2 = SPStringUtil.checkNull(item_2).trim();
        }
        String item_3 = "";
        if (chapter_list.size() >= 3) {
            item_3 = chapter_list.get(2);
            item_3 = SPStringUtil.checkNull(item_3).trim();
        }
    }

    /*
     * 这是一个带有三个栏目的功能，打开第n栏对应的章节
     */
    public void clickSubjectListItemBy3(int n, int seq) {
        // A row that MyUtil rejects for the layout list, or an empty layout string, shows the
        // common failure toast and opens nothing.
        if (!MyUtil.isValidListAndSeqByString(chapter_layout_list, seq)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        String layout = chapter_layout_list.get(seq);
        layout = SPStringUtil.checkNull(layout);
        if (SPStringUtil.isEmpty(layout)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        // The row string is stripped of every "class=" and split by SPStringUtil; missing columns
        // stay "". So on a row that parses to two names, n = 3 yields "" and clickChapter returns
        // without action. Any n other than 1 or 2 picks the third column.
        layout = layout.replace("class=", "");
        List<String> chapter_list = new ArrayList<String>();
        chapter_list = SPStringUtil.stringToList(layout);
        if (null == chapter_list) {
            return;
        }
        String item_1 = "";
        if (chapter_list.size() >= 1) {
            item_1 = chapter_list.get(0);
            item_1 = SPStringUtil.checkNull(item_1).trim();
        }
        String item_2 = "";
        if (chapter_list.size() >= 2) {
            item_2 = chapter_list.get(1);
            item_2 = SPStringUtil.checkNull(item_2).trim();
        }
        String item_3 = "";
        if (chapter_list.size() >= 3) {
            item_3 = chapter_list.get(2);
            item_3 = SPStringUtil.checkNull(item_3).trim();
        }
        String chaptername = "";
        if (n == 1) {
            chaptername = item_1;
        } else if (n == 2) {
            chaptername = item_2;
        } else {
            chaptername = item_3;
        }
        clickChapter(chaptername, seq);
    }

    /**
     * Two-column variant: the parts before and after "||", as SPStringUtil returns them, are the
     * two chapter names. Without "||" the second name stays empty, so any n other than 1 then does
     * nothing in clickChapter.
     */
    public void clickSubjectListItemBy2(int n, int seq) {
        if (!MyUtil.isValidListAndSeqByString(chapter_layout_list, seq)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        String layout = chapter_layout_list.get(seq);
        layout = SPStringUtil.checkNull(layout);
        if (SPStringUtil.isEmpty(layout)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        layout = layout.replace("class=", "");
        String item_1 = SPStringUtil.analyzeFirstStringPart(layout, "||");
        item_1 = item_1.trim();
        String item_2 = "";
        if (layout.contains("||")) {
            item_2 = SPStringUtil.analyzeSecondStringPart(layout, "||");
            item_2 = item_2.trim();
        }
        String k = item_2;
        if (n == 1) {
            k = item_1;
        } else {
            k = item_2;
        }
        clickChapter(k, seq);
    }

    /**
     * Moves the chapter to the front of the priority setting and marks it selected without opening
     * anything. The setting is saved before the ID check, so it changes even when the failure
     * toast follows.
     */
    private void longClickChapter(String chaptername, int seq) {
        if (SPStringUtil.isEmpty(chaptername)) {
            return;
        }
        if (null == chaptername_priority_map) {
            chaptername_priority_map = new HashMap<String, String>();
        }
        saveSettingByChapterListByPriority(chaptername, chaptername_priority_map);
        String chapter_id = BookIndexLibrary.analyzeChapterID(chaptername);
        if (SPStringUtil.isEmpty(chapter_id)) {
            ToastUtil.show("未打开成功");
            return;
        }
        if (null != rvAdapter) {
            rvAdapter.chapter_id_selected = chapter_id;
        }
        seq_selected = seq;
        if (null != rvAdapter) {
            rvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * In edit mode a tap only toggles the chapter in the priority setting and rebuilds the adapter
     * so the change shows. Otherwise the chapter is resolved to an ID and, once valid, becomes the
     * selected row before navigation.
     */
    private void clickChapter(String chaptername, int seq) {
        if (SPStringUtil.isEmpty(chaptername)) {
            return;
        }
        if (is_edit_mode) {
            modifyChapterSettingByPriority(chaptername);
            this.updateAdapter();
            return;
        }
        String chapter_id = BookIndexLibrary.analyzeChapterID(chaptername);
        if (SPStringUtil.isEmpty(chapter_id)) {
            ToastUtil.show("未打开成功");
            return;
        }
        seq_selected = seq;

        String target = "index";
        if (target.equals("index")) {
            openBookIndexActivity(chaptername, chapter_id);
        } else if (target.equals("section-card")) {
            SPViewUtil.openSectionCardActivity(parent_activity, chapter_id, "", false, "chapter");
            if (null != rvAdapter) {
                rvAdapter.notifyDataSetChanged();
            }
            return;
        } else {
            //直接传chapter
            SPViewUtil.openSectionHomeActivity(parent_activity, chapter_key_selected, "", "", "", "chapter");
        }
        if (null != rvAdapter) {
            rvAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the chapter name as the subject's last chapter before refreshing, so the later
     * checkSetting in onResume finds it equal to chapter_key_selected and skips a second refresh.
     */
    public void openBookIndexActivity(String chaptername, String chapter_id) {
        if (SPStringUtil.isEmpty(chapter_id)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        String subject = SettingEntity.loadSubject();
        SettingEntity.saveLastChapterInSetting(subject, chaptername);
        refreshWhenChapterSelectedChange(chaptername);
        String chapter_to_open = chapter_id;
        SPViewUtil.openBookIndexActivity(parent_activity, chapter_to_open);
    }

    /**
     * Resolves the section key to a section ID for the current subject, then to its chapter; a
     * null activity, empty key or unresolved chapter shows the failure toast instead of opening.
     */
    public static void openSectionCardActivity(Activity activity, String sectionKey) {
        if (null == activity) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        if (SPStringUtil.isEmpty(sectionKey)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        String subject = SettingEntity.loadSubject();
        String section_id = BookIndexLibrary.sectionIDFromKeyToSection(subject, sectionKey);
        String chapter_id = SPLanguageUtil.chapterOfSection(section_id);
        if (SPStringUtil.isEmpty(chapter_id)) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        SPViewUtil.openSectionCardActivity(activity, chapter_id, section_id, false, "chapter");
    }

    /**
     * Picks up a last-chapter change made elsewhere; an empty stored value or one equal to the
     * current key leaves the view untouched.
     */
    public void checkSetting() {
        String subject = SettingEntity.loadSubject();
        String value = SettingEntity.loadLastChapterInSetting(subject);
        String chaptername = SPStringUtil.checkNull(value);
        if (SPStringUtil.isEmpty(chaptername)) {
            return;
        }
        if (!chaptername.equals(chapter_key_selected)) {
            refreshWhenChapterSelectedChange(chaptername);
        }
    }

    /**
     * Recomputes the selected row from the already loaded layout list rather than reloading,
     * pushes the new key and ID into the adapter, redraws, and scrolls so the row is in view.
     */
    public void refreshWhenChapterSelectedChange(String chapter_selected) {
        this.chapter_key_selected = chapter_selected;
        seq_selected = BookIndexLibrary.loadChapterSeq(chapter_key_selected, chapter_layout_list);
        String chapter_id = BookIndexLibrary.analyzeChapterID(chapter_selected);
        if (null != rvAdapter) {
            rvAdapter.chapter_id_selected = chapter_id;
            rvAdapter.chapter_key_selected = chapter_selected;
        }
        if (null != rvAdapter) {
            rvAdapter.notifyDataSetChanged();
        }
        this.scrollToDefaultChapter();
    }

    public void clickBackTop() {
        if (null == rv) {
            return;
        }
        rv.scrollToPosition(0);
    }

    /**
     * Lifecycle calls are forwarded only to the adapter; before it exists they do nothing.
     */
    public void onPause() {
        if (null != rvAdapter) {
            rvAdapter.onPause();
        }
    }

    /**
     * Resume only re-checks the selected chapter and does not reload the lists.
     */
    public void onResume() {
        checkSetting();
    }

    public void onDestroy() {
        if (null != rvAdapter) {
            rvAdapter.onDestroy();
        }
    }

    /*
     * 这是视图的点击事件
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.rl_title) {
                clickBackTop();
            } else {

            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Two overloads keep separate listeners: this one is the target of clickSideArea, and the
     * other stores an onMyListener.
     */
    public void setOnMyListener(SPListenerHolder.onViewListener listener) {
        viewListener = listener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks a host can implement to show snapshot views for a category, a chapter or a
     * material unit.
     */
    public interface onMyListener {
        public void onShowOralCategorySnapshotView(String categoryID);

        public void onShowBookChapterSnapshotView(String chaptername);


        public void onClickShowMaterialUnitSnapshotView(String subject, String moduleName, String categoryID,
                                                        String unitID, boolean is_edit_mode);


    }
}
