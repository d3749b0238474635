/*
 * Shows one web page or web video from a list of outline items, with a mask overlay, an optional
 * title bar and a bottom area that holds link buttons and a page index. A refresh first redraws
 * from the current fields. A background thread then reads the selected item into the url, caption,
 * stat and mask fields and posts a second redraw on the parent activity's UI thread. Moving
 * between items through the index bar, the content index or previous/next changes seq_selected,
 * stops the current page and repeats that refresh. The embedded web view can be lent to a
 * full-screen activity through a static field and is taken back on resume, while clicks this view
 * does not handle go to the listener set with setOnMyViewListener.
 */
package com.zalrezo.langpool.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.NavigationSideView;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.hint.HintViewWithTimer;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.web.SPWebEmbeddedView;
import com.zalrezo.langpool.ui.common.web.SPWebMaskView;
import com.zalrezo.langpool.ui.common.web.SPWebOneActivityByLandscapeVideo;
import com.zalrezo.langpool.ui.common.web.SPWebOneActivityByVertiVideo;
import com.zalrezo.langpool.ui.common.web.SPWebWithMaskPager;
import com.zalrezo.langpool.ui.common.web.WebToolView;
import com.zalrezo.langpool.ui.language.tool.ContentIndexView;
import com.zalrezo.langpool.ui.language.tool.SPTitleNavView;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SPWebMultiView extends RelativeLayout implements View.OnClickListener {
    /**
     * Page address of the selected item, copied from its outline and possibly rewritten by
     * analyzeWeb. It decides video detection, the refresh button and which full-screen activity
     * screenTransfer opens.
     */
    public String web_url; // 网页链接
    public String material_id;
    public String material_title;
    public String material_caption;
    private String material_text;
    private String material_desc;
    public String material_stat;
    public String material_search;
    public String material_search_ui;
    /**
     * Set by the caller. This outline, not the selected item, decides which bottom link buttons
     * appear and what they open.
     */
    public OutlineBean profile_outline;
    /**
     * The entry of web_list at seq_selected, set by analyzeWeb. clickItem refuses every action
     * while it is null.
     */
    private OutlineBean material_outline;
    /**
     * Created once, then overwritten field by field on each data pass. The same instance is handed
     * to the mask view as its item.
     */
    private OutlineBean mask_outline;
    /**
     * Needed for the second redraw after a data pass, for screen transfer and for the link
     * buttons. While it is null, triggerUpdateData still updates the data but never posts the
     * redraw.
     */
    public Activity parent_activity;
    public boolean is_embedded = false; // 嵌入模式下隐藏标题栏和底部区域
    public boolean is_need_side_navigation = true;
    /**
     * Items to page through. More than one item turns on the bottom index bar and the "n/m"
     * captions.
     */
    public List<OutlineBean> web_list;

    private RelativeLayout rl_title;
    private RelativeLayout rl_back;
    private RelativeLayout rl_more;
    private TextView tv_title;
    private TextView tv_seq;
    private LinearLayout ll_pagehint_bar;
    private TextView tv_page1;
    private TextView tv_page2;
    private TextView tv_page3;

    private RelativeLayout rl_web_embedded_view;
    private SPWebEmbeddedView web_embedded_view;

    private RelativeLayout rl_web_mask_view; // 蒙版区域
    private SPWebMaskView web_mask_view;
    public String mask_title;

    private RelativeLayout rl_tool_area;
    private LinearLayout ll_bottom_area;
    private RelativeLayout rl_bottom_gap;
    private ToolAreaViewByOdd tool_area_view;
    private RelativeLayout rl_web_tool;
    private WebToolView web_tool_view;
    private boolean is_webtool_visible = false;

    private boolean is_index_nav_visible; // 是否显示底部索引导航栏
    private RelativeLayout rl_index_nav;
    private SPTitleNavView index_nav_view;
    private List<String> index_caption_list; //索引导航中需要的简短描述
    /**
     * Stays -1, meaning nothing is highlighted, until analyzeTitleList sets it to 0. Each item
     * switch then sets it to seq_selected.
     */
    private int index_pos = -1;

    private RelativeLayout rl_hint_view;
    private boolean is_hint_view_visible;
    public HintViewWithTimer hint_view;

    private RelativeLayout rl_bottom_hint_area; // 底部提示区域

    private RelativeLayout rl_content_index;
    private RelativeLayout bk_content_index;
    public ContentIndexView content_index_view;
    private boolean is_content_index_view_visible;

    private ProgressBar pb_loading;
    /**
     * Index into web_list of the item on screen. analyzeWeb resets it to 0 when MyUtil does not
     * accept it for the current list.
     */
    private int seq_selected = 0;
    public String source_type;

    private boolean is_show_screen_transfer = false;
    private boolean is_need_updown_gesture = false;
    private boolean is_show_detail = false;
    private boolean is_show_subject = false;
    private boolean is_show_word = false;
    private boolean is_show_group = false;
    private boolean is_show_oral = false;
    private boolean is_show_chapter = false;
    private boolean is_show_list = false;
    private boolean is_control_txt = false;
    private boolean is_show_refresh = false;
    /**
     * True while the embedded view is lent to a full-screen activity. During that time onPause
     * leaves playback alone and onResume takes the view back.
     */
    private boolean is_open_web = false;

    public SPWebMultiView(Context context) {
        this(context, null);
    }

    public SPWebMultiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SPWebMultiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts empty so it can be read without a null check. The content index captures its
        // value when that index is first built.
        source_type = "";
    }

    private onMyListener myListener;

    public interface onMyListener {
        public void onUpdateToolAreaView();
    }

    /**
     * Inflates the layout on first use, redraws at once from the current fields, then starts a
     * background data pass that redraws again. Right after a switch, the immediate redraw still
     * uses the url and flags of the previous item until the posted redraw replaces them.
     */
    public void updateUI() {
        try {
            if (rl_web_embedded_view == null) {
                this.initUI();
            }

            this.updateUIWithNoUpdateData();
            this.triggerUpdateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Pushes the current fields into the child views without reading web_list again. It is
     * synchronized on this view, like updateData, so a redraw on the UI thread waits until a
     * running data pass has filled every field.
     */
    private synchronized void updateUIWithNoUpdateData() {
        try {
            if (rl_web_embedded_view == null) {
                this.initUI();
            }

            this.analyzeButtonShow();
            this.updateWebEmbeddedView();
            this.updateWebMaskView();

            if (is_embedded) {
                rl_title.setVisibility(GONE);
                ll_bottom_area.setVisibility(GONE);
            } else {
                rl_title.setVisibility(VISIBLE);
                // The bottom area appears when the profile needs a link button or the list has
                // more than one item.
                boolean is_need_toolarea = SPWebMultiView.isNeedBottomToolArea(profile_outline);
                boolean is_need_index_area = SPWebMultiView.isNeedBottomIndexArea(web_list);
                if (!is_need_toolarea && !is_need_index_area) {
                    ll_bottom_area.setVisibility(GONE);
                } else {
                    ll_bottom_area.setVisibility(VISIBLE);
                    if (is_need_toolarea) {
                        SPWebMultiView.this.updateToolAreaView();
                    }
                    if (is_need_index_area) {
                        SPWebMultiView.this.showIndexNavView();
                    }
                    // The gap row shows in one case only: the index bar is needed and no tool area
                    // is. For example, 3 items and a profile with no link stat show the gap, while
                    // the same list with a "wordgroup" stat and a unit key hides it.
                    if (is_need_toolarea || !is_need_index_area) {
                        rl_bottom_gap.setVisibility(GONE);
                    } else {
                        rl_bottom_gap.setVisibility(VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    /**
     * Inflates into this view once. rl_web_embedded_view serves as the sign that inflation
     * happened, so repeated calls return early. Back, more and the bottom hint area get their
     * click handlers here, and the page hint bar starts hidden.
     */
    public void initUI() {
        if (rl_web_embedded_view != null) return;

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.web_multi_view, this);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_seq = (TextView) findViewById(R.id.tv_seq);

        ll_pagehint_bar = (LinearLayout) findViewById(R.id.ll_pagehint_bar);

        if (rl_back != null) rl_back.setOnClickListener(this);
        if (rl_more != null) rl_more.setOnClickListener(this);
        if (ll_pagehint_bar != null) ll_pagehint_bar.setVisibility(GONE);

        rl_web_embedded_view = (RelativeLayout) findViewById(R.id.rl_web_embedded_view);
        rl_web_mask_view = (RelativeLayout) findViewById(R.id.rl_web_mask_view);
        web_mask_view = (SPWebMaskView) findViewById(R.id.web_mask_view);
        rl_tool_area = (RelativeLayout) findViewById(R.id.rl_tool_area);

        ll_bottom_area = (LinearLayout) findViewById(R.id.ll_bottom_area);
        rl_bottom_gap = (RelativeLayout) findViewById(R.id.rl_bottom_gap);

        rl_bottom_hint_area = (RelativeLayout) findViewById(R.id.rl_bottom_hint_area);
        if (rl_bottom_hint_area != null) rl_bottom_hint_area.setOnClickListener(this);
    }

    /**
     * Reads the data again and redraws, without the immediate first redraw that updateUI performs.
     */
    public void refreshData() {
        try {
            this.triggerUpdateData();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * Each call starts a new thread. A failing data pass is logged and the redraw is still posted,
     * so the screen shows whatever fields were filled before the failure.
     */
    public void triggerUpdateData() {
        new Thread() {
            @Override
            public void run() {
                try {
                    updateData();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }

                if (parent_activity == null) return;
                parent_activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            updateUIWithNoUpdateData();
                        } catch (Exception e) {
                            LogUtil.printError(e);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * The order matters: analyzeMaskOutline reads material_outline, caption, text, desc and stat,
     * which analyzeWeb has just set.
     */
    public synchronized void updateData() {
        this.analyzeWeb();
        this.analyzeMaskOutline();
    }

    private void analyzeWeb() {
        // An empty or null list leaves every field from the previous pass in place.
        if (web_list == null || web_list.size() <= 0) return;
        if (!MyUtil.isValidListAndSeqByOutline(web_list, seq_selected)) seq_selected = 0;

        material_outline = web_list.get(seq_selected);
        // A null entry keeps the earlier text fields, but material_outline is now null, so
        // clickItem refuses actions until another item is chosen.
        if (material_outline == null) return;

        this.material_id = SPStringUtil.checkNull(material_outline.getObjectid());
        this.material_title = MaterialEntity.analyzeMaterialCaption(this.material_id);
        this.material_caption = SPStringUtil.checkNull(material_outline.getCaption());
        this.material_text = SPStringUtil.checkNull(material_outline.getText());
        this.material_desc = SPStringUtil.checkNull(material_outline.getDesc());
        this.material_stat = SPStringUtil.checkNull(material_outline.getStat());
        this.material_search = SPStringUtil.checkNull(material_outline.getSearch());
        this.material_search_ui = SPStringUtil.checkNull(material_outline.getSearchui());
        // Falls back to the plain search text when the item gives no UI-specific one.
        if (SPStringUtil.isEmpty(this.material_search_ui)) this.material_search_ui = this.material_search;

        this.web_url = SPStringUtil.checkNull(material_outline.getWeburl());

        // For embedded-player URLs of this site, the iframe path segment is dropped and the
        // autoplay query becomes a "#@webie" tag. isVideo reads that tag as not a video. "nodesc"
        // is added to the stat at most once, so the mask shows no description. For example, a URL
        // ending in "?autoplay=0" comes out ending in " #@webie".
        if (this.web_url.contains("www.ixigua.com/iframe/")) {
            this.web_url = this.web_url.replace("iframe/", "");
            this.web_url = this.web_url.replace("?autoplay=0", " #@webie");
            if (!this.material_stat.contains("nodesc")) this.material_stat += "、nodesc";
        }
    }

    /**
     * For items ModuleVideoPager does not count as video pages, every mask text is cleared so
     * nothing from the previous item remains on the mask.
     */
    private void analyzeMaskOutline() {
        if (mask_outline == null) mask_outline = new OutlineBean();
        if (!ModuleVideoPager.isVideoWeb(material_outline)) {
            mask_outline.setTitle("");
            mask_outline.setSeq("");
            mask_outline.setCaption("");
            mask_outline.setText("");
            mask_outline.setDesc("");
            return;
        }

        mask_outline.setTitle(SPStringUtil.checkNull(this.mask_title));
        mask_outline.setSeq("");
        mask_outline.setCaption(SPStringUtil.checkNull(this.material_caption));
        mask_outline.setText(SPStringUtil.checkNull(this.material_text));

        // 来源+备注
        String desc = "";
        // The description joins the title and the note. Title "A" with desc "B" gives "视频：A // B",
        // desc alone gives "B", and title alone gives "视频：A". Any stat containing "nodesc" empties
        // the result.
        if (!SPStringUtil.isEmpty(this.material_title)) desc += "视频：" + this.material_title;

        if (!SPStringUtil.isEmpty(this.material_desc)) {
            if (SPStringUtil.isEmpty(desc)) {
                desc = this.material_desc;
            } else {
                desc += " // " + this.material_desc;
            }
        }
        this.material_stat = SPStringUtil.checkNull(this.material_stat);
        if (this.material_stat.contains("nodesc")) desc = "";
        mask_outline.setDesc(desc);
    }

    /**
     * Builds "n/m" with a 1-based position; for example, seq_selected 1 in a list of 3 gives
     * "2/3". A list of zero or one item gives an empty string.
     */
    private String analyzeSeqString() {
        String ret_string = "";
        if (web_list == null || web_list.size() <= 1) return ret_string;
        ret_string += (this.seq_selected + 1) + "/" + web_list.size();
        return ret_string;
    }

    /**
     * Only the screen transfer, up/down gesture, control and refresh flags depend on the item.
     * Every other button flag is forced off here.
     */
    private void analyzeButtonShow() {
        this.is_show_list = false;
        this.is_show_screen_transfer = SPWebMultiView.isShowScreenTransferButton(this.web_url);
        this.is_need_updown_gesture = ModuleVideoPager.isNeedUpdownGesture(web_list, this.material_outline);
        this.is_show_detail = false;
        this.is_control_txt = ModuleVideoPager.isShowControlButton(this.material_outline, this.mask_outline);
        this.is_show_word = false;
        this.is_show_group = false;
        this.is_show_oral = false;
        this.is_show_chapter = false;
        this.is_show_subject = false;
        this.is_show_refresh = ModuleVideoPager.isShowRefresh(this.web_url);
    }

    /*
        根据地址判断是否显示屏幕切换按钮
     */
    private static boolean isShowScreenTransferButton(String web_url) {
        // The transfer button shows exactly when the URL counts as a video.
        boolean isVideo = SPWebMultiView.isVideo(web_url);
        return isVideo;
    }

    /*
        根据地址判断是否是视频
     */
    private static boolean isVideo(String web_url) {
        // An empty URL gives false, and a URL without "#@" gives true. A URL with "#@" gives true
        // unless the text after the marker contains "webie", so "…/play #@webie" gives false.
        boolean isVideo = false;

        web_url = SPStringUtil.checkNull(web_url);
        if (SPStringUtil.isEmpty(web_url)) return isVideo;

        if (web_url.contains("#@")) {
            String secondary_part = SPStringUtil.analyzeSecondStringPartWithNull(web_url, "#@");
            secondary_part = SPStringUtil.checkNull(secondary_part);
            if (!secondary_part.contains("webie")) isVideo = true;
        } else {
            isVideo = true;
        }

        return isVideo;
    }

    /**
     * Copies the flags from analyzeButtonShow into the embedded view and redraws it. The close and
     * previous buttons stay off. is_side_finish comes from NavigationSideView judging seq_selected
     * against the list.
     */
    public void updateWebEmbeddedView() {
        if (web_embedded_view == null) {
            this.initWebEmbeddedView();
            // If the layout has no such view, there is nothing to update.
            if (web_embedded_view == null) return;
        }

        web_embedded_view.web_url = this.web_url;
        web_embedded_view.is_show_screen_transfer = this.is_show_screen_transfer;
        web_embedded_view.is_need_updown_gesture = this.is_need_updown_gesture;

        web_embedded_view.is_show_list = this.is_show_list;
        web_embedded_view.is_show_detail = this.is_show_detail;
        web_embedded_view.is_show_word = this.is_show_word;
        web_embedded_view.is_show_group = this.is_show_group;
        web_embedded_view.is_show_oral = this.is_show_oral;
        web_embedded_view.is_show_chapter = this.is_show_chapter;
        web_embedded_view.is_show_subject = this.is_show_subject;
        web_embedded_view.is_control_txt = this.is_control_txt;
        web_embedded_view.is_show_close_bottom = false;
        web_embedded_view.is_show_close_right = false;
        web_embedded_view.is_show_refresh = this.is_show_refresh;
        web_embedded_view.is_show_prev = false;

        web_embedded_view.is_side_finish = NavigationSideView.isFinish(web_list, seq_selected);

        web_embedded_view.updateUI();
    }

    /**
     * One-time setup. parent_activity is copied at this moment, so it has to be set before the
     * first updateUI.
     */
    private void initWebEmbeddedView() {
        web_embedded_view = (SPWebEmbeddedView) findViewById(R.id.web_embedded_view);
        if (web_embedded_view == null) return;

        web_embedded_view.is_need_side_navigation = true;
        web_embedded_view.parent_activity = parent_activity;

        web_embedded_view.settingOfBackgroundColor(0);

        this.updateVideoViewListener();
    }

    /**
     * Routes the embedded view's clicks into clickItem and ignores slide gestures. screenRestore
     * calls it again after taking the view back.
     */
    private void updateVideoViewListener() {
        web_embedded_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String action, String value, int position) {
                clickItem(action, value, position);
            }
        });

        web_embedded_view.setOnMyListener(new SPWebEmbeddedView.onMyListener() {
            @Override
            public void onSlideToLeft() {

            }

            @Override
            public void onSlideToRight() {

            }

            @Override
            public void onSlideUpwards() {

            }

            @Override
            public void onSlideDownwards() {

            }
        });
    }

    /*
        更新视频蒙版
     */
    private void updateWebMaskView() {
        // Listeners are replaced on every redraw. The mask shows mask_outline, so it reflects the
        // last finished data pass, and onChangeDone is passed on to the listener from
        // setOnWebListener.
        web_mask_view.parent_activity = parent_activity;
        web_mask_view.item_bean = mask_outline;
        web_mask_view.expression_key = ""; // 表情

        web_mask_view.is_mode_review = false;
        web_mask_view.is_show_answer = false;
        web_mask_view.is_show_screen_transfer = this.is_show_screen_transfer;

        web_mask_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String action, String value, int position) {
                clickItem(action, value, position);
            }
        });

        web_mask_view.setOnWebMaskListener(new SPWebMaskView.onWebMaskListener() {
            @Override
            public void onClickAnswer() {

            }

            @Override
            public String onLoadMaterialText() {
                return "";
            }

            @Override
            public void onClickDetail() {

            }

            @Override
            public void onClickLeftButton2() {

            }

            @Override
            public void onClickTitle() {

            }

            @Override
            public void onClickCaption() {

            }

            @Override
            public void onClickText() {

            }

            @Override
            public void onChangeDone() {
                if (web_mask_listener != null) web_mask_listener.onChangeDone();
            }

        });

        web_mask_view.updateUI();
    }

    /**
     * Shared click handler for the embedded view and the mask. With no selected item, every
     * action, even an empty one, gets the failure toast. The actions listed here are handled
     * locally, and any other action is passed to viewListener.
     */
    public void clickItem(String action, String value, int position) {
        action = SPStringUtil.checkNull(action);
        if (material_outline == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }
        if (SPStringUtil.isEmpty(action)) return;

        if (action.equals("event-showlist-singleclick")) {
            this.clickContentIndexView();
        } else if (action.equals("event-control-singleclick")) {
            if (web_mask_view != null) web_mask_view.controlHideArea();
        } else if (action.equals("event-webswitch-singleclick")) {
            // 不处理
        } else if (action.equals("event-screentransfer-singleclick")) {
            this.screenTransfer();
        } else if (action.equals("event-side-singleclick")) {
            this.clickSideArea();
        } else if (action.equals("event-hide-browsermore")) {
            // In embedded mode the hide-more event goes up to the host. Otherwise the bottom hint
            // area opened by clickShowMore is hidden here.
            if (is_embedded) {
                if (viewListener != null) viewListener.onClickItem("event-hide-browsermore", value, position);
            } else {
                this.hideBottomHintArea();
            }
        } else {
            if (viewListener != null) viewListener.onClickItem(action, value, position);
        }
    }

    /*
        点击了两侧灰色区域
     */
    private void clickSideArea() {
        if (viewListener != null) viewListener.onClickItem("event-side-singleclick", "", 0);
    }

    // **************************************************************************
    private void updateContentIndexView(List<OutlineBean> index_list) {
        if (!is_content_index_view_visible) return;

        if (content_index_view == null) {
            rl_content_index = (RelativeLayout) findViewById(R.id.rl_content_index);
            bk_content_index = (RelativeLayout) findViewById(R.id.bk_content_index);
            bk_content_index.setClickable(true);
            bk_content_index.setOnClickListener(this);
            content_index_view = (ContentIndexView) findViewById(R.id.content_index_view);
            content_index_view.parent_activity = this.parent_activity;
            final Activity parent_activity = this.parent_activity;
            final String sourceTypeFinal = SPStringUtil.checkNull(this.source_type);
            final boolean privilegeFinal = PrivilegeEntity.isHasMemberPrivilege(SettingEntity.loadSubject());
            content_index_view.setOnMyListener(new ContentIndexView.onMyListener() {
                @Override
                public void onClickHide() {
                    hideContentIndexView();
                }

                @Override
                public void onClickItem(int item_id, int seq, String content_id) {
                    // The seq from the index is used directly as a position in web_list and
                    // validated by moveHandleByProfile.
                    SPWebMultiView.this.moveHandleByProfile(seq);
                }

                @Override
                public void onClickSetting() {

                }

                @Override
                public String onLoadItemStat(int item_id, String item_stat) {
                    return SettingEntity.isOpenedByContentIndexStat(SettingEntity.loadSubject(), "wordgroup-" + sourceTypeFinal, item_stat);
                }
            });
        }

        content_index_view.content_seq_selected = this.seq_selected;
        content_index_view.index_list = index_list;

        content_index_view.is_need_gap_top = false;
        content_index_view.is_need_rightbutton = false;
        content_index_view.is_need_webindex = true;
        content_index_view.updateUI();
    }

    /**
     * A click while the index is open does nothing. The flag is set before updateContentIndexView,
     * because that method returns early while the index is not marked visible.
     */
    private void clickContentIndexView() {
        if (is_content_index_view_visible) return;
        is_content_index_view_visible = true;

        updateContentIndexView(ModuleVideoPager.transformToOutlineList(web_list));

        if (rl_content_index != null) rl_content_index.setVisibility(VISIBLE);
    }

    /**
     * Hides the content index; it is closed from the dimmed background, its own hide action or the
     * back key.
     */
    private void hideContentIndexView() {
        is_content_index_view_visible = false;
        if (rl_content_index != null) rl_content_index.setVisibility(GONE);
    }

    /**
     * True only for more than one item: 0 or 1 items give false, 2 give true.
     */
    public static boolean isNeedBottomIndexArea(List<OutlineBean> web_list) {
        if (web_list == null || web_list.size() <= 1) return false;
        return true;
    }

    /**
     * Needs "wordgroup" somewhere in the stat and a non-empty unit key.
     */
    public static boolean isNeedWordGroupLink(OutlineBean outline_bean) {
        if (outline_bean == null) return false;

        String outline_stat = SPStringUtil.checkNull(outline_bean.getStat());
        String unitkey = SPStringUtil.checkNull(outline_bean.getUnitkey());
        if (!outline_stat.contains("wordgroup") || SPStringUtil.isEmpty(unitkey)) return false;
        return true;
    }

    /**
     * Needs "wordhome" or "wordcard" in the stat and a non-empty key.
     */
    public static boolean isNeedWordHomeLink(OutlineBean outline_bean) {
        if (outline_bean == null) return false;

        String outline_stat = SPStringUtil.checkNull(outline_bean.getStat());
        String keyword = SPStringUtil.checkNull(outline_bean.getKey());

        if (!outline_stat.contains("wordhome") && !outline_stat.contains("wordcard")) return false;
        if (SPStringUtil.isEmpty(keyword)) return false;
        return true;
    }

    /**
     * "booksearch" is checked first, so a stat containing both words is judged by the search text
     * alone. "booksection" needs a non-empty section key.
     */
    public static boolean isNeedOralLink(OutlineBean outline_bean) {
        if (outline_bean == null) return false;

        String outline_stat = SPStringUtil.checkNull(outline_bean.getStat());
        String search = SPStringUtil.checkNull(outline_bean.getSearch());
        String sectionkey = SPStringUtil.checkNull(outline_bean.getSectionkey());

        if (outline_stat.contains("booksearch")) {
            return !SPStringUtil.isEmpty(search);
        } else if (outline_stat.contains("booksection")) {
            return !SPStringUtil.isEmpty(sectionkey);
        }
        return false;
    }

    /**
     * True when any of the three link buttons would show for this outline.
     */
    public static boolean isNeedBottomToolArea(OutlineBean outline_bean) {
        boolean is_need_oral_link = SPWebMultiView.isNeedOralLink(outline_bean);
        boolean is_need_word_grouplink = SPWebMultiView.isNeedWordGroupLink(outline_bean);
        boolean is_need_word_homelink = SPWebMultiView.isNeedWordHomeLink(outline_bean);

        return is_need_oral_link || is_need_word_grouplink || is_need_word_homelink;
    }

    /**
     * Same combined test that updateUIWithNoUpdateData uses to show the bottom area.
     */
    public static boolean isNeedBottomArea(List<OutlineBean> web_list, OutlineBean outline_bean) {
        boolean is_need_index_area = SPWebMultiView.isNeedBottomIndexArea(web_list);
        boolean is_need_tool_area = SPWebMultiView.isNeedBottomToolArea(outline_bean);
        return is_need_index_area || is_need_tool_area;
    }

    /*
        底部工具栏
     */
    public void updateToolAreaView() {
        if (rl_tool_area == null) return;
        if (tool_area_view == null) {
            this.initToolAreaView();
            if (tool_area_view == null) return;
        }

        rl_tool_area.setVisibility(VISIBLE);
        tool_area_view.is_weblink_style = true;
        tool_area_view.updateUI(parent_activity);

        boolean is_show_left_button = false;
        boolean is_show_word_button = false;
        boolean is_show_word_grouplink = false;
        boolean is_show_word_homelink = false;
        boolean is_show_subject = false;

        is_show_word_button = SPWebMultiView.isNeedOralLink(profile_outline);
        is_show_word_grouplink = SPWebMultiView.isNeedWordGroupLink(profile_outline);
        is_show_word_homelink = SPWebMultiView.isNeedWordHomeLink(profile_outline);

        // 设置各按钮是否显示
        tool_area_view.configToolVisibility(is_show_left_button, // 是否显示左侧按钮
                is_show_word_button, // 口语家族
                is_show_word_grouplink, // 单词家族
                is_show_word_homelink, // 相关单词
                is_show_subject // 第五个按钮
        );

        // 设置各按钮文字
        tool_area_view.settingOfText("",
                "查看口语家族",
                "查看单词家族",
                "查看相关单词",
                ""
        );

        tool_area_view.settingOfStopPlayIcon(false);
        tool_area_view.settingOfHintText("");

        if (SPWebMultiView.isNeedBottomIndexArea(web_list)) {
            tool_area_view.settingOfConfigIcon(false);
        } else {
            tool_area_view.settingOfConfigIcon(false);
        }
    }

    /**
     * Button map: the first toggles the index bar, the second opens oral, the third the word
     * group, the fourth word home, and the fifth has no action.
     */
    public void initToolAreaView() {
        tool_area_view = (ToolAreaViewByOdd) findViewById(R.id.tool_area_view);
        if (tool_area_view == null) return;

        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
            @Override
            public void clickFirst() {
                clickToggleClick();
            }

            @Override
            public void clickSecond() {
                clickRelatedOral();
            }

            @Override
            public void clickThird() {
                clickOpenWordGroup();
            }

            @Override
            public void clickForth() {
                clickOpenWordHome();
            }

            @Override
            public void clickFifth() {

            }
        });
    }

    /**
     * Has no effect for lists of zero or one item, since they have no index bar.
     */
    private void clickToggleClick() {
        if (!SPWebMultiView.isNeedBottomIndexArea(web_list)) return;
        if (is_index_nav_visible) {
            this.hideIndexNavView();
        } else {
            this.showIndexNavView();
        }
    }

    /**
     * Opens oral content for profile_outline, not for the item on screen.
     */
    private void clickRelatedOral() {
        ModuleVideoPager.clickOpenOral(parent_activity, profile_outline);
    }

    /**
     * Opens the word group of profile_outline.
     */
    private void clickOpenWordGroup() {
        ModuleVideoPager.clickOpenWordGroup(parent_activity, profile_outline);
    }

    /**
     * Opens word home for profile_outline with an empty extra argument.
     */
    private void clickOpenWordHome() {
        ModuleVideoPager.clickOpenWordHome(parent_activity, profile_outline, "");
    }

    /**
     * Always shows and refreshes the bar; toggling happens in clickToggleClick.
     */
    public void showIndexNavView() {
        updateIndexNavView();
    }

    /**
     * Does nothing if the bar was never set up, so the visible flag stays as it was. After hiding,
     * the tool area is redrawn and its first icon is switched to the off state.
     */
    public void hideIndexNavView() {
        if (rl_index_nav == null) return;
        rl_index_nav.setVisibility(GONE);
        is_index_nav_visible = false;

        if (tool_area_view != null) {
            this.updateToolAreaView(); // 刷新ToolArea
            tool_area_view.switchLeftIcon(false);
        }
    }

    /**
     * Sets up the bar on first use. Captions are built only on the first call and kept afterwards,
     * and analyzeTitleList sets index_pos to 0 at that moment.
     */
    private void updateIndexNavView() {
        if (index_nav_view == null || rl_index_nav == null) {
            this.initIndexNaveView();
            if (index_nav_view == null || rl_index_nav == null) return;
        }

        is_index_nav_visible = true;
        rl_index_nav.setVisibility(VISIBLE);

        if (index_caption_list == null) index_caption_list = analyzeTitleList(web_list);

        index_nav_view.web_list = web_list;
        index_nav_view.title_list = index_caption_list;
        // The highlight follows index_pos rather than seq_selected; switchHandle makes them equal
        // after every switch.
        index_nav_view.seq_selected = index_pos;
        index_nav_view.is_webindex = true;
        index_nav_view.is_tag = false;

        index_nav_view.updateUI();
    }

    /**
     * rl_index_nav can be found even when index_nav_view is not, which is why updateIndexNavView
     * checks both.
     */
    private void initIndexNaveView() {
        rl_index_nav = (RelativeLayout) findViewById(R.id.rl_index_nav);

        index_nav_view = (SPTitleNavView) findViewById(R.id.index_nav_view);
        if (index_nav_view == null) return;

        index_nav_view.parent_activity = this.parent_activity;

        index_nav_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String action, String value, int position) {
                clickItemByIndexNavView(action, value, position);
            }
        });
    }

    /**
     * Reacts only to single clicks on an item. The highlight is redrawn before the switch so the
     * bar reflects the choice at once, and moveHandleByProfile then validates the position.
     */
    private void clickItemByIndexNavView(String action, String value, int position) {
        action = SPStringUtil.checkNull(action);

        if (SPStringUtil.isEmpty(action)) return;
        if (action.equals("event-item-singleclick")) {
            this.index_pos = position;
            updateIndexNavView();

            moveHandleByProfile(index_pos);
        }
    }

    private void clickItemByIndexNavView(int position) {

    }

    /**
     * Makes one caption per item, led by its 1-based position; item 2 of 4 gives "2/4 " plus the
     * caption looked up from its object id. Null items give "" and a null list gives null. As a
     * side effect it sets index_pos to 0.
     */
    public List<String> analyzeTitleList(List<OutlineBean> web_list) {
        if (web_list == null) return null;
        List<String> title_list = new ArrayList<String>();
        if (title_list == null) return null;

        for (int i = 0; i < web_list.size(); i++) {

            OutlineBean bean = web_list.get(i);
            if (bean == null) {
                title_list.add("");
            } else {
                String caption = SPStringUtil.checkNull(bean.getObjectid());
                caption = MaterialEntity.analyzeMaterialCaption(caption);

                String pre_str = (i + 1) + "/" + web_list.size();
                String new_caption = pre_str + " " + caption;

                title_list.add(new_caption);
            }
        }
        this.index_pos = 0;
        return title_list;
    }

    // **************************************************************************
    private void prevHandle() {
        if (web_list == null || web_list.size() == 0) {
            ToastUtil.show("暂无更多视频");
            return;
        }

        seq_selected = MyUtil.prevSeq(seq_selected, web_list.size());
        if (seq_selected == 0) showHintView();

        this.switchHandle();
    }

    /**
     * Lists of zero or one item end at once with "event-finish". When the next index comes back as
     * 0, the list is reported finished instead of starting over.
     */
    public void nextHandle() {
        if (web_list == null || web_list.size() == 0 || web_list.size() == 1) {
            if (viewListener != null) viewListener.onClickItem("event-finish", "", 0);
            return;
        }

        seq_selected = MyUtil.nextSeq(seq_selected, web_list.size());
        if (seq_selected == 0) {
            if (viewListener != null) viewListener.onClickItem("event-finish", "", 0);
            return;
        }

        this.switchHandle();
    }

    /**
     * An index MyUtil does not accept shows a toast and leaves the selection unchanged.
     */
    private void moveHandleByProfile(int pos) {
        if (!MyUtil.isValidListAndSeqByOutline(web_list, pos)) {
            ToastUtil.show("\n" + "切换未成功" + "\n");
            return;
        }

        this.seq_selected = pos;
        this.switchHandle();
    }

    /**
     * Stops the current page first so it does not keep playing under the new one. index_pos
     * follows seq_selected, and updateUI runs a full data pass for the new item.
     */
    private void switchHandle() {
        if (web_embedded_view != null) web_embedded_view.stopWebView();
        this.index_pos = seq_selected;
        updateUI();
    }

    // **************************************************************************
    private void showHintView() {
        if (is_hint_view_visible) return;

        if (hint_view == null) {
            rl_hint_view = (RelativeLayout) findViewById(R.id.rl_hint_view);
            hint_view = (HintViewWithTimer) findViewById(R.id.hint_view);
            hint_view.parent_activity = this.parent_activity;
            final Activity parent_activity = this.parent_activity;

            if (hint_view != null) {
                hint_view.setOnMyListener(new SPListenerHolder.onViewListener() {
                    @Override
                    public void onClickItem(String action, String value, int position) {
                        hideHintView();
                    }
                });
            }
        }

        is_hint_view_visible = true;
        if (rl_hint_view != null) rl_hint_view.setVisibility(VISIBLE);

        if (hint_view != null) {
            hint_view.hint_text = "回到第一个了";
            hint_view.updateUI();
        }
    }

    /**
     * Also stops the hint's timer; onDestroy calls it so no timer outlives the view.
     */
    private void hideHintView() {
        is_hint_view_visible = false;
        if (rl_hint_view != null) rl_hint_view.setVisibility(GONE);
        if (hint_view != null) hint_view.stopTimer();
    }

    // **************************************************************************

    public void screenTransfer() {
        if (web_embedded_view == null || rl_web_embedded_view == null || parent_activity == null) {
            ToastUtil.show("未打开成功");
            return;
        }

        if (ModuleVideoPager.isVertiVideo(web_url, material_stat)) {
            SPWebOneActivityByVertiVideo.web_embedded_view = web_embedded_view;
            rl_web_embedded_view.removeView(web_embedded_view);
            Intent intent = new Intent(MyApplication.getContext(), SPWebOneActivityByVertiVideo.class);
            parent_activity.startActivity(intent);
            is_open_web = true;
        } else {
            SPWebOneActivityByLandscapeVideo.web_embedded_view = web_embedded_view;
            rl_web_embedded_view.removeView(web_embedded_view);
            Intent intent = new Intent(MyApplication.getContext(), SPWebOneActivityByLandscapeVideo.class);
            parent_activity.startActivity(intent);
            is_open_web = true;
        }
    }

    /**
     * Must use the same orientation test as screenTransfer so the view is taken back from the
     * activity it was lent to, and that static field is cleared after the view is added again.
     * Listeners and the parent activity are reattached. If an exception is logged here,
     * is_open_web stays true and the next onResume tries again.
     */
    public void screenRestore() {
        try {
            if (web_embedded_view != null) {
                if (ModuleVideoPager.isVertiVideo(web_url, material_stat)) {
                    rl_web_embedded_view.addView(SPWebOneActivityByVertiVideo.web_embedded_view);
                    SPWebOneActivityByVertiVideo.web_embedded_view = null;
                } else {
                    rl_web_embedded_view.addView(SPWebOneActivityByLandscapeVideo.web_embedded_view);
                    SPWebOneActivityByLandscapeVideo.web_embedded_view = null;
                }
                web_embedded_view.parent_activity = this.parent_activity;

                web_embedded_view.hideCloseButton();
                this.updateVideoViewListener();
                web_embedded_view.showLeftButtonArea();
                is_open_web = false;
            }
        } catch (Exception e) {
            LogUtil.printError("screenRestore: " + e);
        }
    }

    // **************************************************************************
    public void clickBack() {
        // Only reports "event-finish" to the listener; no local cleanup happens here.
        if (viewListener != null) viewListener.onClickItem("event-finish", "", 0);
    }

    public void clickMore() {
        if (web_embedded_view != null) web_embedded_view.clickMore();
    }

    public void clickHideMore() {
        if (web_embedded_view != null) web_embedded_view.clickHideMore();
    }

    /**
     * Shows the bottom hint area, which hides the menu when tapped, then opens the embedded view's
     * more menu.
     */
    private void clickShowMore() {
        this.showBottomHintArea();
        this.clickMore();
    }

    private void showBottomHintArea() {
        if (rl_bottom_hint_area == null) return;
        rl_bottom_hint_area.setVisibility(VISIBLE);
    }

    private void hideBottomHintArea() {
        if (rl_bottom_hint_area == null) return;
        rl_bottom_hint_area.setVisibility(GONE);
    }

    /**
     * The embedded view gets the back key first, then an open content index. False tells the
     * caller to handle back itself.
     */
    public boolean handleWhenBackKeydown() {
        if (web_embedded_view != null) {
            if (web_embedded_view.handleWhenBackKeydown()) return true;
        }
        if (is_content_index_view_visible) {
            hideContentIndexView();
            return true;
        }
        return false;
    }

    /**
     * Routes clicks wired in initUI and updateContentIndexView by view id; the dimmed
     * content-index background closes the index.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bk_content_index:
                hideContentIndexView();
                break;

            case R.id.rl_back:
                clickBack();
                break;

            case R.id.rl_more:
                clickShowMore();
                break;

            case R.id.rl_bottom_hint_area:
                clickHideMore();
                break;
        }
    }

    public void stopAll() {
        stopWebView();
    }

    public void stopWebView() {
        if (web_embedded_view != null) web_embedded_view.stopWebView();
    }

    /**
     * Resumes the children first, then takes back a lent view.
     */
    public void onResume() {
        if (web_embedded_view != null) web_embedded_view.onResume();
        if (web_mask_view != null) web_mask_view.onResume();
        if (is_open_web) screenRestore();
    }

    /**
     * While the view is lent to a full-screen activity, nothing is stopped or paused, so playback
     * continues there.
     */
    public void onPause() {
        if (!is_open_web) {
            stopAll();
            if (web_embedded_view != null) web_embedded_view.onPause();
        }
    }

    /**
     * Releases the embedded view and hides the hint, stopping its timer.
     */
    public void onDestroy() {
        if (web_embedded_view != null) web_embedded_view.onDestroy();
        hideHintView();
    }

    /**
     * Receives only onChangeDone from the mask view.
     */
    private SPWebWithMaskPager.onMyListener web_mask_listener;

    public void setOnWebListener(SPWebWithMaskPager.onMyListener listener) {
        this.web_mask_listener = listener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.myListener = listener;
    }

    /**
     * Receives finish events, side-area clicks and every action clickItem does not handle; while
     * it is null those events are dropped.
     */
    private SPListenerHolder.onViewListener viewListener;

    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }

    public void goTop() {

    }
}
