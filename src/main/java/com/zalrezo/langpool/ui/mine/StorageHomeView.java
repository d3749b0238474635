/*
 * Shows the app's cache usage inside a view and lets the user clear it or start a full download.
 * updateUI inflates the layout once, shows a loading hint and starts a background thread that
 * reads storage percentages. The result returns on the UI thread, is kept in storage_map_list, and
 * a fresh StorageHomeAdapter reads it through its listener. Adapter clicks come back here to
 * download, to open a confirm overlay that clears caches and reloads, or to ask the owner to hide
 * the view.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.activity.DownLoadManagerActivity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.hint.HintHomeActivity;
import com.zalrezo.langpool.ui.common.hint.SPAlertHomeView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class StorageHomeView extends RelativeLayout implements View.OnClickListener {
    private RecyclerView rv;
    private StorageHomeAdapter rvAdapter;

    private RelativeLayout rl_bk;
    private ImageView iv_image_bk;
    private RelativeLayout rl_hint;
    private TextView tv_hint;
    private ProgressBar pb_loading;
    private List<Integer> storage_map_list;

    private RelativeLayout rl_alert_home_view;
    private SPAlertHomeView alert_home_view;

    /**
     * Static, so one flag serves every StorageHomeView instance; onPause and onDestroy set it,
     * each load clears it, and a load that finds it set drops its result.
     */
    public static boolean is_close = false;
    public List<OutlineBean> list;
    public Activity parent_activity;
    public int seq_locate;
    public boolean is_only_show_delete = false;

    private onMyListener listener;

    public StorageHomeView(Context context) {
        super(context);
    }

    public StorageHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StorageHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs its setup only once, using a null rv as the not-yet-inflated marker, so later calls do
     * nothing. parent_activity must already be set, because the load thread posts its result
     * through it.
     */
    public void updateUI() {
        if (rv == null) {
            View.inflate(MyApplication.getContext(), R.layout.storage_home_view, this);
            rl_bk = (RelativeLayout) findViewById(R.id.rl_bk);
            rl_bk.setOnClickListener(this);

            rv = (RecyclerView) findViewById(R.id.rv_list);
            rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
            rv.setVisibility(INVISIBLE);

            rl_hint = (RelativeLayout) findViewById(R.id.rl_hint);
            tv_hint = (TextView) findViewById(R.id.tv_hint);
            tv_hint.setText("正在统计App缓存情况 ... ");
            rl_hint.setVisibility(VISIBLE);
            pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

            rl_alert_home_view = (RelativeLayout) findViewById(R.id.rl_alert_home_view);
            alert_home_view = (SPAlertHomeView) findViewById(R.id.alert_home_view);

            triggerLoadStorageMap();
        }
    }

    /**
     * Builds a new adapter on every call, so adapter state resets each time. The listener hands
     * over storage_map_list when the adapter asks for it, and forwards row actions back here or to
     * the owner's onClickHide.
     */
    public void updateAdapter() {
        rvAdapter = new StorageHomeAdapter(parent_activity);
        rvAdapter.is_only_show_delete = this.is_only_show_delete;
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new StorageHomeAdapter.onAdapterListener() {
            @Override
            public List<Integer> loadStorageMap() {
                return storage_map_list;
            }

            @Override
            public void onClickUpdateAllki() {
                clickUpdateAllki();
            }

            @Override
            public void onClickDeleteAll() {
                clickDeleteAll();
            }

            @Override
            public void onClickItem() {
                if (listener != null) {
                    listener.onClickHide();
                }
            }
        });
        rvAdapter.paramInit();
        rvAdapter.notifyDataSetChanged();
    }

    /**
     * Completion swaps the loading hint for the list; if the load is dropped because is_close was
     * set, the hint stays visible, which onResume relies on to retry.
     */
    private void triggerLoadStorageMap() {
        handleLoadStorageMap(parent_activity, new onLoadStorageMapListener() {
            @Override
            public void onComplete(List<Integer> storage_map_list) {
                StorageHomeView.this.storage_map_list = storage_map_list;
                updateAdapter();
                rv.setVisibility(VISIBLE);
                rl_hint.setVisibility(INVISIBLE);
            }
        });
    }

    /**
     * Resets is_close first so a new load is not cancelled by an earlier pause. A read failure is
     * logged and a null list is still delivered. The closed check runs twice, before posting and
     * again on the UI thread, since a pause can land while the Runnable is queued.
     */
    public void handleLoadStorageMap(final Activity activity, final onLoadStorageMapListener listener) {
        is_close = false;
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Integer> exist_list = null;
                try {
                    exist_list = myLoadStorageMap();
                } catch (Exception e) {
                    LogUtil.printError("Error StorageHomeView handleLoadStorageMap", e);
                }
                if (is_close) return;
                final List<Integer> finalExist_list = exist_list;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!is_close && listener != null) {
                                listener.onComplete(finalExist_list);
                            }
                        } catch (Exception e) {
                            LogUtil.printError("Error IdiomEntity loadExampleOfChapterByThread: " + e);
                        }
                    }
                });

            }
        };
        thread.start();
    }

    /**
     * Example: self 12 and available 30 give other 100 - 12 - 30 = 58, so the list is [12, 58,
     * 30]; if self and available sum above 100, other comes out negative.
     */
    private static List<Integer> myLoadStorageMap() {
        List<Integer> storage_map_list = new ArrayList<>();
        int myself = SPDataBase.getStoragePercentageSelf();
        int available = SPDataBase.getStoragePercentageAvailable();

        int other = 100 - myself - available;

        storage_map_list.add(myself);
        storage_map_list.add(other);
        storage_map_list.add(available);
        return storage_map_list;
    }

    public void clickTest() {
        Intent intent = new Intent(MyApplication.getContext(), DownLoadManagerActivity.class);
        parent_activity.startActivity(intent);
    }

    /**
     * Takes the download path only with the VIP privilege under the key shown; otherwise opens the
     * hint screen with the download-source parameter.
     */
    public void clickUpdateAllki() {
        if (PrivilegeEntity.isHasVIPPrivilege("chinese-english")) {
            SPViewUtil.openDownloadAllKiZip(parent_activity);
        } else {
            SPViewUtil.openHintActivity(parent_activity, HintHomeActivity.Param_Source_Download_Allki);
        }
    }

    public void clickDeleteAll() {
        updateAlertHomeView();
    }

    /**
     * The confirm overlay is a child view shown in place, and each of its three callbacks hides it
     * again; caption and listener are set before alert_home_view.updateUI.
     */
    public void updateAlertHomeView() {
        rl_alert_home_view.setVisibility(VISIBLE);
        alert_home_view.caption = "确定要清空缓存吗";
        alert_home_view.setOnMyListener(new SPAlertHomeView.onMyListener() {
            @Override
            public void onClickOK() {
                // Both caches are deleted before the reload so the new percentages reflect them;
                // the old list stays on screen meanwhile, since rl_hint is not shown again.
                SPDataBase.deleteAudioCache();
                SPDataBase.deleteRecordCache();
                rl_alert_home_view.setVisibility(GONE);
                ToastUtil.show("已经清空缓存");
                triggerLoadStorageMap();
            }

            @Override
            public void onClickCancel() {
                rl_alert_home_view.setVisibility(GONE);
            }

            @Override
            public void onClickHide() {
                rl_alert_home_view.setVisibility(GONE);
            }
        });
        alert_home_view.updateUI();
    }

    /**
     * Reloads only when the view is inflated, is_close was set by a pause or destroy, and the hint
     * is still visible, meaning the earlier load never delivered.
     */
    public void onResume() {
        if (rv != null && is_close && rl_hint.getVisibility() == VISIBLE) {
            triggerLoadStorageMap();
        }
    }

    public void onPause() {
        is_close = true;
    }

    public void onDestroy() {
        is_close = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bk:
                if (listener != null) {
                    listener.onClickHide();
                }
                break;
        }
    }

    public void setOnMyListener(onMyListener listener) {
        this.listener = listener;
    }

    public interface onLoadStorageMapListener {
        void onComplete(List<Integer> storage_map_list);
    }

    public interface onMyListener {
        void onClickHide();
    }
}
