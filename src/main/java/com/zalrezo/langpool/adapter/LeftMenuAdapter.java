/*
 * Lists subjects in a side menu, coloring each title by state: the subject whose id equals
 * MainActivity.subject_id gets the highlight color, others white if their stat is "use" and grey
 * otherwise. Tapping a subject whose stat is "0" only shows a not-yet-available message; any other
 * tap stores its id under "subject_id" in SpUtil and redraws the list.
 */
package com.zalrezo.langpool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.MainSubjectBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class LeftMenuAdapter extends RecyclerView.Adapter {
    private List<MainSubjectBean> list;
    /**
     * Colors are resolved once in the constructor and reused on every bind.
     */
    private final int colorEBB450, colorCcc, colorWhite;
    private MainActivity activity;

    public LeftMenuAdapter(MainActivity activity, List<MainSubjectBean> list) {
        this.list = list;
        colorEBB450 = MyUtil.getResuolt().getColor(R.color.colorEBB450);
        colorCcc = MyUtil.getResuolt().getColor(R.color.colorCcc);
        colorWhite = MyUtil.getResuolt().getColor(R.color.colorWhite);
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_left_menu, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        final MainSubjectBean bean = list.get(position);
        myViewHolder.tv_title.setText(bean.title);

        // Compared against the static MainActivity.subject_id, which must be non-null when rows
        // are bound.
        if (MainActivity.subject_id.equals(bean.subjectid)) {
            myViewHolder.tv_title.setTextColor(colorEBB450);
        } else {
            // Only the exact stat "use" gets white; the click handler treats only "0" as
            // unavailable, so a stat that is neither is grey yet still selectable.
            if (bean.stat.equals("use")) {
                myViewHolder.tv_title.setTextColor(colorWhite);
            } else {
                myViewHolder.tv_title.setTextColor(colorCcc);
            }
        }

        Integer.parseInt(bean.seq);
        myViewHolder.ll_left_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.stat.equals("0")) {
                    ToastUtil.show("此产品尚为推出,我们正在努力中,敬请期待...");
                } else {
                    SpUtil.putString("subject_id", bean.subjectid);
                    // Redraws every row so the title colors are recomputed.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_left_menu;
        ImageView iv_src;
        TextView tv_title;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_left_menu = (LinearLayout) itemView.findViewById(R.id.ll_left_menu);
            iv_src = (ImageView) itemView.findViewById(R.id.iv_src);
            tv_title = ((TextView) itemView.findViewById(R.id.tv_title));
        }
    }
}
