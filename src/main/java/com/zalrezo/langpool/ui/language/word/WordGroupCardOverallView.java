/*
 * Shows a list of word groups one group at a time. Groups appear either in an auto-advancing
 * barrage view or in a swipeable card panel; the barrage view is the default because
 * is_scroll_mode starts true. A host fills the public fields and then calls triggerUpdateUI. That
 * call inflates the layout once and adopts group_list_init as group_list. It then calls
 * updateData, which resolves the list and start position on a worker thread when parent_activity
 * is set and redraws on the UI thread. A position has two parts: seq_start, the absolute index in
 * group_list where card_outline_list begins, and index_selected, the offset inside
 * card_outline_list. Every title refresh saves the current group as a setting, and the done icon,
 * the prev/next buttons and the content index overlay all read and change that shared selection.
 */
package com.zalrezo.langpool.ui.language.word;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExamGroupEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.card.CardItemAdapter;
import com.zalrezo.langpool.ui.common.card.CardItemView;
import com.zalrezo.langpool.ui.common.card.CardSlidePanel;
import com.zalrezo.langpool.ui.language.book.SectionCardView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeView;
import com.zalrezo.langpool.ui.language.tool.BarrageCommonView;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the more, left and right buttons, the done icon and the content
 * index backdrop, so all taps go through onClick.
 */
public class WordGroupCardOverallView extends RelativeLayout implements  View.OnClickListener{

    //Variable initialization

    private int seq_start = -1;
    /**
     * The absolute group position is seq_start plus index_selected. seq_start, declared just
     * above, starts at -1, which threadUpdateData reads as "not yet resolved".
     */
    private int index_selected = 0;
    private String range_caption = "";
    private String group_text;
    private String group_id;
    /**
     * Chooses the barrage view (true) or the card panel (false) in initUI and updateUI; it is read
     * but not assigned elsewhere in this class.
     */
    private boolean is_scroll_mode = true;

    //Parameters Initialization

    public Activity parent_activity;
    public String source_type;
    public String exam_subject;
    /**
     * A non-null list becomes group_list as the same object. It switches the title to its
     * "related" form, and item taps pass the current group_list to the group home screen instead
     * of a single group id.
     */
    public List<String> group_list_init;
    /**
     * When no list is passed in, an empty value is replaced by the saved setting, and the result
     * then goes through analyzeObjectID before the start index is looked up.
     */
    public String group_id_init;
    /**
     * Forwarded to the barrage view only when there are at least two cards; with zero or one card,
     * one-cycle mode is forced on.
     */
    public boolean is_one_cycle = false;

    //Core Initialization
    private boolean is_need_setting = false;
    private List<String> group_list;
    /**
     * Built from group_list starting at seq_start, so entry 0 comes from group_list[seq_start].
     * moveToHandle sets it to null so the next load rebuilds it.
     */
    private List<OutlineBean> card_outline_list;
    /**
     * Created lazily on the worker thread and kept for later loads of group words and index
     * outlines.
     */
    private ExamGroupEntity exam_group_entity;

    //UI Initialization
    private LinearLayout ll_card_panel;
    private CardSlidePanel card_panel;
    private CardSlidePanel.CardSwitchListener cardSwitchListener;
    private RelativeLayout rl_barrage_area;
    private BarrageCommonView barrage_card_view;

    RelativeLayout rl_range;
    TextView tv_range;
    TextView tv_range_bk;

    private RelativeLayout rl_attr;
    private TextView tv_attr;
    private RelativeLayout rl_focus;
    private ImageView iv_focus;
    private RelativeLayout rl_done;
    /**
     * Namespace for done marks, passed to SectionCardView.isDone and clickDone and to the content
     * index view.
     */
    public String done_module;
    private ImageView iv_done;
    private RelativeLayout rl_icon;
    private ImageView iv_icon;
    private Button bn_more;
    private Button bn_left;
    private Button bn_right;

    private RelativeLayout bk_content_index;
    private RelativeLayout rl_content_index;
    public ContentIndexView content_index_view;
    public String range_selected;
    /**
     * Passed to analyzeGroupSelected when the start index is worked out from a group id.
     */
    public String subject_selected;
    /**
     * Gates updateContentIndexView and tells handleWhenBackKeydown whether Back should close the
     * overlay.
     */
    private boolean is_content_index_view_visible;

    /**
     * The constructors only call super; child views are inflated later by initUI on the first
     * triggerUpdateUI.
     */
    public WordGroupCardOverallView(Context context) {
        super(context);
    }

