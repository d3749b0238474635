/*
 * Backs a RecyclerView of ChapterBean rows plus one trailing blank row. Each chapter row shows a
 * caption, a seek bar and percentage text for downloaded examples, and a delete button. The owner
 * passes the list through paramInit and sets a listener. While binding, the adapter asks the
 * listener which row is being deleted and styles that row apart, and delete taps are reported back
 * by list index. A row whose total_example is 0 shows a loading hint instead of progress.
 */
package com.zalrezo.langpool.ui.common.download;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.ChapterBean;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.utils.LogUtil;

import java.text.DecimalFormat;
import java.util.List;

public class DeleteChapterAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<ChapterBean>  chapter_list;
    private onAdapterListener listener;

    /**
     * ViewType_void covers the trailing blank row, and every position when no list has been set.
     */
    private static int ViewType_Delete= 0;
    private static int ViewType_void= 1;
    public boolean is_on_resume;

    public DeleteChapterAdapter(Activity activity){
        this.activity= activity;
    }

    /**
     * Only the reference is stored. Changes to that list appear at the next bind, and no notify
     * call is made here.
     */
    public void paramInit(List<ChapterBean>  chapter_list){
        this.chapter_list= chapter_list;
    }

    @Override
    public int getItemCount(){

        // A null list gives no rows at all, not even the trailing blank one.
        if ( chapter_list== null)  return 0;

        // one extra item for the trailing empty view
        return chapter_list.size() + 1;
    }

    @Override
    public int getItemViewType(int position){

        if ( chapter_list== null)  return ViewType_void;

        // With 3 chapters, positions 0 to 2 are chapter rows and position 3 is the blank row.
        if ( position < chapter_list.size()){
            return ViewType_Delete;
        }else{
            return ViewType_void;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        if ( viewType == ViewType_Delete){
            // Both layouts are inflated with the application context and no parent, so the item
            // root's layout_ attributes have no parent to apply to.
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_delete_chapter,null));
        }else{
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void,null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position){
        try {
            if ( chapter_list== null)  return;

            // The blank row is never bound; only positions inside the list are filled.
            if ( position < chapter_list.size() ) {
                bindDeleteViewHolder((MyViewHolder) holder, position);
            }
        }catch (Exception e){
            LogUtil.printError("Error OralIndexAdapter onBindViewHolder::\n\n", e);
        }
    }

    private void bindDeleteViewHolder(final MyViewHolder vh, final int seq){

        final ChapterBean bean= chapter_list.get(seq);
        // A null entry returns before any view is set, so the recycled holder keeps whatever it
        // showed before.
        if ( bean== null) return;

        vh.tv_caption.setText(bean.getCaption());

        // A total_example of 0 means the count is still running: the progress views and delete
        // button are hidden and the loading hint is shown.
        if ( bean.total_example== 0){
            showAndHideWhenPreAnalyzeStart(vh);
        }else{
            showAndHideWhenPreAnalyzeComplete(vh);
            updateProgress(vh, bean);
        }

        // -1 means no row is being deleted, and it is also the value when no listener is set.
        int load_seq_of_deleting= -1;
        if ( listener!= null){
            load_seq_of_deleting= listener.loadSeqOfDeleting();
        }

        // This branch runs after the visibility step and sets iv_delete again. For example, a row
        // still counting (total 0) that is not being deleted gets its delete button shown again.
        if ( load_seq_of_deleting!= -1 && load_seq_of_deleting== seq){
            updateWhenDeleting(vh, bean, seq);
        }else{
            updateWhenNotDeleting(vh, bean, seq);
        }

        // The listener captures seq, the position at bind time, and reports that index without
        // looking the row up again.
        vh.iv_delete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                try {
                    if ( bean== null) return;
                    if ( listener== null)  return;
                    listener.onClickDelete(seq);
                }catch (Exception e){
                    LogUtil.printError("Error DeleteChapterAdapter bindDeleteViewHolder vh.iv_delete.setOnClickListener: " + e);
                }
            }
        });
    }

    private void updateWhenDeleting( MyViewHolder vh ,ChapterBean bean, int seq){
        // The row being deleted gets the colorPink caption, and its delete button is hidden while
        // still keeping its space.
        vh.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorPink));
        vh.iv_delete.setVisibility(View.INVISIBLE);
    }

    private void updateWhenNotDeleting( MyViewHolder vh ,ChapterBean bean, int seq){
        vh.tv_caption.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        vh.iv_delete.setVisibility(View.VISIBLE);
    }

    private void updateProgress(MyViewHolder vh, ChapterBean bean){

        // Worked example: total 200 and exist 37 set the seek bar to max 200 and progress 37, and
        // the text shows 37*100.0/200 formatted as 18.5.
        int total= bean.total_example;
        int exist= bean.exist_example;
        vh.sb_position.setMax(total);
        vh.sb_position.setProgress(exist);
        // The seek bar is set before this guard. The text is left unchanged when total is 0 or
        // below, so a zero total is never divided by.
        if ( total<= 0) return;

        DecimalFormat df= new DecimalFormat("0.0");
        vh.tv_progress.setText("已下载 " + df.format(exist * 100.0 /total) + "%" + "   (总数：" + total + "  已下载：" + exist + "）");
    }

    private void showAndHideWhenPreAnalyzeStart(MyViewHolder vh){
        vh.sb_position.setVisibility(View.INVISIBLE);
        vh.tv_progress.setVisibility(View.INVISIBLE);
        // INVISIBLE keeps the layout space, so the row height stays the same between the loading
        // and complete states.
        vh.iv_delete.setVisibility(View.INVISIBLE);

        vh.pb_loading.setVisibility(View.VISIBLE);
        vh.tv_hint.setVisibility(View.VISIBLE);
        vh.tv_hint.setText("正在统计已下载情况 ... ");
    }

    private void showAndHideWhenPreAnalyzeComplete(MyViewHolder vh){
        vh.sb_position.setVisibility(View.VISIBLE);
        vh.tv_progress.setVisibility(View.VISIBLE);
        vh.iv_delete.setVisibility(View.VISIBLE);

        vh.pb_loading.setVisibility(View.INVISIBLE);
        vh.tv_hint.setVisibility(View.INVISIBLE);
    }

    /**
     * onClickDelete receives the list index of the tapped row. loadSeqOfDeleting returns the index
     * of the row being deleted, or -1 if there is none.
     */
    public interface onAdapterListener{
        void onClickDelete(int seq);
        int loadSeqOfDeleting();
    }
    public void setOnAdapterListener(onAdapterListener listener){
        this.listener= listener;
    }

    /**
     * One holder class serves both view types. Ids missing from item_void give null fields, and
     * those fields are only used for chapter rows.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout rl_item;
        TextView tv_text;
        TextView tv_caption;
        ImageView iv_image;
        private TextView tv_hint;
        private TextView tv_progress;
        private SeekBar sb_position;
        private ProgressBar pb_loading;
        ImageView iv_delete;

        public MyViewHolder(View view) {
            super(view);

            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            tv_text= (TextView)view.findViewById(R.id.tv_text);
            tv_caption= (TextView)view.findViewById(R.id.tv_caption);
            tv_hint= (TextView)view.findViewById(R.id.tv_hint);
            tv_progress= (TextView)view.findViewById(R.id.tv_progress);
            sb_position= (SeekBar)view.findViewById(R.id.sb_position);
            pb_loading= (ProgressBar)view.findViewById(R.id.pb_loading);
            iv_delete= (ImageView)view.findViewById(R.id.iv_delete);
            iv_image= (ImageView)view.findViewById(R.id.iv_image);
        }
    }
}
