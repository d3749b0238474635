/*
 * A header view with two display states: in edit mode the editable field, confirm button and clear
 * button are shown and the soft keyboard is requested, while otherwise a read-only label shows
 * input_text. Tapping the label or the confirm button calls switchEditWithNoVoiceRecognize, which
 * flips is_edit_mode, reports the new mode through onSwitchEditMode and, when leaving edit mode,
 * passes changed non-empty text to onClickEditOK before redrawing. updateUI inflates the layout on
 * its first call, and initUI puts the view into display mode. The clear button empties the field,
 * and setHintText fills a separate hint label.
 */
package com.zalrezo.langpool.ui.language.search;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

public class VoiceSearchTopPartViewBK1 extends RelativeLayout implements View.OnClickListener {
    CardView card_view;
    ImageView iv_image;
    EditText et_text;
    RelativeLayout rl_image;
    TextView tv_text;
    TextView tv_text_bk;
    RelativeLayout rl_text;
    RelativeLayout rl_delete;
    RelativeLayout rl_top_part;
    RelativeLayout rl_edit_button;
    TextView tv_edit;
    TextView tv_hint;
    public Activity parent_activity;
    public String input_text = "";
    /**
     * Starts true, but initUI sets it false, so the first updateTopPartArea shows the read-only
     * label.
     */
    private boolean is_edit_mode = true;
    /**
     * Toggled only by switchEdit; the drawing code does not read it.
     */
    private boolean is_voice_mode = true;
    private onMyListener listener;

    public VoiceSearchTopPartViewBK1(Context context) {
        super(context);
    }

    public VoiceSearchTopPartViewBK1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceSearchTopPartViewBK1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Exceptions are logged instead of propagated. This must run before setHintText or any click,
     * since those use views found in initUI.
     */
    public void updateUI() {
        try {
            if (rl_top_part == null) {
                initUI();
            }
            updateData();
            updateTopPartArea();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void initUI() {
        if (rl_top_part != null) {
            return;
        }

        LayoutInflater mLayoutInflater = LayoutInflater.from(MyApplication.getContext());
        mLayoutInflater.inflate(R.layout.voice_search_head_item_bk1, this);

        rl_top_part = (RelativeLayout) findViewById(R.id.rl_top_part);

        card_view = (CardView) findViewById(R.id.card_view);
        rl_image = (RelativeLayout) findViewById(R.id.rl_image);
        iv_image = (ImageView) findViewById(R.id.iv_image);

        et_text = (EditText) findViewById(R.id.et_text);
        // The field starts with a fixed string that stays hidden in display mode and is replaced
        // by input_text the first time edit mode is drawn.
        et_text.setText("心情");
        rl_text = (RelativeLayout) findViewById(R.id.rl_text);
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_text_bk = (TextView) findViewById(R.id.tv_text_bk);
        rl_edit_button = (RelativeLayout) findViewById(R.id.rl_edit_button);
        tv_edit = (TextView) findViewById(R.id.tv_edit);

        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        rl_delete.setClickable(true);
        rl_delete.setOnClickListener(this);

        tv_hint = (TextView) findViewById(R.id.tv_hint);

        is_edit_mode = false;
    }

    /**
     * Both branches write input_text into whichever view is shown, so text typed before leaving
     * edit mode is replaced the next time edit mode is drawn.
     */
    private void updateTopPartArea() {
        String text = SPStringUtil.checkNull(input_text);

        if (is_edit_mode) {
            rl_edit_button.setVisibility(VISIBLE);
            tv_edit.setText("确定");
            et_text.setVisibility(VISIBLE);
            // The field is made visible first so that the keyboard request and focus can reach it.
            showSoftInputFromWindow(et_text);
            et_text.bringToFront();
            et_text.requestFocus();
            et_text.setText(text);
            rl_delete.setVisibility(VISIBLE);
            tv_text.setVisibility(INVISIBLE);
        } else {
            // INVISIBLE keeps the button and field holding their layout space, while the clear
            // button is removed from layout with GONE.
            rl_edit_button.setVisibility(INVISIBLE);
            et_text.setVisibility(INVISIBLE);

            rl_delete.setVisibility(GONE);
            tv_text.setVisibility(VISIBLE);
            tv_text.bringToFront();
            tv_text.setText(text);
        }

        {
            // Both listeners are set again on every redraw, replacing the earlier ones, and each
            // runs the same toggle whatever the current mode.
            tv_text.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    switchEditWithNoVoiceRecognize();
                                                } catch (Exception e) {
                                                    LogUtil.printError(e.toString());
                                                }
                                            }
                                        });


            rl_edit_button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        switchEditWithNoVoiceRecognize();
                    } catch (Exception e) {
                        LogUtil.printError(e.toString());
                    }
                }
            });
        }
    }

    /**
     * The flag flips before the listener is told, so onSwitchEditMode receives the new mode.
     * Example: in edit mode with input_text "a" and the field " b ", the listener gets
     * onSwitchEditMode(false), then onClickEditOK("b"); with the field "a" or blank, only the mode
     * change is reported. input_text is not updated here, so the label keeps the old value unless
     * the listener changes it before the redraw that follows.
     */
    private void switchEditWithNoVoiceRecognize() {
        if (is_edit_mode) {
            is_edit_mode = false;
            if (listener != null) {
                listener.onSwitchEditMode(is_edit_mode);
            }

            String s = getEditText();

            input_text = SPStringUtil.checkNull(input_text);
            if (!SPStringUtil.isEmpty(s) && !input_text.equals(s)) {
                if (listener != null) {
                    listener.onClickEditOK(s);
                }
            }
        } else {
            is_edit_mode = true;
            if (listener != null) {
                listener.onSwitchEditMode(is_edit_mode);
            }
        }

        updateTopPartArea();
    }

    public String getEditText() {
        String s = SPStringUtil.checkNull(et_text.getText().toString()).trim();
        return s;
    }

    /**
     * Toggles is_voice_mode instead of is_edit_mode: leaving voice mode only shows the keyboard,
     * while returning to it applies the same changed-text check as switchEditWithNoVoiceRecognize,
     * then redraws.
     */
    private void switchEdit() {
        if (is_voice_mode) {
            is_voice_mode = false;

            showSoftInputFromWindow(et_text);
        } else {
            is_voice_mode = true;

            String s = getEditText();

            input_text = SPStringUtil.checkNull(input_text);
            if (!SPStringUtil.isEmpty(s) && !input_text.equals(s)) {
                if (listener != null) {
                    listener.onClickEditOK(s);
                }
            }
        }

        updateTopPartArea();
    }

    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        InputMethodManager inputManager =
                (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }


    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Needs initUI to have run first, because tv_hint is null until then.
     */
    public void setHintText(String s) {
        tv_hint.setText(SPStringUtil.checkNull(s));
    }

    /**
     * Only rl_delete is routed here; clearing leaves the mode, input_text and listener untouched.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_delete:
                et_text.setText("");
                break;

        }
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    /**
     * onSwitchEditMode is fired on every mode flip, and onClickEditOK only when edited text
     * differs from input_text.
     */
    public interface onMyListener {
        void onSwitchEditMode(boolean e);

        void onClickEditOK(String s);
    }

    public void updateData() {

    }
}
