/*
 * Hosts a listening lesson: a ViewPager of six pagers built around one static IndexBean, with four
 * tab labels that follow the selected page. Positions 1 to 4 hold Summary, Expand, Note and Audio.
 * Positions 0 and 5 hold extra Audio and Summary pagers, so swiping past either end jumps back to
 * the matching real page. Tab clicks and swipes both go through switchPager, which moves the
 * pager, recolors the tabs and slides the underline; the isClick flag stops the page listener from
 * running it a second time during a click. Back presses are held by a dialog while a download or
 * an unsaved note is pending.
 */
package com.zalrezo.langpool.ui.activity;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.network.DownLoadUtil;
import com.zalrezo.langpool.service.AudioService;
import com.zalrezo.langpool.ui.common.pager.AudioPager;
import com.zalrezo.langpool.ui.common.pager.ExpandPager;
import com.zalrezo.langpool.ui.common.pager.NotePager;
import com.zalrezo.langpool.ui.common.pager.SummaryPager;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 听力主页面
 */
public class AudioActivity extends BaseActivity{
    private ImageView iv_finish, iv_loading;
    private TextView tv_title;
    private TextView tv_summary;
    private TextView tv_expand;
    private TextView tv_note;
    private TextView tv_audio;
    private ViewPager vp_audio;
    private List<BasePager> pagerList;
    /**
     * Lesson entry shared through a static field; initData replaces it from the intent unless the
     * "main" extra is true, in which case the value already held here is reused.
     */
    public static IndexBean bean;
    /**
     * Tab currently highlighted, 1 to 4 after the first switch; it starts at 0, so the first
     * switchPager call is never skipped.
     */
    private int currentPager;
    private View v_loading;
    private int black, orange;
    /**
     * True only while onClick runs, so onPageSelected knows the change came from a tab and does
     * not call switchPager again.
     */
    private boolean isClick;
    private AnimationDrawable drawable;
    /**
     * Set when more than a day has passed since the stored update time, or the stored value is -1;
     * initData never resets it to false.
     */
    public static boolean isUpData;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_audio, null);
    }

    @Override
    public void initData() {
        // Reads iv_loading, so updateActivityUI must have bound the views before this runs.
        drawable=(AnimationDrawable) iv_loading.getDrawable();
        Intent intent = getIntent();

        boolean is_main = intent.getBooleanExtra("main",false);
        // Only a non-main launch takes the bean from the intent, and it is then written to SpUtil
        // as JSON under "audio_bean" with a false subject flag.
        if (!is_main){
            bean = intent.getParcelableExtra("bean");
            saveBean();
        }

        long lastUpdata = SpUtil.getLong("last_updata_" + bean.id);
        long curDate = new Date().getTime();
        // 24*3600*1000 is 86,400,000 ms, so an update stamp older than one day, or a stored -1,
        // counts as stale.
        if (curDate-lastUpdata>24*3600*1000||lastUpdata==-1){
            isUpData = true;
        }
        SpUtil.putLong("last_read_"+bean.id,new Date().getTime());

        // A caption ending in a space is shown whole; otherwise only the text before the first
        // space is shown, so "Unit 5" becomes "Unit".
        if (bean.caption.charAt(bean.caption.length()-1) == ' ') {
            tv_title.setText(bean.caption);
        }else{
            String[] split = bean.caption.split(" ");
            tv_title.setText(split[0]);
        }

        orange = MyUtil.getResuolt().getColor(R.color.colorFFD202);
        black = MyUtil.getResuolt().getColor(R.color.colorBlack);

        initViewPager();
        // Stops playback left over from a different lesson, detected by the service playing while
        // the bean id differs from AudioPager.mp3_id.
        if (AudioService.is_play&&!bean.id.equals(AudioPager.mp3_id)){
            if (AudioService.audioService!=null)
                AudioService.audioService.stopAudio();
        }
        // Opens on the Audio tab at position 4; because currentPager is still 0, the guard in
        // switchPager does not skip this call.
        switchPager(4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (int i=0;i<pagerList.size();i++){
            pagerList.get(i).onDestroy();
        }
        pagerList=null;
        viewList=null;
    }

    /**
     * Stores the current time under the per-lesson key that initData compares against for its
     * one-day check.
     */
    public void saveLastUpDataTime(){
        SpUtil.putLong("last_updata_"+bean.id,new Date().getTime());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the activity open until the dialog's confirm
        // button finishes it; a running download is checked before an unsaved note.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            if (AudioPager.is_downloading){
                showDialog();
                return false;
            }
            if (NotePager.isEdit){
                showEditDialog();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancel only dismisses; confirm stops the download through DownLoadUtil, then finishes.
     */
    private void showDialog(){
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View dialogView = View.inflate(this, R.layout.dialog_finish, null);
        Button bt_cancel = (Button) dialogView.findViewById(R.id.bt_cancel);
        Button bt_determine = (Button) dialogView.findViewById(R.id.bt_determine);
        alertDialog.setView(dialogView);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        bt_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownLoadUtil.stopDownload();
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.show();
    }

    private void saveBean() {
        SpUtil.putString("audio_bean", MyUtil.getGson().toJson(bean));
        SpUtil.putBoolean("audio_bean_is_subject",false);
    }

    /**
     * Highlights the fourth label (Audio, index 3) and slides the underline to it.
     */
    private void runLine() {
        for (int i=0;i<viewList.size();i++){
            TextView textView = (TextView) viewList.get(i);
            if (3==i){
                slideLine(textView,3);
                textView.setTextColor(orange);
            }else{
                textView.setTextColor(black);
            }
        }
    }

    private void initViewPager(){
        pagerList = new ArrayList<>();
        // Order matters: positions 0 and 5 repeat the pager types at 4 and 1 for the same bean, so
        // the wrap-around jump lands on matching content.
        pagerList.add(new AudioPager(this,bean));
        pagerList.add(new SummaryPager(this, bean));
        pagerList.add(new ExpandPager(this, bean));
        pagerList.add(new NotePager(this, bean));
        pagerList.add(new AudioPager(this, bean));
        pagerList.add(new SummaryPager(this, bean));
        vp_audio.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_audio.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes resync the tabs here; tab clicks have already done this inside
                // switchPager.
                if (!isClick)
                    switchPager(position);
                initPager(position);
                if (pagerList.size()>1) {
                    // Landing on 0 jumps to 4 and landing on 5 jumps to 1, without animation, so
                    // swiping left from Summary shows Audio and swiping right from Audio shows
                    // Summary.
                    if (position < 1) {
                        vp_audio.setCurrentItem(4, false);
                    } else if (position > 4) {
                        vp_audio.setCurrentItem(1, false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * v_loading has a click listener, which makes it clickable, so while visible it takes the taps
     * that land on it.
     */
    public void startAnima(){
        v_loading.setVisibility(View.VISIBLE);
        drawable.start();
        iv_loading.setVisibility(View.VISIBLE);
    }

    public void stopAnima(){
        v_loading.setVisibility(View.GONE);
        iv_loading.setVisibility(View.GONE);
        drawable.stop();
    }

    private boolean isFirst=true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs only on the first focus, because view widths and positions are known only after
        // layout; lineWidth feeds slideLine's leftward start offset.
        if (isFirst){
            isFirst=false;
            lineWidth = iv_line.getWidth();
            runLine();
        }
    }

    private void initPager(int position){
        BasePager pager = pagerList.get(position);
        pager.initData();
    }

    private ImageView iv_line;
    private List<View> viewList;

    @Override
    public void updateActivityUI() {
        iv_finish = (ImageView) $(R.id.iv_finish);
        iv_loading = (ImageView) $(R.id.iv_loading);
        iv_line = (ImageView) $(R.id.iv_line);
        tv_title = (TextView) $(R.id.tv_title);
        tv_summary = (TextView) $(R.id.tv_summary);
        tv_expand = (TextView) $(R.id.tv_expand);
        tv_note = (TextView) $(R.id.tv_note);
        tv_audio = (TextView) $(R.id.tv_audio);
        vp_audio = (ViewPager) $(R.id.vp_audio);
        v_loading = (View) $(R.id.v_loading);
        iv_finish.setOnClickListener(this);
        tv_summary.setOnClickListener(this);
        tv_expand.setOnClickListener(this);
        tv_note.setOnClickListener(this);
        tv_audio.setOnClickListener(this);
        v_loading.setOnClickListener(this);

        // List index i is the tab for pager position i + 1, a mapping that switchPager relies on.
        viewList = new ArrayList<>();
        viewList.add(tv_summary);
        viewList.add(tv_expand);
        viewList.add(tv_note);
        viewList.add(tv_audio);
    }

    @Override
    public void onClick(View v) {

        // Raised for the whole switch, so the onPageSelected callbacks caused by switchPager skip
        // their own switchPager call.
        isClick = true;

        switch (v.getId()){
            case R.id.iv_finish:
                if (AudioPager.is_downloading){
                    showDialog();
                }else
                    finish();
                break;
            case R.id.tv_summary:
                switchPager(1);
                break;
            case R.id.tv_expand:
                switchPager(2);
                break;
            case R.id.tv_note:
                switchPager(3);
                break;
            case R.id.tv_audio:
                switchPager(4);
                break;
            default:
                break;
        }

        isClick = false;
    }

    /**
     * The argument equal to the stored tab returns at once; otherwise the pager moves to the raw
     * position before 5 and 0 are mapped to tabs 1 and 4 for highlighting.
     */
    private void switchPager(int currentPager) {

        if (this.currentPager == currentPager)
            return;

        vp_audio.setCurrentItem(currentPager);

        if (currentPager == 5){
            currentPager = 1;
        }
        if (currentPager == 0) {
            currentPager = 4;
        }
        for (int i=0;i<viewList.size();i++){
            TextView textView = (TextView) viewList.get(i);
            // slideLine runs before this.currentPager is updated, so it still sees the previous
            // tab when choosing a direction.
            if (currentPager-1==i){
                slideLine(textView,currentPager);
                textView.setTextColor(orange);
            }else{
                textView.setTextColor(black);
            }
        }
        this.currentPager = currentPager;
    }

    private int lineWidth;

    /**
     * Animates the underline's translationX to the target label's x over 200 ms; a move to a
     * higher tab starts from iv_line.getX(), and a move to the same or a lower tab starts one
     * lineWidth further left.
     */
    private void slideLine(TextView textView, int index) {
        if (index-currentPager>0) {
            ObjectAnimator.ofFloat(iv_line, "translationX", iv_line.getX(), textView.getX())
                    .setDuration(200).
                    start();
        }else {
            ObjectAnimator.ofFloat(iv_line, "translationX", iv_line.getX()-lineWidth, textView.getX())
                    .setDuration(200).
                    start();
        }
    }
    /**
     * Reuses the showDialog layout with its title replaced by a prompt asking whether to quit with
     * the note unsaved; confirm finishes without touching any download.
     */
    private void showEditDialog(){

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View dialogView = View.inflate(this, R.layout.dialog_finish, null);
        Button bt_cancel = (Button) dialogView.findViewById(R.id.bt_cancel);
        Button bt_determine = (Button) dialogView.findViewById(R.id.bt_determine);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        tv_title.setText("笔记并未保存,是否退出?");
        alertDialog.setView(dialogView);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        bt_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
