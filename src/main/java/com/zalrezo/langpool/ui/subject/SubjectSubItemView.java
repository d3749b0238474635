/*
 * Renders one paragraph entry of a subject as a row. The first updateUI call inflates the
 * subject_subitem layout into this view and caches its child views; every call then fills the
 * caption, the bracketed description, the expand arrow and the visible text and line pairs from
 * item_bean. Callers set item_bean and is_selected, then call updateUI, which keeps the
 * inflate-then-bind order that updateImageAndText depends on. Taps on the text area go to the
 * listener given to setOnMyListener.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.utils.LogUtil;

public class SubjectSubItemView
        extends RelativeLayout
        implements View.OnClickListener {

    public Activity parent_activity;
    /**
     * Supplies type, caption, form, desc and role for each bind; when null, updateImageAndText
     * blanks caption and description and stops, leaving the other views as they were.
     */
    public ParagraphBean item_bean;
    public String source_type;

    /**
     * Read only by updateUIWhenClicked to choose the caption color, so a change shows only after
     * that method or updateUI runs again.
     */
    public boolean is_selected;

    /**
     * Stays null until setOnMyListener is called; until then taps are dropped.
     */
    private SPListenerHolder.onViewListener listener;

    private RelativeLayout rl_item;
    private RelativeLayout rl_text;
    private RelativeLayout rl_icon_expand;
    private ImageView iv_icon_expand;
    private TextView tv_caption;
    private TextView tv_desc;

    private TextView tv_1A;
    private TextView tv_1B;
    private RelativeLayout rl_line1A;
    private RelativeLayout rl_line1B;
    private TextView tv_2A;
    private TextView tv_2B;
    private RelativeLayout rl_line2A;
    private RelativeLayout rl_line2B;
    private TextView tv_3A;
    private TextView tv_3B;
    private RelativeLayout rl_line3A;
    private RelativeLayout rl_line3B;
    private TextView tv_4A;
    private TextView tv_4B;
    private RelativeLayout rl_line4A;
    private RelativeLayout rl_line4B;
    private TextView tv_5A;
    private TextView tv_5B;
    private RelativeLayout rl_line5A;
    private RelativeLayout rl_line5B;
    private TextView tv_6A;
    private TextView tv_6B;
    private RelativeLayout rl_line6A;
    private RelativeLayout rl_line6B;

    private RelativeLayout rl_icon;
    private ImageView iv_icon;

    public SubjectSubItemView(Context context) {
        super(context);
    }

    public SubjectSubItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectSubItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Can be called repeatedly: inflation happens only while rl_item is null, so later calls just
     * rebind. Exceptions from binding are logged rather than thrown, which can leave a row partly
     * updated.
     */
    public void updateUI() {
        try {
            if (rl_item == null) {
                initUI();
            }

            updateImageAndText();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * The early return keeps the layout from being inflated twice even when called directly; the
     * lookups must follow the inflate because findViewById searches this view's children.
     */
    public void initUI() {
        if (rl_item != null) {
            return;
        }

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.subject_subitem, this);

        rl_item = (RelativeLayout) findViewById(R.id.rl_item);

        rl_text = (RelativeLayout) findViewById(R.id.rl_text);
        // Only the text area is a click target, and onClick filters on its id.
        rl_text.setClickable(true);
        rl_text.setOnClickListener(this);

        rl_icon_expand = (RelativeLayout) findViewById(R.id.rl_icon_expand);
        iv_icon_expand = (ImageView) findViewById(R.id.iv_icon_expand);

        tv_caption = (TextView) findViewById(R.id.tv_caption);
        tv_desc = (TextView) findViewById(R.id.tv_desc);

        tv_1A = (TextView) findViewById(R.id.tv_1A);
        tv_1B = (TextView) findViewById(R.id.tv_1B);

        rl_line1A = (RelativeLayout) findViewById(R.id.rl_line1A);
        rl_line1B = (RelativeLayout) findViewById(R.id.rl_line1B);

        tv_2A = (TextView) findViewById(R.id.tv_2A);
        tv_2B = (TextView) findViewById(R.id.tv_2B);

        rl_line2A = (RelativeLayout) findViewById(R.id.rl_line2A);
        rl_line2B = (RelativeLayout) findViewById(R.id.rl_line2B);
    }

    /**
     * Requires initUI to have run, since tv_caption and the other views are used without null
     * checks.
     */
    public void updateImageAndText() {
        if (item_bean == null) {
            tv_caption.setText("");
            tv_desc.setText("");
            return;
        }

        // set caption for Subject SubItem
        String type = SPStringUtil.checkNull(item_bean.getType());
        String caption = SPStringUtil.checkNull(item_bean.getCaption());
        // Cluster items show the expand arrow and do not write caption text; an empty form picks
        // the down arrow, any form text the up arrow.
        if (type.equals("subject-clusteritem")) {
            rl_icon_expand.setVisibility(View.VISIBLE);

            if (SPStringUtil.isEmpty(SPStringUtil.checkNull(item_bean.getForm()))) {
                iv_icon_expand.setBackgroundResource(R.mipmap.down_triangle_white);
            } else {
                iv_icon_expand.setBackgroundResource(R.mipmap.up_triangle_white);
            }
        } else {
            rl_icon_expand.setVisibility(View.GONE);

            // set caption text to tv
            tv_caption.setText(caption);
        }

        // set desc for Subject SubItem
        String desc = SPStringUtil.checkNull(item_bean.getDesc());
        // Only a non-empty description gets full-width parentheses, e.g. "noun" becomes "（noun）",
        // so an empty one shows no bare brackets.
        if (!SPStringUtil.isEmpty(desc)) {
            desc = "（" + desc + "）";
        }
        tv_desc.setText(desc);

        updateUIWhenClicked();

        // set role for Subject SubItem
        String role = SPStringUtil.checkNull(item_bean.getRole());
        // Roles are matched by substring: sub1 through sub6 show the first text pair, sub2 through
        // sub6 the second, so role "sub3" shows both and a role naming none hides both.
        if (role.contains("sub1")
                || role.contains("sub2")
                || role.contains("sub3")
                || role.contains("sub4")
                || role.contains("sub5")
                || role.contains("sub6")) {
            updateTextViewVisibility(tv_1A, tv_1B, true);
        } else {
            updateTextViewVisibility(tv_1A, tv_1B, false);
        }
        if (role.contains("sub2")
                || role.contains("sub3")
                || role.contains("sub4")
                || role.contains("sub5")
                || role.contains("sub6")) {
            updateTextViewVisibility(tv_2A, tv_2B, true);
        } else {
            updateTextViewVisibility(tv_2A, tv_2B, false);
        }
        // Auto add "line" by "sub" (role)
        if (role.contains("sub1")) {
            role = role + "、line1";
        }
        if (role.contains("sub2")) {
            role = role + "、line2";
        }

        // Set Visibility to "line" according to role
        if (role.contains("line1")) {
            updateLineVisibility(rl_line1A, rl_line1B, true);
        } else {
            updateLineVisibility(rl_line1A, rl_line1B, false);
        }
        if (role.contains("line2")) {
            updateLineVisibility(rl_line2A, rl_line2B, true);
        } else {
            updateLineVisibility(rl_line2A, rl_line2B, false);
        }
    }

    /**
     * Both views of a pair always change together, and GONE takes hidden pairs out of the layout
     * so the row shrinks; a null view makes the call do nothing.
     */
    private void updateTextViewVisibility(TextView tv_left, TextView tv_right, boolean enabled) {
        if (tv_left == null || tv_right == null) {
            return;
        }

        if (enabled) {
            tv_left.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.VISIBLE);
        } else {
            tv_left.setVisibility(View.GONE);
            tv_right.setVisibility(View.GONE);
        }
    }

    private void updateLineVisibility(RelativeLayout rl_line_left, RelativeLayout rl_line_right, boolean enabled) {
        if (rl_line_left == null || rl_line_right == null) {
            return;
        }

        if (enabled) {
            rl_line_left.setVisibility(View.VISIBLE);
            rl_line_right.setVisibility(View.VISIBLE);
        } else {
            rl_line_left.setVisibility(View.GONE);
            rl_line_right.setVisibility(View.GONE);
        }
    }

    /**
     * Needs tv_caption from initUI; being public lets a caller restyle the selection without a
     * full rebind.
     */
    public void updateUIWhenClicked() {
        if (is_selected) {
            tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        } else {
            tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Sends the fixed event with position 0 whatever the item is; exceptions from the
            // listener are logged and swallowed.
            if (view.getId() == R.id.rl_text) {
                if (listener != null) {
                    listener.onClickItem("event-subject-singleclick", "", 0);
                }
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void setOnMyListener(SPListenerHolder.onViewListener listener) {
        this.listener = listener;
    }

}
