/*
 * A screen that lists subjects in a vertical RecyclerView. initData reads a JSON array saved under
 * "left_menu_list", parses it with Gson into MainSubjectBean objects, and gives the list to
 * SwitchLanguageAdapter together with the intent's "type" extra. The close row finishes the
 * activity.
 */
package com.zalrezo.langpool.ui.language.middle;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.MainSubjectBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SwitchLanguageActivity extends BaseActivity {

    private RelativeLayout rl_finish;
    private RecyclerView rv_language;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_switch_language, null);
    }

    @Override
    public void updateActivityUI() {
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        rv_language = (RecyclerView) $(R.id.rv_language);

        rl_finish.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // The layout manager is set here, before setAdapter runs, so the list is laid out
        // vertically.
        rv_language.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

        String type = getIntent().getStringExtra("type");
        Gson gson = MyUtil.getGson();
        // Gson returns null for a null or empty string, so the adapter can receive a null list
        // when nothing has been saved under this key.
        String leftJson = SpUtil.getString("left_menu_list");
        Type typeLeftMenu = new TypeToken<List<MainSubjectBean>>(){}.getType();
        List<MainSubjectBean> list = gson.fromJson(leftJson, typeLeftMenu);

        setAdapter(list, type);
    }

    private void setAdapter(List<MainSubjectBean> list, String type) {
        // Over-scroll glow is turned off before the adapter is attached.
        rv_language.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rv_language.setAdapter(new SwitchLanguageAdapter(this, list, type));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish: {
                finish();
                break;
            }
            default:
                break;
        }
    }
}
