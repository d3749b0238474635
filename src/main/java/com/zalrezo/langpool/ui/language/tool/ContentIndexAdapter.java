/*
 * Feeds a RecyclerView with a header row, one row per OutlineBean in list, and trailing filler
 * rows. getItemViewType and myBindViewHolder both map adapter position p to list index p-1 and
 * pick group, leaf, plain or filler handling from the bean's type string, so both must agree with
 * the holder classes built in onCreateViewHolder. Public flags set by the host screen choose the
 * header and leaf layouts and which parts of a leaf are shown. onAdapterListener supplies
 * selection, item state and chapter image data and receives taps, while a second
 * SPListenerHolder.onViewListener receives string-named events. Taps on the done marker and on
 * titles call notifyDataSetChanged, so every row is bound again.
 */
package com.zalrezo.langpool.ui.language.tool;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.ui.language.book.SectionCardView;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

/**
 * RecyclerView的Adapter
 *
 */
public class ContentIndexAdapter extends RecyclerView.Adapter{
    /**
     * Host callbacks used by the leaf, filler and chapter-image code; set through
     * setOnAdapterListener and checked for null before each call.
     */
    public interface onAdapterListener {

        /**
         * Called when a filler row is tapped.
         */
        public void onClickHide();

        /**
         * seq is the list index, itemSeq the bean's own item number and objectID the bean's object
         * ID; called after a tap on a leaf title or its background.
         */
        public void onClickItem(int seq, int itemSeq, String objectID);

        /**
         * Called on a long press of a leaf title background, with the bean's object ID and item
         * number.
         */
        public void onLongClickItem(String objectID, int itemSeq);

        /**
         * Returns the state string for a leaf's left dot; only "opened" picks the brown dot.
         */
        public String onLoadItemStat(int seq, String objectID);

        /**
         * Queried with the item number while a leaf is bound; true draws its title in dark red.
         */
        public boolean onIsSelectedItem(int itemSeq);

        public void onClickSwitchModeIcon();

        public boolean onIsTextMode();

        /**
         * Supplies the image ID that configImageViewByChapter loads; an empty ID means the bundled
         * default image.
         */
        public String getChapterImageID();

        public int getChapterImageRes(String ID);
    }
    /**
     * View-type codes: getItemViewType returns them and onCreateViewHolder switches on them, so
     * they must stay distinct.
     */
    static private int ItemType_Head = 0;
    static private int ItemType_Group = 1;
    static private int ItemType_Leaf = 2;
    static private int ItemType_Desc = 3;
    static private int ItemType_Void = 4;

    /**
     * Beans shown after the header row; bean i appears at adapter position i+1.
     */
    public List<OutlineBean> list;
    public boolean is_need_headimage = false;
    public boolean is_need_lefticon = true;
    /**
     * Read in onCreateViewHolder to choose the leaf layout, and in the leaf binder to show and
     * wire the done marker.
     */
    public boolean is_need_rightbutton = false;
    /**
     * Besides choosing a leaf layout when the done button is off, this also hides the right arrow
     * of each leaf.
     */
    public boolean is_need_webindex = false;
    public boolean is_need_gap_margin = false;
    public boolean is_need_time = false;
    /**
     * Together with done_module, selects how a leaf's done state is read and recorded; only the
     * word-group modules pass exam_subject on.
     */
    public String exam_subject = "";
    public String done_module = "";
    /**
     * Base number of filler rows appended after the beans; getItemCount adds up to two more for
     * short lists.
     */
    private int void_number = 3;
    private onAdapterListener listener;
    /**
     * Measured once in the constructor and used to size the header image.
     */
    private int Screen_Width;
    private Activity activity;

    // 是否进入编辑模式
    public boolean is_edit_mode = false;

    // [是否为收藏链接]模式
    public boolean is_collect_link = false;

