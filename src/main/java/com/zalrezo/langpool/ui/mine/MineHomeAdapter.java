/*
 * Drives the "mine" home screen list: a fixed block of header and menu rows, then one picture row
 * per entry of paragraph_list, then a single empty row at the end. paramInit reads the current
 * subject key and picks one of two row layouts, either seven fixed rows or four. getItemViewType
 * maps each position to a row type, onCreateViewHolder inflates a layout for that type, and
 * onBindViewHolder sends the holder to a bind method. Taps are reported to the host through two
 * listeners: onAdapterListener, which has a method per action, and
 * SPListenerHolder.onViewListener, which gets string event names. The host fills the public count,
 * subject and list fields before it refreshes the list.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.bean.StatisticBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.data.language.CourseEntity;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.network.HttpUtil;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ChapterViewHolder;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.holder.SPViewType;
import com.zalrezo.langpool.ui.common.myview.CircleImageView;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphIndexItemView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.ui.language.exam.ExamWordNavigationView;
import com.zalrezo.langpool.ui.language.oral.old.OralHomeView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

/**
 * Not generic, so every holder is cast by hand in onBindViewHolder. The cast is chosen by the view
 * type, which means the type mapping and the holder class made in onCreateViewHolder have to
 * agree.
 */
public class MineHomeAdapter extends RecyclerView.Adapter {

    /**
     * View type ids. They are compared with == in onCreateViewHolder and onBindViewHolder, so each
     * id must differ from the others and from SPViewType.MyType_Event_Item, or two kinds of row
     * would share a holder and a layout.
     */
    private static int ViewType_Account = 1;

    private static int ViewType_FunctionGroup = 11;
    private static int ViewType_Service = 10;
    private static int ViewType_Statistic = 18;
    private static int ViewType_Range = 15;
    private static int ViewType_Review = 16;
    private static int ViewType_Join = 68;

    private static int ViewType_Expand = 50;
    private static int ViewType_quotoation = 60;
    private static int ViewType_Message = 70;

    /**
     * Taken from SPViewType, so the picture rows use the same type id that the shared
     * ParagraphViewHolder uses in other lists.
     */
    public static int MyType_Event_Item = SPViewType.MyType_Event_Item;
    private static int ViewType_Activity = 80;
    private static int ViewType_Void = 90;

    private static int ViewType_Setting = 26;
    private static int ViewType_Storage = 23;
    private static int ViewType_APP_Info = 20;
    private static int ViewType_Sponsor = 66;
    private static int ViewType_Bilibili = 31;
    private static int ViewType_Tecent = 33;
    private static int ViewType_Bing = 36;

    /**
     * Set by paramInit. It picks which position-to-type mapping getItemViewType uses.
     */
    public  boolean is_chinese_english = false;

    public  String material_id_selected = "";
    /**
     * Shown in the range and review rows. The host sets it before a refresh; null is read as an
     * empty string.
     */
    public  String exam_subject_caption = "";
    /**
     * Learned, learned-today and total counts that bindStatisticViewHolder shows. The host must
     * set them before a refresh, because this class only reads them.
     */
    public  int marked_number = 0;
    public  int today_number = 0;
    public  int total_number = 0;
    public  int unknown_number = 0;
    private Activity activity;
    private onAdapterListener listener;
    private SPListenerHolder.onViewListener viewListener;

    /**
     * Subject key. The bind methods test it for "oral", and bindIndexBlock and
     * bindStatisticViewHolder write it back as a trimmed, non-null string.
     */
    public  String exam_subject;

    /**
     * Number of fixed rows in front of the picture rows. It must match the mapping in use (7 for
     * the English layout, 4 for the common one), since bindEventViewHolder subtracts it from the
     * position to get the list index.
     */
    private int total_prefix = 7;

    /**
     * Source of the picture rows. A null list counts as empty, so only the fixed rows and the
     * trailing empty row are shown.
     */
    public List<ParagraphBean> paragraph_list;

    /**
     * The activity is kept to measure the screen width and to open pages from click handlers.
     */
    public MineHomeAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must run before the list is laid out or refreshed. The defaults pair total_prefix 7 with the
     * common mapping, which has only four fixed rows.
     */
    public void paramInit() {
        // checkNull turns a missing subject into an empty string so equals can't throw. Any key
        // other than this exact one selects the common layout.
        String subject_key = SPStringUtil.checkNull(KiMapView.loadSubjectKeyByCurrent());
        if (subject_key.equals("chinese-englishhome")) {
            is_chinese_english = true;
        } else {
            is_chinese_english = false;
        }
        if (is_chinese_english) {
            total_prefix = 7;
        } else {
            total_prefix = 4;
        }
    }

    /**
     * Fixed rows plus picture rows plus one trailing empty row. For example, the common layout
     * with three paragraphs gives 4 + 3 + 1 = 8: positions 0 to 3 are fixed, 4 to 6 are pictures
     * and 7 is empty.
     */
    @Override
    public int getItemCount() {
        if (paragraph_list == null) {
            return total_prefix + 1;
        }
        return total_prefix + paragraph_list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (is_chinese_english) {
            return getItemViewTypeByEnglish(position);
        } else {
            return getItemViewTypeByCommon(position);
        }
    }

    /**
     * English layout: account header, range, review block, statistics, app info, storage and
     * settings at positions 0 to 6. The last position is the empty row and everything between is a
     * picture row. With a null list the count is 8, so position 7 is the empty row.
     */
    private int getItemViewTypeByEnglish(int position) {
        int total_count = getItemCount();
        if (position == 0) {
            return ViewType_Account;
        }
        if (position == 1) {
            return ViewType_Range;
        }
        if (position == 2) {
            return ViewType_Review;
        }
        if (position == 3) {
            return ViewType_Statistic;
        }
        if (position == 4) {
            return ViewType_APP_Info;
        }
        if (position == 5) {
            return ViewType_Storage;
        }
        if (position == 6) {
            return ViewType_Setting;
        }
        // Tested after the fixed positions, so the fixed rows win if the count is ever that small.
        // The last index moves as paragraph_list grows, which is why the count is recomputed here.
        if (position == total_count - 1) {
            return ViewType_Void;
        }
        return MyType_Event_Item;
    }

