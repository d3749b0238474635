/*
 * Lists training entries in a RecyclerView. They are fetched by POST from Constants.TRAIN for a
 * fixed subject id, and swipe-to-refresh fetches them again. A reply with flag "0" caches the raw
 * trainingList JSON under "train_data" and rebuilds the adapter; a failed request falls back to
 * that cache. rv_train is bound only in initRecyclerView, which has to run before any data arrives
 * so setAdapter has a view to fill.
 */
package com.zalrezo.langpool.ui.common.pager;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.adapter.TrainAdapter;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.TrainBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainPagerOld extends BasePager {
    private RecyclerView rv_train;
    private TrainAdapter trainAdapter;

    //下拉刷新
    private SwipeRefreshLayout srl_train;
    //加载
    private ProgressBar pb_loading;

    public TrainPagerOld(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        return View.inflate(MyApplication.getContext(), R.layout.pager_home, null);
    }

    @Override
    public void initData() {
        // trainAdapter is set only once a list has been shown. Until then, each initData call
        // binds the views again, sends another request and re-registers the refresh listener.
        if (trainAdapter == null) {//首次
            updatePagerUI();
            requestData();

            srl_train.setColorSchemeResources(R.color.colorAccent, R.color.colorOrange, R.color.colorPrimary, R.color.colorEBB450);
            srl_train.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull runs the whole request again; both of its callbacks end the refresh
                    // spinner.
                    requestData();
                }
            });
        }
    }

    private void requestData() {
        //1 make a requestParams
        RequestParams params = new RequestParams();
        // ver is always "0", and the subject id is fixed at "001002".
        params.put("ver", "0");
        params.put("token", MyUtil.getUserBean().token);
        params.put("uid", MyUtil.getUserBean().uid);
        params.put("subjectId", "001002");
        //2 make a httpRequest
        HttpUtil.post(Constants.TRAIN, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
//                成功
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    String flag = object.getString("flag");
                    //判断时候请求返回正确
                    if ("0".equals(flag)) {
                        // The raw string is cached before it is parsed, so this exact JSON is what
                        // loadLocalData decodes later.
                        String training = object.getString("trainingList");
                        //缓存保存
                        SpUtil.putString("train_data", training);

                        List<TrainBean> trainBeanList = MyUtil.getGson().fromJson(training, new TypeToken<List<TrainBean>>() {
                        }.getType());
                        //3 更新数据
                        setAdapter(trainBeanList);
                        // The progress bar is hidden only once a list is shown. A flag other than
                        // "0" shows a toast and leaves the bar visible.
                        pb_loading.setVisibility(View.GONE);
                    } else {
                        ToastUtil.show("暂无数据!");
                    }
                } catch (JSONException e) {
                    // Only JSON errors are caught here; the spinner still stops below.
                    e.printStackTrace();
                }
                srl_train.setRefreshing(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
//                失败

                error.printStackTrace();
                // A network failure shows the last cached list, if there is one.
                loadLocalData();
                srl_train.setRefreshing(false);
            }
        });
    }

    /**
     * 从本地读取数据
     */
    private void loadLocalData() {
        String training = SpUtil.getString("train_data");
        // With nothing cached the list stays empty and the progress bar keeps showing.
        if (!TextUtils.isEmpty(training)) {
            List<TrainBean> trainBeanList = MyUtil.getGson().fromJson(training, new TypeToken<List<TrainBean>>() {
            }.getType());
            //3 更新数据
            setAdapter(trainBeanList);
            pb_loading.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化recyclerView
     */
    public void initRecyclerView() {
        rv_train = (RecyclerView) $(R.id.rv_train);
        //设置布局管理
        rv_train.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
    }

    /**
     * Both branches build a fresh adapter and attach it, so each response replaces the whole list
     * rather than updating the existing one.
     */
    private void setAdapter(List<TrainBean> trainBeanList) {
        if (trainAdapter == null) {
            //2 创建adapter
            trainAdapter = new TrainAdapter(activity, trainBeanList);
            //3 给recyclerView 设置adapter
            rv_train.setAdapter(trainAdapter);
        } else {
            trainAdapter = new TrainAdapter(activity, trainBeanList);
            rv_train.setAdapter(trainAdapter);
        }
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void updateUI(PagerParamBean pagerParamBean, boolean hasPosition) {

    }

    @Override
    public void updatePagerUI() {
        pb_loading = (ProgressBar) $(R.id.pb_loading);
        srl_train = (SwipeRefreshLayout) $(R.id.srl_train);
    }
}
