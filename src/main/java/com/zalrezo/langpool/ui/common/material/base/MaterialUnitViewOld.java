/*
 * Shows a study-material page as a web view, a paragraph list, or both, with a tool bar of buttons
 * below. The host sets the public fields (parent_activity, web_url, paragraph_list, material_webs)
 * and a listener, then calls updateUI; it inflates the layout once and then refreshes the embedded
 * web view, the paragraph area, the display mode and the tool bar in that order. The display mode
 * is a static string shared by every instance; the middle tool button cycles it, and orientation
 * changes save and restore it. Touches are watched on release so a qualifying swipe asks the
 * listener to switch to the first page, and the lifecycle methods pass pause, resume and destroy
 * on to the child views.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebEmbeddedView;
import com.zalrezo.langpool.ui.common.web.SPWebOneView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.search.FindActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class MaterialUnitViewOld extends RelativeLayout implements View.OnClickListener, ParagraphAreaView.onMyListener {

    /**
     * Set by the host before updateUI; null means there are no paragraphs, which forces web-only
     * mode, and a non-null list is changed in place by appending a trailing "done" item.
     */
    public List<ParagraphBean> paragraph_list;
    /**
     * Handed to the paragraph area just before it rebuilds, in updateParagraphAreaView.
     */
    public List<OutlineBean> material_webs;

    private RelativeLayout rl_top;

    private RelativeLayout rl_web_one_view;
    private SPWebOneView web_one_view;

    private RelativeLayout rl_paragraph_area;
    private ParagraphAreaView paragraph_area_view;

    private SPWebEmbeddedView web_embedded_view;

    private RelativeLayout rl_tool_area;
    private ToolAreaViewByOdd tool_area_view;

    public static final String Only_Web = "web";
    public static final String Only_Paragraph = "paragraph";
    public static final String Both_Web_And_Paragraph = "all";
    /**
     * Static, so the chosen mode is shared by all instances and carries over to the next view
     * created in the same process. It is always compared by reference with the three constants
     * above, so only those constants may be assigned to it.
     */
    private static String zoom_type = Both_Web_And_Paragraph;
    /**
     * Stays null until the first switch to landscape; a portrait change while it is still null
     * falls through to web-only mode.
     */
    private static String zoom_type_history = null;


    private onMyListener listener;
    /**
     * Callbacks the host implements. The view asks it for data (profile list, title, sequence
     * string, selected web item) and reports navigation, title changes and web item clicks to it.
     */
    public interface onMyListener {
        public boolean onIsShowFirst();
        public List<OutlineBean> onLoadProfileList();
        public String onLoadTitle();
        public String onLoadSeqString();
        void onSwitchToFirst();
        void onUpdateTitle(String update_title);
        void onCLickNextHandle();
        void onClickPrevHandle();

        int onLoadSelectedWebsItem();
        void onClickWebsItem(int position);
    }

    public MaterialUnitViewOld(Context context) {
        super(context);
    }

    public MaterialUnitViewOld(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialUnitViewOld(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be set before the first updateUI, because initUI reads its screen height and the child
     * views and the search button use it.
     */
    public Activity parent_activity;

    public String material_id;
    public String web_url;
    /**
     * Read from settings once, when the view is constructed; onClickSwitchMode flips it and writes
     * it back.
     */
    private boolean is_text_mode = SettingEntity.typeOfTextModeByExample();

    /**
     * initUI runs only while the child views are still unset, since every later step uses them.
     * Any exception is caught and logged, so a failure in one step skips the steps after it
     * instead of crashing.
     */
    public void updateUI() {
        try {
            if (web_embedded_view == null) {
                initUI();
            }
            updateData();
            updateWebEmbeddedView();
            updateParagraphAreaView();
            configZoom();
            updateToolAreaView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void updateData() {

    }

    /**
     * A null paragraph list overrides the saved mode and stores Only_Web in the shared static, so
     * later instances also start in web-only mode. Otherwise the stored mode is reapplied to the
     * freshly inflated layout.
     */
    private void configZoom() {
        if (paragraph_list == null) {
            zoom_type = Only_Web;
            showOnlyWeb();
            return;
        }

        if (zoom_type == Both_Web_And_Paragraph) {
            showWebAndParagraph();
        } else if (zoom_type == Only_Paragraph) {
            showOnlyParagraph();
        } else {
            showOnlyWeb();
        }
    }

    /**
     * Inflates material_unit_view into this layout and caches the children. It also resolves the
     * swipe thresholds from dimension resources into pixels, so they depend on screen density.
     */
    private void initUI() {
        if (web_embedded_view != null) return;

        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.material_unit_view, this);
        web_embedded_view = (SPWebEmbeddedView) findViewById(R.id.web_embedded_view);

        rl_top = (RelativeLayout) findViewById(R.id.rl_top);

        rl_web_one_view = (RelativeLayout) findViewById(R.id.rl_web_one_view);
        web_one_view = (SPWebOneView) findViewById(R.id.web_one_view);

        rl_paragraph_area = (RelativeLayout) findViewById(R.id.rl_paragraph_area);
        paragraph_area_view = (ParagraphAreaView) findViewById(R.id.paragraph_area_view);

        rl_tool_area = (RelativeLayout) findViewById(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd) findViewById(R.id.tool_area_view);

        Max_Head_X = MyUtil.getResuolt().getDimension(R.dimen.dp50);
        Min_Distance_Y = MyUtil.getResuolt().getDimension(R.dimen.dp20);
        Max_Distance_Y = MyUtil.getResuolt().getDimension(R.dimen.dp120);
        Min_Distance_X = MyUtil.getResuolt().getDimension(R.dimen.dp100);

        Screen_Height_Half = SPViewUtil.getScreenHeight(parent_activity) / 2;
    }

    /**
     * The embedded web view is shown without its refresh and previous buttons.
     */
    public void updateWebEmbeddedView() {
        web_embedded_view.parent_activity = parent_activity;
        web_embedded_view.web_url = web_url;
        web_embedded_view.is_show_refresh = false;
        web_embedded_view.is_show_prev = false;
        web_embedded_view.updateUI();
    }

    /**
     * Fills the separate web view that the mode switches resize; unlike the embedded one, it shows
     * a refresh button.
     */
    public void updateWebView() {
        web_one_view.parent_activity = parent_activity;
        web_one_view.web_url = web_url;
        web_one_view.is_show_refresh = true;
        web_one_view.is_show_prev = false;
        web_one_view.settingOfBackgroundColor(0);
        web_one_view.updateUI();
    }

    public String loadZoomType() {
        return zoom_type;
    }

    /**
     * Flags and the callback are set before the null check, so the paragraph area is wired even
     * when there is no list; only its rebuild is skipped.
     */
    private void updateParagraphAreaView() {
        paragraph_area_view.parent_activity = parent_activity;

        paragraph_area_view.source_type = "material";
        paragraph_area_view.is_show_audio = true;

        paragraph_area_view.listener = this;

        if (paragraph_list == null) return;
        // Make sure the list ends with a "done" item
        int last_position = paragraph_list.size() - 1;
        // The size check runs first, so an empty list never reads index -1 and simply gets one
        // "done" item. For a list of three text items a fourth "done" item is added; a second
        // updateUI then sees "done" last and adds nothing, so items do not pile up.
        if (paragraph_list.size() == 0 || !"done".equals(paragraph_list.get(last_position).getType())) {
            ParagraphBean done = new ParagraphBean();
            done.setType("done");
            done.setText("");
            paragraph_list.add(done);
        }

        // Forwards web item clicks and the selected index to the host; with no listener the
        // selected index falls back to 0.
        paragraph_area_view.setWebsAreaListener(new ParagraphAreaView.onWebsAreaListener() {
            @Override
            public void onClickItem(int position) {
                if (listener != null) {
                    listener.onClickWebsItem(position);
                }
            }

            @Override
            public int onLoadSelectedItem() {
                if (listener != null) {
                    return listener.onLoadSelectedWebsItem();
                }
                return 0;
            }

            @Override
            public boolean onIsSelected(int position) {
                return false;
            }
        });
        // Only the title and sequence string come from the host, with "" as the fallback when no
        // listener is set.
        paragraph_area_view.setOnMaterialListener(new ParagraphAreaView.onMaterialListener() {
            @Override
            public void clickItemWithWeb(int position) {

            }

            @Override
            public ParagraphBean getItemBean(int position) {
                return null;
            }

            @Override
            public String onLoadTitle() {
                if (listener != null) {
                    return listener.onLoadTitle();
                }
                return "";
            }

            @Override
            public String onLoadSeqString() {
                if (listener != null) {
                    return listener.onLoadSeqString();
                }
                return "";
            }

            @Override
            public String getItemType(int position) {
                return "";
            }
        });
        paragraph_area_view.material_webs = material_webs;
        paragraph_area_view.updateUI(paragraph_list);
    }

    public void updateUI(String url,String zoom_type,String articleId){

    }

    @Override
    public boolean onIsTextMode() {
        return is_text_mode;
    }

    @Override
    public boolean onIsShowSecondInMiddleToolArea() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onClickFirstInMiddleToolArea() {

    }

    @Override
    public void onClickSecondInMiddleToolArea() {

    }

    @Override
    public void onClickSwitchMode(int positon){
        // The new value is saved, so the next constructed view starts in the same mode. The
        // adapter is then refreshed at the tapped position.
        is_text_mode = SettingEntity.clickSwitchTextMode(is_text_mode);
        SettingEntity.saveTypeOfTextModeByExample(is_text_mode);
        if (paragraph_area_view != null) {
            paragraph_area_view.updateAdapter(positon);
        }
    }

    @Override
    public void onClickText(int position) {

    }

    @Override
    public void onClickText1(int position) {

    }

    @Override
    public void onClickTextByExampleTextMode(int position) {

    }

    @Override
    public void onClickFourInMiddleToolArea() {

    }

    @Override
    public void onClickFifthInMiddleToolArea() {

    }

    @Override
    public void clickItemWithWeb(int position) {

    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void clickDone() {

    }

    /**
     * With two or more profiles the second and fourth buttons (previous and next) are shown along
     * with the middle one; with none, or only one, just the middle button stays visible. Each call
     * installs a new tool listener that replaces the last one.
     */
    public void updateToolAreaView() {
        List<OutlineBean> profile_list = null;
        if (listener != null) {
            profile_list = listener.onLoadProfileList();
        }
        if (profile_list != null && profile_list.size() >= 2) {
            tool_area_view.settingOfVisibility(false,true,true,true,false);
        } else {
            tool_area_view.settingOfVisibility(false,false,true,false,false);
        }
        tool_area_view.settingOfListPlay(false);
        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
            @Override
            public void clickFirst() {

            }

            @Override
            public void clickSecond() {
                if (listener != null) {
                    listener.onClickPrevHandle();
                }
            }

            @Override
            public void clickThird() {
                clickMiddle();
            }

            @Override
            public void clickForth() {
                if (listener != null) {
                    listener.onCLickNextHandle();
                }
            }

            @Override
            public void clickFifth() {
                // Opens the search screen through the host activity with request code 0, so the
                // result comes back to that activity.
                parent_activity.startActivityForResult(new Intent(MyApplication.getContext(),FindActivity.class),0);
            }
        });
        tool_area_view.updateUI(parent_activity);
    }

    public void clickTitle() {
        // Null-checked because this may be called before the first updateUI has inflated the
        // layout.
        if (paragraph_area_view != null) {
            paragraph_area_view.backTop();
        }
    }

    public void clickSource() {
        // Without the membership privilege a hint screen opens instead of the browser.
        if (!PrivilegeEntity.isHasMemberPrivilege("chinese-english")) {
            SPViewUtil.openHintActivity(parent_activity,"no-source-weburl-privilege");
            return;
        }
        SPWebView.openSystemBrowser(web_url);
    }

    /**
     * Cycles the mode: both, then paragraph only, then web only, then both again. The tool bar is
     * refreshed afterwards.
     */
    public void clickMiddle() {
        if (zoom_type == Both_Web_And_Paragraph) {
            showOnlyParagraph();
        } else if (zoom_type == Only_Paragraph) {
            showOnlyWeb();
        } else {
            showWebAndParagraph();
        }
        updateToolAreaView();
    }

    /**
     * The web area gets a fixed height from web_area_height, and the paragraph area is anchored
     * below it to fill the remaining space. Margins are reset to zero, undoing the bottom margin
     * that showOnlyWeb sets.
     */
    public void showWebAndParagraph() {
        rl_web_one_view.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams rl_web_view_param = (RelativeLayout.LayoutParams) rl_web_one_view.getLayoutParams();
        int web_height = (int) MyUtil.getResuolt().getDimension(R.dimen.web_area_height);
        rl_web_view_param.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        rl_web_view_param.height = web_height;
        rl_web_view_param.setMargins(0,0,0,0);
        rl_web_one_view.setLayoutParams(rl_web_view_param);

        rl_paragraph_area.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams rl_paragraph_area_param = (RelativeLayout.LayoutParams) rl_paragraph_area.getLayoutParams();
        rl_paragraph_area_param.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        rl_paragraph_area_param.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        rl_paragraph_area_param.addRule(RelativeLayout.BELOW,rl_web_one_view.getId());
        rl_paragraph_area.setLayoutParams(rl_paragraph_area_param);

        zoom_type = Both_Web_And_Paragraph;
        if (listener != null) {
            listener.onUpdateTitle("");
        }
    }

    public void showOnlyParagraph() {
        // INVISIBLE still takes up layout space, so the paragraph area is re-anchored below rl_top
        // rather than below the web area. Adding BELOW again replaces the earlier BELOW rule.
        rl_web_one_view.setVisibility(View.INVISIBLE);

        rl_paragraph_area.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams rl_paragraph_area_param = (RelativeLayout.LayoutParams) rl_paragraph_area.getLayoutParams();
        rl_paragraph_area_param.addRule(RelativeLayout.BELOW,rl_top.getId());
        rl_paragraph_area.setLayoutParams(rl_paragraph_area_param);

        zoom_type = Only_Paragraph;
        if (listener != null) {
            listener.onUpdateTitle("");
        }
    }

    /**
     * The web area fills the parent but keeps a bottom margin the height of the tool area, so the
     * tool bar below is not covered.
     */
    public void showOnlyWeb() {
        rl_web_one_view.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams rl_web_view_param = (RelativeLayout.LayoutParams) rl_web_one_view.getLayoutParams();
        rl_web_view_param.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        rl_web_view_param.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        rl_web_view_param.setMargins(0,0,0,(int)MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfToolArea));
        rl_web_one_view.setLayoutParams(rl_web_view_param);

        rl_paragraph_area.setVisibility(View.INVISIBLE);

        zoom_type = Only_Web;
        if (listener != null) {
            listener.onUpdateTitle("");
        }
    }

    /**
     * In landscape the current mode is saved to zoom_type_history and the tool bar is hidden.
     * "Both" is shown as web only, and because the mode is then Only_Web, the second check also
     * clears the bottom margin left for the now-gone tool bar. Paragraph-only mode only loses the
     * tool bar. In portrait the tool bar returns and the mode saved on entering landscape is
     * reapplied.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            zoom_type_history = zoom_type;
            rl_tool_area.setVisibility(View.GONE);

            if (zoom_type == Both_Web_And_Paragraph) {
                showOnlyWeb();
                RelativeLayout.LayoutParams rl_web_view_param = (RelativeLayout.LayoutParams) rl_web_one_view.getLayoutParams();
                rl_web_view_param.setMargins(0,0,0,0);
            }

            if (zoom_type == Only_Web) {
                RelativeLayout.LayoutParams rl_web_view_param = (RelativeLayout.LayoutParams) rl_web_one_view.getLayoutParams();
                rl_web_view_param.setMargins(0,0,0,0);
            }
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (zoom_type == Only_Web) {
                RelativeLayout.LayoutParams rl_web_view_param = (RelativeLayout.LayoutParams) rl_web_one_view.getLayoutParams();
                rl_web_view_param.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                rl_web_view_param.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                rl_web_view_param.setMargins(0,0,0,(int)MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfToolArea));
            }

            rl_tool_area.setVisibility(View.VISIBLE);

            if (zoom_type_history == Both_Web_And_Paragraph) {
                showWebAndParagraph();
            } else if (zoom_type_history == Only_Paragraph) {
                showOnlyParagraph();
            } else {
                showOnlyWeb();
            }
        }
    }

    /**
     * Stops only the resizable web view; the embedded web view is not touched here.
     */
    public void stopWebView() {
        if (web_one_view != null) {
            web_one_view.stopWebView();
        }
    }

    public void onPause() {
        // Stopping the web view on pause depends on a setting, while onDestroy always stops it.
        if (SettingEntity.isNeedStopWebViewWhenPause()) {
            stopWebView();
        }
        if (paragraph_area_view != null) {
            paragraph_area_view.onPause();
        }
    }

    public void onResume() {
        if (paragraph_area_view != null) {
            paragraph_area_view.onResume();
        }
    }

    public void onDestroy() {
        stopWebView();
        if (paragraph_area_view != null) {
            paragraph_area_view.onDestroy();
        }
    }

    /**
     * Touch-down position, stored on ACTION_DOWN and compared with the release position on
     * ACTION_UP.
     */
    float downX = 0;
    float downY = 0;
    private float Max_Head_X;
    private float Min_Distance_Y;
    private float Max_Distance_Y;
    private float Min_Distance_X;
    private float Screen_Height_Half;
    /**
     * Returns false for every event except a qualifying release, so children get normal touches;
     * returning true at ACTION_UP takes over that final event. Distances use absolute values, so
     * swipes in either direction count. For example, with Min_Distance_X 100, Min_Distance_Y 20,
     * Max_Distance_Y 120 and Max_Head_X 50, down (200,300) and up (350,340) give dx 150 and dy 40,
     * so step1 holds. Down (30,300) and up (150,305) give dy 5, below 20, so step1 fails, but
     * downX 30 < 50 makes step2 hold.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                float up_Y = ev.getY();
                float up_x = ev.getX();
                // A horizontal swipe, or one starting near the left edge, switches back to the first page
                boolean step1 = (Math.abs(up_x - downX) > Min_Distance_X && Math.abs(up_Y - downY) < Max_Distance_Y && Math.abs(up_Y - downY) > Min_Distance_Y);
                boolean step2 = (downX < Max_Head_X && Math.abs(up_x - downX) > Min_Distance_X && Math.abs(up_Y - downY) < Max_Distance_Y);
                boolean flag = step1 || step2;
                try {
                    if (flag) {
                        if (listener != null) {
                            listener.onSwitchToFirst();
                        }
                        return true;
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error MaterialUnitView onInterceptTouchEvent: " + e);
                }
                break;
        }
        return false;
    }

    /**
     * May be null; every call this class makes on the listener checks for null first.
     */
    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }


}
