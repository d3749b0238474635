/*
 * Shows a list of subjects as rows and opens a download screen for the tapped subject. A row's
 * background marks it when its id matches MainActivity.subject_id. The type string given to the
 * constructor picks the target: "local" opens LocalDownLoadActivity with the subject id and title,
 * and "subject" opens SubjectDownloadActivity with the id alone. The colours are resolved once in
 * the constructor and reused on every bind. showDialog is separate from the list; it pops a dialog
 * whose buy button opens ServiceActivityOld.
 */
package com.zalrezo.langpool.ui.language.middle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.MainSubjectBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.activity.LocalDownLoadActivity;
import com.zalrezo.langpool.ui.activity.SubjectDownloadActivity;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.ui.mine.old.ServiceActivityOld;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class SwitchLanguageAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<MainSubjectBean> list;
    /**
     * Compared with "local" and "subject" on each click; any other value, including null, makes
     * row taps do nothing.
     */
    private String type;
    private final int colorDdd;
    private final int color999;
    private final int color292929;
    private final int colorF4f4f4;

    public SwitchLanguageAdapter(Activity activity, List<MainSubjectBean> list, String type) {
        this.activity = activity;
        this.list = list;
        this.type = type;
        // The colours are looked up here, once per adapter, so binding only reads the stored ints.
        colorDdd = MyUtil.getResuolt().getColor(R.color.colorDdd);
        color999 = MyUtil.getResuolt().getColor(R.color.color999);
        color292929 = MyUtil.getResuolt().getColor(R.color.color292929);
        colorF4f4f4 = MyUtil.getResuolt().getColor(R.color.colorF4f4f4);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because there is no parent, the layout_* attributes on the item's root are not applied
        // from a parent container.
        View view = View.inflate(activity, R.layout.item_switch_language, null);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myHolder = (MyViewHolder) holder;
        final MainSubjectBean bean = list.get(position);
        myHolder.tv_language.setText(bean.title);
        // bean.subjectid must be non-null, since equals is called on it. The matching row gets
        // colorDdd and every other row gets colorF4f4f4; for example, ids 3 and 5 with selection 5
        // give F4f4f4 and then Ddd.
        if (bean.subjectid.equals(MainActivity.subject_id)) {
            myHolder.ll_switch_language.setBackgroundColor(colorDdd);
        } else {
            myHolder.ll_switch_language.setBackgroundColor(colorF4f4f4);
        }
        // A new listener is set on every bind, replacing the one left by a recycled holder, so a
        // click always uses this position's bean.
        myHolder.rl_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type=local
                if ("local".equals(type)) {
                    Intent intent = new Intent(activity, LocalDownLoadActivity.class);
                    intent.putExtra("subject_id", bean.subjectid);
                    intent.putExtra("title", bean.title);
                    activity.startActivity(intent);
                } else if ("subject".equals(type)) {
                    Intent intent = new Intent(activity, SubjectDownloadActivity.class);
                    intent.putExtra("subject_id", bean.subjectid);
                    activity.startActivity(intent);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_language;
        TextView tv_language;
        LinearLayout ll_switch_language;

        public MyViewHolder(View view) {
            super(view);
            rl_language = (RelativeLayout) view.findViewById(R.id.rl_language);
            tv_language = (TextView) view.findViewById(R.id.tv_language);
            ll_switch_language = (LinearLayout) view.findViewById(R.id.ll_switch_language);
        }
    }


    /**
     * 弹出对话框
     */

    public void showDialog() {
        // The dialog is created before its buttons are wired, so both listeners dismiss this same
        // instance.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        View view = View.inflate(activity, R.layout.dialog_not_per, null);
        Button bt_close = (Button) view.findViewById(R.id.bt_close);
        Button bt_buy = (Button) view.findViewById(R.id.bt_buy);
        alertDialog.setView(view);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        bt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is started before dismissing; the intent is built with the
                // application context but launched through the activity.
                activity.startActivity(new Intent(MyApplication.getContext(), ServiceActivityOld.class));
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }


}
