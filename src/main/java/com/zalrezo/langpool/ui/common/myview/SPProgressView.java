/*
 * Shows progress over a set of examples as a percentage line, a breakdown line and a seek bar,
 * plus a start control that is hidden when the layout is inflated. The host calls updateUI once to
 * inflate, then calls updateProgress with fresh counts whenever they change. A tap on the start
 * control is passed to onMyListener.onClickStartDownload.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

import java.text.DecimalFormat;

public class SPProgressView extends RelativeLayout implements View.OnClickListener {

    private TextView tv_progress;
    private SeekBar sb_position;
    private TextView tv_desc;

    private RelativeLayout rl_start;
    private TextView tv_start;

    public Activity parent_activity;

    private onMyListener listener;

    public SPProgressView(Context context) {
        super(context);
    }

    public SPProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateUI() {
        // sb_position marks the inflated layout; updateProgress needs this to have run first,
        // since it writes to these views.
        if(sb_position==null){
            initUI();
        }
    }

    private void initUI() {
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.progress_view, this);

        tv_progress = (TextView) findViewById(R.id.tv_progress);

        sb_position = (SeekBar) findViewById(R.id.sb_position);

        tv_desc = (TextView) findViewById(R.id.tv_desc);

        rl_start = (RelativeLayout) findViewById(R.id.rl_start);
        rl_start.setOnClickListener(this);
        rl_start.setVisibility(GONE);
        tv_start = (TextView) findViewById(R.id.tv_start);

    }

    /***
     * 更新进度框，sb_position
     */
    public void updateProgress(int total_exmaple,int play_audio_number,int download_audio_number,int complete_target_number,int no_audio_exmaple_number) {
        // Handled is the sum of all four counts. While it is below the total, the text and bar
        // show handled progress; once it reaches the total they switch to the downloaded share,
        // play plus complete. For example, total 20 with counts 3, 1, 1, 0 gives handled 5 and
        // shows 25.0%.
        int handle_exmaple =  play_audio_number+download_audio_number+complete_target_number+no_audio_exmaple_number;
        double handle_exmaple_ = (double) handle_exmaple;
        double total_exmaple_ = (double) total_exmaple;
        double download_exmaple = (double) play_audio_number + complete_target_number;
        double finish_exmaple_ = (double) download_audio_number;
        double error_exmaple_ = (double) no_audio_exmaple_number;
        // A zero or negative total is logged and all views are left unchanged, which also keeps
        // the divisions below from dividing by zero.
        if(total_exmaple_<=0){
            LogUtil.printError("total_exmaple==0");
            return;
        }
        double handle_proportion = handle_exmaple_*100/total_exmaple_;
        double download_proportion = download_exmaple*100/total_exmaple_;
        double finish_proportion = finish_exmaple_*100/total_exmaple_;
        double error_proportion = error_exmaple_*100/total_exmaple_;
        // A positive count whose percentage comes out as zero is raised to 0.1, so the breakdown
        // still names it.
        if(finish_exmaple_>0 && finish_proportion==0){
            finish_proportion = 0.1;
        }
        if(error_exmaple_>0 && error_proportion==0){
            error_proportion = 0.1;
        }
        // Formats with one decimal place, so 25 becomes 25.0.
        DecimalFormat df = new DecimalFormat("0.0");
        String str = "";
        String str_tip = "";
        if(handle_exmaple<total_exmaple) {
            str = "已处理 "+df.format(handle_proportion)+"%";
            str_tip = "其中";
            // The breakdown names the finish share and then, after a comma, the error share, each
            // only when it is above zero.
            if(finish_proportion>0){
                str_tip = "其中"+df.format(finish_proportion)+"%暂无录音";
            }
            if(error_proportion>0){
                str_tip = str_tip+"，"+df.format(error_proportion)+"%下载未成功";
            }
            sb_position.setMax(total_exmaple);
            sb_position.setProgress(handle_exmaple);
        }else{
            double download_progress;
            // If the three shares add up to more than 100, downloaded is lowered so the three add
            // up to 100. For example, total 10 with counts 8, 2, 1, 1 gives handled 12 and shares
            // 90, 20 and 10, so downloaded shows 100 - 30 = 70.0% while the bar is set to 9 of 10.
            if((download_proportion+finish_proportion+error_proportion)>100){
                download_progress = 100-(finish_proportion+error_proportion);
            }else{
                download_progress = download_proportion; //下载完成是两个值加在一起
            }
            str = "已下载 "+df.format(download_progress)+"%";
            str_tip = "其中";
            if(finish_proportion>0){
                str_tip = "其中"+df.format(finish_proportion)+"%暂无录音";
            }
            if(error_proportion>0){
                str_tip = str_tip+"，"+df.format(error_proportion)+"%下载未成功";
            }
            sb_position.setMax(total_exmaple);
            sb_position.setProgress((int)download_exmaple); //两个值加在一起
        }

        tv_progress.setText(str);
        tv_desc.setText(str_tip);
    }

    @Override
    public void onClick(View v) {
        // Only rl_start is handled; initUI sets it to GONE, so this fires only after it has been
        // made visible.
        try{
            int i = v.getId();
            if (i == R.id.rl_start) {
                if (listener != null) {
                    listener.onClickStartDownload();
                }
            }
        }catch (Exception e){
            LogUtil.printError("Error ProgressView onClick: "+e);
        }
    }

    public void setOnMyListener(onMyListener mListener) {
        this.listener = mListener;
    }

    public interface onMyListener {
        void onClickStartDownload();
    }


    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
