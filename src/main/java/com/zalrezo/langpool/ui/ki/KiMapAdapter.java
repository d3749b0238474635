/*
 * Turns layout_paragraph_list, a list of ParagraphBean rows, into RecyclerView rows that follow a
 * head row. Item count and view type come from SPViewHolder helpers. onCreateViewHolder inflates a
 * layout for each view type, and onBindViewHolder maps the adapter position to a list index and
 * hands off to a bind method for that type. The bind methods fill views from the bean, highlight
 * the row whose subject key matches subject_clicked, and attach click listeners. These report an
 * event string, a data string and the list index to onAdapterListener, while the head buttons
 * report to SPListenerHolder.onViewListener. Callers assign the public fields directly and call
 * updateData to load picture_mode from settings.
 */
package com.zalrezo.langpool.ui.ki;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.subject.SubjectIndexLibrary;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ChapterViewHolder;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.holder.SPViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPViewType;
import com.zalrezo.langpool.ui.subject.SubjectMapAdapter;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;
import java.util.Map;

public class KiMapAdapter extends RecyclerView.Adapter {
    /**
     * Rows to display. List index i is bound at adapter position i + 1, because onBindViewHolder
     * subtracts one for the head row at position 0.
     */
    public List<ParagraphBean> layout_paragraph_list;
    private List<String> chapter_layout_list;

    /**
     * Passed unchanged, with the row's bean, to the ChapterViewHolder binders that draw multi-item
     * subject rows.
     */
    public Map<String,ParagraphBean> subject_map;
    /**
     * Key of the currently selected subject. Each bind reduces it and the row's object id with
     * KiMapView.extractSubjectKey and compares the results to decide highlighting. Empty by
     * default.
     */
    public String subject_clicked="";

    /**
     * Receives the row click events. Every click handler checks it for null first, so leaving it
     * unset makes those clicks do nothing.
     */
    private onAdapterListener listener;
    /**
     * Receives only the head-button events wired through bindListener.
     */
    private SPListenerHolder.onViewListener viewListener;

    /**
     * When true, the three-button rows get a "-" or "+" symbol chosen from the bean's type, and
     * that type travels with their click events.
     */
    public boolean is_edit_mode=false;
    /**
     * When true, ver-hint rows are left unbound. The flag is also forwarded to the three-button
     * area binder.
     */
    public boolean is_embedded=false;
    /**
     * Together with an empty operation_mode, this decides whether either head binder shows its
     * content.
     */
    public boolean is_first_layer=true;
    /**
     * Map picture size mode. It is loaded by updateData, flipped by the setting-text row, and
     * passed to the subject item binders. It is null until updateData runs, and every comparison
     * first turns null into an empty string.
     */
    private String picture_mode;
    public static final int ViewType_Head=0;
    public static final int ViewType_Module =1;
    public static final int ViewType_Chapter=2;
    /**
     * onCreateViewHolder compares against this class's own gap constant. The other row types it
     * handles come from SPViewType.
     */
    public static final int ViewType_Gap=3;
    public static final int ViewType_Void=9;
    public static final int ViewType_Supplement=14;

    private Activity activity;
    /**
     * The head is shown only while this is empty, or null, which the head binders rewrite to an
     * empty string.
     */
    public String operation_mode="";

    /**
     * The activity is kept for image sizing, head-image navigation and the ChapterViewHolder and
     * ParagraphViewHolder binders that take it.
     */
    public KiMapAdapter(Activity context){
        activity=context;
    }

