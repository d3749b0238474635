/*
 * Feeds a RecyclerView from the shared profile_list of OutlineBean entries, with one head row
 * ahead of the content rows. getItemCount and getItemViewType ask SPViewHolder helpers for the row
 * count and type. onCreateViewHolder inflates a matching holder, and onBindViewHolder sends each
 * row to a binder by type. The binders turn the adapter position into a list index (position - 1),
 * fill captions, descriptions, time stamps, images or a web view, and attach click listeners.
 * Those listeners report string events to the viewListener set through setOnMyListener. paramInit
 * must run once activity is set, because the static Screen_Width it stores drives the image sizes.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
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
import com.zalrezo.langpool.data.language.MaterialEntity;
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

/**
 * The public fields are set by the owner before binding: activity is used for sizing, for the web
 * view and for head clicks, and profile_list is read on every count, type and bind call.
 */
public class SubjectArticleAdapter extends RecyclerView.Adapter {

    public Activity activity;
    /**
     * Passed to SPViewUtil.clickHeadImage together with moduleName_selected when the big head
     * image is clicked.
     */
    public String subject_selected = "";
    public String moduleName_selected = "";
    /**
     * Object id of the last opened material: the row whose trimmed objectid equals it gets a brown
     * caption, and every other row gets black.
     */
    public String material_id_clicked;
    public List<OutlineBean> profile_list;
    /**
     * Static, so every adapter instance shares the last measured width. Until paramInit runs it
     * stays 0, and the article0, article1s and article1v sizes are then computed from a width of
     * 0.
     */
    private static int Screen_Width = 0; //set in paramInit
    public boolean is_kihome = false;

    public SubjectArticleAdapter(){ }

    /**
     * Needs activity to be non-null. Call it before the first image row is bound.
     */
    public void paramInit(){
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }


    /**
     * Delegates to SPViewHolder so the count covers the head row as well as the outlines. This has
     * to match the position - 1 offset used by every binder.
     */
    @Override
    public int getItemCount() {
        return SPViewHolder.getItemCountWithHeadByOutline(profile_list);
    }

    /**
     * The type comes from profile_list and the position; onBindViewHolder calls this again to
     * choose the binder, so the created holder and the binder agree.
     */
    @Override
    public int getItemViewType(int position) {
        return SPViewHolder.getItemViewTypeByOutlineWithHead(profile_list, position);
    }