    /**
     * 初始化适配器
     *
     * @param aActivity
     */
    public ContentIndexAdapter(Activity aActivity) {
        // The screen width is read once here and is not refreshed later.
        activity = aActivity;
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    /**
     * Return the size of your dataset (invoked by the layout manager)
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // With no beans, a collect-link screen still shows one row, the header that carries the
        // empty-list hint; other screens show no rows.
        if(list == null || list.size() == 0) {
            if(is_collect_link == true) {
                return 1;
            } else {
                return 0;
            }
        }

        // The filler count shrinks as the list grows, and the header takes one of the void_number
        // slots: 2 beans give 2+3+2=7 rows (header, 2 beans, 4 fillers), 4 beans give 8 rows with
        // 3 fillers, and 6 or more beans give 2 fillers.
        if(list.size() < 3) {
            return list.size() + void_number + 2;
        } else if(list.size() < 6) {
            return list.size() + void_number + 1;
        } else {
            return list.size() + void_number;
        }
    }

    /**
     * Return the view type of the item at position for the purposes of view recycling.
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Matches the one-row case in getItemCount: the single row of a collect-link screen is the
        // header.
        if(list == null || list.size() == 0) {
            if(is_collect_link == true) {
                return ItemType_Head;
            } else {
                return ItemType_Void;
            }
        }

        if(position == 0) {
            return ItemType_Head;
        } else if(position >= list.size() + 1) {
            return ItemType_Void;
        }

        // Position 0 is the header, so bean i sits at position i+1; a null bean or any type string
        // other than group, leaf or plain is drawn as a filler row.
        OutlineBean obj = list.get(position - 1);
        if(obj == null) {
            return ItemType_Void;
        }
        String type = SPStringUtil.checkNull(obj.getType(), true);
        if(type.equals("group")) {
            return ItemType_Group;
        } else if(type.equals("leaf")) {
            return ItemType_Leaf;
        } else if(type.equals("plain")) {
            return ItemType_Desc;
        } else {
            return ItemType_Void;
        }
    }

    /**
     * Called when RecyclerView needs a new RecyclerView.ViewHolder of the given type to represent an item.
     * This new ViewHolder should be constructed with a new View that can represent the items of the given type. You can either create a new View manually or inflate it from an XML layout file.
     *
     * @param parent
     * @param type
     * @return
     */
    @Override
    public RecyclerView.ViewHolder
    onCreateViewHolder(ViewGroup parent, int type) {
        // Each view is inflated from the application context with no parent; the holder class must
        // match the cast in myBindViewHolder, so only the plain type gets a ParagraphViewHolder.
        View view = null;
        if(type == ItemType_Head) {
            if(is_collect_link == true) {
                view = View.inflate(MyApplication.getContext(), R.layout.subject_link_head, null);
                MyViewHolder holder = new MyViewHolder(view);
                return holder;
            } else {
                view = View.inflate(MyApplication.getContext(), R.layout.item_book_index_head, null);
                MyViewHolder holder = new MyViewHolder(view);
                return holder;
            }

        } else if(type == ItemType_Group) {
            view = View.inflate(MyApplication.getContext(), R.layout.content_index_group_simple_item, null);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        } else if(type == ItemType_Leaf) {
            // Leaf layout precedence: the done-button layout wins over the web-index layout, which
            // wins over the framed default; the flags are read only here, so holders already
            // created keep their layout when the flags change later.
            if(is_need_rightbutton == true) {
                view = View.inflate(MyApplication.getContext(), R.layout.content_index_leaf_simple_item_with_rightbutton, null);
            } else if(is_need_webindex == true) {
                view = View.inflate(MyApplication.getContext(), R.layout.content_index_leaf_simple_item_with_nothing, null);
            } else {
                view = View.inflate(MyApplication.getContext(), R.layout.content_index_leaf_simple_item_with_frame, null);
            }
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        } else if(type == ItemType_Desc) {
            view = View.inflate(MyApplication.getContext(), R.layout.paragraph_plain, null);
            ParagraphViewHolder pvh = new ParagraphViewHolder(view);
            return pvh;
        } else {
            view = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }
    }

    /**
     * Called by RecyclerView to display the data at the specified position.
     * This method should update the contents of the RecyclerView.ViewHolder.itemView to reflect the item at the given position.
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is logged through LogUtil and not passed on, so binding of
        // that row stops where it failed.
        try {
            myBindViewHolder(holder, position);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Repeats the type decision of getItemViewType for the same position so that each cast matches
     * the holder made for it. The group and leaf binders receive the list index seq-1, while the
     * text and filler binders receive the adapter position.
     */
    public void myBindViewHolder(RecyclerView.ViewHolder holder, int seq) {
        if (seq == 0) {
            bindHeadViewHolder((MyViewHolder) holder, seq);
            return;
        }

        if (seq >= list.size() + 1) {
            bindVoidViewHolder((MyViewHolder) holder, seq);
            return;
        }

        int index = seq - 1;

        String type = list.get(index) == null ? "" : SPStringUtil.checkNull(list.get(index).getType(), true);
        if (type.equals("group")) {
            bindGroupViewHolder((MyViewHolder) holder, index);
            return;
        } else if (type.equals("leaf")) {
            bindLeafViewHolder((MyViewHolder) holder, index);
            return;
        } else if (type.equals("plain")) {
            bindTextViewHolder((ParagraphViewHolder)holder, seq);
            return;
        } else {
            bindVoidViewHolder((MyViewHolder) holder, seq);
            return;
        }
    }

    /**
     * Header of the collect-link screen: the how-to hint is shown only when there are no beans and
     * hidden otherwise.
     */
    private void bindHeadViewHolderByCollectLink(MyViewHolder holder) {
        // MSG
        if(list == null || list.size() == 0) {
            holder.rl_hint.setVisibility(View.VISIBLE);
            String str = "暂无自己收藏的链接";
            str += "\n\n";
            str += "在其他App或网站，看到有收藏价值的文章视频等，可先复制链接（通常在\"分享到朋友圈\"弹出页面可找到）然后收藏链接（点此页的\"+\"图标）";
            holder.tv_hint.setText(str);
        } else {
            holder.rl_hint.setVisibility(View.GONE);
        }

        // Action
        if(holder.rl_action != null) {
            // Reports a tap on the action area to the generic view listener as
            // "event-action-singleclick" with index 0; the null check covers layouts without
            // rl_action.
            holder.rl_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem("event-action-singleclick", "", 0);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }
    }

    private void bindHeadViewHolder(MyViewHolder holder, int seq) {
        if(is_collect_link == true) {
            bindHeadViewHolderByCollectLink(holder);
            return;
        }

        // The flag is cleared before it is tested, so the rl_image area is hidden on each header
        // bind.
        is_need_headimage = false;
        if(is_need_headimage == false) {
            holder.rl_image.setVisibility(View.GONE);
        } else {
            String imageID = "h1101.gw";
            SPViewUtil.loadImageBackgroundByConfig(holder.iv_image, imageID, "");
            holder.rl_image.setVisibility(View.VISIBLE);

            // 重新设置图片尺寸
            int margin = (int) MyUtil.getResuolt().getDimension(R.dimen.dp5);
            // The image spans the screen minus a dp5 margin on each side, with a height of 55% of
            // that width in integer math: a 1080px screen with a 15px margin gives 1050 by 577.
            int width = Screen_Width - margin * 2;
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.iv_image.getLayoutParams();
            param.width = width;
            param.height = width * 55 / 100;
            holder.iv_image.setLayoutParams(param);
        }
    }

    /**
     * Picks the chapter image from the listener: with no listener or an empty ID it loads the
     * bundled default, otherwise the file path that SPDataBase builds for the ID.
     */
    private void configImageViewByChapter(ImageView imageView) {
        if(imageView == null) return;

        String imageID = "";
        if(listener != null) {
            imageID = listener.getChapterImageID();
        }

        if(SPStringUtil.isEmpty(imageID)) {
            ImageLoaderUtil.loadImageBackground(R.mipmap.image_default, imageView);
        } else {
            String fullPathName = SPDataBase.configImageFilePathAndName(imageID);
            ImageLoaderUtil.loadImageBackground(fullPathName, imageView);
        }
    }

    /**
     * seq here is the list index. An empty caption is worked out once from the bean's group and
     * written back to the bean, so later binds reuse it.
     */
    private void bindGroupViewHolder(MyViewHolder holder, int seq) {
        if(list == null) return;

        OutlineBean obj = list.get(seq);
        if(obj == null) return;

        String caption = SPStringUtil.checkNull(obj.getCaption());
        if(SPStringUtil.isEmpty(caption) == true) {
            String group = obj.getGroup();
            // The group key "overall" gets a fixed caption; any other key is looked up as a
            // chapter, and only the part that analyzeSecondStringPart returns after splitting on a
            // space is kept.
            if(group.equals("overall") == true) {
                caption = "综合";
            } else {
                caption = BookIndexLibrary.captionOfChapter(group);
                String part1 = SPStringUtil.analyzeSecondStringPart(caption, " ");
                caption = part1;
            }
            obj.setCaption(caption);
        }
        holder.tv_caption.setText(caption);
    }

    /**
     * Tells whether the bean at list index seq has the same time as the bean before it; index 0,
     * an empty time or an invalid previous index give false. With times A, A, B at indices 2, 3,
     * 4, index 3 gives true and index 4 gives false.
     */
    private boolean isSameTime(String time, int seq) {
        if(seq == 0) return false;
        if(SPStringUtil.isEmpty(time) == true) return false;

        if(MyUtil.isValidListAndSeqByOutline(list, seq - 1) == false) {
            return false;
        } else {
            String preTime = SPStringUtil.checkNull(list.get(seq - 1).getTime());
            if(preTime.equals(time) == true) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Same rule as isSameTime, but compares the given subject with the previous bean's desc.
     */
    private boolean isSameSubject(String subject, int seq) {
        if(seq == 0) return false;
        if(SPStringUtil.isEmpty(subject) == true) return false;

        if(MyUtil.isValidListAndSeqByOutline(list, seq - 1) == false) {
            return false;
        } else {
            String preSubject = SPStringUtil.checkNull(list.get(seq - 1).getDesc());
            if(preSubject.equals(subject) == true) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * seq is the list index and is final so the click listeners below can capture it. A null bean
     * is replaced by an empty OutlineBean so the row still binds.
     */
    private void bindLeafViewHolder(MyViewHolder holder, final int seq) {
        OutlineBean obj = list.get(seq);
        if (obj == null) {
            obj = new OutlineBean();
        }

        String objectID = SPStringUtil.checkNull(obj.objectid, true);
        String caption = SPStringUtil.checkNull(obj.caption, true);
        String result = caption;
        // The caption is cut at the "]]", "##" and "#@" markers in that order through
        // analyzeFirstStringPart, then one trailing semicolon is dropped, so a result of "Lesson
        // 3;" becomes "Lesson 3".
        result = SPStringUtil.analyzeFirstStringPart(result, "]]");
        result = SPStringUtil.analyzeFirstStringPart(result, "##");
        result = SPStringUtil.analyzeFirstStringPart(result, "#@");
        if (result.endsWith(";") == true) {
            int len = result.length();
            result = result.substring(0, len-1);
        }
        caption = result;

        // The bean's own seq string, parsed to an int, is the item number used for display and for
        // every listener call; it does not depend on the row position.
        int seqContent = SPStringUtil.toInteger(SPStringUtil.checkNull(obj.seq, true));

        String subjectKey = SPStringUtil.checkNull(obj.subjectkey);
        String subjectDesc = SPStringUtil.checkNull(obj.desc);
        // When a subject key exists but no desc, the desc is taken from the caption of the
        // subject's ParagraphBean and stored on the bean, so later binds skip the lookup.
        if (SPStringUtil.isEmpty(subjectKey) == false) {
            if (SPStringUtil.isEmpty(subjectDesc) == true) {
                ParagraphBean bean = KiMapView.loadSubjectBean(subjectKey);
                if (bean != null) {
                    subjectDesc = SPStringUtil.checkNull(bean.getCaption());
                }
            }
            obj.setDesc(subjectDesc);
        }

        // 左、右边界边空
        if(is_need_gap_margin == true) {
            if(holder.rl_left_side_margin != null) {
                holder.rl_left_side_margin.setVisibility(View.VISIBLE);
            }

            if(holder.rl_right_side_margin != null) {
                holder.rl_right_side_margin.setVisibility(View.VISIBLE);
            }
        } else {
            if(holder.rl_left_side_margin != null) {
                holder.rl_left_side_margin.setVisibility(View.GONE);
            }

            if(holder.rl_right_side_margin != null) {
                holder.rl_right_side_margin.setVisibility(View.GONE);
            }
        }

        // 时间
        if(is_need_time == true) {
            String time = SPStringUtil.checkNull(obj.getTime());
            // The time label appears only on the first of consecutive beans that share a time: it
            // is hidden when the time is empty or equals the previous bean's time.
            boolean isSame = isSameTime(time, seq);
            if (SPStringUtil.isEmpty(time) == true) {
                if (holder.rl_attr != null) {
                    holder.rl_attr.setVisibility(View.GONE);
                }
            } else if (isSame == true) {
                if (holder.rl_attr != null) {
                    holder.rl_attr.setVisibility(View.GONE);
                }
            } else {
                if (holder.rl_attr != null) {
                    holder.rl_attr.setVisibility(View.VISIBLE);
                }
                if (holder.tv_attr != null) {
                    holder.tv_attr.setText(time);
                }
            }
        }

        // 序号
        if (holder.tv_seq != null) {
            // The shown number is one more than the stored seq, so a bean with seq "4" is labelled
            // 5.
            holder.tv_seq.setText("" + (seqContent + 1));
        }

        // 描述
        if(SPStringUtil.isEmpty(subjectDesc) == false) {
            // A subject description is appended after " // ", so the caption "Lesson 3" with desc
            // "Grammar" reads "Lesson 3 // Grammar".
            caption += " // " + subjectDesc;
        }

        // TV-Caption
        if(holder.tv_caption != null) {
            holder.tv_caption.setText(caption);
        }

        // 标题颜色
        int tag = SPStringUtil.toInteger(obj.getTag());
        int tag2 = tag % 2;
        boolean isSelected = false;
        if(listener != null) {
            // Selection is asked for by item number (seqContent), not by list index.
            isSelected = listener.onIsSelectedItem(seqContent);
        }

        // Both branches set the color because holders are recycled and may still carry the red of
        // a previously selected row.
        if(isSelected == true) {
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorRedDark));
        } else {
            SPViewUtil.underlineTextView(holder.tv_caption, false);
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        }

        // 右箭头
        if(holder.rl_more != null) {
            // The right arrow is hidden in web-index mode and shown otherwise.
            if(this.is_need_webindex == true) {
                holder.rl_more.setVisibility(View.GONE);
            } else {
                holder.rl_more.setVisibility(View.VISIBLE);
            }
        }

        // ICON
        final OutlineBean objFinal = obj;
        if(is_need_lefticon == true) {
            if(holder.rl_icon != null) {
                holder.rl_icon.setVisibility(View.VISIBLE);
            }

            String stat = "";
            if (listener != null) {
                stat = listener.onLoadItemStat(seqContent, obj.getObjectid());
            }
            stat = SPStringUtil.checkNull(stat);
            // Only the state "opened" gets the brown dot; any other value, including the empty
            // state used when there is no listener, gets the gray dot.
            if (stat.equals("opened")) {
                SPViewUtil.loadImageBackgroundWithConfig(holder.iv_icon, "", R.mipmap.round_brown);
            } else {
                SPViewUtil.loadImageBackgroundWithConfig(holder.iv_icon, "", R.mipmap.round_gray_10);
            }
        } else {
            if(holder.rl_icon != null) {
                holder.rl_icon.setVisibility(View.GONE);
            }
        }

        // About Right Icon
        if(is_need_rightbutton == true) {
            // The done state is looked up per module. The two word-group modules go through
            // WordGroupHomeActivity with the current subject, exam_subject and a converted object
            // ID. Section and sentence-chn go through SectionCardView. Any other module leaves
            // isDone false, so the pink marker shows.
            boolean isDone = false;
            done_module = SPStringUtil.checkNull(done_module);
            if (done_module.equals("wordgroup-story") == true
                    || done_module.equals("wordgroup-root") == true) {
                String newObjectID = WordGroupHomeActivity.analyzeObjectID(SPStringUtil.checkNull(objectID));
                isDone = WordGroupHomeActivity.isDone(SettingEntity.loadSubject(), exam_subject, done_module, newObjectID);
            } else if(done_module.equals("section") || done_module.equals("sentence-chn")) {
                isDone = SectionCardView.isDone(done_module, objectID);
            } else {
                done_module = SPStringUtil.checkNull(done_module);
            }

            // A done item hides the marker; an item not yet done shows the pink dot.
            if(isDone == true) {
                holder.iv_done.setVisibility(View.GONE);
            } else {
                holder.iv_done.setVisibility(View.VISIBLE);
                SPViewUtil.loadImageBackgroundWithConfig(holder.iv_done, "", R.mipmap.round_pink);
            }
            // A tap on the marker records completion with the module's own call, where section and
            // sentence-chn use different SectionCardView methods, then rebinds all rows so the
            // marker state is read again. iv_done is used without a null check, so the
            // right-button layout must contain it.
            holder.iv_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        done_module = SPStringUtil.checkNull(done_module);
                        if(done_module.equals("wordgroup-story") == true
                                || done_module.equals("wordgroup-root") == true) {
                            String newObjectID = WordGroupHomeActivity.analyzeObjectID(SPStringUtil.checkNull(objectID));
                            WordGroupHomeActivity.clickDone(SettingEntity.loadSubject(), exam_subject, done_module, newObjectID);
                        } else if(done_module.equals("section") == true) {
                            SectionCardView.clickDoneIconWith2(done_module, objectID);
                        } else if(done_module.equals("sentence-chn") == true) {
                            SectionCardView.clickDoneIconWith4(done_module, objectID);
                        } else {
                            done_module = SPStringUtil.checkNull(done_module);
                        }
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }

        // 点击(标题)
        holder.tv_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Requests a rebind of all rows, then passes the list index, the item number
                    // and the object ID to the listener.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onClickItem(seq, seqContent, objFinal.getObjectid());
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        // 点击(标题背景)
        holder.tv_caption_bk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Same handling as a tap on the caption, so the title text and its background
                    // react alike; tv_caption_bk has no null check, so every leaf layout needs it.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onClickItem(seq, seqContent, objFinal.getObjectid());
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        // 点击(右箭头图标)
        if(holder.rl_more != null) {
            // The arrow reports "event-edit" with the list index to the generic view listener, not
            // to onAdapterListener.
            holder.rl_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem("event-edit", "", seq);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }

        // 长按
        holder.tv_caption_bk.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(listener != null) {
                    // Passes the objectID and the bean seq.
                    // Returning true consumes the long press, so no click follows it.
                    listener.onLongClickItem(objectID, seqContent);
                }
                return true;
            }
        });
    }

