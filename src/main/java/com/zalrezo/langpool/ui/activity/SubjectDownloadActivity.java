/*
 * Shows a subject's downloaded and downloading items as two pages in a ViewPager, with a tab label
 * for each and a sliding underline, plus the space used by the subject folder and the free
 * internal memory. initData uses the views that updateActivityUI binds, so the views must be bound
 * first. initData then builds both pagers and loads them at once. Tapping a tab and swiping both
 * end in onPageSelected, which moves the underline and recolours the labels. upUI and
 * deleteFileUpUI re-measure the subject folder after files are added or removed.
 */
package com.zalrezo.langpool.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.ui.common.pager.SubjectDownLoadedPager;
import com.zalrezo.langpool.ui.common.pager.SubjectDownLoadingPager;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SubjectDownloadActivity extends BaseActivity {

    private RelativeLayout rl_finish;
    private TextView tv_downloaded;
    private TextView tv_downloading;
    private View v_slide;
    private ViewPager vp_subject;
    private List<BasePager> pagerList;
    private List<TextView> textViewList;
    /**
     * Static, so it keeps the last opened subject's id across instances; it is also passed to the
     * downloaded pager.
     */
    public static String subjectid;
    private TextView tv_used;
    private TextView tv_not_used;
    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_subject_download,null);
    }

    @Override
    public void initData() {
        pagerList = new ArrayList<>();
        textViewList = new ArrayList<>();
        // The order must match pagerList: index 0 is the downloaded page and index 1 is the
        // downloading page, so onPageSelected(i) can look up the label for page i directly.
        textViewList.add(tv_downloaded);
        textViewList.add(tv_downloading);
        Intent intent = getIntent();
        subjectid = intent.getStringExtra("subject_id"); //主题ID
        tv_not_used.setText(Formatter.formatFileSize(this,MyUtil.getAvailableInternalMemorySize()));
        // The used size is measured over the whole subject folder, not just this subject; if the
        // folder does not exist, tv_used keeps its layout text.
        File file = new File(MyUtil.path,MyUtil.subjectFile);
        if(file.exists())
            tv_used.setText(MyUtil.fromFileSize(MyUtil.getFileLength(file)));
        initViewPager();
    }
    private void initViewPager(){
        pagerList.add(new SubjectDownLoadedPager(this,subjectid));
        pagerList.add(new SubjectDownLoadingPager(this));
        vp_subject.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_subject.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int i) {
                View view = textViewList.get(i);
                //使得v_slide 沿着X轴方向移动
                slidePager(i,view);
            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Both pages load their data here, up front, rather than when they are first shown.
        pagerList.get(0).initData();
        pagerList.get(1).initData();
    }
    /**
     * Re-measures the subject folder and asks the downloaded page to refresh its list.
     */
    public void upUI(){//刷新界面
        File file = new File(MyUtil.path,MyUtil.subjectFile);
        tv_used.setText(MyUtil.fromFileSize(MyUtil.getFileLength(file)));
        ((SubjectDownLoadedPager)pagerList.get(0)).notifyAdapter();
    }
    /**
     * Empties the three preference entries for the item, so other screens no longer find a cached
     * bean, mp3 or html for it, then deletes both files.
     */
    public void deleteFileUpUI(String id){//删除文件刷新界面
        SpUtil.putString("subject_bean_" + id,""); //清空保存的bean对象
        SpUtil.putString("subject_mp3_" + id,""); //清空保存的文件本地路径
        SpUtil.putString("subject_html_" + id,""); //清空保存的文件本地路径
        // The folder is subjectFile plus MainActivity.subject_id, not this activity's subjectid;
        // both files are named by the item id, for example id "7" gives "7.mp3" and "7.html".
        String path1  = MyUtil.getFileByPath(MyUtil.subjectFile + File.separator + MainActivity.subject_id,id + ".mp3").getPath();
        String path2  = MyUtil.getFileByPath(MyUtil.subjectFile + File.separator + MainActivity.subject_id,id + ".html").getPath();
        File file1 = new File(path1);
        File file2 = new File(path2);
        // The results of delete are not checked, so a file that is already missing is passed over
        // without notice.
        file1.delete();
        file2.delete();
        // Used size is measured on the whole subject folder, as in initData.
        file1 = new File(MyUtil.path,MyUtil.subjectFile);
        if(file1.exists())
            tv_used.setText(MyUtil.fromFileSize(MyUtil.getFileLength(file1)));
    }
    @Override
    public void updateActivityUI() {
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        tv_downloaded = (TextView) $(R.id.tv_downloaded);
        tv_downloading = (TextView) $(R.id.tv_downloading);
        v_slide = (View) $(R.id.v_slide);
        vp_subject = (ViewPager) $(R.id.vp_subject);
        tv_used = (TextView) $(R.id.tv_used);
        tv_not_used = (TextView) $(R.id.tv_not_used);
        rl_finish.setOnClickListener(this);
        tv_downloaded.setOnClickListener(this);
        tv_downloading.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Setting the current item fires onPageSelected when the page changes, and that moves the
        // underline the same way a swipe does.
        switch (v.getId()){
            case R.id.tv_downloaded:
                vp_subject.setCurrentItem(0);
                break;
            case R.id.tv_downloading:
                vp_subject.setCurrentItem(1);
                break;
            case R.id.rl_finish:
                finish();
        }
    }

    //界面滑动
    private void slidePager(int position, View view) {
        // Animates the underline's translationX from its current x to the tapped label's x over
        // 100 ms, then colours the selected label colorEBB450 and every other label color333.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v_slide, "translationX", v_slide.getX(), view.getX());
        objectAnimator.setDuration(100);
        objectAnimator.start();
        for (int i = 0; i < textViewList.size(); i ++) {
            if (i == position) {
                textViewList.get(i).setTextColor(getResources().getColor(R.color.colorEBB450));
            } else {
                textViewList.get(i).setTextColor(getResources().getColor(R.color.color333));
            }
        }
    }

}
