/*
 * Shows a list of outlines as a RecyclerView grid with two pictures per row, followed by one blank
 * spacer row. The caller fills profile_list, may set objectID_selected and a click listener, then
 * the row count and bindings are derived from them. Each picture row at index seq takes the
 * outlines at seq*2 (left) and seq*2+1 (right) through analyzeOutline. The static helpers load
 * each cell's image and set its text, visibility and highlight. Clicks are forwarded to the
 * listener with an event string and the row index.
 */
package com.zalrezo.langpool.ui.subject;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.holder.ChapterViewHolder;
import com.zalrezo.langpool.ui.common.holder.SPListenerHolder;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

    public class SubjectPictureListInOneItemAdapter extends RecyclerView.Adapter {
        private Activity activity;
        /**
         * Assigned directly by the caller; changing it does not refresh the RecyclerView by
         * itself, so the caller must trigger a refresh afterwards.
         */
        public List<OutlineBean> profile_list;

        /**
         * getItemViewType returns only ViewType_Pic or ViewType_Void. ViewType_Head doubles as the
         * zero starting value in getItemCount.
         */
        public static final int ViewType_Head = 0;
        public static final int ViewType_Module = 1;
        public static final int ViewType_Pic = 2;
        public static final int ViewType_Gap = 3;
        public static final int ViewType_Middle = 11;
        public static final int ViewType_Void = 9;
        public static final int ViewType_Supplement = 14;
        /**
         * Compared with each cell's trimmed object id to decide which cell is highlighted; while
         * it is null, equals is false for every cell.
         */
        public String objectID_selected;

        public SubjectPictureListInOneItemAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            // Rows are ceil(n / 2) picture rows plus one spacer. For example, 5 outlines round up
            // to 6, giving 3 picture rows, so the count is 4. An empty or null list gives 0 rows,
            // with no spacer.
            int count=ViewType_Head;
            if (profile_list==null || profile_list.size()==0)return count;

            int outlineWholeCount = profile_list.size();

            if (outlineWholeCount % 2==1)outlineWholeCount++;
            int outlineCount_appendModule = outlineWholeCount / 2;
            count+=outlineCount_appendModule;
            // trailing void row
            count+=1;
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is always the spacer; every earlier position is a picture row.
            if (position==getItemCount()-1)
                return ViewType_Void;

            return ViewType_Pic;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every type except Head and Pic, including Void, falls through to the big-gap spacer
            // layout. All three layouts are wrapped in the same ChapterViewHolder type.
            View view=null;
            if (viewType == ViewType_Head) {
                view = View.inflate(MyApplication.getContext(), R.layout.book_head_item_with_title, null);
            } else if (viewType == ViewType_Pic) {
                view = View.inflate(MyApplication.getContext(), R.layout.item_pic_index_with_two_nocard, null);
            } else {//void space with big gap
                view = View.inflate(MyApplication.getContext(), R.layout.item_void_with_big_gap, null);
            }
            return new ChapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Any exception during binding is logged and swallowed, so one bad row leaves that
            // holder partly bound instead of crashing the list.
            try {
                ChapterViewHolder chapterViewHolder = (ChapterViewHolder) holder;
                if (position == getItemCount()) return;

                // Spacer rows match neither branch and get no binding.
                int viewType = getItemViewType(position);
                if (viewType == ViewType_Head) {
                    bindHeadViewHolder(chapterViewHolder, position);
                } else if (viewType == ViewType_Pic) {
                    bindPicViewHolder(chapterViewHolder,position);
                }
            } catch (Exception e) {
                LogUtil.printError(e);
            }

        }

        private void bindHeadViewHolder(ChapterViewHolder holder, int position) {

        }

        /**
         * Listeners are reattached on every bind because a recycled holder must report its new
         * seq. The title and image of a cell share one event string, while its description has its
         * own. The index passed is the row, not the outline, so a receiver maps it back as seq*2
         * for side 1 and seq*2+1 for side 2.
         */
        private void bindPicViewHolder(final ChapterViewHolder holder, final int seq) {
            dealPicItemHolder(activity,holder,seq);

            //单击事件
            holder.tv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, so one set after binding still
                    // receives events; with none set, clicks do nothing.
                    if (listener != null) {
                        listener.onClickItem("event-" + 1 + "-singleclick", "", seq);
                    }
                }
            });
            holder.iv_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickItem("event-" + 1 + "-singleclick", "", seq);
                    }
                }
            });
            holder.tv_desc_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickItem("event-subject-list-item" + 1 + "-singleclick", "", seq);
                    }
                }
            });
            holder.tv_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickItem("event-" + 2 + "-singleclick", "", seq);
                    }
                }
            });
            holder.iv_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickItem("event-" + 2 + "-singleclick", "", seq);
                    }
                }
            });
            holder.tv_desc_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickItem("event-subject-list-item" + 2 + "-singleclick", "", seq);
                    }
                }
            });
        }

        /**
         * Binds both cells of one row. For an odd-sized list the last row has no right outline, so
         * its fields stay empty and the right image and title are hidden.
         */
        public void dealPicItemHolder(Activity activity,ChapterViewHolder picViewHolder, int seq){
            if(picViewHolder==null)return;
            OutlineBean mLeftOutline=analyzeOutline(profile_list,seq,true);
            OutlineBean mRightOutline=analyzeOutline(profile_list,seq,false);

            String leftCaption="";
            String leftDesc="";
            String leftObjectID="";
            String leftWeburl="";
            String leftSubjectKey="";
            if(mLeftOutline!=null){
                // The caption is derived from the object id, not from a stored title.
                leftObjectID= SPStringUtil.checkNull(mLeftOutline.getObjectid()).trim();
                leftCaption=MaterialEntity.analyzeMaterialCaption(leftObjectID);
                leftDesc= SPStringUtil.checkNull(mLeftOutline.getDesc()).trim();
                leftSubjectKey=SPStringUtil.checkNull(mLeftOutline.getSubjectkey()).trim();
                SPStringUtil.checkNull(mLeftOutline.getFormat()).trim();
                leftWeburl = SPStringUtil.checkNull(mLeftOutline.getWeburl()).trim();
                // Only what analyzeFirstStringPart returns for the "]]" separator is kept as the
                // image URL.
                if(leftWeburl.contains("]]")){
                    leftWeburl=SPStringUtil.analyzeFirstStringPart(leftWeburl,"]]");
                }
            }

            String rightCaption="";
            String rightDesc="";
            String rightObjectID="";
            String rightWeburl="";
            String rightSubjectKey="";
            if(mRightOutline!=null){
                rightObjectID= SPStringUtil.checkNull(mRightOutline.getObjectid()).trim();
                rightCaption =MaterialEntity.analyzeMaterialCaption(rightObjectID);
                rightDesc= SPStringUtil.checkNull(mRightOutline.getDesc()).trim();
                rightSubjectKey=SPStringUtil.checkNull(mRightOutline.getSubjectkey()).trim();
                SPStringUtil.checkNull(mRightOutline.getFormat()).trim();
                rightWeburl = SPStringUtil.checkNull(mRightOutline.getWeburl()).trim();
                if(rightWeburl.contains("]]")){
                    rightWeburl=SPStringUtil.analyzeFirstStringPart(rightWeburl,"]]");
                }
            }

            boolean leftSelected=(leftObjectID.equals(objectID_selected));
            boolean rightSelected=(rightObjectID.equals(objectID_selected));

            // A caption equal to the literal text "null" is treated as empty, which hides that
            // cell's image and title.
            if(leftCaption.equals("null"))leftCaption="";
            if(rightCaption.equals("null"))rightCaption="";

            // Image visibility is decided by the caption, not the URL. A cell with a URL but an
            // empty caption stays hidden.
            dealClassImageViewWithGIF(picViewHolder.iv_1,leftWeburl,leftCaption,0);
            // The hint is passed as empty, so the hint view is hidden, and autoDesc is false, so
            // an empty desc hides the description.
            dealTextView(picViewHolder.tv_1,picViewHolder.tv_1_bk,picViewHolder.tv_desc_1,picViewHolder.tv_hint_1,leftCaption,leftDesc,"",leftSelected,false);
            dealClassImageViewWithGIF(picViewHolder.iv_2,rightWeburl,rightCaption,0);
            dealTextView(picViewHolder.tv_2,picViewHolder.tv_2_bk,picViewHolder.tv_desc_2,picViewHolder.tv_hint_2,rightCaption,rightDesc,"",rightSelected,false);



            // This runs after dealTextView, so the subject caption replaces whatever description
            // text and visibility dealTextView set. It can even show tv_desc for a cell whose
            // empty caption made dealTextView hide it.
            String leftTxt = KiMapView.analyzeSubjectCaption(leftSubjectKey);
            if(SPStringUtil.isEmpty(leftTxt)){
                picViewHolder.tv_desc_1.setVisibility(View.GONE);
            }else{
                picViewHolder.tv_desc_1.setText(leftTxt);
                picViewHolder.tv_desc_1.setVisibility(View.VISIBLE);
            }
            String rightTxt = KiMapView.analyzeSubjectCaption(rightSubjectKey);
            if(SPStringUtil.isEmpty(rightTxt)){
                picViewHolder.tv_desc_2.setVisibility(View.GONE);
            }else{
                picViewHolder.tv_desc_2.setText(rightTxt);
                picViewHolder.tv_desc_2.setVisibility(View.VISIBLE);
            }

            // Both images are sized with the same 30dp gap and retainHeight flag so the two
            // columns stay aligned.
            int paddingCalenderImage=(int)MyUtil.getResuolt().getDimension(R.dimen.dp30);
            boolean retainHeight=true;
            SPViewUtil.adjustImageViewSizeWithGap(picViewHolder.iv_1,paddingCalenderImage,150,activity,retainHeight);
            SPViewUtil.adjustImageViewSizeWithGap(picViewHolder.iv_2,paddingCalenderImage,150,activity,retainHeight);
        }


        //  support
        public static OutlineBean analyzeOutline(List<OutlineBean> profile_list, int seq,boolean left){
            // Returns null for an empty list or an index the validity check rejects. Callers treat
            // null as an empty cell.
            OutlineBean outlineBean=null;
            if(profile_list==null || profile_list.size()<=0)return  outlineBean;

            // For example, row seq 2 maps to outline 4 on the left and 5 on the right.
            int seqSub=seq*2;
            if(!left)seqSub+=1;
            if (!MyUtil.isValidListAndSeqByOutline(profile_list, seqSub)) return outlineBean;
            outlineBean=profile_list.get(seqSub);
            return outlineBean;
        }

        public static void dealClassImageViewWithGIF(ImageView imageView,String pic_url,String caption,int picIcon){
            // The caption, not the URL, controls visibility. An empty caption hides the view
            // before any load starts.
            if (imageView == null) return;

            if (SPStringUtil.isEmpty(caption)) {
                imageView.setVisibility(View.GONE);
                return;
            }else{
                imageView.setVisibility(View.VISIBLE);
            }

            String url= SPStringUtil.checkNull(pic_url).trim();
            // GIF mode is chosen by a substring in the URL, with or without a space after "=". Any
            // other URL, including an empty one, goes to the plain image loader.
            boolean isGIF=url.contains("pic=gif") || url.contains("pic= gif");
            if(isGIF){
                // Clears any background resource before the GIF is loaded into the view.
                imageView.setBackgroundResource(0);
                SPViewUtil.loadGIF(imageView, url, picIcon);
            }else{
                SPViewUtil.loadImageSrc(imageView, url, picIcon);
            }
        }

        public static void dealTextView(TextView tv,TextView bk,TextView tv_desc,TextView tv_hint,String caption,String desc,String hint,boolean selected,boolean autoDesc){
            // tv and tv_desc are required; bk and tv_hint are optional and skipped when null.
            if (tv == null || tv_desc==null) return;
            //card无title(caption)时置空并且隐藏
            if (SPStringUtil.isEmpty(caption)) {
                tv.setText("");
                tv.setVisibility(View.GONE);
                if(bk!=null)bk.setVisibility(View.GONE);
                tv_desc.setVisibility(View.GONE);
                if(tv_hint!=null)tv_hint.setVisibility(View.GONE);
                return;
            }else{
                //caption保护区
                tv.setVisibility(View.VISIBLE);
                if(bk!=null)bk.setVisibility(View.VISIBLE);
                tv_desc.setVisibility(View.VISIBLE);
                if(tv_hint!=null)tv_hint.setVisibility(View.VISIBLE);
            }
            tv.setText(caption);

            // With autoDesc, the description is always shown, using "..." as a placeholder when
            // desc is empty. Without it, an empty desc hides the description view.
            if(autoDesc){
                tv_desc.setVisibility(View.VISIBLE);
                if (SPStringUtil.isEmpty(desc)) {
                    tv_desc.setVisibility(View.VISIBLE);
                    tv_desc.setText("...");
                } else {
                    tv_desc.setVisibility(View.VISIBLE);
                    tv_desc.setText(desc);
                }
            }else{
                if (SPStringUtil.isEmpty(desc)) {
                    tv_desc.setVisibility(View.GONE);
                } else {
                    tv_desc.setVisibility(View.VISIBLE);
                    tv_desc.setText(desc);
                }
            }

            // An empty hint clears and hides the hint view. Any other hint is shown in blue,
            // except the one exact text that switches it to the slim black color.
            if(tv_hint!=null){
                if(SPStringUtil.isEmpty(hint)){
                    tv_hint.setText("");
                    tv_hint.setVisibility(View.GONE);
                }else{
                    tv_hint.setText(hint);
                    tv_hint.setVisibility(View.VISIBLE);
                    //0个不认识为灰色
                    if(hint.equals("0个不认识")){
                        tv_hint.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBlackSlim));
                    }else{
                        tv_hint.setTextColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorBlue));
                    }
                }
            }

            // Selection is shown by a more opaque background (0.8 instead of 0.3) and brown
            // instead of black title text. Both branches set the values explicitly, so a recycled
            // view never keeps a previous row's highlight.
            if(selected){
                if(bk!=null)bk.setAlpha(0.8f);
                tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
            }else{
                if(bk!=null)bk.setAlpha(0.3f);
                tv.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            }

        }

        /**
         * Sets the layout's background to the full-white color whatever url is passed, and returns
         * without change for a null layout.
         */
        public static void dealImageBK(LinearLayout linearLayout,String url){
            if (linearLayout == null) return;
            linearLayout.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(),R.color.colorWhiteFull));
        }

        /*--------------------support end------------------------------------------------*/


        private SPListenerHolder.onViewListener listener;

        /**
         * Replaces any earlier listener. Passing null makes later clicks do nothing.
         */
        public void setOnMyListener(SPListenerHolder.onViewListener listener) {
            this.listener = listener;
        }
    }
