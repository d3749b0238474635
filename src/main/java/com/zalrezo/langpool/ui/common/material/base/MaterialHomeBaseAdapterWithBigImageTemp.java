/*
 * Feeds a RecyclerView from a list of strings: row 0 is a header image, each list entry becomes
 * one row, and one blank row follows the last entry. Entries starting with "type=ad" render as a
 * note with coloured, tappable text, while every other entry is split at "||" into two cards whose
 * image and caption come from an OutlineBean the listener returns for each half. getItemViewType
 * picks the type from the position and the entry text, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder passes the list index (position minus one) to a bind method. Every
 * click and data lookup goes through the optional onAdapterListener, and each call is skipped
 * while none is set.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps no copy of its data: every count, type lookup and bind reads the list given to paramInit.
 */
public class MaterialHomeBaseAdapterWithBigImageTemp extends RecyclerView.Adapter {

    /**
     * One string per row after the header; a row holds either a "type=ad" note or up to two item
     * keys joined by "||".
     */
    private List<String> list;
    private onAdapterListener listener;
    /**
     * Type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; their values only need to be distinct.
     */
    public static final int ItemType_Head = 0;//顶部视图，可理解为静态不变的部分
    public static final int ItemType_Item = 2;//列表中间的条目，每行2个
    public static final int ItemType_Note = 1;//一种supplement。
    public  static final int ItemType_Supplement = 6;//对Item的补充扩展
    public static final int ItemType_Void = 9;
    public static final int ItemType_Gap = 3;
    /**
     * Read only while the header row is bound, so a change shows once RecyclerView binds row 0
     * again.
     */
    public boolean is_show_uimode = false;

    /**
     * Passed to the SPViewUtil sizing helpers when the header and item images are bound.
     */
    public Activity activity;

    /**
     * Stores the caller's list reference as is, so later edits to that list show up on the next
     * count or bind.
     */
    public void paramInit(List<String> lst) {
        this.list = lst;
    }

    /**
     * Header plus entries plus a trailing blank row, so 3 entries give 5 rows; with a null list
     * only the header row exists.
     */
    @Override
    public int getItemCount() {
        //额外的1个是结尾空部分
        return list == null ? 1 : list.size() + 2;
    }

    /**
     * 用于判断不同的类型显示
     */
    @Override
    public int getItemViewType(int position) {
        // The header sits at position 0 whatever the list holds, so it is tested first.
        if (position == 0) {
            return ItemType_Head;
        }

        // An empty list gives 2 rows, and position 1 is then the trailing blank row.
        if (list == null || list.size() == 0) {
            return ItemType_Void;
        }

        // The last position, size + 1, is the trailing blank row; with 3 entries that is position
        // 4.
        if (position == list.size() + 1) {
            return ItemType_Void;
        }

        // A null entry becomes a non-null string here, so it falls through to an ordinary item
        // row.
        String vo = SPStringUtil.checkNull(list.get(position - 1));//由于多了头视图所以position-1
        if (vo.startsWith("type=ad")) {
            return ItemType_Note;
        }

        return ItemType_Item;
    }