    /**
     * The head and the two plain-text types are inflated here from the application context with no
     * parent. Every other type is built by SPViewHolder.createArticleViewHolder, which is given
     * the parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == SPViewType.ViewType_Head) {
            return new SPViewHolder(View.inflate(MyApplication.getContext(), R.layout.subject_article_head, null));
        }else if(viewType == SPViewType.ViewType_PlainFrame) {
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_plainframe, null));
        }else if(viewType == SPViewType.ViewType_Plain) {
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_plain, null));
        }else{
            return SPViewHolder.createArticleViewHolder(parent, viewType);
        }
    }


    /**
     * Each branch casts the holder to the class its binder expects. Big, small and vertical video
     * share one binder that gets the type for sizing, while the picture types become a template
     * key for bindArticleItem. A type that matches no branch is left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Any exception from a cast or a binder is logged here, so one bad row does not stop
            // the list from binding.
            try {
                int viewtype = getItemViewType(position);

                if (viewtype == SPViewType.ViewType_Head) {
                    bindHeadViewHolderByLink((SPViewHolder) holder, position);
                } else if (viewtype == SPViewType.MyType_Event_Item) {
                    bindArticleDynamicItem((ParagraphViewHolder) holder, position);
                } else if (viewtype == SPViewType.MyType_Article_Item_With_Big_Video) {
                    bindArticleVideoItem((SPViewHolder) holder, position, viewtype);
                } else if (viewtype == SPViewType.MyType_Article_Item_With_Small_Video) {
                    bindArticleVideoItem((SPViewHolder) holder, position, viewtype);
                } else if (viewtype == SPViewType.MyType_Article_Item_With_Vertical_Video) {
                    bindArticleVideoItem((SPViewHolder) holder, position, viewtype);
                } else if (viewtype == SPViewType.MyType_Article_Item_With_Dynamic_Pic) {
                    bindArticleDynamicItem((ParagraphViewHolder) holder, position);
                } else if (viewtype == SPViewType.MyType_Article_Item_With_Mixed_Pic) {
                    bindArticleMixedItem((ChapterViewHolder) holder, position);
                } else if (viewtype == SPViewType.MyType_Article_Item_With_One_Big_Pic) {
                    bindArticleItem((SPViewHolder) holder, position, "article0");
                } else if (viewtype == SPViewType.MyType_Article_Item_With_One_Small_Pic) {
                    bindArticleItem((SPViewHolder) holder, position, "article1s");
                } else if (viewtype == SPViewType.MyType_Article_Item_With_One_Vertical_Pic) {
                    bindArticleItem((SPViewHolder) holder, position, "article1v");
                } else if (viewtype == SPViewType.MyType_Article_Item_With_One_Right_Pic) {
                    bindArticleItem((SPViewHolder) holder, position, "article1s");
                } else if (viewtype == SPViewType.MyType_Article_Item_With_Two_Pic) {
                    bindArticleItem((SPViewHolder) holder, position, "article2");
                } else if (viewtype == SPViewType.MyType_Article_Item_With_Three_Pic) {
                    bindArticleItem((SPViewHolder) holder, position, "article3");
                } else if (viewtype == SPViewType.MyType_Article_Item_With_Four_Pic) {
                    bindArticleItem((SPViewHolder) holder, position, "article4");
                } else if (viewtype == SPViewType.MyType_Article_Item_With_Six_Pic) {
                    bindArticleItem((SPViewHolder) holder, position, "article6");
                } else if (viewtype == SPViewType.ViewType_PlainFrame) {
                    bindTextViewHolder((ParagraphViewHolder) holder, position);
                } else if (viewtype == SPViewType.ViewType_Plain) {
                    bindTextViewHolder((ParagraphViewHolder) holder, position);
                }

            } catch (Exception e) {
                LogUtil.printError(e);
            }

    }

    /**
     * Fills the head row. The count in the caption is the local 0, so the caption always shows 0
     * links. The two clickable areas report fixed events at position 0 when they are present.
     */
    private void bindHeadViewHolderByLink(SPViewHolder v_holder, int position){
        if (v_holder == null ){
            return;
        }

        int mycollection_size = 0;

        String caption = "我收藏的链接 "+mycollection_size+"个";
        v_holder.tv_caption.setText(caption);
        v_holder.tv_desc.setText("收藏新链接");

        // Loads the GIF-capable background with an empty URL and the yellow book mipmap passed as
        // the fallback.
        SPViewUtil.loadImageBackgroundWithGIF(v_holder.iv_image, "", R.mipmap.book_small_yellow);
        SPViewUtil.underlineTextView(v_holder.tv_more, true);

        if (v_holder.rl_action!=null){
            // Fires "event-action-singleclick"; with no listener set the click is ignored, and a
            // failure is logged as text.
            v_holder.rl_action.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    try {
                        if (viewListener!=null){
                            viewListener.onClickItem("event-action-singleclick","", 0);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }

        if (v_holder.rl_more!=null){
            // Fires "event-more" with the same null check and logging as the action area.
            v_holder.rl_more.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    try {
                        if (viewListener!=null){
                            viewListener.onClickItem("event-more","", 0);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }

    }

    /**
     * Hides the text block of a head holder and does nothing else.
     */
    private void bindHeadViewHolderByAction(SPViewHolder v_holder, int position){
        v_holder.rl_text.setVisibility(View.GONE);
    }

    /**
     * Stretches the head image with FIT_XY inside rl_image, which is sized at 100 percent. A click
     * opens the head image for the selected subject and module, and errors are logged.
     */
    private void bindHeadViewHolderByBigImage(SPViewHolder v_holder, int position){

            v_holder.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
            SPViewUtil.adjustRelativeSizeWithPercent(v_holder.rl_image, 100, activity);

        v_holder.iv_image.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try{
                    SPViewUtil.clickHeadImage(activity, subject_selected, moduleName_selected, "");
                }catch(Exception e ){
                    LogUtil.printError(e);
                }
            }
        });
    }


    /**
     * Binds a plain or framed text row. ParagraphViewHolder.bindTextViewHolder applies the
     * outline's text and format in black, and then tv_text is set again to the text, with null
     * turned into a string by checkNull. outline is used without a null check, so the index must
     * be valid; an exception here is caught in onBindViewHolder.
     */
    private void bindTextViewHolder(ParagraphViewHolder pv_holder, int position){

        int o_index = position - 1;
        OutlineBean outline = null;
        if (MyUtil.isValidListAndSeqByOutline(profile_list, o_index)) {
            outline = profile_list.get(o_index);
        }

        // A new ParagraphBean carries only the text and format that the shared paragraph binder
        // needs.
        ParagraphBean p_bean = new ParagraphBean();
        p_bean.setText( outline.getText() );
        p_bean.setFormat( outline.getFormat() );
        ParagraphViewHolder.bindTextViewHolder(pv_holder, p_bean, R.color.TextColorOfBlack);
        String text_article = SPStringUtil.checkNull(outline.getText());
        pv_holder.tv_text.setText(text_article);

    }


    /**
     * Serves both the event rows and the dynamic-picture rows. The picture layout is left to
     * bindAdPictureViewHolderByOutline, which also gets the clicked id. Caption, description and
     * image area then report item clicks with the list index.
     */
    private void bindArticleDynamicItem(ParagraphViewHolder viewHolder, int position) {
        int o_index = position - 1;
        OutlineBean outline = null;
        if (MyUtil.isValidListAndSeqByOutline(profile_list, o_index)) {
            outline = profile_list.get(o_index);
        }
        // outline may be null here when o_index is out of range, and it is passed on as it is.
        ParagraphViewHolder.bindAdPictureViewHolderByOutline(viewHolder, outline, material_id_clicked);

        bindListenerByItemClick(viewListener, viewHolder.tv_caption, viewHolder.tv_desc
                , viewHolder.rl_image, null, null, null, null, null
                ,o_index);

        return;
    }

        /**
         * Binds a video row: bindArticleVideoCommon does the content and sizing, then caption,
         * description and the clickable mask report item clicks, and tv_1 reports subject clicks.
         */
        private void bindArticleVideoItem(SPViewHolder v_holder, int position, int viewType){

            int o_index = position - 1;
            OutlineBean outline = null;
            if (MyUtil.isValidListAndSeqByOutline(profile_list, o_index) ){
                outline = profile_list.get(o_index);
            }

            bindArticleVideoCommon(v_holder, activity, outline, o_index, material_id_clicked, viewType);

            bindListenerByItemClick(viewListener, v_holder.tv_caption, v_holder.tv_desc
                    , v_holder.rl_mask_clickable, null, null, null, null, null
                    ,o_index);
            bindListenerBySubjectClick(viewListener, v_holder.tv_1, o_index);
        }

            /**
             * Public and static so other adapters can reuse it with their own holder and data. A
             * null holder or null outline returns before any view changes, so a recycled holder
             * then keeps its old content. Each text value goes through checkNull and trim, so the
             * later equals and isEmpty calls never see null.
             */
            public static void bindArticleVideoCommon(SPViewHolder v_holder, final Activity activity, OutlineBean outline, int position, String clickedMaterialId, int viewType){
                if (v_holder == null) {
                    return;
                }
                if( outline == null ){
                    return;
                }

                String objectid = "";
                String caption = "";
                String url_0 = "";
                String desc = "";
                String subjectkey = "";
                String time = "";
                String stat = "";

                if( outline != null ) {

                    url_0 = SPStringUtil.checkNull(outline.getImageurl()).trim();
                    subjectkey = SPStringUtil.checkNull(outline.getSubjectkey()).trim();
                    time = SPStringUtil.checkNull(outline.getTime()).trim();

                    objectid = SPStringUtil.checkNull(outline.getObjectid()).trim();
                    // The caption is not the outline's text: MaterialEntity builds it from the
                    // objectid, and checkNull covers a null result.
                    caption = MaterialEntity.analyzeMaterialCaption(objectid);
                    caption = SPStringUtil.checkNull(caption);
                    desc = SPStringUtil.checkNull(outline.getDesc()).trim();
                    stat = SPStringUtil.checkNull(outline.getStat()).trim();

                }

                if(v_holder.tv_caption!=null ) {
                    v_holder.tv_caption.setText(caption);
                }
                // Both colors are set on every bind because holders are recycled. Without the else
                // branch a brown caption would carry over to unrelated rows. An empty clicked id
                // never highlights anything.
                if (!SPStringUtil.isEmpty(clickedMaterialId) && objectid.equals(clickedMaterialId)) {
                    v_holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
                } else {
                    v_holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
                }

                // dealDescArea and dealSuffixTextArea hide or show the description and time views
                // on their own. Passing null as the chapter holder makes the suffix code read the
                // SPViewHolder views.
                dealDescArea(v_holder, desc);
                dealSuffixTextArea(v_holder, null, subjectkey, time, stat, position);

                // Both percentages are read from settings on every bind, so a changed setting
                // takes effect the next time a row is bound.
                int horizPercent = SettingEntity.loadPercentByWebVideoHorizInSetting();
                int vertiPercent = SettingEntity.loadPercentByWebVideoVertiInSetting();

                // The row type picks the fixed percent and the settings value: small video uses 70
                // with the horizontal setting, vertical video uses 50 with the vertical setting,
                // and anything else, big video included, uses 100 with the horizontal setting.
                if( viewType == SPViewType.MyType_Article_Item_With_Small_Video ) {
                    SPViewUtil.adjustRelativeLayoutSizeWithPercent(v_holder.rl_web, 70, horizPercent,  activity,true);
                }else if( viewType == SPViewType.MyType_Article_Item_With_Vertical_Video ) {
                    SPViewUtil.adjustRelativeLayoutSizeWithPercent(v_holder.rl_web, 50, vertiPercent,  activity,true);
                }else{
                    //big video by default
                    SPViewUtil.adjustRelativeLayoutSizeWithPercent(v_holder.rl_web, 100, horizPercent,  activity,true);
                }
                // The web view background is made transparent before the URL is loaded, so the row
                // background shows until content draws.
                v_holder.my_web_view.settingOfBackgroundColor(Color.TRANSPARENT);

                String webUrl = SPStringUtil.checkNull(outline.getWeburl());

                // The page comes from the outline's weburl. imageurl is read above, but it does
                // not reach the web view.
                v_holder.my_web_view.updateUI(activity, webUrl);

                return;
            }


        /**
         * Binds the picture rows. The template key chosen in onBindViewHolder selects the layout
         * math in bindArticleItemCommon. The single image and up to four grid images, iv_1 to
         * iv_4, report item clicks; iv_5 and iv_6 get no listener here.
         */
        private void bindArticleItem(SPViewHolder v_holder, int position, String template){
            int o_index = position - 1;
            OutlineBean outline = null;
            if (MyUtil.isValidListAndSeqByOutline(profile_list, o_index) ){
                outline = profile_list.get(o_index);
            }

            bindArticleItemCommon(v_holder, outline, o_index, template, material_id_clicked, Screen_Width);

            bindListenerByItemClick(viewListener, v_holder.tv_caption, v_holder.tv_desc
                    , null, v_holder.iv_image, v_holder.iv_1, v_holder.iv_2, v_holder.iv_3, v_holder.iv_4
                    ,o_index);
            bindListenerBySubjectClick(viewListener, v_holder.tv_1, o_index);
        }


        /**
         * Static and public for reuse, with the screen width passed in instead of read from the
         * field. A null outline is not an error: every text stays empty, the images get empty URLs
         * and load the default mipmap. Only a null holder returns early.
         */
        public static void bindArticleItemCommon(SPViewHolder v_holder, OutlineBean outline, int position, String template, String clickedMaterialId, int Screen_Width){
            if (v_holder == null) {
                return;
            }
            String objectid = "";
            String caption = "";
            String image_package = "";
            String desc = "";
            String subjectkey = "";
            String time = "";
            String stat = "";

            if( outline != null ) {
                // imageurl is preferred; weburl is used only when imageurl is empty after
                // trimming. The mixed-row binder uses the opposite order.
                image_package = SPStringUtil.checkNull(outline.getImageurl()).trim();
                if( SPStringUtil.isEmpty(image_package) ){
                    image_package = SPStringUtil.checkNull(outline.getWeburl()).trim();
                }

                subjectkey = SPStringUtil.checkNull(outline.getSubjectkey()).trim();
                time = SPStringUtil.checkNull(outline.getTime()).trim();

                objectid = SPStringUtil.checkNull(outline.getObjectid()).trim();
                caption = MaterialEntity.analyzeMaterialCaption(objectid);
                caption = SPStringUtil.checkNull(caption);
                desc = SPStringUtil.checkNull(outline.getDesc()).trim();
                stat = SPStringUtil.checkNull(outline.getStat()).trim();

            }
            if(v_holder.tv_caption!=null ) {
                v_holder.tv_caption.setText(caption);
            }

            if (!SPStringUtil.isEmpty(clickedMaterialId) && objectid.equals(clickedMaterialId)) {
                v_holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            } else {
                v_holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            }

            dealDescArea(v_holder, desc);
            dealSuffixTextArea(v_holder, null, subjectkey, time, stat, position);

            // The package string is split by SPStringUtil.stringToList. url_0 to url_5 take the
            // first six entries in order, missing ones stay empty, and entries past the sixth are
            // ignored.
            List<String> image_list = SPStringUtil.stringToList(image_package);
            String url_0 = "";
            String url_1 = "";
            String url_2 = "";
            String url_3 = "";
            String url_4 = "";
            String url_5 = "";

            if( image_list != null && image_list.size() > 0 ){
                url_0 = image_list.get(0);
            }
            if( image_list != null && image_list.size() > 1 ){
                url_1 = image_list.get(1);
            }
            if( image_list != null && image_list.size() > 2 ){
                url_2 = image_list.get(2);
            }
            if( image_list != null && image_list.size() > 3 ){
                url_3 = image_list.get(3);
            }
            if( image_list != null && image_list.size() > 4 ){
                url_4 = image_list.get(4);
            }
            if( image_list != null && image_list.size() > 5 ){
                url_5 = image_list.get(5);
            }

            // checkNull lets a null template fall through every equals test, so no image is bound.
            String template_chf = SPStringUtil.checkNull(template);

            // Full-width big image: the screen width minus the paragraph margin on both sides,
            // with the height set by the ImageBig scale ratio. Integer math truncates at each
            // step.
            if( template_chf.equals("article0") ){
                int target_width = Screen_Width - (int)MyUtil.getResuolt().getDimension(R.dimen.dpMarginByParagraph) * 2;
                int target_height = target_width * SPViewUtil.ImageBig_Scale_Height / SPViewUtil.ImageBig_Scale_Width;
                SPViewUtil.adjustImageViewSizeByRelativeLayout(v_holder.iv_image, target_width, target_height);
                SPViewUtil.loadImageSrcWithGIF(v_holder.iv_image, url_0, R.mipmap.image_default);
                if( v_holder.iv_image != null ) {
                    v_holder.iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }else if( template_chf.equals("article1") ){
                int target_width = Screen_Width - (int)MyUtil.getResuolt().getDimension(R.dimen.dpMarginByParagraph) * 2;
                int target_height = target_width * SPViewUtil.ImageBig_Scale_Height / SPViewUtil.ImageBig_Scale_Width;
                SPViewUtil.adjustImageViewSizeByRelativeLayout(v_holder.iv_image, target_width, target_height);
                SPViewUtil.loadImageSrcWithGIF(v_holder.iv_image, url_0, R.mipmap.image_default);
                if( v_holder.iv_image != null ) {
                    v_holder.iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }else if( template_chf.equals("article1s") ){

                int target_percent = 66;
                float margin = MyUtil.getResuolt().getDimension(R.dimen.dpMarginByParagraph);
                margin = 0;
                int target_width = (Screen_Width - (int)margin) * target_percent / 100 ;
                int target_height = target_width * SPViewUtil.ImageBig_Scale_Height / SPViewUtil.ImageBig_Scale_Width;

                SPViewUtil.adjustImageViewSizeByRelativeLayout(v_holder.iv_image, target_width, target_height);
                SPViewUtil.loadImageSrcWithGIF(v_holder.iv_image, url_0, R.mipmap.image_default);
                if (v_holder.iv_image != null) {
                    v_holder.iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }else if( template_chf.equals("article1v") ){
                float margin = MyUtil.getResuolt().getDimension(R.dimen.dpMarginByParagraph);
                margin = 0;
                int target_percent = 50;
                int target_width = (Screen_Width - (int)margin) * target_percent / 100 ;
                int target_height = target_width * 1500 / 1080;
                SPViewUtil.adjustImageViewSizeByRelativeLayout(v_holder.iv_image, target_width, target_height);
                SPViewUtil.loadImageSrcWithGIF(v_holder.iv_image, url_0, R.mipmap.image_default);
                if( v_holder.iv_image != null ) {
                    v_holder.iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }else if( template_chf.equals("article1r") ){
                SPViewUtil.loadImageSrcWithGIF(v_holder.iv_image, url_0, R.mipmap.image_default);
                v_holder.iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }else if( template_chf.equals("article2") ){
                SPViewUtil.loadImageSrcWithGIF(v_holder.iv_1, url_0, R.mipmap.image_default);
                SPViewUtil.loadImageSrcWithGIF(v_holder.iv_2, url_1, R.mipmap.image_default);

                if( v_holder.iv_1 != null ) {
                    v_holder.iv_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if( v_holder.iv_2 != null ) {
                    v_holder.iv_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }else if( template_chf.equals("article3") ){
                SPViewUtil.loadImageSrcWithGIF(v_holder.iv_1, url_0, R.mipmap.image_default);
                SPViewUtil.loadImageSrcWithGIF(v_holder.iv_2, url_1, R.mipmap.image_default);
                SPViewUtil.loadImageSrcWithGIF(v_holder.iv_3, url_2, R.mipmap.image_default);
                if( v_holder.iv_1 != null ) {
                    v_holder.iv_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if( v_holder.iv_2 != null ) {
                    v_holder.iv_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if( v_holder.iv_3 != null ) {
                    v_holder.iv_3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

            }else if( template_chf.equals("article4") ){
                SPViewUtil.loadImageSrcWithGIF(v_holder.iv_1, url_0, R.mipmap.image_default);
                SPViewUtil.loadImageSrcWithGIF(v_holder.iv_2, url_1, R.mipmap.image_default);
                SPViewUtil.loadImageSrcWithGIF(v_holder.iv_3, url_2, R.mipmap.image_default);
                SPViewUtil.loadImageSrcWithGIF(v_holder.iv_4, url_3, R.mipmap.image_default);

                if( v_holder.iv_1 != null ) {
                    v_holder.iv_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if( v_holder.iv_2 != null ) {
                    v_holder.iv_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if( v_holder.iv_3 != null ) {
                    v_holder.iv_3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                if( v_holder.iv_4 != null ) {
                    v_holder.iv_4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

            }else if( template_chf.equals("article6") ){
                SPViewUtil.loadImageSrcWithGIF(v_holder.iv_1, url_0, R.mipmap.image_default);
                SPViewUtil.loadImageSrcWithGIF(v_holder.iv_2, url_1, R.mipmap.image_default);
                SPViewUtil.loadImageSrcWithGIF(v_holder.iv_3, url_2, R.mipmap.image_default);
                SPViewUtil.loadImageSrcWithGIF(v_holder.iv_4, url_3, R.mipmap.image_default);
                SPViewUtil.loadImageSrcWithGIF(v_holder.iv_5, url_4, R.mipmap.image_default);
                SPViewUtil.loadImageSrcWithGIF(v_holder.iv_6, url_5, R.mipmap.image_default);

                if( v_holder.iv_1 != null ) {
                    v_holder.iv_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if( v_holder.iv_2 != null ) {
                    v_holder.iv_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if( v_holder.iv_3 != null ) {
                    v_holder.iv_3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if( v_holder.iv_4 != null ) {
                    v_holder.iv_4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if( v_holder.iv_5 != null ) {
                    v_holder.iv_5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if( v_holder.iv_6 != null ) {
                    v_holder.iv_6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The sixth cell is hidden when there is no sixth URL and shown again
                    // otherwise. Because holders are recycled, the VISIBLE branch is needed to
                    // undo an earlier GONE.
                    if (SPStringUtil.isEmpty(url_5)) {
                        v_holder.iv_6.setVisibility(View.GONE);
                    } else {
                        v_holder.iv_6.setVisibility(View.VISIBLE);
                    }
                }
            }

        }


        /**
         * Mixed rows have a left and a right picture group. The left views (iv_1, iv_11, iv_12)
         * and the caption and description share one item-click binding, and a second call binds
         * the right views (iv_2, iv_21, iv_22). Both report the same list index.
         */
        private void bindArticleMixedItem(ChapterViewHolder v_holder, int position) {
            int o_index = position - 1;
            dealArticleMixedItemHolder(v_holder, profile_list, o_index, material_id_clicked);

            bindListenerByItemClick(viewListener, v_holder.tv_caption, v_holder.tv_desc
                    , null, null, v_holder.iv_1, v_holder.iv_11, v_holder.iv_12, null
                    ,o_index);
            bindListenerByItemClick(viewListener, null, null
                    , null, null, v_holder.iv_2, v_holder.iv_21, v_holder.iv_22, null
                    ,o_index);
            bindListenerBySubjectClick(viewListener, v_holder.tv_1, o_index);

            return;
        }


            /**
             * Reads the outline itself from profile_list, so callers pass the list and index
             * rather than a bean. An out-of-range index leaves every value empty, and both groups
             * then show a single default image.
             */
            public static void dealArticleMixedItemHolder(ChapterViewHolder v_holder, List<OutlineBean> profile_list, int o_index, String clickedMaterialId){
                if (v_holder == null) {
                    return;
                }

                OutlineBean outline = null;
                if (MyUtil.isValidListAndSeqByOutline(profile_list, o_index) ){
                    outline = profile_list.get(o_index);
                }

                String objectid = "";
                String caption = "";
                String desc = "";

                // Each group starts in single-picture mode (is_onepic_* true). It switches to the
                // two-picture layout only when its "&&" list has a non-empty second entry.
                String image_package = "";
                String image_package_right = "";

                String url_0 = "";
                String url_01 = "";
                String url_1 = "";

                String url_2 = "";
                String url_21 = "";
                String url_22 = "";

                String subjectkey = "";
                String time = "";
                String stat = "";

                boolean is_onepic_1 = true;
                boolean is_onepic_2 = true;

                if( outline != null ) {
                    objectid = SPStringUtil.checkNull(outline.getObjectid()).trim();
                    caption = MaterialEntity.analyzeMaterialCaption(objectid);
                    desc = SPStringUtil.checkNull(outline.getDesc()).trim();
                    subjectkey = SPStringUtil.checkNull(outline.getSubjectkey()).trim();
                    time = SPStringUtil.checkNull(outline.getTime()).trim();
                    stat = SPStringUtil.checkNull(outline.getStat()).trim();

                    // weburl is preferred and imageurl is used only when weburl is empty, the
                    // reverse of bindArticleItemCommon.
                    image_package = SPStringUtil.checkNull(outline.getWeburl()).trim();
                    if( SPStringUtil.isEmpty(image_package) ){
                        image_package = SPStringUtil.checkNull(outline.getImageurl()).trim();
                    }

                    // "]]" separates the left picture group from the right one
                    if( image_package.contains("]]") ){
                        String image_package_left = SPStringUtil.analyzeFirstStringPart(image_package, "]]");
                        image_package_right = SPStringUtil.analyzeSecondStringPartWithNull(image_package, "]]");
                        image_package = image_package_left;
                    }

                    // Without "&&" the whole left part is url_0. With it, url_0 and its copy
                    // url_01 take the first entry, and url_1 the second. For example, a list of
                    // two non-empty entries sets is_onepic_1 to false, so iv_11 shows the first
                    // entry and iv_12 the second.
                    if( image_package.contains("&&") ){
                        List<String> image_list_left = SubjectPicturePager.extractImageList(image_package, "&&");
                        if( image_list_left !=null && image_list_left.size() > 0 ){
                            url_0 = SPStringUtil.checkNull(image_list_left.get(0));
                            url_01 = url_0;
                        }
                        if( image_list_left !=null && image_list_left.size() > 1 ){
                            url_1 = SPStringUtil.checkNull(image_list_left.get(1));
                            is_onepic_1 = SPStringUtil.isEmpty(url_1)?true:false;
                        }
                    }else{
                        url_0 = image_package;
                    }

                    // The right group follows the same rule. url_2 and url_21 hold the first
                    // entry, url_22 holds the second, and an empty or absent right part leaves
                    // url_2 empty in single mode.
                    if( image_package_right.contains("&&") ){

                        List<String> image_list_right = SubjectPicturePager.extractImageList(image_package_right, "&&");
                        if( image_list_right !=null && image_list_right.size() > 0 ){
                            url_2 = SPStringUtil.checkNull(image_list_right.get(0));
                            url_21 = url_2;
                        }
                        if( image_list_right !=null && image_list_right.size() > 1 ){
                            url_22 = SPStringUtil.checkNull(image_list_right.get(1));
                            is_onepic_2 = SPStringUtil.isEmpty(url_22)?true:false;
                        }
                    }else{
                        url_2 = image_package_right;
                    }
                }

                if(v_holder.tv_caption!=null ) {
                    caption = SPStringUtil.checkNull(caption);
                    v_holder.tv_caption.setText(caption);
                }
                if(v_holder.tv_caption!=null ) {
                    v_holder.tv_caption.setText(caption);
                }
                // Highlights the caption in brown when the row's objectid is the clicked material
                // and resets it to black otherwise, as in the other binders.
                if (!SPStringUtil.isEmpty(clickedMaterialId) && objectid.equals(clickedMaterialId)) {
                    v_holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
                } else {
                    v_holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
                }

                // All ten layout views must exist. If any is missing the method returns here,
                // which also skips the description and time areas below.
                if( v_holder.onepic_1 == null || v_holder.twopic_1 == null || v_holder.onepic_2 == null || v_holder.twopic_2 == null
                        || v_holder.iv_11 == null || v_holder.iv_12 == null || v_holder.iv_1 == null
                        || v_holder.iv_21 == null || v_holder.iv_22 == null || v_holder.iv_2 == null
                ){
                    return;
                }

                // Exactly one of the single and double containers is visible per group, and both
                // are set on every bind so a recycled holder cannot keep the other mode showing.
                if( is_onepic_1 ){
                    v_holder.onepic_1.setVisibility(View.VISIBLE);
                    v_holder.twopic_1.setVisibility(View.GONE);
                    SPViewUtil.loadImageSrcWithGIF(v_holder.iv_1, url_0, R.mipmap.image_default);
                }else{
                    v_holder.onepic_1.setVisibility(View.GONE);
                    v_holder.twopic_1.setVisibility(View.VISIBLE);
                    SPViewUtil.loadImageSrcWithGIF(v_holder.iv_11, url_01, R.mipmap.image_default);
                    SPViewUtil.loadImageSrcWithGIF(v_holder.iv_12, url_1, R.mipmap.image_default);
                }

                if( is_onepic_2 ){
                    v_holder.onepic_2.setVisibility(View.VISIBLE);
                    v_holder.twopic_2.setVisibility(View.GONE);
                    SPViewUtil.loadImageSrcWithGIF(v_holder.iv_2, url_2, R.mipmap.image_default);
                }else{
                    v_holder.onepic_2.setVisibility(View.GONE);
                    v_holder.twopic_2.setVisibility(View.VISIBLE);
                    SPViewUtil.loadImageSrcWithGIF(v_holder.iv_21, url_21, R.mipmap.image_default);
                    SPViewUtil.loadImageSrcWithGIF(v_holder.iv_22, url_22, R.mipmap.image_default);
                }

                dealDescAreaByChapterViewHolder(v_holder, desc);
                // Passes null as the SPViewHolder so the suffix code uses the chapter holder's
                // views, and passes the list index as the position.
                dealSuffixTextArea(null, v_holder, subjectkey, time, stat, o_index);

                return;
            }


    /**
     * Hides tv_desc when the description is empty and shows it otherwise. The text is then cut at
     * "##" by SPStringUtil, and both "=n=" and "-n-" become line breaks. desc must not be null;
     * every caller in this class passes a checkNull result.
     */
    private static void dealDescArea(SPViewHolder v_holder, String desc){
        if (v_holder == null || v_holder.tv_desc == null ) {
            return;
        }

        if( SPStringUtil.isEmpty(desc) ){
            v_holder.tv_desc.setVisibility(View.GONE);
        }else{
            v_holder.tv_desc.setVisibility(View.VISIBLE);
        }

        if( desc.contains("##") ){
            desc = SPStringUtil.analyzeFirstStringPart(desc, "##");
        }
        desc = desc.replace("=n=", "\n");
        desc = desc.replace("-n-", "\n");
        v_holder.tv_desc.setText(desc);

    }

    /**
     * Same as dealDescArea for a ChapterViewHolder, except that only "=n=" is turned into a line
     * break here and "-n-" stays as written.
     */
    private static void dealDescAreaByChapterViewHolder(ChapterViewHolder v_holder, String desc){
        if (v_holder == null || v_holder.tv_desc == null ) {
            return;
        }

        if( SPStringUtil.isEmpty(desc) ){
            v_holder.tv_desc.setVisibility(View.GONE);
        }else{
            v_holder.tv_desc.setVisibility(View.VISIBLE);
        }

        if( desc.contains("##") ){
            desc = SPStringUtil.analyzeFirstStringPart(desc, "##");
        }
        desc = desc.replace("=n=", "\n");
        v_holder.tv_desc.setText(desc);
    }


    /**
     * Works on whichever holder is non-null and prefers v_holder when both are given. tv_1 is
     * always hidden. The four views are used without null checks, so the holder's layout must
     * provide them.
     */
    private static void dealSuffixTextArea(SPViewHolder v_holder, ChapterViewHolder cp_holder, String subjectkey, String time, String stat, int position){

        if( v_holder == null && cp_holder == null ){
            return;
        }

        TextView tv_1_bk = null;
        TextView tv_1 = null;
        TextView tv_2 = null;
        RelativeLayout rl_more = null;

        if( v_holder != null ){
            tv_1_bk = v_holder.tv_1_bk;
            tv_1 = v_holder.tv_1;
            tv_2 = v_holder.tv_2;
            rl_more = v_holder.rl_more;
        }else{
            tv_1_bk = cp_holder.tv_1_bk;
            tv_1 = cp_holder.tv_1;
            tv_2 = cp_holder.tv_2;
            rl_more = cp_holder.rl_more;
        }

        KiMapView.analyzeSubjectIndexCaption("");
        tv_1.setVisibility(View.GONE);

        boolean is_hide_more = true;
        stat = SPStringUtil.checkNull(stat);
        // Without "timestamp" in stat the time view is hidden and the method returns early,
        // leaving rl_more as it was.
        if( !stat.contains("timestamp") ){
            tv_2.setVisibility(View.GONE);
            return;
        }

        String time_text = SPStringUtil.checkNull(time);
        // With a timestamp stat, rl_more follows tv_2. For example, an empty time hides both, and
        // a time such as "3h" shows that text and makes rl_more visible.
        if( SPStringUtil.isEmpty(time_text) ){
            tv_2.setVisibility(View.GONE);
        }else{
            tv_2.setText(time_text);
            tv_2.setVisibility(View.VISIBLE);
            is_hide_more = false;
        }

        if( is_hide_more ){
            rl_more.setVisibility(View.GONE);
        }else{
            rl_more.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Gives every non-null view the same handler, which sends "event-item-singleclick" with the
     * list index. Passing null skips a view, which lets callers reuse this for holders with
     * different view sets. Each bind replaces the earlier listeners, so a recycled view reports
     * the index of its latest row.
     */
    public static void bindListenerByItemClick(final SPListenerHolder.onViewListener viewListener, final TextView tv_text, final TextView tv_desc,
                                               final RelativeLayout rl_part, final ImageView iv_whole, final ImageView iv_1, final ImageView iv_2, final ImageView iv_3, final ImageView iv_4
            , final int position){

        // Each handler null-checks the listener when clicked, not when bound, so a listener set
        // after binding still receives events. Exceptions from the listener are logged.
        if( tv_text != null ){
            tv_text.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) { try{
                    if( viewListener!=null ){ viewListener.onClickItem("event-item-singleclick", "", position); }
                }catch( Exception e ){ LogUtil.printError(e); } }
            });
        }
        if( tv_desc != null ){
            tv_desc.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) { try{
                    if( viewListener!=null ){ viewListener.onClickItem("event-item-singleclick", "", position); }
                }catch( Exception e ){ LogUtil.printError(e); } }
            });
        }

        if( rl_part != null ){
            rl_part.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) { try{
                    if( viewListener!=null ){ viewListener.onClickItem("event-item-singleclick", "", position); }
                }catch( Exception e ){ LogUtil.printError(e); } }
            });
        }

        if( iv_whole != null ){
            iv_whole.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) { try{
                    if( viewListener!=null ){ viewListener.onClickItem("event-item-singleclick", "", position); }
                }catch( Exception e ){ LogUtil.printError(e); } }
            });
        }

        if( iv_1 != null ){
            iv_1.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) { try{
                    if( viewListener!=null ){ viewListener.onClickItem("event-item-singleclick", "", position); }
                }catch( Exception e ){ LogUtil.printError(e); } }
            });
        }
        if( iv_2 != null ){
            iv_2.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) { try{
                    if( viewListener!=null ){ viewListener.onClickItem("event-item-singleclick", "", position); }
                }catch( Exception e ){ LogUtil.printError(e); } }
            });
        }
        if( iv_3 != null ){
            iv_3.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) { try{
                    if( viewListener!=null ){ viewListener.onClickItem("event-item-singleclick", "", position); }
                }catch( Exception e ){ LogUtil.printError(e); } }
            });
        }
        if( iv_4 != null ){
            iv_4.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) { try{
                    if( viewListener!=null ){ viewListener.onClickItem("event-item-singleclick", "", position); }
                }catch( Exception e ){ LogUtil.printError(e); } }
            });
        }
    }

        /**
         * Binds only the subject label, tv_1, to "event-subject-singleclick" with the list index.
         * A null label is skipped.
         */
        public static void bindListenerBySubjectClick(final SPListenerHolder.onViewListener viewListener, final TextView tv_text, final int position){

            if( tv_text == null ){
                return;
            }
            tv_text.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) { try{
                    if( viewListener!=null ){ viewListener.onClickItem("event-subject-singleclick", "", position); }
                }catch( Exception e ){ LogUtil.printError(e); } }
            });
            return;
        }


    /**
     * Shared by all binders and read at click time. While it is null, every click in the list is
     * dropped silently.
     */
    SPListenerHolder.onViewListener viewListener;

    /**
     *  -----------------------------  public methods --------------------------------------
     */
    public void setOnMyListener(SPListenerHolder.onViewListener listener) {
        // Can be set or replaced at any time. Rows bound earlier pick up the new listener on their
        // next click, because their handlers read the field when clicked and were not given their
        // own copy.
        this.viewListener = listener;
    }

    public void stopWebView(){
    }
}
