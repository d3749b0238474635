/*
 * Feeds a RecyclerView with a book's chapter page built from a list of layout strings: one row per
 * string, plus a spacer row at the bottom. chapterInit stores the strings and a parallel list of
 * blank ParagraphBean objects, and updateData loads the picture-size setting. getItemViewType then
 * sorts each string by its prefix, onCreateViewHolder inflates a matching layout and
 * onBindViewHolder fills it. Button rows pass the string list and their index to
 * BookChapterAdapter to fill their ParagraphBean, and hand it to ChapterViewHolder helpers for
 * drawing. They report taps through the listener set by setOnMyListener, as an action string plus
 * the row's layout index. The layout list is kept by reference, so callers must notify the adapter
 * after changing it.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ChapterViewHolder;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.holder.SPViewType;
import com.zalrezo.langpool.ui.common.myview.SPImageTableView;
import com.zalrezo.langpool.ui.common.myview.SPVideoTooBar;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexItemView;
import com.zalrezo.langpool.ui.common.tool.NavigationButtonAreaView;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookChapterAdapterSimple extends RecyclerView.Adapter{
    /**
     * Gap_Number is also the value of ViewType_Setting, so changing it changes that view type too.
     */
    public static final int Chapter_Head_Number = 0;
    public static final int Gap_Number = 1;

    /**
     * View-type ids. getItemViewType picks among them by each layout entry's prefix, and
     * onCreateViewHolder maps each one to a layout; they are spaced 10 apart with the void type at
     * 100, and must stay distinct or the earlier branch in onCreateViewHolder takes the row.
     */
    public static final int ViewType_Head = 0;
    public static final int ViewType_Setting = Gap_Number;
    public static final int ViewType_Chapter_Head = 30;
    public static final int ViewType_Chapter_Module = ViewType_Chapter_Head + 10;//40
    public static final int ViewType_Chapter_Button = ViewType_Chapter_Module + 10;//50
    public static final int ViewType_Chapter = ViewType_Chapter_Button + 10;//60
    public static final int ViewType_Gap = ViewType_Chapter + 10;//70
    public static final int ViewType_Void = ViewType_Gap + 30;     //100

    /**
     * Host activity set by paramInit and handed to the ChapterViewHolder binders, so paramInit
     * must run before the first bind.
     */
    public Activity activity;
    /**
     * Passed unchanged to every ChapterViewHolder binder call; rows already on screen keep the
     * value they were bound with until they are rebound.
     */
    public String chapter_id_selected;
    public String chapter_key_selected;

    /**
     * Static, so every instance shares the width measured by the most recent paramInit call.
     */
    private static int Screen_Width;

    // 数据区
    private List<String> chapter_layout_list;
    private List<OutlineBean> chapter_outline_list;
    /**
     * Pairs by index with chapter_layout_list: entry i of the layout list is parsed into entry i
     * here each time its row binds.
     */
    private List<ParagraphBean> chapter_paragraph_list;

    /**
     * Forwarded to the button and subject binders; a change shows only after the rows are rebound.
     */
    public boolean is_edit_mode = false;

    /**
     * Passed only by the two-button binder; the three-button binder passes null in its place.
     */
    public Map<String, String> chapterid_priority_map;

    /**
     * Picture-size mode, loaded by updateData and flipped by the mode toggle; an empty value and
     * the small-picture string (小图模式) are both treated as small mode.
     */
    private String picture_mode;

    //region UI事件响应区
    private SPListenerHolder.onViewListener listener;
    /**
     * chapterListener and adapterListener are stored through their setters; every click handler in
     * this class reports through listener instead.
     */
    private onChapterListener chapterListener;
    private onAdapterListener adapterListener;
    //endregion

    // 章节头部上面一共有几项
    private int above_item_count = 0;


    /**
     * Builds an adapter with no data; getItemCount gives 0 rows until chapterInit supplies a
     * layout list, and paramInit and updateData should run before rows bind.
     */
    public BookChapterAdapterSimple() {
    }

    /**
     * Also measures the screen width, which goes into the shared static field.
     */
    public void paramInit(Activity activity) {
        this.activity = activity;
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    /**
     * Reads the picture-size setting for the current subject under the same key the toggle in
     * bindSettingTextViewHolderByPicMode writes, so a saved choice carries over to a new adapter.
     * It does not notify the adapter, so rows already shown need a notifyDataSetChanged call.
     */
    public void updateData() {
        // 初始化图片模式
        String map_name = SettingEntity.settingKeyOfMapPictureSizeSetting(SettingEntity.loadSubject());
        String content = SettingEntity.loadSettingItem(map_name); // 读取图片尺寸的设置项
        picture_mode = SPStringUtil.checkNull(content);
    }

    //region 页面章节CHAPTER区
    public void chapterInit(List<String> chapter_layout_list, List<OutlineBean> chapter_outline_list) {
        // Keeps the caller's list objects themselves, so later edits made by the caller show once
        // the adapter is notified.
        this.chapter_layout_list = chapter_layout_list;
        this.chapter_outline_list = chapter_outline_list;

        // One blank ParagraphBean per layout entry, reused and refilled each time that row binds;
        // with a null layout list this list stays empty.
        chapter_paragraph_list = new ArrayList<>();

        if (this.chapter_layout_list == null)
            return;

        ParagraphBean pb;
        for (int i = 0; i < this.chapter_layout_list.size(); i++) {
            pb = new ParagraphBean();
            chapter_paragraph_list.add(pb);
        }
    }
    //endregion


    @Override
    public int getItemCount() {
        // A null list gives only above_item_count rows (0 here). Otherwise the extra 1 is the
        // bottom spacer: three entries give 3 + 0 + 1 = 4 rows, positions 0–2 for the entries and
        // 3 for the spacer.
        if (chapter_layout_list == null)
            return above_item_count;
        else
            return chapter_layout_list.size() + above_item_count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty but non-null list still has one row, the spacer, which gets the void type here.
        if (chapter_layout_list == null || chapter_layout_list.size() == 0)
            return ViewType_Void;

        // The last position, one past the entries, is the spacer that getItemCount added.
        if (position == chapter_layout_list.size() + above_item_count) {   // 底部容错区
            return ViewType_Void;
        }

        // Turns the adapter position into an index into chapter_layout_list; with above_item_count
        // at 0 the two are equal.
        int seq = position - above_item_count;

        String item = "";
        item = SPStringUtil.checkNull(chapter_layout_list.get(seq));

        // Prefixes are tested in order and are case-sensitive. For example, "class=…" becomes a
        // two-button row, "comment=…" a chapter head and "gap=…" a small spacer; any other
        // non-empty text such as "Unit 1" becomes a module row, and an empty string a small
        // spacer.
        if (item.startsWith("class=")) // 目录中的章节
            return ViewType_Chapter_Button;
        else if (item.startsWith("comment=")) // 章节头部说明
            return ViewType_Chapter_Head;
        else if (item.startsWith("gap="))
            return ViewType_Gap;
        else if (item.length() > 0)
            return ViewType_Chapter_Module;

        return ViewType_Gap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context and no parent. The views therefore take the
        // application theme, and the XML root's layout_ attributes are not applied.
        RecyclerView.ViewHolder holder = null;

        if (viewType == ViewType_Head) { // 头部图片
            holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.middle_home_head, null));
        } else if (viewType == ViewType_Setting) { // 设置文字区
            holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_setting_text, null));
        } else if (viewType == SPViewType.MyType_Subject_Classify_Item) {
            holder = new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_classification_head_without_icon, null));
        } else if (viewType == ViewType_Chapter_Head) {
            holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_chapter_head, null));
        } else if (viewType == ViewType_Chapter_Module) {
            holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_module_middle, null));
        } else if (viewType == ViewType_Chapter_Button) {
            // onBindViewHolder casts by view type, so each type must be bound with the same holder
            // class it is created with here.
            holder = new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.chapter_button_area_by_2_book, null));
        } else if (viewType == ViewType_Chapter) {
            holder = new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_index_with_two, null));
        } else if (viewType == ViewType_Gap) {
            holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void_small, null));
        } else {
            // Every other type, including ViewType_Void for the bottom spacer and for an empty
            // list, gets the large-gap spacer layout.
            holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void_with_big_gap, null));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int seq) {
        try {
            // Positions run from 0 to getItemCount() - 1, so this only catches a position one past
            // the end.
            if (seq == getItemCount())
                return;

            // The type is recomputed from the position; it matches the holder's type as long as
            // the layout list has not changed since the last notify.
            int viewType = getItemViewType(seq);
            // From here on seq is the layout index, which is what the binders and click events
            // use.
            seq = seq - above_item_count;

            // Gap and void rows need no binding, since their inflated layouts are static.
            if (viewType == ViewType_Chapter_Head) {
                bindChapterHeadViewHolder((MyViewHolder) holder);
            } else if (viewType == ViewType_Chapter_Module) {
                bindModuleViewHolder((MyViewHolder) holder, seq);
            } else if (viewType == ViewType_Chapter_Button) {
                bindChapterButtonViewHolderBy2((ChapterViewHolder) holder, seq);
            } else if (viewType == ViewType_Chapter) {
                bindChapterViewHolder((ChapterViewHolder) holder, seq);
            }

        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    private void bindClassificationViewHolder(ChapterViewHolder holderView, int seq) {
        // findViewById returns null for ids missing from the inflated layout, so holders built
        // from layouts without tv_more are skipped.
        if (holderView == null || holderView.tv_more == null)
            return;

        String seq_string = "" + (seq == 1  ? SPStringUtil.checkNull("") : SPStringUtil.checkNull(""));

        SpannableStringBuilder sb = new SpannableStringBuilder(seq_string);
        holderView.tv_more.setText(sb);
    }

    /**
     * Shows fixed text; the text after "comment=" in the layout entry is not displayed.
     */
    private void bindChapterHeadViewHolder(MyViewHolder holderView) {
        if (holderView == null || holderView.tv_more == null)
            return;

        SpannableStringBuilder sb = new SpannableStringBuilder("每一类，都包含若干个口语专题\n每个专题，含一组句子/短语/单词\n上千个专题，每天学习1个或n个");
        // Runs before setText, so any span it adds to sb is on the text the view receives.
        ParagraphViewHolder.setSpanByColor(sb, "每一类，都包含若干个口语专题\n每个专题，含一组句子/短语/单词\n上千个专题，每天学习1个或n个", "口语专题",R.color.colorBrown);

        holderView.tv_more.setText(sb);
    }

    private void bindModuleViewHolder(MyViewHolder holderView, int seq) {
        // getItemViewType gives this type only to non-empty entries, so the early return is
        // reached only if the list changed after the type was chosen.
        String content = SPStringUtil.checkNull(chapter_layout_list.get(seq));
        if (SPStringUtil.isEmpty(content))
            return;

        holderView.tv_text.setText(content.trim());
    }

    private void bindChapterButtonViewHolderBy2(ChapterViewHolder holder, int seq) {
        ParagraphBean pb = null;
        // An index outside the paragraph list leaves pb null, and the binder is still called with
        // it.
        if (MyUtil.isValidListAndSeq(chapter_paragraph_list, seq)) {
            pb = chapter_paragraph_list.get(seq);
            // Refills this row's bean from the current layout list on every bind, not once at
            // chapterInit.
            BookChapterAdapter.analyzeParagraphBeanBy3(chapter_layout_list, seq, pb);
        }

        // The subject is reloaded from SettingEntity on every bind.
        ChapterViewHolder.bindChapterButtonAreaHolderBy2(activity, SettingEntity.loadSubject(), holder, pb, chapter_id_selected, chapterid_priority_map, picture_mode, is_edit_mode);

        // 添加响应区
        bindListenerByChapterButtonSingleClick(listener, holder.rl_1, "event-subject-list-item1-singleclick", seq);
        bindListenerByChapterButtonSingleClick(listener, holder.rl_2, "event-subject-list-item2-singleclick", seq);
    }

    /**
     * Three-button variant: the same parsing, but it also wires rl_3 and passes null instead of
     * the priority map.
     */
    private void bindChapterButtonViewHolderBy3(ChapterViewHolder holder, int seq) {
        ParagraphBean pb = null;
        if (MyUtil.isValidListAndSeq(chapter_paragraph_list, seq)) {
            pb = chapter_paragraph_list.get(seq);
            BookChapterAdapter.analyzeParagraphBeanBy3(chapter_layout_list, seq, pb);
        }

        ChapterViewHolder.bindChapterButtonAreaHolderBy3(activity, SettingEntity.loadSubject(), holder, pb, chapter_id_selected, null, picture_mode, is_edit_mode);

        // 添加响应区
        bindListenerByChapterButtonSingleClick(listener, holder.rl_1, "event-subject-list-item1-singleclick", seq);
        bindListenerByChapterButtonSingleClick(listener, holder.rl_2, "event-subject-list-item2-singleclick", seq);
        bindListenerByChapterButtonSingleClick(listener, holder.rl_3, "event-subject-list-item3-singleclick", seq);
    }

    /**
     * Turns a tap on rl into listener.onClickItem with an empty info string. The listener is
     * captured now, so rows bound before a later setOnMyListener call keep reporting to the old
     * one until they rebind. A null rl, from a layout without that id, is skipped.
     */
    public static void bindListenerByChapterButtonSingleClick(final SPListenerHolder.onViewListener listener, RelativeLayout rl, final String action_string, final int seqFinal) {
        if (rl == null)
            return;

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions thrown by the handler are logged here and do not propagate out of the
                // click.
                try {
                    if (listener != null)
                        listener.onClickItem(action_string, "", seqFinal);
                }
                catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Same as the single-click helper but for long presses; returning true consumes the press, so
     * rl's click listener does not also fire.
     */
    public static void bindListenerByChapterButtonLongClick(final SPListenerHolder.onViewListener listener, RelativeLayout rl, final String action_string, final int seqFinal) {
        if (rl == null)
            return;

        rl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickItem(action_string, "", seqFinal);
                }
                catch (Exception e) {
                    LogUtil.printError(e.toString());
                }

                return true;
            }
        });
    }

    /**
     * Two-chapter index row, parsed with analyzeParagraphBean rather than the By3 variant. Unlike
     * the static helpers, these handlers read the listener field at tap time, so a later
     * setOnMyListener takes effect without rebinding.
     */
    private void bindChapterViewHolder(ChapterViewHolder holder, final int seq) {
        ParagraphBean pb = null;
        if (MyUtil.isValidListAndSeq(chapter_paragraph_list, seq)) {
            pb = chapter_paragraph_list.get(seq);
            BookChapterAdapter.analyzeParagraphBean(chapter_layout_list, seq, pb);
        }

        ChapterViewHolder.bindSubjectItemHolder(activity, SettingEntity.loadSubject(), holder, pb, chapter_id_selected, picture_mode,false);

        // The title, description and image of each half all send the same event, so the whole half
        // acts as one target. The views are used without null checks, so a layout lacking one ends
        // the bind in onBindViewHolder's catch with the remaining listeners unset.
        holder.tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClickItem("event-subject-list-item1-singleclick", "", seq);
            }
        });
        holder.tv_desc_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClickItem("event-subject-list-item1-singleclick", "", seq);
            }
        });
        holder.iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClickItem("event-subject-list-item1-singleclick", "", seq);
            }
        });

        // The second half reports item2 with the same layout index.
        holder.tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClickItem("event-subject-list-item2-singleclick", "", seq);
            }
        });
        holder.iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClickItem("event-subject-list-item2-singleclick", "", seq);
            }
        });
        holder.tv_desc_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClickItem("event-subject-list-item2-singleclick", "", seq);
            }
        });
    }

    /**
     * The label joins a fixed prefix with the oral level from MiddleHomeView and is underlined. A
     * tap sends "event-subject-singleclick" with index 0 rather than a row index.
     */
    private void bindSettingTextViewHolder(MyViewHolder holderView, int seq) {
        if (holderView.tv_text == null)
            return;

        String oral = MiddleHomeView.analyzeOralLevelBySentence();
        oral = SPStringUtil.checkNull(oral);
        holderView.tv_text.setText("当前选择：" + oral + "口语句子");
        SPViewUtil.underlineTextView(holderView.tv_text, true);
        holderView.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickItem("event-subject-singleclick", "", 0);
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    // 大图/小图模式切换
    private void bindSettingTextViewHolderByPicMode(MyViewHolder holderView, int seq) {
        // 初始化图片模式

        picture_mode = SPStringUtil.checkNull(picture_mode);
        // The label names the mode a tap would switch to. Empty or small mode shows
        // switch-to-large (大图模式); any other value, including one not recognised, shows
        // switch-to-small.
        if (picture_mode.equals("") || picture_mode.equals("小图模式"))
            holderView.tv_text.setText("切换到 大图模式");
        else
            holderView.tv_text.setText("切换到 小图模式");

        SPViewUtil.underlineTextView(holderView.tv_text, true);
        holderView.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 添加点击响应
                picture_mode = SPStringUtil.checkNull(picture_mode);
                // Flips the mode: empty or small becomes large, and anything else becomes small.
                // For example, "" becomes 大图模式, and a second tap gives 小图模式.
                if (picture_mode.equals("") || picture_mode.equals("小图模式"))
                    picture_mode = "大图模式";
                else
                    picture_mode = "小图模式";

                // Saved under the same subject-specific key updateData reads. notifyDataSetChanged
                // then rebinds every row with the new picture_mode, and the listener receives the
                // new mode as info and -1 as the index.
                String map_name = SettingEntity.settingKeyOfMapPictureSizeSetting(SettingEntity.loadSubject());
                SettingEntity.saveSettingItem(map_name, picture_mode);
                notifyDataSetChanged();

                if (listener != null)
                    listener.onClickItem("event-action-singleclick", picture_mode, -1);
            }
        });
    }

    /**
     * A replaced listener reaches rows wired by the static helpers only after those rows rebind.
     */
    public void setOnAdapterListener(onAdapterListener listener) {
        this.adapterListener = listener;
    }

    public void setOnChapterListener(onChapterListener listener) {
        this.chapterListener = listener;
    }

    public void setOnMyListener(SPListenerHolder.onViewListener listener) {
        this.listener = listener;
    }

    /**
     * Stored through setOnAdapterListener; an implementing host must supply every method,
     * including the loaders that return counts, beans and strings.
     */
    public interface onAdapterListener {
        void onClickIndex();

        void onClickHeadImage();
        void onClickItem(String action_string, String info, int seq);
        void onClickSwitch(int seq);

        void onClickFirstByVideoBar(int seq);
        void onClickSecondByVideoBar(int seq);
        void onClickMiddleByVideoBar(int seq);
        void onClickFourthByVideoBar(int seq);

        void onClickOralSentence();
        void onClickOralTest();
        void onClickOralClip();
        void onClickOralHot();
        void onClickOralDiff();

        void onClickImage1();
        void onClickImage2();
        void onClickImage3();

        boolean onIsTeachingVideo(int seq);
        boolean onIsShowComment();
        void onClickAreaByVideoBar(int seq);

        int onLoadCount();
        OutlineBean onLoadOutlineBean(int seq);
        OutlineBean onLoadFirstOutlineBeanByTalking();
        String onLoadHeadImage();
        String onLoadHeadCaption();
    }

    /**
     * A single callback taking an action string and an index, without the info argument that
     * onViewListener carries.
     */
    public interface onChapterListener {
        void onClickItem(String action_string, int seq);
    }

    /**
     * Lifecycle hooks for the host; they are empty, so calling them in any order has no effect.
     */
    public void onResume() {
    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    /**
     * One holder class serves several layouts. findViewById gives null for ids missing from the
     * inflated layout, so each field is set only when its layout has that id. As an inner class,
     * each holder keeps a reference to the adapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        RelativeLayout rl_card_view;
        CardView card_view;
        RelativeLayout rl_more;
        RelativeLayout rl_caption;
        TextView tv_caption_bk;
        TextView tv_caption;
        TextView tv_desc;
        TextView tv_text;
        TextView tv_more;

        RelativeLayout rl_image;
        ImageView iv_image;
        ImageView iv_image_bk;
        ImageView iv_image_test;

        TextView tv_seq;
        TextView tv_seqout;

        RelativeLayout rl_hint;
        TextView tv_hint;

        RelativeLayout rl_action;
        TextView tv_action;

        RelativeLayout rl_subject;
        TextView tv_subject;

        SPVideoTooBar video_tool_bar;
        SPImageTableView image_table_view;

        RelativeLayout rl_comment;
        TextView tv_comment;

        RelativeLayout rl_index_action;
        TextView tv_index_action;
        RelativeLayout rl_switch;
        TextView tv_switch;

        RelativeLayout rl_head_caption;
        RelativeLayout rl_head_image;

        RelativeLayout rl_member_icon;

// 按钮区
        RelativeLayout rl_1;    // 按钮区 1
        RelativeLayout rl_2;
        RelativeLayout rl_3;

        RelativeLayout rl_hint_1;
        RelativeLayout rl_hint_2;

        ImageView iv_1;
        ImageView iv_2;
        ImageView iv_3;

        TextView tv_1;
        TextView tv_2;

        TextView tv_1_bk;
        TextView tv_2_bk;
        TextView tv_desc_1;
        TextView tv_desc_2;
        TextView tv_hint_1;
        TextView tv_hint_2;

        private NavigationButtonAreaView navigation_button_area;

        ParagraphIndexItemView index_block_view;

        RelativeLayout rl_oral_book;
        ImageView iv_oral_book;
        TextView tv_oral_book;
        ImageView iv_oral_clip;
        ImageView iv_oral_hot;
        ImageView iv_oral_diff;

        RelativeLayout rl_test;
        ImageView iv_test;

        RelativeLayout rl_mind;
        ImageView iv_mind;


        /**
         * Looks up every known id once at creation so binds avoid repeated searches. Each cast
         * assumes the layout uses the matching widget class for that id; otherwise construction
         * throws ClassCastException.
         */
        public MyViewHolder(View convertView) {
            super(convertView);

            rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            rl_card_view = (RelativeLayout) convertView.findViewById(R.id.rl_card_view);
            card_view = (CardView) convertView.findViewById(R.id.card_view);
            rl_more = (RelativeLayout) convertView.findViewById(R.id.rl_more);
            rl_caption = (RelativeLayout) convertView.findViewById(R.id.rl_caption);
            tv_caption_bk = (TextView) convertView.findViewById(R.id.tv_caption_bk);
            tv_caption = (TextView) convertView.findViewById(R.id.tv_caption);
            tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            tv_more = (TextView) convertView.findViewById(R.id.tv_more);

            rl_image = (RelativeLayout) convertView.findViewById(R.id.rl_image);
            iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            iv_image_bk = (ImageView) convertView.findViewById(R.id.iv_image_bk);
            iv_image_test = (ImageView) convertView.findViewById(R.id.iv_image_test);

            tv_seq = (TextView) convertView.findViewById(R.id.tv_seq);
            tv_seqout = (TextView) convertView.findViewById(R.id.tv_seqout);

            rl_hint = (RelativeLayout) convertView.findViewById(R.id.rl_hint);
            tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);

            rl_action = (RelativeLayout) convertView.findViewById(R.id.rl_action);
            tv_action = (TextView) convertView.findViewById(R.id.tv_action);

            rl_subject = (RelativeLayout) convertView.findViewById(R.id.rl_subject);
            tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);

            video_tool_bar = (SPVideoTooBar) convertView.findViewById(R.id.video_tool_bar);
            image_table_view = (SPImageTableView) convertView.findViewById(R.id.image_table_view);

            rl_comment = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
            tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);

            rl_head_caption = (RelativeLayout) convertView.findViewById(R.id.rl_head_caption);
            rl_head_image = (RelativeLayout) convertView.findViewById(R.id.rl_head_image);

            rl_1 = (RelativeLayout) convertView.findViewById(R.id.rl_1);
            rl_2 = (RelativeLayout) convertView.findViewById(R.id.rl_2);
            rl_3 = (RelativeLayout) convertView.findViewById(R.id.rl_3);

            rl_member_icon = (RelativeLayout) convertView.findViewById(R.id.rl_member_icon);

            iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
            iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
            iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);

            tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
            tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
            tv_1_bk = (TextView) convertView.findViewById(R.id.tv_1_bk);
            tv_2_bk = (TextView) convertView.findViewById(R.id.tv_2_bk);
            tv_desc_1 = (TextView) convertView.findViewById(R.id.tv_desc_1);
            tv_desc_2 = (TextView) convertView.findViewById(R.id.tv_desc_2);
            tv_hint_1 = (TextView) convertView.findViewById(R.id.tv_hint_1);
            tv_hint_2 = (TextView) convertView.findViewById(R.id.tv_hint_2);

            navigation_button_area = (NavigationButtonAreaView) convertView.findViewById(R.id.navigation_area_view);
            index_block_view = (ParagraphIndexItemView) convertView.findViewById(R.id.index_block_view);

            rl_index_action = (RelativeLayout) convertView.findViewById(R.id.rl_index_action);
            tv_index_action = (TextView) convertView.findViewById(R.id.tv_index_action);

            rl_oral_book = (RelativeLayout) convertView.findViewById(R.id.rl_oral_book);
            iv_oral_book = (ImageView) convertView.findViewById(R.id.iv_oral_book);
            tv_oral_book = (TextView) convertView.findViewById(R.id.tv_oral_book);
            iv_oral_clip = (ImageView) convertView.findViewById(R.id.iv_oral_clip);
            iv_oral_hot = (ImageView) convertView.findViewById(R.id.iv_oral_hot);
            iv_oral_diff = (ImageView) convertView.findViewById(R.id.iv_oral_diff);

            rl_test = (RelativeLayout) convertView.findViewById(R.id.rl_test);
            iv_test = (ImageView) convertView.findViewById(R.id.iv_test);


            rl_mind = (RelativeLayout) convertView.findViewById(R.id.rl_mind);
            iv_mind = (ImageView) convertView.findViewById(R.id.iv_mind);
        }
    }
}
