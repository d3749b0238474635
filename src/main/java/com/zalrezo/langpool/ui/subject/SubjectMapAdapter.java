/*
 * Renders a subject map as a RecyclerView list: one head row followed by rows taken from
 * layout_paragraph_list, with each row's view type supplied by SPViewHolder helpers.
 * onCreateViewHolder inflates a layout for the types it knows and hands every other type to
 * SPViewHolder.createViewHolder. onBindViewHolder turns the adapter position into a list index and
 * sends each row to a bind helper by view type. Each helper fills the views through static
 * ChapterViewHolder or ParagraphViewHolder methods, then wires click handlers that pass an event
 * string and the row index to the one listener set through setOnMyListener. The owning screen
 * fills the public fields, including activity and the row list, before the list is bound.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ChapterViewHolder;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.holder.SPViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPViewType;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;
import java.util.Map;

/**
 * Has no constructor of its own, so all input arrives through the public fields, which the owner
 * assigns directly; the adapter reads them again on every bind, so changing them takes effect only
 * for rows bound after the change.
 */
public class SubjectMapAdapter extends RecyclerView.Adapter {

    /**
     * Passed to the head-image click handler, to the subject item binder and to the icon click
     * helper, so it must hold the current subject before rows are bound or clicked.
     */
    public String subject_selected = "";
    public String moduleName_selected = "";
    public String subject_root = "";
    /**
     * Compared with the short key taken from each row's object id to decide whether a row is drawn
     * as selected; also passed to the button-area and subject-item binders.
     */
    public String class_selected = "";
    /**
     * Handed unchanged to ChapterViewHolder.bindSubjectItemHolder for the class and business rows;
     * this adapter never reads it itself.
     */
    public Map<String, ParagraphBean> subject_map;
    /**
     * Data rows in display order; a row's index is its adapter position minus one because of the
     * head row, and every binder checks the index with isValidListAndSeq and binds a null bean
     * when it is out of range.
     */
    public List<ParagraphBean> layout_paragraph_list;
    /**
     * Read only by bindHeadViewHolder to pick the head image; a null value leaves the image path
     * empty.
     */
    public ParagraphBean subject_bean;
    public boolean is_open_new_ui;
    /**
     * Used as the context for screen size, image sizing, head clicks and the chapter and subject
     * binders, so it must be set before paramInit or any bind.
     */
    public Activity activity;

    /**
     * Static, so every instance of this adapter shares the last width written by paramInit.
     */
    private static int Screen_Width;

    /**
     * Single receiver for every click event from every row; each handler checks it for null at
     * click time, so clicks do nothing until a listener is set.
     */
    private SPListenerHolder.onViewListener listener;

