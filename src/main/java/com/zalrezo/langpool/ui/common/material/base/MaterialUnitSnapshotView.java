/*
 * Shows one study-material unit as a single panel: a web video player, a mask, paged paragraph
 * text and a tool bar. It loads the unit's data through MaterialUnitEntity and lets the user
 * switch between layout modes. The caller first sets the public selection fields and
 * parent_activity, then calls triggerUpdateUI. That call inflates the layout once, shows the
 * loading view and starts the entity load. The entity's completion callback copies the lists,
 * picks video_url with analyzeVideoURL and runs updateUI to configure every child view. The host
 * activity must forward onPause, onResume, onDestroy and configuration changes.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialUnitEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaViewByOdd;
import com.zalrezo.langpool.ui.common.material.MaterialUnitPagesView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPWebEmbeddedView;
import com.zalrezo.langpool.ui.common.web.SPWebMaskView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

/**
 * Constructors only call super and inflate nothing, so the child views exist only after the first
 * triggerUpdateUI.
 */
public class MaterialUnitSnapshotView extends RelativeLayout implements View.OnClickListener{
    private RelativeLayout rl_top;
    /**
     * Also serves as the "already inflated" flag: triggerUpdateUI and initUI both treat a non-null
     * rl_below as proof that the layout is loaded.
     */
    private RelativeLayout rl_below;
    private SPWebMaskView web_mask_view;
    private MaterialUnitPagesView material_unit_pages_view;
    private RelativeLayout rl_tool_area;
    private ToolAreaViewByOdd tool_area_view;
    private RelativeLayout rl_web_mask_view;
    private RelativeLayout rl_loading;
    private TextView tv_loading;
    private ProgressBar pb_loading;
    private View v_bk;
    private RelativeLayout rl_bk;
    /**
     * Not looked up in initUI; updateWebEmbeddedView finds it lazily the first time it runs.
     */
    private SPWebEmbeddedView web_embedded_view;

    /**
     * Receives previous/next material requests from vertical slides on the embedded web view; may
     * stay null, and every call site checks for that.
     */
    private onMyListener listener;
    /**
     * Static, so every instance shares one layout mode: switching it in one snapshot view changes
     * what adapteToLayout applies in all of them while the class stays loaded. It starts as "all".
     */
    private static String layout_type = "all";
    /**
     * These selection fields must be set before triggerUpdateUI, because updateMaterialUnitEntity
     * copies them into the entity when the load starts; isSameMaterial also compares against them.
     */
    public String material_id;
    public String categoryID_selected;
    public String subject_selected;
    public String moduleName_selected;
    /**
     * Filled from the entity on load. An entry's position in this list is the itemid that the
     * pages view passes back in onIsSelectedWebsItem and onClickWebsItem.
     */
    public List<ParagraphBean> paragraph_list_by_video;
    public List<ParagraphBean> paragraph_list_by_web;
    public List<ParagraphBean> paragraph_list;
    private OutlineBean material_outline;
    /**
     * video_url is the URL chosen to play; video_url_last is the URL last pushed into the embedded
     * view, kept so the same page is not reloaded.
     */
    public String video_url;
    public String video_url_last;
    public Activity parent_activity;
    private ParagraphAreaView.onSnapshotListener snapshotlistener;
    private String material_title;
    private MaterialUnitEntity material_unit_entity;
    /**
     * Decides which role analyzeVideoURL takes: true picks the first "teaching" paragraph, false
     * picks the first paragraph whose role is anything else.
     */
    public boolean is_show_teaching_video = false;

    /**
     * Taken from the entity's outline_search on each successful load and passed on to the pages
     * view.
     */
    private String book_search_text = "";

    private float Max_Distance_Y = MyUtil.getResuolt().getDimension(R.dimen.dp120);
    private float Min_Distance_X = MyUtil.getResuolt().getDimension(R.dimen.dp10);
    private float downX = 0, downY = 0;
    private float moveX1 = -1, moveY1 = -1;

    public MaterialUnitSnapshotView(Context context) {
        super(context);
    }