    public WordGroupCardOverallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordGroupCardOverallView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * bn_more is assigned in initUI, so null means the layout is not yet inflated. Only the first
     * call runs initUI and paramInit; later calls, such as the one from moveToHandle, only reload
     * data. Exceptions are printed and swallowed.
     */
    public void triggerUpdateUI() {
        try {
            if (bn_more == null) {
                initUI();
                paramInit();
            }
            updateData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inflates into this view with the application context. The early return on a non-null bn_more
     * keeps repeated calls from inflating the layout a second time.
     */
    public void initUI() {
        if (bn_more != null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(MyApplication.getContext());
        inflater.inflate(R.layout.common_card_view_with_bk, this);

        ll_card_panel = (LinearLayout)findViewById(R.id.ll_card_panel);
        if (is_scroll_mode) {
            ll_card_panel.setVisibility(GONE);
        } else {
            ll_card_panel.setVisibility(VISIBLE);
        }

        rl_barrage_area = (RelativeLayout)findViewById(R.id.rl_barrage_area);
        if (is_scroll_mode) {
            rl_barrage_area.setVisibility(VISIBLE);
        } else {
            rl_barrage_area.setVisibility(GONE);
        }

        rl_range = (RelativeLayout)findViewById(R.id.rl_range);
        tv_range = (TextView) findViewById(R.id.tv_range);
        tv_range_bk = (TextView) findViewById(R.id.tv_range_bk);

        rl_attr = (RelativeLayout)findViewById(R.id.rl_attr);
        tv_attr = (TextView) findViewById(R.id.tv_attr);

        rl_focus = (RelativeLayout)findViewById(R.id.rl_focus);
        iv_focus = (ImageView) findViewById(R.id.iv_focus);
        iv_focus.setOnClickListener(this);
        rl_focus.setVisibility(GONE);

        rl_done = (RelativeLayout) findViewById(R.id.rl_done);
        iv_done = (ImageView) findViewById(R.id.iv_done);
        iv_done.setOnClickListener(this);

        rl_icon = (RelativeLayout)findViewById(R.id.rl_icon);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);

        bn_more = (Button)findViewById(R.id.bn_more);
        bn_more.setOnClickListener(this);
        bn_left = (Button)findViewById(R.id.bn_left);
        bn_left.setOnClickListener(this);
        bn_right = (Button)findViewById(R.id.bn_right);
        bn_right.setOnClickListener(this);

        // Prev/next buttons exist only in scroll mode, because they step through the barrage view.
        if (is_scroll_mode) {
            bn_left.setVisibility(VISIBLE);
            bn_right.setVisibility(VISIBLE);
        } else {
            bn_left.setVisibility(GONE);
            bn_right.setVisibility(GONE);
        }
    }

    /**
     * Picks the renderer by mode; failures are logged as text and not rethrown.
     */
    public void updateUI() {
        try {
            if (is_scroll_mode) {
                updateBarrageCardView();
            } else {
                updateWordGroupCardView();
            }
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    ////////////////////////
    //////1.paramInit.//////
    ////////////////////////
    private void paramInit() {
        // Shares the caller's list object rather than copying it; a null here makes
        // threadUpdateData load the full list itself.
        group_list = group_list_init;
    }

    ///////////////////////
    //////2.loadData.//////
    ///////////////////////
    public void updateData() {
        if (parent_activity == null) {
            updateUI();
            return;
        }

        // Each call starts a new thread. updateUI is posted back even when threadUpdateData
        // throws, so the view still redraws with whatever state was reached.
        new Thread() {
            @Override
            public void run() {
                try {
                    threadUpdateData();
                } catch (Exception ex) {
                    LogUtil.printError(ex);
                }

                parent_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                    }
                });
            }
        }.start();
    }

    /**
     * Runs on the worker thread started by updateData. The entity is created only once. group_list
     * is null only when no initial list was passed in. Loading that list is also what sets
     * seq_start from the saved setting. A passed-in list takes seq_start from group_id_init.
     */
    private void threadUpdateData() {
        // The entity is set up with the current subject from SettingEntity and this view's
        // exam_subject.
        if (exam_group_entity == null) {
            exam_group_entity = new ExamGroupEntity();
            exam_group_entity.paramInit(SettingEntity.loadSubject(), exam_subject);
        }

        // load group data
        if (group_list == null) {
            is_need_setting = true;
            loadGroupListByStoryOrRoot();
        } else if (seq_start < 0) {
            String init_id = WordGroupHomeActivity.analyzeObjectID(SPStringUtil.checkNull(group_id_init));
            seq_start = SPStringUtil.isEmpty(init_id) ? 0 : WordGroupHomeActivity.analyzeGroupSelected(group_list, init_id, subject_selected, exam_subject, source_type);
        }

        // A missing or empty list clears the selection and marks seq_start unresolved again.
        if (group_list == null || group_list.size() == 0) {
            seq_start = -1;
            group_id = "";
            group_text = "";
        } else if (MyUtil.isValidListAndSeqByString(group_list, seq_start)) {
            group_text = SPStringUtil.checkNull(group_list.get(seq_start));
            group_id = WordGroupHomeActivity.analyzeObjectID(group_text);

            // Built only when absent, so a plain refresh keeps the existing cards, while a reload
            // after moveToHandle rebuilds them from the new seq_start.
            if (card_outline_list == null) {
                card_outline_list = makeOutlineList();
            }
        } else {
            group_id = "";
            group_text = "";
        }
    }

    /**
     * The setting key combines app, subject and source type, so each combination remembers its own
     * last group.
     */
    public static String loadSettingGroup(String source_app, String exam_subject, String source_type) {
        String group_text = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfWordGroup(source_app, exam_subject, source_type)));
        return group_text;
    }

    /**
     * Prefers the given group_id. Only when it is empty does it fall back to the key of
     * card_outline_list[index_selected], and it writes nothing if that index is out of range or
     * that key is also empty. Example: group_id "" with index_selected 2 saves the third outline's
     * key.
     */
    public static void saveSetting(String group_id, int index_selected, List<OutlineBean> card_outline_list, String source_app, String exam_subject, String source_type) {
        if (SPStringUtil.isEmpty(group_id)) {
            if (!MyUtil.isValidListAndSeqByOutline(card_outline_list, index_selected)) {
                return;
            }
            OutlineBean outline_bean = card_outline_list.get(index_selected);
            if (outline_bean == null) {
                return;
            }
            group_id = outline_bean.getKey();
            if (SPStringUtil.isEmpty(group_id)) {
                return;
            }
        }
        String group_text = SPStringUtil.checkNull(group_id);
        SettingEntity.saveSettingItem(SettingEntity.settingKeyOfWordGroup(source_app, exam_subject, source_type), group_text);
    }

    /**
     * Loads the full list for source_type, then picks the start group: the passed-in group_id_init
     * if it is non-empty, otherwise the setting saved under the fixed "chinese-english" app key.
     */
    private void loadGroupListByStoryOrRoot() {
        if (exam_group_entity == null) {
            return;
        }

        group_list = WordGroupHomeActivity.loadGroupList(exam_group_entity, source_type);

        String group_text = SPStringUtil.checkNull(loadSettingGroup("chinese-english", exam_subject, source_type));
        if (SPStringUtil.isEmpty(group_id_init)) {
            group_id_init = group_text;
        }
        // Runs after the fallback, so a passed-in id and a saved id both go through
        // analyzeObjectID before the lookup.
        group_id_init = WordGroupHomeActivity.analyzeObjectID(group_id_init);

        if (SPStringUtil.isEmpty(group_id_init)) {
            seq_start = 0;
        } else {
            seq_start = WordGroupHomeActivity.analyzeGroupSelected(group_list, group_id_init, subject_selected, exam_subject, source_type);
        }
        if (MyUtil.isValidListAndSeqByString(group_list, seq_start)) {
            // Uses this. because the local group_text above shadows the field; the field gets the
            // raw list entry and group_id gets its parsed id.
            this.group_text = SPStringUtil.checkNull(group_list.get(seq_start));
            group_id = WordGroupHomeActivity.analyzeObjectID(this.group_text);
        } else {
            this.group_text = "";
            group_id = "";
        }
    }

    /////////////////////////
    ////3.outlineList.///////
    /////////////////////////
    public List<OutlineBean> makeOutlineList() {
        // Returns null rather than an empty list when seq_start is not a valid index. Otherwise it
        // adds one outline per non-empty entry from seq_start to the end, numbering seq only over
        // kept entries. Example: 5 entries, seq_start 2, entry 3 empty gives outlines "0" and "1"
        // for entries 2 and 4. Because of such skips, outline i matches group_list[seq_start + i]
        // only when no earlier entry was empty.
        List<OutlineBean> outline_list = new ArrayList<OutlineBean>();
        if (group_list == null || !MyUtil.isValidListAndSeqByString(group_list, seq_start)) {
            return null;
        }
        for (int i = seq_start, j = 0; i < group_list.size(); i++) {
            String group_text = SPStringUtil.checkNull(group_list.get(i));
            if (SPStringUtil.isEmpty(group_text)) {
                continue;
            }
            String group_id = WordGroupHomeActivity.analyzeObjectID(group_text);
            OutlineBean outline_bean = new OutlineBean();
            outline_bean.setKey(SPStringUtil.checkNull(group_id));
            outline_bean.setText(SPStringUtil.checkNull(""));
            outline_bean.setFormat("translationY-large");
            outline_bean.setSeq("" + j);
            outline_list.add(outline_bean);
            j++;
        }
        return outline_list;
    }

    /**
     * Builds a card body for one group key: a caption item with the word count, followed by a link
     * item. It returns an empty list for an empty key, but null when group_list is null or no word
     * list comes back.
     */
    private List<ParagraphBean> loadItemData(String key, int pos) {
        List<ParagraphBean> paragraph_list = new ArrayList<ParagraphBean>();

        if (SPStringUtil.isEmpty(key)) {
            return paragraph_list;
        }

        boolean is_story_group = WordGroupHomeActivity.isGroupByStroy(source_type);
        List<String> word_list = null;
        if (group_list != null) {
            word_list = WordGroupHomeActivity.loadGroupWords(exam_group_entity, exam_subject, key, is_story_group);
        }
        if (word_list == null) {
            return null;
        }

        int word_count = 0;
        String content = "";
        for (int i = 0; i < word_list.size(); i++) {
            String word = SPStringUtil.checkNull(word_list.get(i)).trim();
            // Entries that are empty after trimming or start with "++" are not counted.
            if (SPStringUtil.isEmpty(word) || word.startsWith("++")) {
                continue;
            }
            if (SPStringUtil.isEmpty(content)) {
                content += word;
            } else {
                content += " " + word;
            }
            word_count++;
        }

        String caption = "共" + word_count + "个词汇，点此开始";
        ParagraphBean paragraph_bean = new ParagraphBean();
        paragraph_bean.setType("wordgroupcard-item");
        // Both items are tagged with the current selection's group_id field; the key argument only
        // decides which words are counted.
        paragraph_bean.setGroupid(group_id);
        paragraph_bean.setText(caption);
        paragraph_list.add(paragraph_bean);

        ParagraphBean paragraph_link_bean = new ParagraphBean();
        paragraph_link_bean.setType("wordgrouphome-link");
        paragraph_link_bean.setGroupid(group_id);
        paragraph_list.add(paragraph_link_bean);

        return paragraph_list;
    }

    /**
     * Wires the card panel on first use, then hands it the whole outline list and resets the title
     * to the first card.
     */
    public void updateWordGroupCardView() {
        if (card_panel == null) {
            initWordGroupCardView();
            if (card_panel == null) {
                return;
            }
        }
        card_panel.updateUI(card_outline_list);
        updateTitleArea(0);
    }

    /**
     * Runs once; card_panel acts as the guard, so listeners are attached a single time.
     */
    public void initWordGroupCardView() {
        if (card_panel != null) {
            return;
        }
        card_panel = (CardSlidePanel)findViewById(R.id.card_panel);
        cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onShow(final int index) {
                // An index past the outline list hides the attribute and icon views and leaves
                // index_selected unchanged.
                if (card_outline_list == null || index >= card_outline_list.size()) {
                    if (rl_attr != null) {
                        rl_attr.setVisibility(View.GONE);
                    }
                    if (iv_icon != null) {
                        iv_icon.setVisibility(View.GONE);
                    }
                    return;
                }

                // Recording the index before updateTitleArea matters because the title refresh
                // saves the setting using index_selected.
                index_selected = index;
                updateTitleArea(index);
                if (rl_attr != null) {
                    rl_attr.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCardVanish(int index, int type) {
                if (type == 0) {
                    SectionCardView.slideDone(card_outline_list, index, type, SPStringUtil.checkNull(source_type));
                } else {
                    SectionCardView.slideDone(card_outline_list, index, type, SPStringUtil.checkNull(source_type));
                }
                // A swiped-away card may change its done state, so the done icon is redrawn after
                // slideDone.
                updateDoneArea();
            }

            @Override
            public void onItemClick(View cardItem, int index) {

            }
        };

        card_panel.setCardSwitchListener(cardSwitchListener);

        card_panel.setOnMyListener(new CardItemView.onMyListener() {
            @Override
            public void onClickItem(String obj, int pos) {
                String group_id = SPStringUtil.checkNull(obj);
                // Without an initial list, the home screen opens on the vocabulary page of this
                // one group; with one, the current group_list is passed so that screen can move
                // through the same groups.
                if (group_list_init == null) {
                    SPViewUtil.openWordGroupHomeActivity(parent_activity, group_id, WordGroupHomeView.WordGroupHome_Vocabulary_Page, 0, source_type);
                } else {
                    SPViewUtil.openWordGroupHomeActivity(parent_activity, group_list, group_id, false, source_type);
                }
            }

            @Override
            public void onClickHint(String text, int index_number) {
            }

            @Override
            public void onClickSwitch(String obj, int type, String group_code) {
            }

            @Override
            public List<ParagraphBean> onLoadItemData(String key, int number) {
                return loadItemData(key, number);
            }
        });
        card_panel.setOnExpressionListener(new CardItemAdapter.onExpressionListener(){
            @Override
            public void onClickWordGroupCardSingle(String group_id, int number) {
                clickWordGroupCardSingle(group_id, number);
            }

            @Override
            public void onClickWordGroupHomeLink(String group_id, int number) {
                clickWordGroupHomeLink(group_id, number);
            }

            @Override
            public void onClickGoToDict(String word, int number) {
            }
        });

        // The panel's source_type is set to one of three fixed values from the story and root
        // checks, with plain word groups as the fallback.
        if (isGroupByStroy()) {
            card_panel.source_type = "wordgroup-story";
        } else if (isGroupByRoot()) {
            card_panel.source_type = "wordgroup-root";
        } else {
            card_panel.source_type = "wordgroup";
        }
    }

    public void updateBarrageCardView() {
        if (barrage_card_view == null) {
            initBarrageCardView();
            if (barrage_card_view == null) {
                return;
            }
        }

        // One card or none forces one-cycle mode regardless of the host's is_one_cycle.
        if (card_outline_list == null || card_outline_list.size() <= 1) {
            barrage_card_view.is_one_cycle = true;
        } else {
            barrage_card_view.is_one_cycle = is_one_cycle;
        }

        updateTitleArea(index_selected);
        updateButtonArea();

        OutlineBean outline_bean = null;
        // The shown card is card_outline_list[index_selected]; a missing or empty list sends null
        // to the barrage view.
        if (card_outline_list != null && card_outline_list.size() > 0) {
            outline_bean = card_outline_list.get(index_selected);
        }
        barrage_card_view.updateUI(outline_bean);
    }

    /**
     * Runs once, guarded by barrage_card_view. onAnimationEnd calls nextHandle, so the barrage
     * moves to the next group on its own when each animation finishes.
     */
    public void initBarrageCardView() {
        if (barrage_card_view != null) {
            return;
        }
        barrage_card_view = (BarrageCommonView)findViewById(R.id.barrage_card_view);
        barrage_card_view.is_need_scroll = false;
        barrage_card_view.setOnMyListener(new BarrageCommonView.onMyListener() {
            @Override
            public void onClickItem(String obj, int pos) {
                String group_id = SPStringUtil.checkNull(obj);
                if (group_list_init == null) {
                    SPViewUtil.openWordGroupHomeActivity(parent_activity, group_id, WordGroupHomeView.WordGroupHome_Vocabulary_Page, 0, source_type);
                } else {
                    SPViewUtil.openWordGroupHomeActivity(parent_activity, group_list, group_id, false, source_type);
                }
            }

            @Override
            public void onAnimationEnd() {
                nextHandle();
            }

            @Override
            public List<ParagraphBean> onLoadItemData(String key, int number) {
                return loadItemData(key, number);
            }
        });
        barrage_card_view.setOnExpressionListener(new CardItemAdapter.onExpressionListener(){
            @Override
            public void onClickWordGroupCardSingle(String group_id, int number) {
                clickWordGroupCardSingle(group_id, number);
            }

            @Override
            public void onClickWordGroupHomeLink(String group_id, int number) {
                clickWordGroupHomeLink(group_id, number);
            }

            @Override
            public void onClickGoToDict(String word, int number) {
            }
        });

        // The activity is copied at setup time, so a later change to parent_activity does not
        // reach the barrage view.
        barrage_card_view.parent_activity = parent_activity;
        if (isGroupByStroy()) {
            barrage_card_view.source_type = "wordgroup-story";
        } else if (isGroupByRoot()) {
            barrage_card_view.source_type = "wordgroup-root";
        } else {
            barrage_card_view.source_type = "wordgroup";
        }
        barrage_card_view.speed_mode = "fastrun-speed";
    }

    /**
     * number is not used; the single-card screen is opened for group_id alone.
     */
    public void clickWordGroupCardSingle(String group_id, int number) {
        SPViewUtil.openWordGroupCardSingleActivity(parent_activity, group_id, null, null, -1, false, false, source_type);
    }

    /**
     * Same branching as the item taps: one group when no list was passed in, otherwise the whole
     * current group_list.
     */
    public void clickWordGroupHomeLink(String group_id, int number) {
        String group_code = SPStringUtil.checkNull(group_id);
        if (group_list_init == null) {
            SPViewUtil.openWordGroupHomeActivity(parent_activity, group_code, WordGroupHomeView.WordGroupHome_Vocabulary_Page, 0, source_type);
        } else {
            SPViewUtil.openWordGroupHomeActivity(parent_activity, group_list, group_code, false, source_type);
        }
    }

    /**
     * Takes an offset into card_outline_list and shows a 1-based absolute position over the total.
     * Example: seq_start 10, offset 2 and 30 groups gives "13/30". An out-of-range sum shows
     * position 0, and a missing or empty list shows "0/0". It then resets group_id from the
     * outline at that offset, saves the setting and redraws the done icon, so every move is
     * persisted.
     */
    public void updateTitleArea(int local_seq_selected) {
        if (tv_range == null) {
            return;
        }
        int global_seq_selected = 0;

        if (MyUtil.isValidListAndSeqByString(group_list, seq_start + local_seq_selected)) {
            global_seq_selected = seq_start + local_seq_selected + 1;
        }
        String exam_subject_simple_caption = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSimpleCaption());
        String title = "";
        // The "related" title form is used whenever an initial list was passed in; types other
        // than story and root get the plain grouping title either way.
        if (source_type.equals("wordgroup-story")) {
            if (group_list_init == null) {
                title = exam_subject_simple_caption + "小伙伴词";
            } else {
                title = "相关" + exam_subject_simple_caption + "小伙伴词";
            }
        } else if (source_type.equals("wordgroup-root")) {
            if (group_list_init == null) {
                title = exam_subject_simple_caption + "词源词根";
            } else {
                title = "相关" + exam_subject_simple_caption + "词源词根";
            }
        } else {
            title = exam_subject_simple_caption + "词汇分组";
        }

        String tab_caption = "";
        if (group_list == null || group_list.size() == 0) {
            tab_caption = "0/0";
        } else {
            tab_caption = global_seq_selected + "/" + group_list.size();
        }
        source_type = SPStringUtil.checkNull(source_type);
        tv_range.setText(title + "（" + tab_caption + "）");

        OutlineBean outline_bean = null;
        if (MyUtil.isValidListAndSeqByOutline(card_outline_list, local_seq_selected)) {
            outline_bean = card_outline_list.get(local_seq_selected);
        }
        if (outline_bean != null) {
            group_id = WordGroupHomeActivity.analyzeObjectID(outline_bean.getKey());
            group_text = group_id;
        } else {
            group_id = "";
            group_text = group_id;
        }

        // saveSetting gets index_selected rather than local_seq_selected, and it reads that index
        // only when group_id is empty.
        saveSetting(group_id, index_selected, card_outline_list, "chinese-english", exam_subject, source_type);
        updateDoneArea();
    }

    /**
     * With no current group both icons are hidden. Otherwise iv_done is always shown, and its
     * image plus the iv_icon badge follow SectionCardView.isDone for done_module.
     */
    public void updateDoneArea() {
        if (SPStringUtil.isEmpty(group_id)) {
            iv_done.setVisibility(View.GONE);
            iv_icon.setVisibility(View.GONE);
            return;
        }

        iv_done.setVisibility(View.VISIBLE);
        if (SectionCardView.isDone(done_module, group_id)) {
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_word_done);
            SPViewUtil.loadImageBackgroundWithConfig(iv_icon, "", R.mipmap.done);
            iv_icon.setVisibility(View.VISIBLE);
        } else {
            SPViewUtil.loadImageBackgroundWithConfig(iv_done, "", R.mipmap.icon_word_done_wait_graybk);
            iv_icon.setVisibility(View.GONE);
        }
    }

    public void updateButtonArea() {
        bn_left.setText("上一组");
        bn_right.setText("下一组");
    }

    /**
     * Does nothing unless the overlay flag is set, so clickContentIndexView sets it before calling
     * here. content_seq_selected is absolute: seq_start plus index_selected.
     */
    private void updateContentIndexView(List<OutlineBean> index_list) {
        if (!is_content_index_view_visible) {
            return ;
        }

        if (content_index_view == null) {
            initContentIndexView();
        }
        content_index_view.is_need_instruction = false;
        content_index_view.is_need_gap_top = false;
        content_index_view.is_need_gap_bottom = true;
        content_index_view.is_need_lefticon = false;
        content_index_view.is_need_rightbutton = true;
        content_index_view.done_module = done_module;
        content_index_view.index_list = index_list;
        content_index_view.content_seq_selected = seq_start + index_selected;

        if (isGroupByStroy()) {
            content_index_view.source_type = "wordgroup-story";
        } else if (isGroupByRoot()) {
            content_index_view.source_type = "wordgroup-root";
        } else {
            content_index_view.source_type = "wordgroup";
        }
        content_index_view.updateUI();
    }

    private void initContentIndexView() {
        rl_content_index = (RelativeLayout)findViewById(R.id.rl_content_index);
        bk_content_index = (RelativeLayout)findViewById(R.id.bk_content_index);
        bk_content_index.setClickable(true);
        bk_content_index.setOnClickListener(this);

        // Sets up the overlay on first use; updateContentIndexView calls it only while
        // content_index_view is still null.
        content_index_view = (ContentIndexView)findViewById(R.id.content_index_view);
        content_index_view.parent_activity = parent_activity;

        final Activity parent_activity_final = parent_activity;
        final String source_type_final = SPStringUtil.checkNull(source_type);
        final boolean is_member = PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject());
        content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
            @Override
            public String onLoadItemStat(final int seq, String key) {
                String item_id = WordGroupHomeActivity.analyzeObjectID(key);
                // Stats are looked up under "wordgroup-" plus the source type captured when this
                // listener was made.
                String groupStat = SettingEntity.isOpenedByContentIndexStat(SettingEntity.loadSubject(), "wordgroup-" + source_type_final, item_id);
                return groupStat;
            }

            @Override
            public void onClickItem(final int seq, final int seq_final, String key) {
                // The barrage animation is stopped before the jump, so it does not fire nextHandle
                // during the reload. The jump uses seq_final; seq is not used.
                cancelMyAnimtiaon();
                hideContentIndexView();
                moveToHandle(seq_final);
            }

            @Override
            public void onClickHide() {
                hideContentIndexView();
            }

            @Override
            public void onClickSetting() {
            }
        });
    }

    /**
     * With an initial list, index entries come from that list, and root groups get a caption
     * argument. Otherwise story and root types load full outline lists from exam_group_entity, and
     * other types convert group_list.
     */
    private void clickContentIndexView() {
        is_content_index_view_visible = true;

        List<OutlineBean> index_list = null;
        if (group_list_init != null) {
            if (isGroupByStroy()) {
                index_list = ExamGroupEntity.transformToOutlineList(group_list_init, "");
            } else if (isGroupByRoot()) {
                index_list = ExamGroupEntity.transformToOutlineList(group_list_init, "词源词根");
            } else {
                index_list = ExamGroupEntity.transformToOutlineList(group_list_init, "");
            }
        } else {
            if (isGroupByStroy()) {
                index_list = exam_group_entity.loadAllGroupListByStoryOutline(null);
            } else if (isGroupByRoot()) {
                index_list = exam_group_entity.myLoadAllGroupListByRootOutline();
            } else {
                index_list = ExamGroupEntity.transformToOutlineList(group_list, "");
            }
        }

        updateContentIndexView(index_list);
        if (rl_content_index != null) {
            rl_content_index.setVisibility(VISIBLE);
        }
    }

    /**
     * Clears the flag that handleWhenBackKeydown checks, hides the overlay and redraws the done
     * icon for the current group.
     */
    private void hideContentIndexView() {
        is_content_index_view_visible = false;
        if (rl_content_index != null) {
            rl_content_index.setVisibility(GONE);
        }

        updateDoneArea();
    }

    private boolean isGroupByStroy() {
        return (WordGroupHomeActivity.isGroupByStroy(source_type));
    }

    private boolean isGroupByRoot() {
        return (WordGroupHomeActivity.isGroupByRoot(source_type));
    }

    /**
     * Both animation helpers are no-ops until the barrage view has been set up.
     */
    private void cancelMyAnimtiaon() {
        if (barrage_card_view != null) {
            barrage_card_view.cancelMyAnimator();
        }
    }
    private void resumeMyAnimation() {
        if (barrage_card_view != null) {
            barrage_card_view.resumeMyAnimator();
        }
    }

    /**
     * Moves only within the current outline list using MyUtil.prevSeq; a negative result leaves
     * the selection as it is, and seq_start never changes here.
     */
    public void prevHandle() {
        if (card_outline_list == null) {
            return;
        }
        int index_prev = MyUtil.prevSeq(index_selected, card_outline_list.size());
        if (index_prev < 0) {
            return;
        }
        index_selected = index_prev;
        updateBarrageCardView();
    }

    /**
     * When MyUtil.nextSeq wraps to 0, this calls moveToHandle(0) instead of showing card 0. That
     * restarts from the very first group in group_list and rebuilds the outline list. Example:
     * seq_start 5 at the last card wraps to group 0, not group 5.
     */
    public void nextHandle() {
        if (card_outline_list == null) {
            return;
        }
        int index_next = MyUtil.nextSeq(index_selected, card_outline_list.size());
        if (index_next < 0) {
            return;
        }

        if (index_next == 0) {
            moveToHandle(0);
            return ;
        }
        index_selected = index_next;
        updateBarrageCardView();
    }

    /**
     * The guard checks the current seq_start against group_list and shows a failure toast if it is
     * invalid; seq itself is assigned as given. On success the view restarts at card 0 of a fresh
     * outline list and reloads through triggerUpdateUI.
     */
    private void moveToHandle(final int seq) {
        if (!MyUtil.isValidListAndSeqByString(group_list, seq_start)) {
            ToastUtil.show("操作未成功");
            return;
        }
        seq_start = seq;
        index_selected = 0;
        card_outline_list = null;
        triggerUpdateUI();
    }

    /**
     * The right button calls clickSpeed and steps forward; the left button calls clickCycle and
     * steps back.
     */
    private void clickSpeed() {
        nextHandle();
    }

    private void clickCycle() {
        prevHandle();
    }

    /**
     * Uses the id of the card at index_selected, then redraws the done icon to show the new state.
     */
    private void clickDone() {
        String done_id = analyzeGroupID();
        SectionCardView.clickDone(done_module, done_id);
        updateDoneArea();
    }

    /**
     * Prefers the outline's object id and falls back to its key; returns an empty string when
     * index_selected is out of range.
     */
    private String analyzeGroupID() {
        String done_id = "";
        OutlineBean outline_bean = null;
        String key = null;
        if (MyUtil.isValidListAndSeqByOutline(card_outline_list, index_selected)) {
            outline_bean = card_outline_list.get(index_selected);
            String object_id = SPStringUtil.checkNull(outline_bean.getObjectid());
            if (SPStringUtil.isEmpty(object_id)) {
                key = SPStringUtil.checkNull(outline_bean.getKey());
            } else {
                key = object_id;
            }
            done_id = key;
        }
        return done_id;
    }

    /////////////////////////
    //////forBackKeydown/////
    /////////////////////////
    public boolean handleWhenBackKeydown() { // 返回值为true时表示被处理
        // Back first closes the content index overlay; false lets the host handle the key.
        if (is_content_index_view_visible) {
            hideContentIndexView();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        try {
            // Dispatches on resource id; any exception from a handler is logged rather than thrown
            // back to the framework.
            switch (v.getId()) {
                case R.id.bn_more:
                    clickContentIndexView();
                    break;
                case R.id.bn_left:
                    clickCycle();
                    break;
                case R.id.bn_right:
                    clickSpeed();
                    break;
                case R.id.bk_content_index:
                    hideContentIndexView();
                    break;
                case R.id.iv_done:
                    clickDone();
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    ////////////////////////////////////
    //////ActivityCallbackMethod.///////
    ////////////////////////////////////

    public void onResume() {
        // Redraws the done icon before forwarding resume to the barrage view, if it has been
        // created.
        try {
            updateDoneArea();
            if (barrage_card_view != null) {
                barrage_card_view.onResume();
            }
        } catch (Exception ex) {
            LogUtil.printError(ex.toString());
        }
    }

    public void onPause() {
        // Pause and destroy are forwarded only once the barrage view exists; the card panel gets
        // no lifecycle calls here.
        if (barrage_card_view != null) {
            barrage_card_view.onPause();
        }
    }

    public void onDestroy() {
        if (barrage_card_view != null) {
            barrage_card_view.onDestroy();
        }
    }

}
