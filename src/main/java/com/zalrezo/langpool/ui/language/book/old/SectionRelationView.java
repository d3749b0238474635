/*
 * Loads the sections related to section_id for the fixed subject chinese-english and shows them
 * through SectionRelationAdapter, or shows a hint when there are none. parent_activity and
 * section_id must be set before the first updateUI, since the list and the adapter are created
 * from them only once. Clicking a related section opens its home activity, unless it is the
 * section already shown, in which case a toast appears.
 */
package com.zalrezo.langpool.ui.language.book.old;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.language.BookRelationEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

/**
 * 相关微场景view类
 */
public class SectionRelationView extends RelativeLayout implements View.OnClickListener {

    // 外部传递过来的变量
    public Activity parent_activity;
    public String section_id;

    // 处理共有的变量
    public RecyclerView rv;
    private SectionRelationAdapter rvAdapter;

    // 相关的微场景
    private List<OutlineBean> relation_list; // 相关微场景列表

    // 特殊界面元素(如果没有相关微场景,显示出来)
    RelativeLayout rl_text;
    TextView tv_text;

    public SectionRelationView(Context context) {
        super(context);
    }

    public SectionRelationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionRelationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void updateUI() {

        // Data is loaded before the layout is inflated; both steps are guarded, so repeated calls
        // reuse them.
        updateData();

        if (rv == null) {

            LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.section_relation_view, this);
            rv = (RecyclerView) findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));

            rl_text = (RelativeLayout) findViewById(R.id.rl_text);
            tv_text = (TextView) findViewById(R.id.tv_text);
        }

        updateAdapter();
    }

    private void updateData() {

        // Loaded only once, so a later change of section_id does not reload the list.
        if (relation_list == null) {
            relation_list = BookRelationEntity.LoadData("chinese-english", section_id);
        }
    }

    private void updateAdapter() {

        // A null or empty list leaves the RecyclerView without an adapter and shows the hint text
        // instead.
        if (relation_list == null || relation_list.size() == 0) {

            updateHintArea();

        } else {

            // Later calls keep the same adapter and only redraw it, since it holds the same list
            // object.
            if (rvAdapter != null) {

                rvAdapter.notifyDataSetChanged();

            } else {

                rvAdapter = new SectionRelationAdapter(parent_activity);
                rvAdapter.paramInit(relation_list);
                rv.setAdapter(rvAdapter);

                rvAdapter.setOnAdapterListener(new SectionRelationAdapter.onAdapterListener() {

                    @Override
                    public void onClickRelatedSection(int seq) {

                        clickRelatedSection(seq);
                    }

                    @Override
                    public String loadSectionIDSelf() {

                        // Reports this view's section id so the adapter can mark the current
                        // section among the related ones.
                        return section_id;
                    }
                });

                rl_text.setVisibility(GONE);
            }
        }
    }

    private void updateHintArea() {

        tv_text.setText("暂无相关微场景");
        rl_text.setVisibility(VISIBLE);
    }

    public void clickRelatedSection(int seq) {

        OutlineBean bean = relation_list.get(seq);
        String section_id = bean.getId();

        // Entries with a null or empty id are placeholders and are ignored. For the others the id
        // is compared with the field section_id, not with this local of the same name, so choosing
        // the section already shown gives a toast instead of opening it again.
        if (section_id != null && section_id.length() != 0) {

            // 打开相关微场景
            // 检查要打开的section和当前section是否为同一个
            if (section_id.equals(SectionRelationView.this.section_id)) {

                // 提示一下
                ToastUtil.show("前面刚打开过这个专题");

            } else {

                SPViewUtil.openSectionHomeActivity(parent_activity, "", section_id, "", "", "");
            }
        }
    }

    @Override
    public void onClick(View v) {

        v.getId();
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }
}