    /**
     * seq is the adapter position and is turned into the list index here. The bean's text and
     * format go to the shared paragraph binder in black, then tv_text is set once more to the text
     * after checkNull.
     */
    private void bindTextViewHolder(ParagraphViewHolder holder, int seq) {
        int index = seq - 1;
        OutlineBean obj = null;
        if(MyUtil.isValidListAndSeqByOutline(list, index) == true) {
            obj = list.get(index);
        }
        ParagraphBean bean = new ParagraphBean();
        bean.setText(obj.getText());
        bean.setFormat(obj.getFormat());
        ParagraphViewHolder.bindTextViewHolder(holder, bean, R.color.TextColorOfBlack);

        // MSG
        String caption = SPStringUtil.checkNull(obj.getText());
        holder.tv_text.setText(caption);
    }

    /**
     * A tap on a filler row is reported through onClickHide, so the space below the list answers
     * taps as well.
     */
    private void bindVoidViewHolder(MyViewHolder holder, int seq) {
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if(listener != null) {
                        listener.onClickHide();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * Optional second callback that receives string-named events (header action and edit arrow);
     * it is separate from onAdapterListener, and either one may be null.
     */
    private SPListenerHolder.onViewListener viewListener;
    public void setOnMyViewListener(SPListenerHolder.onViewListener aViewListener) {
        viewListener = aViewListener;
    }

    /**
     * 设置适配器回调
     *
     */
    public void setOnAdapterListener(onAdapterListener listener) {
        // May be null; each call on this listener in the shown binders checks for null first.
        this.listener = listener;
    }

    /* 自用内部类 */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        LinearLayout ll_child_item;
        RelativeLayout rl_attr;
        TextView tv_attr;
        RelativeLayout rl_caption;
        TextView tv_caption;
        TextView tv_desc;
        TextView tv_text;
        TextView tv_caption_bk;
        public RelativeLayout rl_action;
        public TextView tv_action;
        public ImageView iv_action;
        public RelativeLayout rl_hint;
        public TextView tv_hint;
        RelativeLayout rl_gap;
        TextView tv_seq;
        RelativeLayout rl_image;
        ImageView iv_image;
        RelativeLayout rl_tag;
        ImageView iv_tag;
        RelativeLayout rl_icon;
        ImageView iv_icon;
        RelativeLayout rl_more;
        ImageView iv_more;
        RelativeLayout rl_button;
        ImageView iv_done;
        ImageView iv_focus;
        RelativeLayout rl_middle_tool_area;
        ImageView iv_switch_mode;
        RelativeLayout rl_left_side_margin, rl_right_side_margin;

        /**
         * Each view is looked up by ID in whichever layout was inflated; a field stays null when
         * that layout lacks the ID, which is why the binders null-check most of them.
         */
        public MyViewHolder(View v) {
            super(v);

            rl_item = (RelativeLayout) v.findViewById(R.id.rl_item);
            ll_child_item = (LinearLayout) v.findViewById(R.id.ll_child_item);
            rl_attr = (RelativeLayout) v.findViewById(R.id.rl_attr);
            tv_attr = (TextView) v.findViewById(R.id.tv_attr);
            rl_caption = (RelativeLayout) v.findViewById(R.id.rl_caption);
            tv_caption = (TextView) v.findViewById(R.id.tv_caption);
            tv_desc = (TextView) v.findViewById(R.id.tv_desc);
            tv_text = (TextView) v.findViewById(R.id.tv_text);
            tv_caption_bk = (TextView) v.findViewById(R.id.tv_caption_bk);
            rl_action = (RelativeLayout) v.findViewById(R.id.rl_action);
            tv_action = (TextView) v.findViewById(R.id.tv_action);
            iv_action = (ImageView) v.findViewById(R.id.iv_action);
            rl_hint = (RelativeLayout) v.findViewById(R.id.rl_hint);
            tv_hint = (TextView) v.findViewById(R.id.tv_hint);
            rl_gap = (RelativeLayout) v.findViewById(R.id.rl_gap);
            tv_seq = (TextView) v.findViewById(R.id.tv_seq);
            rl_image = (RelativeLayout) v.findViewById(R.id.rl_image);
            iv_image = (ImageView) v.findViewById(R.id.iv_image);
            rl_tag = (RelativeLayout) v.findViewById(R.id.rl_tag);
            iv_tag = (ImageView) v.findViewById(R.id.iv_tag);
            rl_icon = (RelativeLayout) v.findViewById(R.id.rl_icon);
            iv_icon = (ImageView) v.findViewById(R.id.iv_icon);
            rl_more = (RelativeLayout) v.findViewById(R.id.rl_more);
            iv_more = (ImageView) v.findViewById(R.id.iv_more);
            rl_button = (RelativeLayout) v.findViewById(R.id.rl_button);
            iv_done = (ImageView) v.findViewById(R.id.iv_done);
            iv_focus = (ImageView) v.findViewById(R.id.iv_focus);
            rl_middle_tool_area = (RelativeLayout) v.findViewById(R.id.rl_middle_tool_area);
            iv_switch_mode = (ImageView) v.findViewById(R.id.iv_3_by_middle_tool);
            rl_left_side_margin = (RelativeLayout) v.findViewById(R.id.rl_left_side_margin);
            rl_right_side_margin = (RelativeLayout) v.findViewById(R.id.rl_right_side_margin);
        }

    }
}
