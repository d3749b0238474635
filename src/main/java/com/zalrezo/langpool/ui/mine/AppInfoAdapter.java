/*
 * Supplies a fixed two-row list for AppInfoView: row 0 is the version header from app_info_head,
 * and row 1 is an empty item_void row. One holder class looks up every id used by either layout;
 * any id missing from the inflated layout leaves its field null, and only the header binding uses
 * these fields. The header text comes from AppInfoView's static version helpers. Tapping the
 * header opens the app market only when SettingEntity reports the installed version is not the
 * latest. paramInit stores the screen width in a static field, and AppInfoView calls it before
 * each refresh.
 */
package com.zalrezo.langpool.ui.mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.utils.AppMarketUtils;
import com.zalrezo.langpool.utils.LogUtil;

public class AppInfoAdapter extends RecyclerView.Adapter{
    private Activity activity;
    /**
     * Because this field is static, every adapter instance shares it and the most recent paramInit
     * call sets its value.
     */
    private static int Screen_Width;

    public void paramInit(){
        Screen_Width = SPViewUtil.getScreenWidth(this.activity);
    }

    //    View Holder
    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * findViewById returns null for ids the inflated layout lacks, so in the item_void row
         * most of these fields stay null.
         */
        RelativeLayout rl_item;
        ImageView iv_image;
        TextView tv_title;
        RelativeLayout rl_text;
        TextView tv_text;
        RelativeLayout rl_ver;
        TextView tv_ver;
        RelativeLayout rl_desc;
        TextView tv_desc;
        RelativeLayout rl_1;
        TextView tv_1_1,tv_1_desc;
        RelativeLayout rl_2;
        TextView tv_2_1,tv_2_desc;
        RelativeLayout rl_3;
        TextView tv_left_area,tv_middle_area,tv_right_area,tv_3_1,tv_3_desc;
        RelativeLayout rl_contactus;
        TextView tv_contactus;
        TextView tv_delete;

        public MyViewHolder(View itemView) {
            super(itemView);

            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            rl_text = (RelativeLayout) itemView.findViewById(R.id.rl_text);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);

            rl_ver = (RelativeLayout) itemView.findViewById(R.id.rl_ver);
            tv_ver = (TextView) itemView.findViewById(R.id.tv_ver);
            rl_desc = (RelativeLayout) itemView.findViewById(R.id.rl_desc);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);

            // rl_1 is looked up by R.id.rl_caption, not by an rl_1 id.
            rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_caption);
            tv_1_1 = (TextView) itemView.findViewById(R.id.tv_1_1);
            tv_1_desc = (TextView) itemView.findViewById(R.id.tv_1_desc);

            rl_2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);
            tv_2_1 = (TextView) itemView.findViewById(R.id.tv_2_1);
            tv_2_desc = (TextView) itemView.findViewById(R.id.tv_2_desc);

            rl_3 = (RelativeLayout) itemView.findViewById(R.id.rl_3);
            tv_left_area = (TextView) itemView.findViewById(R.id.tv_left_area);
            tv_middle_area = (TextView) itemView.findViewById(R.id.tv_middle_area);
            tv_right_area = (TextView) itemView.findViewById(R.id.tv_right_area);
            tv_3_1 = (TextView) itemView.findViewById(R.id.tv_3_1);
            tv_3_desc = (TextView) itemView.findViewById(R.id.tv_3_desc);

            rl_contactus = (RelativeLayout) itemView.findViewById(R.id.rl_contactus);
            tv_contactus = (TextView) itemView.findViewById(R.id.tv_contactus);

            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
        }

    }

    //    ItemViewType
    private static int ViewType_Version = 0;
    private static int ViewType_Void = 1;

    @Override
    public int getItemViewType(int position) {
        // The view-type constants are compared with positions: position 0 equals ViewType_Version
        // and gets the header, while position 1 falls through to ViewType_Void.
        if(position == ViewType_Version){
            return ViewType_Version;
        }

        return ViewType_Void;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 2, and no list data drives it.
        return 2;
    }

    //    Adapter Constructor
    public AppInfoAdapter(Activity activity) {
        this.activity = activity;
    }

    //    CreateViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == ViewType_Version){
            // With a null root, View.inflate ignores the layout_* attributes on the item's root
            // view, so RecyclerView gives the row default layout params.
            return new AppInfoAdapter.MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.app_info_head, null));
        }

        return new AppInfoAdapter.MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
    }

    //    BindViewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A cast or binding failure is printed and leaves that row unbound, without crashing the
        // list.
        try{
            MyViewHolder myViewHolder = (MyViewHolder)holder;
            // Only position 0 is bound; the void row needs no data.
            if(position == ViewType_Version){
                bindVersionViewHolder(myViewHolder,position);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //        Version ViewHolder
    private void bindVersionViewHolder(MyViewHolder holder, int position) {
        // Both helper results go through SPStringUtil.checkNull before they reach setText.
        String textLName = SPStringUtil.checkNull(AppInfoView.analyzeAppVerText());
        holder.tv_ver.setText(textLName);

        String desc = SPStringUtil.checkNull(AppInfoView.analyzeAppVerDesc());
        holder.tv_desc.setText(desc);

        // The click listener is set again on every bind. The click does nothing when the installed
        // version is already the latest, and any error from the market launch is logged.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(!SettingEntity.isLatestVer()){
                        AppMarketUtils.gotoMarket(MyApplication.getContext());
                    }
                }catch (Exception ex){
                    LogUtil.printError(ex);
                }
            }
        });
    }

    //    listener
    public interface onAdapterListener {
        /**
         * AppInfoView registers an implementation of these callbacks through setOnAdapterListener;
         * the adapter keeps it in the listener field.
         */
        void onClickAppShop();
        void onClickContactUS();
        void onClickClose();
    }

    private onAdapterListener listener;

    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }


}
