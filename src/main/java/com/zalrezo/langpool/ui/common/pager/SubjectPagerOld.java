/*
 * Shows a two-column grid of subject entries loaded by POST from the SUBJECT endpoint, with
 * pull-down refresh and paged load-more. initData starts from an empty list and calls requestData.
 * A successful reply is cached through SpUtil and passed to setAdapter, which builds the adapter,
 * two footer views and the scroll listener; a failed one falls back to the cache in loadLocalData.
 * Later pages and pull-down refreshes go through refreshData, which appends to or replaces
 * adapterList. currentPager is shared by every request path, and initRecyclerView must run before
 * setAdapter, since rv_subject is assigned only there.
 */
package com.zalrezo.langpool.ui.common.pager;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.adapter.SubjectAdapter;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.PagerParamBean;
import com.zalrezo.langpool.bean.SubjectBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectPagerOld extends BasePager {
    private SwipeRefreshLayout srl_subject;
    private RecyclerView rv_subject;
    private SubjectAdapter subjectAdapter;
    /**
     * Backing list given to the adapter. It is changed in place, so refreshAdapter's
     * notifyDataSetChanged shows entries that were appended or cleared. initData swaps in a new
     * empty list on each rebuild.
     */
    private List<SubjectBean> adapterList;
    private GridLayoutManager gridLayoutManager;
    /**
     * True when the latest scroll step moved down. The idle check uses it so that reaching the end
     * while scrolling up does not load another page.
     */
    private boolean isSlideLast;
    /**
     * Sent as currentPage. Raised before each load-more request, reset to 1 on pull-down, and
     * stepped back on a failed request.
     */
    private int currentPager = 1;
    private TextView tv_foot1, tv_foot2;
    private ProgressBar pb_loading, pb_loading1;
    /**
     * Static, so one flag serves every instance. Setting it true makes the next initData drop the
     * current list and load page 1 again, and initData then clears it.
     */
    public static boolean isUpData;

    public SubjectPagerOld(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.exam_pager, null);
        return view;
    }

    @Override
    public void initData() {
        // A rebuild happens only on the first call, when there is no adapter yet, or when isUpData
        // is set. Otherwise a repeat call keeps the loaded list and page number.
        if (subjectAdapter == null || isUpData) {
            isUpData = false;
            currentPager = 1;
            adapterList = new ArrayList<>();
            // Must come before setSwipeRefreshLayout, which uses srl_subject straight away.
            updatePagerUI();
            requestData();
            setSwipeRefreshLayout();
        }
    }

    /**
     * 设置下拉刷新样式
     */
    private void setSwipeRefreshLayout() {
        // Ends the refresh spinner 24 dp below the top. applyDimension converts this to pixels for
        // the device, e.g. 48 px at density 2.0.
        srl_subject.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, MyUtil.getResuolt().getDisplayMetrics()));
        srl_subject.setColorSchemeResources(R.color.colorAccent, R.color.colorOrange, R.color.colorPrimary, R.color.colorEBB450);
        srl_subject.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down restarts at page 1, so a successful reply replaces the list rather
                // than appending to it.
                currentPager = 1;
                refreshData();
            }
        });
    }

    /**
     * 刷新Adapter
     */
    private void refreshAdapter() {
        subjectAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Footer views exist only after setAdapter has run, so until a first load has succeeded a
        // pull-down retries that first load instead.
        if (tv_foot1 != null) {
            tv_foot1.setText("正在");
            tv_foot2.setText("加载中...");
            RequestParams params = new RequestParams();
            params.put("ver", "0");
            params.put("token", MyUtil.getUserBean().token);
            params.put("uid", MyUtil.getUserBean().uid);
            params.put("subjectId", MainActivity.subject_id);
            params.put("currentPage", currentPager);
            HttpUtil.post(Constants.SUBJECT, params, new HttpUtil.OnResponseListener() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject object = new JSONObject(new String(responseBody));
                        // Only a flag of "0" counts as success. Any other value shows a toast and
                        // leaves the list and footers unchanged.
                        if ("0".equals(object.getString("flag"))) {
                            String themeList = object.getString("themeList");
                            List<SubjectBean> beans = null;
                            beans = MyUtil.getGson().fromJson(themeList, new TypeToken<List<SubjectBean>>() {
                            }.getType());
                            // An empty or missing page means the end was reached: the footer
                            // switches to its end text and hides its spinner.
                            if (beans == null || beans.size() == 0) {
                                tv_foot1.setText("没有更多");
                                tv_foot2.setText("数据了!");
                                pb_loading1.setVisibility(View.GONE);
                            } else {
                                // currentPager is read when the reply arrives. On page 1 the old
                                // entries are dropped first, while later pages append: page 2 with
                                // 6 entries after 10 gives 16.
                                if (currentPager == 1) {
                                    adapterList.clear();
                                }
                                adapterList.addAll(beans);
                                refreshAdapter();
                            }
                        } else {
                            ToastUtil.show("暂无数据!");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after a non-zero flag or a JSONException as well as after data, so the
                    // pull-down spinner stops once any reply is handled.
                    srl_subject.setRefreshing(false);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    error.printStackTrace();
                    // After a failure, the next load-more asks for the same page again.
                    if (currentPager > 1) {
                        currentPager--;
                    }
                    srl_subject.setRefreshing(false);
                }
            });
        } else {
            // The spinner is stopped at once, without waiting for requestData's reply.
            requestData();
            srl_subject.setRefreshing(false);
        }
    }

    /**
     * 从网络请求数据
     */
    private void requestData() {
        RequestParams params = new RequestParams();
        params.put("ver", "0");
        params.put("token", MyUtil.getUserBean().token);
        params.put("uid", MyUtil.getUserBean().uid);
        params.put("subjectId", MainActivity.subject_id);
        params.put("currentPage", currentPager);
        HttpUtil.post(Constants.SUBJECT, params, new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    if ("0".equals(object.getString("flag"))) {
                        String themeList = object.getString("themeList");
                        // The raw themeList JSON is stored before parsing, so loadLocalData can
                        // rebuild the list from the last successful first-page reply.
                        SpUtil.putString("subject_data", themeList);//缓存数据到本地
                        List<SubjectBean> beans = MyUtil.getGson().fromJson(themeList, new TypeToken<List<SubjectBean>>() {
                        }.getType());
                        adapterList.addAll(beans);
                        // Each successful first load builds a new adapter, new footers and a new
                        // scroll listener. pb_loading is hidden only here or after a cache load.
                        setAdapter();
                        pb_loading.setVisibility(View.GONE);
                    } else {
                        ToastUtil.show("暂无数据!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                // On network failure the last cached reply is shown instead. With no cache, the
                // spinner stays visible and no adapter is set.
                loadLocalData();
            }
        });
    }

    /**
     * 加载本地缓存数据
     */
    private void loadLocalData() {
        String spData = SpUtil.getString("subject_data");
        // isEmpty is true for null as well as for an empty string, so either case leaves the pager
        // unchanged.
        if (!TextUtils.isEmpty(spData)) {
            List<SubjectBean> beans = MyUtil.getGson().fromJson(spData, new TypeToken<List<SubjectBean>>() {
            }.getType());
            adapterList.addAll(beans);
            setAdapter();
            pb_loading.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化RecyclerView
     */
    public void initRecyclerView() {
        rv_subject = (RecyclerView) $(R.id.rv_subject);
        gridLayoutManager = new GridLayoutManager(MyApplication.getContext(), 2, GridLayoutManager.VERTICAL, false);
        rv_subject.setLayoutManager(gridLayoutManager);
    }

    /**
     * 设置Adapter
     */
    private void setAdapter() {
        subjectAdapter = new SubjectAdapter(activity, adapterList);
        View footView1 = View.inflate(activity, R.layout.item_subject_foot1, null);
        tv_foot1 = (TextView) footView1.findViewById(R.id.tv_foot1);
        pb_loading1 = (ProgressBar) footView1.findViewById(R.id.pb_loading);
        // Two separate footer layouts are added. tv_foot1 and tv_foot2 together form the loading
        // or end-of-data message that refreshData sets.
        subjectAdapter.addFootView(footView1);
        View footView2 = View.inflate(activity, R.layout.item_subject_foot2, null);
        tv_foot2 = (TextView) footView2.findViewById(R.id.tv_foot2);
        subjectAdapter.addFootView(footView2);
        rv_subject.setAdapter(subjectAdapter);
        rv_subject.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load-more fires when scrolling stops, the last position (getItemCount() - 1) is
                // fully visible and the last move was downward. With 12 items, position 11 must be
                // fully in view. currentPager is raised before the request so that it names the
                // new page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && gridLayoutManager.findLastCompletelyVisibleItemPosition() == gridLayoutManager.getItemCount() - 1 && isSlideLast) {
                    currentPager++;
                    refreshData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A dy of zero also clears the flag, so only real downward movement arms
                // load-more.
                if (dy > 0) {
                    isSlideLast = true;
                } else {
                    isSlideLast = false;
                }
            }
        });
    }

    @Override
    public void updatePagerUI() {
        srl_subject = (SwipeRefreshLayout) $(R.id.srl_subject);
        pb_loading = (ProgressBar) $(R.id.pb_loading);
    }

    @Override
    public void updateUI(PagerParamBean data, boolean isSuccess) {
    }

    @Override
    public void onClick(View v) {

    }
}
