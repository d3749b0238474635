/*
 * Drives the launch screen. On each UI update it first asks the user to accept the privacy policy
 * and user agreement if either has no local version or needs updating, then checks network
 * permissions, then either installs the bundled database or runs the startup steps at once. Those
 * steps refresh a publish list, may clear the audio cache, choose between a slogan and a remote
 * start picture, and arm a one-shot Handler timer. When the timer fires or the start picture is
 * tapped, the activity opens the home screen, or shows an exam-subject setup view if no subject is
 * saved. A static timer gap set by the background choice and a stop flag set by the picture tap
 * are shared between these paths.
 */
package com.zalrezo.langpool.ui.ki;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.ExamEntity;
import com.zalrezo.langpool.data.update.InstallUpdateEntity;
import com.zalrezo.langpool.data.update.PublishListEntity;
import com.zalrezo.langpool.network.NetConstants;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.language.exam.ExamStatisticView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.mine.AppPrivacyView;
import com.zalrezo.langpool.ui.mine.SPSuggestionView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity
{
    /**
     * Spinner and hint area: rl_hint shows during the permission check and the database install,
     * and startTimer hides it.
     */
    private ProgressBar pb_loading;
    private RelativeLayout rl_hint;
    private TextView tv_hint;

    /**
     * Start picture, shown and tappable only when a start picture URL is configured; otherwise the
     * slogan image is shown.
     */
    private ImageView iv_image_bk;
    private ImageView iv_slogan;

    private RelativeLayout rl_title;
    private TextView tv_title;
    /**
     * Agreement prompt, shown while any privacy or user-agreement version needs acceptance.
     */
    private AppPrivacyView app_privacy_view;
    /**
     * Exam-subject setup view, shown instead of home when no exam subject is saved.
     */
    private ExamStatisticView statistic_view;

    /**
     * Inflates the splash layout; the views are looked up later in initUI.
     */
    public View initContentView()
    {
        return View.inflate(this, R.layout.splash_activity, null);
    }

    public void initData()
    {
    }

    /**
     * Views are bound only once, and a null iv_image_bk means they are not bound yet. The
     * agreement prompt then takes priority over the permission check, which only runs directly
     * when nothing needs acceptance. Exceptions are logged, not thrown.
     */
    public void updateActivityUI()
    {
        try
        {
            if (iv_image_bk == null)
            {
                initUI();
            }

            if (checkPrivacySetting())
            {
                updateAppPrivacyView();
            }
            else
            {
                checkSystemPermission();
            }

            // 配置状态栏
            SPViewUtil.configStatusBar(this);
        } catch (Exception e)
        {
            LogUtil.printError(e);
        }
    }

    /**
     * Binds views through the base-class lookup; tv_hint and iv_image_bk send their clicks to
     * onClick.
     */
    public void initUI()
    {
        rl_hint = (RelativeLayout) $(R.id.rl_hint);
        tv_hint = (TextView) $(R.id.tv_hint);
        tv_hint.setOnClickListener(this);
        pb_loading = (ProgressBar) $(R.id.pb_loading);

        iv_image_bk = (ImageView) $(R.id.iv_image_bk);
        // If the layout lacks this view, no listener is attached and updateBkImage skips it.
        if (iv_image_bk != null)
        {
            iv_image_bk.setOnClickListener(this);
        }
        iv_slogan = (ImageView) $(R.id.iv_slogan);
        rl_title = (RelativeLayout) $(R.id.rl_title);
        tv_title = (TextView) $(R.id.tv_title);
        app_privacy_view = (AppPrivacyView) $(R.id.app_privacy_view);
        statistic_view = (ExamStatisticView) $(R.id.statistic_view);
    }

    /**
     * Picks the background and sets the timer delay. An empty URL shows the slogan with a 500 ms
     * delay; otherwise the picture loads (GIF-capable, white placeholder) with the configured
     * delay.
     */
    public void updateBkImage()
    {
        String image_url = SPStringUtil.checkNull(SettingEntity.imageURLOfAppStartPicture()).trim();
        // Values containing "]]" are cut with analyzeFirstStringPart before use.
        if (image_url.contains("]]"))
        {
            image_url = SPStringUtil.analyzeFirstStringPart(image_url, "]]");
        }

        // Cleared so the home screen gets a click URL only when clickBkImage sets one afterwards.
        KiHomeActivity.start_clickurl = "";
        if (SPStringUtil.isEmpty(image_url))
        {
            if (iv_slogan != null)
            {
                iv_slogan.setVisibility(View.VISIBLE);
            }
            if (iv_image_bk != null)
            {
                iv_image_bk.setVisibility(View.GONE);
            }

            gapOfTimer = 500;
        }
        else
        {
            if (iv_slogan != null)
            {
                iv_slogan.setVisibility(View.GONE);
            }
            if (iv_image_bk != null)
            {
                iv_image_bk.setVisibility(View.VISIBLE);
            }

            // 加载相应背景图片
            int nTimerGap = SettingEntity.gapTimeOfAppStart();
            // Configured gaps outside 500..5000 ms fall back to 3000; e.g. 200 gives 3000 and 2500
            // stays 2500.
            if (nTimerGap < 500 || nTimerGap > 5000)
            {
                gapOfTimer = 3000;
            }
            else
            {
                gapOfTimer = nTimerGap;
            }

            SPViewUtil.loadImageSrcWithGIF(iv_image_bk, image_url, R.mipmap.white_bk);
        }
    }

    /**
     * True when the privacy policy or the user agreement has no local version or needs an update,
     * meaning the user must accept again.
     */
    private boolean checkPrivacySetting()
    {
        boolean is_need_show_view = false;

        boolean is_privacy_null = SettingEntity.isPrivacyPolicyNull();
        boolean is_privacy_need_update = SettingEntity.isPrivacyPolicyNeedUpdate();
        boolean is_userProto_null = SettingEntity.isUserProtoNull();
        boolean is_userProto_need_update = SettingEntity.isUserProtoNeedUpdate();

        if (is_privacy_null || is_privacy_need_update || is_userProto_null || is_userProto_need_update)
        {
            is_need_show_view = true;
        }

        return is_need_show_view;
    }

    /**
     * Shows the agreement prompt. An "event-finish" click closes the activity; any other event
     * counts as acceptance, so the local versions are recorded and the permission check continues.
     */
    private void updateAppPrivacyView()
    {
        try
        {
            app_privacy_view.parent_activity = SplashActivity.this;
            app_privacy_view.updateUI();
            app_privacy_view.setVisibility(View.VISIBLE);
            app_privacy_view.setOnMyListener(new AppPrivacyView.onMyListener()
            {
                public void onClickItem(String params1, String params2)
                {
                    String event_type = SPStringUtil.checkNull(params1);
                    if (event_type.equals("event-finish"))
                    {
                        finish();
                    }
                    else
                    {
                        app_privacy_view.setVisibility(View.GONE);

                        // The flags are re-read at click time rather than reused from
                        // checkPrivacySetting.
                        boolean is_privacy_null = SettingEntity.isPrivacyPolicyNull();
                        boolean is_privacy_need_update = SettingEntity.isPrivacyPolicyNeedUpdate();
                        boolean is_userProto_null = SettingEntity.isUserProtoNull();
                        boolean is_userProto_need_update = SettingEntity.isUserProtoNeedUpdate();
                        // A missing local version gets the default, and an outdated one gets the
                        // network version. If both flags are true, the network version is written
                        // second and wins.
                        if (is_privacy_null)
                        {
                            SettingEntity.setPrivacyPolicyVerLocal(NetConstants.Ver_Default_Privacy_Policy);
                        }
                        if (is_privacy_need_update)
                        {
                            SettingEntity.setPrivacyPolicyVerLocal(SettingEntity.getPrivacyPolicyVerNetwork());
                        }
                        if (is_userProto_null)
                        {
                            SettingEntity.setUserProtoVerLocal(NetConstants.Ver_Default_Privacy_Policy);
                        }
                        if (is_userProto_need_update)
                        {
                            SettingEntity.setUserProtoVerLocal(SettingEntity.getUserProtoVerNetwork());
                        }

                        checkSystemPermission();
                    }
                }
            });
        } catch (Exception e)
        {
            LogUtil.printError(e);
        }
    }

    /**
     * Clears the audio cache only when both timestamps are positive and the local earliest one is
     * older than the network update time. E.g. local 100 and network 200 clear it; a local value
     * of 0 does nothing.
     */
    public static void checkAudioFileDownloadSetting()
    {
        long local_date_dt = SettingEntity.loadLocalAudioFileEarliestTimeStamp();
        if (local_date_dt <= 0)
        {
            return;
        }

        long network_date_dt = SettingEntity.loadNetworkAudioFileUpdateTimeStamp();
        if (network_date_dt <= 0)
        {
            return;
        }

        if (local_date_dt < network_date_dt)
        {
            triggerDeleteAudioFileCache();
        }
    }

    /**
     * Resets the local audio timestamp first, then deletes the cache on a plain background thread
     * so the UI thread does not wait. Deletion errors are only logged.
     */
    public static void triggerDeleteAudioFileCache()
    {
        SettingEntity.saveSettingItem(SettingEntity.settingKeyOfLocalAudioFileTimeStamp(), "");
        new Thread()
        {
            public void run()
            {
                try
                {
                    SPDataBase.deleteAudioCache();
                } catch (Exception ex)
                {
                    LogUtil.printError("", ex);
                }
            }
        }.start();
    }

    /**
     * Permissions checked before loading. Request code 100 ties the answer to
     * onRequestPermissionsResult.
     */
    String [] privilege_items={Manifest.permission.INTERNET,Manifest.permission.ACCESS_NETWORK_STATE};

    private boolean is_permission_banned=false;
    /**
     * Shows the hint area with its text and spinner hidden, then collects ungranted permissions.
     * If all are granted, it goes straight to updateData.
     */
    public void checkSystemPermission()
    {
        try
        {
            rl_hint.setVisibility(View.VISIBLE);
            tv_hint.setVisibility(View.GONE);
            pb_loading.setVisibility(View.GONE);

            List<String> list=new ArrayList<>();
            is_permission_banned=false;
            for (int i = 0; i < privilege_items.length; i++)
            {
                if (ContextCompat.checkSelfPermission(this, privilege_items[i]) != PackageManager.PERMISSION_GRANTED)
                {
                    list.add(privilege_items[i]);
                }
            }
            if (list.size()>0)
            {
                // The answer arrives in onRequestPermissionsResult, which continues with
                // updateData.
                ActivityCompat.requestPermissions(this, privilege_items, 100);
            }
            else
            {
                updateData();
            }
        } catch (Exception e)
        {
            LogUtil.printError(e);
        }
    }

    /**
     * Sets is_permission_banned if any result for request 100 is not 0 (PERMISSION_GRANTED), so a
     * tap on the hint can ask again. Loading continues through updateData in both cases.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        is_permission_banned=false;
        if (requestCode==100)
        {
            for (int i = 0; i < grantResults.length; i++)
            {
                if (grantResults[i]!=0)
                {
                    is_permission_banned=true;
                }
            }
        }
        updateData();
    }

    /**
     * Skipped when the app is expired. Otherwise the publish list is downloaded, with no callback,
     * only when isNeedUpdatePublishList says it is due.
     */
    public void checkUpdatePublishList()
    {
        try
        {
            if (SettingEntity.isAppExpired())
            {
                return;
            }

            if (PublishListEntity.isNeedUpdatePublishList())
            {
                PublishListEntity.downloadPublishList(this, null);
            }
        } catch (Exception e)
        {
            LogUtil.printError(e);
        }
    }

    /**
     * The first-run branch installs the database and leaves the startup steps to its completion
     * callback; otherwise the same steps run at once. startTimer comes last because updateBkImage
     * sets gapOfTimer.
     */
    public void updateData()
    {
        try
        {
            boolean is_need_install=InstallUpdateEntity.isNeedInstallDatabase();
            if (is_need_install)
            {
                triggerInstallDatabaseWhenFirst();
            }
            else
            {
                checkUpdatePublishList();

                // 检测语音文件下载情况
                checkAudioFileDownloadSetting();

                // 更新背景
                updateBkImage();

                // 启动定时器
                startTimer();
            }
        } catch (Exception e)
        {
            LogUtil.printError(e);
        }
    }

    /**
     * Shows progress and refuses to start when storage is short. A callback where mode equals
     * max_count marks the end: cur_index 0 is success and runs the startup steps, and any other
     * value shows a failure text.
     */
    public void triggerInstallDatabaseWhenFirst()
    {
        // 显示进度
        rl_hint.setVisibility(View.VISIBLE);
        tv_hint.setVisibility(View.VISIBLE);
        SPViewUtil.underlineTextView(tv_hint,false);
        pb_loading.setVisibility(View.VISIBLE);

        if (SPDataBase.isMemoryNotEnoughByInstall())
        {
            tv_hint.setText("\n手机存储空间不足\n无法加载\n");
            return;
        }

        InstallUpdateEntity.startInstallDatabase(this, new InstallUpdateEntity.GetHandler()
        {
            public void onProgress(int mode, int cur_index, int max_count)
            {
                if (mode == max_count)
                {
                    rl_hint.setVisibility(View.GONE);

                    if (cur_index == 0)
                    {
                        // Saves the current app version under the install-update key once the
                        // install succeeds.
                        SettingEntity.saveSettingItem(SettingEntity.settingKeyOfAppVerOfInstallUpdate(), SettingEntity.getAppVerByAll());

                        // 颜文字处理
                        ExamEntity.dealNewbieExpression();

                        // 检测欲出版书籍更新情况
                        checkUpdatePublishList();

                        // 检测语音文件下载情况
                        checkAudioFileDownloadSetting();

                        // 更新背景
                        updateBkImage();

                        // 启动定时器
                        startTimer();
                    }
                    else
                    {
                        // After a failed install, storage is checked again so the shortage text
                        // takes priority. In that case the spinner stays visible.
                        if (SPDataBase.isMemoryNotEnoughByInstall())
                        {
                            tv_hint.setText("\n手机存储空间不足\n无法加载\n");
                            return;
                        }
                        pb_loading.setVisibility(View.GONE);
                        tv_hint.setText("\n加载数据未成功\n无法进入APP首页\n");
                        ToastUtil.show("加载数据未成功");
                    }
                }
                else
                {
                    // Until the end, the hint shows the percentage that analyzePercentage derives
                    // from mode and max_count.
                    tv_hint.setText(String.valueOf(MyUtil.analyzePercentage(mode, max_count)));
                }
            }

            // 错误处理
            @Override
            public void onInstallFailure(String err_message)
            {
                pb_loading.setVisibility(View.GONE);
                // Only the exact message "memory failure" selects the storage text; an empty or
                // any other message gets the generic failure text.
                if (!SPStringUtil.isEmpty(err_message)&&err_message.equals("memory failure"))
                {
                    tv_hint.setText("加载数据未成功\n手机存储空间不足");
                    ToastUtil.show("加载数据未成功");
                }
                else
                {
                    tv_hint.setText("加载数据未成功\n无法进入APP首页");
                    ToastUtil.show("加载数据未成功");
                }
            }
        });
    }

    //设置自定义的移动动画
    //相对父布局，自身的滑动轨迹为从当前位置移动到顶端
    private void startAnima()
    {
        rl_hint.setVisibility(View.GONE);

        // translationY动画
        int time = loadWelcomeDurationSetting();
        // Slides the slogan upward. The screen height is capped at 1920 and reduced by 280, and
        // the end offset is -(height-90); e.g. a 2400 px screen gives 1640 and endY -1550.
        int height = SPViewUtil.getScreenHeight(this);
        if(height>1920)
        {
            height=1920;
        }
        height-=280;
        // 窗口高度-动画起始Y坐标
        float endY = -(height-90);
        // Duration comes from loadWelcomeDurationSetting; only the end callback acts, by opening
        // home.
        ObjectAnimator mTranslationAnimation = ObjectAnimator.ofFloat(iv_slogan, "translationY", 0, endY).setDuration(time);
        mTranslationAnimation.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                try
                {
                    openMainActivity();
                } catch (Exception e)
                {
                    LogUtil.printError(e);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
        mTranslationAnimation.start();
    }

    /**
     * Returns the welcome duration in ms. It is 1500 when the setting is empty, unparsable,
     * negative or above 3000; e.g. "2000" gives 2000, "4000" gives 1500 and "abc" gives 1500.
     */
    private int loadWelcomeDurationSetting()
    {
        int duration = 1500;

        String setting_item = "";
        setting_item = SettingEntity.loadWelcomeDurationSetting();
        if (TextUtils.isEmpty(setting_item))
        {
            return duration;
        }

        try
        {
            duration = Integer.parseInt(setting_item);
            if (duration > 3000 || duration < 0)
            {
                duration = 1500;
            }
        } catch (Exception ex)
        {
        }

        return duration;
    }

    /**
     * Set by clickBkImage so a timer message that still arrives does not open home a second time.
     */
    private boolean is_stop_timer = false;

    private MyHandler myHandler;
    /**
     * Static delay for the single timer message, written by updateBkImage before startTimer reads
     * it.
     */
    private static int gapOfTimer = 500;
    /**
     * Forwards each timer message to the activity, ignoring its contents and logging errors.
     */
    private class MyHandler extends Handler
    {
        private SplashActivity activity;

        public MyHandler(SplashActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message message)
        {
            try
            {
                if (activity != null)
                {
                    activity.triggerTimerHandler();
                }

            } catch (Exception ex)
            {
                LogUtil.printError(ex.toString());
            }
        }
    }

    /**
     * Shows the setup view in splash mode, routes its clicks to clickItem and refreshes it with
     * the "statistic" source.
     */
    private void showConfigView()
    {
        if (statistic_view == null)
        {
            return;
        }
        statistic_view.setVisibility(View.VISIBLE);
        statistic_view.parent_activity = SplashActivity.this;
        statistic_view.is_splash_activity = true;
        statistic_view.setOnMyViewListener(new SPListenerHolder.onViewListener()
        {
            @Override
            public void onClickItem(String type, String code_id, int list_id)
            {
                clickItem(type, code_id, list_id);
            }
        });

        statistic_view.source_type = "statistic";
        statistic_view.triggerUpdateUI();
    }

    /**
     * Only "event-page-back" leads on, by opening home and closing the splash; empty or other
     * events do nothing.
     */
    public void clickItem(String type, String code_id, int list_id)
    {
        String event_type = SPStringUtil.checkNull(type);
        if (SPStringUtil.isEmpty(event_type))
        {
            return;
        }

        if (event_type.equals("event-page-back"))
        {
            // 主页
            Intent intent = new Intent(SplashActivity.this, KiHomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Copies the membership state from SPSuggestionView into settings before home opens.
     */
    private void checkMember()
    {
        if ( SPSuggestionView.isMember() )
        {
            SettingEntity.configIsMember(true);
        }
        else
        {
            SettingEntity.configIsMember(false);
        }
    }

    /**
     * Home opens only when an exam subject is saved. With none, the setup view is shown and the
     * splash stays until that view's back event.
     */
    private void openMainActivity()
    {
        checkMember();

        // 检查考试科目
        String exam_subject = ExamWordNavigationView.loadExamSubjectSetting();
        exam_subject = SPStringUtil.checkNull(exam_subject);
        if (SPStringUtil.isEmpty(exam_subject))
        {
            // 考试科目设置
            showConfigView();
            return;
        }

        Intent intent = new Intent(SplashActivity.this, KiHomeActivity.class);
        startActivity(intent);
        finish();
    }

    private static int image_seq = 1;

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
    }

    /**
     * A tap on the hint re-requests permissions only after a denial; otherwise it does nothing.
     */
    private void clickHint()
    {
        if (is_permission_banned)
        {
            checkSystemPermission();
        }
    }

    /**
     * Tapping the picture cancels the timer and opens home at once. The configured click URL, cut
     * at "]]" like the image URL, reaches the home screen through a static field.
     */
    private void clickBkImage()
    {
        is_stop_timer = true;
        stopTimer();

        String url = SPStringUtil.checkNull(SettingEntity.clickWebURLOfAppStartPicture()).trim();
        if (url.contains("]]"))
        {
            url = SPStringUtil.analyzeFirstStringPart(url, "]]");
        }
        KiHomeActivity.start_clickurl = url;

        openMainActivity();
    }

    /**
     * Hides the hint area, creates the handler once, and queues message 0 after gapOfTimer ms only
     * if none is pending, so repeated calls do not stack openings.
     */
    private void startTimer()
    {
        try
        {
            rl_hint.setVisibility(View.GONE);

            if (myHandler == null)
            {
                myHandler = new MyHandler(this);
            }
            if (myHandler.hasMessages(0) == false)
            {
                myHandler.sendEmptyMessageDelayed(0, gapOfTimer);
            }
        } catch (Exception ex)
        {
            LogUtil.printError(ex.toString());
        }
    }

    /**
     * Drops pending timer messages; removeCallbacksAndMessages(null) clears anything else queued
     * on this handler.
     */
    public void stopTimer()
    {
        try
        {
            if (myHandler != null)
            {
                myHandler.removeMessages(0);
                myHandler.removeMessages(1);
            }

            if (myHandler != null)
            {
                myHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ex)
        {
            LogUtil.printError(ex.toString());
        }
    }

    private void triggerTimerHandler()
    {
        try
        {
            timerHandler();
        } catch (Exception ex)
        {
            LogUtil.printError(ex.toString());
        }
    }

    /**
     * Timer end: opens home unless a picture tap has already done so.
     */
    private void timerHandler()
    {
        if (is_stop_timer)
        {
            return;
        }

        openMainActivity();
    }

    /**
     * Dispatches the two clickable views bound in initUI.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_image_bk:
                clickBkImage();
                break;
            case R.id.tv_hint:
                clickHint();
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Stops the timer before teardown so no queued message reaches the destroyed activity.
     */
    @Override
    public void onDestroy()
    {
        stopTimer();
        super.onDestroy();
    }
}
