package com.zalrezo.langpool.ui.common.paragraph;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.data.language.VideoEntity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.video.MyVideoEmbeddedView;
import com.zalrezo.langpool.ui.video.SPWebVideoEmbeddedView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter that binds each ParagraphBean in paragraph_list to a ParagraphViewHolder by
 * paragraph kind: text, embedded web page, video, image, link, expandable text and voice rules.
 * Web views that have already loaded are cached per position in web_view_map, so scrolling back
 * does not reload them.
 */
public class ParagraphAreaAdapter extends RecyclerView.Adapter {

    public Activity activity;

    private static int Screen_Width_By_Short_Side;

    private onAdapterListener listener;

    private SPWebVideoEmbeddedView my_web_video;
    /**
     * Holds the first MyVideoEmbeddedView that was set up. Once it is set, later video binds do
     * nothing, so only one embedded player ever exists.
     */
    private MyVideoEmbeddedView my_video;
    private SPListenerHolder.onViewListener viewListener;
    private List<ParagraphBean> paragraph_list;

    /**
     * Cache of loaded SPWebView instances. Keys are seq + "-webview-embed" or seq +
     * "-webview-mask". The two mask binders share a key, so a position keeps one web view
     * whichever of them binds it.
     */
    private Map<String,SPWebView> web_view_map;

    /**
     * URL of the last embedded web paragraph that was bound. A paragraph whose stat contains
     * "checklast" is skipped when its URL matches this one.
     */
    public String weburl_last = "";

