/*
 * Feeds a two-row list. Row 0 is the free-event header, with a stored description, a code entry
 * field and a submit button; row 1 is an empty placeholder. The header reads the event date and
 * text from SettingEntity under the "chinese-english" keys, which FreeEventView writes after a
 * successful submission. Pressing submit trims and length-checks the entered code, then hands it
 * to onAdapterListener for all further validation.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

public class FreeEventAdapter extends RecyclerView.Adapter{

    private Activity activity;
    private static int Screen_Width;
    /**
     * Serves both as the header's view type and as its position, so position 0 is the header and
     * every other position gets the placeholder type.
     */
    private static int ViewType_Version = 0;
    private static int ViewType_Void = 1; //'Void'
    /**
     * Static, so a value set through any instance is shared by all adapters.
     */
    public static boolean is_show_inner_record;     //是否显示内部词汇收藏


    public FreeEventAdapter(Activity a) {
        this.activity = a;
    }

    /**
     * Caches the screen width in the static Screen_Width. FreeEventView.updateAdapter calls it
     * before each notify.
     */
    public void paramInit() {
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    @Override
    public int getItemViewType(int position) {

        if (position == ViewType_Version) {
            return ViewType_Version;
        }
        return ViewType_Void;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType_Version) { //初始版
            // Both layouts are wrapped in MyViewHolder. Fields whose ids are absent from a layout
            // stay null, and only the position 0 holder has its fields used.
            View v = View.inflate(MyApplication.getContext(), R.layout.free_event_head_item, null);
            return new MyViewHolder(v);
        } else { //占位
            View v = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
            return new MyViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            final MyViewHolder vh = (MyViewHolder) holder;

            // Only the header is bound. Errors such as a failed cast are logged rather than
            // thrown.
            if (position == ViewType_Version) { //初始版
                bindHeadViewHolder(vh, position);
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    //根据数据绑定ViewHolder
    private void bindHeadViewHolder(final MyViewHolder vh, int position) {
        String event_date = "";
        String event_text = "";
        // checkNull turns an unset setting into an empty string, so the checks below see "" rather
        // than null.
        event_date = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfFreeEventDate("chinese-english")));
        event_text = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SettingEntity.settingKeyOfFreeEventText("chinese-english")));
        // Falls back to a built-in description when no event text has been saved.
        if (SPStringUtil.isEmpty(event_text)) { event_text = "免费学活动，可免费学习相关的所有文字和视频内容，单独收费的除外"; }

        String event_desc = "";
        // With a stored date D and text T, the description becomes T followed by D in the
        // parenthesized suffix. With no date, the description stays empty, but rl_desc is still
        // made visible. The entry field is prefilled with the date, or with "" when there is none.
        if (!SPStringUtil.isEmpty(event_date)) {
            event_desc = event_text+"（您的有效期至"+event_date+"）";
            vh.et_text.setText(event_date);
        } else {
            event_date = "";
            vh.et_text.setText(event_date);
        }
        vh.rl_desc.setVisibility(View.VISIBLE);
        vh.tv_desc.setText(event_desc);


        //参与活动
        vh.rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The input is trimmed before checking. An empty result, or one longer than
                    // 500 characters, shows a toast and returns without calling the listener, so
                    // exactly 500 characters is still accepted.
                    String text = vh.et_text.getText().toString();
                    text = SPStringUtil.checkNull(text).trim();
                    if (SPStringUtil.isEmpty(text)) {
                        ToastUtil.show("输入内容不能为空");
                        return;
                    } else if (text.length()>500) {
                        ToastUtil.show("输入内容过多");
                        return;
                    }

                    // With no listener set, a valid entry is silently dropped.
                    if (listener != null) {
                        listener.onClickSubmit(text);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Makes the field focusable in touch mode and focuses it before asking the input method
     * manager to show the keyboard for it.
     */
    public void showSoftInputFromWindow(EditText et_search) {
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();

        InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_search, 0);
    }




    @Override
    public int getItemCount() {
        // A fixed count of two: the header plus the placeholder, matching getItemViewType.
        return 2;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        CardView card_view;
        RelativeLayout rl_image;
        ImageView iv_image;
        EditText et_text;
        RelativeLayout rl_text;
        TextView tv_text;
        TextView tv_text_bk;
        RelativeLayout rl_submit;
        TextView tv_submit;
        TextView tv_title;
        RelativeLayout rl_desc;
        TextView tv_desc;

        public MyViewHolder(View v) {
            super(v);
            rl_item = (RelativeLayout)v.findViewById(R.id.rl_item);
            card_view = (CardView)v.findViewById(R.id.card_view);
            rl_image = (RelativeLayout)v.findViewById(R.id.rl_image);
            iv_image = (ImageView)v.findViewById(R.id.iv_image);
            et_text = (EditText)v.findViewById(R.id.et_text);
            rl_text = (RelativeLayout)v.findViewById(R.id.rl_text);
            tv_text = (TextView)v.findViewById(R.id.tv_text);
            tv_text_bk = (TextView)v.findViewById(R.id.tv_text_bk);
            rl_submit = (RelativeLayout)v.findViewById(R.id.rl_submit);
            tv_submit = (TextView)v.findViewById(R.id.tv_submit);
            tv_title = (TextView)v.findViewById(R.id.tv_title);
            rl_text = (RelativeLayout)v.findViewById(R.id.rl_text);
            tv_text = (TextView)v.findViewById(R.id.tv_text);
            rl_desc = (RelativeLayout)v.findViewById(R.id.rl_desc);
            tv_desc = (TextView)v.findViewById(R.id.tv_desc);
        }

    }


    /**
     * FreeEventView sets this right after creating the adapter. Each header bind reattaches the
     * submit click listener, which reads this field at click time.
     */
    private onAdapterListener listener;
    public void setOnAdapterListener(onAdapterListener l) {
        this.listener = l;
    }
    public interface onAdapterListener {
        void onClickSubmit(String text);
    }

}
