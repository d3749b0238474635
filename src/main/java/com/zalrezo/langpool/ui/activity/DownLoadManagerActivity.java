/*
 * Shows how much space the app's files under MyUtil.path take and how much internal memory is
 * free, both through MyUtil.fromFileSize. Two rows open SwitchLanguageActivity, one with type
 * "local" and one with type "subject". Both sizes are computed again whenever that screen returns.
 */
package com.zalrezo.langpool.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.language.middle.SwitchLanguageActivity;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.io.File;

public class DownLoadManagerActivity extends BaseActivity {
    private RelativeLayout rl_finish;
    private TextView tv_used;
    private TextView tv_no_used;
    private RelativeLayout rl_local_data;
    private RelativeLayout rl_subject;

    @Override
    public View initContentView() {
        // Inflates with the application context from MyApplication rather than the activity.
        return View.inflate(MyApplication.getContext(), R.layout.activity_download_manager, null);
    }

    @Override
    public void initData() {
        initCap();
    }

    /**
     * Sums the size of everything under MyUtil.path, logs the raw byte count and shows both sizes
     * as formatted text.
     */
    private void initCap() {
        long fileLength = MyUtil.getFileLength(new File(MyUtil.path));
        LogUtil.print(fileLength + "");
        String usedSize = MyUtil.fromFileSize(fileLength);
        tv_used.setText(usedSize);
        String freeSize = MyUtil.fromFileSize(MyUtil.getAvailableInternalMemorySize());
        tv_no_used.setText(freeSize);
    }

    @Override
    public void updateActivityUI() {
        // Binds the views and routes the three row clicks to onClick.
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        tv_used = (TextView) $(R.id.tv_used);
        tv_no_used = (TextView) $(R.id.tv_no_used);
        rl_local_data = (RelativeLayout) $(R.id.rl_local_data);
        rl_subject = (RelativeLayout) $(R.id.rl_subject);
        rl_finish.setOnClickListener(this);
        rl_local_data.setOnClickListener(this);
        rl_subject.setOnClickListener(this);
    }

    /**
     * Recomputes the sizes whatever the request or result code, since both rows return here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        initCap();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rl_local_data:
                // Both rows use request code 0 and differ only in the "type" extra.
                Intent intent = new Intent(this, SwitchLanguageActivity.class);
                intent.putExtra("type", "local");
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_subject:
                Intent intent1 = new Intent(this, SwitchLanguageActivity.class);
                intent1.putExtra("type", "subject");
                startActivityForResult(intent1, 0);
                break;
        }
    }
}