    /**
     * 创建布局，填充视图
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are inflated from the application context with no parent, so the layout's root
        // parameters are not applied against the RecyclerView.
        if (viewType == ItemType_Head) {
            View view = View.inflate(MyApplication.getContext(), R.layout.item_expand_head, null);
            return new MyViewHolder(view);
        }

        if (viewType == ItemType_Gap) {
            View view = View.inflate(MyApplication.getContext(), R.layout.item_void_medium, null);
            return new MyViewHolder(view);
        }

        if (viewType == ItemType_Note) {
            View view = View.inflate(MyApplication.getContext(), R.layout.common_note_item, null);
            return new MyViewHolder(view);
        }

        if (viewType == ItemType_Item) {
            View view = View.inflate(MyApplication.getContext(), R.layout.item_material_with_two, null);
            return new MyViewHolder(view);
        }

        // The blank row type, and any type without a branch above, gets the big-gap layout.
        View view = View.inflate(MyApplication.getContext(), R.layout.item_void_with_big_gap, null);
        return new MyViewHolder(view);
    }

    /**
     * 对于数据的绑定显示，就写这里啦
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is logged and swallowed, leaving that row as far as it got.
        try {
            MyViewHolder vh = (MyViewHolder) holder;
            if (position == getItemCount()) {
                return;
            }

            // Blank rows match no branch below and stay as inflated.
            int type = getItemViewType(position);
            int index = position - 1;
            //==开始绑定视图啦
            if (type == ItemType_Head) {
                bindHeadViewHolder(vh, position);
                return;
            }

            if (type == ItemType_Note) {
                bindNoteViewHolder(vh, index);
                return;
            }

            if (type == ItemType_Item) {
                bindItemViewHolder(vh, index);
                return;
            }

        } catch (Exception e) {
            LogUtil.printError("Error OralHomeAdapter onBindViewHolder: " + e);
        }
    }

    /**
     * 绑定固定资源，类似于扩展的作用
     *
     * @param vh
     * @param position 此时的位置
     * @desc 这里需要注意2个，一个是从网络获取的数据，一个是预置的数据，后者在新增时需要注意加入。
     */
    private void bindHeadViewHolder(MyViewHolder vh, int position) {
        // The listener returns either a web address or a drawable resource id written as a decimal
        // string.
        String padding_path = "";//网络路径或资源id
        if (listener != null) {
            padding_path = listener.onLoadHeadImage();
        }

        if (!TextUtils.isEmpty(padding_path)) {
            // A string containing "http:" or "https:" is loaded as a network image with the
            // default image as fallback.
            if (padding_path.contains("http:") || padding_path.contains("https:")) {
                SPViewUtil.loadImageBackground(vh.iv_image, padding_path, R.mipmap.image_default);
            } else {
                try {
                    // Anything else must parse as an int resource id; a parse failure is logged
                    // and no image is set.
                    int resource = Integer.parseInt(padding_path);
                    SPViewUtil.loadImageBackground(vh.iv_image, "", resource);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }

        }
        // Resizes the header image through SPViewUtil with a percentage value of 100 against the
        // activity.
        SPViewUtil.adjustImageViewSizeWithPercent(vh.iv_image, 100, activity, true);

        // The mode bar is shown with a fixed label only when is_show_uimode is true.
        if (is_show_uimode) {
            vh.ll_uimode.setVisibility(View.VISIBLE);
            vh.tv_uimode.setText("影视分类");
        } else {
            vh.ll_uimode.setVisibility(View.GONE);
        }

        vh.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickHeadImage();
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error ExpandHomeAdapter vh.iv_image.setOnClickListener: " + e);
                }
            }
        });
        vh.rl_uimode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickUIMode();
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error ExpandHomeAdapter vh.iv_image.setOnClickListener: " + e);
                }
            }
        });
    }

    /**
     * Here position is already the list index; the callers pass position - 1.
     */
    private void bindNoteViewHolder(MyViewHolder vh, int position) {
        String pattern ="口语专题";//正则表达式
        String vo = SPStringUtil.checkNull(list.get(position));
        // Only the text after the first "||" is shown. Any remaining "||" turns into a line
        // break.
        String msg = SPStringUtil.analyzeSecondStringPart(vo, "||").replace("||", "\n");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msg);
        // Colours the first four characters, so msg must be at least 4 characters long, or setSpan
        // throws and onBindViewHolder only logs it.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //匹配"口语专题"
        Pattern r = Pattern.compile(pattern);
        Matcher matcher = r.matcher(msg);//指定要匹配的字符串
        // Every occurrence of the keyword gets its own clickable span, not just the first.
        while (matcher.find()) {//此处find（）每次被调用后，会偏移到下一个匹配
            String keyword=matcher.group();
            spannableStringBuilder.setSpan(new MyClickableSpan(keyword),matcher.start(),matcher.end(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Styled text is used only above 8 characters, so for a 6-character msg the plain string
        // is shown without colour or links.
        if (msg.length() > 8) {
            vh.tv_text.setText(spannableStringBuilder);
        } else {
            vh.tv_text.setText(msg);
        }
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpan
        // objects.
        vh.tv_text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Keeps the matched keyword it was built for; a tap shows the same short toast whichever
     * keyword was hit.
     */
    class MyClickableSpan extends ClickableSpan{

        private String group;

        public MyClickableSpan(){

        }
        public MyClickableSpan(String group){
            this.group=group;
        }
        @Override
        public void onClick(View widget) {
            ToastUtil.show("click me");
        }
    }
    /**
     * 设置模块标题
     */
    private void bindModuleViewHolder(MyViewHolder vh, int position) {
        // Sets the whole entry, trimmed, as the text; an empty entry leaves the view untouched.
        String vo = SPStringUtil.checkNull(list.get(position));
        if (SPStringUtil.isEmpty(vo)) {
            return;
        }
        vh.tv_text.setText(vo.trim());
    }

    /**
     * Fills a two-card row: the text before "||" keys the left card and the text after it keys the
     * right card.
     */
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder vh = (MyViewHolder) holder;
        String vo = SPStringUtil.checkNull(list.get(position));
        if (SPStringUtil.isEmpty(vo)) {
            return;
        }

        // The left key is kept final so the click listener below can capture it.
        final String vo_all_1 = SPStringUtil.analyzeFirstStringPart(vo, "||").trim();
        String vo_all_2 = "";
        // An entry without "||" keeps the right key as the empty string, and that empty key is
        // still passed to onLoadOutlineOfItem.
        if(vo.contains("||")) {
            vo_all_2 = SPStringUtil.analyzeSecondStringPart(vo, "||").trim();
        }

        OutlineBean bean_1 = null;
        if(listener!=null){
            // A null bean, from the listener or when no listener is set, makes the helpers below
            // clear the image and caption.
            bean_1 = listener.onLoadOutlineOfItem(vo_all_1);
        }
        dealImageView(vh.iv_1, bean_1);
        dealTextView(vh.tv_1, bean_1);

        OutlineBean bean_2 = null;
        if(listener!=null){
            bean_2 = listener.onLoadOutlineOfItem(vo_all_2);
        }
        dealImageView(vh.iv_2, bean_2);
        dealTextView(vh.tv_2, bean_2);


        // Converts the dp30 dimension to pixels; this gap and a maximum height of 60 are passed to
        // SPViewUtil to size both images alike.
        int gap = (int) MyUtil.getResuolt().getDimension(R.dimen.dp30);
        int max_height = 60;
        SPViewUtil.adjustImageViewSizeWithGap(vh.iv_1, gap, max_height, activity, false);
        SPViewUtil.adjustImageViewSizeWithGap(vh.iv_2, gap, max_height, activity, false);
        vh.iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem(vo_all_1);
                }
            }
        });

        // vo_all_2 is reassigned above, so it is not effectively final; this final copy lets the
        // anonymous listener capture the right key.
        final String vo_all_3=vo_all_2;
        vh.iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickItem(vo_all_3);
                }
            }
        });
    }

    /**
     * Puts a bean's image into an item card: a placeholder when there is no bean, the default
     * image when the address is empty, otherwise the address.
     */
    private void dealImageView(ImageView iv, OutlineBean combineBean) {
        // Only some layouts contain the target view, so the holder field may be null.
        if (iv == null) {
            return;
        }
        if (combineBean == null) {
            ImageLoaderUtil.loadImageBackground(0, iv);
            return;
        }

        String url_i = SPStringUtil.checkNull(combineBean.getImageurl());
        if (SPStringUtil.isEmpty(url_i)) {
            SPViewUtil.loadImageBackground(iv, "", R.mipmap.image_default);
            return;
        }

        // The token is replaced by a fixed base address and ".jpg" is appended, so
        // "【getwant】/cover" becomes that base followed by "/cover.jpg".
        if (url_i.contains("【getwant】")) {
            url_i = url_i.replace("【getwant】", "http://www.media-host.example/staticpool/assets/image/reading/2018a");
            url_i = url_i + ".jpg";
            SPViewUtil.loadImageBackground(iv, url_i, R.mipmap.image_default);
        }

        SPViewUtil.loadImageBackground(iv, url_i, R.mipmap.image_default);

    }

    /**
     * Sets the card caption from MaterialEntity's dialogue caption for the bean, or clears it when
     * there is no bean.
     */
    private void dealTextView(TextView tv, OutlineBean combineBean) {
        if (tv == null) {
            return;
        }
        if (combineBean == null) {
            tv.setText("");
            return;
        }
        combineBean.getId();
        String caption = MaterialEntity.analyzeMaterialCaptionByDialogue(combineBean, true);
        tv.setText(caption);
        // The colour is set on every bind so that a recycled view always shows the same caption
        // colour.
        tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
    }

    private String analyzeCaption(OutlineBean bean) {
        String caption = "";
        if (bean != null) {
            caption = SPStringUtil.checkNull(bean.getCaption());
            // Only one marker kind is replaced: when a backslash-n is present, any "#@" markers
            // stay in the text.
            if (caption.contains("\\n")) {
                caption = caption.replace("\\n", "\n");
            } else if (caption.contains("#@")) {
                caption = caption.replace("#@", "\n");
            }
        }
        return caption;
    }

    /**
     * *************************************************************************************************
     * VH-ViewHolder
     * <p>
     * 内部类，控件的绑定。
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_item;
        ImageView iv_image;
        TextView tv_text;
        TextView tv_caption;
        TextView tv_caption_bk;
        TextView tv_desc;
        ImageView iv_icon;
        RelativeLayout rl_card_view;
        CardView card_view;
        SPWebView my_web_view;
        RelativeLayout rl_web;

        ImageView iv_1;
        ImageView iv_2;
        TextView tv_1;
        TextView tv_2;
        TextView tv_desc_1;
        TextView tv_desc_2;
        RelativeLayout rl_1;
        RelativeLayout rl_2;

        LinearLayout ll_uimode;
        RelativeLayout rl_uimode;
        TextView tv_uimode;
        TextView tv_more;
        TextView tv_change;
        RelativeLayout rl_tool_area;
        ImageView iv_switch_mode;

        /**
         * Looks up every known id in whatever layout was inflated; ids that layout lacks leave
         * their fields null, so the bind code checks views before use.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_text = itemView.findViewById(R.id.tv_text);
            tv_caption = itemView.findViewById(R.id.tv_caption);
            tv_caption_bk = itemView.findViewById(R.id.tv_caption_bk);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            rl_card_view = itemView.findViewById(R.id.rl_card_view);
            card_view = itemView.findViewById(R.id.card_view);
            my_web_view = itemView.findViewById(R.id.my_web_view);
            rl_web = itemView.findViewById(R.id.rl_web);

            iv_1 = itemView.findViewById(R.id.iv_1);
            iv_2 = itemView.findViewById(R.id.iv_2);
            tv_1 = itemView.findViewById(R.id.tv_1);
            tv_2 = itemView.findViewById(R.id.tv_2);
            tv_desc_1 = itemView.findViewById(R.id.tv_desc_1);
            tv_desc_2 = itemView.findViewById(R.id.tv_desc_2);
            rl_1 = itemView.findViewById(R.id.rl_1);
            rl_2 = itemView.findViewById(R.id.rl_2);

            ll_uimode = itemView.findViewById(R.id.ll_uimode);
            rl_uimode = itemView.findViewById(R.id.rl_uimode);
            tv_uimode = itemView.findViewById(R.id.tv_uimode);
            tv_more = itemView.findViewById(R.id.tv_more);
            tv_change = itemView.findViewById(R.id.tv_change);
            rl_tool_area = itemView.findViewById(R.id.rl_middle_tool_area);
            iv_switch_mode = itemView.findViewById(R.id.iv_3_by_middle_tool);
        }
    }

    /**
     * May be called at any time, since each use reads the field; until it is set, clicks do
     * nothing and item rows get null beans.
     */
    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks that give the adapter its content and receive its clicks, all invoked on the
     * thread that binds and dispatches touches.
     */
    public interface onAdapterListener {
        void onClickUIMode();

        void onClickHeadImage();

        /**
         * Receives the trimmed key of the tapped card, which for a right card with no "||" in the
         * entry is the empty string.
         */
        void onClickItem(String vo);

        /**
         * Returns a web address or a decimal resource id; an empty result leaves the header image
         * unset.
         */
        String onLoadHeadImage();

        /**
         * Maps an item key to its card data; null is allowed and clears the card's image and
         * caption.
         */
        OutlineBean onLoadOutlineOfItem(String vo);

    }
}
