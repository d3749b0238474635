/*
 * Drives a video settings list in which each outline entry's type string picks one of several row
 * layouts: a show-answer toggle, a mark-priority row with five options and their counts,
 * selectable level rows, a text row, a gap, or an empty fallback. Binding reads public state the
 * caller sets on the adapter (list, statistic_outline, video_level_selected, mark_tag_selected)
 * plus a stored show-answer setting, marks the chosen option with a green icon and brown text, and
 * attaches click listeners. Each click is forwarded as an event name, a parameter string and an
 * integer to the one listener given to setOnMyViewListener. Taps on a row's background send
 * "event-hide". After changing the list or the selection fields, the caller must notify the
 * adapter so the rows rebind and show the new state.
 */
package com.zalrezo.langpool.ui.video;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

/**
 * Declared with the raw RecyclerView.Adapter type, so onBindViewHolder casts each holder to
 * MyViewHolder; the cast holds because every branch of onCreateViewHolder builds a MyViewHolder.
 */
public class VideoRangeAdapter extends RecyclerView.Adapter{
    private Activity activity;
    /**
     * Adapter positions index directly into this list; getItemViewType and
     * bindVideoLevelViewHolder both pass the position to MyUtil.isValidListAndSeqByOutline before
     * calling list.get.
     */
    public  List<OutlineBean> list;
    private SPListenerHolder.onViewListener viewListener;

    /**
     * Its text is split by SPStringUtil.stringToList into positional counts: index 0 is the total,
     * index 1 is skipped by the statistic row but read by anaylzeUnknownText, and indexes 2 to 5
     * feed the four tag options.
     */
    public OutlineBean statistic_outline;//大纲：总产标记统计
    public List<String> statistic_list = null;

    //难度选择
    public String video_level_selected = "";

    //选中的标记类型
    public String mark_tag_selected = "";

    public void paramInit(Activity activity){
        this.activity=activity;
    }

    @Override
    public int getItemCount() {
        // The count is one more than the list size; with a null list it is 1, and getItemViewType
        // returns ViewType_Void, so a single empty row appears. The last position has no list
        // entry of its own and is checked through MyUtil before any lookup.
        if(list==null){return 1;}
        return list.size()+1;//多一个为显示默认答案
    }

    /**
     * These constants are both the values returned by getItemViewType and the keys
     * onBindViewHolder dispatches on, so each must stay distinct.
     */
    public final static int ViewType_Show_Answer = 1;//显示默认答案
    public final static int ViewType_Mark_Priority = 2;//总数统计，记忆优先级
    public final static int ViewType_Level_Item = 3;//难度等级选择
    public final static int ViewType_Text = 4;

    public final static int ViewType_Gap = 10;
    public final static int ViewType_Void = 100;

