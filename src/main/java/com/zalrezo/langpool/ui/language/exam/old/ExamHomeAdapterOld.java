/*
 * Shows a RecyclerView list made of one header row, one introduction row per string in the list,
 * and one blank row at the end. Row content comes from an onAdapterListener: the header's subject
 * and word come from loadExamSubjectName and loadWord, and each introduction row's OutlineBean
 * comes from loadOutlineBeanOfIntroduction. Taps are either passed back to that listener or start
 * activities through the public activity field. paramInit only replaces the list reference, and
 * the list's size alone decides how many introduction rows there are. The activity must be set
 * before any introduction row is bound or the header's subject or book is tapped.
 */
package com.zalrezo.langpool.ui.language.exam.old;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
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
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.myview.SPPhotoView;
import com.zalrezo.langpool.ui.language.exam.ExamStatisticActivity;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

import java.util.List;

public class ExamHomeAdapterOld extends RecyclerView.Adapter {
    /**
     * These row type codes are returned by getItemViewType and choose the layout in
     * onCreateViewHolder.
     */
    public static final int ViewType_Head = 0;
    public static final int ViewType_Introduction = 1;
    public static final int ViewType_Void = 2;

    /**
     * Used to measure the screen width for introduction images and to start activities; it is not
     * set anywhere in this class.
     */
    public Activity activity;
    /**
     * Only the size of this list is read; the row content itself is fetched from the listener by
     * index.
     */
    private List<String> list;
    private onAdapterListener listener;

    /**
     * The reference is kept as given, so later changes to the caller's list change the row count.
     */
    public void paramInit(List<String> lt) {
        list = lt;
    }

