/*
 * Builds a RecyclerView list from layout_list: row 0 is a header, then one row per entry, then a
 * trailing spacer row. An entry starting with "class=" becomes a two-card chapter row, any other
 * non-empty entry becomes a text row, and an empty entry becomes a gap. Call paramInit after
 * setting layout_list, so that every entry gets a blank ParagraphBean at the same index. A chapter
 * row fills that bean on first bind by looking up two categories in all_map, and reuses it after
 * that. Card clicks reach the listener as an event code naming card 1 or 2, plus the entry's index
 * in layout_list.
 */
package com.zalrezo.langpool.ui.language.oral;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.ChapterViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SentenceCategoryPageAdapter extends RecyclerView.Adapter {
    
    public static final int ViewType_Head       = 0;
    public static final int ViewType_Module     = 1;
    public static final int ViewType_Chapter    = 2; 
    public static final int ViewType_Gap        = 3;
    public static final int ViewType_Setting    = 6;
    public static final int ViewType_Void       = 9;
    
    /**
     * Row content in order: "class=..." entries for chapters, other text for module rows, and
     * empty strings for gaps.
     */
    public List<String> layout_list;
    /**
     * Kept parallel to layout_list: index i holds the bean built for entry i.
     */
    private List<ParagraphBean> paragraph_list;


    public String category_selected;
    /**
     * Appended to both all_map lookup keys, so it selects which level's beans a chapter row shows.
     */
    public String level_tag;
    /**
     * Keyed as "category-" + category + "-" + level_tag. Only the first bean of each list is used.
     */
    public Map<String, List<ParagraphBean>> all_map;

    private Activity activity;

    private SPListenerHolder.onViewListener listener;

    public SentenceCategoryPageAdapter(Activity activity) {
        this.activity = activity;
    }
    
    public void paramInit() {
        
        // Without a layout_list nothing is allocated. Rebuild after replacing layout_list, or
        // chapter rows past the old size bind with a null bean.
        if (layout_list == null) {
            return;
        }

        paragraph_list = new ArrayList<>();

        int len = layout_list.size();
        for (int i = 0; i < len; i++) {
            ParagraphBean t_paragraph_item = new ParagraphBean();
            paragraph_list.add(t_paragraph_item);
        }        
    }

    @Override
    public int getItemCount() {

        // With no list, only the header row exists. For 3 entries the count is 5: header at 0,
        // entries at 1 to 3, and the spacer at 4.
        if (layout_list == null) {
            return 1;
        }


        int cc = layout_list.size();
        return 2 + cc;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ViewType_Head;
        }

        // An empty list still gives 2 rows, so position 1 becomes the spacer.
        if (layout_list == null || layout_list.size() == 0) {
            return ViewType_Void;
        }


        // This is the trailing spacer after the last entry.
        if (position == layout_list.size() + 1) {
            return ViewType_Void;
        }

        // Rows are shifted by one because of the header, so position p reads entry p - 1.
        String src = SPStringUtil.checkNull(layout_list.get(position - 1));

        if (src.startsWith("class=")) {
            return ViewType_Chapter;
        }

        if (src.length() > 0) {
            return ViewType_Module;
        }

        return ViewType_Gap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row type is wrapped in ChapterViewHolder, so the cast in onBindViewHolder holds.
        // Any type not listed, such as the spacer, gets the big-gap layout.
        if (viewType == ViewType_Head) {
            return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.book_head_item_with_title, null));
        } else if (viewType == ViewType_Module) {
            return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_module_middle, null));
        } else if (viewType == ViewType_Chapter) {
            return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_index_with_two, null));
        } else if (viewType == ViewType_Gap){
            return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void_medium, null));
        } else {
            return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void_with_big_gap, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            ChapterViewHolder chapterViewHolder = (ChapterViewHolder) holder;

            if (position == getItemCount()) {
                return ;
            }

            int item_view_type = getItemViewType(position);
            // seq is the row's index into layout_list and paragraph_list.
            int seq = position - 1;

            // Gap and spacer rows need no binding, and the head binding does nothing.
            if (item_view_type == ViewType_Head) {
                bindHeadViewHolder(chapterViewHolder, position);

            } else if (item_view_type == ViewType_Module) {
                bindModuleViewHolder(chapterViewHolder, seq);

            } else if (item_view_type == ViewType_Chapter) {
                bindChapterViewHolder(chapterViewHolder, seq);

            }
            
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }


    private void bindHeadViewHolder(ChapterViewHolder holder, int seq) {

    }

    private void bindModuleViewHolder(ChapterViewHolder holder, int seq) {

        String src = SPStringUtil.checkNull(layout_list.get(seq));

        if (SPStringUtil.isEmpty(src)) {
            return;
        }
        
        // The text is trimmed so leading or trailing whitespace in the entry does not show.
        holder.tv_text.setText(src.trim());

    }

    private void bindChapterViewHolder(ChapterViewHolder holder, int seq) {

        ParagraphBean paragraph_item = null;

        // A missing bean, for example when paramInit was not called, leaves paragraph_item null
        // when it is passed on below.
        if (MyUtil.isValidListAndSeq(paragraph_list, seq)) {
            paragraph_item = paragraph_list.get(seq);

            String t_imageurl = SPStringUtil.checkNull(paragraph_item.getImageurl());

            //分析ParagraphBean
            if (SPStringUtil.isEmpty(t_imageurl)) {
                // After analysis the image url holds the " ]] " separator, so it is never empty
                // again and each row is analyzed once. If all_map was null, the bean stays blank
                // and is retried on the next bind.
                analyzeParagraphBean(layout_list, all_map, seq, paragraph_item, level_tag);
            }
        }

        ChapterViewHolder.bindSubjectItemHolder(activity, SettingEntity.loadSubject(), holder, paragraph_item, category_selected,"", false);

        // The listeners are set again on every bind because holders are recycled. Each one
        // captures this row's seq. The first card's title, description and image report item1, and
        // the second card's views report item2.
        holder.tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItem("event-subject-list-item1-singleclick", "", seq);
                }
            }
        });

        holder.tv_desc_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItem("event-subject-list-item1-singleclick", "", seq);
                }
            }
        });

        holder.iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItem("event-subject-list-item1-singleclick", "", seq);
                }
            }
        });

        holder.tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItem("event-subject-list-item2-singleclick", "", seq);
                }
            }
        });

        holder.iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItem("event-subject-list-item2-singleclick", "", seq);
                }
            }
        });

        holder.tv_desc_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItem("event-subject-list-item2-singleclick", "", seq);
                }
            }
        });
    }

    /**
     * Fills paragraph_bean in place with the data for both cards of a chapter row. "class=" is
     * removed, and the text is split on "||" into a first part and a second part. With parts A and
     * B and level_tag L, the lookup keys are "category-A-L" and "category-B-L". Without "||", the
     * second part is "", so the key becomes "category--L". A missing map, index or entry leaves
     * the bean unchanged.
     */
    private static void analyzeParagraphBean(List<String> layout_list, Map<String, List<ParagraphBean>> all_map, int seq, ParagraphBean paragraph_bean, String level_tag) {
        if (all_map == null) {
            return;
        }

        if (!MyUtil.isValidListAndSeqByString(layout_list, seq)) {
            return;
        }

        String src = SPStringUtil.checkNull(layout_list.get(seq));

        if (SPStringUtil.isEmpty(src)) {
            return;
        }

        //分析layout_list中得到的类别
        String t_category_string = src.replace("class=", "");

        String category = SPStringUtil.analyzeFirstStringPart(t_category_string, "||").trim();


        String categorylevel = "";

        if (t_category_string.contains("||")) {
            categorylevel = SPStringUtil.analyzeSecondStringPart(t_category_string, "||").trim();
        }

        // The local level_tag is null-normalized only, and the adapter's field is not changed.
        level_tag = SPStringUtil.checkNull(level_tag);

        //最终会生成显示UI所需的ParagraphBean，放入到paragraph_list各个项目中。
        String t_objectid_1 = "";
        String t_caption_1 = "";
        String t_desc_1 = "";
        String t_imageurl_1 = "";

        ParagraphBean paragraph_bean_1 = null;

        String search_key_1 = "category-" + category + "-" + level_tag;
        List<ParagraphBean> paragraph_list_1 = all_map.get(search_key_1);

        if (paragraph_list_1 != null && paragraph_list_1.size() > 0) {
            paragraph_bean_1 = paragraph_list_1.get(0);
        }

        if (paragraph_bean_1 != null) {
            t_objectid_1 = SPStringUtil.checkNull(paragraph_bean_1.getObjectid());
            t_caption_1  = SPStringUtil.checkNull(paragraph_bean_1.getCaption());
            t_desc_1     = SPStringUtil.checkNull(paragraph_bean_1.getDesc());
            // The image path comes from the bean's image id, but a non-empty image url on the bean
            // overrides it.
            t_imageurl_1 = SPStringUtil.checkNull(SPDataBase.configImageFilePathAndName(SPStringUtil.checkNull(paragraph_bean_1.getImageid())));

            String t_imageurl = SPStringUtil.checkNull(paragraph_bean_1.getImageurl());

            if (!SPStringUtil.isEmpty(t_imageurl)) {
                t_imageurl_1 = t_imageurl;
            }
        }

        String t_objectid_2 = "";
        String t_caption_2 = "";
        String t_desc_2 = "";
        String t_imageurl_2 = "";

        ParagraphBean paragraph_bean_2 = null;

        String search_key_2 = "category-" + categorylevel + "-" + level_tag;

        List<ParagraphBean> paragraph_list_2 = all_map.get(search_key_2);

        if (paragraph_list_2 != null && paragraph_list_2.size() > 0) {
            paragraph_bean_2 = paragraph_list_2.get(0);
        }

        if (paragraph_bean_2 != null) {
            t_objectid_2 = SPStringUtil.checkNull(paragraph_bean_2.getObjectid());
            t_caption_2  = SPStringUtil.checkNull(paragraph_bean_2.getCaption());
            t_desc_2     = SPStringUtil.checkNull(paragraph_bean_2.getDesc());
            t_imageurl_2 = SPStringUtil.checkNull(SPDataBase.configImageFilePathAndName(SPStringUtil.checkNull(paragraph_bean_2.getImageid())));

            String t_imageurl = SPStringUtil.checkNull(paragraph_bean_2.getImageurl());

            if (!SPStringUtil.isEmpty(t_imageurl)) {
                t_imageurl_2 = t_imageurl;
            }
        }

        // Both cards' values go into one bean: ids are joined with "、" and the other fields with "
        // ]] ". With captions "Hello" and none found, the caption becomes "Hello ]] ".
        paragraph_bean.setObjectid(t_objectid_1 + "、" + t_objectid_2);
        paragraph_bean.setCaption(t_caption_1 + " ]] " + t_caption_2);
        paragraph_bean.setDesc(t_desc_1 + " ]] " + t_desc_2);
        paragraph_bean.setImageurl(t_imageurl_1 + " ]] " + t_imageurl_2);
    }
    
    /**
     * This receives every card click from bindChapterViewHolder.
     */
    public void setOnMyListener(SPListenerHolder.onViewListener listener) {
        this.listener = listener;
    }
}
