/*
 * Lists subjects whose files exist on disk under MyUtil.path/MyUtil.subjectFile/subjectid.
 * getAllFile walks that folder recursively and rebuilds each subject's SubjectBean from JSON saved
 * under "subject_bean_<id>". It skips html files, subjects still present in
 * DownloadService.subjectBeanList, and ids already listed. The adapter holds the same beanList
 * instance, so initData fills it once, notifyAdapter rescans into it, and the delete-all button
 * clears it after the activity removes each subject.
 */
package com.zalrezo.langpool.ui.common.pager;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.adapter.SubjectDownloadedAdapter;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.SubjectBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.service.DownloadService;
import com.zalrezo.langpool.ui.activity.SubjectDownloadActivity;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SubjectDownLoadedPager extends BasePager{

    private RecyclerView rv_downloaded;

    private ImageView iv_no_content;
    private RelativeLayout rl_keep;

    /**
     * Never reassigned; the adapter is given this instance, so clearing and refilling it here is
     * what the adapter displays.
     */
    private List<SubjectBean> beanList = new ArrayList<>();

    private String subjectid;
    public SubjectDownLoadedPager(Activity activity,String subjectid) {
        super(activity);
        this.subjectid = subjectid;
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.pager_subject_downloaded, null);
    }

    private File file;
    @Override
    public void initData() {
        if (rv_downloaded == null) {
            updatePagerUI();
            // Kept in a field so notifyAdapter can rescan the same folder.
            file = new File(MyUtil.path, MyUtil.subjectFile + File.separator + subjectid);
            getAllFile(file);
            // When nothing is found, no adapter is set yet and the placeholder is left as it is;
            // notifyAdapter creates the adapter later if files appear.
            if (beanList.size() > 0) {
                iv_no_content.setVisibility(View.GONE);
                rv_downloaded.setOverScrollMode(View.OVER_SCROLL_NEVER);
                subjectDownloadedAdapter = new SubjectDownloadedAdapter(this,activity,beanList);
                rv_downloaded.setAdapter(subjectDownloadedAdapter);
            }
        }
    }

    private SubjectDownloadedAdapter subjectDownloadedAdapter;

    /**
     * Rescans the disk into the same list object the adapter holds, so notifyDataSetChanged is
     * enough. An empty result empties the list view and shows the placeholder.
     */
    public void notifyAdapter() {
        beanList.clear();
        getAllFile(file);
        if (beanList.size() > 0) {
            if (subjectDownloadedAdapter != null) {
                subjectDownloadedAdapter.notifyDataSetChanged();
            } else {
                iv_no_content.setVisibility(View.GONE);
                rv_downloaded.setOverScrollMode(View.OVER_SCROLL_NEVER);
                subjectDownloadedAdapter = new SubjectDownloadedAdapter(this, activity, beanList);
                rv_downloaded.setAdapter(subjectDownloadedAdapter);
            }
        } else if (subjectDownloadedAdapter != null) {
            subjectDownloadedAdapter.notifyDataSetChanged();
            hintNoContent();
        }
    }

    /*
      *   文件 Demo :----------------------------------------------------
      *   ＞ 有效文件 ： id.* （非 html）
      *   ＞ 无用文件 ： id.html
      * */
    private void getAllFile(File directory) {
        // A missing folder adds nothing, so the list stays empty.
        if (directory.exists()) {
            if (directory.isDirectory()) {
                for (File file : directory.listFiles()) {
                    getAllFile(file);
                }
            } else {
                /**
                 * 列表中已有，就不需要添加
                 * */
                String name = directory.getName();
                // The name is split on literal dots; for example "123.mp3" gives id "123" and
                // suffix "mp3".
                String[] s = name.split("\\.");
                String suffix = s[1];/*文件后缀*/
                String id = s[0];/*文件名称／ID*/
                boolean isul = false;
                // An id still in the service's download list is treated as not yet finished and is
                // left out of this list.
                for (SubjectBean bean : DownloadService.subjectBeanList) {
                    if (bean.id.equals(s[0])) {
                        isul = true;
                    }
                }
                if (!"html".equals(suffix)&&!isul) {
                    String json = SpUtil.getString("subject_bean_" + id);
                    // The bean comes from JSON stored under "subject_bean_" + id. It can be null
                    // when nothing was stored, and then it is not added.
                    SubjectBean bean = MyUtil.getGson().fromJson(json,SubjectBean.class);
                    // A subject can own several non-html files, such as "123.mp3" and "123.pdf",
                    // but it appears only once; the check is by id.
                    boolean isExit = false;
                    for (SubjectBean bean1:beanList){
                        if(bean1!=null&&id.equals(bean1.id)){
                            isExit = true;
                        }
                    }
                    if(!isExit&&bean!=null){
                        beanList.add(bean);
                    }
                }
            }
        }

    }

    @Override
    public void updatePagerUI() {
        rv_downloaded = (RecyclerView) $(R.id.rv_downloaded);
        iv_no_content = (ImageView) $(R.id.iv_no_content);
        rl_keep = (RelativeLayout) $(R.id.rl_keep);
        // The click is handled by onClick, which opens the delete-all confirmation.
        rl_keep.setOnClickListener(this);

        rv_downloaded.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_keep:
                deleteAllFile();
                break;
        }

    }

    public void hintNoContent() {
        iv_no_content.setVisibility(View.VISIBLE);
    }

    private void deleteAllFile() {
        // The dialog opens only when something is listed; with an empty list the button does
        // nothing.
        if(beanList.size()>0) {
            final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            View view = View.inflate(activity, R.layout.dialog_finish, null);
            Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
            Button bt_determine = (Button) view.findViewById(R.id.bt_determine);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText("确认删除所有文件?");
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
                    // The activity performs each deletion by subject id. This pager then empties
                    // its own list, refreshes the adapter and shows the placeholder.
                    for (int i = 0; i < beanList.size(); i++) {
                        ((SubjectDownloadActivity)activity).deleteFileUpUI(beanList.get(i).id);
                    }
                    beanList.clear();
                    subjectDownloadedAdapter.notifyDataSetChanged();
                    hintNoContent();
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
