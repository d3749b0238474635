/*
 * Shows a book's chapter list in one of two modes: a simple list in a ViewPager page, or an
 * image-style BookChapterView placed in rl_page_container. The choice is saved per subject through
 * SettingEntity and toggled by the "more" button. updateUI inflates the layout and reads the saved
 * mode on its first call, then refreshes the title, the pager list and, outside simple mode, the
 * chapter view. Swipes and page-bar taps both go through slidePager, which keeps currentPager, the
 * bar and the pagers in step. The host must set parent_activity and source_type before the first
 * updateUI and pass on onPause, onResume and onDestroy.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.AudioManageNewEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPPageNavBar;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.LanguagePagerAdapter;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeView;
import com.zalrezo.langpool.ui.language.voice.VoiceRulePager;
import com.zalrezo.langpool.ui.module.ModuleVideoPager;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BookChapterHomeView extends RelativeLayout implements View.OnClickListener {
    public boolean is_need_title = true;

    public boolean is_edit_mode = false;

    // 是否为简洁目录模式
    public boolean is_simple_mode = false;

    public boolean is_exist_video;

    /**
     * Index of the page shown in vp_container. It starts at 0, is replaced by
     * analyzeDefaultPagerToShow when the pager list is built, and is changed afterwards only by
     * slidePager.
     */
    public int currentPager = 0;

    private int Page_Video = 0;
    private int Page_Index = 1;

    /**
     * Pages backing the ViewPager adapter. The list is built once in initPagerList and holds
     * simplePager, so index 0 is the simple chapter list.
     */
    private List<BasePager> pagerList;
    private ModuleVideoPager firstPager;
    private BookChapterPagerSimple simplePager;
    private BookChapterPager imagePager;

    /**
     * clickTopButton sets this before moving the pager, so onPageSelected skips the callback
     * caused by that move instead of running slidePager again. It is cleared only when the user
     * starts dragging.
     */
    private boolean is_click_page_type;

    /**
     * Index into paragraph_list_by_video. Only switchHandle changes it, and only after the new
     * index passes validation.
     */
    private int seq_selected_video;
    public List<ParagraphBean> paragraph_list_by_video;
    private List<ParagraphBean> paragraph_list_auto_audio;
    /**
     * Created on first use and then reused. Later runs stop and reset it instead of replacing it.
     */
    private AudioManageNewEntity audio_once_entity;

    private RelativeLayout rl_title;
    private RelativeLayout rl_page_container;
    private RelativeLayout rl_back;
    private RelativeLayout rl_more;
    private RelativeLayout rl_search;

    private RelativeLayout rl_top;
    private TextView tv_title;
    private TextView tv_seq;
    private TextView tv_more;
    private ImageView iv_more;

    public Activity parent_activity;

    public String source_type = "";

    private onMyListener listener;
    private SPListenerHolder.onViewListener viewListener;

    private SPPageNavBar page_type_bar;

    private ViewPager vp_container;

    /**
     * Image-style chapter view. It is added to rl_page_container the first time it is needed and
     * is shown only outside simple mode.
     */
    private BookChapterView book_chapter_view;

    public BookChapterHomeView(Context context) {
        super(context);
    }

    public BookChapterHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookChapterHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null vp_container means the layout has not been inflated yet. So the first call inflates
     * the layout and loads the mode, and later calls only refresh. Any exception is logged and not
     * passed to the caller.
     */
    public void updateUI() {
        try {
            if (vp_container == null) {
                initUI();
                initParam();
            }

            updateTitle();
            updatePagerList();
            // Simple mode hides the container holding the chapter view. Otherwise the chapter view
            // is created or refreshed first and then shown.
            if (is_simple_mode) {
                if (rl_page_container != null) {
                    rl_page_container.setVisibility(View.GONE);
                }
            } else {
                updateChapterView();
                if (rl_page_container != null) {
                    rl_page_container.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void initUI() {
        // Inflates into this view itself, so the findViewById lookups below resolve inside
        // book_chapter_view_home's hierarchy.
        LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.book_chapter_home_view, this);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_seq = (TextView) findViewById(R.id.tv_seq);
        tv_more = (TextView) findViewById(R.id.tv_more);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        // The more button shows text instead of an icon. updateTitle and clickMore set that text
        // to the mode it switches to.
        if (rl_more != null && tv_more != null && iv_more != null) {
            tv_more.setVisibility(View.VISIBLE);
            iv_more.setVisibility(View.GONE);
            rl_more.setVisibility(View.VISIBLE);
            rl_more.setOnClickListener(this);
        }

        // Taps on rl_top and on rl_search both open voice search (see onClick).
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        if(rl_top != null) {
            rl_top.setOnClickListener(this);
        }

        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_search.setOnClickListener(this);

        if (rl_back != null) {
            rl_back.setOnClickListener(this);
        }

        page_type_bar = (SPPageNavBar) findViewById(R.id.page_type_bar);

        vp_container = (ViewPager) findViewById(R.id.vp_selected);

        rl_page_container = (RelativeLayout) findViewById(R.id.rl_page_container);
    }

    public void initParam() {
        // Reads the per-subject setting that clickMore writes, so the mode chosen last time is
        // restored when the view is built again.
        is_simple_mode = SettingEntity.isShowSimpleChapterList(SettingEntity.loadSubject());
    }

    public void updateData() {

    }

    public void updateTitle() {
        if (rl_title == null || tv_title == null || tv_more == null) {
            return;
        }

        // The label names the target mode, not the current one. In simple mode it offers 看图片版
        // (image version); otherwise it offers 看简洁版 (simple version).
        if (is_simple_mode) {
            tv_more.setText("看图片版");
        } else {
            tv_more.setText("看简洁版");
        }
        tv_title.setText("全部分类");
    }

    /**
     * Sets the bar to one page without text, matching the single pager, and sends its taps to
     * clickTopButton.
     */
    private void updatePageTypeBar() {
        page_type_bar.parent_activity = parent_activity;
        page_type_bar.page_count = 1;
        page_type_bar.is_need_text = false;
        page_type_bar.page_selected = currentPager;

        page_type_bar.setOnMyListener(new SPPageNavBar.onMyListener() {
            @Override
            public void onClickPageAt(int pager_index) {
                clickTopButton(pager_index);
            }
        });

        page_type_bar.updateUI();
    }

    private void updateChapterView() {
        // Creates the chapter view lazily on first use, then calls updateUI on it every time.
        if (book_chapter_view == null) {
            initChapterView();
            if (book_chapter_view == null) {
                return;
            }
        }

        book_chapter_view.updateUI();
    }

    private void initChapterView() {
        // parent_activity and source_type are copied only here. They must therefore be set on this
        // view before the chapter view is first created, and later changes do not reach it.
        book_chapter_view = new BookChapterView(parent_activity);

        if (book_chapter_view == null || rl_page_container == null) {
            return;
        }

        rl_page_container.addView(book_chapter_view);
        book_chapter_view.setVisibility(View.VISIBLE);

        book_chapter_view.parent_activity = parent_activity;
        book_chapter_view.is_snapshot = false;
        book_chapter_view.is_material_embedded = false;
        book_chapter_view.source_type = source_type;
    }

    /**
     * Unlike the chapter view, the pagers get parent_activity and source_type again on every
     * refresh. They are also marked is_need_update_ui before SPViewUtil.updatePagers receives the
     * list and currentPager.
     */
    public void updatePagerList() {
        if (pagerList == null) {
            initPagerList();
        }

        if (simplePager != null) {
            simplePager.parent_activity = this.parent_activity;

            simplePager.is_need_update_ui = true;
            simplePager.source_type = this.source_type;
        }

        if (imagePager != null) {
            imagePager.parent_activity = this.parent_activity;

            imagePager.is_need_update_ui = true;
            imagePager.source_type = this.source_type;
        }

        updatePagers();
    }

    /**
     * Needs vp_container and page_type_bar from initUI. The early return keeps the adapter and
     * page listener from being attached twice.
     */
    public void initPagerList() {
        if (pagerList != null) {
            return;
        }

        pagerList = new ArrayList<>();
        if (pagerList == null) {
            return;
        }

        simplePager = new BookChapterPagerSimple(parent_activity);
        pagerList.add(simplePager);

        vp_container.setAdapter(new LanguagePagerAdapter(pagerList));
        vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    if (is_click_page_type) {
                        return;
                    } else {
                        slidePager(position);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 用户开始拖动时，不再视为点击切换
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    is_click_page_type = false;
                }
            }
        });

        // Item clicks from a pager are passed unchanged to the listener given to
        // setOnMyViewListener. They are dropped when no listener is set.
        if (simplePager != null) {
            simplePager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String type, String version, int position) {
                    if (viewListener != null) {
                        viewListener.onClickItem(type, version, position);
                    }
                }
            });
        }

        if (imagePager != null) {
            imagePager.setOnMyViewListener(new SPListenerHolder.onViewListener() {
                @Override
                public void onClickItem(String type, String version, int position) {
                    if (viewListener != null) {
                        viewListener.onClickItem(type, version, position);
                    }
                }
            });
        }

        // Must run after the adapter is attached, because the default page is worked out from
        // vp_container.
        analyzeDefaultPagerToShow();
    }

    public void analyzeDefaultPagerToShow() {
        // The chosen index becomes currentPager and is mirrored into the page bar so the two agree
        // from the start.
        currentPager = SPViewUtil.analyzeDefaultPagerToShow(vp_container, currentPager);

        page_type_bar.switchToPageAt(currentPager);
    }

    private void updatePagers() {
        SPViewUtil.updatePagers(pagerList, this.currentPager);
    }

    /**
     * Returns early for the page already shown, so repeated callbacks do nothing. For example,
     * with currentPager 0, tapping bar page 1 moves the ViewPager, sets currentPager to 1,
     * highlights bar button 1 and tells the pagers to slide.
     */
    public void slidePager(int selectPagerNo) {
        if (selectPagerNo == this.currentPager) {
            return;
        }

        vp_container.setCurrentItem(selectPagerNo);

        this.currentPager = selectPagerNo;

        page_type_bar.switchToPageAt(this.currentPager);
        SPViewUtil.slideToPager(pagerList, this.currentPager);
    }

    public void clickTopButton(int pager_no){
        // Tapping the bar button of the page already shown scrolls that page to the top instead of
        // switching pages.
        if (pager_no == currentPager) {
            // 点击当前的顶级分类
            goTop(pager_no);
        } else {
            // 跳转到其它顶级分类
            is_click_page_type = true;
            slidePager(pager_no);
        }
    }

    public void goTop(int pager_no) {
        // An index at or beyond the list size is ignored.
        if (pagerList == null || pagerList.size() <= pager_no){
            return;
        }
        BasePager pager = pagerList.get(pager_no);

        if (pager_no != WordGroupHomeView.Page_0 && pager_no == WordGroupHomeView.Page_1) {
            ((VoiceRulePager) pager).goTop();
        }
    }

    /**
     * MyUtil.prevSeq computes the previous index from the current one and the list size. A result
     * of 0 shows the "first item" toast, and the switch still goes through switchHandle.
     */
    private void prevHandle() {
        if (paragraph_list_by_video == null) {
            ToastUtil.show("\n切换未成功 errcode=A1\n");
            return;
        }

        int new_seq = MyUtil.prevSeq(seq_selected_video, paragraph_list_by_video.size());
        if (new_seq == 0) {
            ToastUtil.show("\n到第一个了\n");
        }

        switchHandle(new_seq);
    }

    private void nextHandle() {
        if (paragraph_list_by_video == null) {
            ToastUtil.show("\n切换未成功 errcode=A1\n");
            return;
        }

        int new_seq = MyUtil.nextSeq(seq_selected_video, paragraph_list_by_video.size());
        // The last index is size minus 1. With 5 paragraphs, reaching 4 shows the "last item"
        // toast and still switches.
        if (new_seq == paragraph_list_by_video.size() - 1) {
            ToastUtil.show("\n到最后一个了\n");
        }

        switchHandle(new_seq);
    }

    private void moveHandle(int new_seq) {
        switchHandle(new_seq);
    }

    private void switchHandle(int new_seq) {
        // An invalid index, for example any index on an empty list, shows the A2 toast and leaves
        // seq_selected_video unchanged.
        if (!MyUtil.isValidListAndSeq(paragraph_list_by_video, new_seq)) {
            ToastUtil.show("\n切换未成功 errcode=A2\n");
            return;
        }

        this.seq_selected_video = new_seq;
    }

    ///////////////// 单个音频播放 start /////////////////
    public void updateAudioOnceManageEntity() {
        try {
            updateAudioOnceManageEntityHandler();
        } catch (Exception e) {
            LogUtil.print(e.toString());
        }
    }

    /**
     * Steps run in this order: stop and reset any previous download or playback, install the
     * listener, call updateEntity, rebuild paragraph_list_auto_audio, then start playback from
     * index 0 with looping on (is_all_cycle).
     */
    public void updateAudioOnceManageEntityHandler() {

        if (audio_once_entity == null) {
            audio_once_entity = new AudioManageNewEntity();
            audio_once_entity.parent_activity = parent_activity;
        } else {
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }

        audio_once_entity.is_audio_sample = false;

        // Every callback is a no-op, and onNotifyCompleteAt always returns true.
        audio_once_entity.setMyListener(new AudioManageNewEntity.onMyListener() {
            @Override
            public void onNotifyDataSetChangedByAudioManage() {
            }

            @Override
            public boolean onNotifyCompleteAt(int position) {
                return true;
            }

            @Override
            public void onNotifyStartHandleExampleAt(int position) {
            }

            @Override
            public void onStartDownloadOneAudioFile(int position) {
            }

            @Override
            public void onFinishDownloadOneAudioFile(int position) {
            }

            @Override
            public void onFailureDownloadOneAudioFile(int position) {
            }

            @Override
            public void onMemoryNotEnough() {
            }

            @Override
            public void onPosition(int position, int duration, int totalTime) {
            }

            @Override
            public void onTimerHandler(int totalTime) {
            }
        });

        audio_once_entity.updateEntity();

        makeParagraphListAudio();
        audio_once_entity.is_all_cycle = true;
        audio_once_entity.paragraph_list = paragraph_list_auto_audio;
        audio_once_entity.clickPlayOrPause(0);
    }

    /**
     * Keeps one list instance across calls and clears it instead of replacing it, so the reference
     * given to audio_once_entity stays the same object.
     */
    public void makeParagraphListAudio() {

        if (paragraph_list_auto_audio == null) {
            paragraph_list_auto_audio = new ArrayList<>();
        } else {
            paragraph_list_auto_audio.clear();
        }

    }

    ///////////////// 单个音频播放 end /////////////////

    private void clickBack() {
        // Back is reported to the host as an item click of type "event-page-back"; this view does
        // not close anything itself.
        if (viewListener != null) {
            viewListener.onClickItem("event-page-back", "", 0);
        }
    }

    /**
     * Switches the mode and saves it for the current subject: "simple" for simple mode, an empty
     * string for image mode. updateUI skips the chapter view in simple mode, so leaving simple
     * mode may have to create it here before checkSetting is called.
     */
    private void clickMore() {
        if (is_simple_mode) {
            is_simple_mode = false;

            SettingEntity.configIsShowSimpleChapterList(SettingEntity.loadSubject(), "");
            tv_more.setText("看简洁版");

            if (book_chapter_view == null) {
                // updateChapterView also calls updateUI on the newly created view.
                updateChapterView();
            }

            if (book_chapter_view != null) {
                book_chapter_view.checkSetting();
            }

            if (rl_page_container != null) {
                rl_page_container.setVisibility(View.VISIBLE);
            }
        } else {
            is_simple_mode = true;

            SettingEntity.configIsShowSimpleChapterList(SettingEntity.loadSubject(), "simple");
            tv_more.setText("看图片版");

            if (simplePager != null) {
                simplePager.checkSetting();
            }

            if (rl_page_container != null) {
                rl_page_container.setVisibility(View.GONE);
            }
        }
    }

    public void stopAudio() {
        stopAutoAudio();
    }

    /**
     * Stops downloading, then playback, then resets the state. updateAudioOnceManageEntityHandler
     * uses the same sequence before reusing the entity.
     */
    public void stopAutoAudio() {
        // 单个自动音频播放 停止
        if (audio_once_entity != null) {
            audio_once_entity.stopDownload();
            audio_once_entity.stopAudioPlay();
            audio_once_entity.statInit();
        }
    }

    private void clickSearch() {
        SPViewUtil.openVoiceSearchActivity(parent_activity, "");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.rl_back:
                clickBack();
                break;
            case R.id.rl_more:
                clickMore();
                break;
            case R.id.rl_search:
                clickSearch();
                break;
            case R.id.rl_top:
                clickSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Stops audio first, then pauses each pager, then the chapter view.
     */
    public void onPause() {
        stopAudio();

        if (pagerList != null) {
            for (BasePager pager : pagerList) {
                pager.onPause();
            }
        }

        if (book_chapter_view != null) {
            book_chapter_view.onPause();
        }
    }

    public void onResume() {
        if (pagerList != null) {
            for (BasePager pager : pagerList) {
                pager.onResume();
            }
        }

        if (book_chapter_view != null) {
            book_chapter_view.onResume();
        }
    }

    public void onDestroy() {
        if (pagerList != null) {
            for (BasePager pager : pagerList) {
                pager.onDestroy();
            }
        }

        if (book_chapter_view != null) {
            book_chapter_view.onDestroy();
        }
    }

    public void setOnMyViewListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public interface onMyListener {
    }
}
