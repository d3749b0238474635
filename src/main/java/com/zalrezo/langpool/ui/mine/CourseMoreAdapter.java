/*
 * Builds a two-row RecyclerView list: the first row shows membership validity dates, price and
 * hint text, a banner, a QR image and a copy-address action, and the second row is a blank filler
 * view. getItemViewType maps position 0 to the head layout and every later position to the void
 * layout, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only
 * position 0 through bindHeadViewHolder. Captions, price, hint and image address come from
 * SettingEntity, with built-in defaults when a stored value is empty. Dates are looked up only
 * after a listener has been registered, and the activity field is read to size the images.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

public class CourseMoreAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; they only need
     * to differ from one another.
     */
    public static final int ViewType_Head = 0;
    public static final int ViewType_Image = 5;
    public static final int ViewType_Void = 10;
    /**
     * Read when the head row binds, to measure the screen width for the banner and the rows below
     * it, so it is assigned before the adapter is attached, as CourseMoreView does.
     */
    public Activity activity;
    /**
     * Fixed row count: the head at position 0 plus one filler row at position 1.
     */
    private int total_item = 2;

    @Override
    public int getItemCount() {
        return total_item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType_Head) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.course_more_head_item_simple, null));
        } else if (viewType == ViewType_Image) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.course_more_image_item, null));
        } else {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding, such as a failed cast, is logged and swallowed, so the
        // list keeps running but the head row is left only partly filled.
        try {
            MyViewHolder mViewHolder = (MyViewHolder) holder;
            // Only the head row needs data; the filler row at position 1 stays as inflated.
            if (position == 0) {
                bindHeadViewHolder(mViewHolder);
            }
        } catch (Exception e) {
            LogUtil.printError("Error CourseMoreAdapter onBindViewHolder: " + e);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ViewType_Head;
        } else {
            return ViewType_Void;
        }
    }

    /**
     * One holder class serves all three layouts; findViewById returns null for an id that the
     * inflated layout lacks, so these fields are only usable for the layout that defines them, the
     * head layout at position 0.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image;
        private ImageView iv_qr;
        private TextView tv_first_caption;
        private TextView tv_first;
        private TextView tv_second_caption;
        private TextView tv_second;
        private TextView tv_third_caption;
        private TextView tv_third;
        private RelativeLayout rl_first;
        private RelativeLayout rl_second;
        private RelativeLayout rl_third;
        private RelativeLayout rl_price;
        private RelativeLayout rl_date;
        private TextView tv_price;
        private TextView tv_hint;
        private RelativeLayout rl_desc;
        private TextView tv_desc;
        private TextView tv_action;
        private LinearLayout ll_date;


        public MyViewHolder(View view) {
            super(view);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            iv_qr = (ImageView) view.findViewById(R.id.iv_qr);
            rl_first = (RelativeLayout) view.findViewById(R.id.rl_first);
            tv_first_caption = (TextView) view.findViewById(R.id.tv_first_caption);
            tv_first = (TextView) view.findViewById(R.id.tv_first);
            rl_second = (RelativeLayout) view.findViewById(R.id.rl_second);
            tv_second_caption = (TextView) view.findViewById(R.id.tv_second_caption);
            tv_second = (TextView) view.findViewById(R.id.tv_second);
            rl_third = (RelativeLayout) view.findViewById(R.id.rl_third);
            tv_third_caption = (TextView) view.findViewById(R.id.tv_third_caption);
            tv_third = (TextView) view.findViewById(R.id.tv_third);
            rl_price = (RelativeLayout) view.findViewById(R.id.rl_price);
            rl_date = (RelativeLayout) view.findViewById(R.id.rl_date);
            ll_date = (LinearLayout) view.findViewById(R.id.ll_date);

            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_hint = (TextView) view.findViewById(R.id.tv_hint);

            rl_desc = (RelativeLayout) view.findViewById(R.id.rl_desc);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            tv_action = (TextView) view.findViewById(R.id.tv_action);
        }
    }

    /**
     * Fills the head row on every bind: three optional date rows, the date block, price and hint,
     * banner and QR sizing, and the copy action. Without a listener the three date strings stay
     * empty, so every date row and the ll_date block are hidden.
     */
    private void bindHeadViewHolder(MyViewHolder holder) {
        String product_base_date = "";
        String product_word_date = "";
        String product_vip_date = "";

        if (listener != null) {
            product_base_date = CourseMoreView.loadGWMemberDate(Constants.K_SP_Base_Member_CourseID);
            product_word_date = CourseMoreView.loadGWMemberDate(Constants.K_SP_Word_Member_CourseID);
            product_vip_date = CourseMoreView.loadGWMemberDate(Constants.K_SP_VIP_Member_CourseID);
        }

        // Each caption falls back to a fixed default when its stored setting is empty; a caption
        // is shown only if the matching date is non-empty.
        String product_base_caption = SettingEntity.loadGWMemberCaption(Constants.K_SP_Base_Member_CourseID);
        if (SPStringUtil.isEmpty(product_base_caption)) {
            product_base_caption = "基础会员的有效期：";
        }

        String product_word_caption = SettingEntity.loadGWMemberCaption(Constants.K_SP_Word_Member_CourseID);
        if (SPStringUtil.isEmpty(product_word_caption)) {
            product_word_caption = "单词会员的有效期：";
        }

        String product_vip_caption = SettingEntity.loadGWMemberCaption(Constants.K_SP_VIP_Member_CourseID);
        if (SPStringUtil.isEmpty(product_vip_caption)) {
            product_vip_caption = "会员的有效期：";
        }

        // A date row is visible only when its date is non-empty; for example, with only the word
        // date set, rl_second is shown while rl_first and rl_third are gone.
        if (!SPStringUtil.isEmpty(product_base_date)) {
            holder.rl_first.setVisibility(View.VISIBLE);
            holder.tv_first_caption.setText(SPStringUtil.checkNull(product_base_caption));
            holder.tv_first.setText(SPStringUtil.checkNull(product_base_date));
        } else {
            holder.rl_first.setVisibility(View.GONE);
        }

        if (!SPStringUtil.isEmpty(product_word_date)) {
            holder.rl_second.setVisibility(View.VISIBLE);
            holder.tv_second_caption.setText(SPStringUtil.checkNull(product_word_caption));
            holder.tv_second.setText(SPStringUtil.checkNull(product_word_date));
        } else {
            holder.rl_second.setVisibility(View.GONE);
        }

        if (!SPStringUtil.isEmpty(product_vip_date)) {
            holder.rl_third.setVisibility(View.VISIBLE);
            holder.tv_third_caption.setText(SPStringUtil.checkNull(product_vip_caption));
            holder.tv_third.setText(SPStringUtil.checkNull(product_vip_date));
        } else {
            holder.rl_third.setVisibility(View.GONE);
        }

        // The whole date block is hidden only when all three dates are empty, so a single
        // non-empty date keeps it visible.
        if (SPStringUtil.isEmpty(product_base_date) && SPStringUtil.isEmpty(product_word_date) && SPStringUtil.isEmpty(product_vip_date)) {
            holder.ll_date.setVisibility(View.GONE);
        } else {
            holder.ll_date.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            String course_text = listener.onLoadCourseText();
            course_text = SPStringUtil.checkNull(course_text);
        }

        // A stored price or hint overrides the default string; an empty value falls back to the
        // default, which may contain an explicit line break.
        String product_price = SettingEntity.loadGWMemberPrice();
        if (SPStringUtil.isEmpty(product_price)) {
            product_price = "会员29元/年\n（还包含至少30节视频讲解课）";
        }
        holder.tv_price.setText(product_price);

        String product_hint = SettingEntity.loadGWMemberHint();
        if (SPStringUtil.isEmpty(product_hint)) {
            product_hint = "在微信中访问 m.shop.example 购买相关课程即可";
        }
        holder.tv_hint.setText(product_hint);

        SPViewUtil.underlineTextView(holder.tv_action, true);
        ImageLoaderUtil.loadImageBackground(R.mipmap.image_default, holder.iv_image);
        // The banner spans the full screen width (the * 100 / 100 keeps it at 100%), so on a 1080
        // px screen it is 1080 px wide.
        int screen_width = SPViewUtil.getScreenWidth(activity);
        int first_image_width = screen_width * 100 / 100;
        // The height is 55% of the width. For example, 1080 px wide gives 594 px tall.
        int first_image_height = first_image_width * 55 / 100;
        SPViewUtil.adjustImageViewSizeByRelativeLayout(holder.iv_image, first_image_width, first_image_height);

        // The cast needs rl_price's parent in the head layout to be a RelativeLayout; otherwise
        // the exception is caught in onBindViewHolder and the later steps, including the QR image
        // and the click handler, are skipped. Price and date areas get the banner width so they
        // line up under it.
        RelativeLayout.LayoutParams l_params_price = (RelativeLayout.LayoutParams) holder.rl_price.getLayoutParams();
        l_params_price.width = first_image_width;
        holder.rl_price.setLayoutParams(l_params_price);

        RelativeLayout.LayoutParams l_params_date = (RelativeLayout.LayoutParams) holder.rl_date.getLayoutParams();
        l_params_date.width = first_image_width;
        holder.rl_date.setLayoutParams(l_params_date);

        // The QR image is a fixed square taken from the dp160 dimension resource, which
        // getDimension converts to pixels for the current screen density.
        int qr_image_width = (int) MyUtil.getResuolt().getDimension(R.dimen.dp160);
        int qr_image_height = (int) MyUtil.getResuolt().getDimension(R.dimen.dp160);
        String qr_image_url = SettingEntity.loadQRCodeImageURL();
        if (SPStringUtil.isEmpty(qr_image_url)) {
            qr_image_url = "http://m.shop.example//platform/assets/images/qrcode/contact-qrcode.jpg";
        }
        SPViewUtil.loadImageBackground(holder.iv_qr, qr_image_url, "");
        SPViewUtil.adjustImageViewSizeByRelativeLayout(holder.iv_qr, qr_image_width, qr_image_height);

        // Setting a new listener on every bind replaces the previous one, so re-binding does not
        // stack handlers.
        holder.tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Copies the configured address, or the default when the setting is empty, to
                    // the system clipboard as plain text and confirms with a toast; any failure is
                    // only logged.
                    String course_hint = SettingEntity.loadGWMemberWX();
                    if (SPStringUtil.isEmpty(course_hint)) {
                        course_hint = "m.shop.example";
                    }
                    ClipboardManager cm = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData cd = ClipData.newPlainText("Label", course_hint);
                    cm.setPrimaryClip(cd);
                    ToastUtil.show("复制网址成功，可以在微信聊天窗口中粘贴拷贝");
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

    }

    private void bindImageViewHolder(MyViewHolder holder, int position) {
        holder.rl_desc.setVisibility(View.VISIBLE);
        holder.tv_desc.setText("");
        Integer res_id = null;
        if (position == 1) {
            res_id = R.mipmap.bk_index;
        } else if (position == 2) {
            res_id = R.mipmap.bk_index;
        } else if (position == 3) {
            res_id = R.mipmap.bk_index;
        } else {
            res_id = R.mipmap.bk_index;
        }
        SPViewUtil.loadImageBackground(holder.iv_image, "", res_id);
        holder.iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Callbacks supplied by the owning view through setOnAdapterListener; CourseMoreView
     * implements all four with its current outline, course text and member-date lookup.
     */
    public interface onAdapterListener {
        public void onClickAction();

        public OutlineBean onLoadCourseOutlineBean();

        public String onLoadCourseText();

        public String onLoadGWMemberDate(String course_id);
    }

    /**
     * Null until setOnAdapterListener is called; bindHeadViewHolder checks it on every bind, so
     * the dates appear on the first bind that runs after it is set.
     */
    private onAdapterListener listener;

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }
}