    //---------------------------------------------------------------------------------------
    public void paramInit() {

        // Reads activity, so the owner must assign activity before calling this.
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    @Override public int getItemCount() {

        // The count includes the head row on top of the data rows.
        return SPViewHolder.getItemCountWithHead(layout_paragraph_list);
    }

    @Override public int getItemViewType (int position) {

        // Position 0 is expected to come back as the head type, and the data rows follow in list
        // order.
        return SPViewHolder.getItemViewTypeWithHead(layout_paragraph_list, position);
    }

    /**
     * Several types share one layout: SubItem and ClusterItem both inflate
     * paragraph_subject_subitem, and Gap and Division both inflate paragraph_division, so their
     * holders are interchangeable.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {

        if(viewType == SPViewType.ViewType_Head) {
            // Inflated with no parent, so the inflater applies none of the layout_ attributes on
            // the layout's root; the application context is used instead of parent's.
            return new SPViewHolder(View.inflate(MyApplication.getContext(), R.layout.subject_map_head,null));
        }
        else if(viewType == SPViewType.MyType_Chapter_MultiButton) {
            return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.chapter_button_area_by_3,null));
        }
        else if(viewType == SPViewType.MyType_Subject_Layout_Item) {
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_subject_item,null));
        }
        else if(viewType == SPViewType.MyType_Subject_Layout_SubItem) {
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_subject_subitem,null));
        }
        else if(viewType == SPViewType.MyType_Subject_Layout_ClusterItem) {

            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_subject_subitem,null));
        }
        else if(viewType == SPViewType.MyType_Subject_Classify_Item) {

            return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_classification_head,null));
        }
        else if(viewType == SPViewType.MyType_Subject_Layout_Gap) {

            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_division,null));
        }
        else if(viewType == SPViewType.ViewType_Division) {
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_division,null));
        }

        // Types with no branch above, including the hot, business, class, theme, text and image
        // types, get their holder from the shared factory; the casts in onBindViewHolder rely on
        // that holder class matching.
        return SPViewHolder.createViewHolder(parent, viewType);
    }

    /**
     * The holder casts below must match the class built for the same view type; a mismatch throws
     * ClassCastException, which the catch at the end logs.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            int nViewType = getItemViewType(position);
            // Example: adapter position 3 gives seq 2, the third entry of layout_paragraph_list;
            // the head at position 0 would give -1, but the head branch does not use seq.
            final int  seq= position - 1; //绑定时，仍然需要取得 数据实际的位置

            if(nViewType == SPViewType.ViewType_Head) {

                // Only the head image is hidden here; bindHeadViewHolder, which loads the image
                // and wires clicks, is not called from this dispatch.
                bindHeadViewHolderHide((SPViewHolder)holder);
            }
            else if(nViewType == SPViewType.MyType_Subject_Layout_Hot_Item) {

                // Hot rows go through the same one-line binder as theme rows, with the flag set to
                // true so the hot background style is chosen.
                bindSubjectLayoutHolderByOneLine((ParagraphViewHolder)holder,seq,true);

            }
            else if(nViewType == SPViewType.MyType_Subject_Layout_Business_Item) {

                // Business rows and class rows wire the same clicks and events; only the methods
                // called differ.
                bindSubjectBusinessItemHolder((ChapterViewHolder)holder,seq);

            }
            else if(nViewType == SPViewType.MyType_Subject_Layout_Class_Item) {

                bindSubjectLayoutHolder((ChapterViewHolder)holder,seq);
            }
            else if(nViewType == SPViewType.MyType_Subject_Layout_Theme_Item) {

                bindSubjectLayoutHolderByOneLine((ParagraphViewHolder)holder,seq,false);
            }
            else if(nViewType == SPViewType.MyType_Subject_Layout_Item) {

                bindSubjectLayoutHolderByOneLine((ParagraphViewHolder)holder,seq,false);
            }
            else if(nViewType == SPViewType.MyType_Subject_Layout_SubItem) {

                bindSubjectSubItem((ParagraphViewHolder)holder,seq);
            }
            else if(nViewType == SPViewType.MyType_Subject_Layout_ClusterItem) {

                // Cluster rows are bound exactly like sub items, as they also share the same
                // layout.
                bindSubjectSubItem((ParagraphViewHolder)holder,seq);
            }
            else if(nViewType == SPViewType.MyType_Subject_Classify_Item) {



            }
            else if(nViewType == SPViewType.MyType_Subject_Layout_Gap) {

            }
            else if(nViewType == SPViewType.MyType_Chapter_MultiButton) {

                // Passes seq on so each of the three buttons reports the same row index.
                bindChapterMultiButtonViewHolder((ChapterViewHolder)holder,seq);
            }
            else if(nViewType == SPViewType.ViewType_Text
                 || nViewType == SPViewType.ViewType_Plain
                 || nViewType == SPViewType.ViewType_PlainFrame
                 || nViewType == SPViewType.ViewType_Plainlist
            ) {

                // All four plain text types share one binder and differ only in the view type used
                // to create the holder.
                bindTextViewHolder((ParagraphViewHolder)holder,seq);
            }
            else if(nViewType == SPViewType.ViewType_Image || nViewType == SPViewType.ViewType_Image_Fixed || nViewType == SPViewType.ViewType_Gif
                 || nViewType == SPViewType.ViewType_Image_Full || nViewType == SPViewType.ViewType_Gif_Full
            ) {
                // The fixed, full, and GIF image types share one binder;
                // ParagraphViewHolder.bindImageViewHolder gets the bean to work with.
                bindImageViewHolder((ParagraphViewHolder)holder,seq);
            }
        }
        catch (Exception e) {

            // A failure during any bind is logged and swallowed, so the row keeps whatever the
            // binder had set before the failure.
            LogUtil.printError(e);
        }
    }


    //-----------------------------------------------------------------------------------------------------
    // Head
    private void bindHeadViewHolderHide (final SPViewHolder holder) {

        holder.iv_image.setVisibility(View.GONE);
    }

    /**
     * Picks the head image from subject_bean: an image URL is used when present, otherwise a path
     * built from the image id; both values go through analyzeBoyAndGirl first.
     */
    private void bindHeadViewHolder (final SPViewHolder holder) {

        holder.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);

        // Sizes the image container through the shared helper before the image is loaded.
        SPViewUtil.adjustRelativeSizeWithPercent(holder.rl_image,100, activity);

        String ImagePath = "";

        if(subject_bean != null) {

            String ImageId = SPStringUtil.checkNull(subject_bean.getImageid()).trim();
            String ImageUrl= SPStringUtil.checkNull(subject_bean.getImageurl()).trim();

            ImageId  = ChapterViewHolder.analyzeBoyAndGirl(ImageId);
            ImageUrl = ChapterViewHolder.analyzeBoyAndGirl(ImageUrl);

            // Example: an empty URL with a non-empty id builds the path through
            // SPDataBase.configImageFilePathAndName, and checkNull wraps that result.
            if(!SPStringUtil.isEmpty(ImageUrl)) ImagePath = ImageUrl;
            else                                ImagePath = SPStringUtil.checkNull(SPDataBase.configImageFilePathAndName(ImageId));
        }

        // With no subject_bean the path stays empty and the call is made with the default mipmap.
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, ImagePath, R.mipmap.image_default);

