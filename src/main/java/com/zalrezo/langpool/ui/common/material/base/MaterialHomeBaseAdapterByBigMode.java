/*
 * Feeds a RecyclerView with a header row, one row per outline entry and four trailing blank rows.
 * It pulls all content from the onAdapterListener callbacks and reports every tap back through
 * them. The host must call paramInit, which supplies the activity and screen width, and
 * setOnAdapterListener before the list binds. The public flags are read at bind time, so a change
 * shows only after the next rebind. The header shows a head image, an optional exam-subject
 * switch, up to four entrance images and a web view loaded from entry 0, and keeps that web view
 * in a field so rebinds can skip reloading it. Item rows show an image, a caption and a
 * description, and tapping one marks it selected and rebinds the whole list.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.app.Activity;
import android.support.v7.widget.CardView;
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
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.myview.SPImageTableView;
import com.zalrezo.langpool.ui.common.myview.SPVideoTooBar;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

public class MaterialHomeBaseAdapterByBigMode extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType. onCreateViewHolder compares against the head
     * and item codes, and any other code falls through to the blank layout.
     */
    private static int ItemType_Void = 10;
    private static int ItemType_Head = 0;
    private static int ItemType_Item = 1;
    private static int ItemType_Teaching = 2;

    /**
     * Shared by all instances and set only in paramInit. While it is still 0, the header entrance
     * images are sized to 0 by 0.
     */
    private static int Screen_Width = 0;

    public static boolean is_show_teaching_video = false;
    public boolean is_show_uimode = false;
    /**
     * Header switches read in bindHeadViewHolder. Each entrance flag shows or hides its whole
     * entrance block, sizing included.
     */
    public boolean is_need_examsubject = false;
    public boolean is_need_entrance1 = false;
    public boolean is_need_entrance2 = false;
    public boolean is_need_entrance3 = false;
    public boolean is_need_entrance4 = false;
    /**
     * When set, every header rebind reloads the stored web view with entry 0's URL. When clear,
     * only a header bound to a different web view loads a page.
     */
    public boolean is_need_update_webview = false;

    private Activity activity;
    private onAdapterListener listener;
    /**
     * The web view from the last header bind that loaded a page. It is compared by reference to
     * tell whether a header rebind reuses the same view.
     */
    private SPWebView web_view;
    /**
     * Sequence number of the item row shown underlined. -1 matches no row until an item is tapped.
     */
    int seq_selected = -1;
    public String web_url = "";
    public String subject_selected = "";
    public String moduleName_selected = "";

    /**
     * Callbacks the host supplies. onLoadCount and onLoadOutlineBean feed the rows by zero-based
     * sequence, onLoadHeadImage feeds the header image, and the onClick methods receive taps.
     */
    public interface onAdapterListener {
        /**
         * Number of outline entries. getItemCount adds 5 to it, and getItemViewType uses it to
         * find where the blank rows begin.
         */
        int onLoadCount();

        /**
         * Returns the entry for a zero-based sequence, or null. The header asks for 0, and each
         * item row asks for its adapter position minus 1.
         */
        OutlineBean onLoadOutlineBean(int seq);

        /**
         * A value containing http: or https: is loaded as a remote image. Any other non-empty
         * value is parsed as a drawable resource id.
         */
        String onLoadHeadImage();
        String onLoadHeadCaption();

        /**
         * Receives the item's zero-based sequence. Header taps on the web mask or the description
         * report 0.
         */
        void onClickItem(int seq);
        void onClickHeadImage();

        void onClickIndex();
        void onClickUIMode();
        void onClickSwitchExamSubject();
        void onClickEntrance1();
        /**
         * Receives one of Constants.Entrance1 to Entrance4, depending on which header entrance
         * image was tapped.
         */
        void onClickEntrance(int entrance);
    }

    /**
     * Must run before binding. It stores the activity used for sizing and web loading and caches
     * the screen width in the static Screen_Width.
     */
    public void paramInit(Activity activity) {
        this.activity = activity;
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    public MaterialHomeBaseAdapterByBigMode() {}

    @Override
    public int getItemCount() {
        // Five fixed rows: the header plus four blank rows after the items. With 3 entries the
        // count is 3 + 5 = 8.
        int count = 5;
        if (listener != null) {
            count += listener.onLoadCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, positions 1 to N are items, and N+1 onward are blank, where N
        // is onLoadCount. With N = 3 this gives 0 head, 1 to 3 items and 4 to 7 blank. Positions
        // past 0 call the listener directly, so it must be set first.
        int viewType;
        if (position == 0) {
            viewType = ItemType_Head;
        } else if (position >= (listener.onLoadCount() + 1)) {
            viewType = ItemType_Void;
        } else {
            viewType = ItemType_Item;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type gets its own layout, inflated with no parent, and all three layouts share
        // MyViewHolder.
        View view;
        if (viewType == ItemType_Head) {
            view = View.inflate(MyApplication.getContext(), R.layout.item_expand_head, null);
        } else if (viewType == ItemType_Item) {
            view = View.inflate(MyApplication.getContext(), R.layout.middle_home_item, null);
        } else {
            view = View.inflate(MyApplication.getContext(), R.layout.item_void, null);
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is logged and swallowed. A bad entry leaves that row partly
        // bound rather than stopping the list.
        try {
            myBindViewHolder(holder, position);
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    public void myBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        // Blank rows match neither branch and get no binding. Item positions are shifted down by
        // one, so adapter position 1 binds sequence 0.
        MyViewHolder vh = (MyViewHolder) holder0;

        if (getItemViewType(position) == ItemType_Head) {
            bindHeadViewHolder(vh);
        } else if (getItemViewType(position) == ItemType_Item) {
            bindItemViewHolder(vh, position - 1);
        }
    }

    private void bindHeadViewHolder(MyViewHolder vh) {
        // The default image is used when the listener is missing or returns an empty value.
        String image_url = "";
        if (listener != null) {
            image_url = listener.onLoadHeadImage();
        }
        if (!SPStringUtil.isEmpty(image_url)) {
            if (image_url.contains("http:") || image_url.contains("https:")) {
                SPViewUtil.loadImageBackground(vh.iv_image, image_url, R.mipmap.image_default);
            } else {
                // A value without an http or https scheme is taken as a resource id in text form
                // and passed with an empty URL, so the resource itself is shown.
                int resource_id = SPStringUtil.toInteger(image_url);
                SPViewUtil.loadImageBackground(vh.iv_image, "", resource_id);
            }
        } else {
            SPViewUtil.loadImageBackground(vh.iv_image, "", R.mipmap.image_default);
        }

        SPViewUtil.adjustImageViewSizeWithPercent(vh.iv_image, 100, activity, true);

        // 设置考试模块
        if (is_need_examsubject) {
            vh.rl_switch_exam_subject.setVisibility(View.VISIBLE);

            // The title comes from the exam entry for the saved subject. With no entry found, it
            // shows a choose-subject prompt if no subject was ever set up, and a no-exam label
            // otherwise.
            String subjectSetting = ExamWordNavigationView.loadExamSubjectSetting();
            OutlineBean bean = ExamWordNavigationView.loadExamBean("chinese-english", subjectSetting);
            String title = subjectSetting;
            if (bean == null) {
                if (!ExamWordNavigationView.isInitExamSubject()) {
                    title = "选择考试科目";
                } else {
                    title = "不需要考试";
                }
            } else {
                title = SPStringUtil.checkNull(bean.getCaption(), true);
            }
            vh.tv_switch_exam_subject.setText(title);
        } else {
            vh.rl_switch_exam_subject.setVisibility(View.GONE);
        }

        // 设置菜单
        int size = Screen_Width * 95 / 100;
        // Entrance images are 95% of the screen width with a 640:300 aspect ratio, computed in
        // integer math. On a 1080-pixel screen: 1080*95/100 = 1026 wide and 1026*300/640 = 480
        // high, with 480.9 truncated.
        int height = size * 300 / 640;
        if (is_need_entrance1) {
            vh.rl_entrance1.setVisibility(View.VISIBLE);
            SPViewUtil.adjustImageViewSizeByRelativeLayout(vh.iv_entrance1, size, height);
            if (moduleName_selected.equals("reading")) {
                ImageLoaderUtil.loadImageBackground(R.mipmap.image_default, vh.iv_entrance1);
            } else {
                ImageLoaderUtil.loadImageBackground(R.mipmap.image_default, vh.iv_entrance1);
            }
        } else {
            vh.rl_entrance1.setVisibility(View.GONE);
        }

        if (is_need_entrance2) {
            vh.rl_entrance2.setVisibility(View.VISIBLE);
            SPViewUtil.adjustImageViewSizeByRelativeLayout(vh.iv_entrance2, size, height);
        } else {
            vh.rl_entrance2.setVisibility(View.GONE);
        }

        if (is_need_entrance3) {
            vh.rl_entrance3.setVisibility(View.VISIBLE);
            SPViewUtil.adjustImageViewSizeByRelativeLayout(vh.iv_entrance3, size, height);
        } else {
            vh.rl_entrance3.setVisibility(View.GONE);
        }

        if (is_need_entrance4) {
            vh.rl_entrance4.setVisibility(View.VISIBLE);
            SPViewUtil.adjustImageViewSizeByRelativeLayout(vh.iv_entrance4, size, height);
        } else {
            vh.rl_entrance4.setVisibility(View.GONE);
        }

        // The header loads entry 0's web URL into its web view. Entry 0 is also bound as the item
        // row at position 1, so it appears in both places.
        String caption = "";
        String desc = "";
        String web_url = "";
        OutlineBean bean = null;
        if (listener != null) {
            bean = listener.onLoadOutlineBean(0);
        }
        if (bean != null) {
            caption = SPStringUtil.checkNull(bean.getId());
            caption = MaterialEntity.analyzeMaterialCaption(caption);

            desc = SPStringUtil.checkNull(bean.getDesc());

            web_url = SPStringUtil.checkNull(bean.getWeburl());
        }


        // The header hides its caption and description on every bind, whatever entry 0 holds.
        vh.tv_caption.setVisibility(View.GONE);
        vh.tv_desc.setVisibility(View.GONE);
        // WebView
        SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop(vh.rl_web, 95, 56, activity, true);
        // A header bind whose holder web view is not the stored one loads it and keeps it in the
        // adapter. Rebinds of the stored view reload only while is_need_update_webview is set.
        if (web_view == vh.my_web_view) {
            if (is_need_update_webview) {
                vh.my_web_view.updateUI(activity, web_url);
            }
        } else {
            vh.my_web_view.updateUI(activity, web_url);
            web_view = vh.my_web_view;
        }


        /* Event */
        vh.rl_switch_exam_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler reads the listener field at tap time, so a listener set after
                // binding still gets the tap. Any exception the callback throws is logged rather
                // than propagated.
                try {
                    if (listener != null) {
                        listener.onClickSwitchExamSubject();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        // Each entrance image passes its own Constants value, so the host tells the entrances
        // apart by the argument to onClickEntrance.
        vh.iv_entrance1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickEntrance(Constants.Entrance1);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        vh.iv_entrance2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickEntrance(Constants.Entrance2);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        vh.iv_entrance3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickEntrance(Constants.Entrance3);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        vh.iv_entrance4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickEntrance(Constants.Entrance4);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        // A tap on the web view's mask, or on the header description below, reports sequence 0,
        // the same entry the web view shows.
        vh.rl_web_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem(0);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        vh.tv_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem(0);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        // Taps on the head image go to onClickHeadImage, separately from entry taps.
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

        // Handlers are reattached on every header bind and replace those left on a recycled view.
        vh.rl_index_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickIndex();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Binds one item row from the entry at seq. Missing fields become empty strings, and the
     * category is reduced to its second part when split on #@.
     */
    public void bindItemViewHolder(RecyclerView.ViewHolder holder0, int seq) {
        MyViewHolder vh = (MyViewHolder) holder0;

        String caption = "";
        String desc = "";
        String category_caption = "";
        String image_url = "";
        String video_url = "";
        String web_url = "";

        OutlineBean bean = null;
        if (listener != null) {
            bean = listener.onLoadOutlineBean(seq);
        }
        if (bean != null) {
            // The caption is built from the entry id through analyzeMaterialCaption, not from a
            // caption field.
            caption = SPStringUtil.checkNull(bean.getId());
            caption = MaterialEntity.analyzeMaterialCaption(caption);

            desc = SPStringUtil.checkNull(bean.getDesc());

            String category = SPStringUtil.checkNull(bean.getCategory());
            if (!SPStringUtil.isEmpty(category)) {
                category_caption = SPStringUtil.analyzeSecondStringPart(category, "#@");
            }

            image_url = SPStringUtil.checkNull(bean.getImageurl());
            video_url = SPStringUtil.checkNull(bean.getTeaching());
            video_url = SPWebView.adjustURLByTencentWithTxp(video_url);
            if (SPStringUtil.isEmpty(video_url)) {
                video_url = "";
                video_url = SPWebView.adjustURLByTencentWithTxp(video_url);
            }

            web_url = SPStringUtil.checkNull(bean.getWeburl());
            web_url = SPWebView.adjustURLByTencentWithTxp(web_url);
        }

        /* Media */
        SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop(vh.rl_media, 70, 56, activity, true);

        // An empty image URL gets the default introduction image. The URL is written back into the
        // bean, so the entry carries it from then on.
        if (SPStringUtil.isEmpty(image_url)) {
            image_url = IntroductionEntity.loadDefaultImageURL("chinese-english", "", "");
            if (bean != null) {
                bean.setImageurl(image_url);
            }
        }

        SPViewUtil.loadImageSrc(vh.iv_image, image_url, R.mipmap.image_default);

        /* Text Area */
        if (caption == null) {
            caption = "";
        }
        vh.tv_caption.setText(caption);
        // Only the row whose seq equals seq_selected is underlined. The else branch clears an
        // underline left on a recycled view from another row.
        if (seq == seq_selected) {
            SPViewUtil.underlineTextView(vh.tv_caption, true);
        } else {
            SPViewUtil.underlineTextView(vh.tv_caption, false);
        }
        SPViewUtil.boldTextView(vh.tv_caption, true);

        // The category is added only when both parts are present, inside full-width parentheses.
        // Category Grammar and description Intro give （Grammar）Intro.
        if (!SPStringUtil.isEmpty(desc) && !SPStringUtil.isEmpty(category_caption)) {
            desc = "（" + category_caption + "）" + desc;
        }
        // A row with no description hides the view entirely instead of showing an empty line.
        if (SPStringUtil.isEmpty(desc)) {
            vh.tv_desc.setVisibility(View.GONE);
        } else {
            vh.tv_desc.setVisibility(View.VISIBLE);
            vh.tv_desc.setText(desc);
        }

        // seq is captured on each bind, so a recycled view reports the row it was last bound to.
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem(seq);
                    }

                    // Selection is recorded even without a listener. notifyDataSetChanged then
                    // rebinds every row, which clears the old underline and rebinds the header.
                    // The header reloads its web view if is_need_update_webview is set.
                    seq_selected = seq;
                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void handleMediaArea(MyViewHolder vh, int seq, OutlineBean bean, String caption, String desc, String category_caption) {
    }

    /**
     * Replaces any earlier listener. Rows already bound use the new one on their next tap, because
     * handlers read this field at tap time.
     */
    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * One holder class serves all three layouts. It looks up every id, and findViewById returns
     * null for any id a layout lacks, so each bind method touches only the views of its own row
     * type.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        RelativeLayout rl_switch;
        TextView tv_switch;

        RelativeLayout rl_card_view;
        CardView card_view;
        RelativeLayout rl_more;
        RelativeLayout rl_caption;
        TextView tv_caption_bk;
        TextView tv_caption;
        TextView tv_desc;
        RelativeLayout rl_image;
        ImageView iv_image;
        ImageView iv_image_bk;
        TextView tv_seq;
        TextView tv_seqout;
        SPVideoTooBar video_tool_bar;

        //中间的菜单按钮
        RelativeLayout rl_entrance1;
        ImageView iv_entrance1;

        RelativeLayout rl_entrance2;
        ImageView iv_entrance2;

        RelativeLayout rl_entrance3;
        ImageView iv_entrance3;

        RelativeLayout rl_entrance4;
        ImageView iv_entrance4;

        //考试
        RelativeLayout rl_switch_exam_subject;
        private TextView tv_switch_exam_subject;

        private RelativeLayout rl_voice_bar;
        private ImageView iv_voice;
        SPImageTableView image_table_view;

        RelativeLayout rl_comment;
        TextView tv_comment;

        RelativeLayout rl_head_caption;
        RelativeLayout rl_head_image;
        RelativeLayout rl_member_icon;
        RelativeLayout rl_media;
        RelativeLayout rl_web_mask;
        RelativeLayout rl_web;
        SPWebView my_web_view;

        RelativeLayout rl_1;
        RelativeLayout rl_2;
        ImageView iv_1;
        ImageView iv_2;

        RelativeLayout rl_index_action;
        TextView tv_index_action;

        LinearLayout ll_uimode;
        RelativeLayout rl_uimode;
        TextView tv_uimode;

        public MyViewHolder(View itemView) {
            super(itemView);

            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            rl_card_view = (RelativeLayout) itemView.findViewById(R.id.rl_card_view);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);
            rl_caption = (RelativeLayout) itemView.findViewById(R.id.rl_caption);
            tv_caption_bk = (TextView) itemView.findViewById(R.id.tv_caption_bk);
            tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_image);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_image_bk = (ImageView) itemView.findViewById(R.id.iv_image_bk);
            tv_seq = (TextView) itemView.findViewById(R.id.tv_seq);
            tv_seqout = (TextView) itemView.findViewById(R.id.tv_seqout);
            video_tool_bar = (SPVideoTooBar) itemView.findViewById(R.id.video_tool_bar);

            // The four entrance pairs exist only in the header layout. The outer layout controls
            // visibility, and the image takes size and taps.
            rl_entrance1 = (RelativeLayout) itemView.findViewById(R.id.rl_entrance1);
            iv_entrance1 = (ImageView) itemView.findViewById(R.id.iv_entrance1);

            rl_entrance2 = (RelativeLayout) itemView.findViewById(R.id.rl_entrance2);
            iv_entrance2 = (ImageView) itemView.findViewById(R.id.iv_entrance2);

            rl_entrance3 = (RelativeLayout) itemView.findViewById(R.id.rl_entrance3);
            iv_entrance3 = (ImageView) itemView.findViewById(R.id.iv_entrance3);

            rl_entrance4 = (RelativeLayout) itemView.findViewById(R.id.rl_entrance4);
            iv_entrance4 = (ImageView) itemView.findViewById(R.id.iv_entrance4);

            // The exam-subject switch is shown only when is_need_examsubject is set on the header
            // bind.
            rl_switch_exam_subject = (RelativeLayout) itemView.findViewById(R.id.rl_switch_exam_subject);
            tv_switch_exam_subject = (TextView) itemView.findViewById(R.id.tv_switch_exam_subject);

            rl_voice_bar = (RelativeLayout) itemView.findViewById(R.id.rl_voice_bar);
            iv_voice = (ImageView) itemView.findViewById(R.id.iv_voice);

            image_table_view = (SPImageTableView) itemView.findViewById(R.id.image_table_view);

            rl_comment = (RelativeLayout) itemView.findViewById(R.id.rl_comment);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);

            rl_head_caption = (RelativeLayout) itemView.findViewById(R.id.rl_head_caption);
            rl_head_image = (RelativeLayout) itemView.findViewById(R.id.rl_head_image);
            rl_member_icon = (RelativeLayout) itemView.findViewById(R.id.rl_member_icon);

            rl_media = (RelativeLayout) itemView.findViewById(R.id.rl_media);

            // The web mask, web container and web view belong to the header. The mask receives
            // taps and the container is resized on each bind.
            rl_web_mask = (RelativeLayout) itemView.findViewById(R.id.rl_web_mask);
            rl_web = (RelativeLayout) itemView.findViewById(R.id.rl_web);
            my_web_view = (SPWebView) itemView.findViewById(R.id.my_web_view);

            rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_1);
            rl_2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);

            iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
            iv_2 = (ImageView) itemView.findViewById(R.id.iv_2);

            rl_index_action = (RelativeLayout) itemView.findViewById(R.id.rl_index_action);
            tv_index_action = (TextView) itemView.findViewById(R.id.tv_index_action);

            ll_uimode = (LinearLayout) itemView.findViewById(R.id.ll_uimode);
            rl_uimode = (RelativeLayout) itemView.findViewById(R.id.rl_uimode);
            tv_uimode = (TextView) itemView.findViewById(R.id.tv_uimode);
        }
    }
}
