/*
 * Feeds a RecyclerView whose position 0 is a header holding the recognized or typed query, while
 * each later position shows one entry from search_key_list. getItemCount is the list size plus
 * one, or 1 for a null or empty list, and getItemViewType returns the head type only for position
 * 0. Through is_voice_mode, the header toggles between a read-only TextView and an EditText.
 * Confirmed edits and keyword taps are reported to onAdapterListener, and each toggle rebinds all
 * rows through notifyDataSetChanged. paramInit must run before binding, because bindKeyViewHolder
 * reads search_key_list and clickGuide uses activity.
 */
package com.zalrezo.langpool.ui.language.search;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class VoiceSearchAdapter extends RecyclerView.Adapter {

    private Activity activity;

    /**
     * getItemViewType returns only ViewType_Head and ViewType_SearchKey. Any other type falls
     * through to the key layout in onCreateViewHolder.
     */
    private static int ViewType_Head = 1;
    private static int ViewType_Example = 10;
    private static int ViewType_SearchKey = 20;
    private static int ViewType_Text = 30;
    private static int ViewType_Void = 90;


    /**
     * Text shown in the header, set by the owner. switchEdit calls equals on it when an edit is
     * confirmed, so it must be non-null by then.
     */
    public String input_text;

    /**
     * true shows tv_text read-only, and false shows et_text for typing. switchEdit flips it, and
     * it persists across rebinds.
     */
    private boolean is_voice_mode = true;
    /**
     * When false, the header's rl_top_part is hidden and no click handlers are attached to it.
     */
    public boolean is_need_voice_part = false;

    private List<String> search_key_list;

    /**
     * Index into search_key_list of the highlighted keyword, or -1 for none. paramInit resets it.
     */
    private int seq_selected = -1;


    public void paramInit(Activity activity, List<String> search_key_list) {
        this.activity = activity;

        this.search_key_list = search_key_list;

        seq_selected = -1;
    }

    @Override
    public int getItemCount() {
        // Example: 3 keys give 4 rows, the header plus rows 1 to 3.
        return (search_key_list == null || search_key_list.size() == 0) ? 1 : search_key_list.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ViewType_Head;
        } else {
            return ViewType_SearchKey;
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == ViewType_Head) {
            // Inflated with a null parent, so layout params declared on the XML root are not
            // applied to the row.
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.voice_search_head_item, null));
        } else {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_text_with_brown_bk, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        try {
            // Exceptions from binding are printed and swallowed, so one failing row does not stop
            // the list from drawing.
            if(getItemViewType(position) == ViewType_Head) {
                bindHeadViewHolder((MyViewHolder) viewHolder);
            } else {
                bindKeyViewHolder((MyViewHolder) viewHolder, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindHeadViewHolder(MyViewHolder vh) {
        if(!is_need_voice_part) {
            vh.rl_top_part.setVisibility(View.GONE);
            return;
        }

        vh.rl_top_part.setVisibility(View.VISIBLE);
        String show_text = SPStringUtil.checkNull(input_text);
        if(is_voice_mode) {
            // The edit button label follows the mode. The hidden one of tv_text and et_text is
            // made INVISIBLE rather than GONE, so it keeps its space, and bringToFront lifts the
            // visible one above its sibling.
            vh.tv_edit.setText("编辑");
            vh.et_text.setVisibility(View.INVISIBLE);
            vh.tv_text.setVisibility(View.VISIBLE);
            vh.tv_text.bringToFront();
            vh.tv_text.setText(show_text);
        } else {
            vh.tv_edit.setText("确定");
            vh.et_text.setVisibility(View.VISIBLE);
            vh.et_text.bringToFront();
            vh.tv_text.setVisibility(View.INVISIBLE);

            // In edit mode every rebind resets et_text to input_text, so unconfirmed typing is
            // replaced whenever notifyDataSetChanged runs.
            vh.et_text.requestFocus();
            vh.et_text.setText(show_text);
        }
        // Tapping either the text or the edit button toggles the mode through switchEdit. These
        // listeners are reattached on every bind, replacing the previous ones.
        vh.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    switchEdit(vh);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
        vh.rl_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    switchEdit(vh);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * Entering edit mode only shows the keyboard. Leaving it trims the typed text and calls
     * onClickEditOK only when the text is non-empty and differs from input_text; for example,
     * input_text "mood" and typed " mood " produce no callback. input_text itself is not changed
     * here.
     */
    private void switchEdit(MyViewHolder vh) {
        if(is_voice_mode) {
            is_voice_mode = false;
            vh.et_text.setVisibility(View.VISIBLE);
            showSoftInputFromWindow(vh.et_text);
        } else {
            is_voice_mode = true;

            String new_text = SPStringUtil.checkNull(vh.et_text.getText().toString()).trim();
            if(!SPStringUtil.isEmpty(new_text)  && !input_text.equals(new_text)) {
                if(listener != null) {
                    listener.onClickEditOK(new_text);
                }
            }

        }
        // Rebinds the header so that bindHeadViewHolder swaps the visible view and the button
        // label for the new mode.
        notifyDataSetChanged();
    }

    public void showSoftInputFromWindow(EditText editText)
    {
        // Focus is enabled and requested before showSoftInput, because the input method shows the
        // keyboard only for the view that has focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText,0);
    }

    private void bindTextViewHolder(MyViewHolder viewHolder, int position) {
        if(search_key_list == null) {
            String text = search_key_list.get(position);
        } else {
            viewHolder.tv_text.setText("");
        }
    }

    private void bindKeyViewHolder(MyViewHolder vh, int position){
        // Rows are offset by one for the header, so position 1 maps to search_key_list index 0.
        final int seq = position - 1;
        final String caption = search_key_list.get(seq);
        vh.tv_text.setText(caption);

        // A row takes one of three looks. An empty caption gets no background and white text, the
        // selected index gets a brown background at 0.8 alpha, and every other row gets a white
        // background with gray text.
        if(SPStringUtil.isEmpty(caption)) {
            vh.tv_text_bk.setBackgroundResource(0);
            vh.tv_text_bk.setAlpha(1.0f);
            vh.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteSlim));
        } else if(seq == seq_selected) {
            vh.tv_text_bk.setBackgroundResource(R.drawable.common_brown_rect_with_brown_large_corner);
            vh.tv_text_bk.setAlpha(0.8f);
            vh.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteSlim));
        } else {
            vh.tv_text_bk.setBackgroundResource(R.drawable.common_white_rect_with_brown_large_corner);
            vh.tv_text_bk.setAlpha(1.0f);
            vh.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
        }


        // Taps on empty captions are ignored. seq_selected changes only when a listener is set,
        // and no notify call follows here, so the new highlight appears only after the row is
        // rebound.
        vh.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(SPStringUtil.isEmpty(caption)) {
                        return;
                    }

                    if(listener != null) {
                        listener.onClickKeyItem(seq);

                        seq_selected = seq;
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error VoiceSearchAdapter bindKeyViewHolder vh.tv_text.setOnClickListener: " + e);
                }
            }
        });
    }


    /**
     * Opens the voice recognition guide page in the in-app web activity, using the activity stored
     * by paramInit.
     */
    public void clickGuide() {
        SPViewUtil.openWebOneActivity(activity, "http://www.langapp.example/voice_recognize_guide.html", "");
    }


    /**
     * A single holder serves both row layouts. findViewById leaves null any field whose id is
     * absent from the inflated layout.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_top_part;
        CardView card_view;
        RelativeLayout rl_image;
        ImageView iv_image;
        EditText et_text;
        RelativeLayout rl_text;
        TextView tv_text;
        TextView tv_text_bk;
        RelativeLayout rl_edit;
        TextView tv_edit;
        TextView tv_hint_more;
        RelativeLayout rl_hint_more;
        private RelativeLayout rl_guide;
        private ImageView iv_guide;


        public MyViewHolder(View itemView) {
            super(itemView);

            rl_top_part = itemView.findViewById(R.id.rl_top_part);

            card_view = itemView.findViewById(R.id.card_view);
            rl_image = itemView.findViewById(R.id.rl_image);
            iv_image = itemView.findViewById(R.id.iv_image);
            et_text = itemView.findViewById(R.id.et_text);
            rl_text = itemView.findViewById(R.id.rl_text);
            tv_text = itemView.findViewById(R.id.tv_text);
            tv_text_bk = itemView.findViewById(R.id.tv_text_bk);
            rl_edit = itemView.findViewById(R.id.rl_edit_button);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            tv_hint_more = itemView.findViewById(R.id.tv_hint_more);
            rl_hint_more = itemView.findViewById(R.id.rl_hint_more);
            rl_guide = itemView.findViewById(R.id.rl_guide);
            iv_guide = itemView.findViewById(R.id.iv_guide);
        }
    }

    /**
     * May remain null, and every call site in this adapter checks for null before using it.
     */
    private VoiceSearchAdapter.onAdapterListener listener;
    public void setOnAdapterListener(VoiceSearchAdapter.onAdapterListener listener) {
        this.listener = listener;
    }
    public interface onAdapterListener {
        void onClickKeyItem(int seq);
        void onClickEditOK(String text);
        void onClickVoiceText();
    }
}
