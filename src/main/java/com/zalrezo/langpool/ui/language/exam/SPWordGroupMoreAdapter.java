/*
 * A RecyclerView adapter for the word-group panel. It maps each string tag in list to a view type,
 * inflates a one-button row for "config" and "index" and a blank row for anything else, and wires
 * every row's outer area to onClickBack so that a tap outside a button closes the panel. The owner
 * sets list and activity as public fields before the RecyclerView lays out: getItemCount
 * dereferences list, and the "void-customize" filler row measures the screen through activity.
 * Button taps go through a single onAdapterListener, which may be null.
 */
package com.zalrezo.langpool.ui.language.exam;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class SPWordGroupMoreAdapter extends RecyclerView.Adapter
{
    /**
     * Distinct view-type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; only their distinctness matters.
     */
    public static final int ViewType_Config = 20;
    public static final int ViewType_Index = 30;

    public static final int ViewType_Hide_Example_Setting = 80;

    public static final int ViewType_Void_Customize = 93;
    public static final int ViewType_Void = 90;

    public Activity activity;
    public List<String> list;

    private onAdapterListener listener;

    @Override
    public int getItemCount()
    {
        // Throws if list is null, so list must be set before the adapter is attached and laid out.
        return list.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // An invalid position falls back to a blank row, null entries become "" through checkNull,
        // and unknown tags such as "void" also map to ViewType_Void. For example,
        // ["void-customize", "config", "index", "void"] yields 93, 20, 30, 90.
        if (!MyUtil.isValidListAndSeqByString(list, position))
            return ViewType_Void;
        String title = SPStringUtil.checkNull(list.get(position));

        if (title.equals("config"))
            return ViewType_Config;
        else if (title.equals("index"))
            return ViewType_Index;
        else if (title.equals("void-customize"))
            return ViewType_Void_Customize;
        else
            return ViewType_Void;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == ViewType_Config)
        {
            // Config and index rows share one layout; the two differ only in the text and the
            // callback set in their bind methods. Inflating with a null root leaves layout params
            // to the RecyclerView.
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.button_1_in_a_row, null));
        }
        else if (viewType == ViewType_Index)
        {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.button_1_in_a_row, null));
        }
        else if (viewType == ViewType_Void_Customize)
        {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
        else
        {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        try
        {
            // The cast holds because onCreateViewHolder only ever creates MyViewHolder. Any bind
            // error is logged so that one row cannot break the list.
            MyViewHolder tHolder = (MyViewHolder) holder;

            if (getItemViewType(position) == ViewType_Config)
            {
                bindOpenConfigViewHolder(tHolder, position);
            }
            else if (getItemViewType(position) == ViewType_Index)
            {
                bindOpenIndexViewHolder(tHolder, position);
            }
            else if (getItemViewType(position) == ViewType_Hide_Example_Setting)
            {

            }
            else if (getItemViewType(position) == ViewType_Void_Customize)
            {
                bindVoidCustomizeViewHolder(tHolder, position);
            }
            else
            {
                bindVoidViewHolder(tHolder, position);
            }
        }
        catch (Exception exp)
        {
            LogUtil.printError(exp);
        }
    }

    private void bindOpenConfigViewHolder(MyViewHolder customerHolder, int position)
    {
        // rl_text is the button area and opens config, while rl_item is the whole row and goes
        // back. Taps on the button are handled by its own listener, so only taps outside it reach
        // rl_item.
        customerHolder.tv_text.setText("更多语音设置");

        customerHolder.rl_text.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (listener != null)
                        listener.onOpenConfig();
                }
                catch (Exception ex)
                {
                    LogUtil.printError(ex.toString());
                }
            }
        });

        customerHolder.rl_item.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (listener != null)
                        listener.onClickBack();
                }
                catch (Exception ex)
                {
                    LogUtil.printError(ex.toString());
                }
            }
        });
    }

    private void bindOpenIndexViewHolder(MyViewHolder customerHolder, int position)
    {
        // Same wiring as the config row, except that the button area opens the group index.
        customerHolder.tv_text.setText("分组列表浏览");

        customerHolder.rl_text.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (listener != null)
                        listener.onOpenIndex();
                }
                catch (Exception ex)
                {
                    LogUtil.printError(ex.toString());
                }
            }
        });

        customerHolder.rl_item.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (listener != null)
                        listener.onClickBack();
                }
                catch (Exception ex)
                {
                    LogUtil.printError(ex.toString());
                }
            }
        });
    }

    // 空视图，高度为屏幕高度减去dp300，点击即可以返回。
    private void bindVoidCustomizeViewHolder(MyViewHolder customerHolder, int position)
    {
        int screen_width    = SPViewUtil.getScreenWidth(activity);
        int screen_height = SPViewUtil.getScreenHeight(activity)-(int)MyUtil.getResuolt().getDimension(R.dimen.dp300);
        SPViewUtil.adjustRelativeLayoutSize(customerHolder.rl_item, screen_width, screen_height, true);

        customerHolder.rl_item.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (listener != null)
                        listener.onClickBack();
                }
                catch (Exception ex)
                {
                    LogUtil.printError(ex.toString());
                }
            }
        });
    }

    private void bindVoidViewHolder(MyViewHolder customerHolder, int position)
    {
        // Blank rows carry no content; a tap anywhere on them closes the panel like the area
        // outside a button.
        customerHolder.rl_item.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    if (listener != null)
                        listener.onClickBack();
                }
                catch (Exception ex)
                {
                    LogUtil.printError(ex.toString());
                }
            }
        });
    }

    /**
     * Looks up every id that either layout may contain; ids absent from the inflated layout come
     * back null. The bind methods use only rl_item, plus rl_text and tv_text on button rows.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout      rl_item;
        ImageView           iv_image;

        RelativeLayout      rl_text;
        TextView            tv_text;
        RelativeLayout      rl_text_bk;
        TextView            tv_text_bk;

        RelativeLayout      rl_hint;
        TextView            tv_hint;

        RelativeLayout      rl_bk;

        public MyViewHolder(View view)
        {
            super(view);

            rl_item                         = view.findViewById(R.id.rl_item);
            iv_image                        = view.findViewById(R.id.iv_image);

            rl_text                         = view.findViewById(R.id.rl_text);
            rl_text_bk                      = view.findViewById(R.id.rl_text_bk);
            tv_text                         = view.findViewById(R.id.tv_text);
            tv_text_bk                      = view.findViewById(R.id.tv_text_bk);

            rl_hint                         = view.findViewById(R.id.rl_hint);
            tv_hint                         = view.findViewById(R.id.tv_hint);

            rl_bk                           = view.findViewById(R.id.rl_bk);
        }
    }

    public void setOnAdapterListener(onAdapterListener listener)
    {
        this.listener = listener;
    }

    /**
     * Callbacks the owning view implements; onClickBack is sent from every row's outer area.
     */
    public interface onAdapterListener
    {
        void onOpenConfig();
        void onOpenIndex();
        void onClickBack();
    }
}
