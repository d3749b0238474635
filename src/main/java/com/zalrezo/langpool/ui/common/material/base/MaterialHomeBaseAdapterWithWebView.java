/*
 * Renders a RecyclerView home list with a header image at position 0, one category card for each
 * middle position, and an empty row at the last position. All data and every click are routed
 * through the onAdapterListener given to setOnAdapterListener, so a missing listener yields zero
 * rows and silent clicks. Each category card asks the listener for its OutlineBean, for up to four
 * materials and for a unit count, then fills four web view tiles with captions. Tile sizing and
 * web view updates use the Activity stored by paramInit.
 */
package com.zalrezo.langpool.ui.common.material.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class MaterialHomeBaseAdapterWithWebView extends RecyclerView.Adapter{

    /**
     * Single source of rows, data and click handling. Every use checks it for null, so it can be
     * swapped or left unset without crashing.
     */
    private onAdapterListener listener;
    /**
     * View type codes. getItemViewType picks them from the position alone, and onCreateViewHolder
     * maps each one to a layout.
     */
    private static int ItemType_Head = 0;
    private static int ItemType_Item = 1;
    private static int ItemType_Void = 2;

    /**
     * Used to measure the screen width and passed to every web view update. It stays null until
     * paramInit is called.
     */
    private Activity activity;

    public void paramInit(Activity activity){
        this.activity = activity;

    }

    @Override
    public int getItemCount() {
        // The listener's count includes the header and the trailing empty row, so it must be the
        // category count plus two. For example, 5 gives a header, categories 0 to 2 and an empty
        // row.
        if(listener!=null){
            return listener.onGetItemCount();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so with a count of 1 the only row is the header, not the
        // empty row.
        if(position == 0){
            return ItemType_Head;
        }
        if(position == getItemCount()-1){
            return ItemType_Void;
        }
        return ItemType_Item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        if(viewType == ItemType_Head){
            // Inflating with a null parent means the root's layout_ attributes from XML are not
            // applied against the RecyclerView.
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_expand_head,null));
        }else if(viewType == ItemType_Item){
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_four_image_text_with_title_and_webview,null));
        }else{
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void,null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding is logged and swallowed. The row may then stay half bound
        // and keep contents from its previous use as a recycled holder.
        try{
            myBindViewHolder(holder,position);
        }catch (Exception e){
            LogUtil.printError("Error ExpandHomeAdapter onBindViewHolder: "+e);
        }
    }
    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        // Maps the adapter position to content. The last row is left unbound, and the middle rows
        // are shifted by one, so position 3 binds category index 2.
        if(position == 0){
            bindHeadViewHolder(vh, position);
            return;
        }else if(position == getItemCount()-1){
            return;
        }else{
            bindCategoryViewHolder(vh, position - 1);
        }
    }
    private void bindHeadViewHolder(MyViewHolder vh, int position){
        // The default image is set first, so a recycled header never keeps an old picture when the
        // URL is empty or fails to parse.
        ImageLoaderUtil.loadImageBackground(R.mipmap.image_default,vh.iv_image);
        String imageUrl = "";
        if(listener!=null){
            imageUrl = listener.onLoadHeadImage();
        }
        if(!TextUtils.isEmpty(imageUrl)){
            // A value containing "http:" or "https:" is loaded as a remote image. Any other value
            // is parsed as a drawable resource id, and a parse failure is logged while the default
            // image stays.
            if(imageUrl.contains("http:") || imageUrl.contains("https:")) {
                SPViewUtil.loadImageBackground(vh.iv_image, imageUrl, R.mipmap.image_default);
            }else{
                try{
                    int sourceId = Integer.parseInt(imageUrl);
                    SPViewUtil.loadImageBackground(vh.iv_image,"",sourceId);
                }catch (Exception e){
                    LogUtil.printError(e.toString());
                }
            }
        }
        SPViewUtil.adjustImageViewSizeWithPercent(vh.iv_image, 100,activity,true);
        // The listener is read at click time, not at bind time, so a listener replaced later still
        // receives the click.
        vh.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(listener!=null){
                        listener.onClickHeadImage();
                    }
                }catch (Exception e){
                    LogUtil.printError("Error ExpandHomeAdapter vh.iv_image.setOnClickListener: "+e);
                }
            }
        });
    }

    /**
     * One holder class serves all three layouts. findViewById returns null for ids a layout lacks,
     * so a header holder has only iv_image set and an empty-row holder may have none.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        View item_view;

        //head viewholder param
        ImageView iv_image;
        //category viewholder param
        ImageView iv_image_logo;
        RelativeLayout rl_title;
        ImageView iv_title_icon;
        TextView tv_title_text;
        TextView tv_more_text;
        ImageView iv_1;
        ImageView iv_2;
        ImageView iv_3;
        ImageView iv_4;
        TextView tv_1;
        TextView tv_2;
        TextView tv_3;
        TextView tv_4;
        RelativeLayout rl_1;
        RelativeLayout rl_2;
        RelativeLayout rl_3;
        RelativeLayout rl_4;

        /**
         * Each tile's web view sits inside a container that handleFourItem resizes on every bind.
         */
        SPWebView my_web_view_1;
        RelativeLayout rl_web_1;
        SPWebView my_web_view_2;
        RelativeLayout rl_web_2;
        SPWebView my_web_view_3;
        RelativeLayout rl_web_3;
        SPWebView my_web_view_4;
        RelativeLayout rl_web_4;

        TextView tv_more;
        TextView tv_change;

        public MyViewHolder(View item_view) {
            super(item_view);
            this.item_view = item_view;
            //head viewholder param
            iv_image = (ImageView) item_view.findViewById(R.id.iv_image);
            //category viewholder param
            iv_image_logo = (ImageView) item_view.findViewById(R.id.iv_image_logo);
            rl_title = (RelativeLayout) item_view.findViewById(R.id.rl_title);
            iv_title_icon = (ImageView) item_view.findViewById(R.id.iv_title_icon);
            tv_title_text = (TextView) item_view.findViewById(R.id.tv_title_text);
            tv_more_text = (TextView) item_view.findViewById(R.id.tv_more_text);
            iv_1 = (ImageView) item_view.findViewById(R.id.iv_1);
            iv_2 = (ImageView) item_view.findViewById(R.id.iv_2);
            iv_3 = (ImageView) item_view.findViewById(R.id.iv_3);
            iv_4 = (ImageView) item_view.findViewById(R.id.iv_4);
            tv_1 = (TextView) item_view.findViewById(R.id.tv_1);
            tv_2 = (TextView) item_view.findViewById(R.id.tv_2);
            tv_3 = (TextView) item_view.findViewById(R.id.tv_3);
            tv_4 = (TextView) item_view.findViewById(R.id.tv_4);
            rl_1 = (RelativeLayout) item_view.findViewById(R.id.rl_1);
            rl_2 = (RelativeLayout) item_view.findViewById(R.id.rl_2);
            rl_3 = (RelativeLayout) item_view.findViewById(R.id.rl_3);
            rl_4 = (RelativeLayout) item_view.findViewById(R.id.rl_4);

            my_web_view_1 = (SPWebView) item_view.findViewById(R.id.my_web_view_1);
            rl_web_1 = (RelativeLayout) item_view.findViewById(R.id.rl_web_1);
            my_web_view_2 = (SPWebView) item_view.findViewById(R.id.my_web_view_2);
            rl_web_2 = (RelativeLayout) item_view.findViewById(R.id.rl_web_2);
            my_web_view_3 = (SPWebView) item_view.findViewById(R.id.my_web_view_3);
            rl_web_3 = (RelativeLayout) item_view.findViewById(R.id.rl_web_3);
            my_web_view_4 = (SPWebView) item_view.findViewById(R.id.my_web_view_4);
            rl_web_4 = (RelativeLayout) item_view.findViewById(R.id.rl_web_4);

            tv_more = (TextView) item_view.findViewById(R.id.tv_more);
            tv_change = (TextView) item_view.findViewById(R.id.tv_change);
        }
    }

    /**
     * Fetches the category, its materials and its unit count from the listener, fills the tiles
     * and title, then rebinds every click handler so a recycled holder points at the current
     * category.
     */
    public void bindCategoryViewHolder(RecyclerView.ViewHolder holder, final int categoryIndex){
        MyViewHolder vh = (MyViewHolder) holder;
        OutlineBean tempBean;
        if(listener!=null){
            tempBean = listener.onLoadCategoryBean(categoryIndex);
        }else{
            tempBean = null;
        }
        // A null bean becomes an empty OutlineBean so the getId and getCaption calls below cannot
        // throw. Its id is still passed to the listener unchanged.
        if(tempBean == null){
            tempBean = new OutlineBean();
        }
        List<OutlineBean> data = null;
        if(listener!=null){
            // data stays null when no listener is set, and analyzeMaterialList then leaves both
            // lists empty.
            data = listener.onLoadMaterialListByFour(tempBean.getId());
        }
        // Parallel lists: entry i of each describes the same material, and handleFourItem relies
        // on that.
        List<String> webUrlList = new ArrayList<>();
        List<String> textList = new ArrayList<>();
        analyzeMaterialList(data,webUrlList,textList);
        ImageLoaderUtil.loadImageBackground(R.mipmap.yellow_circle_with_opaque,vh.iv_title_icon);
        handleFourItem(vh,webUrlList,textList);
        int unitCount = 0;
        if(listener!=null){
            unitCount = listener.onLoadUnitCountOfCategory(tempBean.getId());
        }
        // Builds a title such as "Verbs（12）" from the trimmed caption and the unit count, using
        // full-width parentheses. The count is 0 when no listener is set.
        String categoryTitle = SPStringUtil.checkNull(tempBean.getCaption()).trim()+"（"+unitCount+"）";
        vh.tv_title_text.setText(categoryTitle);
        // A final copy is needed so the anonymous click handlers below can capture the bean.
        final OutlineBean categoryBean = tempBean;
        // The four tiles report fixed slot indexes 0 to 3 even when a slot is hidden for lack of
        // data, so the listener must handle an index beyond the loaded list.
        vh.rl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(listener!=null){
                        listener.onClickMaterialUnit(categoryBean.getId(),0);
                    }
                }catch (Exception e){
                    LogUtil.printError("Error ExpandHomeAdapter vh.rl_1.setOnClickListener: "+e);
                }
            }
        });
        vh.rl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(listener!=null){
                        listener.onClickMaterialUnit(categoryBean.getId(),1);
                    }
                }catch (Exception e){
                    LogUtil.printError("Error ExpandHomeAdapter vh.rl_2.setOnClickListener: "+e);
                }
            }
        });
        vh.rl_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(listener!=null){
                        listener.onClickMaterialUnit(categoryBean.getId(),2);
                    }
                }catch (Exception e){
                    LogUtil.printError("Error ExpandHomeAdapter vh.rl_3.setOnClickListener: "+e);
                }
            }
        });
        vh.rl_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(listener!=null){
                        listener.onClickMaterialUnit(categoryBean.getId(),3);
                    }
                }catch (Exception e){
                    LogUtil.printError("Error ExpandHomeAdapter vh.rl_4.setOnClickListener: "+e);
                }
            }
        });
        // The title bar and tv_more both open the same category profile.
        vh.rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(listener!=null){
                        listener.onOpenMaterialProfileActivity(categoryBean);
                    }
                }catch (Exception e){
                    LogUtil.printError("Error ExpandHomeAdapter vh.rl_title.setOnClickListener: "+e);
                }
            }
        });
        vh.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(listener!=null){
                        listener.onOpenMaterialProfileActivity(categoryBean);
                    }
                }catch (Exception e){
                    LogUtil.printError("Error ExpandHomeAdapter vh.tv_more.setOnClickListener: "+e);
                }
            }
        });
        // Passes only the category id. Nothing here refreshes the card, so new content appears
        // only if the listener triggers a rebind.
        vh.tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(listener!=null){
                        listener.onchangeAnotherGroup(categoryBean.getId());
                    }
                }catch (Exception e){
                    LogUtil.printError("Error ExpandHomeAdapter vh.tv_change.setOnClickListener: "+e);
                }
            }
        });
    }
    /**
     * Appends exactly one entry to each list per material, keeping both lists the same length. The
     * caption is derived from the material id by MaterialEntity, not read from a caption field. A
     * null or empty input adds nothing.
     */
    private void analyzeMaterialList(List<OutlineBean> materialList,List<String> webUrlList,List<String> textList){
        if(materialList == null || materialList.size() == 0){
            return;
        }
        for(int i=0;i<materialList.size();i++){
            OutlineBean materialBean = materialList.get(i);
            webUrlList.add(SPStringUtil.checkNull(materialBean.getWeburl()));
            textList.add(MaterialEntity.analyzeMaterialCaption(SPStringUtil.checkNull(materialBean.getId())));
        }
    }

    /**
     * Slot n is shown only when at least n URLs exist, and URLs past the fourth are ignored.
     * Hidden slots are INVISIBLE, not GONE, so the grid keeps its shape. For example, with 3 URLs,
     * slots 1 to 3 load their pages and slot 4 is hidden with its text cleared.
     */
    private void handleFourItem(MyViewHolder vh, List<String> webUrlList, List<String> textList){
        if(webUrlList == null || webUrlList.size() < 1){
            vh.my_web_view_1.setVisibility(View.INVISIBLE);
            vh.tv_1.setText("");
        }else{
            vh.my_web_view_1.setVisibility(View.VISIBLE);
            vh.my_web_view_1.updateUI(activity,webUrlList.get(0));
            vh.tv_1.setText(textList.get(0));
        }
        if(webUrlList == null || webUrlList.size() < 2){
            vh.my_web_view_2.setVisibility(View.INVISIBLE);
            vh.tv_2.setText("");
        }else{
            vh.my_web_view_2.setVisibility(View.VISIBLE);
            vh.my_web_view_2.updateUI(activity,webUrlList.get(1));
            vh.tv_2.setText(textList.get(1));
        }
        if(webUrlList == null || webUrlList.size() < 3){
            vh.my_web_view_3.setVisibility(View.INVISIBLE);
            vh.tv_3.setText("");
        }else{
            vh.my_web_view_3.setVisibility(View.VISIBLE);
            vh.my_web_view_3.updateUI(activity,webUrlList.get(2));
            vh.tv_3.setText(textList.get(2));
        }
        if(webUrlList == null || webUrlList.size() < 4){
            vh.my_web_view_4.setVisibility(View.INVISIBLE);
            vh.tv_4.setText("");
        }else{
            vh.my_web_view_4.setVisibility(View.VISIBLE);
            vh.my_web_view_4.updateUI(activity,webUrlList.get(3));
            vh.tv_4.setText(textList.get(3));
        }
        // Two columns share the screen width minus one gap, and each tile is 70 percent as tall as
        // it is wide. For example, a width of 1080 with a 27 px gap gives (1080-27)/2 = 526 wide
        // and 526*70/100 = 368 high, both by integer division.
        int space = (int) MyUtil.getResuolt().getDimension(R.dimen.dp9);
        int itemWidth = (SPViewUtil.getScreenWidth(activity) - space)/2;
        int itemHeight = itemWidth*70/100;
        SPViewUtil.adjustRelativeLayoutSize(vh.rl_web_1,itemWidth,itemHeight,false);
        SPViewUtil.adjustRelativeLayoutSize(vh.rl_web_2,itemWidth,itemHeight,false);
        SPViewUtil.adjustRelativeLayoutSize(vh.rl_web_3,itemWidth,itemHeight,false);
        SPViewUtil.adjustRelativeLayoutSize(vh.rl_web_4,itemWidth,itemHeight,false);
    }

    /**
     * Setting the listener does not notify the adapter, so the new count and data appear only on
     * the next layout or notify call.
     */
    public void setOnAdapterListener(onAdapterListener listener){
        this.listener = listener;
    }
    /**
     * Callbacks invoked while binding rows and on user clicks.
     */
    public interface onAdapterListener {
        /**
         * 获取item总数
         */
        int onGetItemCount();
        /**
         * 点击head视图图片
         */
        void onClickHeadImage();
        /**
         * 加载head视图加载图片
         */
        String onLoadHeadImage();
        /**
         * 加载数据（categoryBean）
         */
        OutlineBean onLoadCategoryBean(int categoryIndex);
        /**
         * 返回列表
         * @param categoryID 类别id
         */
        List<OutlineBean> onLoadMaterialListByFour(String categoryID);
        /**
         * 返回总数
         * @param categoryID 类别id
         */
        int onLoadUnitCountOfCategory(String categoryID);

        //点击事件
        void onOpenMaterialProfileActivity(OutlineBean categoryBean);
        /**
         * Receives the id of the category whose change control was tapped.
         */
        void onchangeAnotherGroup(String categoryID);
        /**
         * itemIndex is the tapped tile slot, 0 to 3, within the category given by categoryID.
         */
        void onClickMaterialUnit(String categoryID, int itemIndex);
    }}
