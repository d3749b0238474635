/*
 * Feeds a RecyclerView with one header row, one row per entry of the list given to paramInit, and
 * a trailing spacer row, so n entries yield n + 2 rows. Rows are told apart only by position: 0 is
 * the header, n + 1 the spacer, and each position p between them is bound for seq p - 1. The
 * entries themselves are never read here. Sentence text, file status, key numbers, the header
 * total and click handling all come from the onAdapterListener set by the owner, and rows fall
 * back to blank or zero values while none is set. The owner also steers binding through the public
 * seq_selected and is_on_resume fields.
 */
package com.zalrezo.langpool.ui.common.myview;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ListPlayBean;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class ListPlayAdapter extends RecyclerView.Adapter {
    /**
     * View type codes that getItemViewType returns and onCreateViewHolder switches on, so the two
     * methods must agree on them.
     */
    private static int ItemType_First = 0;
    private static int ItemType_Void = 2;
    private static int ItemType_Example = 1;
    /**
     * Static, so it is shared by every instance; each constructor call overwrites it with the
     * current screen width, which sizes the header image.
     */
    private static int Screen_Width;
    /**
     * Zero-based seq of the highlighted row: bindSentenceViewHolder colours that row pink and all
     * others black, so the owner must rebind affected rows after changing it.
     */
    public int seq_selected;
    /**
     * Chooses whether the header loads the saved list_play.jpg background.
     */
    public boolean is_on_resume;
    private List<ListPlayBean> list;
    private Activity activity;
    private onAdapterListener listener;

    public ListPlayAdapter(Activity activity) {
        this.activity = activity;
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    /**
     * Only the reference is kept, so later changes to the same list change the row count; the
     * adapter does not notify the RecyclerView itself.
     */
    public void paramInit(List<ListPlayBean> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // With no list only the header row exists, and since position 0 is checked first in
        // getItemViewType and myBindViewHolder, the null list is never read.
        if (list == null) {
            return 1;
        }

        // 头一个
        // 底部占位，把最后一个条目顶上去
        return list.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 5 entries: position 0 is the header, 1 to 5 are rows for seq 0 to 4, and 6
        // is the spacer.
        if (position == 0) {
            return ItemType_First;
        } else if (position == list.size() + 1) {
            return ItemType_Void;
        } else if (position - 1 > list.size() - 1) {
            // 防止数组越界，基本不会触发
            return ItemType_Void;
        } else {
            return ItemType_Example;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent ignores the layout_ attributes on each layout's root view.
        if (viewType == ItemType_First) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_image_with_bottom_caption_for_listplay, null));
        } else if (viewType == ItemType_Example) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_list_play, null));
        } else {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception from binding is logged and swallowed, so a failing row keeps whatever its
        // previous bind left instead of crashing the list.
        try {
            myBindViewHolder(holder, position);
        } catch (Exception e) {
            LogUtil.printError("Error SectionHomeExpressionAdapter onBindViewHolder: " + e);
        }
    }

    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;

        if (position == 0) {
            bindHeadViewHolder(myHolder, position);
        } else if (position == list.size() + 1) {
            // Spacer height is reapplied on each bind from the dp120 dimension, truncated to whole
            // pixels by the int cast.
            int height = (int) MyUtil.getResuolt().getDimension(R.dimen.dp120);
            RelativeLayout.LayoutParams lp_void = (RelativeLayout.LayoutParams)
                    myHolder.rl_void.getLayoutParams();
            lp_void.height = height;
            myHolder.rl_void.setLayoutParams(lp_void);
        } else if ((position - 1) > list.size() - 1) {
            // 实际不会走此代码
        } else {
            // 正常处理
            bindSentenceViewHolder(myHolder, position);
        }
    }

    private void bindHeadViewHolder(MyViewHolder myHolder, final int position) {
        // Caption shows 0 while no listener is set.
        int total = 0;
        if (listener != null) {
            total = listener.loadTotalNumber();
        }
        myHolder.tv_caption.setText("共  " + total + "  个");

        // set width and height
        int temp_w = Screen_Width;
        // The height is 55% of the width; multiplying before dividing keeps 1080 px at 594 px.
        int temp_h = temp_w * 55 / 100;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                myHolder.iv_image.getLayoutParams();
        lp.width = temp_w;
        lp.height = temp_h;
        myHolder.iv_image.setLayoutParams(lp);

        // load image background
        String image_path = "";
        // When the flag is off the loader is still called, but without a configured path, so the
        // saved file is not loaded.
        if (is_on_resume) {
            image_path = SPDataBase.configImageFilePathAndName("list_play.jpg");
            ImageLoaderUtil.loadImageBackground(image_path, myHolder.iv_image);
        } else {
            ImageLoaderUtil.loadImageBackground(image_path, myHolder.iv_image);
        }
    }

    private void bindSentenceViewHolder(MyViewHolder myHolder, final int position) {
        // Position 1 maps to seq 0, and the same seq is shown in tv_num, so the first row reads 0.
        final int seq = position - 1;

        // load status image
        String image_type = "";
        if (listener != null) {
            image_type = listener.loadFileStat(seq);
        }
        // With no listener the status stays empty, which falls to the default branch and hides the
        // icon.
        updateFileStatIcon(myHolder, image_type);

        // load key image
        boolean key_image = false;
        if (listener != null) {
            key_image = listener.isExpressionKey(seq);
        }
        // listener cannot be null here because key_image only becomes true through it.
        if (key_image) {
            String key_image_num = listener.onLoadParagraphKey(seq) + "";

            myHolder.tv_key.setVisibility(View.VISIBLE);
            myHolder.tv_key.setText(key_image_num);

        } else {
            myHolder.tv_key.setVisibility(View.GONE);
        }

        // load color
        if (seq_selected == seq) {
            myHolder.tv_num.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
            myHolder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));

        } else {
            myHolder.tv_num.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            myHolder.tv_text.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        }

        // set the text
        myHolder.tv_num.setText(seq + "");

        String text = "";
        if (listener != null) {
            text = listener.loadSentence(seq);
        }
        myHolder.tv_text.setText(text);

        // Listeners are replaced on each bind so a recycled holder reports the seq of the row it
        // now shows, not the one it was first bound to.
        myHolder.rl_sentence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickSentence(seq);
                    }

                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });

        // 显示内容详细
        myHolder.rl_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickDetail(seq);
                    }

                } catch (Exception e) {
                    LogUtil.printError("Error ListPlayAdapter bindSentenceViewHolder: " + e);
                }
            }
        });
    }

    private void updateFileStatIcon(MyViewHolder myHolder, String image_type) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        if (image_type == null) {
            myHolder.iv_stat_image.setVisibility(View.INVISIBLE);
            return;
        }

        // Matching is exact and case-sensitive; each recognised status sets the icon visible
        // again, which a recycled holder needs after being hidden for another row.
        if (image_type.equals("Y")) {
            // Y
            myHolder.iv_stat_image.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadImageBackground(R.mipmap.icon_ok, myHolder.iv_stat_image);

        } else if (image_type.equals("N")) {
            // N
            myHolder.iv_stat_image.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadImageBackground(R.mipmap.icon_nothing, myHolder.iv_stat_image);

        } else if (image_type.equals("Downloading")) {
            // doing
            myHolder.iv_stat_image.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadImageBackground(R.mipmap.icon_downloading, myHolder.iv_stat_image);

        } else {
            // default
            myHolder.iv_stat_image.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rows bound before this call keep their fallback values until rebound, but their click
     * handlers read this field at click time.
     */
    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    public interface onAdapterListener {
        //Just to show the file status.
        String loadFileStat(int seq);

        //show single sentence content.
        String loadSentence(int seq);

        // return true if the seq is an expression key.
        boolean isExpressionKey(int seq);

        //Click list_item.
        void onClickSentence(int seq);

        //set paragraph key as string.
        String onLoadParagraphKey(int seq);

        //click list_item show paragraph info.
        void onClickDetail(int seq);

        /**
         * Number shown in the header caption.
         */
        int loadTotalNumber();
    }

    /**
     * One holder type serves all three layouts, so it looks up every id; ids absent from the
     * inflated layout leave their fields null, and each bind method touches only the fields of its
     * own layout.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        ImageView iv_stat_image;
        ImageView iv_key_image;

        TextView tv_caption;
        TextView tv_num;
        TextView tv_text;
        TextView tv_detail;
        TextView tv_key;

        RelativeLayout rl_void;
        RelativeLayout rl_item;
        RelativeLayout rl_sentence;
        RelativeLayout rl_key_image;
        RelativeLayout rl_stat_image;
        RelativeLayout rl_detail;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_stat_image = (ImageView) itemView.findViewById(R.id.iv_stat_image);

            tv_caption = (TextView) itemView.findViewById(R.id.tv_text);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            tv_detail = (TextView) itemView.findViewById(R.id.tv_detail);
            tv_key = (TextView) itemView.findViewById(R.id.tv_key);

            rl_void = (RelativeLayout) itemView.findViewById(R.id.rl_void);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            rl_sentence = (RelativeLayout) itemView.findViewById(R.id.rl_sentence);
            rl_key_image = (RelativeLayout) itemView.findViewById(R.id.rl_key_image);
            rl_stat_image = (RelativeLayout) itemView.findViewById(R.id.rl_stat_image);
            rl_detail = (RelativeLayout) itemView.findViewById(R.id.rl_detail);
        }
    }
}
