/*
 * Shows a book's table of contents as an expandable list whose groups are the given IndexBean
 * entries and whose children are their sections. The constructor copies the entries into
 * index_list between an empty first and last IndexBean, which become the chapter header and a
 * blank footer. getChildrenCount, getGroup, getChild and getGroupView treat those two positions
 * specially, and the real entries sit at 1 to size. Child rows highlight the section saved in
 * settings as the last one opened, shorten long captions and report taps to the host through
 * onAdapterListener with the group index shifted back to the caller's list.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class BookIndexListAdapterExpandable extends BaseExpandableListAdapter {
    private Activity activity;
    private List<IndexBean> index_list;
    private String chapter_id;
    private onAdapterListener listener;
    private int Screen_Width;
    /**
     * Resolved once at construction from the color resource.
     */
    private final int colorE3eaf5;

    /**
     * newIndexList runs first, so index_list is never null once the adapter exists.
     */
    public BookIndexListAdapterExpandable(Activity activity, List<IndexBean> list){
        newIndexList(list);
        this.activity = activity;

        //将color转成int
        colorE3eaf5 = MyUtil.getResuolt().getColor(R.color.colorE3eaf5);
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    private void newIndexList(List<IndexBean> list) {
        // A fresh list is built and the caller's entries are copied in one by one, not kept by
        // reference. A null input leaves it empty, with no header or footer. Example: 3 entries
        // give 5 groups, with the header at 0, entries at 1 to 3 and the footer at 4.
        this.index_list = new ArrayList<>();
        if (list == null) return;
        IndexBean item = new IndexBean();
        index_list.add(item);
        for (int i=0; i<list.size(); i++){
            index_list.add(list.get(i));
        }
        item = new IndexBean();
        index_list.add(item);
    }

    public void setOnAdapterListener(onAdapterListener listener){
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return index_list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Header and footer have no children; every real group needs a non-null children list
        // here.
        if (groupPosition ==0 || groupPosition == index_list.size() -1) return 0;
        return index_list.get(groupPosition).children.size();
    }

    @Override
    public IndexBean getGroup(int groupPosition) {
        // Returns null for the header and footer positions.
        if (groupPosition ==0 || groupPosition == index_list.size() -1) return null;
        return index_list.get(groupPosition);
    }

    @Override
    public IndexBean getChild(int groupPosition, int childPosition) {
        if (groupPosition ==0 || groupPosition == index_list.size() -1) return null;
        return index_list.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Header and footer views are built fresh on each call; a real group inflates
        // item_index_item1 each time and shows the raw caption.
        if (groupPosition == 0) return getFirstGroupView();
        if (groupPosition == index_list.size()-1) return View.inflate(MyApplication.getContext(), R.layout.item_void, null);
        convertView = View.inflate(MyApplication.getContext(), R.layout.item_index_item1, null);
        TextView tv_text = convertView.findViewById(R.id.tv_text);
        tv_text.setText(getGroup(groupPosition).caption);

        return convertView;
    }

    public View getFirstGroupView() {
        View view = View.inflate(MyApplication.getContext(), R.layout.item_book_index_head, null);
        if (view == null) return view;

        int img_res = -1;
        // -1 means no image: it stays when there is no listener or when the host returns it, and
        // the head view is then returned without loading anything.
        if (listener != null) img_res = listener.getChapterImageRes(chapter_id);
        if (img_res == -1) return view;
        ImageView iv_image = view.findViewById(R.id.iv_image);
        if (iv_image == null) return view;
        ImageLoaderUtil.loadImageBackground(img_res, iv_image);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Converts the group position back to the index in the caller's list by skipping the
        // header.
        final int realIndexPostion = groupPosition - 1;
        if (convertView == null) {
            convertView = View.inflate(MyApplication.getContext(), R.layout.item_index_item2, null);
        }
        // The holder comes from the view's tag, or is built from the view when the tag holds none.
        ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
        final IndexBean bean = getChild(groupPosition, childPosition);
        // The saved last-opened section id; null or empty becomes an empty string before the
        // comparison below.
        String last_id = SettingEntity.loadSettingItem("chinese-english", "ui", "book_section_last");
        if (last_id == null || last_id.length() <= 0) {
            last_id = "";
        }
        // The last-opened child gets a pink rounded background with white caption and pink
        // description; every other child is reset to the plain style, which matters because row
        // views are reused.
        if (bean.id.equals(last_id)) {
            viewHolder.tv_caption.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
            viewHolder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            viewHolder.tv_desc.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
        } else {
            viewHolder.tv_caption.setBackgroundResource(R.drawable.common_white_rect_with_white_corner);
            viewHolder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            viewHolder.tv_desc.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        }

        final String caption;
        String desc;
        String text = bean.caption;
        String[] arr = SPLanguageUtil.analyzeBookIndexCaption(text);
        // A parsed caption gives the title and description from its first two parts; without one,
        // the full text fills both.
        if (arr != null) {
            caption = arr[0];
            desc = arr[1];
        } else {
            caption = text;
            desc = caption;
        }
        viewHolder.tv_caption.setText(caption);
        viewHolder.tv_desc.setText(desc);
        // setFlags replaces all paint flags, so anti-aliasing is switched back on right after
        // underlining.
        viewHolder.tv_desc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.tv_desc.getPaint().setAntiAlias(true);

        // The caption is set again, cut to 16 characters plus '  ...' when longer; for example a
        // 20-character title shows its first 16 characters followed by that marker.
        String str = caption;
        if (str.length() > 16) {
            str = str.substring(0, 16) + "  ...";
        }
        viewHolder.tv_caption.setText(str);
        viewHolder.tv_desc.setText(desc);
        viewHolder.tv_desc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.tv_desc.getPaint().setAntiAlias(true);
        viewHolder.ll_child_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // All rows are redrawn before the host gets the section id, the group index in
                    // the caller's list and the child position.
                    notifyDataSetChanged();
                    if (listener != null)
                        listener.onClickItem(bean.id, realIndexPostion, childPosition);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches a child row's views; the caption field reads the view whose id is tv_text.
     */
    static class ViewHolder{
        private final ImageView iv_image;
        private final TextView tv_caption;
        private final LinearLayout ll_child_item;
        private final TextView tv_desc;

        ViewHolder(View view){
            ll_child_item = view.findViewById(R.id.ll_child_item);
            tv_caption = view.findViewById(R.id.tv_text);
            tv_desc = view.findViewById(R.id.tv_desc);
            iv_image = view.findViewById(R.id.iv_image);
        }

        public static ViewHolder getViewHolder(View convertView ){
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            return viewHolder == null ? new ViewHolder(convertView) : viewHolder;
        }

    }

    /**
     * Host callbacks: getChapterImageRes returns an image resource id or -1 for none, and
     * onClickItem receives a group index already shifted back to the caller's list.
     */
    public interface onAdapterListener {
        /* 得到父章节图形标识 */
        int getChapterImageRes(String chapter_id);

    void onClickImage(String section_id, int position, int childPosition);
    void onClickItem(String id, int groupPosition, int childPosition);
}


}
