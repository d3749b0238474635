/*
 * A search header view that inflates its layout into itself the first time updateUI runs, then
 * copies the public input_text into the edit field and shows the clear button only when that text
 * is non-empty. Pressing the search button runs clickSearch, which reads the trimmed field text
 * and passes it to the registered onMyListener through onClickEditOK only when it is non-empty and
 * differs from input_text. The clear button empties the field through this view's onClick handler.
 * Callers set input_text and the listener, then call updateUI; updateTopPartArea and clickSearch
 * depend on the views that initUI finds.
 */
package com.zalrezo.langpool.ui.language.search;

import android.app.Activity;
import android.content.Context;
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

public class VoiceSearchTopPartView extends RelativeLayout implements View.OnClickListener {
    EditText et_text;
    TextView tv_text;
    TextView tv_text_bk;
    RelativeLayout rl_text;
    RelativeLayout rl_delete;
    RelativeLayout rl_top_part;
    RelativeLayout rl_search_button;
    ImageView iv_search_button;
    public Activity parent_activity;
    public String input_text = "";
    private boolean is_edit_mode = true;
    private boolean is_voice_mode = true;
    /**
     * Stays null until setOnMyListener is called; clickSearch checks for null, so searches are
     * dropped silently until a listener is set.
     */
    private onMyListener listener;

    public VoiceSearchTopPartView(Context context) {
        super(context);
    }

    public VoiceSearchTopPartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceSearchTopPartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any exception from inflating or redrawing is logged instead of propagated to the caller.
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

    /**
     * The null check on rl_top_part makes later calls do nothing, so the layout is inflated into
     * this view only once; inflation uses the application context, not the view's own context.
     */
    public void initUI() {
        if (rl_top_part != null) {
            return;
        }

        LayoutInflater mLayoutInflater = LayoutInflater.from(MyApplication.getContext());
        mLayoutInflater.inflate(R.layout.voice_search_head_item, this);

        rl_top_part = (RelativeLayout) findViewById(R.id.rl_top_part);

        rl_text = (RelativeLayout) findViewById(R.id.rl_text);
        et_text = (EditText) findViewById(R.id.et_text);
        et_text.setText("");
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_text_bk = (TextView) findViewById(R.id.tv_text_bk);

        rl_search_button = (RelativeLayout) findViewById(R.id.rl_search_button);
        iv_search_button = (ImageView) findViewById(R.id.iv_search_button);

        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        rl_delete.setClickable(true);
        rl_delete.setOnClickListener(this);

        is_edit_mode = false;
    }

    /**
     * Rewrites the field from input_text on every call, so text the user typed but did not search
     * is replaced; the clear button's visibility follows input_text here, not the field.
     */
    private void updateTopPartArea() {
        String text = SPStringUtil.checkNull(input_text);

        {
            et_text.requestFocus();
            et_text.setText(text);
        }

        //hide the delete button
        if (SPStringUtil.isEmpty(input_text)) {
            rl_delete.setVisibility(GONE);
        } else {
            rl_delete.setVisibility(VISIBLE);
        }

        //set button listener
        {
            // A new listener is set on each redraw, replacing the previous one rather than adding
            // to it.
            rl_search_button.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    clickSearch();
                                                } catch (Exception e) {
                                                    LogUtil.printError(e.toString());
                                                }
                                            }
                                        });

        }
    }

    /**
     * Example: with input_text "cat", a field holding " cat " trims to "cat" and fires nothing,
     * while "dog" calls onClickEditOK("dog"); an empty or whitespace-only field also fires
     * nothing. input_text is not changed here, so the same text is sent again on the next press
     * unless the caller updates it.
     */
    public void clickSearch(){
        String s = getEditText();

        input_text = SPStringUtil.checkNull(input_text);
        if (SPStringUtil.isEmpty(s)) {
            rl_delete.setVisibility(GONE);
        } else {
            rl_delete.setVisibility(VISIBLE);
        }

        if (!SPStringUtil.isEmpty(s) && !input_text.equals(s)) {
            if (listener != null) {
                listener.onClickEditOK(s);
            }
        }
    }

    /**
     * Makes the field focusable, focuses it, and asks the input method service to show the soft
     * keyboard for it with no extra flags.
     */
    public void showSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        InputMethodManager inputManager =
                (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }


    /**
     * The trimmed value is what clickSearch compares against input_text, so surrounding spaces
     * never count as a change.
     */
    public String getEditText() {
        String s = SPStringUtil.checkNull(et_text.getText().toString()).trim();
        return s;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Only the clear button is registered with this handler; clearing the field neither hides the
     * clear button nor notifies the listener.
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
     * Only onClickEditOK is fired from this class, by clickSearch.
     */
    public interface onMyListener {
        void onSwitchEditMode(boolean e);

        void onClickEditOK(String s);
    }

    public void updateData() {

    }
}
