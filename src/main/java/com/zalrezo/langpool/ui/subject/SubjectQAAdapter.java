/*
 * Lists question-and-answer entries for a subject below a header image. Item count and view types
 * come from SPViewHolder helpers over profile_list with a head item, so list position p maps to
 * profile_list index p-1. The head shows an image looked up from subject_selected and
 * moduleName_selected. QA items show a caption derived from each entry's object ID and frame the
 * entry last tapped, and plain-frame items show formatted text. A tap stores the index in
 * seq_clicked and reports it to the listener; the frame moves only when rows are bound again.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ParagraphViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.common.holder.SPViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPViewType;
import com.zalrezo.langpool.ui.language.middle.MiddleHomeAdapter;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class SubjectQAAdapter  extends RecyclerView.Adapter{

    /**
     * Must be set before paramInit and before the head is bound, since both read it.
     */
    public Activity activity;

    public ParagraphBean subject_bean;//主题的基本信息

    public List<OutlineBean> profile_list;//问答的信息

    private SPListenerHolder.onViewListener listener;

    /**
     * Subject and module used to look up the header image; both start as empty strings.
     */
    public String subject_selected="";
    public String moduleName_selected="";

    public String material_id_selected;//点开的组件ID

    /**
     * Holds an index into profile_list, not a list position, of the last tapped entry; -1 frames
     * none. It is public, so the caller can set or reset it.
     */
    public int seq_clicked=-1;//点击的序号

    /**
     * Static, so all instances share it, and it holds whatever the most recent paramInit call
     * measured.
     */
    static  private int Screen_Width;

    public void paramInit(){
        Screen_Width=SPViewUtil.getScreenWidth(activity);
    }

    @Override
    public int getItemCount() {
        return SPViewHolder.getItemCountWithHeadByOutline(profile_list);
    }

    @Override
    public int getItemViewType(int position) {
        return SPViewHolder.getItemViewTypeByOutlineWithHead(profile_list,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every other type is created by SPViewHolder.createViewHolder, which must give a
        // ParagraphViewHolder for plain-frame items because onBindViewHolder casts to it.
        if(viewType== SPViewType.ViewType_Head)
            return new SPViewHolder(View.inflate(MyApplication.getContext(), R.layout.subject_article_head, null));
        else if(viewType== SPViewType.MyType_QA_Item_With_Big_Pic)
            return new SPViewHolder(View.inflate(MyApplication.getContext(), R.layout.qa_item_with_left_icon, null));

        return SPViewHolder.createViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Failed casts and binding errors are logged, and that item is left unbound.
        try {
            int type = getItemViewType(position);
            if (type == SPViewType.ViewType_Head)
                bindHeadViewHolder((SPViewHolder) holder, position);
            else if (type == SPViewType.MyType_QA_Item_With_Big_Pic)
                bindQAItemHolder((SPViewHolder) holder, position,"article0");
            else if (type == SPViewType.ViewType_PlainFrame)
                bindTextViewHolder((ParagraphViewHolder) holder, position);

        }catch (Exception e){
            LogUtil.printError(e);
        }


    }
    
    private void bindHeadViewHolder(SPViewHolder holder, int seq){

        // The header image is stretched to fill its box, and its box is sized with a percent value
        // of 100.
        holder.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
        int percent=100;
        SPViewUtil.adjustRelativeSizeWithPercent(holder.rl_image,percent,activity);
        
        // The URL lookup falls back in order: the selected subject, then "common" with the same
        // module, then SPViewUtil.ImageURL_Knowledgeable.
        String image_url=SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURLByPeople(subject_selected, moduleName_selected)).trim();

        if(SPStringUtil.isEmpty(image_url)) {

            image_url=SPStringUtil.checkNull(SPViewUtil.analyzeHeadImageURLByPeople("common", moduleName_selected)).trim();
        }
        if(SPStringUtil.isEmpty(image_url)) {

            image_url = SPViewUtil.ImageURL_Knowledgeable;
        }

        try {
            // Loading errors are only logged, so the click handler below is still attached.
            MiddleHomeAdapter.dealImageBackgroundWithNetwork(holder.iv_image, SettingEntity.loadSubject(), "discovery", image_url, R.mipmap.image_default,false);
        } catch (Exception e) {
            LogUtil.printError(e.toString());
        }

        //点击头图
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SPViewUtil.clickHeadImage(activity,subject_selected,moduleName_selected, "");
                }catch (Exception e){
                    LogUtil.printError(e);
                }

            }
        });
    }




    private void bindTextViewHolder(ParagraphViewHolder holder, int seq){
        // Position 0 is the head, so list position seq maps to profile_list index seq-1.
        int n=seq-1;
        OutlineBean bean=null;
        if(MyUtil.isValidListAndSeqByOutline(profile_list,n))
            bean=profile_list.get(n);
        String format="";
        if(bean!=null){
            format=SPStringUtil.checkNull(bean.getFormat()).trim();
        }

        String text= SPStringUtil.checkNull(bean.getText());
        holder.tv_text.setText(text);
        ParagraphViewHolder.adjustTextUI(holder.tv_text,null,null,text,format, R.color.colorGray);
    }
    private void bindQAItemHolder(SPViewHolder holder, int seq, String code){
        // An index the list check rejects leaves bean null, and then every displayed string stays
        // empty.
        int n=seq-1;
        OutlineBean bean=null;
        if(MyUtil.isValidListAndSeqByOutline(profile_list,n))
            bean=profile_list.get(n);


        if(holder==null)
            return;
        String weburl="";
        String subject="";
        String objectID="";
        String caption="";
        String format="";
        String desc="";
        String stat="";
        if(bean!=null){
            weburl=SPStringUtil.checkNull(bean.getImageurl()).trim();
            subject=SPStringUtil.checkNull(bean.getSubjectkey()).trim();
            objectID=SPStringUtil.checkNull(bean.getObjectid()).trim();
            caption=SPStringUtil.checkNull(MaterialEntity.analyzeMaterialCaption(objectID));
            desc=SPStringUtil.checkNull(bean.getDesc()).trim();
            stat= SPStringUtil.checkNull(bean.getStat()).trim();
            format=SPStringUtil.checkNull(bean.getFormat()).trim();

        }

        if( holder.tv_caption!=null)
            holder.tv_caption.setText(caption);

        ParagraphViewHolder.adjustTextUI(holder.tv_caption,null,null,caption,format,R.color.TextColorOfBlack);

        // The tapped entry gets the brown frame and all others the gray one. Both branches set a
        // background, so reused holders are reset.
        if(n==seq_clicked)
            holder.tv_caption_bk.setBackgroundResource(R.drawable.common_brown_framebig_with_no_corner);
        else
            holder.tv_caption_bk.setBackgroundResource(R.drawable.common_gray_little_frame_with_no_corner);

        //点击条目
        holder.rl_caption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    seq_clicked = n;
                    if (listener != null)
                        listener.onClickItem("event-item-singleclick", "", n);

                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });


        if( holder.iv_image!=null) {

            holder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        seq_clicked = n;
                        if (listener != null)
                            listener.onClickItem("event-item-singleclick", "", n);

                    } catch (Exception e) {
                        LogUtil.printError(e);
                    }
                }
            });
        }

    }



    /**
     * The listener is read only at click time, so it can be set after binding.
     */
    public void setOnMyListener(SPListenerHolder.onViewListener listener){
        this.listener=listener;
    }






}
