/*
 * Fixed two-row RecyclerView adapter. Row 0 is a head showing the exam subject icon, a statistic
 * caption, a switch-subject button, a range view and a start button, and row 1 is an empty filler.
 * It holds no data of its own: each time the head is bound, it pulls the OutlineBean and caption
 * from onAdapterListener and sends button clicks back through it. With no listener set, the head
 * binds with no caption, no image and clicks that do nothing.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.exam.ExamSettingRangeView;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

public class ExamWordSettingAdapter extends RecyclerView.Adapter {
    //constant
    public static final int ViewType_Head=0;
    /**
     * Every position other than 0 maps to this type, which inflates the empty item_void layout.
     */
    public static final int ViewType_Void=10;

    //presenter
    private onAdapterListener listener;

    //Activity
    public Activity activity;//Parent Activity

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==ViewType_Head)
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.exam_word_setting_head, null));
        else
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            MyViewHolder vh=(MyViewHolder)holder;
            // Only the head needs binding, because the filler row at position 1 shows no data.
            // Exceptions are logged here so a failed bind does not crash the list.
            if (position==0)
                bindHeadViewHolder(vh,position);

        }catch (Exception exp){
            LogUtil.printError("Error ExamWordSettingAdapter onBindViewHolder: "+exp);
        }
    }

    private void bindHeadViewHolder(final MyViewHolder vh,int seq){
        //1.data
        OutlineBean exam_outline=null;
        // Both values are fetched from the listener at bind time, so new values only appear after
        // the owner updates its fields and calls notifyDataSetChanged.
        if (listener!=null)
            exam_outline=listener.onLoadExamOutlineBean();

        String statistic=null;
        if (listener!=null)
            statistic=listener.onLoadStatisticCaption();
        vh.tv_desc.setText(statistic);

        // Without an outline the icon is left unchanged.
        if (exam_outline!=null)
            configImage(exam_outline,vh);

        vh.tv_switch_exam_subject.setText("切换考试科目");
        // This runs on every bind, so the range view's updateUI and its listener are renewed each
        // time the head is rebound.
        updateExamSettingRangeView(vh);//vh.exam_setting_range_view

        //2.setListener
        vh.rl_switch_exam_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickSwitchExamSubject();

                } catch (Exception e) {
                    LogUtil.printError("Error vh.rl_switch_exam_subject.setOnClickListener: " + e);
                }
            }
        });

        // Like the switch-subject listener above, this listener is replaced on every bind. The try
        // block logs anything the owner's handler throws instead of letting it escape from the
        // click.
        vh.rl_start_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null)
                        listener.onClickStart();

                } catch (Exception e) {
                    LogUtil.printError("Error vh.rl_start_button.setOnClickListener: " + e);
                }
            }
        });
    }

    public void configImage(OutlineBean bean,MyViewHolder vh){
        // SPDataBase turns the stored image id into a file path, which is then loaded as the
        // icon's background.
        String full_filename= SPDataBase.configImageFilePathAndName(bean.getImageid());
        ImageLoaderUtil.loadImageBackground(full_filename,vh.iv_exam_subject_icon);
    }


    class MyViewHolder extends RecyclerView.ViewHolder{

        //Head View
        private TextView tv_desc;
        RelativeLayout rl_switch_exam_subject;
        private TextView  tv_switch_exam_subject;
        private ImageView iv_exam_subject_icon;
        private ImageView iv_exam_subject_name;
        private ExamSettingRangeView exam_setting_range_view;

        private RelativeLayout rl_start_button;
        private RelativeLayout rl_start_image;

        public MyViewHolder(View view){
            super(view);

            tv_desc = (TextView)view.findViewById(R.id.tv_desc);

            rl_switch_exam_subject=(RelativeLayout)view.findViewById(R.id.rl_switch_exam_subject);
            tv_switch_exam_subject=(TextView)view.findViewById(R.id.tv_switch_exam_subject);
            iv_exam_subject_icon=(ImageView)view.findViewById(R.id.iv_exam_subject_icon);
            iv_exam_subject_name=(ImageView)view.findViewById(R.id.iv_exam_subject_name);
            exam_setting_range_view=(ExamSettingRangeView)view.findViewById(R.id.exam_setting_range_view);

            rl_start_button=(RelativeLayout)view.findViewById(R.id.rl_start_button);
            rl_start_image=(RelativeLayout) view.findViewById(R.id.rl_start_image);

        }

    }

    private void updateExamSettingRangeView(final MyViewHolder vh) {

        vh.exam_setting_range_view.setVisibility(View.VISIBLE);
        vh.exam_setting_range_view.updateUI();
        vh.exam_setting_range_view.setOnMyListener(new ExamSettingRangeView.onMyListener() {
            @Override
            public void onClickButton1() {
            }

            @Override
            public void onClickButton2() {
            }

            @Override
            public void onClickButton3() {
            }
        });
    }

    @Override
    public int getItemCount() {
        // There are always two rows: the head at 0 and the filler at 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position==0)
            return ViewType_Head;
        else
            return ViewType_Void;
    }

    public void setOnAdapterListener(onAdapterListener listener){
        this.listener=listener;
    }

    //listener
    public interface onAdapterListener{
        /**
         * The owning view implements this: the load methods supply head data at bind time and the
         * click methods receive button events.
         */
        OutlineBean onLoadExamOutlineBean();
        String onLoadStatisticCaption();
        void onClickSwitchExamSubject();//Head
        void onClickStart();
        void onClickMore();
    }

}
