/*
 * Builds the rows of the video category list: a head at position 0, one row per layout_list entry
 * and a trailing filler row. Entries beginning with "class=" become chapter rows that pair two
 * categories split by "||". Each category is looked up in all_map under
 * "category-<code>-<level_tag>" and merged into a ParagraphBean that
 * ChapterViewHolder.bindSubjectItemHolder draws. Other non-empty entries become text rows, and
 * empty ones become gap rows. paramInit must follow each change to layout_list; it creates one
 * empty bean per entry, which is filled on first bind and then reused.
 */
package com.zalrezo.langpool.ui.video;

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

/**
 * 视频目录页Adapter
 */

public class VideoCategoryPageAdapter extends RecyclerView.Adapter {
    /**
     * Each entry describes one row; its index is the adapter position minus 1.
     */
    public List<String> layout_list;
    /**
     * Only the first bean of each list is used.
     */
    public Map<String,List<ParagraphBean>> all_map;
    /**
     * Appended to every all_map key, so the same layout can show different levels.
     */
    public String level_tag;
    public String category_selected;

    private Activity activity;
    /**
     * Parallel to layout_list, with the same index; a chapter's bean is cached here after its
     * first analysis.
     */
    private List<ParagraphBean> paragraph_list;
    private SPListenerHolder.onViewListener listener;

    public VideoCategoryPageAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces every cached bean with an empty one; when layout_list is null it keeps the previous
     * list.
     */
    public void paramInit() {
        if (layout_list == null)
            return;

        paragraph_list = new ArrayList<>();
        for (int seq = 0; seq < layout_list.size(); seq++) {
            ParagraphBean paragraphBean = new ParagraphBean();
            paragraph_list.add(paragraphBean);
        }
    }

    public static final int ViewType_Head = 0;
    public static final int ViewType_Module = 1;
    public static final int ViewType_Chapter = 2;
    public static final int ViewType_Gap = 3;
    public static final int ViewType_Setting = 6;  //  本页不使用
    public static final int ViewType_Void = 9;

    /**
     * A null list gives only the head. Otherwise it is size + 2; for example, 3 entries give 5
     * rows: head at 0, entries at 1 to 3 and filler at 4.
     */
    @Override
    public int getItemCount() {
        if (layout_list == null)
            return 1;

        return layout_list.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return ViewType_Head;

        // An empty list gives 2 rows, the head and one filler.
        if (layout_list == null || layout_list.size() == 0)
            return ViewType_Void;

        if (position == layout_list.size() + 1)
            return ViewType_Void;

        String layout_item_string = SPStringUtil.checkNull(layout_list.get(position - 1));
        // For example, "class=12||34" is a chapter, "Intro" is a module and "" is a gap.
        if (layout_item_string.startsWith("class=")) {
            return ViewType_Chapter;
        } else if (layout_item_string.length() > 0) {
            return ViewType_Module;
        }

        return ViewType_Gap;
    }

    /**
     * Filler rows (type 9, or any type not matched above) use the big-gap layout. Every row is a
     * ChapterViewHolder, so onBindViewHolder can cast without checking.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChapterViewHolder holder;

        if (viewType == ViewType_Head) {
            holder = new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.book_head_item_with_title, null));
        } else if (viewType == ViewType_Module) {
            holder = new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_module_middle, null));
        } else if (viewType == ViewType_Chapter) {
            holder = new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_index_with_two, null));
        } else if (viewType == ViewType_Gap) {
            holder = new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void_medium, null));
        } else {
            holder = new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void_with_big_gap, null));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int seq) {
        try{
            ChapterViewHolder holder = (ChapterViewHolder) h;

            if (seq == getItemCount())
                return;

            int type = getItemViewType(seq);
            // Turns the adapter position into the layout_list index; gap and filler rows are not
            // bound at all.
            int news_seq = seq - 1;

            if (type == ViewType_Head) {
                bindHeadViewHolder(holder, seq);
            } else if (type == ViewType_Module) {
                bindModuleViewHolder(holder, news_seq);
            } else if (type == ViewType_Chapter) {
                bindChapterViewHolder(holder, news_seq);
            }
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }

    private void bindHeadViewHolder(ChapterViewHolder h, int seq) {

    }

    /**
     * Shows the entry text with surrounding whitespace trimmed.
     */
    private void bindModuleViewHolder(ChapterViewHolder holder, int seq) {
        String text = SPStringUtil.checkNull(layout_list.get(seq));
        if (SPStringUtil.isEmpty(text))
            return;

        holder.tv_text.setText(text.trim());
    }

