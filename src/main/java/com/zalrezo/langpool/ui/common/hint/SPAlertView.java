/*
 * Provides a TextView that always reports itself as focused, plus a static helper that pops up a
 * two-button dialog built from the dialog_finish layout.
 */
package com.zalrezo.langpool.ui.common.hint;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalrezo.langpool.R;

public class SPAlertView extends TextView {

    public SPAlertView(Context context) {
        super(context);
    }

    public SPAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reporting focus unconditionally lets focus-dependent TextView behaviour, such as marquee
     * scrolling, run even while another view holds focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }


    /**
     * Shows text as the dialog title, over the given activity. Both buttons only dismiss the
     * dialog, and nothing tells the caller which one was pressed.
     */
    public static void showAlert(Activity activity, String text){
        // dlg is final so the anonymous button listeners can capture it and dismiss it.
        final AlertDialog dlg = new AlertDialog.Builder(activity).create();
        // The layout must contain bt_cancel, bt_determine and tv_title, otherwise the lookups
        // return null and the calls below fail.
        final View diaView = View.inflate(activity, R.layout.dialog_finish, null);
        Button btn_cancel = (Button) diaView.findViewById(R.id.bt_cancel);
        Button btn_determine = (Button) diaView.findViewById(R.id.bt_determine);
        TextView tv_title = (TextView) diaView.findViewById(R.id.tv_title);
        tv_title.setText(text);
        dlg.setView(diaView);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        btn_determine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        // show returns at once; the method does not wait for a button press.
        dlg.show();
    }

}
