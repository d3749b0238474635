/*
 * Drives a RecyclerView list whose first row is a link-paste card and whose remaining rows use a
 * placeholder layout. A caller fills the public fields (clipboard text, link status, caption,
 * subject caption, edit flag), and each bind of the first row reads them to choose the hint, the
 * action label and which sections are visible. Taps on the text area, the action button and the
 * category label go to the listener set through setOnMyListener, as an action string, optional
 * content and the row position. Binding runs inside a try/catch, so a failing bind is logged
 * instead of thrown to RecyclerView.
 */
package com.zalrezo.langpool.ui.collect;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.myview.SPImageTableView;
import com.zalrezo.langpool.ui.common.myview.SPVideoTooBar;
import com.zalrezo.langpool.ui.common.tool.NavigationButtonAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.LogUtil;

public class CollectLinkAdapter extends RecyclerView.Adapter {
    public Activity activity;
    private static int ViewType_Gap = 99;
    private static int ViewType_Head = 0;
    /**
     * View type of position 0; onCreateViewHolder and myBindViewHolder both key on it to pair the
     * paste layout with ParagraphViewHolder.
     */
    public static final int ViewType_ReviewByGroup = 1;
    private static int ViewType_Void = 100;
    public static final int ReviewByGroup_Number = 0;
    /**
     * Number of rows after the first; getItemCount adds one, so the default of 2 gives 3 rows: the
     * paste card plus two placeholder rows.
     */
    public int total_item = 2;
    /**
     * The public state fields below are read when the first row is bound, so a change shows only
     * once that row is bound again.
     */
    public String clipboard_text;
    public String link_caption;
    public String link_stat;
    public String link_subjectcaption;
    public boolean is_edit;
    public String action_text;
    public void paramInit(Activity activity){
        this.activity = activity;
    }
    @Override
    public int getItemCount() {
        // The extra row is the paste card at position 0; total_item of 0 still leaves that single
        // card.
        return total_item + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the paste card; every other position, whatever total_item is, gets
        // the placeholder type.
        if(position == 0){
            return ViewType_ReviewByGroup;
        }

        return ViewType_Void;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type decides the holder class, and myBindViewHolder later casts on the same
        // type, so these two branches must stay in step.
        if(viewType == ViewType_ReviewByGroup){
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied to the row.
            View view1 = View.inflate(MyApplication.getContext(), (R.layout.item_url_paste), null);
            return new com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder(view1);
        }
        // Any type other than the paste card falls through to the placeholder layout and
        // MyViewHolder.
        View view8 = View.inflate(MyApplication.getContext(), (R.layout.item_void), null);
        return new MyViewHolder(view8);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Any exception from binding is caught and logged here, leaving the row with whatever it
        // showed before.
        try {
            myBindViewHolder(vh, position);
        }catch (Exception ex){
            LogUtil.printError(ex);
        }
    }
    public void myBindViewHolder(RecyclerView.ViewHolder vh, int position){
        // Placeholder rows get no binding at all; only the paste card is filled in.
        if(getItemViewType(position) == ViewType_ReviewByGroup){
            bindPasteURLViewHolder((ParagraphViewHolder) vh,position);
            return;
        }
    }
    /**
     * Rebuilds the whole paste card from the adapter fields on every bind, and replaces the click
     * listeners, so nothing from an earlier bind is kept.
     */
    private void bindPasteURLViewHolder(final ParagraphViewHolder myViewHolder, final int position) {
        // Leaves the card untouched when the holder or its text or action views were not found in
        // the layout.
        if((myViewHolder == null) || (myViewHolder.tv_text == null)||(myViewHolder.tv_action == null)){
            return;
        }

        // The normalised values are written back into the fields, so later reads in this method
        // and later binds use them.
        clipboard_text = SPStringUtil.checkNull(clipboard_text);
        link_stat = SPStringUtil.checkNull(link_stat);
        // The status string selects the hint line: five known values each have their own message,
        // and any other value, including an empty one, falls to the general prompt to copy a link
        // first.
        if(link_stat.equals("nodata")){
            myViewHolder.tv_desc.setText(SPStringUtil.checkNull("提示：未获取到数据，可先在其他地方，复制链接"));
        }
        else if(link_stat.equals("link-invalid")){
            myViewHolder.tv_desc.setText(SPStringUtil.checkNull("提示：疑似无效链接，有效链接通常包含 http 或 https 这一标识"));
        }
        else if(link_stat.equals("caption-analyze")){
            myViewHolder.tv_desc.setText(SPStringUtil.checkNull("提示：标题解析中 ..."));
        }
        else if(link_stat.equals("caption-failure")){
            myViewHolder.tv_desc.setText(SPStringUtil.checkNull("提示：标题解析失败"));
        }
        else if(link_stat.equals("caption-complete")){
            myViewHolder.tv_desc.setText(SPStringUtil.checkNull("提示：可点击下面的标题，进行修改"));
        }
        else{
            myViewHolder.tv_desc.setText(SPStringUtil.checkNull("提示：先在其他地方，复制链接"));
        }

        if(!clipboard_text.contains("http://")){
            clipboard_text.contains("https://");
        }
        // strip the internal marker before display
        String text_use = clipboard_text;
        if(clipboard_text.contains("#@webie")){
            text_use = text_use.replace("#@webie","");
            text_use = text_use.trim();
        }
        myViewHolder.tv_text.setText(SPStringUtil.checkNull(text_use));
        SPViewUtil.underlineTextView(myViewHolder.tv_text, true);

        link_caption = SPStringUtil.checkNull(link_caption);
        // With no caption the editable title section is hidden; otherwise the caption is put into
        // the edit field, where the user may change it before tapping the action.
        if(SPStringUtil.isEmpty(link_caption)){
            myViewHolder.rl_caption.setVisibility(View.GONE);
        }
        else{
            myViewHolder.rl_caption.setVisibility(View.VISIBLE);
            myViewHolder.et_text.setText(SPStringUtil.checkNull(link_caption));
        }

        // Edit mode wins over the caption check: it always shows the modify label and the category
        // row. Outside edit mode an empty caption gives the paste label and hides the category
        // row, and a present caption gives the collect label.
        if(is_edit){
            myViewHolder.tv_action.setText(SPStringUtil.checkNull("修改链接"));
            myViewHolder.rl_more.setVisibility(View.VISIBLE);
        }
        else if(SPStringUtil.isEmpty(link_caption)){
            myViewHolder.tv_action.setText(SPStringUtil.checkNull("粘贴链接"));
            myViewHolder.rl_more.setVisibility(View.GONE);
        }
        else{
            myViewHolder.tv_action.setText(SPStringUtil.checkNull("收藏链接"));
            myViewHolder.rl_more.setVisibility(View.VISIBLE);
        }

        // The category label shows the chosen subject caption, or a prompt to pick a category when
        // none is set.
        if(SPStringUtil.isEmpty(link_subjectcaption)){
            myViewHolder.tv_more.setText("选择行业分类");
        }
        else{
            myViewHolder.tv_more.setText(link_subjectcaption);
        }
        SPViewUtil.underlineTextView(myViewHolder.tv_more, true);

        // Each handler reads viewListener when tapped, so the listener can be set after binding;
        // with no listener the tap does nothing. The position passed on is the one captured at
        // bind time.
        myViewHolder.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String action_select = "event-text-singleclick";
                    if(viewListener != null){
                        viewListener.onClickItem(action_select, "", position);
                    }
                } catch (Exception ex) {
                    LogUtil.printError(ex);
                }
            }
        });
        myViewHolder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String action_select = "event-action-singleclick";
                    // The title is read from the edit field at tap time and trimmed, so edits made
                    // after binding are what the listener receives.
                    String curr_title = SPStringUtil.checkNull(myViewHolder.et_text.getText().toString()).trim();
                    if(viewListener != null){
                        viewListener.onClickItem(action_select, curr_title, position);
                    }
                } catch (Exception ex) {
                    LogUtil.printError(ex);
                }
            }
        });
        // Tapping the category label sends an action with empty content, the same shape as the
        // text-area tap.
        myViewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String action_select = "event-more";
                    if(viewListener != null){
                        viewListener.onClickItem(action_select, "", position);
                    }
                } catch (Exception ex) {
                    LogUtil.printError(ex);
                }
            }
        });
    }

    /**
     * Receives the three tap actions of the paste card; a null listener makes the taps do nothing.
     */
    public void setOnMyListener(SPListenerHolder.onViewListener listener){
        this.viewListener = listener;
    }
    private SPListenerHolder.onViewListener viewListener = null;

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Callback contract kept in the listener field below: a click with action, content and index,
     * and a head-image string supplied by the implementer.
     */
    public interface onAdapterListener {
        void onClickItem(String action, String content, int index);

        String onLoadHeadImage();
    }

    private onAdapterListener listener;
    /**
     * Holder for placeholder rows; it looks up a wide set of view ids from whatever layout it
     * wraps.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        RelativeLayout rl_card_view;
        CardView card_view;
        RelativeLayout rl_focus;
        TextView tv_focus;
        RelativeLayout rl_desc;
        RelativeLayout rl_action;
        RelativeLayout rl_more;
        RelativeLayout rl_caption;
        TextView tv_caption_bk;
        TextView tv_caption;
        TextView tv_text;
        TextView tv_desc;
        RelativeLayout rl_image;
        ImageView iv_image;
        ImageView iv_image_bk;
        RelativeLayout rl_sentencerule_area;
        TextView tv_seq;
        TextView tv_seqout;
        SPVideoTooBar video_tool_bar;
        RelativeLayout rl_entrance1;
        ImageView iv_entrance1;
        RelativeLayout rl_entrance2;
        ImageView iv_entrance2;
        RelativeLayout rl_entrance3;
        ImageView iv_entrance3;
        RelativeLayout rl_entrance4;
        ImageView iv_entrance4;
        RelativeLayout rl_switch_exam_subject;
        private TextView tv_switch_exam_subject;
        RelativeLayout rl_subject;
        TextView tv_subject;
        private RelativeLayout rl_voice_bar;
        private ImageView iv_voice;
        SPImageTableView image_table_view;
        RelativeLayout rl_comment;
        TextView tv_comment;
        RelativeLayout rl_head_caption;
        RelativeLayout rl_head_image;
        RelativeLayout rl_member_icon;
        RelativeLayout rl_media;
        RelativeLayout rl_web_mask;
        RelativeLayout rl_web;
        SPWebView my_web_view;
        RelativeLayout rl_1;
        RelativeLayout rl_2;
        RelativeLayout rl_3;
        RelativeLayout rl_4;
        ImageView iv_1;
        ImageView iv_2;
        ImageView iv_3;
        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
        TextView tv_desc_1;
        TextView tv_desc_2;
        TextView tv_desc_3;
        TextView tv_hint_1;
        TextView tv_hint_2;
        private RelativeLayout rl_gap;
        private RelativeLayout rl_gap_small;
        private RelativeLayout rl_gap_large;
        RelativeLayout rl_test;
        ImageView iv_test;
        RelativeLayout rl_index_action;
        TextView tv_index_action;
        TextView tv_more;
        LinearLayout ll_uimode;
        RelativeLayout rl_uimode;
        TextView tv_uimode;
        private NavigationButtonAreaView navigation_button_area;

        /**
         * findViewById returns null for any id that is not in the inflated layout, so each of
         * these fields may be null and must be checked before use.
         */
        public MyViewHolder(View view) {
            super(view);
            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            rl_card_view = (RelativeLayout) view.findViewById(R.id.rl_card_view);
            card_view = (CardView) view.findViewById(R.id.card_view);
            rl_focus = (RelativeLayout) view.findViewById(R.id.rl_focus);
            tv_focus = (TextView) view.findViewById(R.id.tv_focus);
            rl_desc = (RelativeLayout) view.findViewById(R.id.rl_desc);
            rl_action = (RelativeLayout) view.findViewById(R.id.rl_action);
            rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
            rl_caption = (RelativeLayout) view.findViewById(R.id.rl_caption);
            tv_caption_bk = (TextView) view.findViewById(R.id.tv_caption_bk);
            tv_caption = (TextView) view.findViewById(R.id.tv_caption);
            tv_text = (TextView) view.findViewById(R.id.tv_text);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            iv_image_bk = (ImageView) view.findViewById(R.id.iv_image_bk);
            rl_sentencerule_area = (RelativeLayout) view.findViewById(R.id.rl_sentencerule_area);
            tv_seq = (TextView) view.findViewById(R.id.tv_seq);
            tv_seqout = (TextView) view.findViewById(R.id.tv_seqout);
            video_tool_bar = (SPVideoTooBar) view.findViewById(R.id.video_tool_bar);
            rl_entrance1 = (RelativeLayout) view.findViewById(R.id.rl_entrance1);
            iv_entrance1 = (ImageView) view.findViewById(R.id.iv_entrance1);
            rl_entrance2 = (RelativeLayout) view.findViewById(R.id.rl_entrance2);
            iv_entrance2 = (ImageView) view.findViewById(R.id.iv_entrance2);
            rl_entrance3 = (RelativeLayout) view.findViewById(R.id.rl_entrance3);
            iv_entrance3 = (ImageView) view.findViewById(R.id.iv_entrance3);
            rl_entrance4 = (RelativeLayout) view.findViewById(R.id.rl_entrance4);
            iv_entrance4 = (ImageView) view.findViewById(R.id.iv_entrance4);
            rl_switch_exam_subject = (RelativeLayout) view.findViewById(R.id.rl_switch_exam_subject);
            tv_switch_exam_subject = (TextView) view.findViewById(R.id.tv_switch_exam_subject);
            rl_subject = (RelativeLayout) view.findViewById(R.id.rl_subject);
            tv_subject = (TextView) view.findViewById(R.id.tv_subject);
            rl_voice_bar = (RelativeLayout) view.findViewById(R.id.rl_voice_bar);
            iv_voice = (ImageView) view.findViewById(R.id.iv_voice);
            image_table_view = (SPImageTableView) view.findViewById(R.id.image_table_view);
            rl_comment = (RelativeLayout) view.findViewById(R.id.rl_comment);
            tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            rl_head_caption = (RelativeLayout) view.findViewById(R.id.rl_head_caption);
            rl_head_image = (RelativeLayout) view.findViewById(R.id.rl_head_image);
            rl_member_icon = (RelativeLayout) view.findViewById(R.id.rl_member_icon);
            rl_media = (RelativeLayout) view.findViewById(R.id.rl_media);
            rl_web_mask = (RelativeLayout) view.findViewById(R.id.rl_web_mask);
            rl_web = (RelativeLayout) view.findViewById(R.id.rl_web);
            my_web_view = (SPWebView) view.findViewById(R.id.my_web_view);
            rl_1 = (RelativeLayout) view.findViewById(R.id.rl_1);
            rl_2 = (RelativeLayout) view.findViewById(R.id.rl_2);
            rl_3 = (RelativeLayout) view.findViewById(R.id.rl_3);
            rl_4 = (RelativeLayout) view.findViewById(R.id.rl_4);
            iv_1 = (ImageView) view.findViewById(R.id.iv_1);
            iv_2 = (ImageView) view.findViewById(R.id.iv_2);
            iv_3 = (ImageView) view.findViewById(R.id.iv_3);
            tv_1 = (TextView) view.findViewById(R.id.tv_1);
            tv_2 = (TextView) view.findViewById(R.id.tv_2);
            tv_3 = (TextView) view.findViewById(R.id.tv_3);
            tv_desc_1 = (TextView) view.findViewById(R.id.tv_desc_1);
            tv_desc_2 = (TextView) view.findViewById(R.id.tv_desc_2);
            tv_desc_3 = (TextView) view.findViewById(R.id.tv_desc_3);
            tv_hint_1 = (TextView) view.findViewById(R.id.tv_hint_1);
            tv_hint_2 = (TextView) view.findViewById(R.id.tv_hint_2);
            rl_gap = (RelativeLayout) view.findViewById(R.id.rl_gap);
            rl_gap_small = (RelativeLayout) view.findViewById(R.id.rl_gap_small);
            rl_gap_large = (RelativeLayout) view.findViewById(R.id.rl_gap_large);
            rl_test = (RelativeLayout) view.findViewById(R.id.rl_test);
            iv_test = (ImageView) view.findViewById(R.id.iv_test);
            rl_index_action = (RelativeLayout) view.findViewById(R.id.rl_index_action);
            tv_index_action = (TextView) view.findViewById(R.id.tv_index_action);
            tv_more = (TextView) view.findViewById(R.id.tv_more);
            ll_uimode = (LinearLayout) view.findViewById(R.id.ll_uimode);
            rl_uimode = (RelativeLayout) view.findViewById(R.id.rl_uimode);
            tv_uimode = (TextView) view.findViewById(R.id.tv_uimode);
            navigation_button_area = (NavigationButtonAreaView) view.findViewById(R.id.navigation_area_view);
        }
    }
}
