/*
 * Shows one paragraph-attribute row. Keywords found in format choose the text size, the text
 * colour and whether the tag icon is shown, and a tap on the text area is passed to onMyListener.
 * updateUI inflates the layout once and then applies the tag and the text. text and format must be
 * set before updateUI, because format is read without a null check.
 */
package com.zalrezo.langpool.ui.common.paragraph;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

public class ParagraphAttrItemView extends RelativeLayout implements View.OnClickListener {
    public onMyListener listener;
    public String text;
    public String format;  //Attr段落属性
    public Activity parent_activity;

    //==== UI ====
    private RelativeLayout rl_tag_body;
    private RelativeLayout rl_text;
    private TextView tv_text;

    public ParagraphAttrItemView(Context context) {
        super(context);
    }

    public ParagraphAttrItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParagraphAttrItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateUI() {
        if (rl_text == null) {
            initUI();
        }
        updateTag();
        updateText();
    }

    public void initUI() {
        // rl_text doubles as the inflated flag, so repeated calls do not add the layout twice.
        if (rl_text != null) {
            return;
        }
        //1.加载布局文件
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.paragraph_attr_item, this);
        //2 得到每个条目的控件
        rl_tag_body = (RelativeLayout) findViewById(R.id.rl_tag_body);

        rl_text = (RelativeLayout) findViewById(R.id.rl_text);
        // The click is wired here only if a listener already exists; setOnMyListener handles the
        // case where the listener is set after inflation.
        if (listener != null) rl_text.setOnClickListener(this);
        tv_text = (TextView) findViewById(R.id.tv_text);
    }

    public void updateText() {
        if (tv_text == null) {
            return;
        }
        tv_text.setText(text);

        // These are substring checks. A format of "bigfont,gray" gives 18sp gray text; a format
        // with neither keyword gives 15sp black text.
        if (format.contains("bigfont")) {
            tv_text.setTextSize(18);
        } else {
            tv_text.setTextSize(15);
        }

        if (format.contains("gray")) {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorGray));
        } else {
            tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        }


    }

    public void updateTag() {
        if (rl_tag_body == null) {
            return;
        }
        //设置是否显示tag
        if (format.contains("hideicon")) {
            // With hideicon the tag is set to GONE, so it also gives up its space in the layout.
            rl_tag_body.setVisibility(View.GONE);
        } else {
            rl_tag_body.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.rl_text:
                    if (listener != null) {
                        listener.onClickItem();
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
        // The views may already exist, so the click is attached here as well; attaching again just
        // sets the same listener.
        if (rl_text != null) rl_text.setOnClickListener(this);
    }

    public interface onMyListener {
        void onClickItem();

        boolean onIsSelected();
    }
}
