/*
 * Lists downloaded subjects with cover, title, creator, duration and file size, and offers three
 * actions on each row: open the content, check for a newer version, or delete after confirmation.
 * Opening starts SubjectWebActivity with the bean and the IS_PAGER flag set to true. The update
 * check posts to Constants.SUBJECTONEFILE and compares the returned createtime with the local one.
 * If they differ and the file is not already queued in DownloadService.subjectBeanList, it starts
 * DownloadService with the new bean. Deleting goes through the activity's deleteFileUpUI, then
 * removes the row locally and tells the pager when the list has become empty.
 */
package com.zalrezo.langpool.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseRecyclerViewAdapter;
import com.zalrezo.langpool.bean.SubjectBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.service.DownloadService;
import com.zalrezo.langpool.ui.activity.SubjectDownloadActivity;
import com.zalrezo.langpool.ui.activity.SubjectWebActivity;
import com.zalrezo.langpool.ui.common.pager.SubjectDownLoadedPager;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已经下载的列表
 */

public class SubjectDownloadedAdapter extends BaseRecyclerViewAdapter {
    private SubjectDownloadActivity activity;
    private SubjectDownLoadedPager pager;
    /**
     * Intent extra key, set to true on the intent that opens SubjectWebActivity from a downloaded
     * row.
     */
    public static final String IS_PAGER = "is_pager";
    public SubjectDownloadedAdapter(SubjectDownLoadedPager pager, Activity activity, List list) {
        super(list);
        // The downcast throws ClassCastException for any other Activity type; deleteFileUpUI, used
        // by the delete dialog, needs this type.
        this.activity = (SubjectDownloadActivity) activity;
        this.pager = pager;
    }


    @Override
    public void onBindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SubjectBean bean = (SubjectBean) list.get(position);
        // A null entry is skipped, so the recycled holder keeps showing whatever it displayed
        // last.
        if (bean == null)
            return;
        // The position is copied into a final local so the delete listener can capture it; it
        // holds the position at the time of binding.
        final int positiong = position;
        MyViewHolder viewHolder = (MyViewHolder) holder;
        ImageLoaderUtil.loadImageBackground(bean.pic, viewHolder.iv_pic);
        viewHolder.tv_title.setText(bean.title);
        viewHolder.tv_company.setText("by " + bean.creator);
        // period is parsed as an integer and scaled by 1000 before fromMMss formats it; for
        // example "90" becomes 90000.
        viewHolder.tv_time.setText(MyUtil.fromMMss(Integer.valueOf(bean.period) * 1000));
        viewHolder.tv_size.setText(MyUtil.fromFileSize(bean.fileLength));
        viewHolder.iv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upFile(bean);
            }
        });
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(bean.id, positiong);
            }
        });
        viewHolder.ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SubjectWebActivity.class);
                intent.putExtra(IS_PAGER, true);
                intent.putExtra("bean", bean);
                activity.startActivity(intent);
            }
        });
    }

    private void upFile(final SubjectBean bean) {
        RequestParams params = new RequestParams();
        // Request fields: ver fixed at "0", the current user's token and uid, the subject id and
        // the full theme id. The subject id is the part of the theme id before the first '-', so
        // id "12-3" sends subjectId "12" and themeid "12-3", and an id with no '-' sends the whole
        // id for both.
        params.put("ver", "0");
        params.put("token", MyUtil.getUserBean().token);
        params.put("uid", MyUtil.getUserBean().uid);
        params.put("subjectId", bean.id.split("-")[0]);
        params.put("themeid", bean.id);
        HttpUtil.post(Constants.SUBJECTONEFILE, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    // Only flag "0" counts as success. Any other flag, a JSON parse error and a
                    // network failure all show the same update-failed toast.
                    if ("0".equals(jsonObject.getString("flag"))) {
                        SubjectBean newBean = MyUtil.getGson().fromJson(jsonObject.getString("theme"), SubjectBean.class);
                        // createtime acts as the version marker: any difference, not only a later
                        // time, counts as an update and triggers a new download.
                        if (!newBean.createtime.equals(bean.createtime)) {
                            //有更新
                            //已在下载队列中则不重复下载
                            for (SubjectBean subjectBean_ : DownloadService.subjectBeanList) {
                                // A queued entry blocks the update if its audiourl matches the
                                // new bean's audiourl or url. The check uses newBean, the same
                                // bean the service is started with.
                                if (subjectBean_.audiourl.equals(newBean.audiourl) || subjectBean_.audiourl.equals(newBean.url)) {
                                    ToastUtil.show(activity.getString(R.string.文件正在下载中请不要重复点击));
                                    return;
                                }
                            }
                            // The service is given the server's bean rather than the local one, so
                            // the download uses the latest fields.
                            Intent intent = new Intent(activity, DownloadService.class);
                            intent.putExtra("bean", newBean);
                            activity.startService(intent);
                            ToastUtil.show(activity.getString(R.string.开始下载您可以去左滑查看下载进度));
                        } else {
                            ToastUtil.show(activity.getString(R.string.文件已经是最新));
                        }
                    } else {
                        ToastUtil.show(activity.getString(R.string.文件更新失败));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(activity.getString(R.string.文件更新失败));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                ToastUtil.show(activity.getString(R.string.文件更新失败));
            }
        });
    }

    private void showDeleteDialog(final String id, final int position) {
        // Reuses the shared dialog_finish layout: it fills in the title with a delete prompt and
        // wires up both buttons.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        View view_dialog = View.inflate(activity, R.layout.dialog_finish, null);
        Button bt_cancel = (Button) view_dialog.findViewById(R.id.bt_cancel);
        Button bt_determine = (Button) view_dialog.findViewById(R.id.bt_determine);
        TextView tv_title = (TextView) view_dialog.findViewById(R.id.tv_title);
        tv_title.setText("确认删除文件?");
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
                // The activity deletes the file first. Then the row is removed and the list
                // refreshed, and only after that is the size checked, so the pager's no-content
                // hint appears when the last row is deleted.
                activity.deleteFileUpUI(id);
                list.remove(position);
                notifyDataSetChanged();
                if (list.size() == 0)
                    pager.hintNoContent();
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    @Override
    public RecyclerView.ViewHolder setBodyViewHolder(ViewGroup parent) {
        View view = View.inflate(MyApplication.getContext(), R.layout.item_subject_downloaded, null);
        // Inflating without a parent drops the XML root params, so full-width, wrap-height params
        // are set here to make the row span the list.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MyViewHolder(view);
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
        ImageView iv_update;
        ImageView iv_delete;
        LinearLayout ll_download;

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
            iv_update = (ImageView) itemView.findViewById(R.id.iv_update);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            ll_download = (LinearLayout) itemView.findViewById(R.id.ll_download);
        }
    }
}