    public MaterialUnitSnapshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialUnitSnapshotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Entry point for loading or reloading a unit. It fills the children only when the entity
     * reports completion and updateUI runs. An exception while inflating or starting the load is
     * logged and swallowed, and the view stays as it was.
     */
    public void triggerUpdateUI() {
        try {
            //判断是否初始化了ui
            if(rl_below == null) {
                initUI();
            }

            //更新数据
            updateData();
        }catch(Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    public void updateUI(String subject_selected,String moduleName_selected,String categoryID_selected) {

    }

    /**
     * 重新更新ui
     */
    public void updateUI() {
        // One try block covers every step, so an exception in an early step skips the later ones.
        // adapteToLayout runs last so the stored mode is applied after the containers' contents
        // are set.
        try {
            //更新网址播放视图
            updateWebEmbeddedView();

            //更新蒙板view
            updateWebMaskView();

            //更新文章分页视图
            updateMaterialUnitPagesView();

            //更新工具区域
            updateToolAreaView();

            //适应加载
            adapteToLayout();
        }catch(Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * 初始化ui
     */
    private void initUI() {
        //检测是否已经显示了ui
        if(rl_below != null) {
            return;
        }

        //加载布局
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.material_unit_snapshot_view, this);

        //遮罩
        rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
        rl_bk.setOnClickListener(this);
        v_bk = findViewById(R.id.v_bk);
        //顶部
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);

        //底部
        rl_below = (RelativeLayout) findViewById(R.id.rl_below);

        material_unit_pages_view = (MaterialUnitPagesView) findViewById(R.id.material_unit_pages_view);

        rl_web_mask_view = (RelativeLayout) findViewById(R.id.rl_web_mask_view);
        web_mask_view = (SPWebMaskView) findViewById(R.id.web_mask_view);

        rl_tool_area = (RelativeLayout) findViewById(R.id.rl_tool_area);
        tool_area_view = (ToolAreaViewByOdd) findViewById(R.id.tool_area_view);

        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    /**
     * 更新所有ui数据
     */
    private void updateData() {
        //显示正在加载的提示视图
        rl_loading.setVisibility(View.VISIBLE);

        //更新文章实体
        updateMaterialUnitEntity();
    }

    /**
     * 更新读取文章单元实体
     */
    private void updateMaterialUnitEntity() {
        // The entity is created once and reused. Later reloads overwrite its selection fields and
        // replace its listener before loading again.
        if(material_unit_entity == null) {
            material_unit_entity = new MaterialUnitEntity();
        }

        material_unit_entity.parent_activity = parent_activity;
        material_unit_entity.material_id = material_id;

        material_unit_entity.subject_selected= subject_selected;
        material_unit_entity.moduleName_selected= moduleName_selected;
        material_unit_entity.categoryID_selected = categoryID_selected;

        material_unit_entity.setOnMyListener(new MaterialUnitEntity.onMyListener() {
            @Override
            public void onReadUnitDataComplete() {
                //隐藏正在加载的提示视图
                rl_loading.setVisibility(View.GONE);

                // These results must be copied before analyzeVideoURL and updateUI run, since both
                // read the fields rather than the entity.
                paragraph_list = material_unit_entity.paragraph_list;
                paragraph_list_by_video = material_unit_entity.paragraph_list_by_video;
                material_outline = material_unit_entity.material_outline;
                material_title = material_unit_entity.material_title;

                //更新目录搜索文字
                book_search_text = material_unit_entity.outline_search;

                //分析意群句子数据 获取显示的 web_url
                video_url = analyzeVideoURL(paragraph_list_by_video);

                //最后更新所有ui
                updateUI();
            }

            // On failure updateUI is not called, so the child views keep whatever the previous
            // successful load put in them.
            @Override
            public void onReadUnitDataFailure(Exception e) {
                //隐藏正在加载的提示视图
                rl_loading.setVisibility(View.GONE);

                //更新提示文字
                ToastUtil.show("未成功加载数据");

                LogUtil.printError("Error IdiomEntity loadExampleOfChapterByThread: " + e);
            }

            // Same user-facing result as a read failure, but nothing is logged.
            @Override
            public void onDownloadFailure() {
                //更新提示文字
                ToastUtil.show("未成功加载数据");

                rl_loading.setVisibility(View.GONE);
            }
        });
        // Called after the listener is set, so completion or failure callbacks reach this
        // instance's listener.
        material_unit_entity.loadMaterialUnitData();
    }

    /**
     * 判断是否是同一篇文章
     */
    public boolean isSameMaterial(String subject,String moduleName,String categoryID,String material_id) {
        // Returns true only when all four arguments are non-null and equal to the stored
        // selection. For example, a null categoryID gives false even when categoryID_selected is
        // also null.
        if(subject != null && subject.equals(subject_selected)) {
            if(moduleName != null && moduleName.equals(moduleName_selected)) {
                if(categoryID != null && categoryID.equals(categoryID_selected)) {
                    if(material_id != null && material_id.equals(MaterialUnitSnapshotView.this.material_id)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 分析意群例句的网址
     */
    public String analyzeVideoURL(List<ParagraphBean> paragraph_list_by_video) {
        //获得默认的web网址
        String web_url = "";
        // Returns "" for a null list, and also when no entry matches the wanted role. Null entries
        // are skipped.
        if(paragraph_list_by_video == null) {
            return web_url;
        }
        //从paragraph_list_by_video中取得句子的数据
        for(int i = 0; i < paragraph_list_by_video.size(); i++) {
            //依次获得句子的数据
            ParagraphBean paragraph_bean = paragraph_list_by_video.get(i);
            if(paragraph_bean != null) {
                //依次获得句子的web网址 角色
                String role = paragraph_bean.getRole();
                String tmp_web_url = paragraph_bean.getWeburl();
                boolean isTeaching = role.equals("teaching");
                //检验当前的句子是否 需要 显示老师的视频
                if(is_show_teaching_video ? isTeaching : !isTeaching) {
                    //将网址存到web_url
                    web_url = tmp_web_url;
                    //然后退出循环
                    break;
                }
            }
        }

        return web_url;
    }

    /**
     * 更新网址播放视图
     */
    public void updateWebEmbeddedView() {
        // Looked up only once; after that the cached reference is reused.
        if(web_embedded_view == null) {
            web_embedded_view = (SPWebEmbeddedView) findViewById(R.id.web_embedded_view);
        }

        //如果两次的网址不一样 就更新数据
        if(!SPStringUtil.isEmpty(video_url_last) && video_url_last.equals(video_url)) {
            web_embedded_view.setVisibility(View.VISIBLE);
            return;
        }

        //赋值文章的父视图
        web_embedded_view.parent_activity = parent_activity;

        //赋值参数
        web_embedded_view.web_url = video_url;

        // Recorded before updateUI so the next call with the same URL takes the early return
        // above.
        video_url_last = video_url;

        //关闭前面的按钮
        web_embedded_view.is_show_prev = false;

        //设置监听器
        web_embedded_view.setOnMyListener(new SPWebEmbeddedView.onMyListener() {
            @Override
            public void onSlideUpwards() {
                if(listener != null) {
                    MaterialUnitSnapshotView.this.listener.onNextMaterial();
                }
            }

            @Override
            public void onSlideDownwards() {
                if(listener != null) {
                    MaterialUnitSnapshotView.this.listener.onPrevMaterial();
                }
            }

            @Override
            public void onSlideToLeft() {

            }

            @Override
            public void onSlideToRight() {

            }
        });

        //更新ui
        web_embedded_view.updateUI();

        //显示视频视图
        web_embedded_view.setVisibility(View.VISIBLE);
    }

    /**
     * 更新网页蒙板视图
     */
    private void updateWebMaskView() {
        //赋值文章的父视图
        web_mask_view.parent_activity = parent_activity;

        //赋值栏目item
        web_mask_view.item_bean = material_outline;

        //设置监听器
        web_mask_view.setOnMyListener(new SPWebMaskView.onMyListener() {
            @Override
            public void onClickDetail() {
                //隐藏蒙板视图
                rl_web_mask_view.setVisibility(View.INVISIBLE);

                //切换显示模式
                switchLayout();
            }
        });

        //更新蒙板视图
        web_mask_view.updateUI();
    }

    /**
     * 更新文章分页视图
     */
    private void updateMaterialUnitPagesView() {
        //更新参数
        material_unit_pages_view.parent_activity = parent_activity;
        material_unit_pages_view.material_id = material_id;
        material_unit_pages_view.material_title = material_title;

        material_unit_pages_view.paragraph_list_by_video = paragraph_list_by_video;
        material_unit_pages_view.paragraph_list  = paragraph_list;
        material_unit_pages_view.book_search_text  = book_search_text;
        // The pages view gets the same URL the embedded view plays, so both agree on the current
        // item.
        material_unit_pages_view.video_url_selected  = video_url;

        //设置监听器
        material_unit_pages_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
            @Override
            public void onAlertMemoryNotEnough() {

            }

            @Override
            public void onClickOpenCCToEESearchView(String subject,String chapter,String key) {

            }

            @Override
            public void onClickOpenBookSearchSnapshot(String subject, String moduleName) {
                if(snapshotlistener != null) {
                    snapshotlistener.onClickOpenBookSearchSnapshot(subject,moduleName);
                }
            }

            @Override
            public void onClickOpenBookIndexSnapshot(String subjetc,String module) {
                if(snapshotlistener != null) {
                    snapshotlistener.onClickOpenBookIndexSnapshot(subjetc,module);
                }
            }

            @Override
            public void onClickWordInExample(String word) {
                if(snapshotlistener != null) {
                    snapshotlistener.onClickWordInExample(word);
                }
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int index) {
                if(snapshotlistener != null) {
                    snapshotlistener.onClickOpenExpressionExampleSnapshot(index);
                }
            }

            @Override
            public void onClickOpenSectionSnapshot(String section_text) {
                if(snapshotlistener != null) {
                    snapshotlistener.onClickOpenSectionSnapshot(section_text);
                }
            }

            @Override
            public void onClickOpenOralSnapshot(String section_text) {
                if(snapshotlistener != null) {
                    snapshotlistener.onClickOpenOralSnapshot(section_text);
                }
            }

            @Override
            public void onClickOpenGoogleTranslate(String text) {
                if(snapshotlistener != null) {
                    snapshotlistener.onClickOpenGoogleTranslate(text);
                }
            }

            @Override
            public void onClickOpenWeb(String el, String text, String url) {
                if(snapshotlistener != null) {
                    snapshotlistener.onClickOpenWeb(el, text, url);
                }
            }

            @Override
            public void onShowHintHomeView(String view_mode, String view_show, String view_type, String subject_selected) {
                if(snapshotlistener != null) {
                    snapshotlistener.onShowHintHomeView(view_mode, view_show, view_type, subject_selected);
                }
            }

            @Override
            public void onClickOralSentenceIndexSnapshot(String subject, String module) {
                if(snapshotlistener != null) {
                    snapshotlistener.onClickOralSentenceIndexSnapshot(subject, module);
                }
            }

            @Override
            public void onClickHide() {
                if(snapshotlistener != null) {
                    snapshotlistener.onClickHide();
                }
            }
        });

        //设置监听器
        material_unit_pages_view.setOnMyListener(new MaterialUnitPagesView.onMyListener() {
            @Override
            public int onLoadSelectedWebsItem() {
                return -1;
            }

            @Override
            public boolean onIsSelectedWebsItem(int httpitemid) {
                //判断当前itemid 的网址是否是当前播放的网址
                return isSelectedWebsItem(httpitemid);
            }

            @Override
            public void onSlidePage(int page_position) {

            }

            @Override
            public void onClickWebsItem(int itemid) {
                clickVideoItem(itemid);
            }

            @Override
            public String onLoadSeqString() {
                return "";
            }

            @Override
            public String onLoadTitle() {
                return "";
            }
        });

        material_unit_pages_view.updateUI();
    }

    /**
     * 判断当前网址
     */
    private boolean isSelectedWebsItem(int itemid) {
        // itemid is an index into paragraph_list_by_video. A null list, an out-of-range index or a
        // null entry gives false rather than an exception.
        if(paragraph_list_by_video == null) {
            return false;
        }

        if(itemid < 0 || itemid >= paragraph_list_by_video.size()) {
            return false;
        }

        //根据 itemid 获得item
        ParagraphBean item_bean = paragraph_list_by_video.get(itemid);
        if(item_bean == null) {
            return false;
        }

        //比较当前网址和选中的网址是否一样
        if(SPStringUtil.checkNull(item_bean.getWeburl()).equals(video_url)) {
            return true;
        }
        return false;
    }

    /**
     * 点击了网址item
     */
    private void clickVideoItem(int itemid) {
        // Uses the same guards as isSelectedWebsItem, so a bad index or null entry silently does
        // nothing.
        if(paragraph_list_by_video == null) {
            return;
        }

        if(itemid < 0 || itemid >= paragraph_list_by_video.size()) {
            return;
        }

        //根据 itemid 获得item
        ParagraphBean item_bean = paragraph_list_by_video.get(itemid);
        if(item_bean == null) {
            return;
        }

        //从 item_bean 中 获得网址
        String paragraph_url = SPStringUtil.checkNull(item_bean.getWeburl());

        // An item with no URL leaves the current video playing and video_url unchanged.
        if(SPStringUtil.isEmpty(paragraph_url)) {
            return;
        }

        //更新网址
        video_url = paragraph_url;

        //更新 网址播放视图
        updateWebEmbeddedView();
    }

    /**
     * 更新工具区域视图
     */
    public void updateToolAreaView() {
        // Of the five flags only the third is true, which pairs with clickThird, the only handler
        // below that does anything.
        tool_area_view.settingOfVisibility(false, false, true, false,false);

        tool_area_view.setOnToolAreaListener(new ToolAreaViewByOdd.onMyListener() {
            @Override
            public void clickFirst() {

            }

            @Override
            public void clickSecond() {
            }

            // Advances the shared layout mode, the same action as the mask's detail click.
            @Override
            public void clickThird() {
                //更新模式
                switchLayout();
            }

            @Override
            public void clickForth() {

            }

            @Override
            public void clickFifth() {

            }
        });

        // The tool area is rebuilt with parent_activity on every updateUI, not only on the first
        // load.
        tool_area_view.updateUI(parent_activity);
    }

    /**
     * 适配不同的显示模式
     */
    public void adapteToLayout() {
        // Applies the current shared mode to the four containers without changing it; switchLayout
        // is what advances it, storing the mode SPViewUtil returns.
        SPViewUtil.adapteToLayout(
                layout_type,
                rl_top,
                rl_below,
                rl_tool_area,
                rl_web_mask_view);
    }
	
    /**
     * 更新模式
     */
    public void switchLayout() {
        //更新模式
        layout_type = SPViewUtil.switchLayout(
                layout_type,
                rl_top,
                rl_below,
                rl_tool_area,
                rl_web_mask_view);
    }

    /**
     * 当屏幕状态发送变化时做适配
     */
    public void configurationChangedAdapter(Configuration newConfig) {
        // Meant to be called by the host when the configuration changes. It passes the new
        // orientation together with the current mode, and any exception is logged and swallowed.
        try {
            //适配显示模式
            SPViewUtil.orientationChangedAdapter(
                    newConfig.orientation,
                    layout_type,
                    rl_top,
                    rl_below,
                    rl_tool_area,
                    rl_web_mask_view,
                    parent_activity);
        }catch(Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    /**
     * 停止web网页视图
     */
    public void stopWebView() {
        // Does nothing if the embedded view was never looked up, that is, before the first
        // updateUI.
        if(web_embedded_view != null) {
            web_embedded_view.stopWebView();
        }
    }

    /**
     * 当 onPause 时候 分页视图也要暂停
     */
    public void onPause() {
        //判断是否需要停止网页
        if(SettingEntity.isNeedStopWebViewWhenPause()) {
            // The web page is stopped only when the setting asks for it; otherwise it keeps
            // running while the host is paused.
            stopWebView();
        }
        //暂停分页视图
        if(material_unit_pages_view != null) {
            material_unit_pages_view.onPause();
        }
    }

    /**
     * 当 onResume 时候 分页视图也要 onResume
     */
    public void onResume() {
        // Only the pages view is resumed; a web view stopped in onPause is not restarted here.
        if(material_unit_pages_view != null) {
            material_unit_pages_view.onResume();
        }
    }

    /**
     * 当销毁时 应该同步销毁
     */
    public void onDestroy() {
        //停止网页视图
        stopWebView();

        // The web view is stopped here regardless of the pause setting, and then the pages view is
        // destroyed.
        if(material_unit_pages_view != null) {
            material_unit_pages_view.onDestroy();
        }
    }

    /**
     * 点击隐藏
     */
    private void clickHide() {
        //停止网页显示
        stopWebView();

        if(snapshotlistener != null) {
            snapshotlistener.onClickHide();
        }
    }

    @Override
    public void onClick(View view) {
        int view_id = view.getId();

        switch(view_id) {

        }
    }


    /**
     * The listener is read when each forwarded callback fires, so it can be set before or after
     * the pages view is configured.
     */
    public void setOnSnapshotListener(ParagraphAreaView.onSnapshotListener snapshotlistener) {
        this.snapshotlistener = snapshotlistener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    /**
     * 自定义的监听器：主要监听上一个文章 下一个文章的切换
     */
    public interface onMyListener {
        /**
         * Fired by a downward slide on the embedded web view.
         */
        void onPrevMaterial();
        /**
         * Fired by an upward slide on the embedded web view.
         */
        void onNextMaterial();
    }
}
