/*
 * Shows the subjects currently downloading by handing DownloadService's static subjectBeanList
 * straight to SubjectDownloadingAdapter, so the list and the service share state. The clear button
 * opens a confirmation dialog. Confirming sets is_stop on every thread in
 * DownloadService.threadMap. The flags are only set here; no map entries or list items are removed
 * and the list is not refreshed. showHint is public so other code can show the placeholder when
 * the list runs empty.
 */
package com.zalrezo.langpool.ui.common.pager;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.adapter.SubjectDownloadingAdapter;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.ThreadDownloadUtil;
import com.zalrezo.langpool.service.DownloadService;
import com.zalrezo.langpool.ui.activity.SubjectDownloadActivity;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SubjectDownLoadingPager extends BasePager {

    private RecyclerView rv_downloading;
    private ImageView iv_no_content;
    // 清空按钮
    private LinearLayout ll_clean;

    public SubjectDownLoadingPager(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.pager_subject_downloading, null);
    }

    @Override
    public void initData() {
        // Views and adapter are set up on the first call only.
        if (rv_downloading == null) {
            updatePagerUI();
            if (DownloadService.subjectBeanList.size() > 0) {
                iv_no_content.setVisibility(View.GONE);
                rv_downloading.setOverScrollMode(View.OVER_SCROLL_NEVER);
                // The service's list is passed as is, so the adapter works on the same list
                // instance the service holds.
                rv_downloading.setAdapter(new SubjectDownloadingAdapter(this,(SubjectDownloadActivity)activity, DownloadService.subjectBeanList));
            }
        }
    }

    // 显示占位图标
    public void showHint() {
        iv_no_content.setVisibility(View.VISIBLE);
    }

    @Override
    public void updatePagerUI() {
        rv_downloading = (RecyclerView) $(R.id.rv_downloading);
        ll_clean = (LinearLayout) $(R.id.ll_clean);
        iv_no_content = (ImageView) $(R.id.iv_no_content);
        ll_clean.setOnClickListener(this);
        rv_downloading.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // 清除按钮
            case R.id.ll_clean:
                showDialog();
                break;
        }
    }

    // 弹出Dialog
    private void showDialog() {
        // The check uses threadMap, not the bean list, so the dialog appears only when download
        // threads are registered.
        if (DownloadService.threadMap.size() > 0) {
            final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            View view = View.inflate(activity, R.layout.dialog_finish, null);
            Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
            Button bt_determine = (Button) view.findViewById(R.id.bt_determine);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText("确认停止下载所有文件?");
            alertDialog.setView(view);
            bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            bt_determine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Set<Map.Entry<String, ThreadDownloadUtil.DownloadThread>> set = DownloadService.threadMap.entrySet();
                    Iterator<Map.Entry<String, ThreadDownloadUtil.DownloadThread>> it = set.iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, ThreadDownloadUtil.DownloadThread> en = it.next();
                        // This only raises the stop flag on each thread; actual stopping depends
                        // on the thread checking is_stop.
                        en.getValue().is_stop = true;
                    }
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    @Override
    public void updateUI(PagerParamBean bean, boolean isBottom) {

    }
}
