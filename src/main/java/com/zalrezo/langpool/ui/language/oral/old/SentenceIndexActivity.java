/*
 * Hosts a full-screen list of oral sentences for one category whose key arrives as an intent
 * extra. The first run of updateActivityUI binds the views. Every run then rereads the key,
 * configures the embedded sentence index view, shows the close navigation bar and sets the title.
 * Requests from the list to show detail panels go through a snapshot listener, which prepares a
 * shared SPSnapshotView on first use and then calls the matching show method on it. Pause, resume
 * and destroy calls are forwarded to the sentence index view.
 */
package com.zalrezo.langpool.ui.language.oral.old;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.OralEntity;
import com.zalrezo.langpool.ui.common.NavigationAreaView;
import com.zalrezo.langpool.ui.common.SPSnapshotView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;

public class SentenceIndexActivity extends BaseActivity {

    private RelativeLayout rl_title;
    private TextView tv_title;
    private ImageView iv_image_bk;
    private RelativeLayout rl_title_icon;
    /**
     * Intent extra key that updateData reads to get the category key. Senders use this same
     * constant.
     */
    public static String Param_Idiom_Category_Key = "catogory_key";
    private RelativeLayout rl_finish;
    private NavigationAreaView navigation_close_view;
    private RelativeLayout rl_navigation_area;

    private SentenceIndexViewWithParagraph sentence_index_view;
    SPSnapshotView snapshot_view;

    public String oral_category_key;

    /**
     * May be set before the title is built. When it is empty, it is looked up from the category
     * key and then kept for later title updates.
     */
    public String oral_category_caption;

    public SentenceIndexActivity() {
    }

    @Override
    public View initContentView() {
        View view = View.inflate(this, R.layout.sentence_index_activity, null);
        return view;
    }

    @Override
    public void updateActivityUI() {
        // A null sentence_index_view marks the first run, so the views and the status bar are set
        // up only once.
        if (sentence_index_view == null) {
            rl_title = (RelativeLayout) this.findViewById(R.id.rl_title);
            rl_title.setOnClickListener(this);
            tv_title = (TextView) this.findViewById(R.id.tv_title);

            sentence_index_view = (SentenceIndexViewWithParagraph) $(R.id.sentence_index_view);

            rl_navigation_area = (RelativeLayout) $(R.id.rl_navigation_area);
            navigation_close_view = (NavigationAreaView) $(R.id.navigation_close_view);

            SPViewUtil.configStatusBar(SentenceIndexActivity.this);
        }

        updateUI();
    }

    @Override
    public void initData() {

    }


    private void updateUI() {
        // The key must be read first because both the sentence index view and the title use
        // oral_category_key. An exception stops the remaining steps and is only printed.
        try {
            this.updateData();
            this.updateSentenceIndexView();
            this.updateNavigationAreaView();
            this.updateTitle();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void updateData() {
        // Is null when the activity was started without the extra.
        oral_category_key = getIntent().getStringExtra(Param_Idiom_Category_Key);
    }


    private void updateTitle() {
        if (SPStringUtil.isEmpty(oral_category_caption)) {
            oral_category_caption = OralEntity.captionOfCategory(oral_category_key);
        }

        tv_title.setText("口语句子集锦（" + oral_category_caption + "）");
    }


    private void updateSentenceIndexView() {
        sentence_index_view.parent_activity = SentenceIndexActivity.this;

        sentence_index_view.category_key = oral_category_key;


        // Only the detail-opening callbacks act on this screen. The hide, example-snapshot and
        // oral-snapshot callbacks are left empty.
        sentence_index_view.setOnSnapshotListener(new ParagraphAreaView.onSnapshotListener() {
            @Override
            public void onClickHide() {

            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int index) {

            }

            @Override
            public void onClickOpenOralSnapshot(String unit_id) {

            }

            @Override
            public void onClickOralSentenceIndexSnapshot(String category_key, String category_caption) {
                // Each acting callback prepares snapshot_view on first use, so the panel is looked
                // up and bound only when something is first shown.
                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showOralSentenceIndexView(category_key, category_caption);
            }


            @Override
            public void onClickOpenCCToEESearchView(String tabIndex, String parentExpName, String parentExpValue) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showCCToEESearchView(tabIndex, parentExpName, parentExpValue);
            }


            @Override
            public void onClickWordInExample(String text) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showExpressionSnapshotView(text);
            }

            @Override
            public void onClickOpenBookSearchSnapshot(String title, String subtitle) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showBookSearchSnapshotView(title, subtitle);
            }

            @Override
            public void onClickOpenBookIndexSnapshot(String book_catalog_id, String search_book_name) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showBookIndexSnapshotView(book_catalog_id, search_book_name);
            }

            @Override
            public void onClickOpenSectionSnapshot(String word) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showSectionSnapshotView(word);
            }

            @Override
            public void onClickOpenGoogleTranslate(String text) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showGoogleTransView(text);
            }

            @Override
            public void onClickOpenWeb(String url, String title, String text) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showWebSnapshotView(url, title, text);
            }

            @Override
            public void onShowHintHomeView(String word_source, String word_caption, String word_page, String word_hint_content) {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showHintHomeView(word_source, word_caption, word_page, word_hint_content);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                if (snapshot_view == null) {
                    updateSnapShotView();
                }

                snapshot_view.showAlertMemoryNotEnoughView();
            }
        });


        // Title changes reported by the list are ignored. The title comes only from updateTitle.
        sentence_index_view.setOnMyListener(new SentenceIndexViewWithParagraph.onMyListener() {
            @Override
            public void onUpdateTitle(String newTitle) {

            }
        });


        // Called after both listeners are attached, so the list's update runs with them in place.
        sentence_index_view.triggerUpdateUI();
    }


    private void updateNavigationAreaView() {
        rl_navigation_area.setVisibility(View.VISIBLE);

        navigation_close_view.parent_activity = SentenceIndexActivity.this;

        navigation_close_view.setOnMyListener(new NavigationAreaView.onMyListener() {
            @Override
            public void onClickClose() {
                SentenceIndexActivity.this.finish();
            }
        });

        navigation_close_view.updateUI();
    }


    /**
     * Looks the panel up only once, but sets parent_activity and refreshes the panel on every
     * call.
     */
    public void updateSnapShotView() {
        if (snapshot_view == null) {
            snapshot_view = (SPSnapshotView) this.findViewById(R.id.snapshot_view);
        }

        snapshot_view.parent_activity = SentenceIndexActivity.this;

        snapshot_view.updateUI();
    }



    private void clickTitle() {
        // Before the first updateActivityUI there is no list to scroll, so a tap on the title does
        // nothing.
        if (sentence_index_view == null) {
            return;
        }

        sentence_index_view.goTop();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                this.finish();
                break;

            case R.id.rl_title:
                clickTitle();
                break;
        }
    }

    @Override
    public void onPause() {
        // The list is paused before the base class and resumed after it, so it sits inside each
        // base transition. Both calls are skipped before the views exist.
        if (sentence_index_view != null) {
            sentence_index_view.onPause();
        }

        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();

        if (sentence_index_view != null) {
            sentence_index_view.onResume();
        }
    }


    @Override
    public void onDestroy() {
        // Releases the list before the base activity tears down.
        if (sentence_index_view != null) {
            sentence_index_view.onDestroy();
        }

        super.onDestroy();
    }
}
