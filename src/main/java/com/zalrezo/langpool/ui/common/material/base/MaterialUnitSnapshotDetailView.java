/*
 * Hosts a three-page snapshot detail panel (video list, paragraph content and book search) inside
 * one RelativeLayout and switches between them by tab index or horizontal swipe. updateUI inflates
 * the layout once, syncs the page bar, then shows the panel matching the static
 * page_type_selected; each show method hides the other two panels, lazily creates its own and
 * refreshes it only when its is_need_update flag is set. Callbacks from the child panels are
 * forwarded to listeners registered through the setters. The parent activity must host onPause,
 * onResume and onDestroy calls.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.material.MaterialUnitContentView;
import com.zalrezo.langpool.ui.common.material.MaterialUnitVideoView;
import com.zalrezo.langpool.ui.common.myview.SPVideoListView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.language.search.MaterialSearchBookView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class MaterialUnitSnapshotDetailView extends RelativeLayout implements View.OnClickListener {

    public String material_id;
    public String material_title;

    public String moduleName_selected;
    public String categoryID_selected;
    public String subject_selected;

    /**
     * Static, so the selected page ("video", "first" or "book") is shared by every instance and
     * survives recreating this view; any other value is treated as "first".
     */
    private static String page_type_selected = "first";

    public Activity parent_activity;

    public interface onMyListener {
    }

    private MaterialUnitVideoView.onMyListener listener;


    /**
     * Each flag is only ever cleared in this class, so it must be set to true before the matching
     * panel is shown for new data to be pushed into it.
     */
    public boolean is_need_update_first_view;
    public boolean is_need_update_second_view;
    public boolean is_need_update_third_view;

    /**
     * The content panel comes from the inflated layout, while the video and book panels start null
     * and are created on first display.
     */
    public SPVideoListView first_view;
    public MaterialUnitContentView second_view;
    public MaterialSearchBookView third_view;

    /**
     * Passed to the content panel; paragraph_list_by_video and video_url_selected go to the video
     * panel instead.
     */
    public List<ParagraphBean> paragraph_list;
    public List<ParagraphBean> paragraph_list_by_video;
    public List<ParagraphBean> paragraph_list_by_web;
    public String video_url_selected;
    private ProgressBar pb_loading;
    private TextView tv_loading;
    /**
     * Search keys handed to the book search panel on its next update.
     */
    public String book_search_text = "水；冰";

    private RelativeLayout rl_loading;

    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private SPVideoListView.onMyListener videoListListener;
    private SPPageNavBar page_type_bar;

    RelativeLayout rl_detail_area;


    //-----------------------------------------------------------------------------
    // 1 创建
    //-----------------------------------------------------------------------------
    public MaterialUnitSnapshotDetailView(Context context) {
        super(context);
    }

    public MaterialUnitSnapshotDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialUnitSnapshotDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void updateUI() {
        // The first call inflates the layout, since second_view is null until initUI runs. Any
        // exception, such as an unset parent_activity, is logged and swallowed, leaving the view
        // as it was.
        try {
            if (second_view == null) {
                initUI();
            }

            updatePageTypeBar();

            if (page_type_selected.equals("video")) {
                showVideoListView();
            } else if (page_type_selected.equals("first")) {
                showMaterialUnitContentView();
            } else if (page_type_selected.equals("book")) {
                showMaterialSearchBookView();
            } else {
                showMaterialUnitContentView();
            }
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }




    //-----------------------------------------------------------------------------
    // 2 初始化UI
    //-----------------------------------------------------------------------------
    private void initUI() {
        // Guards against inflating the layout twice; second_view serves as the marker that
        // inflation has happened.
        if (second_view != null) {
            return;
        }

        // Inflates with the application context and attaches the result directly under this view.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.material_unit_snapshot_detail_view, this);

        page_type_bar = (SPPageNavBar) findViewById(R.id.page_type_bar);

        rl_detail_area = (RelativeLayout) findViewById(R.id.rl_detail_area);

        second_view = (MaterialUnitContentView) findViewById(R.id.second_view);

        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    /**
     *  更新头部导航菜单条
     */
    private void updatePageTypeBar() {
        page_type_bar.parent_activity = parent_activity;

        // The bar index must match analyzePageSeq: 0 video, 1 content, 2 book.
        page_type_bar.page_count = 3;
        page_type_bar.page_selected = analyzePageSeq();
        // The click callback is empty, so tapping a tab does not switch panels here; switching
        // happens through swipes, which call switchToPageAt.
        page_type_bar.setOnMyListener(new SPPageNavBar.onMyListener() {
            @Override
            public void onClickPageAt(int index) {

            }
        });
        page_type_bar.updateUI();
    }

    private int analyzePageSeq() {
        // Maps the static page type to a tab index, for example "book" gives 2 and an unknown
        // string gives 1.
        if (page_type_selected.equals("video")) {
            return 0;
        } else if (page_type_selected.equals("first")) {
            return 1;
        } else if (page_type_selected.equals("book")) {
            return 2;
        } else {
            return 1;
        }
    }

    //-----------------------------------------------------------------------------
    // 2.1 UI: 显示面板 - 段落面板
    //-----------------------------------------------------------------------------
    private void showMaterialUnitContentView() {

        // INVISIBLE keeps the hidden panels in the layout, so their state is retained when
        // switching back.
        if (first_view != null) {
            first_view.setVisibility(View.INVISIBLE);
        }

        second_view.setVisibility(View.VISIBLE);

        if (third_view != null) {
            third_view.setVisibility(View.INVISIBLE);
        }

        // Content is pushed only when flagged, so repeated switches to this page reuse what the
        // panel already holds.
        if (is_need_update_second_view) {
            updateMaterialUnitContentView();
        }
    }

    private void updateMaterialUnitContentView() {
        second_view.parent_activity = parent_activity;
        // The flag is cleared before pushing data, so a later show call skips the refresh unless
        // the flag is set again.
        is_need_update_second_view = false;

        //--------------------------------------------------------------------
        // 1 获取数据
        //--------------------------------------------------------------------
        second_view.material_id = material_id;
        second_view.material_title = material_title;
        second_view.paragraph_list = paragraph_list;
        //--------------------------------------------------------------------
        // 2 处理回调接口
        //--------------------------------------------------------------------
        second_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
            @Override
            public void onClickOpenExpressionExampleSnapshot(int expressionIndex) {
                if (snapshotlistener != null) {
                    snapshotlistener.onClickOpenExpressionExampleSnapshot(expressionIndex);
                }
            }

            @Override
            public void onClickWordInExample(String englishWord) {
                if (snapshotlistener != null) {
                    snapshotlistener.onClickWordInExample(englishWord);
                }
            }

            @Override
            public void onClickOpenBookIndexSnapshot(String inputMaterialID, String sourceViewID) {
                if (snapshotlistener != null) {
                    snapshotlistener.onClickOpenBookIndexSnapshot(inputMaterialID, sourceViewID);
                }
            }

            @Override
            public void onClickOpenBookSearchSnapshot(String searchKeys, String sourceViewID) {
                if (snapshotlistener != null) {
                    snapshotlistener.onClickOpenBookSearchSnapshot(searchKeys, sourceViewID);
                }
            }

            @Override
            public void onShowHintHomeView(String reason, String buttonName, String forwardType, String forwardValue) {
                if (snapshotlistener != null) {
                    snapshotlistener.onShowHintHomeView(reason, buttonName, forwardType, forwardValue);
                }
            }

            @Override
            public void onClickOralSentenceIndexSnapshot(String materialID, String sourceViewID) {
                if (snapshotlistener != null) {
                    snapshotlistener.onClickOralSentenceIndexSnapshot(materialID, sourceViewID);
                }
            }

            @Override
            public void onClickHide() {
                if (snapshotlistener != null) {
                    snapshotlistener.onClickHide();
                }
            }

            @Override
            public void onClickOpenSectionSnapshot(String moduleName) {
                if (snapshotlistener != null) {
                    snapshotlistener.onClickOpenSectionSnapshot(moduleName);
                }
            }

            @Override
            public void onClickOpenOralSnapshot(String moduleName) {
                if (snapshotlistener != null) {
                    snapshotlistener.onClickOpenOralSnapshot(moduleName);
                }
            }

            @Override
            public void onClickOpenGoogleTranslate(String searchKeys) {
                if (snapshotlistener != null) {
                    snapshotlistener.onClickOpenGoogleTranslate(searchKeys);
                }
            }

            @Override
            public void onClickOpenWeb(String materialID, String sourceLanguage, String sourceUrl) {
                if (snapshotlistener != null) {
                    snapshotlistener.onClickOpenWeb(materialID, sourceLanguage, sourceUrl);
                }
            }

            // These two events are dropped here and never reach snapshotlistener.
            @Override
            public void onClickOpenCCToEESearchView(String condition, String currentModuleName, String currentCategoryID) {

            }

            @Override
            public void onAlertMemoryNotEnough() {

            }

        });


        second_view.updateUI();
    }


    //-----------------------------------------------------------------------------
    // 2.2 UI: 显示面板 - 视频列表面板
    //-----------------------------------------------------------------------------
    private void showVideoListView() {
        // On first display the video list is built from parent_activity and added to the detail
        // area at full size; later calls only make it visible again.
        if (first_view != null) {
            first_view.setVisibility(View.VISIBLE);
        } else {
            first_view = new SPVideoListView(parent_activity);
            ViewGroup.LayoutParams playLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            first_view.setLayoutParams(playLp);
            rl_detail_area.addView(first_view);
        }

        second_view.setVisibility(View.INVISIBLE);

        if (third_view != null) {
            third_view.setVisibility(View.INVISIBLE);
        }

        // The video panel is refreshed only when flagged, in the same way as the content panel.
        if (is_need_update_first_view) {
            updateVideoListView();
        }
    }

    private void updateVideoListView() {
        first_view.parent_activity = parent_activity;
        is_need_update_first_view = false;

        //--------------------------------------------------------------------
        // 1 获取数据
        //--------------------------------------------------------------------
        first_view.paragraph_list = paragraph_list_by_video;
        first_view.video_url_selected = video_url_selected;

        //--------------------------------------------------------------------
        // 2 处理回调接口
        //--------------------------------------------------------------------
        first_view.setOnMyListener(new SPVideoListView.onMyListener() {
            @Override
            public void onClickItem(int position) {
                if (videoListListener != null) {
                    videoListListener.onClickItem(position);
                }
            }

            @Override
            public void onNotMember() {
                if (snapshotlistener != null) {
                    snapshotlistener.onShowHintHomeView("no-privilege", "", "", "");
                }
            }
        });


        first_view.updateUI();
    }

    //-----------------------------------------------------------------------------
    // 2.3 UI: 显示面板 - 书籍搜索面板
    //-----------------------------------------------------------------------------
    private void showMaterialSearchBookView() {
        // Created lazily from parent_activity and added to the detail area at full size, in the
        // same way as the video panel.
        if (third_view != null) {
            third_view.setVisibility(VISIBLE);
        } else {
            third_view = new MaterialSearchBookView(parent_activity);
            ViewGroup.LayoutParams playLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            third_view.setLayoutParams(playLp);
            rl_detail_area.addView(third_view);
        }

        if (first_view != null) {
            first_view.setVisibility(View.INVISIBLE);
        }

        second_view.setVisibility(View.INVISIBLE);

        if (is_need_update_third_view) {
            updateMaterialSearchBookView();
        }
    }

    private void updateMaterialSearchBookView() {
        // The flag is cleared first, so the search panel keeps its current results until the flag
        // is raised again.
        third_view.parent_activity = parent_activity;
        is_need_update_third_view = false;

        //--------------------------------------------------------------------
        // 1 获取数据
        //--------------------------------------------------------------------
        third_view.search_source_keys = book_search_text;

        //--------------------------------------------------------------------
        // 2 处理回调接口
        //--------------------------------------------------------------------
        ParagraphAreaView.onSnapshotListener onBridge = SPViewUtil.createSnapshotListner(snapshotlistener);
        third_view.setOnSnapshotListener(onBridge);

        third_view.triggerUpdateUI();
    }


    private void showMaterialUnitWebView() {

    }


    //-----------------------------------------------------------------------------
    // 3 更新数据
    //-----------------------------------------------------------------------------

    private void updateData() {
    }

    public void updateUI(String title, String start_type, String bestword_list) {

    }


    //*****************************************************************************
    // 4 生命周期
    //*****************************************************************************
    //-----------------------------------------------------------------------------
    // 4.1  onPause()
    // 配置: SettingEntity.isNeedStopWebViewWhenPause()
    //-----------------------------------------------------------------------------
    public void onPause() {
        // Whether stopWebView runs is decided by a global setting; pause and resume are forwarded
        // only to the content panel, not to the video or book panels.
        if (SettingEntity.isNeedStopWebViewWhenPause()) {
            stopWebView();
        }

        if (second_view != null) {
            second_view.onPause();
        }

    }

    //-----------------------------------------------------------------------------
    // 4.2 onResume()
    //-----------------------------------------------------------------------------
    public void onResume() {
        if (second_view != null) {
            second_view.onResume();
        }

    }


    //-----------------------------------------------------------------------------
    // 4.3  重置Webview
    //-----------------------------------------------------------------------------
    public void stopWebView() {
    }


    //-----------------------------------------------------------------------------
    // 4.4  onDestroy()
    // 调用: 销毁页面
    //-----------------------------------------------------------------------------
    public void onDestroy() {

        // Runs before the content panel is destroyed; the null check covers a view whose UI was
        // never initialised.
        stopWebView();

        if (second_view != null) {
            second_view.onDestroy();
        }
    }

    //*****************************************************************************
    // 5 点击事件处理
    //*****************************************************************************
    //-----------------------------------------------------------------------------
    // 5.1 点击 => 打开当前课程 页面
    //-----------------------------------------------------------------------------
    private void clickOpenMaterial() {
        // Opens the full material page with the selected subject, module, category and material id
        // as extras; parent_activity must be set to start it.
        Intent intent = new Intent(MyApplication.getContext(), MaterialUnitHomeActivityOld.class);
        intent.putExtra("subject", subject_selected);
        intent.putExtra("module-name", moduleName_selected);
        intent.putExtra("category-id", categoryID_selected);
        intent.putExtra("material-id", material_id);
        parent_activity.startActivity(intent);
    }

    //-----------------------------------------------------------------------------
    // 5.2 点击 => 隐藏当前快照页面
    //-----------------------------------------------------------------------------
    private void clickHide() {
        // Hiding is left to the registered listener; with none set the click has no effect.
        if (this.snapshotlistener != null) {
            this.snapshotlistener.onClickHide();
        }
    }

    //-----------------------------------------------------------------------------
    // 5.3 点击 => 分配点击事件
    //-----------------------------------------------------------------------------
    @Override
    public void onClick(View view) {
        // Only clicks on the rl_bk view are handled, and all other ids are ignored.
        if (view.getId() == R.id.rl_bk) {
            clickHide();
        }
    }

    //*****************************************************************************
    // 7 手势处理：向左滑动(slideLeftMenu) / 向右滑动(slideRightMenu)
    //*****************************************************************************
    public void slideToLeftPage() {
        // Steps one page toward the video page: "video" is the left edge and does nothing, "first"
        // goes to video and "book" goes back to content. The panel is shown first, then the static
        // page type and the tab bar are updated.
        if (page_type_selected.equals("video")) {
            return;
        } else if (page_type_selected.equals("first")) {
            showVideoListView();
            page_type_selected = "video";
            page_type_bar.switchToPageAt(0);
        } else if (page_type_selected.equals("book")) {
            showMaterialUnitContentView();
            page_type_selected = "first";
            page_type_bar.switchToPageAt(1);
        }
    }

    public void slideToRightPage() {
        // Steps one page toward the book page: video goes to content and content goes to book;
        // "book" matches no branch, so it is the right edge.
        if (page_type_selected.equals("video")) {
            showMaterialUnitContentView();
            page_type_selected = "first";
            page_type_bar.switchToPageAt(1);
        } else if (page_type_selected.equals("first")) {
            showMaterialSearchBookView();
            page_type_selected = "book";
            page_type_bar.switchToPageAt(2);
        }
    }

    /**
     * Coordinates of the last ACTION_DOWN, used as the swipe origin when the finger lifts.
     */
    private float downX = 0;
    private float downY = 0;

    /**
     * -1 marks that no move baseline is recorded; the first move event of a pair fills it in and
     * the second consumes it.
     */
    private float moveX1 = -1;
    private float moveY1 = -1;


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Returning true takes the gesture away from the child panels, so a qualifying swipe
        // switches pages instead of reaching them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();// 获取点击时X坐标
                downY = event.getY();
                // Resets the move baseline so a pair of moves from an earlier gesture is not
                // carried into this one.
                moveX1 = -1;
                moveY1 = -1;
                break;
            case MotionEvent.ACTION_UP:
                // 拦截事件
                float eventX = event.getX();// 获取松开时X坐标
                float eventY = event.getY();

                // Measures the whole gesture from the down point to the lift point.
                boolean isHandle = handleMotion(downX, downY, eventX, eventY);
                return isHandle;

            case MotionEvent.ACTION_MOVE:
                eventX = event.getX();// 获取移动时X坐标
                eventY = event.getY();
                // Moves are judged in pairs: the first records a baseline, the second compares
                // against it and resets it, so only the distance between two consecutive move
                // events is tested.
                if (moveX1 == -1) {
                    moveX1 = eventX;
                    moveY1 = eventY;
                } else {
                    boolean isMove = handleMotion(moveX1, moveY1, eventX, eventY);
                    moveX1 = -1;
                    moveY1 = -1;
                    return isMove;
                }
                break;
        }

        return false;
    }


    /**
     * 执行手势处理操作
     *
     * @return boolean
     */
    public boolean handleMotion(float downX, float downY, float eventX, float eventY) {

        // Returns true for any valid horizontal swipe, even at an edge page where the slide call
        // does nothing, so the gesture is still intercepted.
        try {

            // 1.判断是否成立
            boolean isHandle = judgeMotionByValid(downX, downY, eventX, eventY);
            if (!isHandle) {
                return false;
            }

            // 2.判断水平/向前还是向后???
            boolean isHorizontal = judgeMotionByHorizontal(downX, downY, eventX, eventY);
            if (isHorizontal) {
                this.slideToLeftPage();
            } else {
                this.slideToRightPage();
            }

            return true;
        } catch (Exception e) {
            LogUtil.printError("Error MaterialUnitSnapshotView handleMotion: " + e);
        }

        return false;
    }

    /**
     * 判断是否是合法的手势
     *
     * @param downX 按下x轴
     * @param downY 按下y轴
     * @return boolean
     */
    public static boolean judgeMotionByValid(float downX, float downY, float eventX, float eventY) {

        // 1.获取划动参数
        float rate_h_thre = MyUtil.getResuolt().getDimension(R.dimen.dp20);
        float rate_v_thre = MyUtil.getResuolt().getDimension(R.dimen.dp10);

        float h_v = Math.abs(eventX - downX);
        float v_v = Math.abs(eventY - downY);

        // Valid only when the horizontal distance exceeds the dp10 value and the vertical distance
        // stays under the dp20 value. With thresholds of 30 and 60 pixels, a move from (100,200)
        // to (140,220) gives 40 > 30 and 20 < 60, so it passes, while (100,200) to (125,205)
        // fails.
        return h_v > rate_v_thre && v_v < rate_h_thre;
    }

    /**
     * 判断是否向右划动
     *
     * @param fromX 起始x轴
     * @param toX 结束x轴
     * @return boolean
     */
    public static boolean judgeMotionByHorizontal(float fromX, float fromY, float toX, float toY) {
        // Only the x values are compared; equal x counts as rightward, but a valid swipe always
        // has a nonzero horizontal distance.
        if (toX < fromX) { // 向左滑
            return false;
        } else { // 向右滑动
            return true;
        }
    }


    //*****************************************************************************
    // 7 手势处理：向上滑动 / 向下滑动 / 向左滑动(slideLeftMenu) / 向右滑动(slideRightMenu)
    //*****************************************************************************
    public boolean onTouchEventOld(MotionEvent event) {
        // The start coordinates are locals and are reset to 0 on every call, so the ACTION_UP
        // branch compares the lift point with 0 rather than with an earlier event.
        float start_y = 0;//起始点坐标y
        float start_x = 0;//起始点坐标x
        float offsetY = 50;//上下偏差

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            start_y = event.getY();
            start_x = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            start_y = event.getY();
            start_x = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float end_y = event.getY();
            float end_x = event.getX();

            // Vertical directions are tested before horizontal ones, so a diagonal drag beyond 50
            // pixels on both axes reports only up or down.
            if (start_y - end_y > offsetY) {
                ToastUtil.show("向上滑");
            } else if (end_y - start_y > offsetY) {
                ToastUtil.show("向下滑");
            } else if (start_x - end_x > offsetY) {
                ToastUtil.show("向左滑");
            } else if (end_x - start_x > offsetY) {
                ToastUtil.show("向右滑");
            }

        }
        // Whatever the result, the event is passed on to the default RelativeLayout handling.
        return super.onTouchEvent(event);
    }

    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener listener) {
        // Shared by the content panel callbacks, the video panel's non-member hint, the book panel
        // bridge and clickHide.
        this.snapshotlistener = listener;
    }

    public void setOnVideoListener(SPVideoListView.onMyListener videoListener) {
        // Receives only item clicks from the video list panel.
        this.videoListListener = videoListener;
    }

    public void setOnMyListener(MaterialUnitVideoView.onMyListener listener) {
        // Stored here and not read anywhere else in this class.
        this.listener = listener;
    }
}
