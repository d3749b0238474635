/*
 * Shows cache usage in a plain vertical list and lets the user clear the audio and record caches.
 * updateUI inflates once, then a background thread reads the self and available percentages and
 * derives the remainder, handing the three values back on the UI thread. There a new
 * StorageManagerAdapter is attached and the hint is swapped for the list. A delete-all tap opens a
 * confirm dialog whose OK deletes both caches and reloads, while is_close stops a pending result
 * after a pause.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class StorageManagerView extends RelativeLayout implements View.OnClickListener {
    private RecyclerView rv;
    private StorageManagerAdapter rvAdapter;

    private RelativeLayout rl_hint;
    private TextView tv_hint;
    private ProgressBar pb_loading;
    private List<Integer> storage_map_list;

    /**
     * Static and separate from StorageHomeView's flag of the same name; shared by all
     * StorageManagerView instances.
     */
    public static boolean is_close = false;
    public List<OutlineBean> list;
    public Activity parent_activity;
    public int seq_locate;

    public StorageManagerView(Context context) {
        super(context);
    }

    public StorageManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StorageManagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The hint text is not set here, so it shows what the rv_vertical layout gives it.
     * parent_activity must be set first, since the load thread posts through it.
     */
    public void updateUI() {
        if (rv == null) {
            View.inflate(MyApplication.getContext(), R.layout.rv_vertical, this);
            rv = (RecyclerView) findViewById(R.id.rv_list);
            rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
            rv.setVisibility(INVISIBLE);

            rl_hint = (RelativeLayout) findViewById(R.id.rl_hint);
            tv_hint = (TextView) findViewById(R.id.tv_hint);
            pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

            triggerLoadStorageMap();
        }
    }

    /**
     * A new adapter replaces the old one on every load; its delete-part callback is empty, so only
     * delete-all has an effect.
     */
    public void updateAdapter() {
        rvAdapter = new StorageManagerAdapter(parent_activity);
        rv.setAdapter(rvAdapter);
        rvAdapter.setOnAdapterListener(new StorageManagerAdapter.onAdapterListener() {
            @Override
            public void onClickDeletePart() {

            }

            @Override
            public void onClickDeleteAll() {
                clickDeleteAll();
            }
        });
        rvAdapter.paramInit();
        rvAdapter.notifyDataSetChanged();
    }

    private void triggerLoadStorageMap() {
        handleLoadStorageMap(parent_activity, new onLoadStorageMapListener() {
            @Override
            public void onComplete(List<Integer> storage_map_list) {
                StorageManagerView.this.storage_map_list = storage_map_list;
                updateAdapter();
                rv.setVisibility(VISIBLE);
                rl_hint.setVisibility(INVISIBLE);
            }
        });
    }

    /**
     * The closed check runs before posting and again on the UI thread, because a pause can arrive
     * while the Runnable waits. A read failure is logged and a null list is still delivered.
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
                    LogUtil.printError("Error StorageManagerView handleLoadStorageMap", e);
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
     * Example: self 40 and available 25 give other 35, returned as [40, 35, 25]; a sum above 100
     * makes other negative.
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

    public void clickDeleteAll() {
        // The four strings go to showMyAlertDialog as an ordered list that starts with an empty
        // entry.
        List<String> stringList = new ArrayList<>();
        stringList.add("");
        stringList.add("确定要清空吗");
        stringList.add("确定");
        stringList.add("取消");

        SPViewUtil.showMyAlertDialog(parent_activity, stringList, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {
                // Deletion finishes before the reload so the new percentages reflect it; the list
                // stays visible during the reload because rl_hint is not shown again.
                SPDataBase.deleteAudioCache();
                SPDataBase.deleteRecordCache();
                triggerLoadStorageMap();
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    /**
     * A load dropped by onPause is not restarted here, so the hint can remain until a delete-all
     * confirm reloads.
     */
    public void onResume() {

    }

    public void onPause() {
        is_close = true;
    }

    public void onDestroy() {
        is_close = true;
    }

    @Override
    public void onClick(View v) {

    }

    public interface onLoadStorageMapListener {
        void onComplete(List<Integer> storage_map_list);
    }
}