        // The action area is hidden, yet it still gets a click handler below, which runs only if
        // something makes the area visible again.
        holder.rl_action.setVisibility(View.GONE);

        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The head click goes straight to the view helper with the current subject and
                    // module instead of through the listener.
                    SPViewUtil.clickHeadImage(activity, subject_selected, moduleName_selected, "");
                }
                catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        holder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Index -1 marks a head event that belongs to no data row.
                    if(listener != null) listener.onClickItem("event-action-singleclick","", -1);
                }
                catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        return;
    }

    // MultiButton
    private void bindChapterMultiButtonViewHolder (final ChapterViewHolder holder, final int seq) {

        ParagraphBean bean = null;
        if(MyUtil.isValidListAndSeq(layout_paragraph_list, seq)) bean = layout_paragraph_list.get(seq);

        // Takes the subject from SettingEntity.loadSubject() instead of subject_selected; bean may
        // be null when seq is out of range.
        ChapterViewHolder.bindChapterButtonAreaHolderBy3(activity, SettingEntity.loadSubject(), holder, bean, class_selected, null ,"", false);

        holder.tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onClickItem("event-subject-list-item1-singleclick","", seq);
            }
        });

        holder.tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onClickItem("event-subject-list-item2-singleclick","", seq);
            }
        });

        holder.tv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onClickItem("event-subject-list-item3-singleclick","", seq);
            }
        });

        return;
    }

    // ----------------------------------------------------------------------------------------------------------

    // 绑定 imgage view holder 显示，点击两种情况的处理，
    private void bindImageViewHolder (final ParagraphViewHolder holder, final int seq) {

        ParagraphBean bean = null;
        if(MyUtil.isValidListAndSeq(layout_paragraph_list, seq)) bean = layout_paragraph_list.get(seq);

        ParagraphViewHolder.bindImageViewHolder(holder, activity, bean);

        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null) listener.onClickItem("event-item-singleclick","", seq);
                }
                catch (Exception e) {
                    // Only the exception text is logged here, unlike the head and three-rect
                    // handlers, which log the exception itself.
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null) listener.onClickItem("event-desc-singleclick","", seq);
                }
                catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * Binds text in black through the shared helper; a tap on the text area sends the same item
     * event that image rows send.
     */
    private void bindTextViewHolder (final ParagraphViewHolder holder, final int seq) {

        ParagraphBean bean = null;
        if(MyUtil.isValidListAndSeq(layout_paragraph_list, seq)) bean = layout_paragraph_list.get(seq);
        ParagraphViewHolder.bindTextViewHolder(holder, bean, R.color.TextColorOfBlack);

        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener != null) listener.onClickItem("event-item-singleclick","", seq);
                }
                catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    // -----------------------------------------------------------------------------------------------------
    // Subject
    private void bindSubjectLayoutHolder (final ChapterViewHolder holder, final int seq) {

        ParagraphBean bean = null;
        if(MyUtil.isValidListAndSeq(layout_paragraph_list, seq)) bean = layout_paragraph_list.get(seq);
        ChapterViewHolder.bindSubjectItemHolder(activity, subject_selected, holder, bean, subject_map, class_selected, "", true);

        holder.tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onClickItem("event-subject-list-item1-singleclick","", seq);
            }
        });

        holder.tv_desc_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onClickItem("event-subject-list-item1-singleclick","", seq);
            }
        });

        holder.iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onClickItem("event-subject-list-item1-singleclick","", seq);
            }
        });

        holder.tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onClickItem("event-subject-list-item2-singleclick","", seq);
            }
        });

        holder.iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onClickItem("event-subject-list-item2-singleclick","", seq);
            }
        });

        holder.tv_desc_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onClickItem("event-subject-list-item2-singleclick","", seq);
            }
        });

        // bean is assigned twice, so it is not effectively final and the anonymous click handlers
        // cannot capture it; this final copy is what they capture.
        final ParagraphBean beanFinal=bean;
        holder.rl_icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is updated before the listener hears the event, so the listener sees
                // the icon state after the click.
                ChapterViewHolder.clickSubjectListIcon(subject_selected, holder, beanFinal, 1);
                if(listener != null) listener.onClickItem("event-subject-list-icon1-singleclick","", seq);
            }
        });

        holder.rl_icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChapterViewHolder.clickSubjectListIcon(subject_selected, holder, beanFinal, 2);
                if(listener != null) listener.onClickItem("event-subject-list-icon2-singleclick","", seq);
            }
        });
    }

    /**
     * Wires the same views, events and icon steps as bindSubjectLayoutHolder, with the same
     * arguments, so a change to one should usually go to the other too.
     */
    private void bindSubjectBusinessItemHolder (final ChapterViewHolder holder, final int seq) {

        ParagraphBean bean = null;
        if(MyUtil.isValidListAndSeq(layout_paragraph_list, seq)) bean = layout_paragraph_list.get(seq);
        ChapterViewHolder.bindSubjectItemHolder(activity, subject_selected, holder, bean, subject_map, class_selected, "", true);

        holder.tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onClickItem("event-subject-list-item1-singleclick","", seq);
            }
        });

        holder.tv_desc_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onClickItem("event-subject-list-item1-singleclick","", seq);
            }
        });

        holder.iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onClickItem("event-subject-list-item1-singleclick","", seq);
            }
        });

        holder.tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onClickItem("event-subject-list-item2-singleclick","", seq);
            }
        });

        holder.iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onClickItem("event-subject-list-item2-singleclick","", seq);
            }
        });

        holder.tv_desc_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onClickItem("event-subject-list-item2-singleclick","", seq);
            }
        });

        final ParagraphBean beanFinal=bean;
        holder.rl_icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChapterViewHolder.clickSubjectListIcon(subject_selected, holder, beanFinal, 1);
                if(listener != null) listener.onClickItem("event-subject-list-icon1-singleclick","", seq);
            }
        });

        holder.rl_icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChapterViewHolder.clickSubjectListIcon(subject_selected, holder, beanFinal, 2);
                if(listener != null) listener.onClickItem("event-subject-list-icon2-singleclick","", seq);
            }
        });
    }

    //-----------------------------------------------------------------------------------------------------
    private void bindSubjectListItemHolderBy3Rect(final ParagraphViewHolder holder, final int seq) {

        ParagraphBean bean = null;
        if(MyUtil.isValidListAndSeq(layout_paragraph_list, seq)) bean = layout_paragraph_list.get(seq);
        ParagraphViewHolder.bindSubjectListItemHolderBy3Rect(holder, bean);

        if(holder.tv_text_bk1 != null) {
            holder.tv_text_bk1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(listener != null) listener.onClickItem("event-subject-list-item1-singleclick","", seq);
                    }
                    catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }

        if(holder.tv_text_bk2 != null) {
            holder.tv_text_bk2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(listener != null) listener.onClickItem("event-subject-list-item2-singleclick","", seq);
                    }
                    catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }

        if(holder.tv_text_bk3 != null) {
            holder.tv_text_bk3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(listener != null) listener.onClickItem("event-subject-list-item3-singleclick","", seq);
                    }
                    catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }

        return;
    }

    //-----------------------------------------------------------------------------------------------------
    private void bindSubjectLayoutHolderByOneLine (final ParagraphViewHolder holder, final int seq, boolean Red) {

        String Text       = "";// 行首标题
        String Caption    = "";// 行末标题
        String Description= ""; // 补注标题
        String ImageId    = "";
        String ImageUrl   = "";
        String Format     = "";
        String SubjectKey = "";

        ParagraphBean bean = null;
        if(MyUtil.isValidListAndSeq(layout_paragraph_list, seq)) bean = layout_paragraph_list.get(seq);

        // When the holder or bean is missing nothing is set, neither text, image nor click
        // handler, so a recycled row keeps its earlier content.
        if(holder != null && bean != null) {

            Text        = SPStringUtil.checkNull(bean.getText());
            Caption     = SPStringUtil.checkNull(bean.getCaption());
            Description = SPStringUtil.checkNull(bean.getDesc());

            ImageId     = SPStringUtil.checkNull(bean.getImageid()).trim();
            ImageUrl    = SPStringUtil.checkNull(bean.getImageurl()).trim();
            Format      = SPStringUtil.checkNull(bean.getFormat());

            // The object id is first made into a subject id so that ki-map and subject ids can be
            // matched against class_selected the same way.
            SubjectKey  = KiMapView.adjustSubjectID(SPStringUtil.checkNull(bean.getObjectid())); // ki-map vs. subject

            if(holder.tv_text != null) holder.tv_text.setText(Caption);

            // Full-width brackets are added only to a non-empty description; for example "abc" is
            // shown as "（abc）".
            if(!SPStringUtil.isEmpty(Description)) Description = "（" + Description + "）";
            if(holder.tv_desc != null) holder.tv_desc.setText(Description);

            boolean IsSelected = false;
            String subject_short = SPStringUtil.checkNull(KiMapView.extractSubjectKey(SubjectKey)).trim();
            // A row is selected when its short subject key, trimmed, matches class_selected
            // exactly.
            if(subject_short.equals(class_selected)) IsSelected=true;

            // --------------------------------------------------------------
            // 调整 Text 显示的 Background 处理
            if (Red) ParagraphViewHolder.adjustTextAndBKRectByHot(holder.tv_text, holder.tv_text_bk, null, Format, IsSelected);
            else     ParagraphViewHolder.adjustTextAndBKRectByTheme(holder.tv_text, holder.tv_text_bk, null, Format, IsSelected);

            // --------------------------------------------------------------
            // 显示图片
            // --------------------------------------------------------------
            {
                // Same image choice as the head: the URL wins when non-empty, otherwise a path is
                // built from the image id.
                ImageId  = ChapterViewHolder.analyzeBoyAndGirl(ImageId);
                ImageUrl = ChapterViewHolder.analyzeBoyAndGirl(ImageUrl);

                String ImagePath = "";
                if(!SPStringUtil.isEmpty(ImageUrl)) ImagePath = ImageUrl;
                else                                ImagePath = SPStringUtil.checkNull(SPDataBase.configImageFilePathAndName(ImageId));
                // A default image of 0 is passed, so no placeholder resource is named for the
                // icon.
                dealImageViewByTheme(holder.iv_icon, ImagePath, 0);
            }

            holder.rl_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if(listener != null) listener.onClickItem("event-subject-singleclick","", seq);
                    }
                    catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }

        return;
    }

    //-----------------------------------------------------------------------------------------------------
    public static void dealImageViewByTheme (ImageView imageView, String url, int defaultImage) {

        // A missing image view ends the call with no load.
        if(imageView == null) return;

        boolean IsGIF = false;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        url= SPStringUtil.checkNull(url).trim();
        if(url.contains("pic=gif") || url.contains("pic= gif")) IsGIF = true;

        if (url.startsWith("file://")) {

            SPViewUtil.loadImageSrc(imageView, url, defaultImage);
        }
        else if (IsGIF){

            // The background is cleared before GIF loading, so an earlier background does not show
            // behind the animation.
            imageView.setBackgroundResource(0);
            SPViewUtil.loadGIF(imageView, url, defaultImage);
        }
        else {

            SPViewUtil.loadImageSrc(imageView, url, defaultImage);
        }

        return;
    }

    //-----------------------------------------------------------------------------------------------------
    // Subject
    private void bindSubjectSubItem (final ParagraphViewHolder holder, final int seq) {

        ParagraphBean bean = null;
        if(MyUtil.isValidListAndSeq(layout_paragraph_list, seq)) bean = layout_paragraph_list.get(seq);

        String SubjectKey = "";
        // With no bean the key stays empty, and the selection test below still runs on that empty
        // key.
        if(bean != null) SubjectKey = KiMapView.adjustSubjectID(SPStringUtil.checkNull(bean.getObjectid())); // ki-map vs. subject
        boolean IsSelected = false;
        String subject_short = SPStringUtil.checkNull(KiMapView.extractSubjectKey(SubjectKey)).trim();
        if(subject_short.equals(class_selected)) IsSelected=true;

        // Holders whose layout has no subject_subitem are left unbound and get no click
        // forwarding.
        if(holder.subject_subitem != null) {

            holder.subject_subitem.item_bean   = bean;
            holder.subject_subitem.is_selected = IsSelected;
            holder.subject_subitem.updateUI();

            holder.subject_subitem.setOnMyListener(new SPListenerHolder.onViewListener() {

                @Override
                public void onClickItem(String event_type, String event_detail, int index) {

                    // forwards with this adapter's position, not the sub item's index
                    if(listener != null) {
                        // The sub item's own detail string is dropped as well; only its event type
                        // reaches the listener.
                        listener.onClickItem(event_type,"", seq);
                    }
                }
            });
        }
    }

    //-----------------------------------------------------------------------------------------------------
    private void bindSubjectSubItemBK (final ParagraphViewHolder holder, final int seq) {

        String Text       = "";// 行首标题
        String Caption    = "";// 行末标题
        String Description= ""; // 补注标题
        String ImageId    = "";
        String ImageUrl   = "";
        String Role       = "";
        String SubjectKey = "";

        ParagraphBean bean = null;
        if(MyUtil.isValidListAndSeq(layout_paragraph_list, seq)) bean = layout_paragraph_list.get(seq);

        if(holder != null && bean != null && holder.rl_item != null && holder.tv_seq != null) {

            Text        = SPStringUtil.checkNull(bean.getText());
            Caption     = SPStringUtil.checkNull(bean.getCaption());
            Description = SPStringUtil.checkNull(bean.getDesc());

            ImageId     = SPStringUtil.checkNull(bean.getImageid()).trim();
            ImageUrl    = SPStringUtil.checkNull(bean.getImageurl()).trim();
            Role        = SPStringUtil.checkNull(bean.getRole());

            SubjectKey  = KiMapView.adjustSubjectID(SPStringUtil.checkNull(bean.getObjectid())); // ki-map vs. subject

            // An empty description is replaced with a fixed placeholder subtitle, so the desc view
            // is never blank.
            if(SPStringUtil.isEmpty(Description)) Description = "（子标题 ...）";

            if(holder.tv_text != null) holder.tv_text.setText(Caption);
            if(holder.tv_desc != null) holder.tv_desc.setText(Description);
            if(Role.contains("sub0"))      holder.tv_seq.setText("");
            else if(Role.contains("sub1")) holder.tv_seq.setText("     ");
            else if(Role.contains("sub2")) holder.tv_seq.setText("     " + "     ");
            else if(Role.contains("sub3")) holder.tv_seq.setText("     " + "     " + "     ");
            else if(Role.contains("sub4")) holder.tv_seq.setText("     " + "     " + "     " + "     ");
            else if(Role.contains("sub5")) holder.tv_seq.setText("     " + "     " + "     " + "     " +"     ");
            else if(Role.contains("sub6")) holder.tv_seq.setText("     " + "     " + "     " + "     " +"     " + "     ");
            else                           holder.tv_seq.setText("     ");

            boolean IsSelected = false;
            String subject_short = SPStringUtil.checkNull(KiMapView.extractSubjectKey(SubjectKey)).trim();
            if(subject_short.equals(class_selected)) IsSelected=true;

            // --------------------------------------------------------------
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Sends the same event name as one-line rows, so the listener cannot tell
                        // a sub-item tap from a one-line tap by event alone.
                        if(listener != null) listener.onClickItem("event-subject-singleclick","", seq);
                    }
                    catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }

        return;
    }

    //-----------------------------------------------------------------------------------------------------
    public void setOnMyListener(SPListenerHolder.onViewListener listener) {

        this.listener = listener;

        return;
    }
}
