/*
 * Feeds a RecyclerView with one header row and then one row per outline entry. It pulls the row
 * count, each entry bean and per-entry flags from an onAdapterListener, and it reports every click
 * back to that listener by entry index. paramInit must run before binding, because it stores the
 * activity and screen width that binding and navigation rely on, and it resets the set of embedded
 * web players. Each item row loads a web player whose URL depends on the static
 * is_show_teaching_video toggle. Tapping the more area flips that toggle and rebinds all rows, and
 * stopWebView halts every player registered while binding.
 */
package com.zalrezo.langpool.ui.language.middle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.myview.SPImageTableView;
import com.zalrezo.langpool.ui.common.myview.SPVideoTooBar;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.ki.old.KiOldHomeActivity;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeActivity;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class MiddleHomeAdapterWithTeachingSwitch extends RecyclerView.Adapter
{
    /**
     * View type codes. getItemViewType returns only ItemType_Head or ItemType_Item, so this
     * adapter produces neither the teaching nor the void code.
     */
    private static int ItemType_Head = 0;
    private static int ItemType_Item = 1;
    private static int ItemType_Teaching = 2;
    private static int ItemType_Void = 10;
    /**
     * Private and never reassigned, so bindItemViewHolder always takes the branch that shows the
     * entry's comment as the description.
     */
    private static boolean is_show_detail_desc = true;
    /**
     * Static and public, so the toggle is shared by every instance of this adapter and keeps its
     * value after the adapter is gone. The more-area click flips it, and handleMediaArea reads it
     * on every bind.
     */
    public static  boolean is_show_teaching_video = false; //指定是否显示教学视频

    private onAdapterListener listener;
    private Activity activity;
    /**
     * Static and only set in paramInit. It stays 0 until then, which gives
     * bindImageTabelViewHolder a zero-sized frame.
     */
    private static  int Screen_Width = 0;
    /**
     * Used as a set. The keys are the players bound so far, the values are always empty strings,
     * and stopWebView walks the keys.
     */
    private Map<SPWebView,String> web_view_map; //Web视频播放列表

    /**
     * Must be called before any bind or click, because activity and Screen_Width are read there.
     * Clearing an existing map forgets players registered by earlier binds, so stopWebView will no
     * longer reach them.
     */
    public void paramInit(Activity activity)
    {
        this.activity = activity;
        Screen_Width  = SPViewUtil.getScreenWidth(activity);
        if(web_view_map == null)
        {
            web_view_map = new HashMap<>();
        }else
        {
            web_view_map.clear();
        }
    }

    @Override
    public int getItemCount() {
        if(listener != null)
        {
            return listener.onLoadCount() +1;
        }else
        {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Position 0 is the header and every other position is an item, so the count from the
        // listener only decides how many item rows follow.
        if(position == 0 )
        {
            return ItemType_Head;
        }
        else
        {
            return ItemType_Item;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Both layouts are wrapped in the same MyViewHolder class. Which fields are usable depends
        // on the layout that was inflated.
        if(viewType == ItemType_Head)
        {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.middle_home_head,null));
        }else
        {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.middle_home_item,null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // An exception thrown while binding is logged and swallowed. The failed row keeps whatever
        // its recycled holder showed before, instead of crashing the list.
        try
        {
            myBindViewHolder(holder, position);
        }catch (Exception e)
        {
            LogUtil.printError("Error MiddleHomeAdapter onBindViewHolder:: ", e);
        }
    }

    public void myBindViewHolder(RecyclerView.ViewHolder holder,int position)
    {
        MyViewHolder vh = (MyViewHolder)holder;  //通过holder获取view的引用
        int type = getItemViewType(position);
        if (type == ItemType_Head)
        {
            bindHeadViewHolder(vh);
        }else
        {
            // Subtracts the header row to get the 0-based entry index. For example, adapter
            // position 3 binds entry 2, and that index is what the listener receives in later
            // clicks.
            bindItemViewHolder(vh,position - 1);
        }
    }

    //初始化头区域
    private void bindHeadViewHolder(MyViewHolder vh)
    {
        // Only the voice search bar is wired in the header. Its click opens the voice search
        // screen through the activity stored by paramInit.
        vh.rl_voice_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    goVoiceSearch();
                }catch (Exception e)
                {
                    LogUtil.printError("Error ExpandHomeAdapter vh.iv_image.setOnClickListener: " + e);
                }
            }
        });
    }

    //初始化书本切换
    private void bindImageTabelViewHolder(MyViewHolder vh)
    {
        SPImageTableView big_frame = vh.image_table_view;
        // The frame spans the full screen width, and its height is 75% of 62% of that width, each
        // step truncated by integer division. A 1080 px width gives 669 and then 501 px.
        int width  = Screen_Width ;
        int height = Screen_Width * 62 / 100 ;
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) big_frame.getLayoutParams();
        para.width = width ;
        para.height= height * 75/100 ;
        big_frame.setLayoutParams(para);
        // The frame gets the activity before it is asked to redraw itself.
        big_frame.parent_activity = this.activity;
        big_frame.updateUI();
    }

    public void bindItemViewHolder(RecyclerView.ViewHolder holder,final int seq)
    {

        // Binds entry seq. It fetches the entry's OutlineBean from the listener, derives the
        // caption and the two player URLs, loads the player, sets the texts and wires the clicks.
        // With no listener or no bean, every string stays empty and the row is bound blank.
        MyViewHolder vh = (MyViewHolder) holder;

        //初始化Bean
        OutlineBean outline_bean = null;
        if(listener != null)
        {
            outline_bean = listener.onLoadOutlineBean(seq);
        }

        //提取信息
        String caption = "";
        String desc    = "";
        String image_url= "";
        String web_url = "";
        String teaching_url = "";
        if(outline_bean != null)
        {
            // The caption is derived from the entry id through MaterialEntity, not read from a
            // caption field.
            caption = MaterialEntity.analyzeMaterialCaption(SPStringUtil.checkNull(outline_bean.getId()));
            desc    = outline_bean.getDesc();
            image_url=SPStringUtil.checkNull(outline_bean.getImageurl());
            web_url = SPStringUtil.checkNull(outline_bean.getTeaching());
            // Both URLs pass through adjustURLByTencentWithTxp. When the adjusted value from
            // getTeaching is empty, it is recomputed from an empty string.
            web_url  = SPWebView.adjustURLByTencentWithTxp(web_url);
            if(SPStringUtil.isEmpty(web_url))
            {
                web_url  = SPWebView.adjustURLByTencentWithTxp("");
            }
            teaching_url = SPWebView.adjustURLByTencentWithTxp(SPStringUtil.checkNull(outline_bean.getWeburl()));
        }

        //处理图片区域
        handleMediaArea(vh,seq,outline_bean,image_url,teaching_url,web_url);

        //处理文字

        if(caption == null){caption = "";}
        vh.tv_caption.setText(caption);
        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing has
        // to be turned back on afterwards.
        vh.tv_caption.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        vh.tv_caption.getPaint().setAntiAlias(true);//抗锯齿

        if(is_show_detail_desc)
        {
            // Overwrites the getDesc value read earlier. A null bean gives an empty description.
            desc = outline_bean != null ? SPStringUtil.checkNull(outline_bean.getComment()) : "";
        }else
        {
            desc = "掌握“吃饱了”的英语表达";
        }
        vh.tv_desc.setText(desc);
        vh.tv_desc.setGravity(Gravity.LEFT); //左对齐显示

        //设置区域1点击事件
        vh.rl_caption.setOnClickListener(new View.OnClickListener() {
            // The caption, the mask over the player and the player itself all report the same
            // click, using the entry index seq captured when the row was bound.
            @Override
            public void onClick(View view) {
                try{
                    if(listener != null)
                    {
                        listener.onClickItem(seq);
                    }
                }catch (Exception e)
                {
                    LogUtil.printError(e.toString());
                }
            }
        });

        //覆盖层点击事件
        vh.rl_web_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener != null)
                    {
                        listener.onClickItem(seq);
                    }
                }catch (Exception e)
                {
                    LogUtil.printError(e.toString());
                }
            }
        });

        //网页区域点击事件
        vh.my_web_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(listener != null)
                    {
                        listener.onClickItem(seq);
                    }
                }catch (Exception e)
                {
                    LogUtil.printError(e.toString());
                }
            }
        });

        //设置更多点击事件
        vh.rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Flips the shared static toggle and rebinds every row, so each item player
                    // reloads with its other URL. Because the flag is static, other instances of
                    // this adapter pick up the change on their next bind.
                    if(is_show_teaching_video)
                    {
                        is_show_teaching_video = false;
                    }else
                    {
                        is_show_teaching_video = true;
                    }
                    notifyDataSetChanged();
                }catch (Exception e)
                {
                    LogUtil.printError(e.toString());
                }
            }
        });

    }

    /*
     *处理图片区域
     * */
    private void handleMediaArea(MyViewHolder vh,final int seq,OutlineBean outline_bean,String image_url,String web_url,String teaching_url)
    {
        //处理视频
        vh.rl_web.setVisibility(View.VISIBLE);
        // Forces the player area visible and sizes it through SPViewUtil against the activity from
        // paramInit. A transparent background is set before any URL is loaded.
        SPViewUtil.adjustRelativeLayoutSizeWithPercent(vh.rl_web,100,56,activity,true);
        vh.my_web_view.settingOfBackgroundColor(0);
        // bindItemViewHolder passes its URLs in an order that fills this method's web_url slot
        // with the value derived from getWeburl and its teaching_url slot with the one derived
        // from getTeaching. With the toggle on, the player therefore loads the getTeaching-derived
        // URL, and otherwise the getWeburl one.
        if(is_show_teaching_video)
        {
            vh.my_web_view.updateUI(activity,teaching_url);
        }else
        {
            vh.my_web_view.updateUI(activity,web_url);
        }
        // Registers the bound player so stopWebView can stop it later. The map is null only if
        // paramInit never ran.
        if(web_view_map != null)
        {
            web_view_map.put(vh.my_web_view,"");
        }
    }

    /*
    * 处理视频Bar
    * */
    private void handleVideoBar(MyViewHolder vh,final int seq,String caption,String web_url,String teaching_url)
    {
        // Refreshes the bar before its areas and texts are configured.
        vh.video_tool_bar.updateUI(); //升级UI

        //顺序信息
        String seqout = "";
        int ele_count = 0;
        if(listener != null)
        {
            ele_count = listener.onLoadCount();
        }
        // Entries are numbered in reverse. With 10 entries, seq 0 shows "10/10" and seq 9 shows
        // "1/10". With no entries or no listener, the label is empty.
        if(ele_count == 0)
        {
            seqout = "";
        }else
        {
            //倒序显示序号
            seqout  = (ele_count - seq) + "/" + ele_count;
        }

        //处理链接地址
        boolean is_teaching = false;
        // The listener decides per entry which of the two URLs the fourth button opens.
        if(listener != null)
        {
            is_teaching = listener.onIsTeachingVideo(seq);
        }
        String url = web_url;
        if(is_teaching)
        {
            url = teaching_url;
        }

        //指定显示区域
        vh.video_tool_bar.settingOfVisibility(true,true,true,true,true);
        // All five areas are enabled first, and then the sequence area is switched off again.
        vh.video_tool_bar.settingOfSeqArea(false);//强制关闭第二区域
        vh.video_tool_bar.setTextAt5(seqout);

        // Copied into a final local so the anonymous listener below can capture it.
        final String webURL = url;

        //指定事件
        vh.video_tool_bar.setMyListener(new SPVideoTooBar.onMyListener() {
            @Override
            public void onClickFirst() {
                if(listener != null)
                {
                    listener.onClickFirstByVideoBar(seq);
                }
            }

            @Override
            public void onClickSecond() {
                // The second button stops only this row's player, not every registered one.
                if(vh.my_web_view != null)
                {
                    vh.my_web_view.onStopWebView();
                }
            }

            @Override
            public void onClickMiddle() {
                if(listener != null)
                {
                    listener.onClickMiddleByVideoBar(seq);
                }
            }

            @Override
            public void onClickFourth() {
                // Opens the chosen URL in a separate web screen titled with the caption, with an
                // empty second argument.
                SPViewUtil.openWebOneActivity(activity,webURL,"",caption);
            }

            @Override
            public void onClickArea() {
                if(listener!= null)
                {
                    listener.onClickAreaByVideoBar(seq);
                }
            }
        });
    }

    /*
    * 处理注释区域
    * */
    public void handleCommentArea(MyViewHolder vh,final int seq,OutlineBean outline_bean)
    {
        // Shown only when the listener reports the entry as a teaching video. In that case
        // outline_bean is dereferenced, so it must not be null then.
        boolean is_show_comment = false;
        if(listener != null)
        {
            is_show_comment = listener.onIsTeachingVideo(seq);
        }
        if(is_show_comment)
        {
            vh.rl_comment.setVisibility(View.VISIBLE); //显示
            ImageLoaderUtil.loadImageBackground(R.mipmap.comment_upwards_brown,vh.iv_image_bk);
            // A fixed suffix is appended to the entry's comment before it is displayed in white
            // over the brown background.
            String comment_desc = outline_bean.getComment()+"【点这里看详细内容】";
            vh.tv_comment.setText(comment_desc);
            vh.tv_comment.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteFull));

            //处理文本区域边界
            int fullwidth = SPViewUtil.getWidthByShortSide(activity) ;
            // The comment text width is 85% of the width returned by getWidthByShortSide. For
            // example, 720 px gives 612 px.
            int tv_width = fullwidth * 85 /100 ;
            RelativeLayout.LayoutParams standard_para = (android.widget.RelativeLayout.LayoutParams)vh.tv_comment.getLayoutParams();
            standard_para.width = tv_width;
            vh.tv_comment.setLayoutParams(standard_para);
            //设置区域1点击事件
            vh.rl_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        if(listener != null)
                        {
                            listener.onClickItem(seq);
                        }
                    }catch (Exception e)
                    {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }else
        {
            // Hidden explicitly, so a recycled holder does not keep a comment from an earlier
            // entry.
            vh.rl_comment.setVisibility(View.GONE); //隐藏
        }
    }

    /*
    * 处理会员区域
    * */
    public void bindTeachingViewHolder(RecyclerView.ViewHolder holder,final int position)
    {
        MyViewHolder vh = (MyViewHolder)holder;
        OutlineBean outline_bean = null;
        if(listener != null)
        {
            outline_bean = listener.onLoadOutlineBean(position);
        }
        String teaching_url = "";
        if(outline_bean != null)
        {
            SPStringUtil.checkNull(outline_bean.getId());
            teaching_url = "https://v.qq.com/iframe/player.html?vid=t07457kq57l&tiny=0&auto=0";//站点
        }
        handleTeachingArea(vh,position,teaching_url);
    }

    private void handleTeachingArea(MyViewHolder vh,int position,String teaching_url)
    {
        if(!SPStringUtil.isEmpty(teaching_url))
        {

        }
    }

    /**
     * 停止所有网页视频
     * */
    public void stopWebView()
    {
        // Stops every player registered since the last paramInit and skips null keys. Before
        // paramInit has run, it does nothing.
        if(web_view_map == null){return;}
        for(SPWebView web_view: web_view_map.keySet())
        {
            if(web_view == null){continue;}
            web_view.onStopWebView();
        }
    }

    /*
     * 打开语音搜索
     * */
    private void  goVoiceSearch()
    {
        Intent intent = new Intent(MyApplication.getContext(),VoiceSearchHomeActivity.class);
        // Request code 0 comes back to the activity's onActivityResult. activity is null until
        // paramInit runs.
        activity.startActivityForResult(intent,0);
    }

    /*
     * 打开旧版首页
     * */
    public void openSwitchHome()
    {
        Intent intent = new Intent(MyApplication.getContext(),KiOldHomeActivity.class);
        activity.startActivityForResult(intent,0);
    }

    /**
     * Holds the views of both the header and item layouts. findViewById leaves a field null when
     * the inflated layout lacks that id, so a header holder only has usable header views and an
     * item holder only item views.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        /*顶部区域*/
        RelativeLayout rl_switch,rl_head_caption,rl_head_image;
        TextView        tv_switch;
        private RelativeLayout  rl_voice_bar; //语音搜索区域
        private ImageView       iv_voice;
        SPImageTableView image_table_view; //书本切换区域
        RelativeLayout rl_member_icon;

        /* 视频区切换区域*/
        RelativeLayout rl_card_view;
        CardView           card_view; //卡片区域
        RelativeLayout rl_more; //更多点击区域
        RelativeLayout rl_caption; //副标题点击区域
        TextView        tv_caption_bk;

        TextView        tv_caption;//副标题
        TextView        tv_desc;//描述
        RelativeLayout rl_image,rl_comment;
        ImageView       iv_image,iv_image_bk;
        TextView        tv_seq,tv_seqout;
        SPVideoTooBar video_tool_bar; //视频Bar
        TextView tv_comment; //注释文本

        RelativeLayout rl_web_mask,rl_web; //遮挡区域
        SPWebView my_web_view; //网页区域控件


        RelativeLayout rl_1,rl_2; //卡片区域
        ImageView iv_1,iv_2;

        public MyViewHolder(View item_view)
        {
            super(item_view);
            //顶部区域
            rl_head_caption = item_view.findViewById(R.id.rl_head_caption);
            rl_head_image = item_view.findViewById(R.id.rl_head_image);

            rl_card_view = item_view.findViewById(R.id.rl_card_view);
            card_view      = item_view.findViewById(R.id.card_view);

            rl_more     = item_view.findViewById(R.id.rl_more);
            rl_caption  = item_view.findViewById(R.id.rl_caption);
            tv_caption_bk = item_view.findViewById(R.id.tv_caption_bk);
            tv_caption  = item_view.findViewById(R.id.tv_caption);
            tv_desc     = item_view.findViewById(R.id.tv_desc);
            rl_image    = item_view.findViewById(R.id.rl_image);
            iv_image    = item_view.findViewById(R.id.iv_image);//底图
            iv_image_bk = item_view.findViewById(R.id.iv_image_bk);
            tv_seq      = item_view.findViewById(R.id.tv_seq);
            tv_seqout      = item_view.findViewById(R.id.tv_seqout);
            video_tool_bar = item_view.findViewById(R.id.video_tool_bar);//视频控制区域

            rl_voice_bar = item_view.findViewById(R.id.rl_voice_bar);
            iv_voice     = item_view.findViewById(R.id.iv_voice);

            //上层区域
            image_table_view = item_view.findViewById(R.id.image_table_view);
            rl_member_icon   = item_view.findViewById(R.id.rl_member_icon);

            rl_comment       = item_view.findViewById(R.id.rl_comment);
            tv_comment       = item_view.findViewById(R.id.tv_comment);

             rl_web_mask      = item_view.findViewById(R.id.rl_web_mask);
             rl_web           = item_view.findViewById(R.id.rl_web);
            my_web_view       = item_view.findViewById(R.id.my_web_view);

            rl_1 = item_view.findViewById(R.id.rl_1);
            rl_2 = item_view.findViewById(R.id.rl_2);
            iv_1 = item_view.findViewById(R.id.iv_1);
            iv_2 = item_view.findViewById(R.id.iv_2);
        }
    }

    public void setOnAdapterListener(onAdapterListener listener)
    {
        // Read at bind and click time, so a listener set after binding takes effect on the next
        // bind or click.
        this.listener = listener;
    }
    /**
     * Contract the host implements. It supplies the entry count, each entry bean and per-entry
     * flags, and it receives clicks keyed by 0-based entry index rather than by adapter position.
     */
    public interface onAdapterListener
    {
        public String   onLoadHeadCaption();
        public String   onLoadHeadImage();
        public boolean  onIsShowComment();
        public int      onLoadCount();
        public OutlineBean onLoadOutlineBean(int seq);
        public boolean  onIsTeachingVideo(int seq);

        public void onClickSwitch(int seq);
        public void onClickItem(int seq);
        public void onClickHeadImage();
        public void onClickFirstByVideoBar(int seq);
        public void onClickSecondByVideoBar(int seq);
        public void onClickMiddleByVideoBar(int seq);
        public void onClickFourthByVideoBar(int seq);
        public void onClickAreaByVideoBar(int seq);
    }
}