    /**
     * Reads the saved picture-size setting stored under the "chinese-home" key. The setting-text
     * row writes that same key, so a later updateData picks up the last toggle.
     */
    public void updateData(){
        picture_mode= SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfMapPictureSizeSetting("chinese-home")));
    }

    @Override
    public int getItemCount() {
        // The helper is given the list and accounts for the head row, which is why binding
        // subtracts one from the position.
        return SPViewHolder.getItemCountWithHead(layout_paragraph_list);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type for each position comes from the same helper, so it lines up with the
        // count and with the position - 1 indexing in onBindViewHolder.
        return SPViewHolder.getItemViewTypeWithHead(layout_paragraph_list,position);
    }
    
    @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType== SPViewType.ViewType_Head) {
            View view;
            view = View.inflate(MyApplication.getContext(), R.layout.ki_map_head, null);
            return new ChapterViewHolder(view);
        }else if(viewType==SPViewType.MyType_Subject_Layout_3Button_Item) {
            View view=View.inflate(MyApplication.getContext(), R.layout.chapter_button_area_by_3_ki,null);
            return new ChapterViewHolder(view);
        }else if(viewType==SPViewType.MyType_Subject_Classify_Item) {
            View view=View.inflate(MyApplication.getContext(), R.layout.item_classification_head,null);
            return new ChapterViewHolder(view);
        }else if(viewType==SPViewType.MyType_Subject_Layout_Hot_Item) {
            View view=View.inflate(MyApplication.getContext(), R.layout.paragraph_subject_item,null);
            return new ParagraphViewHolder(view);
        }else if(viewType==SPViewType.MyType_Subject_Layout_Class_Item) {
            View view=View.inflate(MyApplication.getContext(), R.layout.item_index_with_four,null);
            return new ChapterViewHolder(view);
        }else if(viewType==SPViewType.MyType_Subject_Layout_Theme_Item) {
            View view=View.inflate(MyApplication.getContext(), R.layout.paragraph_subject_item,null);
            return new ParagraphViewHolder(view);
        }else if(viewType==SPViewType.MyType_Subject_Layout_Gap) {
            View view=View.inflate(MyApplication.getContext(), R.layout.item_void_small,null);
            return new ParagraphViewHolder(view);
        }else if(viewType==SPViewType.ViewType_Setting_Text){
            View view=View.inflate(MyApplication.getContext(), R.layout.paragraph_setting_text,null);
            return new SPViewHolder(view);
        }else if(viewType==SPViewType.ViewType_Division){
            View view=View.inflate(MyApplication.getContext(), R.layout.paragraph_division,null);
            return new ParagraphViewHolder(view);
        }else if(viewType==ViewType_Gap) {
            View view=View.inflate(MyApplication.getContext(), R.layout.item_void_medium,null);
            return new ChapterViewHolder(view);
        }else if(viewType==SPViewType.ViewType_VerHint){
            View view=View.inflate(MyApplication.getContext(), R.layout.paragraph_verhint,null);
            return new SPViewHolder(view);
        }else{
            return SPViewHolder.createViewHolder(parent,viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The whole dispatch is wrapped in try, so a failed cast or a missing view in one row is
        // logged and leaves that row as inflated, and the list keeps working.
        try {
            int type = getItemViewType(position);
            // Converts the adapter position to a list index. For example, position 5 binds
            // layout_paragraph_list.get(4), and the head at position 0 gives -1.
            int seq = position - 1;
            if (type == SPViewType.ViewType_Head) {
                // the head row is left as inflated
            } else if (type == SPViewType.ViewType_VerHint) {
                bindVerHintViewHolder((SPViewHolder) holder, seq);

            } else if (type == SPViewType.MyType_Subject_Layout_3Button_Item) {
                bindSubjectLayoutHolderByMulti((ChapterViewHolder) holder, seq);
            } else if (type == SPViewType.MyType_Subject_Classify_Item) {
                bindSubjectLayoutHolderByClassify((ChapterViewHolder) holder, seq);
            } else if (type == SPViewType.MyType_Subject_Layout_Hot_Item) {
                bindSubjectLayoutHolderByOneLine((ParagraphViewHolder) holder, seq, true);
            } else if (type == SPViewType.MyType_Subject_Layout_Class_Item) {
                bindSubjectLayoutHolderBy2((ChapterViewHolder) holder, seq);
            } else if (type == SPViewType.MyType_Subject_Layout_Theme_Item) {
                bindSubjectLayoutHolderByOneLine((ParagraphViewHolder) holder, seq, false);
            } else if (type == SPViewType.ViewType_Text || type == SPViewType.ViewType_TextCenter
                    || type == SPViewType.ViewType_Plain || type == SPViewType.ViewType_PlainFrame
                    || type == SPViewType.ViewType_Plainlist) {
                bindTextViewHolder((ParagraphViewHolder) holder, seq);
            } else if (type == SPViewType.ViewType_Image || type == SPViewType.ViewType_Image_Fixed
                    || type == SPViewType.ViewType_Gif || type == SPViewType.ViewType_Image_Full
                    || type == SPViewType.ViewType_Gif_Full) {
                bindImageViewHolder((ParagraphViewHolder) holder, seq);
            } else if (type == SPViewType.ViewType_Setting_Text) {
                bindSettingTextViewHolder((SPViewHolder) holder, seq);
            }
        }catch (Exception e){
            LogUtil.printError(e);
        }
    }


    /**
     * Shows the three-button head only on the first layer with an empty operation_mode, and
     * otherwise hides rl_item. As a side effect, a null operation_mode becomes an empty string.
     */
    private void bindHeadViewHolder(ChapterViewHolder holder){
        boolean check_head=false;
        if(is_first_layer) {
            operation_mode = SPStringUtil.checkNull(operation_mode);
            if (operation_mode.equals("")) {
                check_head = true;
            }
        }

        if(check_head){
            holder.rl_item.setVisibility(View.VISIBLE);

            // An empty path is passed with a mipmap fallback, so all three icons come from bundled
            // resources.
            SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1,"",R.mipmap.mine_shell);
            SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2,"",R.mipmap.setting_icon);
            SPViewUtil.loadImageBackgroundWithGIF(holder.iv_3,"",R.mipmap.yellow_circle_with_opaque);

            holder.tv_1.setText("查看App信息");
            holder.tv_desc_1.setText("");
            holder.tv_2.setText("清理App缓存");
            holder.tv_desc_2.setText("");
            holder.tv_3.setText("个性化设置");
            holder.tv_desc_3.setText("");
            holder.tv_3.setVisibility(View.VISIBLE);
            holder.tv_desc_3.setVisibility(View.VISIBLE);
            holder.iv_3.setVisibility(View.VISIBLE);

            // Each button's title, description and icon report the same event string to
            // viewListener.
            bindListener(holder.tv_1,holder.tv_desc_1,holder.iv_1,"event-1-singleclick");
            bindListener(holder.tv_2,holder.tv_desc_2,holder.iv_2,"event-2-singleclick");
            bindListener(holder.tv_3,holder.tv_desc_3,holder.iv_3,"event-3-singleclick");

            // The gap views are null-checked before use, so a holder without them is left as is.
            if(holder.rl_gap_small!=null){
                holder.rl_gap_small.setVisibility(View.VISIBLE);
            }
            if(holder.rl_gap_large!=null){
                holder.rl_gap_large.setVisibility(View.GONE);
            }
        }else{
            holder.rl_item.setVisibility(View.GONE);
        }
    }

    /**
     * Gives each non-null view a listener that sends the event as both the event type and the
     * data, with position 0. Exceptions from the callback are logged, not thrown.
     */
    private void bindListener(TextView tv_title,TextView tv_desc,ImageView iv_icon,final String event) {
        if (tv_title != null) {
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem(event,event,0);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }
        if (tv_desc != null) {
            tv_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem(event,event,0);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }
        if (iv_icon != null) {
            iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem(event,event,0);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }
    }

    /**
     * Uses the same head gating as bindHeadViewHolder, but shows one full-width head picture. The
     * picture's config key and default file are chosen by SettingEntity.isBoyByFavoritePeople.
     */
    private void bindHeadViewHolderWithBigPic(ChapterViewHolder holder){
        boolean check_head=false;
        if(is_first_layer) {
            operation_mode = SPStringUtil.checkNull(operation_mode);
            if (operation_mode.equals("")) {
                check_head = true;
            }
        }

        if(check_head){
            holder.rl_image.setVisibility(View.VISIBLE);

            // FIT_XY stretches the picture to fill whatever size the helper below gives rl_image.
            holder.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
            SPViewUtil.adjustRelativeSizeWithPercent(holder.rl_image,100,activity);

            // The two branches differ only in the config key and the default image file handed to
            // analyzeHeadImageWithConfig.
            if(SettingEntity.isBoyByFavoritePeople()) {
                String pic_path = SPViewUtil.analyzeHeadImageWithConfig("chinese-home", "favorite-people1",
                        SPDataBase.configImageFilePathAndName("h0001b.gw"));
                SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image,pic_path,R.mipmap.image_default);
            }else{
                String pic_path = SPViewUtil.analyzeHeadImageWithConfig("chinese-home", "favorite-people2",
                        SPDataBase.configImageFilePathAndName("h0001a.gw"));
                SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image,pic_path,R.mipmap.image_default);
            }

            // A head-image click goes straight to SPViewUtil.clickHeadImage with this activity and
            // does not pass through either listener.
            holder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        SPViewUtil.clickHeadImage(activity,"chinese-home","map","");
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }else{
            holder.rl_image.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the bean's text rather than its caption, hands the row icon to the hot and theme
     * adjusters, and loads no picture.
     */
    private void bindSubjectLayoutHolderByOneLineOld(ParagraphViewHolder holder, final int seq,boolean is_hot){
        ParagraphBean bean =null;
        if(MyUtil.isValidListAndSeq(layout_paragraph_list,seq)){
            bean = layout_paragraph_list.get(seq);
        }
        if(holder!=null&&bean!=null){
            String text= SPStringUtil.checkNull(bean.getText());
            String format= SPStringUtil.checkNull(bean.getFormat());
            String objectid= KiMapView.adjustSubjectID(SPStringUtil.checkNull(bean.getObjectid()));

            if(holder.tv_text!=null){
                holder.tv_text.setText(text);
            }

            // Both keys are trimmed before the comparison. When both come out empty, they compare
            // equal and the row is highlighted.
            String subject_key= SPStringUtil.checkNull(KiMapView.extractSubjectKey(objectid)).trim();
            String tiplate_key= SPStringUtil.checkNull(KiMapView.extractSubjectKey(subject_clicked)).trim();
            boolean is_highlight=subject_key.equals(tiplate_key);
            if(is_hot) {
                ParagraphViewHolder.adjustTextAndBKRectByHot(holder.tv_text, holder.tv_text_bk, holder.iv_icon, format, is_highlight);
            }else{
                ParagraphViewHolder.adjustTextAndBKRectByTheme(holder.tv_text, holder.tv_text_bk, holder.iv_icon, format, is_highlight);
            }

            // The click sends the list index, not the adapter position, with empty data.
            holder.rl_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        if(listener!=null){
                            listener.onClickItem("event-subject-singleclick","",seq);
                        }
                    }catch (Exception e){
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }
    }

    /**
     * Binds a hot or theme subject row. The caption goes in tv_text, the description in
     * parentheses goes in tv_desc, highlighting is applied by comparing subject keys, and the icon
     * is loaded from the bean's image URL or image id.
     */
    private void bindSubjectLayoutHolderByOneLine(ParagraphViewHolder holder, final int seq,boolean is_hot){
        ParagraphBean bean =null;
        if(MyUtil.isValidListAndSeq(layout_paragraph_list,seq)){
            bean = layout_paragraph_list.get(seq);
        }
        if(holder!=null&&bean!=null){
            String text= SPStringUtil.checkNull(bean.getText());
            String caption= SPStringUtil.checkNull(bean.getCaption());
            String desc= SPStringUtil.checkNull(bean.getDesc());
            String image_id=SPStringUtil.checkNull(bean.getImageid()).trim();
            String image_url=SPStringUtil.checkNull(bean.getImageurl()).trim();
            String format= SPStringUtil.checkNull(bean.getFormat());
            String objectid= KiMapView.adjustSubjectID(SPStringUtil.checkNull(bean.getObjectid()));

            if(holder.tv_text!=null){
                holder.tv_text.setText(caption);
            }
            if(!SPStringUtil.isEmpty(desc)){
                // Full-width parentheses are added only around a non-empty description. For
                // example, "abc" becomes "（abc）", while an empty description stays empty.
                desc="（"+desc+"）";
            }
            if(holder.tv_desc!=null){
                holder.tv_desc.setText(desc);
            }


            String subject_key= SPStringUtil.checkNull(KiMapView.extractSubjectKey(objectid)).trim();
            String tiplate_key= SPStringUtil.checkNull(KiMapView.extractSubjectKey(subject_clicked)).trim();
            boolean is_highlight=subject_key.equals(tiplate_key);
            if(is_hot) {
                // A null icon is passed so the adjusters change only the text and its background.
                // The icon is drawn separately by dealImageViewByTheme below.
                ParagraphViewHolder.adjustTextAndBKRectByHot(holder.tv_text, holder.tv_text_bk, null, format, is_highlight);
            }else{
                ParagraphViewHolder.adjustTextAndBKRectByTheme(holder.tv_text, holder.tv_text_bk, null, format, is_highlight);
            }


            String pic_path="";

            // Both image references go through ChapterViewHolder.analyzeBoyAndGirl before either
            // one is used.
            image_id= ChapterViewHolder.analyzeBoyAndGirl(image_id);

            image_url= ChapterViewHolder.analyzeBoyAndGirl(image_url);

            // The URL wins whenever it is non-empty. Only an empty URL falls back to the file path
            // that SPDataBase builds from the image id.
            if(SPStringUtil.isEmpty(image_url)){
                pic_path=SPStringUtil.checkNull(SPDataBase.configImageFilePathAndName(image_id));
            }else{
                pic_path=image_url;
            }
            SubjectMapAdapter.dealImageViewByTheme(holder.iv_icon,pic_path,0);

            holder.rl_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        if(listener!=null){
                            listener.onClickItem("event-subject-singleclick","",seq);
                        }
                    }catch (Exception e){
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }
    }

    /**
     * Binds a two-item subject row through ChapterViewHolder.bindSubjectItemHolder. Item 1's
     * title, description and image send the item1 event, item 2's send the item2 event, and each
     * icon area has its own event.
     */
    private void bindSubjectBusinessItemHolder(final ChapterViewHolder vh, final int seq){
        ParagraphBean bean =null;
        if(MyUtil.isValidListAndSeq(layout_paragraph_list,seq)){
            bean = layout_paragraph_list.get(seq);
        }
        String subject_key= SPStringUtil.checkNull(KiMapView.extractSubjectKey(subject_clicked));
        // A separate final copy is needed because bean is reassigned above, so the anonymous
        // listeners cannot capture bean itself.
        final ParagraphBean beanFinal=bean;
        ChapterViewHolder.bindSubjectItemHolder(activity,"chinese-home", vh,bean,subject_map,picture_mode,subject_key,true);
        vh.tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClickItem("event-subject-list-item1-singleclick","",seq);
                }
            }
        });
        vh.tv_desc_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClickItem("event-subject-list-item1-singleclick","",seq);
                }
            }
        });
        vh.iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClickItem("event-subject-list-item1-singleclick","",seq);
                }
            }
        });
        vh.tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClickItem("event-subject-list-item2-singleclick","",seq);
                }
            }
        });

        vh.iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClickItem("event-subject-list-item2-singleclick","",seq);
                }
            }
        });

        vh.tv_desc_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClickItem("event-subject-list-item2-singleclick","",seq);
                }
            }
        });


        vh.rl_icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon click first lets ChapterViewHolder act on the holder and bean for icon
                // 1, and only then notifies the listener.
                ChapterViewHolder.clickSubjectListIcon("chinese-home", vh,beanFinal,1);
                if(listener!=null){
                    listener.onClickItem("event-subject-list-icon1-singleclick","",seq);
                }
            }
        });
        vh.rl_icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChapterViewHolder.clickSubjectListIcon("chinese-home", vh,beanFinal,2);
                if(listener!=null){
                    listener.onClickItem("event-subject-list-icon2-singleclick","",seq);
                }
            }
        });
    }

    /**
     * Writes the bean's text into tv_more. A missing bean gives an empty label, and a holder
     * without tv_more is skipped entirely.
     */
    private void bindSubjectLayoutHolderByClassify(ChapterViewHolder holder, final int seq){
        if(holder!=null&&holder.tv_more!=null){
            ParagraphBean bean=null;
            if(MyUtil.isValidListAndSeq(layout_paragraph_list,seq)){
                bean = layout_paragraph_list.get(seq);
            }

            String text="";
            if(bean!=null){
                text=SPStringUtil.checkNull(bean.getText());
            }
            text=""+text;

            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

            holder.tv_more.setText(spannableString);
        }
    }

    /**
     * Binds the three-button row. Only in edit mode does the bean's type pick a symbol:
     * "subject-layout-common" gives "-", "subject-layout-business" gives "+", and any other type
     * gives none.
     */
    private void bindSubjectLayoutHolderByMulti(ChapterViewHolder holder, final int seq){
        ParagraphBean bean =null;
        if(MyUtil.isValidListAndSeq(layout_paragraph_list,seq)){
            bean = layout_paragraph_list.get(seq);
        }

        String type="";
        String symbol="";
        if(is_edit_mode&&bean!=null){
            type= SPStringUtil.checkNull(bean.getType());
            if(type.equals("subject-layout-common")){
                symbol="-";
            }else if(type.equals("subject-layout-business")){
                symbol="+";
            }
        }

        // The clicked key is not trimmed here, unlike in the one-line binders.
        String subject_key= SPStringUtil.checkNull(KiMapView.extractSubjectKey(subject_clicked));

        // Outside edit mode, type stays empty, so every button click reports empty data.
        final String type_final=type;
        ChapterViewHolder.bindChapterButtonAreaHolderBy4(activity,"chinese-home", holder,bean,subject_map,subject_key,symbol,true,is_embedded);
        holder.tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClickItem("event-subject-list-item1-singleclick",type_final,seq);
                }
            }
        });
        holder.tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClickItem("event-subject-list-item2-singleclick",type_final,seq);
                }
            }
        });
        holder.tv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClickItem("event-subject-list-item3-singleclick",type_final,seq);
                }
            }
        });
    }

    /**
     * Uses the same listener layout as bindSubjectBusinessItemHolder: item 1 views, item 2 views,
     * and two icon areas that update the holder before notifying.
     */
    private void bindSubjectLayoutHolderBy2(ChapterViewHolder vh, final int seq){
        ParagraphBean bean =null;
        if(MyUtil.isValidListAndSeq(layout_paragraph_list,seq)){
            bean = layout_paragraph_list.get(seq);
        }
        String subject_key= SPStringUtil.checkNull(KiMapView.extractSubjectKey(subject_clicked));
        // A final copy for the icon listeners, needed because bean is reassigned above.
        final ParagraphBean bean_final=bean;
        ChapterViewHolder.bindSubjectItemHolder(activity,"chinese-home", vh,bean,subject_map,subject_key,picture_mode,true);
        vh.tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClickItem("event-subject-list-item1-singleclick","",seq);
                }
            }
        });
        vh.tv_desc_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClickItem("event-subject-list-item1-singleclick","",seq);
                }
            }
        });
        vh.iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClickItem("event-subject-list-item1-singleclick","",seq);
                }
            }
        });
        vh.tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClickItem("event-subject-list-item2-singleclick","",seq);
                }
            }
        });
        vh.iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClickItem("event-subject-list-item2-singleclick","",seq);
                }
            }
        });
        vh.tv_desc_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClickItem("event-subject-list-item2-singleclick","",seq);
                }
            }
        });


        vh.rl_icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChapterViewHolder.clickSubjectListIcon("chinese-home", vh,bean_final,1);
                if(listener!=null){
                    listener.onClickItem("event-subject-list-icon1-singleclick","",seq);
                }
            }
        });
        vh.rl_icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChapterViewHolder.clickSubjectListIcon("chinese-home", vh,bean_final,2);
                if(listener!=null){
                    listener.onClickItem("event-subject-list-icon2-singleclick","",seq);
                }
            }
        });
    }

    /**
     * Hides the image when both keys are empty. Otherwise it shows the image and loads the chapter
     * image that SubjectIndexLibrary finds for the two keys, or the default mipmap when no image
     * id is found.
     */
    public static void dealImageView(ImageView iv_image,String parent_key,String subject_key){
        if(iv_image==null){
            return;
        }
        if(SPStringUtil.isEmpty(parent_key)&&SPStringUtil.isEmpty(subject_key)){
            ImageLoaderUtil.loadImageBackground(0,iv_image);
            iv_image.setVisibility(View.GONE);
        }else{
            iv_image.setVisibility(View.VISIBLE);
            String image_id= SubjectIndexLibrary.imageIDOfChapter(parent_key,subject_key);
            if(SPStringUtil.isEmpty(image_id)){
                ImageLoaderUtil.loadImageBackground(R.mipmap.image_default,iv_image);
            }else{
                ImageLoaderUtil.loadImageBackground(SPDataBase.configImageFilePathAndName(image_id),iv_image);
            }
        }
    }

    /**
     * The label always offers the other mode, and an empty mode counts as the small one. A click
     * flips picture_mode, saves it under the key updateData reads, rebinds every row so the
     * subject binders get the new mode, and reports it with position -1.
     */
    private void bindSettingTextViewHolder(SPViewHolder holder, final int seq){
        picture_mode = SPStringUtil.checkNull(picture_mode);
        if(picture_mode.equals("")||picture_mode.equals("小图模式")){
            holder.tv_text.setText("切换到 大图模式");
        }else{
            holder.tv_text.setText("切换到 小图模式");
        }
        SPViewUtil.underlineTextView(holder.tv_text,true);
        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is read again at click time because picture_mode is a shared field that
                // may have changed since this row was bound.
                picture_mode = SPStringUtil.checkNull(picture_mode);
                if(picture_mode.equals("")||picture_mode.equals("小图模式")){
                    picture_mode = "大图模式";
                }else{
                    picture_mode = "小图模式";
                }

                // The setting is saved before notifyDataSetChanged, so the rebound rows and any
                // later updateData see the same value.
                SettingEntity.saveSettingItem(SettingEntity.settingKeyOfMapPictureSizeSetting("chinese-home"),picture_mode);

                notifyDataSetChanged();

                if (listener != null) {
                    //调用接口
                    listener.onClickItem("event-action-singleclick",picture_mode,-1);
                }
            }
        });
    }

    private void bindVerHintViewHolder(SPViewHolder holder, final int seq){
        // Embedded lists skip this row entirely, leaving its inflated text and any earlier
        // listener unchanged.
        if(is_embedded){
            return;
        }
        ParagraphBean bean =null;
        if(MyUtil.isValidListAndSeq(layout_paragraph_list,seq)){
            bean = layout_paragraph_list.get(seq);
        }
        String text= SPStringUtil.checkNull(bean.getText());

        holder.tv_text.setText(text);
        SPViewUtil.underlineTextView(holder.tv_text,true);
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    //调用接口
                    int action=1;
                    // The position argument here is the fixed action value 1, not the row's list
                    // index.
                    listener.onClickItem("event-verhint-singleclick","",action);
                }
            }
        });
    }

    /**
     * Same lookup as bindTextViewHolder, but the caller chooses the text color and no click
     * listener is attached.
     */
    private void bindTextViewHolderByParagraph(ParagraphViewHolder holder,final int seq,int contet_color){
        ParagraphBean bean=null;
        if(MyUtil.isValidListAndSeq(layout_paragraph_list,seq)){
            bean = layout_paragraph_list.get(seq);
        }
        ParagraphViewHolder.bindTextViewHolder(holder,bean,contet_color);
    }

    /**
     * Binds text-like rows in black. A click on rl_text reports the item event with the list
     * index.
     */
    private void bindTextViewHolder(ParagraphViewHolder holder,final int seq){
        ParagraphBean bean=null;
        if(MyUtil.isValidListAndSeq(layout_paragraph_list,seq)){
            bean = layout_paragraph_list.get(seq);
        }
        ParagraphViewHolder.bindTextViewHolder(holder,bean,R.color.TextColorOfBlack);
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-item-singleclick","",seq);
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * The picture and the description area send different events, both carrying the row's list
     * index.
     */
    private void bindImageViewHolder(ParagraphViewHolder holder,final int seq){
        ParagraphBean bean=null;
        if(MyUtil.isValidListAndSeq(layout_paragraph_list,seq)){
            bean = layout_paragraph_list.get(seq);
        }
        ParagraphViewHolder.bindImageViewHolder(holder,activity,bean);

        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-item-singleclick","",seq);
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
        holder.rl_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener!=null){
                        listener.onClickItem("event-desc-singleclick","",seq);
                    }
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * Sets the receiver of the head-button events. It may be null, since bindListener's handlers
     * check it on each click.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }


    /**
     * Replacing the listener affects existing rows too, because the click handlers read the field
     * when clicked rather than when bound.
     */
    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * event_type names the action. data is empty, the bean type, or the new picture mode. position
     * is usually the list index, but -1 for the mode toggle and 1 for the ver-hint row.
     */
    public interface onAdapterListener {
        void onClickItem(String event_type, String data, int position);
    }
}
