/*
 * Shows one level of a book's table of contents in an expandable list, with a play button that
 * reflects shared audio playback state. On start, the "type" intent extra picks the path: zero
 * means the intent carries an IndexBean whose children fill the list and the two-level flag is
 * set, while any other value goes to initIndex. The play icon spins while AudioService.is_play is
 * set, and this is checked again whenever a started activity returns. Tapping the icon restores
 * the last stored audio item from preferences and opens either the subject web screen or the audio
 * screen.
 */
package com.zalrezo.langpool.ui.language.book.old;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.SubjectBean;
import com.zalrezo.langpool.service.AudioService;
import com.zalrezo.langpool.ui.activity.AudioActivity;
import com.zalrezo.langpool.ui.activity.SubjectWebActivity;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;

import java.util.List;

public class IndexActivityOld extends BaseActivity {

    private ExpandableListView elv_index;
    private TextView tv_title;
    private LinearLayout ll_no_content;
    private ImageView iv_play;
    private RotateAnimation ra;
    /**
     * Set only in isPagerGo when type is 0. It is passed to the adapter, so child taps on this
     * page open audio rather than another index page.
     */
    private boolean is_two_pager;
    private String version;
    private RelativeLayout rl_finish;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_index, null);
    }

    @Override
    public void initData() {
        // Falls back to "0" when the "index_version" preference is empty.
        version = SpUtil.getString("index_version");
        if (TextUtils.isEmpty(version)) {
            version = "0";
        }

        // isPagerGo reads the intent, fills the list itself in the two-level case, and returns the
        // raw type extra.
        int type = isPagerGo();//二级是否有目录
        if (type != 0) {//无目录，直接有内容
            initIndex(type);
        }
        // AudioService.is_play is a static flag shared with the playback service, so the icon
        // matches playback as it stands when the page opens.
        if (AudioService.is_play) {
            startAnima();
        } else {
            stopAnima();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code, both 11 from startAudio and 0 from adapter taps, so coming
        // back from a player always resyncs the icon.
        if (AudioService.is_play) {
            startAnima();
        } else {
            stopAnima();
        }
    }

    //停止动画
    private void stopAnima() {
        // ra stays null until startAnima has run once, so a stop request before any start leaves
        // the icon untouched.
        if (ra != null) {
            ra.cancel();
            iv_play.setImageResource(R.mipmap.play_onstop);
        }
    }

    private void startAudio() {
        // An empty stored string does nothing. Otherwise the "audio_bean_is_subject" flag decides
        // which bean class the JSON is parsed into and which screen opens.
        String audio_bean = SpUtil.getString("audio_bean");
        if (!TextUtils.isEmpty(audio_bean)) {
            if (SpUtil.getBoolean("audio_bean_is_subject")) {
                // The parsed bean goes to the target screen through its static field, not through
                // the intent; the intent only carries "main" = true.
                SubjectWebActivity.bean = MyUtil.getGson().fromJson(audio_bean, SubjectBean.class);
                Intent intent = new Intent(IndexActivityOld.this, SubjectWebActivity.class);
                intent.putExtra("main", true);
                startActivityForResult(intent, 11);
            } else {
                AudioActivity.bean = MyUtil.getGson().fromJson(audio_bean, IndexBean.class);
                Intent intent = new Intent(IndexActivityOld.this, AudioActivity.class);
                intent.putExtra("main", true);
                startActivityForResult(intent, 11);
            }
        }
    }

    //转动的动画
    private void startAnima() {
        iv_play.setImageResource(R.mipmap.play_onrun);
        // One full turn around the view's own centre (0.5 of its width and height) every 5000 ms.
        // With Integer.MAX_VALUE repeats it keeps spinning until cancel is called.
        ra = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setInterpolator(new LinearInterpolator());//设置插值器（旋转速度均匀）
        ra.setRepeatCount(Integer.MAX_VALUE);//设置旋转动画循环
        ra.setDuration(5000);//时长
        iv_play.startAnimation(ra);//动画
    }

    //设置适配器
    private void setListViewAdapter(List<IndexBean> indexBeen) {
        elv_index.setGroupIndicator(null);//清除默认带有的左箭头
        elv_index.setAdapter(new IndexAdapterOld(IndexActivityOld.this, indexBeen, is_two_pager));
        //设置子view默认展开状态
        int count = elv_index.getCount();
        for (int i = 0; i < count; i++) {
            elv_index.expandGroup(i);
        }
    }


    @Override
    public void updateActivityUI() {
        // The ids found here are the same ones onClick switches on.
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        elv_index = (ExpandableListView) $(R.id.elv_index);
        tv_title = (TextView) $(R.id.tv_title);
        ll_no_content = (LinearLayout) $(R.id.ll_no_content);
        iv_play = (ImageView) $(R.id.iv_play);
        rl_finish.setOnClickListener(this);
        iv_play.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.iv_play:
                startAudio();
                break;
        }
    }

    //判断是否有两级目录，有的话，初始化目录；没有的话，直接显示内容
    public int isPagerGo() {
        Intent intent = getIntent();
        // A missing "type" extra reads as 0. An intent built by the adapter carries only "bean",
        // so it always takes the two-level branch.
        int type = intent.getIntExtra("type", 0);
        if (type != 0) {//没有目录,有内容
            changeTitle(type, "");
        } else {//有两级目录
            //设置是二级目录的标志
            is_two_pager = true;
            // For type 0 the intent must hold a Parcelable IndexBean under "bean". Its caption
            // becomes the title and its children become the list groups.
            IndexBean indexBean = (IndexBean) intent.getParcelableExtra("bean");
            //更改标题
            changeTitle(0, indexBean.caption);
            //适配数据
            setListViewAdapter(indexBean.children);
        }

        return type;
    }

    public void initIndex(int type) {
    }

    //更改标题
    private void changeTitle(int type, String title) {
    }
}
