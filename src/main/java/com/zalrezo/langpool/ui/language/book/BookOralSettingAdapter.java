/*
 * Renders a single-card settings panel for four oral levels, and takes all of its data from an
 * onAdapterListener at bind time. Binding parses a setting string with SPLanguageUtil to decide
 * which level buttons look selected. It then fills in the button captions and a total-count line,
 * and sends button and close taps back to the listener. The adapter holds no data itself, so a
 * notifyDataSetChanged from its owner is what makes it ask the listener again. Without a listener
 * the buttons stay unlabelled, the count shows 0 and taps do nothing.
 */
package com.zalrezo.langpool.ui.language.book;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BookOralSettingAdapter extends RecyclerView.Adapter {

    private Activity activity;

    private onAdapterListener listener;

    /**
     * Private and never assigned in this class, so it keeps its default of 0 and every position
     * reports the same view type.
     */
    private static int ItemType_Oral_Level;

    public BookOralSettingAdapter(Activity activity) {
        this.activity = activity;
    }

    public void paramInit() {

    }

    @Override
    public int getItemViewType(int position) {

        return ItemType_Oral_Level;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_book_oral_setting, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a setting list that is too short, is caught and
        // printed here, so a partly styled card is shown instead of a crash.
        try {
            bindOralLevelViewHolder((MyViewHolder) holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindOralLevelViewHolder(MyViewHolder holder, int position) {
        String oral_setting = "";
        if (listener != null) {
            oral_setting = listener.loadOralLevelSetting();
        }
        // The parsed list is read at indices 1 to 4 below, so it must hold at least five entries;
        // a shorter list makes list.get throw out of the loop part way through.
        List<String> list = new ArrayList<>();
        SPLanguageUtil.analyzeOralLevelList(list, oral_setting);
        List<TextView> array = new ArrayList<>();
        // Placeholder at index 0 so that buttons 1 to 4 line up with the same indices in the
        // parsed list; the loop starts at 1 and never touches it.
        array.add(new TextView(activity));
        array.add(holder.tv_1);
        array.add(holder.tv_2);
        array.add(holder.tv_3);
        array.add(holder.tv_4);
        for (int n = 1; n < array.size(); n++) {
            TextView tv = array.get(n);
            String selected = list.get(n);
            // Only the exact string "Y" marks a level as selected; any other value, including an
            // empty one, gets the gray button style and black text.
            if (selected.equals("Y")) {
                tv.setBackgroundResource(R.drawable.pink_rect_with_small_corner);
                tv.setTextColor(Color.argb(255, 255, 255, 255));
            } else {
                tv.setBackgroundResource(R.drawable.common_gray_rect_with_gray_small_corner);
                tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            }
            if (listener != null) {
                // Captions are requested per level number, e.g. loadOralLevelCaption(2) labels the
                // second button.
                tv.setText(listener.loadOralLevelCaption(n));
            }
            // Copied into a final local so each click listener keeps its own level number 1 to 4
            // for onClickOralLevel.
            final int seq = n;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (listener != null) {
                            listener.onClickOralLevel(seq);
                        }
                    } catch (Exception e) {
                        LogUtil.printError("SectionHomeVocabularyAdapter bindMaterialViewHolder: " + e.toString());
                    }
                }
            });
        }

        int total_count = 0;
        if (listener != null) {
            total_count = listener.loadTotalCount();
        }
        // The sentence reads, in Chinese, that this topic has total_count expressions across all
        // oral levels, e.g. 0 when no listener is set.
        holder.tv_desc.setText("本专题所有口语级别共 " + total_count + " 个表达");

        // The close button does not change the adapter's own state; it only reports the tap to the
        // listener.
        holder.tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickClose();
                    }
                } catch (Exception e) {
                    LogUtil.printError("SectionHomeVocabularyAdapter bindMaterialViewHolder: " + e.toString());
                }
            }
        });

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_item;
        RelativeLayout rl_text;
        TextView tv_text;
        TextView tv_all;
        TextView tv_none;

        TextView tv_desc;

        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
        TextView tv_4;

        TextView tv_close;

        public MyViewHolder(View itemView) {
            super(itemView);

            rl_item = itemView.findViewById(R.id.rl_item);
            rl_text = itemView.findViewById(R.id.rl_text);

            tv_text = itemView.findViewById(R.id.tv_text);

            tv_desc = itemView.findViewById(R.id.tv_desc);

            tv_1 = itemView.findViewById(R.id.tv_caption);
            tv_2 = itemView.findViewById(R.id.tv_2);
            tv_3 = itemView.findViewById(R.id.tv_3);
            tv_4 = itemView.findViewById(R.id.tv_4);

            tv_close = itemView.findViewById(R.id.tv_close);
        }
    }

    public interface onAdapterListener {

        public void onClickOralLevel(int seq);

        public void onClickClose();

        public String loadOralLevelSetting();
        public String loadOralLevelCaption(int seq);
        public int loadTotalCount();
    }

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Always one item, because the whole panel is a single card.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

}
