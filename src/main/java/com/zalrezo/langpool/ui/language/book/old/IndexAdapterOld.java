/*
 * Turns a list of IndexBean into a two-level expandable list: each bean is a group, and its
 * children are the rows under it. Group rows show an open or closed book icon with the caption. A
 * child row is highlighted when its id matches the last clicked id stored in preferences, which
 * uses one key for first-level pages and another for second-level pages. Tapping a child opens a
 * further IndexActivityOld page for that bean, after a permission lookup in one kind of pool, or
 * opens AudioActivity on a second-level page. When the permission is missing, a dialog offers the
 * service screen instead.
 */
package com.zalrezo.langpool.ui.language.book.old;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.activity.AudioActivity;
import com.zalrezo.langpool.ui.language.MainActivity;
import com.zalrezo.langpool.ui.mine.old.ServiceActivityOld;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.SpUtil;

import java.util.List;

/**
 * 目录的Adapter
 */
public class IndexAdapterOld extends BaseExpandableListAdapter {
    private List<IndexBean> list;
    private Activity activity;
    /**
     * Resolved once in the constructor and reused as the highlight background for the selected
     * row.
     */
    private final int colorE3eaf5;
    /**
     * Chooses both the preference key used for highlighting and where a child tap leads.
     */
    private boolean is_two_pager;

    public IndexAdapterOld(Activity activity, List<IndexBean> list, boolean is_two_pager) {
        this.list = list;
        this.is_two_pager = is_two_pager;
        this.activity = activity;
        colorE3eaf5 = MyUtil.getResuolt().getColor(R.color.colorE3eaf5);
    }

    /**
     * 获取组的个数
     *
     * @return 组的个数
     */
    @Override
    public int getGroupCount() {
        return list.size();
    }

