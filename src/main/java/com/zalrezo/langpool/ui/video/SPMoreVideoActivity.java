/*
 * Shows a list of video outlines one at a time in an embedded web view, with a title bar showing
 * the position as "n/total" and a mask view carrying the video's caption and description. On the
 * first updateActivityUI call the views are looked up and the intent extras are read; every
 * updateUI call then recomputes video_url and mask_outline from seq_selected and pushes them into
 * the embedded and mask views. Swipes and click events move seq_selected through prevHandle and
 * nextHandle, which stop the current web view and run updateUI again. For full screen,
 * screenTransfer detaches the embedded view and hands it to another activity through a static
 * field, and onResume calls screenRestore to take it back; is_open_screentransfer keeps the pause
 * and stop paths from stopping the view while it is away.
 */
package com.zalrezo.langpool.ui.video;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.VideoEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebEmbeddedView;
import com.zalrezo.langpool.ui.common.web.SPWebMaskView;
import com.zalrezo.langpool.ui.common.web.SPWebOneActivityByLandscapeVideo;
import com.zalrezo.langpool.ui.common.web.SPWebOneActivityByVertiVideo;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class SPMoreVideoActivity extends BaseActivity {

    private RelativeLayout rl_title;
    private RelativeLayout rl_back;
    private RelativeLayout rl_more;
    private TextView tv_title;
    private TextView tv_seq;
    private RelativeLayout rl_container;
    private RelativeLayout rl_web_mask_view;
    private SPWebMaskView web_mask_view;

    private RelativeLayout rl_web_area;
    private SPWebEmbeddedView web_embedded_view;

    private String title_string;
    public List<OutlineBean> profile_list_by_video;
    private String source_type;

    /**
     * Index into profile_list_by_video of the video on screen; stays -1 until paramInit reads the
     * "seq" extra, and is afterwards changed only by the navigation handlers.
     */
    public int seq_selected = -1;
    /**
     * Reused on every update: title, caption and text are cleared each time, so only the combined
     * description reaches the mask view.
     */
    public OutlineBean mask_outline;

    /** only used for activity transfer screen */
    private boolean is_open_screentransfer = false;
    /** url_video */
    private String video_url = "";
    /**
     * Copied from the outline's stat and used together with video_url by
     * ModuleVideoPager.isVertiVideo to pick the vertical or the landscape full-screen activity.
     */
    private String video_stat = "";
    private String video_caption = "";
    private String video_desc = "";

    @Override
    public View initContentView() {
        View rootView = View.inflate(MyApplication.getContext(), R.layout.more_video_activity, null);
        return rootView;
    }

    @Override
    public void updateActivityUI() {
        // The embedded view is created inside updateUI, so views and intent extras are set up only
        // before the first successful refresh; later calls only refresh.
        if (web_embedded_view == null) {
            initUI();
            paramInit();
        }
        updateUI();
    }

    private void initUI() {
        if (web_embedded_view != null) { return; }

        rl_title = (RelativeLayout)findViewById(R.id.rl_title);
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        rl_more = (RelativeLayout)findViewById(R.id.rl_more);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_seq = (TextView)findViewById(R.id.tv_seq);
        if (rl_back != null) {
            rl_back.setOnClickListener(this);
        }
        if (rl_more != null) {
            rl_more.setOnClickListener(this);
            rl_more.setVisibility(View.VISIBLE);
        }
        rl_container = (RelativeLayout)$(R.id.rl_container);
        rl_web_mask_view = (RelativeLayout)findViewById(R.id.rl_web_mask_view);
        web_mask_view = (SPWebMaskView) findViewById(R.id.web_mask_view);

        SPViewUtil.configStatusBar(this);
    }

    private void updateUI() {
        // updateData must run first because the embedded view reads video_url and the mask view
        // reads mask_outline; any exception is logged and swallowed, which leaves the later steps,
        // such as the title, unapplied.
        try {
            /** init data */
            updateData();
            updateWebEmbeddedView();
            updateWebMaskView();

            updateTitle();
        }
        catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    @Override
    public void initData() {

    }

    private void paramInit() {
        // Makes intent reading one-time, so later refreshes keep the index chosen by navigation
        // instead of the original "seq" extra.
        if (profile_list_by_video != null) { return; }

        Intent intent = getIntent();
        title_string = intent.getStringExtra("title");
        profile_list_by_video = (List<OutlineBean>) intent.getSerializableExtra("outlinebean-id");
        seq_selected = intent.getIntExtra("seq", 0);
        // Out-of-range indexes fall back to the first video: "seq" = 5 with 3 outlines gives 0;
        // with a null or empty list the value is kept as given.
        if ((profile_list_by_video != null) && (profile_list_by_video.size() > 0) && ((seq_selected < 0) || (seq_selected >= profile_list_by_video.size()))) {
            seq_selected = 0;
        }
        source_type = SPStringUtil.checkNull(intent.getStringExtra("source_type"));
    }

    private void updateData() {
        /** 计算 解析 video_url */
        analyzeVideoURL();
        /** 计算 解析 mask_outline */
        analyzeMaskOutline();
    }

    private void analyzeVideoURL() {
        // Only video_url is reset before the early returns, so on an empty list, a bad index or a
        // null outline, caption, desc and stat keep the previous video's values.
        video_url = "";
        if ((profile_list_by_video == null) || (profile_list_by_video.size() <= 0)) { return; }
        if ((seq_selected < 0) || (seq_selected >= profile_list_by_video.size())) { return; }
        OutlineBean outline_bean = profile_list_by_video.get(seq_selected);
        if (outline_bean == null) {
            return;
        }
        video_url = SPStringUtil.checkNull(outline_bean.getWeburl());

        video_caption = SPStringUtil.checkNull(outline_bean.getCaption());
        video_desc = SPStringUtil.checkNull(outline_bean.getDesc());
        video_stat = SPStringUtil.checkNull(outline_bean.getStat(), true);
        // With no caption in the list entry, caption, desc and stat are all taken from
        // VideoEntity.loadVideoOutline, keyed by the current subject and the URL; a null result
        // becomes an empty bean so every field ends up "".
        if (SPStringUtil.isEmpty(video_caption)) {
            OutlineBean temp_outline_bean = VideoEntity.loadVideoOutline(SettingEntity.loadSubject(), "", video_url);
            if (temp_outline_bean == null) {
                temp_outline_bean = new OutlineBean();
            }
            video_caption = SPStringUtil.checkNull(temp_outline_bean.getCaption());
            video_desc = SPStringUtil.checkNull(temp_outline_bean.getDesc());
            video_stat = SPStringUtil.checkNull(temp_outline_bean.getStat());
        }
        // Both parts must be present: caption "Intro" and desc "Part one" give desc "Intro // Part
        // one"; if either is empty desc stays unchanged.
        if (!SPStringUtil.isEmpty(video_caption) && !SPStringUtil.isEmpty(video_desc)) {
            video_desc = video_caption + " // " + video_desc;
        }
    }

    private void analyzeMaskOutline() {
        if (mask_outline == null) {
            mask_outline = new OutlineBean();
        }
        mask_outline.setTitle("");
        mask_outline.setCaption("");
        mask_outline.setText("");
        mask_outline.setDesc(video_desc);
    }

    public void updateTitle() {
        if ((tv_seq == null) && (tv_title == null)) {return;}
        String title_seq_string = "";
        // A null list leaves the sequence text empty, a single item shows "1/1", and otherwise the
        // 0-based index is shown 1-based, e.g. index 2 of 5 gives "3/5".
        if (profile_list_by_video == null) {
            // no list: sequence text stays empty
        }
        else if (profile_list_by_video.size() == 1) {
            title_seq_string = "1/1";
        }
        else {
            title_seq_string = (seq_selected + 1) + "/" + profile_list_by_video.size();
        }
        tv_seq.setText(title_seq_string);

        String title_temp = SPStringUtil.checkNull(title_string);
        tv_title.setText(title_temp);
    }

    public void updateWebEmbeddedView() {
        // The view is built lazily on the first call; after that each call reapplies the URL and
        // display flags, and updateUI makes it show the current video_url.
        if (web_embedded_view == null) {
            initWebEmbeddedView();
            if (web_embedded_view == null) {
                return;
            }
        }

        web_embedded_view.web_url = video_url;
        web_embedded_view.is_show_close_bottom = true;
        web_embedded_view.is_show_refresh = false;
        web_embedded_view.is_show_prev = false;
        web_embedded_view.is_show_word = false;
        web_embedded_view.is_show_detail = false;
        web_embedded_view.is_show_list = false;

        web_embedded_view.is_control_txt = false;
        web_embedded_view.settingOfBackgroundColor(Color.TRANSPARENT);
        web_embedded_view.updateUI();
    }
    private void initWebEmbeddedView() {
        web_embedded_view = new SPWebEmbeddedView(this);
        // The view is placed under rl_container and linked back to this activity; its listeners
        // are set here and set again in screenRestore.
        if ((web_embedded_view == null) || (rl_container == null)) { return; }
        rl_container.addView(web_embedded_view);

        web_embedded_view.parent_activity = this;
        web_embedded_view.settingOfBackgroundColor(Color.TRANSPARENT);
        updateWebEmbeddedViewListener();
    }
    private void updateWebEmbeddedViewListener() {
        /** 视图 item 点击监听 */
        web_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event_name, String text_content, int view_id) {
                SPMoreVideoActivity.this.clickItem(event_name, text_content, view_id);
            }
        });
        web_embedded_view.setOnMyListener(new SPWebEmbeddedView.onMyListener() {
            @Override
            public void onSlideUpwards() {
                nextHandle();
            }
            @Override
            public void onSlideDownwards() {
                prevHandle();
            }
            @Override
            public void onSlideToLeft() {
            }
            @Override
            public void onSlideToRight() {
            }
        });
    }
    /**
     * Hands mask_outline, which carries the combined description, to the mask view; of its
     * callbacks only the detail click acts, hiding the whole mask container.
     */
    private void updateWebMaskView() {
        web_mask_view.parent_activity = this;
        web_mask_view.item_bean = mask_outline;
        web_mask_view.setOnWebMaskListener(new SPWebMaskView.onWebMaskListener() {
            @Override
            public void onClickTitle() {
            }
            @Override
            public void onClickCaption() {
            }
            @Override
            public void onClickDetail() {
            }
            @Override
            public void onClickText() {
            }
            @Override
            public void onClickAnswer() {
            }
            @Override
            public void onChangeDone() {
            }
            @Override
            public void onClickLeftButton2() {
            }
            @Override
            public String onLoadMaterialText() {
                return "";
            }
        });
        web_mask_view.setOnMyListener(new SPWebMaskView.onMyListener() {
            @Override
            public void onClickDetail() {
                rl_web_mask_view.setVisibility(View.INVISIBLE);
            }
        });
        web_mask_view.updateUI();
    }
    /**
     * A single click on the "screentransfer" event opens full screen; the slide events duplicate
     * the swipe gestures, and any other or empty event is ignored.
     */
    public void clickItem(String event_name, String text_content, int view_id) {
        String event_type = SPStringUtil.checkNull(event_name);
        if (SPStringUtil.isEmpty(event_type)) { return; }
        if (event_type.equals("event-screentransfer-singleclick")) {
            screenTransfer();
        }
        else if (event_type.equals("event-slideupwards")) {
            nextHandle();
        }
        else if (event_type.equals("event-slidedownwards")) {
            prevHandle();
        }
    }
    private void prevHandle() {
        // At index 0 a toast is shown and nothing moves; otherwise the new index comes from
        // MyUtil.prevSeq.
        if ((profile_list_by_video == null) || (profile_list_by_video.size() == 0)) { return; }
        if (seq_selected == 0) {
            ToastUtil.show("前面没有了");
            return;
        }
        seq_selected = MyUtil.prevSeq(seq_selected, profile_list_by_video.size());
        switchHandle();
    }
    // finger up
    private void nextHandle() {
        if ((profile_list_by_video == null) || (profile_list_by_video.size() == 0)) { return; }
        // A single item or the last index shows a toast and keeps the index, e.g. with 4 videos
        // index 3 stays 3; otherwise MyUtil.nextSeq picks the new index.
        if (profile_list_by_video.size() == 1) {
            ToastUtil.show("没有更多了");
            return;
        }
        if (seq_selected == profile_list_by_video.size() - 1) {
            ToastUtil.show("最后一个，没有更多了");
            return;
        }
        seq_selected = MyUtil.nextSeq(seq_selected, profile_list_by_video.size());
        switchHandle();
    }
    private void moveHandleByProfile(int by_seq) {
        // Jumps straight to by_seq only when MyUtil accepts the list and index; otherwise
        // seq_selected is left unchanged.
        boolean is_ok = MyUtil.isValidListAndSeqByOutline(profile_list_by_video, by_seq);
        if (!is_ok) { return; }
        seq_selected = by_seq;
        switchHandle();
    }
    private void switchHandle() {
        // The current page is stopped before updateUI loads the new URL into the same view.
        if (web_embedded_view != null) {
            web_embedded_view.stopWebView();
        }
        updateUI();
    }
    private void clickBack() {
        finish();
    }
    private void clickMore() {
        if (web_embedded_view != null) {
            web_embedded_view.clickMore();
        }
    }

    /**
     * Full screen reuses the same embedded view instead of a new one: it is parked in the target
     * activity's static field and removed from rl_container, because an Android view can have only
     * one parent. isVertiVideo on the current URL and stat picks the vertical or landscape
     * activity, and the flag is set last so onPause does not stop the view.
     */
    public void screenTransfer () {
        if ((web_embedded_view == null) || (rl_container == null)) {
            ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
            return;
        }

        if ( ModuleVideoPager.isVertiVideo(video_url, video_stat) ) {
            SPWebOneActivityByVertiVideo.web_embedded_view = web_embedded_view;
            rl_container.removeView(web_embedded_view);

            Intent intent = new Intent(MyApplication.getContext(), SPWebOneActivityByVertiVideo.class);
            startActivity(intent);
        }
        else {
            SPWebOneActivityByLandscapeVideo.web_embedded_view = web_embedded_view;
            rl_container.removeView(web_embedded_view);

            Intent intent = new Intent(MyApplication.getContext(), SPWebOneActivityByLandscapeVideo.class);
            startActivity(intent);
        }

        is_open_screentransfer = true;
    }

    public void screenRestore() {
        try {
            if (web_embedded_view != null) {
                // Uses the same isVertiVideo test as screenTransfer to find which static field
                // holds the view, then clears that field. The view is given back its parent
                // activity and listeners, and any exception is logged; the flag is cleared either
                // way.
                if ( ModuleVideoPager.isVertiVideo(video_url, video_stat) ) {
                    rl_container.addView(SPWebOneActivityByVertiVideo.web_embedded_view);
                    SPWebOneActivityByVertiVideo.web_embedded_view = null;
                }
                else {
                    rl_container.addView(SPWebOneActivityByLandscapeVideo.web_embedded_view);
                    SPWebOneActivityByLandscapeVideo.web_embedded_view = null;
                }
                web_embedded_view.parent_activity = this;
                web_embedded_view.hideCloseButton();
                updateWebEmbeddedViewListener();
                web_embedded_view.showLeftButtonArea();
            }
        }
        catch (Exception e) {
            LogUtil.printError(e);
        }
        is_open_screentransfer = false;
    }

    public void stopWebView() {
        // While the view is shown in the full-screen activity it is not stopped from here.
        if (is_open_screentransfer) { return; } // this situation, that is mean screen is under transfer
        if (web_embedded_view != null) {
            web_embedded_view.stopWebView();
        }
    }

    @Override
    public void onClick(View v) {
        // The back area closes the activity; the more area is passed on to the embedded view.
        int id = v.getId();
        if (id == R.id.rl_back) {
            clickBack();
        }
        else if (id == R.id.rl_more) {
            clickMore();
        }
    }

    @Override
    public void onPause() {
        // Pausing because the full-screen activity has opened must not stop the view it has taken
        // over.
        if (!is_open_screentransfer) { // this situation, that is mean screen is under transfer
            if (web_embedded_view != null) {
                web_embedded_view.stopWebView();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the full-screen activity puts the embedded view back into this layout.
        if (is_open_screentransfer) {
            screenRestore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
