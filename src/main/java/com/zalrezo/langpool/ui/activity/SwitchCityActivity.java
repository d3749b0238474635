/*
 * Lets the user pick a city in two levels. Without a "city" extra it shows the top-level list,
 * parsed with Gson from the asset city.txt. With a "city" extra it shows that entry's second
 * level. The second level's choice comes back as result 102 and is passed on to this screen's
 * caller as result 101, together with the position it was opened with.
 */
package com.zalrezo.langpool.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.adapter.CityAdapter;
import com.zalrezo.langpool.adapter.CityTowLevelAdapter;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.CityBean;
import com.zalrezo.langpool.utils.MyUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SwitchCityActivity extends BaseActivity {

    private RelativeLayout rl_finish;
    private RecyclerView rv_city;
    private TextView tv_title;
    private int position;
    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_city,null);
    }
    @Override
    public void initData() {
        rv_city.setLayoutManager(new LinearLayoutManager(this));
        Intent intent = getIntent();
        CityBean city = (CityBean) intent.getSerializableExtra("city"); //区级别
        // Defaults to -1 when the caller passes no position.
        position = intent.getIntExtra("position",-1);//当前的省级别 所应具备的id // si级别所应具备的位置
        if(city!=null) { //显示区级别
            tv_title.setText("选择城市");
            rv_city.setAdapter(new CityTowLevelAdapter(this,city));
        }else { //显示 si级别
            String str = MyUtil.readAssetsByName("city.txt");
            // The anonymous TypeToken subclass keeps the List<CityBean> element type for Gson,
            // which a plain List.class would lose.
            List<CityBean> cityBeans = MyUtil.getGson().fromJson(str,new TypeToken<List<CityBean>>(){}.getType());
            rv_city.setAdapter(new CityAdapter(this,cityBeans));
        }

    }

    /**
     * The city list's choice (result 102 with province and city) is handed on to this list's
     * opener as result 101, with the position this list was opened for.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 102 && resultCode == 102) {
            data.putExtra("position", position);
            setResult(101, data);
            finish();
        }
    }

    @Override
    public void updateActivityUI() {
        rl_finish = (RelativeLayout) $(R.id.rl_finish);
        rv_city = (RecyclerView) $(R.id.rv_city);
        tv_title = (TextView) $(R.id.tv_title);
        rl_finish.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_finish:
                finish();
                break;
        }
    }
}
