/*
 * Feeds a RecyclerView for a chapter index screen with one head row, one row per chapter entry and
 * a trailing void gap row. In the default mode, rows come from the layout strings given to
 * paramInit. Lines starting with "class=" become two-cell chapter rows whose ParagraphBean is
 * parsed on first bind, and other non-empty lines become caption rows. In one-list mode, rows come
 * from OutlineBean items fetched through onAdapterListener. Chapter cell clicks go out through the
 * SPListenerHolder listener with a left or right event code and the row's list index, while head
 * and toolbar clicks use onAdapterListener. One SPWebView is cached per adapter so the embedded
 * page loads once.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ChapterViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.myview.SPVideoTooBar;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookChapterAdapter extends RecyclerView.Adapter {

    private SPListenerHolder.onViewListener listener;
    /**
     * These are the values returned by getItemViewType and matched in onCreateViewHolder. Any
     * other value falls through to the big void gap layout.
     */
    public static final int ViewType_Head = 0;
    public static final int ViewType_Module = 1;
    public static final int ViewType_Chapter = 2;
    public static final int ViewType_Gap = 3;
    public static final int ViewType_Setting = 6;
    public static final int ViewType_Middle = 11;
    public static final int ViewType_Void = 9;
    public static final int ViewType_Supplement = 14;


    private Activity activity;

    /**
     * Cached section count from BookIndexLibrary, where zero means not yet loaded.
     */
    private int total_section_count = 0;

    private List<OutlineBean> chapter_outline_list;

    /**
     * Raw layout lines. Index i here is adapter position i + 1, because the head row takes
     * position 0.
     */
    private List<String> chapter_layout_list;
    /**
     * Has the same length as chapter_layout_list. Each bean starts empty and is filled the first
     * time its row binds.
     */
    private List<ParagraphBean> chapter_paragraph_list;

    /**
     * Passed along on every chapter cell bind.
     */
    public String chapter_id_selected;
    public String chapter_key_selected;

    public Map<String, String> statistic_map;

    public BookChapterAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Older callback set, used by the head and web-video rows. In one-list mode it is also the
     * source of each row's OutlineBean.
     */
    public interface onAdapterListener {
        public void onClickHeadImage();
        public void onClickMore();
        public void onClickImage1();
        public void onClickImage2();
        public void onClickWebVideoMask();
        public void onClickTitleImageBk();
        public void onClickSwitchModeIcon();
        public void onClickItem(String pos_type, int pos);
        public void onLongClickItem(String pos_type, int pos);
        public OutlineBean loadChapterOutline(int pos);
        public boolean onIsTextMode();
    }
    private onAdapterListener adapterListenerOld;

    /**
     * Must run before the list is shown, because getItemCount and getItemViewType read the lists
     * stored here. The paragraph list is replaced on every call, which discards beans parsed
     * earlier.
     */
    public void paramInit(List<String> chapter_layout_list, List<OutlineBean> chapter_outline_list) {
        // data的 init
        this.chapter_layout_list = chapter_layout_list;
        this.chapter_outline_list = chapter_outline_list;

        this.chapter_paragraph_list = new ArrayList<>();

        // With no layout list, this early return also skips loading picture_mode, which then keeps
        // its previous value.
        if (chapter_layout_list == null) {
            return;
        }

        // These beans are placeholders only. bindChapterViewHolder parses a line into its bean
        // when the bean has no image url yet.
        for(int i = 0; i < chapter_layout_list.size(); i++) {
            ParagraphBean item = new ParagraphBean();
            chapter_paragraph_list.add(item);
        }//for

        // The picture size setting is keyed per subject, so switching the subject can change the
        // mode read here.
        picture_mode = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfMapPictureSizeSetting(SettingEntity.loadSubject())));
    }

    public boolean is_snapshot = false;
    public boolean is_material_embedded = false;

    public void setOnAdapterListener(onAdapterListener adapterListener) {
        this.adapterListenerOld = adapterListener;
    }

    public void setOnMyListener(SPListenerHolder.onViewListener listener) {
        this.listener = listener;
    }

    // head + gap + item
    @Override
    public int getItemCount() {
        // The count is the head, plus one row per entry, plus a trailing gap, so three lines give
        // 5 rows. A null list gives only the head, and an empty list gives the head and a void
        // row.
        if (is_one_list_mode == true) {
            if (chapter_outline_list == null) {
                return 1;
            } else {
                return chapter_outline_list.size() + 2;
            }
        } else {
            if (chapter_layout_list == null) {
                return 1;
            } else {
                return chapter_layout_list.size() + 2;
            }
        }
    }


    private boolean is_one_list_mode = false;
    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return ViewType_Head;
        }

        if (is_one_list_mode == true) {
            // With an empty list, every row after the head is void.
            if (chapter_outline_list == null || chapter_outline_list.size() == 0) {
                return ViewType_Void;
            }

            // The last position is the trailing gap; with 4 outlines, that is position 5.
            if (position == chapter_outline_list.size() + 1) {
                return ViewType_Void;//gap
            }

            return ViewType_Chapter;
        } else {
            if (chapter_layout_list == null || chapter_layout_list.size() == 0) {
                return ViewType_Void;
            }

            if (position == chapter_layout_list.size() + 1) {
                return ViewType_Void;//gap
            }

            // For example, "class=a||b" is a chapter row, "setting=x" and "" are gaps, and any
            // other text is a caption row bound by bindModuleViewHolder.
            String item = SPStringUtil.checkNull(chapter_layout_list.get(position - 1));
            if (item.startsWith("class=") == true) {
                return ViewType_Chapter;
            } else if (item.startsWith("setting=") == true) {
                return ViewType_Gap;
            } else if (item.length() > 0) {
                return ViewType_Module;
            } else {
                return ViewType_Gap;
            }
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ViewType_Head) {
            // Layouts are inflated with the application context and no parent view.
            return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.book_head_item_with_title, null));
        }

        if (viewType == ViewType_Module) {
            return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_module_middle, null));
        }

        if (viewType == ViewType_Chapter) {
            // The same chapter view type maps to two different layouts depending on the mode.
            if (is_one_list_mode == true) {
                return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_index_item_view_with_small_image_and_one_text, null));
            } else {
                return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_index_with_two, null));
            }
        }

        if (viewType == ViewType_Gap) {
            return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void_medium, null));
        }

        if (viewType == ViewType_Setting) {
            return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_setting_text, null));
        }

        return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void_with_big_gap, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Binding errors are logged per row, so one malformed entry does not stop the rest of the
        // list binding.
        try {
            final ChapterViewHolder viewHolder = (ChapterViewHolder)holder;

            if (position == getItemCount()) {
                return;
            }

            final int view_type = getItemViewType(position);
            // Converts the adapter position to a list index by skipping the head row. Gap and void
            // rows fall through with nothing to bind.
            final int adjust_position = position - 1;

            if (view_type == ViewType_Head) {
                bindHeadViewHolder(viewHolder, position);
                return;
            }

            if (view_type == ViewType_Module) {
                bindModuleViewHolder(viewHolder, adjust_position);
                return;
            }

            if (view_type == ViewType_Chapter) {
                if (is_one_list_mode == true) {
                    bindChapterByOneListViewHolder(viewHolder, adjust_position);
                } else {
                    bindChapterViewHolder(viewHolder, adjust_position);
                }
                return;
            }//ViewType_Chapter

        } catch(Exception e) {
            LogUtil.printError(e);
        }
    }

    private void bindWebVideoMaskViewHolder(final ChapterViewHolder viewHolder, final int seq) {

        int dp_70 = (int)MyUtil.getResuolt().getDimension(R.dimen.dp70);
        // Keeps a 100:56 aspect ratio with integer division. If dp70 is 140 px, the width is 140 *
        // 100 / 56 = 250 px.
        int dp_100 = dp_70 * 100 / 56;

        SPViewUtil.adjustRelativeLayoutSize(viewHolder.rl_web, dp_100, dp_70, true);
        String url = SPStringUtil.checkNull("https://v.qq.com/txp/iframe/player.html?vid=q3156a4met6");
        // If the value contains "]]", it is cut down to its first "]]"-separated part.
        if (url.contains("]]")) {
            url = SPStringUtil.analyzeFirstStringPart(url, "]]").trim();
        }
        // Reuses the cached web view so the page loads only once. The first holder bound here
        // loads the url and becomes the cache.
        if (my_web_view != null) {
            viewHolder.my_web_view = my_web_view;
        } else {
            viewHolder.my_web_view.updateUI(activity, url);
            my_web_view = viewHolder.my_web_view;
        }


        viewHolder.rl_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (adapterListenerOld != null) {
                        adapterListenerOld.onClickWebVideoMask();
                    }
                } catch(Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });


    }//bindWebVideoMaskViewHolder

    private void bindHeadViewHolderWithTwo(final ChapterViewHolder viewHolder, int position) {

        // A snapshot hides the whole head row and wires no clicks.
        if (is_snapshot == true) {
            viewHolder.rl_item.setVisibility(View.GONE);
            return;
        }

        // Embedded material swaps the image title for a page title with fixed text, and only the
        // background image is clickable.
        if (is_material_embedded == true) {
            viewHolder.rl_image_title.setVisibility(View.GONE);
            viewHolder.rl_page_title.setVisibility(View.VISIBLE);
            viewHolder.tv_text.setText("词汇专题");
            viewHolder.iv_image_bk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (adapterListenerOld != null) {
                            adapterListenerOld.onClickTitleImageBk();
                        }
                    } catch(Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });

        } else {

            viewHolder.iv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (adapterListenerOld != null) {
                            adapterListenerOld.onClickImage1();
                        }
                    } catch(Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });

            viewHolder.iv_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (adapterListenerOld != null) {
                            adapterListenerOld.onClickImage2();
                        }
                    } catch(Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }
    }//bindHeadViewHolderWithTwo

    private SPWebView my_web_view;
    private void bindHeadViewHolderByWebView(final ChapterViewHolder viewHolder, int position) {

        if (is_snapshot == true) {
            viewHolder.rl_item.setVisibility(View.GONE);
            return;
        }

        if (is_material_embedded == true) {
            viewHolder.rl_image_title.setVisibility(View.GONE);
            viewHolder.rl_page_title.setVisibility(View.VISIBLE);
        } else {
            int section_count = analyzeTotalSectionCount();

            // Sizes the web area with a 100 to 56 ratio before any page is loaded into it.
            SPViewUtil.adjustRelativeLayoutSizeWithPercent(viewHolder.rl_web, 100, 56, activity, true);
            String url = SPWebView.adjustURLByTencentWithTxp("");
            // Only the first head bind loads the page. Later binds leave the cached view as it is.
            if (my_web_view == null) {
                viewHolder.my_web_view.updateUI(activity, url);
                my_web_view = viewHolder.my_web_view;
            }

        }
    }//bindHeadViewHolderByWebView

    private int analyzeTotalSectionCount() {

        // Zero counts as not loaded, so a null or empty section list is fetched again on every
        // call.
        if (total_section_count > 0) {
            return total_section_count;
        }

        List<String> section_list = BookIndexLibrary.loadSectionList();
        if (section_list == null) {
            total_section_count = 0;
        } else {
            total_section_count = section_list.size();
        }

        return total_section_count;
    }

    public void stopWebView() {

        // Does nothing if no head row has loaded a web view yet.
        if (my_web_view == null) {
            return;
        }
        my_web_view.onStopWebView();
    }

    private void bindModuleViewHolder(ChapterViewHolder viewHolder, int position) {
        // Here position is already the layout list index.
        String caption = SPStringUtil.checkNull(chapter_layout_list.get(position));

        // An empty caption returns without touching the holder's text.
        if (SPStringUtil.isEmpty(caption)) {
            return;
        }

        viewHolder.tv_text.setText(caption.trim());
    }//bindModuleViewHolder

    private void bindChapterByOneListViewHolder(final ChapterViewHolder viewHolder, final int seq) {

        final OutlineBean one_item;
        // Without an adapter listener, the row binds with an empty id, caption and description.
        if (adapterListenerOld != null) {
            one_item = adapterListenerOld.loadChapterOutline(seq);
        } else {
            one_item = null;
        }

        String id = "";
        String caption = "";
        String desc = "";

        if (one_item != null) {
            id = one_item.getId();
            one_item.getImageid();
            caption = one_item.getCaption();
            desc = one_item.getDesc();
        }

        ChapterViewHolder.dealImageView(viewHolder.iv_image, "", id);

        viewHolder.tv_caption.setText(caption);

        viewHolder.tv_desc.setText(desc);
    }//bindChapterByOneListViewHolder

    private void bindChapterViewHolder(final ChapterViewHolder viewHolder, final int seq) {
        ParagraphBean item = null;

        // An out-of-range seq binds a null item.
        if (MyUtil.isValidListAndSeq(chapter_paragraph_list, seq)) {
            item = chapter_paragraph_list.get(seq);

            String url = SPStringUtil.checkNull(item.getImageurl());
            // Past its checks, analyzeParagraphBean always stores a url containing " ]] ", so a
            // line is normally parsed only once.
            if (SPStringUtil.isEmpty(url)) {
                analyzeParagraphBean(chapter_layout_list, seq, item);
            }

        } else {
            item = null;
        }

        ChapterViewHolder.bindSubjectItemHolder(activity, SettingEntity.loadSubject(), viewHolder, item, chapter_id_selected, picture_mode, false);

        // The three left-cell views send the item1 event and the three right-cell views send the
        // item2 event, each with this row's list index as seq.
        viewHolder.tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem("event-subject-list-item1-singleclick", "", seq);
                }
            }
        });

        viewHolder.tv_desc_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem("event-subject-list-item1-singleclick", "", seq);
                }
            }
        });

        viewHolder.iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem("event-subject-list-item1-singleclick", "", seq);
                }
            }
        });

        viewHolder.tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem("event-subject-list-item2-singleclick", "", seq);
                }
            }
        });

        viewHolder.iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem("event-subject-list-item2-singleclick", "", seq);
                }
            }
        });

        viewHolder.tv_desc_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem("event-subject-list-item2-singleclick", "", seq);
                }
            }
        });

    }//bindChapterViewHolder

    /**
     * Three-cell variant of analyzeParagraphBean that fills only the object id and caption.
     * Entries past the third are ignored, and missing ones are parsed as empty strings.
     */
    public static void analyzeParagraphBeanBy3(List<String> chapter_layout_list, int seq, ParagraphBean item) {

        if (MyUtil.isValidListAndSeqByString(chapter_layout_list, seq) == false) {
            return;
        }

        String text_line = SPStringUtil.checkNull(chapter_layout_list.get(seq));
        if (SPStringUtil.isEmpty(text_line)) {
            return;
        }

        // Removes every "class=" occurrence in the line, not only the leading one.
        text_line = text_line.replace("class=", "");

        List<String> item_list = new ArrayList<>();
        item_list = SPStringUtil.stringToList(text_line);
        if (item_list == null) {
            return;
        }

        String item1 = "";
        String item2 = "";
        String item3 = "";

        if (item_list.size() >= 1) {
            item1 = SPStringUtil.checkNull(item_list.get(0)).trim();
        }
        if (item_list.size() >= 2) {
            item2 = SPStringUtil.checkNull(item_list.get(1)).trim();
        }
        if (item_list.size() >= 3) {
            item3 = SPStringUtil.checkNull(item_list.get(2)).trim();
        }

        String objectid1 = SPStringUtil.checkNull(BookIndexLibrary.analyzeChapterID(item1));
        String caption1 = SPStringUtil.checkNull(BookIndexLibrary.analyzeChapterCaption(item1, ""));

        String objectid2 = SPStringUtil.checkNull(BookIndexLibrary.analyzeChapterID(item2));
        String caption2 = SPStringUtil.checkNull(BookIndexLibrary.analyzeChapterCaption(item2, ""));

        String objectid3 = SPStringUtil.checkNull(BookIndexLibrary.analyzeChapterID(item3));
        String caption3 = SPStringUtil.checkNull(BookIndexLibrary.analyzeChapterCaption(item3, ""));

        // The three ids are joined with "、" and the captions with " ]] ", keeping empty parts in
        // place so the positions stay fixed.
        String objectid = objectid1 + "、" + objectid2 + "、" + objectid3;
        item.setObjectid(objectid);

        String caption = caption1 + " ]] " + caption2 + " ]] " + caption3;
        item.setCaption(caption);
    }

    /**
     * Parses a "class=" line into two cells split at "||". For example, "class=A||B" gives item_1
     * "A" and item_2 "B", and each is resolved through BookIndexLibrary into an id, caption,
     * description and image id.
     */
    public static void analyzeParagraphBean(List<String> chapter_layout_list, int seq, ParagraphBean item) {

        if (MyUtil.isValidListAndSeqByString(chapter_layout_list, seq) == false) {
            return;
        }

        String text_line = SPStringUtil.checkNull(chapter_layout_list.get(seq));
        if (SPStringUtil.isEmpty(text_line)) {
            return;
        }

        text_line = text_line.replace("class=", "");

        String item_1 = SPStringUtil.analyzeFirstStringPart(text_line, "||").trim();
        String item_2 = "";
        // Without "||" the second cell is empty, but the combined fields still carry the separator
        // followed by the empty cell's parsed value.
        if (text_line.contains("||") == true) {
            item_2 = SPStringUtil.analyzeSecondStringPart(text_line, "||").trim();
        }

        String objectid = SPStringUtil.checkNull(BookIndexLibrary.analyzeChapterID(item_1));
        String caption = SPStringUtil.checkNull(BookIndexLibrary.analyzeChapterCaption(item_1, ""));
        String desc = SPStringUtil.checkNull(BookIndexLibrary.analyzeChapterDesc(item_1, ""));
        // The image id is looked up from the parsed object id, not read from the line.
        String imageurl = SPStringUtil.checkNull(BookIndexLibrary.imageIDOfChapter("", objectid));


        String objectid_2 = SPStringUtil.checkNull(BookIndexLibrary.analyzeChapterID(item_2));
        String caption_2 = SPStringUtil.checkNull(BookIndexLibrary.analyzeChapterCaption(item_2, ""));
        String desc_2 = SPStringUtil.checkNull(BookIndexLibrary.analyzeChapterDesc(item_2, ""));
        String imageurl_2 = SPStringUtil.checkNull(BookIndexLibrary.imageIDOfChapter("", objectid_2));

        // Ids use "、" between the cells, while caption, description and image use " ]] ".
        String all_objectid = objectid + "、" + objectid_2;
        item.setObjectid(all_objectid);

        String all_caption = caption + " ]] " + caption_2;
        item.setCaption(all_caption);

        String all_desc = desc + " ]] " + desc_2;
        item.setDesc(all_desc);

        String all_image = imageurl + " ]] " +imageurl_2;
        item.setImageurl(all_image);

    }//analyzeParagraphBean


    private void bindHeadViewHolder(final ChapterViewHolder viewHolder, int position) {

    }//bindHeadViewHolder

    private String picture_mode;
    private void bindSettingTextViewHolder(final ChapterViewHolder viewHolder, int position) {

        // The label names the mode a tap switches to. An empty setting counts as the small-image
        // mode "小图模式".
        picture_mode = SPStringUtil.checkNull(picture_mode);

        if (picture_mode.equals("") || picture_mode.equals("小图模式")) {
            viewHolder.tv_text.setText("切换到 大图模式");
        } else {
            viewHolder.tv_text.setText("切换到 小图模式");
        }

        SPViewUtil.underlineTextView(viewHolder.tv_text, true);

        viewHolder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the mode and saves it under the current subject's key. It then rebinds
                // every row so chapter cells get the new picture_mode.
                picture_mode = SPStringUtil.checkNull(picture_mode);
                if (picture_mode.equals("") || picture_mode.equals("小图模式")) {
                    picture_mode = "大图模式";

                } else {
                    picture_mode = "小图模式";

                }
                SettingEntity.saveSettingItem(SettingEntity.settingKeyOfMapPictureSizeSetting(SettingEntity.loadSubject()), picture_mode);
                notifyDataSetChanged();
            }
        });

    }//bindSettingTextViewHolder

    private void handleVideoBar(final ChapterViewHolder vh, OutlineBean one_item, final int seq, final String caption, final String webURL) {

        // Sets the background, an empty sequence text and the button visibility before attaching
        // the listener.
        vh.video_tool_bar.settingOfBackground(90);
        vh.video_tool_bar.updateUI();

        vh.video_tool_bar.setTextInSeqArea("");
        vh.video_tool_bar.settingOfVisibility(false, true, false, true, false);

        vh.video_tool_bar.setMyListener(new SPVideoTooBar.onMyListener() {
            @Override
            public void onClickFirst() {

            }

            @Override
            public void onClickSecond() {
                // Stops this holder's web view, which can be the adapter's shared cached view.
                if (vh.my_web_view != null) {
                    vh.my_web_view.onStopWebView();
                }
            }

            @Override
            public void onClickMiddle() {
                ToastUtil.show("这个没有更详细的内容了");
            }

            @Override
            public void onClickFourth() {
                // Opens webURL in a separate web page, passing the caption along.
                SPViewUtil.openWebOneActivity(activity, webURL, "", caption);
            }

            @Override
            public void onClickArea() {

            }
        });



    }//handleVideoBar
}
