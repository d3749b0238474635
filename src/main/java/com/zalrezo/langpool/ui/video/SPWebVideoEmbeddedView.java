/*
 * Embeds a web-page video player (an SPWebView) in this layout, with overlays for a cover mask, a
 * caption, a video-count hint, a "more" button, a screen-transfer button and an action button. The
 * caller sets the public fields (above all parent_activity, video_url and the layout flags) and
 * then calls updateUI. updateUI inflates the layout once, creates the web view lazily, sets which
 * overlays are visible, and reloads the web view only when the URL differs from the one last
 * loaded. Overlay clicks reach the listener given to setOnMyViewListener as event strings. For
 * full screen, the web view is detached and handed to a full-screen activity through a static
 * field, and onResume takes it back; is_open_screentransfer marks the time it is away.
 */
package com.zalrezo.langpool.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.common.web.SPWebViewActivityByLandscapeFullForEmbedded;
import com.zalrezo.langpool.ui.common.web.SPWebViewActivityByVertiFullForEmbedded;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

public class SPWebVideoEmbeddedView extends RelativeLayout implements View.OnClickListener {

    /**
     * Must be set before updateUI: it is used to create and size the web view, to pass to
     * SPWebView.updateUI and to start the full-screen activities.
     */
    public Activity parent_activity;

    /**
     * Together with video_stat, this also picks the vertical or the landscape full-screen
     * activity, both in screenTransfer and in screenRestore.
     */
    public String video_url;
    public String video_caption;
    public String video_stat;
    /**
     * URL last handed to the web view; when the current URL equals it, the refresh methods skip
     * the reload. initUI resets it to "".
     */
    public String video_url_last;
    /**
     * True shows the cover mask with caption and hint; clickMask sets it to false, which switches
     * to the playing controls.
     */
    public boolean is_show_mask = true;

    /**
     * Above 1, the hint shows the count while masked and the "more" button shows while playing; 0
     * or 1 hides both.
     */
    public int video_count = 0;

    /**
     * Read only when not vertical: the web area then gets the screen width minus a margin on each
     * side.
     */
    public boolean is_need_margin = false;
    /**
     * Chooses the inflated layout and skips all resizing; it must be set before the first
     * updateUI, because inflation happens only once.
     */
    public boolean is_verti = false;
    /**
     * True between screenTransfer and screenRestore, while the web view belongs to the full-screen
     * activity.
     */
    private boolean is_open_screentransfer = false;
    /**
     * Read only in initUI, so changing it after the first inflation has no effect.
     */
    public boolean is_need_action = false;
    /**
     * Guess mode hides every overlay and makes clickMask do nothing.
     */
    public boolean is_guess_mode = false;
    public boolean is_opennew_mode = false;

    public SPWebVideoEmbeddedView(Context context) {
        super(context);
    }

    public SPWebVideoEmbeddedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SPWebVideoEmbeddedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * updateData runs first, then the one-time inflation, then the refresh; any exception is
     * logged and the view is left as it was.
     */
    public void updateUI() {
        try {
            updateData();
            // rl_web doubles as the marker that the layout has already been inflated.
            if (rl_web == null) {
                initUI();
            }

            if(is_guess_mode){
                updateWebViewByGuessMode();
            }else {
                updateWebView();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Repeat calls return at once, so the layout is never inflated twice. Each view is
     * null-checked before a listener is attached, because findViewById returns null when the
     * inflated layout has no view with that id.
     */
    public void initUI() {
        if (rl_web != null)
            return;

        //  加载布局
        if(is_verti){
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.video_embedded_view_byverti, this);
        }else {
            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.video_embedded_view, this);
        }

        rl_web = (RelativeLayout) findViewById(R.id.rl_web);

        //  mask
        rl_mask = (RelativeLayout) findViewById(R.id.rl_mask);
        if (rl_mask != null) {
            rl_mask.setOnClickListener(this);
        }
        // Starts each fresh inflation masked, with no URL loaded, so the first refresh always
        // loads the page.
        is_show_mask = true;
        video_url_last = "";

        //  more
        iv_more = (ImageView) findViewById(R.id.iv_more);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        if (rl_more != null) {
            rl_more.setOnClickListener(this);
        }

        //  more hint
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        rl_hint = (RelativeLayout) findViewById(R.id.rl_hint);
        if(rl_hint != null){
            rl_hint.setOnClickListener(this);
        }

        //  screen_transfer
        rl_screen_transfer = (RelativeLayout) findViewById(R.id.rl_screen_transfer);
        if (rl_screen_transfer != null) {
            rl_screen_transfer.setOnClickListener(this);
        }

        //  desc
        rl_desc = (RelativeLayout) findViewById(R.id.rl_desc);
        tv_desc = (TextView) findViewById(R.id.tv_desc);

        //  action
        rl_action = (RelativeLayout) findViewById(R.id.rl_action);
        if (rl_action != null) {
            if(is_need_action){
                rl_action.setVisibility(VISIBLE);
            }else{
                rl_action.setVisibility(GONE);
            }
            rl_action.setOnClickListener(this);
        }
    }

    private RelativeLayout rl_action;

    private RelativeLayout rl_desc;

    private TextView tv_desc;

    private RelativeLayout rl_mask;

    private ImageView iv_more;

    private RelativeLayout rl_more;

    private RelativeLayout rl_web;

    private TextView tv_hint;

    private RelativeLayout rl_hint;

    private RelativeLayout rl_screen_transfer;

    /**
     * Receives the overlay event strings that the click handlers emit.
     */
    private SPListenerHolder.onViewListener viewListener;

    /**
     * Created by initWebView on first refresh; while full screen it sits in the other activity's
     * static field and is not a child of rl_web.
     */
    private SPWebView my_web_view;

    /**
     * Hides all five overlay containers no matter what is_show_mask says, then loads the URL only
     * if it changed. These overlays are dereferenced without a null check, so the layout must
     * provide them.
     */
    private void updateWebViewByGuessMode() {
        if (my_web_view == null) {
            initWebView();
            if (my_web_view == null) {
                return;
            }
        }

        rl_mask.setVisibility(View.GONE);
        rl_screen_transfer.setVisibility(View.GONE);
        rl_more.setVisibility(View.GONE);
        rl_desc.setVisibility(View.GONE);

        rl_hint.setVisibility(View.GONE);

        // Same reload rule as in updateWebView: if updateUI is called again with an unchanged URL,
        // the page keeps playing rather than reloading.
        video_url = SPStringUtil.checkNull(video_url);
        if (video_url.equals(video_url_last))
            return;

        video_url_last = video_url;
        if (SPStringUtil.isEmpty(video_url)) {
            my_web_view.updateUI(parent_activity, "");
        } else {
            my_web_view.updateUI(parent_activity, video_url);
        }
    }

    private void updateWebView() {
        if (my_web_view == null) {
            initWebView();
            if (my_web_view == null) {
                return;
            }
        }

        // Masked state shows the cover, the caption (when non-empty) and the count hint. Playing
        // state shows the transfer button, plus "more" when there are several videos.
        if (is_show_mask) {
            rl_screen_transfer.setVisibility(View.GONE);
            rl_more.setVisibility(View.GONE);
            rl_mask.setVisibility(View.VISIBLE);

            if (!SPStringUtil.isEmpty(video_caption)) {
                if(is_guess_mode){
                    rl_desc.setVisibility(View.GONE);
                }else {
                    rl_desc.setVisibility(View.VISIBLE);
                    tv_desc.setText(SPStringUtil.checkNull(video_caption));
                }
            } else {
                rl_desc.setVisibility(View.GONE);
            }

            // For example, video_count 3 sets the hint text with 3 and shows it; 1 hides it.
            if(video_count > 1){
                tv_hint.setText("共" + video_count +"个视频");
                rl_hint.setVisibility(View.VISIBLE);
            }else {
                rl_hint.setVisibility(View.GONE);
            }
        } else {
            rl_screen_transfer.setVisibility(View.VISIBLE);
            if(video_count > 1){
                rl_more.setVisibility(View.VISIBLE);
            }else {
                rl_more.setVisibility(View.GONE);
            }

            rl_mask.setVisibility(View.GONE);
            rl_desc.setVisibility(View.GONE);
            rl_hint.setVisibility(View.GONE);
        }

        video_url = SPStringUtil.checkNull(video_url);
        if (video_url.equals(video_url_last))
            return;

        video_url_last = video_url;
        if (SPStringUtil.isEmpty(video_url)) {
            my_web_view.updateUI(parent_activity, "");
        } else {
            my_web_view.updateUI(parent_activity, video_url);
        }
    }

    /**
     * Adds the new web view into rl_web and, for landscape, resizes the container at a 100:56
     * width-to-height ratio.
     */
    public void initWebView() {
        my_web_view = new SPWebView(parent_activity);
        if (my_web_view == null || rl_web == null)
            return;

        rl_web.addView(my_web_view);

        if(!is_verti){
            if (is_need_margin) {
                int screen_width = SPViewUtil.getScreenWidth(parent_activity);
                int margin = (int) MyUtil.getResuolt().getDimension(R.dimen.dpMargin);
                int final_width = screen_width - margin * 2;
                // For example, a screen width of 1080 with a margin of 40 gives a width of 1000
                // and a height of 1000*56/100 = 560.
                int final_height = final_width * 56 / 100;
                SPViewUtil.adjustRelativeLayoutSize(rl_web,final_width,
                        final_height,true);
            } else {
                SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop(rl_web,100,56,parent_activity,true);
            }
        }

        // Routes the web view's own events into clickItem.
        updateWebEmbeddedViewListener();
    }

    /**
     * screenRestore calls this again, so the returned web view reports to this view once more.
     */
    private void updateWebEmbeddedViewListener() {
        my_web_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event, String event_source_code, int seq) {
                clickItem(event,event_source_code,seq);
            }
        });
    }

    /**
     * Normalizes the event and ignores empty ones before matching on its name.
     */
    public void clickItem(String event,String event_source_code,int seq) {
        event = SPStringUtil.checkNull(event);
        if (SPStringUtil.isEmpty(event)) {
            return;
        }

        if(event.equals("event-more")){

        }
    }

    /**
     * Does nothing in open-new or guess mode; otherwise it drops the mask and refreshes before it
     * notifies the listener, so the listener sees the playing state.
     */
    public void clickMask() {
        if(is_opennew_mode || is_guess_mode){
            return;
        }

        is_show_mask = false;
        updateWebView();  //  刷新一次，先于其他监听

        if (viewListener != null) {
            viewListener.onClickItem("event-mask-singleclick","",0);
        }
    }

    public void clickMore(){
        if (viewListener != null) {
            viewListener.onClickItem("event-morevideo-singleclick","",0);
        }
    }

    /**
     * The handoff to full screen starts before the listener hears the event.
     */
    public void clickScreenTransfer() {
        screenTransfer();

        if (viewListener != null) {
            viewListener.onClickItem("event-screentransfer-singleclick","",0);
        }
    }

    public void clickZoom(){
        if (viewListener != null) {
            viewListener.onClickItem("event-action-singleclick","",0);
        }
    }

    /**
     * The web view is published in the chosen activity's static field before that activity starts,
     * so the activity can find it there. It is also removed from rl_web, because Android lets a
     * view have only one parent.
     */
    public void screenTransfer() {
        try {
            if (my_web_view == null
                    || rl_web == null || parent_activity == null) {
                // Shows a toast and returns, leaving the flag false, when the web view, container
                // or activity is missing.
                ToastUtil.show("未打开成功");
                return;
            }

            boolean is_verti_video = ModuleVideoPager.isVertiVideo(video_url,video_stat);

            if(is_verti_video){
                SPWebViewActivityByVertiFullForEmbedded.my_web_view = my_web_view;
                rl_web.removeView(my_web_view);
                Intent intent = new Intent(MyApplication.getContext(), SPWebViewActivityByVertiFullForEmbedded.class);
                parent_activity.startActivity(intent);
            }else {
                SPWebViewActivityByLandscapeFullForEmbedded.my_web_view = my_web_view;
                rl_web.removeView(my_web_view);
                Intent intent = new Intent(MyApplication.getContext(), SPWebViewActivityByLandscapeFullForEmbedded.class);
                parent_activity.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }

        is_open_screentransfer = true;
    }

    /**
     * Reads the web view back from the static field that isVertiVideo chooses. video_url and
     * video_stat must therefore be the same as at transfer time, or the other activity's field is
     * read. It then clears that field, re-attaches the web view, points its parent_activity back
     * at this view's activity and rewires its listener.
     */
    public void screenRestore() {
        try {
            if (my_web_view != null) {
                boolean is_verti_video = ModuleVideoPager.isVertiVideo(video_url,video_stat);

                if(is_verti_video){
                    rl_web.addView(SPWebViewActivityByVertiFullForEmbedded.my_web_view);
                    SPWebViewActivityByVertiFullForEmbedded.my_web_view = null;
                }else {
                    rl_web.addView(SPWebViewActivityByLandscapeFullForEmbedded.my_web_view);
                    SPWebViewActivityByLandscapeFullForEmbedded.my_web_view = null;
                }

                my_web_view.parent_activity = parent_activity;
                updateWebEmbeddedViewListener();
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }

        is_open_screentransfer = false;
    }

    public void stopWebView() {
        if (my_web_view != null) {
            my_web_view.onStopWebView();
        }
    }

    /**
     * The hint and the "more" button both lead to clickMore.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.rl_mask:
                    clickMask();
                    break;
                case R.id.rl_more:
                    clickMore();
                    break;
                case R.id.rl_screen_transfer:
                    clickScreenTransfer();
                    break;
                case R.id.rl_hint:
                    clickMore();
                    break;
                case R.id.rl_action:
                    clickZoom();
                    break;
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Coming back from full screen restores the web view instead of resuming it; screenRestore
     * clears the flag, so later resumes go to the web view again.
     */
    public void onResume() {
        if (is_open_screentransfer) {
            screenRestore();
        } else if (my_web_view != null) {
            my_web_view.onResume();
        }
    }

    public void onPause() {
        // While transferred, the web view is playing in the other activity, so the pause is not
        // forwarded.
        if (!is_open_screentransfer && my_web_view != null) {
            my_web_view.onPause();
        }
    }

    public void onDestroy() {
        if (my_web_view != null) {
            my_web_view.onDestroy();
        }
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Empty hook that updateUI runs before anything else.
     */
    public void updateData(){

    }
}