    /**
     * 获取指定组中的子元素个数
     *
     * @param groupPosition 组元素的位置
     * @return 指定组中的元素个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group bean must have a non-null children list, because both counting and getChild
        // index into it.
        return list.get(groupPosition).children.size();
    }

    /**
     * 获取指定组中的数据
     *
     * @param groupPosition 组元素的位置
     * @return 指定位置上的数据
     */
    @Override
    public IndexBean getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    /**
     * 获取指定组中的指定子元素数据
     *
     * @param groupPosition 组元素的位置
     * @param childPosition 子元素位于组元素中的位置
     * @return 子元素的数据
     */
    @Override
    public IndexBean getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).children.get(childPosition);
    }

    /**
     * 获取组元素的ID
     *
     * @param groupPosition 组元素的位置
     * @return 指定组的ID
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. Child ids repeat across groups, which matches hasStableIds
        // returning false.
        return groupPosition;
    }

    /**
     * 获取指定组中的子元素ID
     *
     * @param groupPosition 组元素的位置
     * @param childPosition 子元素的位置
     * @return id
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 获取显示指定组的视图对象
     *
     * @param groupPosition 组元素的位置
     * @param isExpanded    组元素的状态，展开或者合并
     * @param convertView   重用已有的视图(View)对象
     * @param parent        返回的视图(View)对象始终依附于的视图组
     * @return
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh group view is inflated on each call instead of reusing convertView, so the icon
        // and caption are always set from scratch.
        View view = View.inflate(MyApplication.getContext(), R.layout.item_index_item1, null);
        final ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        final TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
        if (isExpanded) {
            iv_icon.setImageResource(R.mipmap.book_open);
        } else {
            iv_icon.setImageResource(R.mipmap.book_close);
        }
        tv_text.setText(getGroup(groupPosition).caption);
        return view;
    }

    /**
     * 获取一个视图对象，显示指定组中的指定子元素数据。
     *
     * @param groupPosition 组元素的位置
     * @param childPosition 子元素位于组元素中的位置
     * @param isLastChild   子元素是否处于组中的最后一个
     * @param convertView   重用已有的视图对象
     * @param parent        返回的视图对象始终依附于的视图组
     * @return 返回一个视图对象
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(MyApplication.getContext(), R.layout.item_index_item2, null);
        }
        final ViewHolder vh = ViewHolder.getViewHolder(convertView);
        final IndexBean bean = getChild(groupPosition, childPosition);

        // First-level pages read "last_click_item_one" and second-level pages read
        // "last_click_item_two", so each level remembers its own selection.
        String key = "last_click_item_one";
        String s = SpUtil.getString(key);
        if (is_two_pager) {
            key = "last_click_item_two";
            s = SpUtil.getString(key);
        }

        vh.tv_name.setText(bean.caption);
        // A stored id equal to this child's id gets the highlight colour, and anything else is
        // reset to transparent. The reset matters because a recycled row keeps the background it
        // had before.
        if (bean.id.equals(s)) {
            vh.ll_child_item.setBackgroundColor(colorE3eaf5);
        } else {
            vh.ll_child_item.setBackgroundColor(Color.TRANSPARENT);
        }

        vh.ll_child_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //设置背景，改变颜色
                vh.ll_child_item.setBackgroundColor(colorE3eaf5);
                notifyDataSetChanged();
                if (!is_two_pager) {
                    // The permission lookup applies only when the current pool id is the subject
                    // id followed by "x1". In any other pool the next level opens directly.
                    if (MainActivity.pool_id.equals(MainActivity.subject_id + "x1")) {
                        //判断是否有以下权限
                        boolean has_per = false;
                        // Permissions are stored as comma-separated entries of the form
                        // poolId_beanId. For example, pool "12x1" with bean "5" needs the entry
                        // "12x1_5", as in "a,12x1_5,b", and the loop stops at the first match.
                        String permissions = SpUtil.getString("permission");
                        String[] split = permissions.split(",");
                        for (int i = 0; i < split.length; i++) {
                            String per = split[i];
                            if ((MainActivity.pool_id + "_" + bean.id).equals(per)) {
                                has_per = true;
                                //保存一级目录的上次点击项
                                SpUtil.putString("last_click_item_one", bean.id);
                                Intent intent = new Intent(MyApplication.getContext(), IndexActivityOld.class);
                                intent.putExtra("bean", bean);
                                // Request code 0. When the host is IndexActivityOld, its
                                // onActivityResult refreshes the play icon on return.
                                activity.startActivityForResult(intent, 0);
                                break;
                            }
                        }

                        if (!has_per) {
                            showDialog();
                        }
                    } else {
                        //保存一级目录的上次点击项
                        SpUtil.putString("last_click_item_one", bean.id);
                        //表示还有二级目录
                        Intent intent = new Intent(MyApplication.getContext(), IndexActivityOld.class);
                        intent.putExtra("bean", bean);
                        activity.startActivityForResult(intent, 0);
                    }

                } else {
                    //保存二级目录的上次点击项
                    SpUtil.putString("last_click_item_two", bean.id);
                    //获取到最底层的内容了,直接播放
                    Intent intent = new Intent(MyApplication.getContext(), AudioActivity.class);
                    intent.putExtra("bean", bean);
                    activity.startActivityForResult(intent, 0);
                }
            }
        });
        return convertView;
    }

    //弹出不允许访问的Dialog
    public void showDialog() {
        // Uses a custom layout: close only dismisses, and buy opens ServiceActivityOld and then
        // dismisses.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        View view = View.inflate(activity, R.layout.dialog_not_per, null);
        Button bt_close = (Button) view.findViewById(R.id.bt_close);
        Button bt_buy = (Button) view.findViewById(R.id.bt_buy);
        alertDialog.setView(view);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        bt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(MyApplication.getContext(), ServiceActivityOld.class));
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * 子选项是否可选中，如果需要设置子选项点击事件，需要返回true
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are allowed to be selectable, but the actual click handling is the listener set on
        // each child layout.
        return true;
    }

    /**
     * 组和子元素是否持有稳定的ID,也就是底层数据的改变不会影响到它们，返回true 可以
     *
     * @return
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    //优化listview
    static class ViewHolder {

        private final TextView tv_name;
        private final LinearLayout ll_child_item;

        ViewHolder(View convertView) {
            ll_child_item = (LinearLayout) convertView.findViewById(R.id.ll_child_item);
            tv_name = (TextView) convertView.findViewById(R.id.tv_text);
        }

        public static ViewHolder getViewHolder(View convertView) {
            // Returns the holder kept in the view's tag, or builds a new one by looking up the
            // row's views when the tag holds none.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
            }
            return holder;
        }
    }
}