    /**
     * A bean is analyzed only while its image URL is empty. After analysis the URL holds at least
     * " ]] ", so later binds of the same row reuse it. If the index is out of range, a null bean
     * is passed on.
     */
    private void bindChapterViewHolder(ChapterViewHolder holder, int seq) {
        ParagraphBean paragraphBean = null;
        if (MyUtil.isValidListAndSeq(paragraph_list, seq)) {
            paragraphBean = paragraph_list.get(seq);

            String image_url = SPStringUtil.checkNull(paragraphBean.getImageurl());
            if(!SPStringUtil.isEmpty(image_url)){

            }else {
                analyzeParagraphBean(layout_list,all_map,seq,paragraphBean,level_tag);
            }
        }

        ChapterViewHolder.bindSubjectItemHolder(activity, SettingEntity.loadSubject()
                , holder, paragraphBean,category_selected,"",false);

        // The title, description and image of the first half report item1, and the three views of
        // the second half report item2. seq is the layout_list index, and the listeners are set
        // again on every bind, so a recycled holder reports its current row.
        holder.tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem("event-subject-list-item1-singleclick", "", seq);
                }
            }
        });
        holder.tv_desc_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem("event-subject-list-item1-singleclick", "", seq);
                }
            }
        });
        holder.iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem("event-subject-list-item1-singleclick", "", seq);
                }
            }
        });

        holder.tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem("event-subject-list-item2-singleclick", "", seq);
                }
            }
        });
        holder.iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem("event-subject-list-item2-singleclick", "", seq);
                }
            }
        });
        holder.tv_desc_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem("event-subject-list-item2-singleclick", "", seq);
                }
            }
        });
    }

    /**
     * For example, "class=12||34" with level_tag "a" looks up "category-12-a" and "category-34-a".
     * Without "||", code_2 stays "" and the second key becomes "category--a".
     */
    private static void analyzeParagraphBean(List<String> layout_list
            , Map<String, List<ParagraphBean>> all_map, int seq
            , ParagraphBean paragraph_bean, String level_tag) {
        if (all_map == null)
            return;

        if (!MyUtil.isValidListAndSeqByString(layout_list, seq))
            return;

        String text = SPStringUtil.checkNull(layout_list.get(seq));
        if (SPStringUtil.isEmpty(text))
            return;

        // Removes every "class=" in the text, not only the leading one.
        text = text.replace("class=", "");
        String code_1 = "";
        code_1 = SPStringUtil.analyzeFirstStringPart(text,"||");
        code_1 = code_1.trim();

        String code_2 = "";
        if(text.contains("||")){
            code_2 = SPStringUtil.analyzeSecondStringPart(text,"||");
            code_2 = code_2.trim();
        }

        String category_selected = SPStringUtil.checkNull(level_tag);

        List<ParagraphBean> paragraphBeanList_1 = all_map.get("category-" + code_1 + "-" + category_selected);
        ParagraphBean paragraphBean_1 = null;
        if (paragraphBeanList_1 != null && paragraphBeanList_1.size() > 0) {
            paragraphBean_1 = paragraphBeanList_1.get(0);
        }

        String objectid_list_1_item1_java = "";
        String chapterid_list_1_item1_java = "";
        String subject_list_1_item1_java = "";
        String image_list_1_item1_java = "";

        if (paragraphBean_1 != null) {
            objectid_list_1_item1_java = SPStringUtil.checkNull(paragraphBean_1.getObjectid());
            chapterid_list_1_item1_java = SPStringUtil.checkNull(paragraphBean_1.getCaption());
            subject_list_1_item1_java = SPStringUtil.checkNull(paragraphBean_1.getDesc());
            // The image path is built from the image id, but a non-empty image URL on the bean
            // takes its place.
            image_list_1_item1_java = SPStringUtil.checkNull(SPDataBase.configImageFilePathAndName
                    (SPStringUtil.checkNull(paragraphBean_1.getImageid())));

            String image_url = SPStringUtil.checkNull(paragraphBean_1.getImageurl());
            if(!SPStringUtil.isEmpty(image_url)){
                image_list_1_item1_java = image_url;
            }
        }

        List<ParagraphBean> paragraphBeanList_2 = all_map.get("category-" + code_2 + "-" + category_selected);
        ParagraphBean paragraphBean_2 = null;
        if (paragraphBeanList_2 != null && paragraphBeanList_2.size() > 0) {
            paragraphBean_2 = paragraphBeanList_2.get(0);
        }

        String objectid_list_1_item2_java = "";
        String chapterid_list_1_item2_java = "";
        String subject_list_1_item2_java = "";
        String image_list_1_item2_java = "";

        if (paragraphBean_2 != null) {
            objectid_list_1_item2_java = SPStringUtil.checkNull(paragraphBean_2.getObjectid());
            chapterid_list_1_item2_java = SPStringUtil.checkNull(paragraphBean_2.getCaption());
            subject_list_1_item2_java = SPStringUtil.checkNull(paragraphBean_2.getDesc());
            image_list_1_item2_java = SPStringUtil.checkNull(SPDataBase.configImageFilePathAndName
                    (SPStringUtil.checkNull(paragraphBean_2.getImageid())));

            String image_url = SPStringUtil.checkNull(paragraphBean_2.getImageurl());
            if(!SPStringUtil.isEmpty(image_url)){
                image_list_1_item2_java = image_url;
            }
        }

        // Object ids are joined with "、" and the other fields with " ]] ". A half that is not
        // found adds "", so if only the first is found the caption becomes "X ]] ".
        paragraph_bean.setObjectid(objectid_list_1_item1_java + "、" + objectid_list_1_item2_java);
        paragraph_bean.setCaption(chapterid_list_1_item1_java + " ]] " + chapterid_list_1_item2_java);
        paragraph_bean.setDesc(subject_list_1_item1_java + " ]] " + subject_list_1_item2_java);
        paragraph_bean.setImageurl(image_list_1_item1_java + " ]] " + image_list_1_item2_java);
    }

    public void setOnMyListener(SPListenerHolder.onViewListener viewListener) {
        this.listener = viewListener;
    }
}
