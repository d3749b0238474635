/*
 * Fixed five-row RecyclerView adapter for an expression overview, where each row's position is
 * also its view type. Rows 0 to 3 are the image, example count, material count and list-play rows,
 * and row 4 is an empty placeholder. Counts and clicks go through onAdapterListener; without a
 * listener the counts show 0 and taps do nothing. The owning pager sets is_on_resume to switch the
 * image rows between a real image and an empty path, and it calls paramInit so the list-play image
 * is sized from the screen width.
 */
package com.zalrezo.langpool.ui.language.book.old;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;

/**
 * Description: 表达信息-概览-适配器
 */
public class ExpressionFirstAdapter extends RecyclerView.Adapter{

    private Activity activity;
    /**
     * These values are both row positions and view types, so changing one changes which row gets
     * which layout and binder.
     */
    private static int ItemType_Image = 0;
    private static int ItemType_Example = 1;
    private static int ItemType_Material = 2;
    private static int ItemType_List_Play = 3;
    private static int ItemType_Void = 4;
    /**
     * Static, so it is shared by every instance; it stays 0 until paramInit runs, which gives the
     * list-play image a 0×0 size.
     */
    private static int Screen_Width = 0;
    public boolean is_on_resume=false;
    private onAdapterListener listener;
    public ExpressionFirstAdapter(Activity act) {
        activity = act;
    }

    public void paramInit() {
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    public void setOnAdapterListener(onAdapterListener l) {
        listener = l;
    }

    /**
     * Position equals type for rows 0 to 3; any other position, here only 4, gets the placeholder
     * type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position==ItemType_Image) {
            return ItemType_Image;
        }
        else if (position==ItemType_Example) {
            return ItemType_Example;
        }
        else if (position==ItemType_Material) {
            return ItemType_Material;
        }
        else if (position==ItemType_List_Play) {
            return ItemType_List_Play;
        }
        return ItemType_Void;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The example and material rows share the item_bar_and_text layout and differ only in how
        // they are bound.
        if (viewType==ItemType_Image) {
            MyViewHolder holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_bar_and_image, null));
            return holder;
        }
        else if (viewType==ItemType_Example) {
            MyViewHolder holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_bar_and_text, null));
            return holder;
        }
        else if (viewType==ItemType_Material) {
            MyViewHolder holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_bar_and_text, null));
            return holder;
        }
        else if (viewType==ItemType_List_Play) {
            MyViewHolder holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.paragraph_image_with_text, null));
            return holder;
        }
        else {
            MyViewHolder holder = new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
            return holder;
        }
    }

    /**
     * The placeholder row is never bound. Any exception thrown during binding, such as a view
     * missing from a layout, is printed and swallowed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            MyViewHolder myholder = (MyViewHolder) holder;
            if (position==ItemType_Image) {
                bindImageViewHolder(myholder, position);
            }
            else if (position==ItemType_Example) {
                bindExampleViewHolder(myholder, position);
            }
            else if (position==ItemType_Material) {
                bindMaterialViewHolder(myholder, position);
            }
            else if (position==ItemType_List_Play) {
                bindListPlayViewHolder(myholder, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindImageViewHolder(MyViewHolder holder, int seq) {
        // While paused, the image is loaded with an empty path instead of the default mipmap.
        if (is_on_resume) {
            ImageLoaderUtil.loadImageBackground(R.mipmap.image_default, holder.iv_image);
        }
        else {
            ImageLoaderUtil.loadImageBackground("", holder.iv_image);
        }

        holder.rl_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickImage();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindExampleViewHolder(MyViewHolder holder, int seq) {
        // The count stays 0 when no listener is set.
        int count = 0;
        if (listener != null) {
            count = listener.loadSentenceCount();
        }
        String text = "搭配/句型/例句";
        holder.tv_bar_caption.setText(text);
        // A count of 3 gives "3  个搭配/句型/例句", with two spaces after the number.
        text = count+"  "+"个搭配/句型/例句";
        holder.tv_text.setText(text);

        holder.rl_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickExample();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindMaterialViewHolder(MyViewHolder holder, int seq) {
        int count = 0;
        if (listener != null) {
            count = listener.loadMaterialCount();
        }
        String text = "网络材料";
        holder.tv_bar_caption.setText(text);
        text = count+"  "+"个网络材料";
        holder.tv_text.setText(text);

        holder.rl_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickMaterial();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void bindListPlayViewHolder(MyViewHolder holder, int seq) {
        String text = "语音轮播";
        holder.tv_text.setText(text);

        // The image path is built from the file name list_play.jpg only while resumed; while
        // paused an empty path is loaded instead.
        if (is_on_resume) {
            String need_load_image_absolute_path = "";
            String pic_name = "list_play.jpg";
            need_load_image_absolute_path = SPDataBase.configImageFilePathAndName(pic_name);
        /* 若需要ImageLoader加载配图至ImageView */
            ImageLoaderUtil.loadImageBackground(need_load_image_absolute_path, holder.iv_image);
        }
        else {
            ImageLoaderUtil.loadImageBackground("", holder.iv_image);
        }

        // Integer math truncates: with Screen_Width 1080, the width is 432 and the height is
        // 432*55/100 = 237.
        int pic_width = Screen_Width*40/100;
        int pic_height = pic_width*55/100;
        // The cast needs iv_image to sit in a RelativeLayout in paragraph_image_with_text;
        // otherwise the ClassCastException is swallowed by onBindViewHolder.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.iv_image.getLayoutParams();
        params.width = pic_width;
        params.height = pic_height;
        holder.iv_image.setLayoutParams(params);

        // Unlike the other rows, this click is set on the image rather than rl_item, and it is not
        // wrapped in try/catch.
        holder.iv_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickListPlay();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always five rows, whatever the listener reports.
        return 5;
    }

    /**
     * The holder looks up every id for every layout; ids a layout lacks come back null from
     * findViewById, and each binder touches only the views its own layout has.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        RelativeLayout rl_left;
        RelativeLayout rl_right;
        TextView tv_text;
        TextView tv_title;
        TextView tv_bar_caption;
        ImageView iv_image;
        public MyViewHolder(View view) {
            super(view);
            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            rl_left = (RelativeLayout) view.findViewById(R.id.rl_left);
            rl_right = (RelativeLayout) view.findViewById(R.id.rl_right);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_text = (TextView) view.findViewById(R.id.tv_text);
            tv_bar_caption = (TextView) view.findViewById(R.id.tv_bar_caption);
        }

    }

    public interface onAdapterListener {

        public void onClickListPlay();
        public int loadSentenceCount();
        public int loadMaterialCount();
        public void onClickImage();
        public void onClickExample();
        public void onClickMaterial();

    }

}
