/*
 * Shows downloads in progress and refreshes them every 500 ms. The constructor starts a MyHandler
 * tick, and each tick copies every bound row's current position from DownloadService.threadMap
 * into its progress bar and size label. Each tick also asks the activity to refresh its UI and
 * rebinds all rows. While DownloadService.subjectBeanList is non-empty the tick schedules itself
 * again; once it is empty it shows the pager's hint and stops. Binding records each holder in
 * viewHolderList and stores its bean, so the tick can look up the matching download thread by
 * bean.id.
 */
package com.zalrezo.langpool.adapter;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseRecyclerViewAdapter;
import com.zalrezo.langpool.bean.SubjectBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.service.DownloadService;
import com.zalrezo.langpool.ui.activity.SubjectDownloadActivity;
import com.zalrezo.langpool.ui.common.pager.SubjectDownLoadingPager;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目下载的Adapter
 */

public class SubjectDownloadingAdapter extends BaseRecyclerViewAdapter {
    private SubjectDownloadActivity activity;
    private SubjectDownLoadingPager pager;
    /**
     * Every holder bound so far, kept so the tick can update progress without a rebind; holders
     * are never removed from it.
     */
    private List<MyViewHolder> viewHolderList;

    public SubjectDownloadingAdapter(SubjectDownLoadingPager pager, SubjectDownloadActivity activity, List list) {
        super(list);
        this.activity = activity;
        this.pager = pager;
        viewHolderList = new ArrayList<>();
        // The first tick is sent at once. The handler binds to the Looper of the thread that
        // builds the adapter, so the adapter must be built on a thread with a Looper, such as the
        // main thread.
        new MyHandler(activity, this).sendEmptyMessage(0);
    }

    /**
     * A static nested class, so it reaches the activity and the adapter only through its two
     * fields.
     */
    public static class MyHandler extends Handler {
        private SubjectDownloadActivity activity;
        private SubjectDownloadingAdapter subjectDownloadingAdapter;

        MyHandler(SubjectDownloadActivity activity, SubjectDownloadingAdapter subjectDownloadingAdapter) {
            this.activity = activity;
            this.subjectDownloadingAdapter = subjectDownloadingAdapter;
        }

        @Override
        public void handleMessage(Message msg) {
            // Returning here without scheduling another message ends the chain of delayed ticks
            // once the activity is finishing.
            if (activity.isFinishing())
                return;
            subjectDownloadingAdapter.upDownloadPosition();
            activity.upUI();
            // The loop runs as long as anything is queued. For example, with two beans queued it
            // posts again every 500 ms; on the tick after the last one leaves the queue, it shows
            // the hint and posts nothing more.
            if (DownloadService.subjectBeanList.size() > 0)
                sendEmptyMessageDelayed(0, 500);
            else {
                subjectDownloadingAdapter.pager.showHint();
            }
            // Runs on every tick, including the last one, so the rows are rebound with the current
            // contents of the list.
            subjectDownloadingAdapter.notifyDataSetChanged();
        }
    }

    private void upDownloadPosition() {
        try {
            // Each recorded holder is paired with the bean it was last bound to. Any exception stops the
            // rest of this pass, and the next tick tries again.
            for (int i = 0; i < viewHolderList.size(); i++) {
                MyViewHolder viewHolder = viewHolderList.get(i);
                final SubjectBean bean = viewHolder.bean;
                // threadMap is keyed by bean id. The same getCurrentPosition value feeds the
                // progress bar and the size label, which matches the maximum set from
                // getFileLength at bind time.
                int progress = DownloadService.threadMap.get(bean.id).getCurrentPosition();
                viewHolder.pb_download.setProgress(progress);
                viewHolder.tv_current_size.setText(MyUtil.fromFileSize(DownloadService.threadMap.get(bean.id).getCurrentPosition()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The whole bind sits inside a catch-all, so a bean with no thread in threadMap or a
        // non-numeric period leaves the row partly filled instead of crashing.
        try {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // Each holder is recorded once; rebinds only update the bean it shows.
            if (!viewHolderList.contains(viewHolder))
                viewHolderList.add(viewHolder);
            final SubjectBean bean = (SubjectBean) list.get(position);
            viewHolder.bean = bean;
            ImageLoaderUtil.loadImageBackground(bean.pic, viewHolder.iv_pic);
            viewHolder.tv_title.setText(bean.title);
            viewHolder.tv_company.setText("by " + bean.creator);
            viewHolder.tv_time.setText(MyUtil.fromMMss(Integer.valueOf(bean.period) * 1000));
            viewHolder.tv_size.setText(MyUtil.fromFileSize(DownloadService.threadMap.get(bean.id).getFileLength()));
            viewHolder.tv_max_size.setText("/" + MyUtil.fromFileSize(DownloadService.threadMap.get(bean.id).getFileLength()));
            // The maximum is the file length, in the same units as the current position that the
            // tick passes to setProgress.
            viewHolder.pb_download.setMax(DownloadService.threadMap.get(bean.id).getFileLength());
            viewHolder.ll_downloading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog(bean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showDialog(final SubjectBean bean) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        View view_dialog = View.inflate(activity, R.layout.dialog_finish, null);
        Button bt_cancel = (Button) view_dialog.findViewById(R.id.bt_cancel);
        Button bt_determine = (Button) view_dialog.findViewById(R.id.bt_determine);
        TextView tv_title = (TextView) view_dialog.findViewById(R.id.tv_title);
        tv_title.setText("确认停止下载当前文件?");
        alertDialog.setView(view_dialog);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        bt_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming only sets is_stop on this bean's download thread and closes the
                // dialog; the list itself is not changed here.
                DownloadService.threadMap.get(bean.id).is_stop = true;
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    @Override
    public RecyclerView.ViewHolder setBodyViewHolder(ViewGroup parent) {
        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_subject_downloading, null));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;
        TextView tv_title;
        TextView tv_company;
        LinearLayout ll_audio;
        LinearLayout ll_video;
        LinearLayout ll_text;
        TextView tv_time;
        TextView tv_size;
        ProgressBar pb_download;
        TextView tv_current_size;
        TextView tv_max_size;
        LinearLayout ll_downloading;
        /**
         * The bean last bound to this holder; upDownloadPosition reads it to find the download
         * thread.
         */
        SubjectBean bean;


        public MyViewHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);
            ll_audio = (LinearLayout) itemView.findViewById(R.id.ll_audio);
            ll_video = (LinearLayout) itemView.findViewById(R.id.ll_video);
            ll_text = (LinearLayout) itemView.findViewById(R.id.ll_text);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_size = (TextView) itemView.findViewById(R.id.tv_size);
            pb_download = (ProgressBar) itemView.findViewById(R.id.pb_download);
            tv_current_size = (TextView) itemView.findViewById(R.id.tv_current_size);
            tv_max_size = (TextView) itemView.findViewById(R.id.tv_max_size);
            ll_downloading = (LinearLayout) itemView.findViewById(R.id.ll_downloading);
        }
    }
}