    //文本view的初始化
    private void bindTextViewHolder(ParagraphViewHolder holder,final int seq,int type_now){

        ParagraphBean paragraphBean = null;
        if(MyUtil.isValidListAndSeq(paragraph_list,seq)){
            paragraphBean = paragraph_list.get(seq);
        }

        // paragraphBean is null when seq is outside the list, and it is passed on like that. The
        // click still reports seq.
        ParagraphViewHolder.bindTextViewHolder(holder,paragraphBean,type_now);

        // Every click handler catches and logs its exceptions, so a failing callback is logged and
        // does not crash the list.
        holder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickPlain(seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

    }

    //多个webview的设计
    private void bindWebEmbedViewHolder(ParagraphViewHolder holder, final int seq) {

        ParagraphBean paragraphBean = paragraph_list.get(seq);

        String format_plain = SPStringUtil.checkNull(paragraphBean.getFormat());
        String stat = SPStringUtil.checkNull(paragraphBean.getStat());

        String format = SPLanguageUtil.adjustFormatText(format_plain);
        final String webURLFinal = SPStringUtil.checkNull(paragraphBean.getWeburl());

        //检查下，是否不用再设置weburl了（因为它的url是一致的，直接使用就可以了），不处理
        if(stat.contains("checklast")){
            if(!SPStringUtil.isEmpty(weburl_last)&&weburl_last.equals(webURLFinal)){
                return;
            }
        }

        // This is updated on every bind that gets past the check, not only on "checklast"
        // paragraphs.
        weburl_last = webURLFinal;

        //对width等进行处理
        if(format.contains(";large;")){
            SPViewUtil.adjustRelativeLayoutSizeWithScreen
                    (holder.rl_web,100,160,activity,true);
        }
        else if(format.contains(";small;")){
            SPViewUtil.adjustRelativeLayoutSizeWithScreen
                    (holder.rl_web,90,60,activity,true);
        }
        else{
            SPViewUtil.adjustRelativeLayoutSizeWithScreen
                    (holder.rl_web,100,100,activity,true);
        }

        //对webview加载进行处理
        String view_key = seq+"-webview-embed";
        SPWebView current_web_view = web_view_map.get(view_key);

        boolean is_web_loaded = false;

        // A cached view means this position already loaded its URL. The holder is pointed at the
        // cached instance and nothing is reloaded.
        if(current_web_view!=null){
            holder.my_web_view = current_web_view;
            is_web_loaded = true;
        }
        else{
            //默认是每次都直接刷新处理
            holder.my_web_view.updateUI(activity,webURLFinal);
            web_view_map.put(view_key,holder.my_web_view);
        }

        // The slide runs only on the first load, not each time the row is rebound.
        // "translationY-large" also contains "translationY", so both variants get in here, and the
        // inner check picks -700 over the default -190.
        if (!is_web_loaded && format.contains("translationY")) {

            //平移要考虑的情况比较多。这个要在以后好好调整下，变成一个公共的处理方式
            float final_y = -190f;

            if (format.contains("translationY-large")) {
                final_y = -700f;
            }

            ObjectAnimator animator =
                    ObjectAnimator.ofFloat(holder.rl_web, "translationY", 0, final_y)
                            .setDuration(100);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animator.start();

        }

        //设置mask页的显示
        if (format.contains(";mask;")) {
            holder.rl_mask.setVisibility(View.VISIBLE);
        } else {
            holder.rl_mask.setVisibility(View.GONE);
        }

        // The URL captured at bind time is opened, not the one of whatever paragraph the holder
        // shows later.
        holder.rl_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SPViewUtil.openWebOneActivity(activity, webURLFinal, "");
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }

            }
        });
    }

    //myvideo的展示
    private void bindMyVideoViewHolder(ParagraphViewHolder holder, int seq) {

        // Returns quietly when the layout for this holder has no video views.
        if(holder==null || holder.rl_web==null || holder.my_video==null){
            return;
        }

        //注意，启动一个，即不再重新启动，只需要一个就可以了
        if(my_video!=null){
            return;
        }

        ParagraphBean paragraphBean = paragraph_list.get(seq);

        //取得Bean信息（主要是url信息）
        String video_info_text = "";
        List<ParagraphBean> paragraph_list_video = null;
        if(paragraphBean!=null){
            video_info_text = SPStringUtil.checkNull(paragraphBean.getText());
        }

        // The paragraph text holds the video list, and it is split into its own paragraph list for
        // the player. If the bean is null, an empty string is passed.
        paragraph_list_video = VideoEntity.transformVideoParagraphList(video_info_text,null);

        //然后根据这些信息进行处理
        holder.my_video.parent_activity = activity;
        holder.my_video.is_need_margin = true;
        holder.my_video.is_paragraph = true;
        holder.my_video.paragraph_list_by_video = paragraph_list_video;
        // The player always starts at the first video of the list.
        holder.my_video.seq_selected = 0;

        holder.my_video.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String mark, String detail, int seq) {
                String new_mark = SPStringUtil.checkNull(mark);
                // Only the video mask single click is forwarded to viewListener. All other player
                // events are dropped here.
                if(new_mark.equals("event-videomask-singleclick")) {
                    if (viewListener != null) {
                        viewListener.onClickItem(new_mark, detail, seq);
                    }
                }
            }
        });

        holder.my_video.updateUI();

        my_video = holder.my_video;

    }

    //设置目前的状态
    public void setIsVisiblePage(boolean visible_page){
        if(my_video!=null){
            my_video.setIsVisiblePage(visible_page);
        }
    }

    //显示webview的处理
    private void bindWebVideoHorizViewHolder(ParagraphViewHolder holder, int seq) {

        ParagraphBean paragraphBean = null;
        if(MyUtil.isValidListAndSeq(paragraph_list,seq)) {
            paragraphBean = paragraph_list.get(seq);
        }

        bindWebVideoCommon(holder,activity,paragraphBean);

        //标题的点击事件
        bindListenerByItemClick(viewListener,holder.tv_caption,seq);

    }

    //多次调用的处理
    private void bindWebVideoLinkViewHolder(ParagraphViewHolder holder, int seq) {

        ParagraphBean paragraphBean = null;
        if(MyUtil.isValidListAndSeq(paragraph_list,seq)) {
            paragraphBean = paragraph_list.get(seq);
        }

        String web_url = "";
        String caption = "";
        String desc = "";
        String video_stat = "";
        if(paragraphBean!=null){
            web_url = SPStringUtil.checkNull(paragraphBean.getWeburl());
            caption = SPStringUtil.checkNull(paragraphBean.getCaption()).trim();
            video_stat = SPStringUtil.checkNull(paragraphBean.getStat()).trim();
            if(SPStringUtil.isEmpty(caption)){
                desc = SPStringUtil.checkNull(paragraphBean.getDesc()).trim();
            }
        }

        bindWebVideoCommon(holder,activity,paragraphBean);

        //唯一区别就是，点击后图片和视频的区分，这里默认思路
        if(holder.rl_mask!=null){
            final String video_stat_final = video_stat;
            final String weburl_final = web_url;
            holder.rl_mask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The order matters. An empty stat uses the horizontal opener. "horiz" is
                        // tested before "image"/"gif", so a stat holding both opens as video.
                        if(SPStringUtil.isEmpty(video_stat_final)){
                            SPViewUtil.openWebOneActivitySimpleByHoriz(activity,weburl_final,"video");
                        }
                        else if(video_stat_final.contains("horiz")){
                            SPViewUtil.openWebOneActivitySimple(activity,weburl_final,"video");
                        }
                        else if(video_stat_final.contains("image") || video_stat_final.contains("gif")){
                            SPViewUtil.openWebOneActivitySimple(activity,weburl_final,"picture");
                        }
                        else{
                            SPViewUtil.openWebOneActivitySimple(activity,weburl_final,"video");
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }
    }

    //先进行公共部分的一些处理，这样横向视频和链接视频能够进行公共的处理
    public static void bindWebVideoCommon(ParagraphViewHolder holder,Activity activity,ParagraphBean paragraphBean){

        if(holder==null || paragraphBean==null){
            return;
        }

        String web_url = "";
        String caption = "";
        if(paragraphBean!=null){
            web_url = SPStringUtil.checkNull(paragraphBean.getWeburl());
            caption = SPStringUtil.checkNull(paragraphBean.getCaption()).trim();
            if(SPStringUtil.isEmpty(caption)){
                // When the caption is empty, the description is shown in its place.
                caption = SPStringUtil.checkNull(paragraphBean.getDesc()).trim();
            }
        }

        //对标题进行处理，标题为空时使用描述
        if(holder.tv_caption!=null){
            holder.tv_caption.setText(caption);
        }

        // The height percent comes from settings, so the user can change the video area height.
        int vertical_percent = SettingEntity.loadPercentByWebVideoHorizInSetting();
        SPViewUtil.adjustRelativeLayoutSizeWithPercent
                (holder.rl_web,100,vertical_percent,activity,true);
        holder.my_web_view.settingOfBackgroundColor(0);
        holder.my_web_view.updateUI(activity,web_url);

    }

    /**
     * Static so other adapters can reuse it. A tap on the caption reports "event-web" with the
     * position it was bound for.
     */
    public static void bindListenerByItemClick(SPListenerHolder.onViewListener listener_item_click,TextView tv_caption,int seq){

        final SPListenerHolder.onViewListener viewListener = listener_item_click;

        if(tv_caption!=null){
            tv_caption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(viewListener!=null){
                            viewListener.onClickItem("event-web","",seq);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }
    }

    //处理myweb video的展示
    private void bindWebVideoViewHolderOld(ParagraphViewHolder holder, int seq) {

        if(holder==null || holder.my_web_video==null){
            return;
        }

        ParagraphBean paragraphBean = paragraph_list.get(seq);

        //取得Bean信息（主要是url信息）
        String video_url = "";
        String video_caption = "";
        String video_stat = "";
        String video_count = "";
        if(paragraphBean!=null){
            video_url = SPStringUtil.checkNull(paragraphBean.getWeburl());
            video_caption = SPStringUtil.checkNull(paragraphBean.getDesc());
            video_stat = SPStringUtil.checkNull(paragraphBean.getStat());
            video_count = SPStringUtil.checkNull(paragraphBean.getNumber());
        }

        //没有描述信息时，从视频目录中取得
        if(SPStringUtil.isEmpty(video_caption)){
            String subject = SettingEntity.loadSubject();
            OutlineBean outlineBean = VideoEntity.loadVideoOutline(subject,"",video_url);
            if(outlineBean!=null){
                String caption_tmp = SPStringUtil.checkNull(outlineBean.getCaption());
                String desc_tmp = SPStringUtil.checkNull(outlineBean.getDesc());
                String stat_tmp = SPStringUtil.checkNull(outlineBean.getStat());

                // The two are joined only when both exist, e.g. "Intro // Part 1". Otherwise the
                // caption is used alone.
                if(!SPStringUtil.isEmpty(caption_tmp) && !SPStringUtil.isEmpty(desc_tmp)){
                    caption_tmp += " // "+desc_tmp;
                }

                video_caption = caption_tmp;
                video_stat = stat_tmp;
            }
        }

        //然后根据这些信息进行处理
        holder.my_web_video.parent_activity = activity;
        holder.my_web_video.is_need_margin = true;
        holder.my_web_video.video_url = video_url;
        holder.my_web_video.video_caption = video_caption;
        holder.my_web_video.video_stat   = video_stat;

        // An empty count becomes 0. Any other text goes through SPStringUtil.toInteger.
        if(SPStringUtil.isEmpty(video_count)){
            holder.my_web_video.video_count = 0;
        }
        else{
            holder.my_web_video.video_count = SPStringUtil.toInteger(video_count);
        }

        holder.my_web_video.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String mark, String detail, int seq) {
                if(viewListener!=null){
                    viewListener.onClickItem(mark,detail,seq);
                }
            }
        });

        holder.my_web_video.updateUI();

        my_web_video = holder.my_web_video;

    }

    //显示抽象的视频模块
    private void bindVideoViewHolderByCommon(ParagraphViewHolder holder, int seq) {

        ParagraphBean paragraphBean = paragraph_list.get(seq);

        //取得Bean信息（主要是url信息）
        String video_desc = "";
        String video_desc_format = "";
        String video_stat = "";
        if(paragraphBean!=null){
            video_desc = SPStringUtil.checkNull(paragraphBean.getDesc());
            video_desc_format = SPStringUtil.checkNull(paragraphBean.getFormat());
            video_stat = SPStringUtil.checkNull(paragraphBean.getStat());
        }

        //设定尺寸，并且使用图片方式里面提取出图片显示
        SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop
                (holder.rl_web,95,56,activity,true);

        String paragraph_url = SPStringUtil.checkNull(paragraphBean.getWeburl());
        String final_url = paragraph_url;

        // A URL carrying "]]" is cut with analyzeFirstStringPart and trimmed before loading. The
        // full string is not loaded.
        if(final_url.contains("]]")){
            final_url = SPStringUtil.analyzeFirstStringPart(final_url,"]]").trim();
        }

        String view_key = seq+"-webview-mask";
        SPWebView current_web_view = web_view_map.get(view_key);

        if(current_web_view!=null){
            holder.my_web_view = current_web_view;
        }
        else{
            holder.my_web_view.updateUI(activity,final_url);
            web_view_map.put(view_key,holder.my_web_view);
        }

        //desc的部分，有些是空的
        if(SPStringUtil.isEmpty(video_desc)){
            holder.rl_desc.setVisibility(View.GONE);
        }
        else{
            holder.rl_desc.setVisibility(View.VISIBLE);
            holder.tv_desc.setText(video_desc);
        }

        if(video_desc_format.contains("underline")){
            SPViewUtil.underlineTextView(holder.tv_desc,true);
        }
        else{
            SPViewUtil.underlineTextView(holder.tv_desc,false);
        }

    }

    //显示mask型的视频处理（抽象的视频）
    private void bindWebVideoMaskViewHolder(ParagraphViewHolder holder, final int seq) {

        ParagraphBean paragraphBean = paragraph_list.get(seq);

        //取得Bean信息（主要是url信息）
        String video_format = "";
        String video_stat = "";
        if(paragraphBean!=null){
            video_format = SPStringUtil.checkNull(paragraphBean.getFormat());
            video_stat = SPStringUtil.checkNull(paragraphBean.getStat());
        }

        // The icon shows only for stats containing "random".
        if(video_stat.contains("random")){
            holder.iv_icon.setVisibility(View.VISIBLE);
        }
        else{
            holder.iv_icon.setVisibility(View.GONE);
        }

        if(video_format.contains("big")){
            SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop
                    (holder.rl_web,90,56,activity,true);
        }
        else{
            //设定尺寸，并且使用图片方式里面提取出图片显示
            //普通情况下的逻辑
            int center_height = (int) MyUtil.getResuolt().getDimension(R.dimen.dp70);//设置为普通的一个图标高度
            // Keeps the 100:56 shape of the big variant at a fixed icon height. Integer math is
            // used, e.g. a 140px height gives 140*100/56 = 250px width.
            int center_width =  center_height * 100 / 56;
            SPViewUtil.adjustRelativeLayoutSize
                    (holder.rl_web,center_width,center_height,true);
        }

        String paragraph_url = SPStringUtil.checkNull(paragraphBean.getWeburl());
        String final_url = paragraph_url;

        // Same cut at "]]" as the common video binder. The cache key is shared with it as well.
        if(final_url.contains("]]")){
            final_url = SPStringUtil.analyzeFirstStringPart(final_url,"]]").trim();
        }

        String view_key = seq+"-webview-mask";
        SPWebView current_web_view = web_view_map.get(view_key);

        if(current_web_view!=null){
            holder.my_web_view = current_web_view;
        }
        else{
            holder.my_web_view.updateUI(activity,final_url);
            web_view_map.put(view_key,holder.my_web_view);
        }

        //设置点击事件
        holder.rl_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickWebVideoMask(seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

    }

    //分段文本-link
    private void bindWebLinkViewHolder(ParagraphViewHolder holder, final int seq) {

        ParagraphBean paragraphBean = paragraph_list.get(seq);

        //对文字进行着色替换等处理
        String plain_text = paragraphBean.getText();
        plain_text = SPLanguageUtil.analyzeContentInParagraphText(plain_text);

        holder.tv_text.setText(plain_text);

        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickWebLink(seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

    }

    //分段文本-image
    private void bindWebImageViewHolder(ParagraphViewHolder holder, final int seq) {
        ParagraphBean paragraphBean = paragraph_list.get(seq);

        String plain_text = paragraphBean.getText();
        plain_text = SPLanguageUtil.analyzeContentInParagraphText(plain_text);

        holder.tv_text.setText(plain_text);

        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickWebImage(seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    //默认是点击后，自动打开是直接显示webimage
    private void bindImageViewHolder(ParagraphViewHolder holder,final int seq) {

        ParagraphBean paragraphBean = paragraph_list.get(seq);

        ParagraphViewHolder.bindImageViewHolder(holder,activity,paragraphBean);

        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    clickImage(activity,seq);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        if(holder.rl_desc!=null) {
            holder.rl_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(viewListener!=null){
                            viewListener.onClickItem("event-picture-link-singleclick","",seq);
                        }

                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }
    }

    //点击后，没有点击链接时直接显示webimage，否则交给viewListener处理
    private void clickImage(Activity activity,int seq){

        if(!MyUtil.isValidListAndSeq(paragraph_list,seq)){
            return;
        }

        String clickurl = "";
        String imageurl = "";
        String stat = "";

        ParagraphBean paragraphBean = paragraph_list.get(seq);
        if(paragraphBean!=null){
            clickurl = SPStringUtil.checkNull(paragraphBean.clickurl);
            imageurl = SPStringUtil.checkNull(paragraphBean.imageurl);
            stat = SPStringUtil.checkNull(paragraphBean.getStat());
        }

        if(SPStringUtil.isEmpty(clickurl)){
            SPViewUtil.openWebOneActivitySimple(activity,imageurl,"picture");
        }
        else{
            if(viewListener!=null){
                viewListener.onClickItem("event-picture-link-singleclick","",seq);
            }
        }

    }

    //关于ui单元的图片信息处理
    private void bindUnitImageViewHolder(ParagraphViewHolder holder,int seq){

        //单元图，这里直接取得长宽进行处理
        int center_width =  Screen_Width_By_Short_Side * 70 / 100;
        int center_height = center_width * 55 / 100;

        String source_type = "";
        if(listener!=null){
            // Prefixing "" turns a null result into the text "null", so the equals checks below
            // never see null.
            source_type = ""+listener.onLoadSourceType();
        }

        if(source_type.equals("oral")){
            SPViewUtil.loadImageBackground(holder.iv_image,"", R.mipmap.image_default);
        }
        else if(source_type.equals("expression_meaning")){
            SPViewUtil.loadImageBackground(holder.iv_image,"",R.mipmap.image_default);
        }
        else if(source_type.equals("expression-detail")){
            SPViewUtil.loadImageBackground(holder.iv_image,"",R.mipmap.image_default);
        }
        else{
            //默认的方式
            SPViewUtil.loadImageBackground(holder.iv_image,"",R.mipmap.image_default);
        }

        SPViewUtil.adjustImageViewSizeByRelativeLayout(holder.iv_image,center_width,center_height);

    }

    //处理文本信息，主要是展开或者返回
    private void bindShowDetailViewHolder(ParagraphViewHolder holder, final int seq){

        ParagraphBean paragraphBean = paragraph_list.get(seq);

        String show_type = SPStringUtil.checkNull(paragraphBean.getFormat());

        // "tight" shows the collapsed row rl_2. Any other format shows rl_1.
        if(show_type.contains("tight")){
            holder.rl_1.setVisibility(View.GONE);
            holder.rl_2.setVisibility(View.VISIBLE);
        }
        else{
            holder.rl_1.setVisibility(View.VISIBLE);
            holder.rl_2.setVisibility(View.GONE);
        }

        String plain_text = paragraphBean.getText();
        plain_text = SPLanguageUtil.analyzeContentInParagraphText(plain_text);

        holder.tv_text.setText(plain_text);

        // The text and the "more" row both send onClickShowDetail, so either one toggles the
        // paragraph.
        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickShowDetail(seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickShowDetail(seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    //用户录音授权后的界面反应的反应
    private void bindVoiceSentenceRuleViewHolder(ParagraphViewHolder holder, final int seq){

        ParagraphBean paragraphBean = paragraph_list.get(seq);

        // Each of the four rows sends its own mark to the listener: linkvoice, losevoice, addvoice
        // and othervoice. The listener tells them apart only by that mark.
        holder.rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickItem("linkvoice","",seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickItem("losevoice","",seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickItem("addvoice","",seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        holder.rl_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(listener!=null){
                        listener.onClickItem("othervoice","",seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

    }

}