    /**
     * Common layout: account header, app info, storage and settings at positions 0 to 3, then
     * pictures, then the empty row. total_prefix must be 4 for the picture indexes to line up.
     */
    private int getItemViewTypeByCommon(int position) {
        int total_count = getItemCount();
        if (position == 0) {
            return ViewType_Account;
        }
        if (position == 1) {
            return ViewType_APP_Info;
        }
        if (position == 2) {
            return ViewType_Storage;
        }
        if (position == 3) {
            return ViewType_Setting;
        }
        if (position == total_count - 1) {
            return ViewType_Void;
        }
        return MyType_Event_Item;
    }

    /**
     * Picks a layout per type. App info, settings and storage share one layout and differ only in
     * the bind method. A type with no branch, which includes the trailing empty row, gets the
     * empty layout. Each view is inflated without a parent, so the RecyclerView gives the item its
     * layout params.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType_Account) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.mine_home_account, null));
        }
        if (viewType == ViewType_APP_Info) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.mine_home_item, null));
        }
        if (viewType == ViewType_Statistic) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.statistic_item_simple, null));
        }

        if (viewType == ViewType_Setting) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.mine_home_item, null));
        }
        if (viewType == ViewType_Review) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_index_block, null));
        }

        if (viewType == ViewType_Range) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.mine_range_item, null));
        }
        if (viewType == ViewType_Storage) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.mine_home_item, null));
        }
        if (viewType == MyType_Event_Item) {
            return new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.mine_pic_item, null));
        }

        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
    }

    /**
     * Works out the type again from the position, so the layout mode must not change between
     * creating and binding a holder without notifyDataSetChanged. Any exception is printed and the
     * row stays as far as it was bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            int viewType = getItemViewType(position);
            // Picture rows return early because their holder is a ParagraphViewHolder. Every other
            // type reaches the MyViewHolder cast.
            if (viewType == MyType_Event_Item) {
                bindEventViewHolder((ParagraphViewHolder) holder, position);
                return;
            }

            MyViewHolder vh = (MyViewHolder) holder;
            if (viewType == ViewType_Account) {
                bindAccountViewHolder(vh, position);
            } else if (viewType == ViewType_Range) {
                bindRangeViewHolder(vh, position);
            } else if (viewType == ViewType_Review) {
                bindIndexBlock(vh);
            } else if (viewType == ViewType_Statistic) {
                bindStatisticViewHolder(vh, position);
            } else if (viewType == ViewType_APP_Info) {
                bindAppInfoViewHolder(vh, position);
            } else if (viewType == ViewType_Storage) {
                bindStorageViewHolder(vh, position);
            } else if (viewType == ViewType_Setting) {
                // The empty row matches no branch and is left unbound.
                bindSettingViewHolder(vh, position);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindAccountViewHolder(final MyViewHolder vh, int position) {
        bindAccountViewHolderWithBusiness(vh,position);
    }

    /**
     * Header row: a banner image plus the current subject caption. When there is no caption it
     * shows a prompt to tap here and switch industry, major or topic.
     */
    private void bindAccountViewHolderWithBusiness(final MyViewHolder vh, int position) {
        dealImageArea(vh);

        String subject_caption = KiMapView.loadSubjectCaptionByCurrent();
        if (SPStringUtil.isEmpty(subject_caption)) {
            vh.tv_text.setText("点此切换行业/专业/话题");
        } else {
            String header = "" ;
            vh.tv_text.setText( header + subject_caption);
        }

        // Tapping the caption area asks the host to open the subject switcher.
        vh.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (viewListener != null) {
                        viewListener.onClickItem("event-show-subject-switch", "", 0);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Header variant that shows the app version title and description in place of the subject.
     */
    private void bindAccountViewHolderWithVer(final MyViewHolder vh, int position) {
        dealImageArea(vh);

        String title = SPStringUtil.checkNull(AppInfoView.analyzeAppVerText());
        vh.tv_text.setText(title);

        String desc = SPStringUtil.checkNull(AppInfoView.analyzeAppVerDesc());
        vh.tv_desc.setText(desc);

        vh.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (viewListener != null) {
                        viewListener.onClickItem("event-subject-change", "", 0);
                    }
                    // Runs after the listener has handled the event, so every visible row is bound
                    // again from the current state.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Header variant with only the banner image and no text or caption click.
     */
    private void bindAccountViewHolderByHide(final MyViewHolder vh, int position) {
        dealImageArea(vh);
    }

    /**
     * Fits the banner to the full screen width at a fixed 100:35 shape. For example, a 1080 px
     * wide screen gives width 1080 * 100 / 100 = 1080 and height 1080 * 35 / 100 = 378.
     */
    private void dealImageArea(MyViewHolder vh) {
        String sp_setting_mine_img_url = SPViewUtil.analyzeHeadImageURLByPeople("common", "mine");
        String image_url = SPStringUtil.checkNull(sp_setting_mine_img_url).trim();

        //zoom in image
        vh.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
        int screen_width = SPViewUtil.getScreenWidth(activity);
        int percent = 100;
        int width = screen_width * percent / 100;
        int percent_height = 35;
        int height = width * percent_height / 100;
        // The cast requires rl_image to sit inside a RelativeLayout. A ClassCastException would be
        // caught by onBindViewHolder and leave the banner without its size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.rl_image.getLayoutParams();
        params.width = width;
        params.height = height;
        vh.rl_image.setLayoutParams(params);

        // An empty or blank URL after trimming falls back to the bundled banner image.
        SPViewUtil.loadImageBackgroundWithGIF(vh.iv_image, image_url, R.mipmap.mine_bk);

        //bind
        vh.rl_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    SPViewUtil.clickHeadImage(activity, "common", "mine", "");
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Header variant for an account area: it asks the host for head image, name and phone, sets a
     * fixed background, and shows "log in" for an anonymous session or "logged in" otherwise.
     */
    private void bindAccountViewHolderByNeedLogin(final MyViewHolder vh, int position) {
        if (listener != null) {
            listener.loadHeadImage();
            listener.loadUserName();
            listener.loadUserCellphone();
        }
        vh.rl_image_area.setVisibility(View.VISIBLE);
        vh.rl_image_area.setBackgroundResource(R.mipmap.mine_bk);
        //sign in text
        String sign_in_text = "";

        if (SettingEntity.isAnonymousLogin()) {
            sign_in_text = "登录";
        } else {
            sign_in_text = "已登录";
        }
        vh.tv_text.setText(sign_in_text);
        if (SettingEntity.isAnonymousLogin()) {
            //need login, so not bind
        }
        //image
        vh.rl_image_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickAccount();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Three-tile row: app info, subject management and cache cleanup. The first tile reads "App
     * has a new version" when the app is expired or not the latest version, and "view App info"
     * otherwise.
     */
    private void bindFunctionGroupHolder(ChapterViewHolder vh) {
        SPViewUtil.loadImageBackgroundWithGIF(vh.iv_1, "", R.mipmap.setting_icon);
        SPViewUtil.loadImageBackgroundWithGIF(vh.iv_2, "", R.mipmap.yellow_circle_with_opaque);
        SPViewUtil.loadImageBackgroundWithGIF(vh.iv_3, "", R.mipmap.mine_shell);

        //set event
        String text_1 = "查看App信息";
        if (SettingEntity.isAppExpired()) {
            text_1 = "App有新版本";
        } else {
            if (!SettingEntity.isLatestVer()) {
                text_1 = "App有新版本";
            }
        }
        vh.tv_1.setText(text_1);
        vh.tv_desc_1.setText("");
        vh.tv_2.setText("行业管理");
        vh.tv_desc_2.setText("");
        vh.tv_3.setText("清理App缓存");
        vh.tv_desc_3.setText("");
        vh.tv_3.setVisibility(View.VISIBLE);
        vh.tv_desc_3.setVisibility(View.VISIBLE);
        vh.iv_3.setVisibility(View.VISIBLE);

        // Each tile's text, description and icon all send the same event, so a tap anywhere on a
        // tile acts the same.
        bindListener(vh.tv_1, vh.tv_desc_1, vh.iv_1, "event-info");
        bindListener(vh.tv_2, vh.tv_desc_2, vh.iv_2, "event-show-subject-switch");
        bindListener(vh.tv_3, vh.tv_desc_3, vh.iv_3, "event-storage");

        // The gap views are null-checked because the holder layout may not contain them.
        if (vh.rl_gap_small != null) {
            vh.rl_gap_small.setVisibility(View.VISIBLE);
        }
        if (vh.rl_gap_large != null) {
            vh.rl_gap_large.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the same click handler to whichever of the three views exist. The event name is sent
     * both as the event and as its extra value, with position 0.
     */
    private void bindListener(TextView tv, TextView tv_desc, ImageView iv_1, final String event_name) {
        //bind
        if (tv != null) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem(event_name, event_name, 0);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }
        if (tv_desc != null) {
            tv_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem(event_name, event_name, 0);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }
        if (iv_1 != null) {
            iv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem(event_name, event_name, 0);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }
    }

    /**
     * The range row's layout may lack some of these views, and findViewById gives null for a
     * missing id. So the method returns before touching anything unless all five views are
     * present.
     */
    private void bindRangeViewHolder(final MyViewHolder vh, int position) {
        if (vh == null) {
            return;
        }
        if (vh.tv_text == null) {
            return;
        }
        if (vh.tv_desc == null) {
            return;
        }
        if (vh.rl_gap == null) {
            return;
        }
        if (vh.rl_item == null) {
            return;
        }

        //text
        String exam_subject_caption = SPStringUtil.checkNull(this.exam_subject_caption).trim();
        // Reads "current learning content:" followed by the caption. Only the caption part gets
        // the brown span.
        String text = "当前学习内容：" + exam_subject_caption;
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(text);
        int color = R.color.colorBrown;
        ParagraphViewHolder.setSpanByColor(spannableBuilder, text, exam_subject_caption, color);
        if (spannableBuilder != null) {
            vh.tv_text.setText(spannableBuilder);
        } else {
            vh.tv_text.setText(text);
        }

        // The description is underlined so it reads as a link. The tap itself is handled on the
        // whole row.
        SPViewUtil.underlineTextView(vh.tv_desc, true);

        vh.rl_gap.setVisibility(View.VISIBLE);
        //bind
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (viewListener != null) {
                        viewListener.onClickItem("event-show-range","",0);
                    }
                } catch (Exception e) {
                    LogUtil.printError("" + e);
                }
            }
        });
    }

    /**
     * Review row with an icon: "review learned oral sentences" for an oral subject, otherwise
     * "review learned" followed by the subject caption.
     */
    private void bindReviewViewHolder(final MyViewHolder vh, int position) {
        SPViewUtil.loadImageBackgroundWithConfig(vh.iv_image, "", R.mipmap.icon_review_word);

        //title
        exam_subject = SPStringUtil.checkNull(exam_subject).trim();
        String exam_subject_caption = SPStringUtil.checkNull(this.exam_subject_caption).trim();

        String text_pass;
        if (exam_subject.contains("oral")) {
            text_pass = "复习已学的口语句子";
        } else {
            text_pass = "复习已学的" + exam_subject_caption;
        }
        vh.tv_text.setText(text_pass);
        vh.rl_gap.setVisibility(View.VISIBLE);

        //bind
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickAppInfo();
                    }
                } catch (Exception e) {
                    LogUtil.printError("" + e);
                }
            }
        });
    }

    /**
     * Review block drawn by ParagraphIndexItemView instead of plain text views. It uses the same
     * oral/caption wording as bindReviewViewHolder.
     */
    private void bindIndexBlock(MyViewHolder vh) {
        //text pass
        exam_subject = SPStringUtil.checkNull(exam_subject).trim();
        String exam_subject_caption = SPStringUtil.checkNull(this.exam_subject_caption).trim();

        String text_pass;
        if (exam_subject.contains("oral")) {
            text_pass = "复习已学的口语句子";
        } else {
            text_pass = "复习已学的" + exam_subject_caption;
        }

        ParagraphIndexItemView index_block_view = vh.index_block_view;

        // Checked only after the text is built, so exam_subject has already been normalised even
        // when the layout has no index view.
        if (index_block_view == null) {
            return;
        }

        //prepare bean
        ParagraphBean paragraph_bean = new ParagraphBean();
        String type = "image";
        String text = text_pass;
        String desc = "";
        String stat = "word-review";
        paragraph_bean.setType(type);
        paragraph_bean.setText(text);
        paragraph_bean.setDesc(desc);
        paragraph_bean.setStat(stat);
        index_block_view.is_need_gap = false;
        index_block_view.item_bean = paragraph_bean;
        index_block_view.source_type = "";
        index_block_view.updateUI();

        // Whatever event the inner view sends, it is forwarded as "event-review-all-known" with
        // position 2. The inner event name and position are dropped.
        index_block_view.setOnMyViewListener(new SPListenerHolder.onViewListener() {
            @Override
            public void onClickItem(String event_name, String ex, int position) {
                if (viewListener != null) {
                    viewListener.onClickItem("event-review-all-known", "", 2);
                }
            }
        });
    }

    /**
     * Public, so the host can rebind a statistics holder directly. The same null guards apply
     * because the statistics layout is the only one expected to hold these views.
     */
    public void bindStatisticViewHolder(final MyViewHolder vh, int position) {
        if (vh == null) {
            return;
        }
        if (vh.tv_title == null) {
            return;
        }
        if (vh.tv_done_caption == null) {
            return;
        }
        if (vh.tv_total_caption == null) {
            return;
        }
        if (vh.progressbar == null) {
            return;
        }

        //check spoken
        exam_subject = SPStringUtil.checkNull(exam_subject).trim();
        // For oral subjects the statistics row is hidden, not removed. It keeps its position, so
        // the type mapping stays the same.
        if (exam_subject.contains("oral")) {
            vh.rl_item.setVisibility(View.GONE);
        } else {
            vh.rl_item.setVisibility(View.VISIBLE);
        }

        //set data
        String text_title = "已学" + marked_number + "个";
        String text_caption_done = "其中今日新学" + today_number + "个";
        String text_caption_total = "共 " + total_number + "个词汇";

        //set text
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(text_title);
        int color = R.color.colorBrown;
        // The span is found by the number's text, for example "12" in "已学12个".
        String key_word = marked_number + "";
        ParagraphViewHolder.setSpanByColor(spannableBuilder,text_title,key_word,color);
        vh.tv_title.setText(spannableBuilder);
        //done Caption
        spannableBuilder = new SpannableStringBuilder(text_caption_done);
        key_word = today_number + "";
        ParagraphViewHolder.setSpanByColor(spannableBuilder,text_caption_done,key_word,color);
        vh.tv_done_caption.setText(spannableBuilder);
        //total caption
        vh.tv_total_caption.setText(text_caption_total);

        //progressbar
        int mark_number_temp = marked_number;
        int total_number_temp = total_number;

        // Shows at least 2% of the bar so a small count is still visible. For example, with total
        // 5000 and marked 30, 30 < 5000 / 50 = 100, so the bar shows 100. With marked 300 it shows
        // 300. A total under 50 gives a floor of 0, and a total of 0 gives an empty bar.
        int bar_number = 0;
        //for small number
        if (mark_number_temp < total_number_temp / 50) {
            bar_number = total_number_temp / 50;
        } else {
            bar_number = mark_number_temp;
        }
        vh.progressbar.setVisibility(View.VISIBLE);
        vh.progressbar.setMax(total_number_temp);
        vh.progressbar.setProgress(bar_number);

        //bind
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (viewListener != null) {
                        viewListener.onClickItem("event-subject-singleclick","",0);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * The expired check comes first, so an app that is both expired and not the latest reads
     * "(must update to the new version)" and not "(new version available)".
     */
    private void bindAppInfoViewHolder(final MyViewHolder vh, int position) {
        SPViewUtil.loadImageBackgroundWithConfig(vh.iv_image, "", R.mipmap.icon_info);
        String ver_txt = "";
        if (SettingEntity.isAppExpired()) {
            ver_txt = "（得更新到新版本啦）";
        } else {
            if (!SettingEntity.isLatestVer()) {
                ver_txt = "（有新版本）";
            }
        }

        vh.rl_gap.setVisibility(View.VISIBLE);

        String title = "查看App信息" + ver_txt;
        vh.tv_text.setText(title);

        //bind
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickAppInfo();
                    }
                } catch (Exception e) {
                    LogUtil.printError("" + e);
                }
            }
        });
    }

    /**
     * Cache cleanup row with a fixed icon and text. The tap goes to the host's onClickStorage.
     */
    private void bindStorageViewHolder(final MyViewHolder vh, int position) {
        SPViewUtil.loadImageBackgroundWithConfig(vh.iv_image, "", R.mipmap.icon_clear);

        vh.tv_text.setText("清理App缓存");
        //bind
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickStorage();
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error MineHomeAdapter bindStorageViewHolder vh.rl_item: " + e);
                }
            }
        });
    }

    /**
     * Settings row with a fixed icon and text. The tap is sent as "event-setting" through the
     * string event listener.
     */
    private void bindSettingViewHolder(final MyViewHolder vh, int position) {

        SPViewUtil.loadImageBackgroundWithConfig(vh.iv_image, "", R.mipmap.icon_setting);

        vh.tv_text.setText("App系统设置");
        //bind
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (viewListener != null) {
                        viewListener.onClickItem("event-setting", "", 0);
                    }
                } catch (Exception e) {
                    LogUtil.printError("" + e);
                }
            }
        });
    }

    /**
     * Join row, shown only when settings hold a click URL. A missing caption falls back to "join
     * WeChat group / offline events". The row and its spacer v_void are hidden together so no
     * empty gap is left.
     */
    private void bindJoinViewHolder(final MyViewHolder vh, int position) {
        String click_url = SPStringUtil.checkNull(SettingEntity.clickURLOfJoinInSetting());
        String caption = SPStringUtil.checkNull(SettingEntity.captionOfJoinInSetting());
        if (SPStringUtil.isEmpty(caption)) {
            caption = "加入微信群/线下活动";
        }
        if (SPStringUtil.isEmpty(click_url)) {
            vh.rl_item.setVisibility(View.GONE);
            vh.v_void.setVisibility(View.GONE);
        } else {
            vh.rl_item.setVisibility(View.VISIBLE);
            vh.v_void.setVisibility(View.VISIBLE);
            SPViewUtil.loadImageBackgroundWithConfig(vh.iv_image, "", R.mipmap.bird);
            vh.tv_text.setText(caption);
        }
        //bind
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The URL is read again at tap time, so a setting that changed after binding
                    // is used. An empty one shows the generic failure toast.
                    String click_url = SPStringUtil.checkNull(SettingEntity.clickURLOfJoinInSetting());
                    if (SPStringUtil.isEmpty(click_url)) {
                        ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
                        return;
                    }
                    String wechat = SPStringUtil.checkNull(SettingEntity.wechatOfJoinInSetting());
                    SPViewUtil.openWebOneActivityWithAction(activity,click_url,wechat);
                } catch (Exception e) {
                    LogUtil.printError("" + e);
                }
            }
        });
    }

    /**
     * Sponsor row with the same rules as the join row: hidden without a URL, and the caption falls
     * back to "sponsor us".
     */
    private void bindSponsorViewHolder(final MyViewHolder vh, int position) {
        String click_url = SPStringUtil.checkNull(SettingEntity.clickURLOfSponsorInSetting());
        String caption = SPStringUtil.checkNull(SettingEntity.captionOfSponsorInSetting());
        if (SPStringUtil.isEmpty(caption)) {
            caption = "赞助我们";
        }
        if (SPStringUtil.isEmpty(click_url)) {
            vh.rl_item.setVisibility(View.GONE);
            vh.v_void.setVisibility(View.GONE);
        } else {
            vh.rl_item.setVisibility(View.VISIBLE);
            vh.v_void.setVisibility(View.VISIBLE);
            SPViewUtil.loadImageBackgroundWithConfig(vh.iv_image, "", R.mipmap.bee);
            vh.tv_text.setText(caption);
        }
        //bind
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Read again at tap time, as in the join row. The sponsor WeChat value goes to
                    // the web page along with the URL.
                    String click_url = SPStringUtil.checkNull(SettingEntity.clickURLOfSponsorInSetting());
                    if (SPStringUtil.isEmpty(click_url)) {
                        ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
                        return;
                    }
                    String wechat = SPStringUtil.checkNull(SettingEntity.wechatOfSponsorInSetting());
                    SPViewUtil.openWebOneActivityWithAction(activity,click_url,wechat);
                } catch (Exception e) {
                    LogUtil.printError("" + e);
                }
            }
        });
    }

    /**
     * Turns the adapter position into a list index by removing the fixed rows. For example, in the
     * common layout (prefix 4) position 5 gives index 1. An index outside the list leaves the row
     * unbound.
     */
    private void bindEventViewHolder(final ParagraphViewHolder vh, int position) {
        final int seq = position - total_prefix;
        ParagraphBean pb_bean = null;
        if (MyUtil.isValidListAndSeq(paragraph_list, seq)) {
            pb_bean = paragraph_list.get(seq);
        } else {
            return;
        }

        if (vh == null || pb_bean == null) {
            return;
        }
        //id
        String id = SPStringUtil.checkNull(pb_bean.getObjectid());
        //title
        String title = SPStringUtil.checkNull(SPLanguageUtil.adjustCharacter(pb_bean.getCaption()));
        //image
        String url = SPStringUtil.checkNull(pb_bean.getImageurl());
        String image_id = SPStringUtil.checkNull(pb_bean.getImageid());
        //stat
        String stat = SPStringUtil.checkNull(pb_bean.getStat());
        String level_start = SPStringUtil.checkNull(pb_bean.getFormat());
        // A locally stored image id takes priority over a remote URL. With neither, the image area
        // is hidden so the row collapses.
        if (!SPStringUtil.isEmpty(image_id)) {
            vh.rl_image.setVisibility(View.VISIBLE);
            String image_file_path = SPDataBase.configImageFilePathAndName(image_id);
            SPViewUtil.loadImageBackgroundWithGIF(vh.iv_image,image_file_path,R.mipmap.image_default);
        } else if (!SPStringUtil.isEmpty(url)) {
            vh.rl_image.setVisibility(View.VISIBLE);
            SPViewUtil.loadImageBackgroundWithGIF(vh.iv_image,url,R.mipmap.image_default);
        } else {
            vh.rl_image.setVisibility(View.GONE);
        }

        // Sends the list index, not the adapter position, so the host can look it up in
        // paragraph_list directly.
        vh.rl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (viewListener != null) {
                        viewListener.onClickItem("event-adpic-singleclick","",seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Up to three message images, each taken from settings by slot number 1 to 3. A slot with no
     * URL hides its image container.
     */
    private void bindMessageViewHolder(final MyViewHolder vh, int position) {
        String key_url = SettingEntity.settingKeyOfImageURLOfAppMessage(1);
        String url1 = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SPStringUtil.checkNull(key_url)));
        if (SPStringUtil.isEmpty(url1)) {
            vh.rl_image1.setVisibility(View.GONE);
        } else {
            vh.rl_image1.setVisibility(View.VISIBLE);
            SPViewUtil.loadImageBackgroundWithGIF(vh.iv_image1,url1,R.mipmap.image_default);
        }

        key_url = SettingEntity.settingKeyOfImageURLOfAppMessage(2);
        String url2 = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SPStringUtil.checkNull(key_url)));
        if (SPStringUtil.isEmpty(url2)) {
            vh.rl_image2.setVisibility(View.GONE);
        } else {
            vh.rl_image2.setVisibility(View.VISIBLE);
            SPViewUtil.loadImageBackgroundWithGIF(vh.iv_image2,url2,R.mipmap.image_default);
        }

        key_url = SettingEntity.settingKeyOfImageURLOfAppMessage(3);
        String url3 = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SPStringUtil.checkNull(key_url)));
        if (SPStringUtil.isEmpty(url3)) {
            vh.rl_image3.setVisibility(View.GONE);
        } else {
            vh.rl_image3.setVisibility(View.VISIBLE);
            SPViewUtil.loadImageBackgroundWithGIF(vh.iv_image3,url3,R.mipmap.image_default);
        }

        //bind
        vh.iv_image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String click_key = SettingEntity.settingKeyOfClickWebURLOfAppMessage(1);
                    String click_url = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SPStringUtil.checkNull(click_key)));
                    if (SPStringUtil.isEmpty(click_url)) {
                        ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
                        return;
                    }
                    SPViewUtil.openWebOneActivity(activity,click_url,"");
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        vh.iv_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String click_key = SettingEntity.settingKeyOfClickWebURLOfAppMessage(2);
                    String click_url = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SPStringUtil.checkNull(click_key)));
                    if (SPStringUtil.isEmpty(click_url)) {
                        ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
                        return;
                    }
                    SPViewUtil.openWebOneActivity(activity,click_url,"");
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        vh.iv_image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String click_key = SettingEntity.settingKeyOfClickWebURLOfAppMessage(3);
                    String click_url = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SPStringUtil.checkNull(click_key)));
                    if (SPStringUtil.isEmpty(click_url)) {
                        ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
                        return;
                    }
                    SPViewUtil.openWebOneActivity(activity,click_url,"");
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Downloads the image bytes and decodes them into the given head view. On failure nothing
     * changes, so the image already shown stays. If the bytes can't be decoded, BitmapFactory
     * returns null and the view is cleared.
     */
    private void requestHeadImage(final String url, final CircleImageView headImage) {
        HttpUtil.get(url, new RequestParams(), new HttpUtil.OnResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(response, 0, response.length);
                headImage.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
                                  Throwable error) {
            }
        });
    }

    /**
     * Two progress bars: oral topics done out of the total topic count, and words done for the
     * selected exam subject.
     */
    private void bindProgressViewHolder(final MyViewHolder vh, int position) {
        //oral
        int total_number_oral = OralHomeView.analyzeUnitTotalCount();
        int marked_number_oral = 0;
        StatisticBean statistic_bean = StatisticEntity.LoadStatisticDataByExam("chinese-english", "oral", "");
        if (statistic_bean != null) {
            marked_number_oral = statistic_bean.getCount();
        }

        //show
        String text_caption_oral = "已搞定 " + marked_number_oral + "个专题 （共"+total_number_oral+"个专题)";
        vh.tv_1_desc.setText(text_caption_oral);
        //progress
        int bar_number_oral = marked_number_oral;
        // A divisor, not a percentage: each bar shows at least total / 50, which is 2%. For
        // example, 3 of 400 topics gives a floor of 8.
        int percent_number = 50;
        if (marked_number_oral < total_number_oral / percent_number) {
            bar_number_oral = total_number_oral / percent_number;
        }
        vh.progressbar_1.setMax(total_number_oral);
        vh.progressbar_1.setProgress(bar_number_oral);

        //word
        int marked_number_word = 0;
        int total_number_word = 0;

        String exam_subject_key = SPStringUtil.checkNull(ExamWordNavigationView.loadExamSubjectSetting());
        statistic_bean = StatisticEntity.LoadStatisticDataByExam("chinese-english", "book", exam_subject_key);
        if (statistic_bean != null) {
            marked_number_word = statistic_bean.getCount();
            total_number_word = statistic_bean.getTotal();
        }

        //show
        String local_caption = SPLanguageUtil.ChineseNameOfExamSubject(exam_subject_key).replace("大学","");
        String text_caption_word = "已搞定 " + marked_number_word + "个词汇（" + local_caption + "共" + total_number_word + "个)";
        vh.tv_2_desc.setText(text_caption_word);
        int bar_number_word = marked_number_word;
        if (marked_number_word < total_number_word / percent_number) {
            bar_number_word = total_number_word / percent_number;
        }
        vh.progressbar_2.setMax(total_number_word);
        vh.progressbar_2.setProgress(bar_number_word);

        //bind MyViewHolder
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickProgress();
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error MineHomeAdapter bindProgressViewHolder vh.rl_item: " + e);
                }
            }
        });
    }

    /**
     * Membership row: it reads "member info" if any of the three membership dates is set, and
     * "join membership" otherwise.
     */
    private void bindServiceViewHolderWithBuy(final MyViewHolder vh, int position) {
        OutlineBean outline_bean = CourseEntity.analyzeVIPCourseOutline();
        String pic_url = (outline_bean != null ? SPStringUtil.checkNull(outline_bean.getEvent()) : "");
        pic_url = SPLanguageUtil.adjustCharacter(pic_url);

        String sunday = "";
        String friday = "";
        String year = "";
        // The dates are loaded only when a host listener is set. Without one they stay empty and
        // the row invites the user to join.
        if (listener != null) {
            sunday = CourseMoreView.loadGWMemberDate(Constants.K_SP_Base_Member_CourseID);
            friday = CourseMoreView.loadGWMemberDate(Constants.K_SP_Word_Member_CourseID);
            year = CourseMoreView.loadGWMemberDate(Constants.K_SP_VIP_Member_CourseID);
        }
        if (!SPStringUtil.isEmpty(sunday) || !SPStringUtil.isEmpty(friday) || !SPStringUtil.isEmpty(year)) {
            //show already
            vh.tv_text.setText("会员信息");
        } else {
            vh.tv_text.setText("加入会员");
        }

        String history = SPStringUtil.checkNull(CourseMoreView.analyzeCourseTextSimple(outline_bean));

        //bind
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickService();
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error MineHomeAdapter bindServiceViewHolder vh.rl_item: " + e);
                }
            }
        });
    }

    /**
     * Event row for the chinese-english subject. It is hidden when settings turn the event off,
     * and returns early so nothing else is bound.
     */
    private void bindActivityViewHolderOld(final MyViewHolder vh, int position) {
        if (!SettingEntity.isShowMineActivity("chinese-english")) {
            vh.rl_item.setVisibility(View.GONE);
            return;
        } else {
            vh.rl_item.setVisibility(View.VISIBLE);
        }
        //title
        vh.tv_title.setText("活动");
        //text
        String text = SPStringUtil.checkNull(SettingEntity.textByMineActivity("chinese-english"));
        text = SPLanguageUtil.analyzeContentInParagraphText(text);
        //date
        String date = SPStringUtil.checkNull(SettingEntity.dateByFreeActivity("chinese-english"));
        // With no date the text ends in "(within the validity period)". Otherwise it ends in
        // "(valid until" followed by the date.
        if (SPStringUtil.isEmpty(date)) {
            text += "（在有效期内）";
        } else {
            text += "（您的有效期至" + date + "）";
        }
        vh.tv_text.setText(text);

        //more
        String more = SPStringUtil.checkNull(CourseMoreView.analyzeCourseTextSimple(CourseEntity.analyzeVIPCourseOutline()));
        vh.rl_more.setVisibility(View.VISIBLE);
        vh.tv_more.setText(more);
        SPViewUtil.underlineTextView(vh.tv_more, true);

        //bind
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickFreeEvent();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Adds only the tap handler, which goes to the host's onClickAppSetting. The row's text and
     * icon come from its layout.
     */
    private void bindAppSettingViewHolder(final MyViewHolder vh, int position) {
        //bind
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null) {
                        listener.onClickAppSetting();
                    }
                } catch (Exception e) {
                    LogUtil.printError("" + e);
                }
            }
        });
    }

    /**
     * Bilibili, Tencent Video and Bing rows share one pattern: a fixed icon and caption, and a tap
     * that opens a fixed address in the in-app web page.
     */
    private void bindBilibiliViewHolder(final MyViewHolder vh, int position) {
        SPViewUtil.loadImageBackgroundWithConfig(vh.iv_image, "", R.mipmap.bilibili);
        vh.tv_text.setText("Bilibili");

        //bind
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String bilibili = "http://www.bilibili.com";
                    SPViewUtil.openWebOneActivity(activity,bilibili,"");
                } catch (Exception e) {
                    LogUtil.printError("" + e);
                }
            }
        });
    }

    private void bindTecentViewHolder(final MyViewHolder vh, int position) {
        SPViewUtil.loadImageBackgroundWithConfig(vh.iv_image, "", R.mipmap.qqvideo);
        vh.tv_text.setText("腾讯视频");

        //bind
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String tx_video = "http://v.qq.com";
                    SPViewUtil.openWebOneActivity(activity,tx_video,"");
                } catch (Exception e) {
                    LogUtil.printError("" + e);
                }
            }
        });
    }

    private void bindBingViewHolder(final MyViewHolder vh, int position) {
        SPViewUtil.loadImageBackgroundWithConfig(vh.iv_image, "", R.mipmap.bing);
        vh.tv_text.setText("Bing搜索");

        //bind
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String url = "https://cn.bing.com/images/";
                    SPViewUtil.openWebOneActivity(activity,url,"");
                } catch (Exception e) {
                    LogUtil.printError("" + e);
                }
            }
        });
    }

    /**
     * Host callback for actions that call a method directly. It may be left null, and every
     * handler checks for null before calling it.
     */
    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Host callback for actions sent as string event names with an extra value and a position. It
     * may be left null, and every use is null-checked.
     */
    public void setOnMyListener(SPListenerHolder.onViewListener listener) {
        this.viewListener = listener;
    }

    /**
     * Methods the host implements so the adapter can hand off account, app info, storage,
     * settings, progress, membership and event taps.
     */
    public interface onAdapterListener {
        void onClickItem(int position);

        void onClickAccount();

        String loadHeadImage();

        String loadUserName();

        String loadUserCellphone();

        void onClickFreeEvent();

        OutlineBean onLoadFirstOutlineBean();

        void onClickProgress();

        void onClickService();

        void onClickStorage();

        void onClickAppInfo();

        void onClickAppSetting();
    }

    /**
     * One holder for every non-picture layout. It looks up every id it might need, and ids missing
     * from the inflated layout stay null, so a bind method must only use views its row's layout
     * contains.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        RelativeLayout rl_image;
        ImageView iv_image;
        ImageView iv_icon;
        CircleImageView iv_head_image;
        TextView tv_title;
        TextView tv_text;
        RelativeLayout rl_text;
        RelativeLayout rl_more;
        TextView tv_more;
        RelativeLayout rl_1;
        TextView tv_1;
        RelativeLayout rl_2;
        TextView tv_2;
        RelativeLayout rl_3;
        TextView tv_3;
        private RelativeLayout rl_title;
        private RelativeLayout rl_caption;
        private TextView tv_caption;
        private TextView tv_desc;
        private RelativeLayout rl_web;
        RelativeLayout rl_web_mask;
        private SPWebView my_web_view;
        private RelativeLayout rl_gap;
        View v_void;
        RelativeLayout rl_image_area;

        RelativeLayout rl_image1;
        RelativeLayout rl_image2;
        RelativeLayout rl_image3;

        ImageView iv_image1;
        ImageView iv_image2;
        ImageView iv_image3;

        RelativeLayout rl_mesage1;
        TextView tv_message1;

        RelativeLayout rl_mesage2;
        TextView tv_message2;
        RelativeLayout rl_mesage3;
        TextView tv_message3;


        TextView tv_1_desc;
        TextView tv_2_desc;
        private ProgressBar progressbar_1;
        private ProgressBar progressbar_2;
        CardView card_view;
        ParagraphIndexItemView index_block_view;
        RelativeLayout rl_static_part;
        RelativeLayout rl_statistic_part;
        TextView tv_done_caption;
        TextView tv_total_caption;
        private ProgressBar progressbar;

        public MyViewHolder(View view) {
            super(view);

            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);

            rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            iv_head_image = (CircleImageView) view.findViewById(R.id.iv_head_image);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_text = (TextView) view.findViewById(R.id.tv_text);
            rl_text = (RelativeLayout) view.findViewById(R.id.rl_text);
            rl_more = (RelativeLayout) view.findViewById(R.id.rl_more);
            tv_more = (TextView) view.findViewById(R.id.tv_more);

            // rl_1 and tv_1 are looked up with the caption ids, so they refer to the same views as
            // rl_caption and tv_caption.
            rl_1 = (RelativeLayout) view.findViewById(R.id.rl_caption);
            tv_1 = (TextView) view.findViewById(R.id.tv_caption);
            rl_2 = (RelativeLayout) view.findViewById(R.id.rl_2);
            tv_2 = (TextView) view.findViewById(R.id.tv_2);
            rl_3 = (RelativeLayout) view.findViewById(R.id.rl_3);
            tv_3 = (TextView) view.findViewById(R.id.tv_3);

            rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
            rl_caption = (RelativeLayout) view.findViewById(R.id.rl_caption);
            tv_caption = (TextView) view.findViewById(R.id.tv_caption);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            rl_web = (RelativeLayout) view.findViewById(R.id.rl_web);
            rl_web_mask = (RelativeLayout) view.findViewById(R.id.rl_web_mask);
            my_web_view = (SPWebView) view.findViewById(R.id.my_web_view);
            rl_gap = (RelativeLayout) view.findViewById(R.id.rl_gap);
            v_void = view.findViewById(R.id.v_void);
            rl_image_area = (RelativeLayout) view.findViewById(R.id.rl_image_area);

            rl_image1 = (RelativeLayout) view.findViewById(R.id.rl_image1);
            rl_image2 = (RelativeLayout) view.findViewById(R.id.rl_image2);
            rl_image3 = (RelativeLayout) view.findViewById(R.id.rl_image3);
            iv_image1 = (ImageView) view.findViewById(R.id.iv_image1);
            iv_image2 = (ImageView) view.findViewById(R.id.iv_image2);
            iv_image3 = (ImageView) view.findViewById(R.id.iv_image3);
            rl_mesage1 = (RelativeLayout) view.findViewById(R.id.rl_mesage1);
            tv_message1 = (TextView) view.findViewById(R.id.tv_message1);
            rl_mesage2 = (RelativeLayout) view.findViewById(R.id.rl_mesage2);
            tv_message2 = (TextView) view.findViewById(R.id.tv_message2);
            rl_mesage3 = (RelativeLayout) view.findViewById(R.id.rl_mesage3);
            tv_message3 = (TextView) view.findViewById(R.id.tv_message3);

            tv_1_desc = (TextView) view.findViewById(R.id.tv_1_desc);
            tv_2_desc = (TextView) view.findViewById(R.id.tv_2_desc);
            progressbar_1 = (ProgressBar) view.findViewById(R.id.progressbar_1);
            progressbar_2 = (ProgressBar) view.findViewById(R.id.progressbar_2);

            card_view = (CardView) view.findViewById(R.id.card_view);
            // Present only in the review block layout, which is why bindIndexBlock returns when it
            // is null.
            index_block_view = (ParagraphIndexItemView)view.findViewById(R.id.index_block_view);
            rl_static_part = (RelativeLayout) view.findViewById(R.id.rl_static_part);
            rl_statistic_part = (RelativeLayout) view.findViewById(R.id.rl_statistic_part);
            tv_done_caption = (TextView) view.findViewById(R.id.tv_done_caption);
            tv_total_caption = (TextView) view.findViewById(R.id.tv_total_caption);
            progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        }
    }

}
