/*
 * Feeds a RecyclerView with a fixed header row followed by one row per OutlineBean in list, so
 * adapter position p maps to list index p - 1. getItemViewType picks a row type from the bean's
 * type string. onCreateViewHolder inflates a layout for that type, and onBindViewHolder sends each
 * row to the bind method for its type. Subject and statistic rows share seq_clicked: tapping one
 * records its index, reports it through viewListener and re-binds every row so that only this row
 * is drawn highlighted. Statistic rows fill in their learned and total counts from local
 * statistics the first time they are bound and store the result back on the bean.
 */
package com.zalrezo.langpool.ui.ki;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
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
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.common.StatisticEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.holder.SPViewType;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class KiStatisticAdapter extends RecyclerView.Adapter {
    /**
     * ViewType_AppCongif and ViewType_Head both equal 0; getItemViewType returns ViewType_Head for
     * position 0, and onBindViewHolder checks against that value.
     */
    public static final int ViewType_AppCongif = 0;
    public static final int ViewType_Classification_Subject = 1;
    public static final int ViewType_Statistic_Item = 6;

    public static final int ViewType_Action_Item = 30;
    public static final int ViewType_Head = 0;

    //activity上下文
    private Activity activity;

    /**
     * Entries for the rows after the header; a null list still gives the single header row.
     */
    public List<OutlineBean> list;

    /**
     * Read only by the head image click in bindHeadViewHolder; every row click goes through
     * viewListener instead.
     */
    private onAdapterListener listener;

    //语言科目key
    public String exam_subject_selected;

    public String source_type;

    public String web_url = "";
    public boolean is_need_update_webview = false;

    /**
     * List index of the last tapped subject or statistic row; it starts at -1, so no row is
     * highlighted until the first tap.
     */
    private int seq_clicked = -1;

    //是否需要显示头部图片
    public boolean is_need_headpic;

    private SPWebView web_view;

    //是否显示统计数据，否则显示静态部分
    public boolean isShowStatistic = true;


    /**
     * activity is read only by bindHeadViewHolder, which uses it to size the head image to the
     * screen.
     */
    public void paramInit(Activity activity) {
        this.activity = activity;
    }

    /**
     * 告知列表清单条数
     */
    @Override
    public int getItemCount() {
        // Counts the header as one extra row, e.g. a list of 4 beans gives 5 rows and position 0
        // is the header.
        if (list == null) {
            return 1;
        } else {
            // note: 把头部也加上
            return list.size() + 1;
        }
    }

    /**
     * 告知当前position的类型
     */
    @Override
    public int getItemViewType(int position) {
        // 第一项是头信息
        if (position == 0) {
            return ViewType_Head;
        }
        // Skips the header so that position becomes an index into list; for example, position 1
        // reads list.get(0).
        position = position - 1;

        // 无效数据
        if (!MyUtil.isValidListAndSeqByOutline(list, position)) {
            // An index outside list, or a null entry below, becomes the Void type, which gets the
            // empty item layout and is not bound.
            return SPViewType.ViewType_Void;
        }

        OutlineBean bean = list.get(position);
        if (bean == null) {
            return SPViewType.ViewType_Void;
        }

        // The type is trimmed, so surrounding spaces still match. Any string other than the three
        // known ones falls back to the Void type.
        String type = SPStringUtil.checkNull(bean.getType()).trim();
        if (type.equals("subject-item")) {
            return ViewType_Classification_Subject;
        } else if (type.equals("statistic")) {
            return ViewType_Statistic_Item;
        } else if (type.equals("textcenter")) {
            return ViewType_Action_Item;
        } else {
            return SPViewType.ViewType_Void;
        }
    }

    /**
     * 渲染item的View
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {// 和getItemViewType的返回值一一对应

        // The header type 0 has no branch of its own here, so it is built by the final branch from
        // item_void, like Void rows.
        if (viewType == ViewType_Classification_Subject) {
            //创建MyViewHolder
            MyViewHolder vh = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_classification_subject, null));
            return vh;
        } else if (viewType == ViewType_Statistic_Item) {
            //创建MyViewHolder
            MyViewHolder vh = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.statistic_item_nopic, null));
            return vh;
        } else if (viewType == ViewType_Action_Item) {
            //创建ParagraphViewHolder
            ParagraphViewHolder vh = new ParagraphViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_textcenter, null));
            return vh;
        } else {
            //创建MyViewHolder
            MyViewHolder vh = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
            return vh;
        }
    }

    /**
     * 绑定数据到holder上
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh_input, int position) {// 对RecyclerView子项数据进行赋值，在每个子项被滚动到屏幕内的时候执行
        try {
            // 根据当前position获取相应type
            int type = this.getItemViewType(position);

            if (type == ViewType_Head) {
                bindAppConfig((MyViewHolder) vh_input, position);
            } else if (type == ViewType_Classification_Subject) {
                bindClassificationSubjectViewHolder((MyViewHolder) vh_input, position);
            } else if (type == ViewType_Statistic_Item) {
                bindItemViewHolder((MyViewHolder) vh_input, position);
            } else if (type == ViewType_Action_Item) {
                bindTextViewHolder((ParagraphViewHolder) vh_input, position);
            }
        } catch (Exception e) {
            // An exception while binding one row is logged, and that row keeps whatever it showed
            // before.
            LogUtil.printError(e);
        }
    }

    /**
     * 绑定科目头像
     */
    private void bindHeadViewHolder(MyViewHolder holder) {
        // 根据男女获取头像路径
        String path = "";
        String default_image_name = "";

        // Both branches look up a subject-specific statistic image together with a bundled
        // fallback file; only the image key and the fallback file differ.
        if (SettingEntity.isBoyByFavoritePeople()) {// 男
            path = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "statistic-boy")).trim();
            default_image_name = SPDataBase.configImageFilePathAndName("h1232b.gw");
        } else {// 女
            path = SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURL(SettingEntity.loadSubject(), "statistic-girl")).trim();
            default_image_name = SPDataBase.configImageFilePathAndName("h1232a.gw");
        }

        // 加载背景图片
        path = SPStringUtil.isEmpty(path) ? default_image_name : path;
        // If the looked-up URL is empty, the bundled file chosen above is loaded instead.
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_image, path, "");

        // 根据屏幕宽度、图片裁剪比例，调整图片view的高度
        SPViewUtil.adjustImageViewSizeWithPercent(holder.iv_image, 100, activity, true);

        //设置图片点击方法
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If no adapter listener is set, tapping the head image does nothing.
                    if (listener != null) {
                        listener.onClickHeadImage();
                    }
                } catch (Exception e) {
                    LogUtil.printError("Error ExpandHomeAdapter vh.iv_image.setOnClickListener: " + e);
                }
            }
        });
    }

    /**
     * Fills the header with three fixed entries. Each entry gets an empty URL plus a bundled icon
     * id, a fixed label and an empty description, and is wired to its own event string through
     * bindListener.
     */
    private void bindAppConfig(MyViewHolder holder, int position) {
        String image_url = "";
        int default_image_id = -1;
        image_url = "";
        default_image_id = R.mipmap.mine_shell;
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_1, image_url, default_image_id);
        image_url = "";
        default_image_id = R.mipmap.setting_icon;
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_2, image_url, default_image_id);
        image_url = "";
        default_image_id = R.mipmap.yellow_circle_with_opaque;
        SPViewUtil.loadImageBackgroundWithGIF(holder.iv_3, image_url, default_image_id);


        // 配置显示文字
        holder.tv_1.setText("查看App信息");
        holder.tv_desc_1.setText("");
        holder.tv_2.setText("清理App缓存");
        holder.tv_desc_2.setText("");
        holder.tv_3.setText("个性化设置");
        holder.tv_desc_3.setText("");
        // 配置显示区域
        holder.tv_3.setVisibility(View.VISIBLE);
        holder.tv_desc_3.setVisibility(View.VISIBLE);
        holder.iv_3.setVisibility(View.VISIBLE);

        // 绑定事件
        this.bindListener(holder.tv_1, holder.tv_desc_1, holder.iv_1, "event-learn-all-unknown");
        this.bindListener(holder.tv_2, holder.tv_desc_2, holder.iv_2, "event-learn-by-highfrequency");
        this.bindListener(holder.tv_3, holder.tv_desc_3, holder.iv_3, "event-learn-by-lowfrequency");

        // 显示样式
        if (holder.rl_gap_small != null) {
            // The header uses the large gap; the null checks allow layouts that contain neither
            // gap view.
            holder.rl_gap_small.setVisibility(View.GONE);
        }
        if (holder.rl_gap_large != null) {
            holder.rl_gap_large.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives the label, description and icon of one entry the same click behaviour. A click sends
     * event as both the event and the content id, with seq 0. Null views are skipped.
     */
    private void bindListener(TextView tv_text, TextView tv_desc, ImageView iv_image, String event) {
        // 绑定title事件
        if (tv_text != null) {
            tv_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem(event,event,0);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }
        // 绑定desc事件
        if (tv_desc != null) {
            tv_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem(event,event,0);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }
        // iv事件
        if (iv_image != null) {
            iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem(event,event,0);
                        }
                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }
    }

    /**
     * 绑定
     */
    private void bindClassificationSubjectViewHolder(MyViewHolder holder, int position) {
        // 最终处理的seq
        final int final_seq = position - 1;
        String subjectkey;
        String caption;

        // 检测
        if (holder == null || holder.tv_caption == null) {
            return;
        }
        // position - 1 is the list index; for an index outside list the method returns early, so a
        // recycled row keeps its previous caption.
        if (!MyUtil.isValidListAndSeqByOutline(list, final_seq)) {
            return;
        }

        // 获取相应的实体信息OutlineBean
        final OutlineBean bean = list.get(final_seq);
        // A null entry clears the caption, so a recycled row does not go on showing old text.
        if (bean == null) {
            holder.tv_caption.setText("");
            return;
        }

        // 获取相应字段
        subjectkey = "";
        caption = "";
        if (bean != null) {
            subjectkey = SPStringUtil.checkNull(bean.getSubjectkey());
            caption = SPStringUtil.checkNull(bean.getCaption());
        }

        holder.tv_caption.setText(caption);

        // 设置选中底部线条
        SPViewUtil.underlineTextView(holder.tv_caption, true);

        // 新增单击事件处理
        if (seq_clicked == final_seq) {
            // Brown marks the row whose index was tapped last, and every other row is set back to
            // black; this reset matters because holders are recycled between positions.
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        } else {
            holder.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        }

        // 绑定subject/item的回调事件
        final String subjectkey_final = subjectkey;
        // The key is copied into a final local, so the click reports the subject key from this
        // bind.
        holder.tv_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // 新增单击事件处理
                    seq_clicked = final_seq;
                    if (viewListener != null) {
                        viewListener.onClickItem("event-subject-singleclick", subjectkey_final, final_seq);
                    }
                    // Re-binds every row so the old highlight is cleared and this row turns brown;
                    // the listener is called before the redraw.
                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    // define interface
    public interface onAdapterListener {
        /**
         * Callbacks to the host; of these, only onClickHeadImage is called anywhere in this
         * adapter.
         */
        void onClickExamSubject(String subject);

        void onClickExamHot();

        void onShowHintHomeView(String exam_id, String topic_id, String tag_name, String source_type);

        void onClickHeadImage();

        String onLoadHeadImage();

        OutlineBean onLoadFirstOutlineBean();
    }

    /**
     * 设置监听
     */
    public void setOnAdapterListener(onAdapterListener l) {
        this.listener = l;
    }

    /**
     * Holds every view id used by any row layout. An id that the inflated layout lacks leaves its
     * field null, which is why the bind methods check gap and caption views for null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_image);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_title_bk = (TextView) itemView.findViewById(R.id.tv_title_bk);
            rl_title = (RelativeLayout) itemView.findViewById(R.id.rl_title);
            rl_caption = (RelativeLayout) itemView.findViewById(R.id.rl_caption);
            tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            rl_web = (RelativeLayout) itemView.findViewById(R.id.rl_web);
            rl_web_mask = (RelativeLayout) itemView.findViewById(R.id.rl_web_mask);
            my_web_view = (SPWebView) itemView.findViewById(R.id.my_web_view);

            rl_static_part = (RelativeLayout) itemView.findViewById(R.id.rl_static_part);
            rl_statistic_part = (RelativeLayout) itemView.findViewById(R.id.rl_statistic_part);
            tv_done_caption = (TextView) itemView.findViewById(R.id.tv_done_caption);
            tv_total_caption = (TextView) itemView.findViewById(R.id.tv_total_caption);

            tv_1 = (TextView) itemView.findViewById(R.id.tv_1);
            tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
            tv_3 = (TextView) itemView.findViewById(R.id.tv_3);
            tv_desc_1 = (TextView) itemView.findViewById(R.id.tv_desc_1);
            tv_desc_2 = (TextView) itemView.findViewById(R.id.tv_desc_2);
            tv_desc_3 = (TextView) itemView.findViewById(R.id.tv_desc_3);
            tv_hint_1 = (TextView) itemView.findViewById(R.id.tv_hint_1);
            tv_hint_2 = (TextView) itemView.findViewById(R.id.tv_hint_2);
            tv_hint_3 = (TextView) itemView.findViewById(R.id.tv_hint_3);

            rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_1);
            rl_2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);
            rl_3 = (RelativeLayout) itemView.findViewById(R.id.rl_3);
            iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
            iv_2 = (ImageView) itemView.findViewById(R.id.iv_2);
            iv_3 = (ImageView) itemView.findViewById(R.id.iv_3);

            rl_gap = (RelativeLayout) itemView.findViewById(R.id.rl_gap);
            rl_gap_small = (RelativeLayout) itemView.findViewById(R.id.rl_gap_small);
            rl_gap_large = (RelativeLayout) itemView.findViewById(R.id.rl_gap_large);

            progressbar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        }

        RelativeLayout rl_item;
        ImageView iv_image;
        RelativeLayout rl_image;
        TextView tv_title;
        TextView tv_title_bk;
        private RelativeLayout rl_title;
        private RelativeLayout rl_caption;


        private TextView tv_caption;
        private TextView tv_desc;

        private RelativeLayout rl_web;
        RelativeLayout rl_web_mask;
        private SPWebView my_web_view;

        RelativeLayout rl_static_part;
        RelativeLayout rl_statistic_part;

        TextView tv_done_caption;
        TextView tv_total_caption;

        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
        TextView tv_desc_1;
        TextView tv_desc_2;
        TextView tv_desc_3;
        TextView tv_hint_1;
        TextView tv_hint_2;
        TextView tv_hint_3;

        RelativeLayout rl_1;
        RelativeLayout rl_2;
        RelativeLayout rl_3;
        ImageView iv_1;
        ImageView iv_2;
        ImageView iv_3;

        private RelativeLayout rl_gap;
        private RelativeLayout rl_gap_small;
        private RelativeLayout rl_gap_large;
        private ProgressBar progressbar;
    }


    /**
     * Turns the bean's image id into a local file path and loads it as the view background; the
     * bean must not be null, which bindItemViewHolder ensures by using an empty bean instead.
     */
    public void configImage(ImageView iv_image, OutlineBean bean) {
        // 背景
        String imageid = bean.getImageid();

        // 头像
        String path = SPDataBase.configImageFilePathAndName(imageid);
        ImageLoaderUtil.loadImageBackground(path, iv_image);
    }

    public void bindItemViewHolder(RecyclerView.ViewHolder vh_input, int position) {
        // 最终处理的seq
        final int final_seq = position - 1;

        // 无效数据
        if (!MyUtil.isValidListAndSeqByOutline(list, final_seq)) {
            return;
        }

        // 获取相应的实体信息OutlineBean
        OutlineBean bean = list.get(final_seq);
        // A null entry is replaced by an empty bean, so the rest of the bind still runs with blank
        // fields.
        if (bean == null) {
            bean = new OutlineBean();
        }

        MyViewHolder vh = (MyViewHolder) vh_input;

        // 处理显示方式：展示统计数据 VS. 展示index信息
        if (isShowStatistic) {
            vh.rl_static_part.setVisibility(View.GONE);
            vh.rl_statistic_part.setVisibility(View.VISIBLE);
        } else {
            vh.rl_static_part.setVisibility(View.VISIBLE);
            vh.rl_statistic_part.setVisibility(View.GONE);
        }

        //获取相应字段

        final String tagname = bean.getId();// id
        final String title = bean.getCaption(); // 标题信息
        vh.tv_title.setText(title);
        SPViewUtil.underlineTextView(vh.tv_title, true);
        // unit_key is the value a row click reports, while the bean id (tagname) is used only to
        // look up statistics.
        final String unit_key = SPStringUtil.checkNull(bean.getUnitkey()); // 单元id
        // minver holds the learned count and maxver the total; a total that parses to -1 means the
        // counts have not been worked out yet.
        int min_version = SPStringUtil.toInteger(SPStringUtil.checkNull(bean.getMinver())); // 最小版本
        int max_version = SPStringUtil.toInteger(SPStringUtil.checkNull(bean.getMaxver())); // 最大版本
        String desc = SPStringUtil.checkNull(bean.getDesc()); // 描述信息

        // 动态设置
        if (max_version == -1) {
            // 从本地数据中统计相应结果
            StatisticBean statistic_bean = StatisticEntity.LoadStatisticDataByExam("chinese-english", "word", tagname);
            // The learned count adds the focus, part, simple and master levels, e.g. 5 + 3 + 10 +
            // 2 = 20 out of a total of 100; without statistics both values stay as parsed.
            if (statistic_bean != null) {
                min_version = statistic_bean.getFocus() + statistic_bean.getPart() + statistic_bean.getSimple() + statistic_bean.getMaster();
                max_version = statistic_bean.getTotal();
            }
            // Storing the result on the bean lets later binds skip the lookup, unless the total is
            // still -1.
            bean.setMinver("" + min_version);
            bean.setMaxver("" + max_version);
        }

        String part_1_str = "已完全或部分掌握 ";
        String part_2_str = "共 ";
        // desc follows each number as its unit text in both captions.
        part_1_str = part_1_str + min_version + desc;
        part_2_str = part_2_str + max_version + desc;

        if (isShowStatistic) {
            vh.tv_done_caption.setText(part_1_str);
            vh.tv_total_caption.setText(part_2_str);
        }

        // 进度条
        int num = max_version / 50;
        // Progress is raised to at least one fiftieth of the total so that a nearly empty bar
        // still shows; e.g. a total of 500 gives a floor of 10, so 3 learned is drawn as 10. The
        // captions above keep the real count, and totals under 50 give a floor of 0.
        min_version = (min_version < num) ? num : min_version; // 最少显示总量1/50的进度
        vh.progressbar.setVisibility(View.VISIBLE);
        // Max is set before progress, so the new progress value is not clamped to the previous
        // maximum.
        vh.progressbar.setMax(max_version);
        vh.progressbar.setProgress(min_version);

        // 标题背景
        vh.tv_title.setBackgroundResource(R.drawable.common_gray_slim_rect_with_gray_small_corner);//衬字

        // 是否有选中
        if (seq_clicked == final_seq) {
            // Uses the same seq_clicked as subject rows, so the last tap on either kind of row is
            // the only highlighted row.
            vh.tv_title.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        } else {
            vh.tv_title.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        }

        // 设置图片
        configImage(vh.iv_image, bean);

        //设置item点击方法
        vh.progressbar.setVisibility(View.VISIBLE);
        vh.tv_done_caption.setVisibility(View.VISIBLE);
        vh.tv_total_caption.setVisibility(View.VISIBLE);
        // Tapping anywhere on the row reports unit_key and the list index, then re-binds every row
        // to move the highlight.
        vh.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // 新增单击事件处理
                    seq_clicked = final_seq;
                    if (viewListener != null) {
                        viewListener.onClickItem("event-item-singleclick", unit_key, final_seq);
                    }
                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    /**
     * Receives every row and header click in this adapter. It is read at click time, so setting it
     * after binding still takes effect.
     */
    private SPListenerHolder.onViewListener viewListener;

    public void setOnMyViewListener(SPListenerHolder.onViewListener l) {
        this.viewListener = l;
    }

    private void bindTextViewHolder(ParagraphViewHolder vh, int position) {
        // 最终处理的seq/获取相应的实体信息OutlineBean
        final int final_seq = position - 1;
        OutlineBean bean = null;
        if (MyUtil.isValidListAndSeqByOutline(list, final_seq)) {
            bean = list.get(final_seq);
        }

        // Only the text and format are copied into a ParagraphBean, so the shared paragraph binder
        // can draw them in black.
        ParagraphBean paragraph_bean = new ParagraphBean();
        paragraph_bean.setText(bean.getText());
        paragraph_bean.setFormat(bean.getFormat());
        int color = R.color.TextColorOfBlack;
        ParagraphViewHolder.bindTextViewHolder(vh, paragraph_bean, color);

        // 处理点击事件
        vh.rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Action rows send an empty content id, so the receiver gets only the event
                    // name and the list index.
                    if (viewListener != null) {
                        viewListener.onClickItem("event-action-singleclick", "", final_seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

}
