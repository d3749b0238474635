/*
 * Loads subject entries by POST from the SUBJECT endpoint into a two-column grid that stays hidden
 * until first data arrives, with pull-down refresh and paged load-more. initData clears the list
 * and runs requestData. Success caches the raw list with SpUtil and calls setAdapter, which
 * attaches the adapter, two footers and a scroll listener and shows the grid; failure falls back
 * to loadLocalData. refreshData serves both pull-down and load-more, replacing the list for page 1
 * and appending later pages. initRecyclerView must run before any load completes, because
 * rv_subject is assigned only there.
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

/**
 * 专题
 */

public class SubjectPagerOld2 extends BasePager {
    private SwipeRefreshLayout srl_subject;
    private RecyclerView rv_subject;
    private SubjectAdapter subjectAdapter;
    /**
     * Same list object the adapter holds, so appends and clears become visible through
     * notifyDataSetChanged. initData replaces it with a fresh list on each rebuild.
     */
    private List<SubjectBean> adapterList;
    private GridLayoutManager gridLayoutManager;
    /**
     * Records whether the last scroll step had positive dy. Load-more requires it, so reaching the
     * bottom while moving up does nothing.
     */
    private boolean isSlideLast;
    /**
     * Page number sent as currentPage. It goes up before each load-more, back to 1 on pull-down or
     * rebuild, and down again after a failed refreshData request.
     */
    private int currentPager = 1;
    private TextView tv_foot1, tv_foot2;
    private ProgressBar pb_loading, pb_loading1;
    /**
     * Shared by all instances. Set it true to make the next initData start over from page 1 with
     * an empty list.
     */
    public static boolean isUpData;

    public SubjectPagerOld2(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.exam_pager, null);
        return view;
    }

    @Override
    public void initData() {
        // Skips reloading when an adapter already exists, unless isUpData asks for a rebuild.
        if (subjectAdapter == null || isUpData) {
            isUpData = false;
            currentPager = 1;
            adapterList = new ArrayList<>();
            updatePagerUI();
            requestData();
            setSwipeRefreshLayout();
        }
    }

    /**
     * 设置下拉刷新样式
     */
    private void setSwipeRefreshLayout() {
        // The end offset is 24 dp in pixels, e.g. 72 px on a density-3.0 screen.
        srl_subject.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, MyUtil.getResuolt().getDisplayMetrics()));
        srl_subject.setColorSchemeResources(R.color.colorAccent, R.color.colorOrange, R.color.colorPrimary, R.color.colorEBB450);
        srl_subject.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the success handler clear the list before adding the reply.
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
        // tv_foot1 is null until setAdapter has run. Before any list is shown, a pull-down
        // therefore only stops the spinner and sends no request.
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
                        // Any flag other than "0" only shows a toast and keeps the current
                        // entries.
                        if ("0".equals(object.getString("flag"))) {
                            String themeList = object.getString("themeList");
                            List<SubjectBean> beans = null;
                            beans = MyUtil.getGson().fromJson(themeList, new TypeToken<List<SubjectBean>>() {
                            }.getType());
                            // A null or empty page is treated as the end of the data: the footer
                            // shows its final text and its progress bar is hidden.
                            if (beans == null || beans.size() == 0) {
                                tv_foot1.setText("没有更多");
                                tv_foot2.setText("数据了!");
                                pb_loading1.setVisibility(View.GONE);
                            } else {
                                // The check uses currentPager at reply time. For page 1 the list
                                // is cleared and refilled; for page 3 the new entries go after
                                // those already shown.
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
                    // Reached after data, a non-zero flag or a JSONException, so the refresh
                    // indicator stops in each of those cases.
                    srl_subject.setRefreshing(false);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    error.printStackTrace();
                    // The page counter steps back, so the following load-more requests the same page again.
                    if (currentPager > 1) {
                        currentPager--;
                    }
                    srl_subject.setRefreshing(false);
                }
            });
        } else {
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
                        // Caching happens before parsing, so the fallback in loadLocalData reuses
                        // exactly the last successful first-page text.
                        SpUtil.putString("subject_data", themeList);//缓存数据到本地
                        List<SubjectBean> beans = MyUtil.getGson().fromJson(themeList, new TypeToken<List<SubjectBean>>() {
                        }.getType());
                        adapterList.addAll(beans);
                        // Each call makes a fresh adapter, footers and scroll listener around the
                        // same adapterList.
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
                // Without network data the cached list is tried. If nothing is cached, the grid
                // stays invisible and the spinner keeps showing.
                loadLocalData();
            }
        });
    }

    /**
     * 加载本地缓存数据
     */
    private void loadLocalData() {
        String spData = SpUtil.getString("subject_data");
        // Both null and an empty string skip the cache, leaving the pager in its loading state.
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
        // Kept invisible until setAdapter has content to show.
        rv_subject.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置Adapter
     */
    private void setAdapter() {
        subjectAdapter = new SubjectAdapter(activity, adapterList);
        View footView1 = View.inflate(activity, R.layout.item_subject_foot1, null);
        tv_foot1 = (TextView) footView1.findViewById(R.id.tv_foot1);
        pb_loading1 = (ProgressBar) footView1.findViewById(R.id.pb_loading);
        subjectAdapter.addFootView(footView1);
        View footView2 = View.inflate(activity, R.layout.item_subject_foot2, null);
        tv_foot2 = (TextView) footView2.findViewById(R.id.tv_foot2);
        subjectAdapter.addFootView(footView2);
        rv_subject.setAdapter(subjectAdapter);
        // Revealed only once an adapter with data, from the network or from cache, is attached.
        rv_subject.setVisibility(View.VISIBLE);
        rv_subject.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // All three must hold: scrolling has stopped, the final position (item count minus
                // one) is completely visible, and the last move was downward. With 20 items,
                // position 19 must be fully shown before page currentPager + 1 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && gridLayoutManager.findLastCompletelyVisibleItemPosition() == gridLayoutManager.getItemCount() - 1 && isSlideLast) {
                    currentPager++;
                    refreshData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Zero or negative dy counts as not sliding toward the end.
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