    @Override
    public int getItemCount() {
        // With no list there are two rows, a header and a blank row; a list of 3 gives 5 rows: 0
        // is the header, 1 to 3 are introductions and 4 is blank.
        if (list == null)
            return 2;
        // 除了list的数量+2个 position: 0 und list.size + 1
        return  list.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return ViewType_Head;
        // A position of 1 up to list.size() maps to an introduction; the one position after that
        // is the blank row.
        if (list != null && position <= list.size()) {
            // position >= 1 && position <= list.size() =>
            return ViewType_Introduction;
        }
        return ViewType_Void;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // All three layouts share MyViewHolder, whose constructor looks up every id; ids that a
        // layout lacks leave those fields null. Views are inflated without a parent, so the
        // inflater does not apply the root's layout_ attributes.
        if (viewType == ViewType_Head){
            viewHolder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.exam_home_head_item_old, null));
        } else if (viewType == ViewType_Introduction){
            viewHolder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.introduction_item, null));
        }
        else {
            viewHolder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Blank rows get no binding; any exception while binding is logged and swallowed, which
        // can leave a row only partly filled.
        MyViewHolder vh = (MyViewHolder) holder;
        try {
            if (position == 0) {
                bindHeadViewHolder(vh, position);
            } else if (list != null && position <= list.size()) {
                bindIntroductionViewHolder(vh, position);
            }

        } catch (Exception e) {
            LogUtil.printError("Error ExamHomeAdapter onBindViewHolder: " + e);
        }

    }

    private void bindHeadViewHolder(final MyViewHolder vh, int position) {
        // Stays empty when no listener is set.
        String exam_subject_name = "";
        if (listener != null)
            exam_subject_name = exam_subject_name + listener.loadExamSubjectName();
        vh.tv_exam_subject.setText(exam_subject_name);
        // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
        // switched back on after it.
        vh.tv_exam_subject.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        vh.tv_exam_subject.getPaint().setAntiAlias(true);//抗锯齿

        String word = "";
        if (listener != null)
            word = word + listener.loadWord();
        vh.tv_random_word.setText(word);

        // The header book image always shows the default drawable as its background.
        ImageLoaderUtil.loadImageBackground(R.mipmap.image_default, vh.iv_exam_book);

        // The click listeners are set again on every bind, which replaces those left on a recycled
        // holder.
        vh.tv_exam_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    clickExamSubjectSetting();

                } catch (Exception e) {
                    LogUtil.printError("Error ExpandHomeAdapter vh.tv_change.setOnClickListener: " + e);
                }
            }
        });
        // The type argument tells the listener which area was tapped: 0 for the word area and 10
        // for the image area.
        vh.rl_random_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null)
                        listener.onClickRandomWord(0);

                } catch (Exception e) {
                    LogUtil.printError("Error ExpandHomeAdapter vh.tv_change.setOnClickListener: " + e);
                }
            }
        });
        vh.rl_random_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null)
                        listener.onClickRandomWord(10);

                } catch (Exception e) {
                    LogUtil.printError("Error ExpandHomeAdapter vh.tv_change.setOnClickListener: " + e);
                }
            }
        });
        vh.iv_random.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null)
                        listener.onClickRandom();

                } catch (Exception e) {
                    LogUtil.printError("Error ExpandHomeAdapter vh.iv_random.setOnClickListener: " + e);
                }
            }
        });
        vh.tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null)
                        listener.onChangeAnotherWord();

                } catch (Exception e) {
                    LogUtil.printError("Error ExpandHomeAdapter vh.tv_change.setOnClickListener: " + e);
                }
            }
        });

        vh.iv_exam_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    openExamBookActivity(vh);

                } catch (Exception e) {
                    LogUtil.printError("Error ExpandHomeAdapter vh.rl_2.setOnClickListener: " + e);
                }
            }
        });

    }

    /**
     * Built with the application context but started from the activity field, so that field must
     * not be null.
     */
    private void openExamBookActivity(MyViewHolder vh) {
        Intent intent = new Intent(MyApplication.getContext(), ExamIndexBookActivity.class);
        activity.startActivity(intent);
    }
    private void clickExamSubjectSetting(){
        Intent intent = new Intent(MyApplication.getContext(), ExamStatisticActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Stores the position as a string under fixed type, category and sub-category keys.
     */
    private void saveSetting(int position){
        String exam_type = "chinese-english";
        String category = "ui";
        String sub_category = "exam_home_pager_seq";
        String value = position + "";
        SettingEntity.saveSettingItem(exam_type,category,sub_category,value);
    }


    /**
     * Row positions are shifted by one because of the header, so position 1 asks the listener for
     * index 0.
     */
    public void bindIntroductionViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int poz = position - 1;
        OutlineBean bean = null;
        if (listener != null)
            bean = listener.loadOutlineBeanOfIntroduction(poz);
        // An empty bean stands in when there is no listener or it returns null, so the getter
        // calls below do not hit a null bean.
        if (bean == null)
            bean = new OutlineBean();

        final MyViewHolder vh = (MyViewHolder) holder;
        // Image is 90% of screen width, and its height is 55/100 of that width. Multiplying before
        // dividing keeps precision: a 1080 px screen gives width 972, then 972*55/100 = 534.
        int width = SPViewUtil.getScreenWidth(activity) * 90/100;
        // The cast requires iv_image's parent in introduction_item to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.iv_image.getLayoutParams();
        params.width = width;
        params.height = width * 55 / 100;
        vh.iv_image.setLayoutParams(params);
        SPViewUtil.loadImageURLByBean(vh.iv_image, bean, R.mipmap.image_default);
        String caption = "";
        // The caption is the bean's id followed by a fixed suffix; with a null id only the suffix
        // is shown.
        if (bean.getId() != null)
            caption =bean.getId() ;
        caption = caption + " 解说";
        vh.tv_caption.setText(caption);

        String text = "";
        if (bean.getCaption() != null){
            text = bean.getCaption();
            // Long captions are cut to 60 characters, so a 100-character caption shows its first
            // 60 characters plus " ...".
            if (text.length() > 60) {
                text = text.substring(0, 60) + " ...";
            }
        }
        vh.tv_text.setText(text);
        // Shows the one-based place in the list, so position 3 in a list of 5 gives "3 / 5". The
        // list is non-null here because onBindViewHolder only calls this method when list != null.
        vh.tv_desc.setText(poz + 1 + " / " + list.size());
        // Copied into a final local so the anonymous click listener can capture the bean resolved
        // for this bind.
        final OutlineBean outlineBean = bean;
        vh.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onClickIntroduction(outlineBean);
            }
        });
    }

    /**
     * Gives the adapter its row data and receives its click events; every call to it is guarded by
     * a null check on the listener.
     */
    public interface onAdapterListener {
        OutlineBean loadOutlineBeanOfIntroduction(int i);
        String loadDonePercentage();

        // Head View
        String loadExamSubjectName();
        String loadWord();
        void onChangeAnotherWord();
        void onClickIntroduction(OutlineBean bean);
        void onClickRandom();
        void onClickRandomWord(int type);
    }

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Holds fields for the ids of all three layouts together, and each layout fills in only its
     * own.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        ImageView iv_image;
        TextView tv_caption;
        TextView tv_text;
        TextView tv_desc;
        ImageView iv_icon;
        CardView card_view;
        ImageView iv_1;
        ImageView iv_2;

        // Head View
        TextView tv_exam_subject;
        RelativeLayout rl_random_word;
        TextView tv_random_word;
        RelativeLayout rl_random_image;
        TextView tv_random_image;
        TextView tv_change;
        ImageView iv_random;
        ImageView iv_exam_book;
        private RelativeLayout rl_memory;
        private RelativeLayout rl_statistic;
        private SPPhotoView memory_photo_view;
        private SPPhotoView statistic_photo_view;

        public MyViewHolder(View itemView) {
            super(itemView);

            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            iv_icon = (ImageView) itemView .findViewById(R.id.iv_icon);
            card_view= (CardView) itemView.findViewById(R.id.card_view);
            iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
            iv_2 = (ImageView) itemView.findViewById(R.id.iv_2);

            tv_exam_subject = (TextView) itemView.findViewById(R.id.tv_exam_subject);
            rl_random_word = (RelativeLayout) itemView.findViewById(R.id.rl_random_word);
            tv_random_word = (TextView) itemView.findViewById(R.id.tv_random_word);
            rl_random_image  = (RelativeLayout) itemView.findViewById(R.id.rl_random_image);
            tv_random_image = (TextView) itemView.findViewById(R.id.tv_random_image);
            tv_change = (TextView) itemView.findViewById(R.id.tv_change);
            iv_random = (ImageView) itemView.findViewById(R.id.iv_random);
            iv_exam_book = (ImageView) itemView.findViewById(R.id.iv_exam_book);
            rl_memory = (RelativeLayout) itemView.findViewById(R.id.rl_memory);
            rl_statistic = (RelativeLayout) itemView.findViewById(R.id.rl_statistic);
            memory_photo_view = (SPPhotoView) itemView.findViewById(R.id.memory_photo_view);
            statistic_photo_view = (SPPhotoView) itemView.findViewById(R.id.statistic_photo_view);
        }
    }
}