    @Override
    public int getItemViewType(int position) {
        if(list==null){return ViewType_Void;}

        if(!MyUtil.isValidListAndSeqByOutline(list, position)){return ViewType_Void;}

        OutlineBean item = list.get(position);
        if(item==null){return ViewType_Void;}

        String type = SPStringUtil.checkNull(item.getType());//解析大纲的子类型，决定template
        if(SPStringUtil.isEmpty(type)){return ViewType_Void;}

        if(type.equals("show-answer")){
            return ViewType_Show_Answer;
        }
        if(type.equals("event-mark-priority")){
            return ViewType_Mark_Priority;
        }
        if(type.equals("level")){
            return ViewType_Level_Item;
        }
        if(type.equals("text")){
            return ViewType_Text;
        }
        if(type.equals("gap")){
            return ViewType_Gap;
        }

        return ViewType_Void;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==ViewType_Show_Answer){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.video_setting_show_answer_item, null));
        }
        if(viewType==ViewType_Mark_Priority){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.video_setting_marked_statistic_item, null));
        }
        if(viewType==ViewType_Level_Item){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.video_setting_level_item, null));
        }
        if(viewType==ViewType_Gap){

            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_voidline, null));
        }
        if(viewType==ViewType_Text){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_text, null));
        }

        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding is logged rather than thrown, so one bad row cannot crash
        // the list; that row may keep whatever it showed in an earlier binding, since holders are
        // recycled.
        try {
            // The type is recomputed from the position with the same method RecyclerView used when
            // creating the holder, so it matches the holder's layout while the list is unchanged.
            int view_type = getItemViewType(position);
            MyViewHolder myholder = (MyViewHolder)holder;

            if(view_type == ViewType_Show_Answer){
                bindShowAnswerViewHolder(myholder);
            }else if(view_type == ViewType_Mark_Priority){
                bindMarkedStatisticViewHolder(myholder);

            }else if(view_type == ViewType_Level_Item){
                bindVideoLevelViewHolder(myholder, position);

            }else if(view_type == ViewType_Text){
                bindTextViewHolder(myholder);

            }else if(view_type == ViewType_Gap){
                bindGapViewHolder(myholder);

            }else{
                bindVoidViewHolder(myholder);
            }
        }catch (Exception e){
            LogUtil.printError(e);
        }

    }

    //显示答案
    private void bindShowAnswerViewHolder(MyViewHolder myholder){
        if(myholder==null){return;}
        if(myholder.iv_1==null || myholder.tv_1==null){return;}
        if(myholder.iv_2==null || myholder.tv_2==null){return;}

        myholder.iv_1.setBackgroundResource(R.mipmap.icon_check_normal_gray);
        myholder.tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));

        myholder.iv_2.setBackgroundResource(R.mipmap.icon_check_normal_gray);
        myholder.tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));

        // The setting is read for the current subject and the "common" key on every bind, so a
        // rebind after the listener changes it shows the new choice.
        boolean default_show_answer = SettingEntity.isVideoDefaultShowAnswer(SettingEntity.loadSubject(), "common");

        if(default_show_answer) {//本地配置，默认展示答案
            myholder.iv_2.setBackgroundResource(R.mipmap.icon_check_selected_green);
            myholder.tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        }else {//本地配置，默认不展示答案
            myholder.iv_1.setBackgroundResource(R.mipmap.icon_check_selected_green);
            myholder.tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        }

        //点击选项
        bindListenerByRelativeLayout(myholder.rl_1, "event-showanswer", "", 0);
        bindListenerByRelativeLayout(myholder.rl_2, "event-showanswer", "yes", 0);

        // Taps on the option layouts go to their own listeners; taps elsewhere on the row reach
        // rl_item and send "event-hide".
        bindListenerByRelativeLayout(myholder.rl_item, "event-hide", "", 0);

    }
    //标记统计
    private void bindMarkedStatisticViewHolder(MyViewHolder myholder){
        if(myholder==null){return;}
        if(myholder.rl_item==null){return;}
        if(myholder.iv_1==null || myholder.iv_2==null || myholder.iv_3==null || myholder.iv_4==null|| myholder.iv_5==null){return;}

        // The selection comes from the adapter field set by the caller, not from stored settings
        // as in the show-answer row.
        String default_type = SPStringUtil.checkNull(mark_tag_selected);

        // All five icons and labels are reset before one is highlighted, so a recycled holder
        // never shows two selections.
        myholder.iv_1.setBackgroundResource(R.mipmap.icon_check_normal_gray);
        myholder.iv_2.setBackgroundResource(R.mipmap.icon_check_normal_gray);
        myholder.iv_3.setBackgroundResource(R.mipmap.icon_check_normal_gray);
        myholder.iv_4.setBackgroundResource(R.mipmap.icon_check_normal_gray);
        myholder.iv_5.setBackgroundResource(R.mipmap.icon_check_normal_gray);

        myholder.tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        myholder.tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        myholder.tv_3.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        myholder.tv_4.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        myholder.tv_5.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));

        // Empty and "all" both highlight the first option, which matches option one sending an
        // empty parameter on click.
        if(SPStringUtil.isEmpty(default_type)){
            myholder.iv_1.setBackgroundResource(R.mipmap.icon_check_selected_green);
            myholder.tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));

        }else{
            if(default_type.equals("all")){
                myholder.iv_1.setBackgroundResource(R.mipmap.icon_check_selected_green);
                myholder.tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));

            }else if(default_type.equals("focus")){
                myholder.iv_2.setBackgroundResource(R.mipmap.icon_check_selected_green);
                myholder.tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));

            }else if(default_type.equals("part")){
                myholder.iv_3.setBackgroundResource(R.mipmap.icon_check_selected_green);
                myholder.tv_3.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));

            }else if(default_type.equals("known")){
                myholder.iv_4.setBackgroundResource(R.mipmap.icon_check_selected_green);
                myholder.tv_4.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));

            }else if(default_type.equals("easy")){
                myholder.iv_5.setBackgroundResource(R.mipmap.icon_check_selected_green);
                myholder.tv_5.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));

            }
        }

        // Returning here, or at the statistic checks below, also skips attaching the five click
        // listeners at the end of this method.
        if(myholder.tv_desc1==null){return;}
        if(myholder.tv_desc2==null){return;}
        if(myholder.tv_desc3==null){return;}
        if(myholder.tv_desc4==null){return;}
        if(myholder.tv_desc5==null){return;}

        int count_all = 0;
        int count_focus = 0;
        int count_part = 0;
        int count_known = 0;
        int count_fifth = 0;

        // The counts are preset to zero so that the rows read "0个" when statistic_outline is
        // missing or too short.
        myholder.tv_desc1.setText("0个");
        myholder.tv_desc2.setText("0个");
        myholder.tv_desc3.setText("0个");
        myholder.tv_desc4.setText("0个");
        myholder.tv_desc5.setText("0个");

        if(statistic_outline==null){return;}
        List<String> statistic_ones = SPStringUtil.stringToList(statistic_outline.getText());
        if(statistic_ones==null){return;}

        // Each count is taken only when the parsed list is long enough. Example: if the text
        // parses to ["12","3","4","2","1","2"], the counts are all 12, focus 4, part 2, known 1
        // and fifth 2, and the entry at index 1 (3) is not shown in this row.
        if(statistic_ones.size()>0){count_all = SPStringUtil.toInteger(SPStringUtil.checkNull(statistic_ones.get(0)));}
        // 第二项（未标记数）此处不显示
        if(statistic_ones.size()>1){SPStringUtil.toInteger(SPStringUtil.checkNull(statistic_ones.get(1)));}
        if(statistic_ones.size()>2){count_focus = SPStringUtil.toInteger(SPStringUtil.checkNull(statistic_ones.get(2)));}
        if(statistic_ones.size()>3){count_part = SPStringUtil.toInteger(SPStringUtil.checkNull(statistic_ones.get(3)));}
        if(statistic_ones.size()>4){count_known = SPStringUtil.toInteger(SPStringUtil.checkNull(statistic_ones.get(4)));}
        if(statistic_ones.size()>5){count_fifth = SPStringUtil.toInteger(SPStringUtil.checkNull(statistic_ones.get(5)));}

        // Negative values are clamped so that a row never reads below "0个".
        if(count_all<0){count_all=0;}
        if(count_focus<0){count_focus=0;}
        if(count_part<0){count_part=0;}
        if(count_known<0){count_known=0;}
        if(count_fifth<0){count_fifth=0;}

        myholder.tv_desc1.setText(count_all + "个");
        myholder.tv_desc2.setText(count_focus + "个");
        myholder.tv_desc3.setText(count_part + "个");
        myholder.tv_desc4.setText(count_known + "个");
        myholder.tv_desc5.setText(count_fifth + "个");

        // Option one sends an empty parameter rather than "all"; in each call the final argument
        // is the row's count, which becomes the integer the listener receives.
        bindListenerByRelativeLayoutByStatistic(myholder.rl_1, "event-mark-priority", "",0, count_all);
        bindListenerByRelativeLayoutByStatistic(myholder.rl_2, "event-mark-priority", "focus", 0, count_focus);
        bindListenerByRelativeLayoutByStatistic(myholder.rl_3, "event-mark-priority", "part",0, count_part);
        bindListenerByRelativeLayoutByStatistic(myholder.rl_4, "event-mark-priority", "known",0, count_known);
        bindListenerByRelativeLayoutByStatistic(myholder.rl_5, "event-mark-priority", "easy", 0, count_fifth);
    }
    /**
     * Same shape as bindListenerByRelativeLayout, except that the integer forwarded to onClickItem
     * is seq_count, the option's displayed count. An empty event attaches nothing.
     */
    private void bindListenerByRelativeLayoutByStatistic(RelativeLayout rl, final String event, final String eventparam, final int seq, final int seq_count){
        if (rl == null){return;}
        if (SPStringUtil.isEmpty(event)) {return;}

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{

                    if(viewListener!=null){
                        viewListener.onClickItem(event, eventparam, seq_count );}

                }catch(Exception e){
                    LogUtil.printError(e.toString());}
            }
        });
    }
    //等级
    public void bindVideoLevelViewHolder(MyViewHolder myholder, int position){
        if(myholder == null){return;}
        if(myholder.rl_item==null){return;}
        if(myholder.tv_caption==null){return;}

        if(!MyUtil.isValidListAndSeqByOutline(list, position)){
            myholder.tv_caption.setText("");
            myholder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            return;}

        OutlineBean outlineBean = list.get(position);
        if(outlineBean==null){
            myholder.tv_caption.setText("");
            myholder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            return;}

        String objectid = SPStringUtil.checkNull(outlineBean.getObjectid());
        String caption = SPStringUtil.checkNull(outlineBean.getCaption());

        //不为空，并且相同，表示被选择
        if(objectid.equals(video_level_selected) && !SPStringUtil.isEmpty(video_level_selected)){
            myholder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorRedDark));
            myholder.iv_icon.setBackgroundResource(R.mipmap.service_details);

            String unknown_text = anaylzeUnknownText();

            if(!SPStringUtil.isEmpty(unknown_text)){
                caption = caption + unknown_text;
            }
            myholder.tv_caption.setText(caption);
        }else{
            myholder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            myholder.iv_icon.setBackgroundResource(R.mipmap.white_bk);

            // Unselected captions go through ParagraphViewHolder.setSpanByColor with the literal
            // word 视频 and colorWhiteBBB, so the span styling applies only to these rows.
            SpannableStringBuilder builder = new SpannableStringBuilder(caption);

            ParagraphViewHolder.setSpanByColor(builder, caption, "视频", R.color.colorWhiteBBB);

            if(builder==null){
                myholder.tv_caption.setText(caption);
            }else{
                myholder.tv_caption.setText(builder);
            }
            // A null movement method stops the caption TextView from handling touch itself, so
            // taps reach rl_caption.
            myholder.tv_caption.setMovementMethod(null);
        }

        // The position is sent as the integer so the listener can tell which list entry was
        // chosen.
        bindListenerByRelativeLayout(myholder.rl_caption, "event-level", "", position);
        bindListenerByRelativeLayout(myholder.rl_item, "event-hide", "", 0);
    }

    /**
     * Returns "" when there are no statistics, when fewer than two entries parse, or when the
     * second entry is zero or negative. Otherwise it returns a suffix that starts with a
     * full-width comma, ready to append to a caption.
     */
    private String anaylzeUnknownText(){
        if(statistic_outline==null){return "";}
        List<String> statistic_ones = SPStringUtil.stringToList(statistic_outline.getText());
        if(statistic_ones==null){return "";}

        int count_known = 0;
        if(statistic_ones.size()>1){count_known = SPStringUtil.toInteger(SPStringUtil.checkNull(statistic_ones.get(1)));}
        if(count_known<0){count_known=0;}

        if(count_known>0){
            String ret_text = "，" + count_known + "个未标记";
            return ret_text;
        }

        return "";
    }

    //提示
    private void bindTextViewHolder(MyViewHolder myholder){
        // Clears tv_text on every bind, so a recycled holder does not keep old text.
        if(myholder==null){return;}
        if(myholder.rl_item==null){return;}
        if(myholder.tv_text==null){return;}
        myholder.tv_text.setText("");

        bindListenerByRelativeLayout(myholder.rl_item, "event-hide", "", 0);
    }

    /**
     * The gap and void layouts may lack rl_item, in which case the null guard in
     * bindListenerByRelativeLayout leaves the row without a listener.
     */
    private void bindGapViewHolder(MyViewHolder myholder){
        bindListenerByRelativeLayout(myholder.rl_item, "event-hide", "", 0);
    }

    private void bindVoidViewHolder(MyViewHolder myholder){
        bindListenerByRelativeLayout(myholder.rl_item, "event-hide", "",0);
    }

    /**
     * The listener field is read at click time rather than bind time, so a listener set after
     * binding still receives clicks. A null layout or an empty event leaves any listener from an
     * earlier binding on a recycled view.
     */
    private void bindListenerByRelativeLayout(RelativeLayout rl, final String event, final String eventparam, final int seq){
        if (rl == null){return;}
        if (SPStringUtil.isEmpty(event)) {return;}

        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{

                    if(viewListener!=null){
                        viewListener.onClickItem(event, eventparam, seq );}

                }catch(Exception e){
                    LogUtil.printError(e.toString());}
            }
        });
    }


    /**
     * Holds one field for every id used across all row layouts; each layout fills only its own
     * ids, and the rest stay null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        RelativeLayout rl_void;

        RelativeLayout rl_icon;
        ImageView iv_icon;

        private RelativeLayout rl_caption;
        private TextView tv_caption;
        private TextView tv_text;

        private RelativeLayout rl_1;
        private ImageView iv_1;
        private TextView tv_1;

        private RelativeLayout rl_2;
        private ImageView iv_2;
        private TextView tv_2;

        private RelativeLayout rl_3;
        private ImageView iv_3;
        private TextView tv_3;

        private RelativeLayout rl_4;
        private ImageView iv_4;
        private TextView tv_4;

        private RelativeLayout rl_5;
        private ImageView iv_5;
        private TextView tv_5;

        private TextView tv_desc1;
        private TextView tv_desc2;
        private TextView tv_desc3;
        private TextView tv_desc4;
        private TextView tv_desc5;


        public MyViewHolder(View view) {
            super(view);

            rl_item = (RelativeLayout)view.findViewById(R.id.rl_item);
            rl_void = (RelativeLayout)view.findViewById(R.id.rl_void);

            rl_icon = (RelativeLayout)view.findViewById(R.id.rl_icon);

            iv_icon = (ImageView)view.findViewById(R.id.iv_icon);

            rl_caption = (RelativeLayout) view.findViewById(R.id.rl_caption);
            tv_caption = (TextView) view.findViewById(R.id.tv_caption);
            tv_text = (TextView) view.findViewById(R.id.tv_text);

            rl_1 = (RelativeLayout) view.findViewById(R.id.rl_1);
            iv_1 = (ImageView)view.findViewById(R.id.iv_1);
            tv_1 = (TextView) view.findViewById(R.id.tv_1);

            rl_2 = (RelativeLayout) view.findViewById(R.id.rl_2);
            iv_2 = (ImageView)view.findViewById(R.id.iv_2);
            tv_2 = (TextView) view.findViewById(R.id.tv_2);

            rl_3 = (RelativeLayout) view.findViewById(R.id.rl_3);
            iv_3 = (ImageView)view.findViewById(R.id.iv_3);
            tv_3 = (TextView) view.findViewById(R.id.tv_3);

            rl_4 = (RelativeLayout) view.findViewById(R.id.rl_4);
            iv_4 = (ImageView)view.findViewById(R.id.iv_4);
            tv_4 = (TextView) view.findViewById(R.id.tv_4);

            rl_5 = (RelativeLayout) view.findViewById(R.id.rl_5);
            iv_5 = (ImageView)view.findViewById(R.id.iv_5);
            tv_5 = (TextView) view.findViewById(R.id.tv_5);

            tv_desc1 = (TextView) view.findViewById(R.id.tv_desc1);
            tv_desc2 = (TextView) view.findViewById(R.id.tv_desc2);
            tv_desc3 = (TextView) view.findViewById(R.id.tv_desc3);
            tv_desc4 = (TextView) view.findViewById(R.id.tv_desc4);
            tv_desc5 = (TextView) view.findViewById(R.id.tv_desc5);



        }


    }

    /**
     * Keeps one listener and replaces any earlier one; passing null makes every click handler
     * above do nothing, since each checks for null.
     */
    public void setOnMyViewListener(SPListenerHolder.onViewListener listener){
        this.viewListener = listener;
    }


}
