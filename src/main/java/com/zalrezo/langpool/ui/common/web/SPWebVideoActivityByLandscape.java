/*
 * Hosts a web page inside an embedded web view on a screen whose layout is named for landscape
 * video. updateActivityUI binds the title bar and the close area. It then reads the "weburl" extra
 * and gives the embedded view its URL, a transparent background, and hidden refresh and previous
 * controls before asking it to render. The screen closes from the finish area, from onClickClose,
 * or from the embedded view's screen-transfer button. Slide gestures reach handleWhenSlide, which
 * does nothing.
 */
package com.zalrezo.langpool.ui.common.web;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.NavigationAreaView;
import com.zalrezo.langpool.utils.LogUtil;

public class SPWebVideoActivityByLandscape extends BaseActivity implements NavigationAreaView.onMyListener {
    /**
     * Looked up on the first updateWebEmbeddedView call and null until then; that null check also
     * decides whether listeners get attached.
     */
    private SPWebEmbeddedView web_embedded_view;
    /**
     * Taken straight from the "weburl" extra without a null check, so it is null when the extra is
     * absent.
     */
    private String web_url;
    private RelativeLayout rl_web_area;
    private RelativeLayout rl_title;
    private TextView tv_title;
    private RelativeLayout rl_finish;

    @Override
    public View initContentView() {
        return View.inflate(MyApplication.getContext(), R.layout.web_video_activity_by_landscape, null);
    }

    @Override
    public void updateActivityUI() {
        rl_title = (RelativeLayout)$(R.id.rl_title);
        tv_title = (TextView)$(R.id.tv_title);
        rl_finish = (RelativeLayout)$(R.id.rl_finish);
        rl_finish.setOnClickListener(this);
        rl_web_area = (RelativeLayout)$(R.id.rl_web_area);

        updateUI();
    }

    private void updateUI() {
        // Any exception from reading the extra or configuring the embedded view is only logged,
        // which can leave the screen half set up.
        try {
            updateData();
            updateWebEmbeddedView();
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }
    }

    private void updateData() {
        paramInit();
    }

    private void paramInit() {
        web_url = getIntent().getStringExtra("weburl");
    }

    public void updateWebEmbeddedView() {
        // Lookup and listener registration happen only once, so a repeated call re-applies the
        // settings without stacking listeners.
        if (web_embedded_view == null) {
            web_embedded_view = (SPWebEmbeddedView)$(R.id.web_embedded_view);
            updateListener();
        }
        // These fields are assigned on every call before the embedded view's updateUI, so calling
        // again with a new web_url re-points the same view.
        web_embedded_view.parent_activity = this;
        web_embedded_view.web_url = web_url;
        web_embedded_view.settingOfBackgroundColor(Color.TRANSPARENT);
        web_embedded_view.is_show_refresh = false;
        web_embedded_view.is_show_prev = false;
        web_embedded_view.updateUI();
    }

    public void updateListener() {
        // All four slide directions share one handler.
        web_embedded_view.setOnMyListener(new SPWebEmbeddedView.onMyListener() {
            @Override public void onSlideUpwards() {
                handleWhenSlide();
            }
            @Override public void onSlideDownwards() {
                handleWhenSlide();
            }
            @Override public void onSlideToLeft() {
                handleWhenSlide();
            }
            @Override public void onSlideToRight() {
                handleWhenSlide();
            }
        });
        web_embedded_view.setOnButtonListener(new SPWebEmbeddedView.onButtonListener() {
            // Only the screen-transfer button does anything here, and it closes this activity; the
            // other callbacks are empty.
            @Override public void onClickScreenTransfer() {
                finish();
            }
            @Override public void onClickControlText() {
            }
            @Override public void onClickOpenWord() {
            }
            @Override public void onClickOpenTxt() {
            }
            @Override public void onClickWebSwitch() {
            }
            @Override public void onClickOpenBookSection() {
            }
            @Override public void onClickOpenWordGroup() {
            }
            @Override public void onClickLeftButton5() {
            }
            @Override public void onClickRightButton5() {
            }
            @Override public void onClickShowList() {
            }
        });
    }

    public void updateTitle() {
    }

    /**
     * Empty, so slide gestures have no effect on this screen.
     */
    public void handleWhenSlide() {
    }

    @Override
    public void onClickClose() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only rl_finish is registered with this listener; any other id falls through with no
        // action.
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
    }
}
