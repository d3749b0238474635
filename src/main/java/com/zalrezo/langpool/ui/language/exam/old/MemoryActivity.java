/*
 * Pages through memory-aid word outlines by category and group, and lets the user switch category.
 * updateActivityUI looks up the views once and calls updateUI. updateUI resets the category to
 * "voice" and the group to "1", loads that page through MemoryEntityOld and shows MemoryListView.
 * The tool area changes role with is_list_view. In list mode its buttons open MemoryCategoryView,
 * step to the previous group or step to the next; in category mode its first button returns to the
 * list. Picking a category resets the group to "1" and reloads the list, and tapping a list row
 * opens the expression outline for that row's id.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BaseActivity;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.language.MemoryEntityOld;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.ToolAreaView;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;

public class MemoryActivity extends BaseActivity {

    private RelativeLayout rl_finish;
    private TextView tv_title;
    private MemoryListView list_view;
    private MemoryCategoryView category_view;
    private ToolAreaView tool_area_view;
    /**
     * The last page loaded by updateMemoryListView; the same list object is handed to list_view.
     */
    public List<OutlineBean> outline_list;
    private MemoryEntityOld memory_entity;
    /**
     * Category id passed to MemoryEntityOld and SPLanguageUtil. loadSetting sets it to "voice",
     * and picking a category replaces it.
     */
    private String category_selected;
    /**
     * True while the list is showing; it decides which set of tool area buttons updateToolAreaView
     * installs.
     */
    private boolean is_list_view;
    /**
     * Current group, as a string id understood by MemoryEntityOld; prevHandle and nextHandle
     * replace it with the id the entity returns.
     */
    private String group_id; //页码
    /**
     * Passed to MemoryListView as seq_locate; at -1 that view scrolls to the top.
     */
    private int seq_selected = -1;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.memory_activity, null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void updateActivityUI() {
        // list_view doubles as a marker that the views were already looked up, so the lookups run
        // only once.
        if (list_view == null) {
            rl_finish = (RelativeLayout) $(R.id.rl_finish);
            rl_finish.setOnClickListener(this);
            tv_title = (TextView) $(R.id.tv_title);

            tool_area_view = (ToolAreaView) $(R.id.tool_area_view);

            list_view = (MemoryListView) $(R.id.memory_list_view);
            category_view = (MemoryCategoryView) $(R.id.memory_category_view);
        }
        updateUI();
    }

    public void updateUI() {
        try {
            updateData();
            showMemoryListView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateData() {
        // The entity is created once and reused by every later update.
        if (memory_entity == null) {
            memory_entity = new MemoryEntityOld();
        }
        // Runs on every update, so each updateActivityUI goes back to group "1" of the "voice"
        // category.
        loadSetting();
    }

    /*------------------------Entity Methods-------------------------------------*/
    private void prevHandle() {
        String new_id = memory_entity.prevHandle(group_id);
        // A null id from the entity leaves both the group and the list untouched.
        if (new_id == null) {
            return;
        }
        // When the entity returns the same id there is no earlier group. The toast is shown, but
        // the list is still reloaded for that id.
        if (group_id.equals(new_id)) { //没有更多内容了
            ToastUtil.show("\n没有更多内容了\n");
        }

        group_id = new_id;
        updateMemoryListView();
    }

    private void nextHandle() {
        String new_id = memory_entity.nextHandle(group_id);
        if (new_id == null) {
            return;
        }
        // The same check as in prevHandle, here meaning there is no later group.
        if (group_id.equals(new_id)) { //没有更多内容了
            ToastUtil.show("\n没有更多内容了\n");
        }

        group_id = new_id;
        updateMemoryListView();
    }

    /*------------------------Setting Methods-------------------------------------*/
    private void loadSetting() { //加载设置
        category_selected = "voice";
        group_id = "1"; //页码
    }

    /*------------------------------View Methods-----------------------------------------*/
    private void showMemoryListView() {
        visibilityOfView(list_view);
        updateMemoryListView();
    }

    private void updateMemoryListView() {
        String language_mode = "chinese-english";
        String category = category_selected;
        String group = group_id;
        // Each call reloads the page for the current category and group, so paging and a category
        // pick both show fresh data.
        outline_list = memory_entity.loadDataOfCategory(language_mode, category, group);

        // These fields must be set before list_view.updateUI, which reads them to build and scroll
        // its list.
        list_view.parent_activity = MemoryActivity.this;
        list_view.list = outline_list;
        list_view.seq_locate = seq_selected;
        //更新UI
        list_view.updateUI();
        is_list_view = true;
        updateToolAreaView();
        //Listeners
        list_view.setOnListListener(new MemoryListView.onListListener() {
            @Override
            public void onItemClick(String id) {
                // The listener is replaced on each reload, and a row tap opens the outline for
                // that row's id.
                openExpressHomActivity(id);
            }
        });
        updateTitle();
    }

    private void showMemoryCategoryView() {
        visibilityOfView(category_view);
        updateTitle();

        // These are assigned before updateAll, which passes parent_activity to the adapter it
        // creates on first use.
        category_view.parent_activity = MemoryActivity.this;
        // Sets the category view's preselected category to the currently selected one.
        category_view.category_id = category_selected;
        //更新UI
        category_view.updateAll();
        is_list_view = false;
        updateToolAreaView();
        //Listeners
        category_view.setOnListListener(new MemoryCategoryView.onListListener() {
            @Override
            public void onItemClick(String id) {
                // Choosing a category starts again at group "1" and returns to the list with a
                // full reload.
                category_selected = id;
                group_id = "1";
                showMemoryListView();
            }
        });
    }

    /**
     * Unlike a category pick, going back only swaps visibility and buttons; the list keeps the
     * data it already had.
     */
    private void backToMemoryListView() {
        visibilityOfView(list_view);
        updateTitle();
        is_list_view = true;
        updateToolAreaView();
    }

    public void updateToolAreaView() {
        if (is_list_view) {
            // Style_List mode: the first button opens the categories, the second and third page
            // backward and forward, and the fourth does nothing.
            tool_area_view.updateUI(this, ToolAreaView.Style_List, ToolAreaView.Style_Round);
            tool_area_view.setOnToolAreaListener(new ToolAreaView.onToolAreaListener() {
                @Override
                public void clickFirst() {
                    showMemoryCategoryView();
                }

                @Override
                public void clickSecond() {
                    prevHandle();
                }

                @Override
                public void clickThird() {
                    nextHandle();
                }

                @Override
                public void clickForth() {
                }
            });
        } else {
            // Style_Return mode: only the first button acts, returning to the list without
            // reloading it.
            tool_area_view.updateUI(this, ToolAreaView.Style_Return, ToolAreaView.Style_Round);
            tool_area_view.setOnToolAreaListener(new ToolAreaView.onToolAreaListener() {
                @Override
                public void clickFirst() {
                    backToMemoryListView();
                }

                @Override
                public void clickForth() {
                }

                @Override
                public void clickSecond() {
                }

                @Override
                public void clickThird() {
                }
            });
        }
    }

    /**
     * Shows whichever of the two views is passed and sets the other to INVISIBLE, which hides it
     * but keeps its layout space.
     */
    private void visibilityOfView(View view) {
        if (view == list_view) {
            list_view.setVisibility(View.VISIBLE);
        } else {
            list_view.setVisibility(View.INVISIBLE);
        }

        if (view == category_view) {
            category_view.setVisibility(View.VISIBLE);
        } else {
            category_view.setVisibility(View.INVISIBLE);
        }
    }

    private void updateTitle() {
        //分组中集合的序号
        int order = memory_entity.orderOfGroup(group_id);
        int total = memory_entity.totalOfGroupList(group_id);
        String order_of_group = "";
        String total_of_group = "";
        // A value of -1 from the entity is shown as "?". For example, order 3 and total 12 give
        // "3/12", while two unknown values give "?/?".
        if (order == -1) {
            order_of_group = "?";
        } else {
            order_of_group = Integer.toString(order);
        }
        if (total == -1) {
            total_of_group = "/?";
        } else {
            total_of_group = "/" + Integer.toString(total);
        }

        String caption = SPLanguageUtil.nameOfMemoryCategory(category_selected);

        // The title is the category name from SPLanguageUtil, two spaces, then order/total.
        String content = caption + "  " + order_of_group + total_of_group;

        tv_title.setText(content);
    }

    /*-------------------------Open Other Activity----------------------------*/
    private void openExpressHomActivity(String outline_id) {
        // outline_id is the tapped row's id; the "memory" tag, null and false are passed straight
        // to SPViewUtil.
        SPViewUtil.openExpressionOutline(this, outline_id, null, "memory", false);
    }

    /*--------------------------LifeCycle-----------------------------------------*/
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*--------------------------Listeners------------------------------------------*/
    @Override
    public void onClick(View view) {
        int t = view.getId();
        switch (t) {
            // The close button only finishes the activity.
            case R.id.rl_finish:
                MemoryActivity.this.finish();
                break;
        }
    }

}
