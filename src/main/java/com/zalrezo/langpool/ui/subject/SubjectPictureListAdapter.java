/*
 * Shows a list of outline entries two per row, left and right, with one extra blank row closing
 * the list. Entry index and row are tied by a fixed rule: row p shows entries p*2 and p*2+1, and
 * an odd count leaves the last right slot empty. For each pair row, binding runs three steps in a
 * fixed order. It picks and loads images and captions, then sets mark-state icons, then wires
 * clicks that report the row index to the registered listener. Callers set profile_list,
 * subject_root, moduleName_selected, objectID_click and the listener on the adapter before it
 * binds. The static helpers take all their inputs as arguments and touch no adapter state.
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
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaAdapter;
import com.zalrezo.langpool.ui.ki.KiMapView;
import com.zalrezo.langpool.ui.module.SPQAEmbeddedViewWithData;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;

import java.util.List;

public class SubjectPictureListAdapter extends RecyclerView.Adapter {
    private Activity activity;

    public SubjectPictureListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Together with moduleName_selected, scopes the stored mark-state lookups in dealDoneArea for
     * entries that carry no mark tag of their own.
     */
    public String subject_root = "";
    /**
     * Backing data read by getItemCount and analyzeOutline; a null or empty list yields zero rows,
     * with no trailing blank row either.
     */
    public List<OutlineBean> profile_list;
    private SPListenerHolder.onViewListener viewListener;
    public String moduleName_selected = "qa";
    /**
     * Compared with each entry's trimmed object id to highlight the selected entry; null matches
     * nothing, since String.equals(null) is false.
     */
    public String objectID_click;

    public static final int ViewType_Head = 0;
    public static final int ViewType_Module = 1;
    /**
     * Row type for a pair of entries; every row except the last uses it.
     */
    public static final int ViewType_Pic = 2; //两个图片的 item
    public static final int ViewType_Gap = 3;
    public static final int ViewType_Middle = 11;
    /**
     * Row type for the trailing blank row that closes the list.
     */
    public static final int ViewType_Void = 9;//结尾
    public static final int ViewType_Supplement = 14;

    @Override
    public int getItemCount() {
        if (profile_list == null || profile_list.size() == 0) {
            return 0;
        }

        //节点2图
        int nodeNum = profile_list.size();
        // Rounds an odd count up so the last entry still gets a row, with an empty right slot.
        if (nodeNum % 2 == 1) {
            nodeNum = nodeNum + 1;
        } //单数 node 时，就加入一个空白 item 来凑数
        nodeNum = nodeNum / 2;

        //结尾1图
        int endingNum = 1;
        return nodeNum + endingNum;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the blank row; with 5 entries, positions 0 to 2 are pair
        // rows and position 3 is blank.
        if (position == getItemCount() - 1) {
            return ViewType_Void;
        }
        return ViewType_Pic;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layouts are inflated with a null parent. Any type other than head or pair, the trailing
        // blank type included, falls through to the gap layout.
        if (viewType == ViewType_Head) {
            View headItemView = View.inflate(MyApplication.getContext(), R.layout.book_head_item_with_title, null);
            return new ChapterViewHolder(headItemView);
        }
        if (viewType == ViewType_Pic) {
            View view = View.inflate(MyApplication.getContext(), R.layout.item_pic_index_with_two_nocard, null);
            return new ChapterViewHolder(view);
        }

        return new ChapterViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void_with_big_gap, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The cast assumes onCreateViewHolder made every holder. Any exception while binding
            // is logged, so one bad entry leaves its row partly bound instead of failing the whole
            // list.
            ChapterViewHolder holderTrue = (ChapterViewHolder) holder;

            if (position == this.getItemCount()) {
                return;
            }

            // Blank rows are not bound; the gap layout stays as inflated.
            int viewType = getItemViewType(position);
            if (viewType == ViewType_Head) {
                bindHeadViewHolder(holderTrue, position);
            } else if (viewType == ViewType_Pic) {
                bindPicViewHolder(holderTrue, position);
            }
        } catch (Exception localException) {
            LogUtil.printError(localException);
        }
    }

    private void bindHeadViewHolder(ChapterViewHolder holder, int position) {

    }

    private void bindPicViewHolder(ChapterViewHolder holder, int position) {
        // Images and captions go first, then mark icons, then clicks. Both sides report the row
        // position, not the entry index, and the event string tells them apart, so a receiver maps
        // "event-1" to position*2 and "event-2" to position*2+1.
        dealPicItemHolder(activity, holder, profile_list, position, objectID_click);
        dealDoneArea(holder, profile_list, position, objectID_click);
        bindListener(viewListener, holder.tv_1, holder.iv_1, holder.iv_11, holder.iv_12, "event-1-singleclick", "", position);
        bindListener(viewListener, holder.tv_2, holder.iv_2, holder.iv_21, holder.iv_22, "event-2-singleclick", "", position);
    }

    /**
     * Puts one handler on the caption and up to three image views, so tapping the caption, the
     * single image or either image of a pair fires the same event. Null views are skipped. The
     * listener is captured when the row is bound, so a later setOnMyListener reaches this row only
     * after it is bound again.
     */
    public static void bindListener(SPListenerHolder.onViewListener viewListener, TextView tv, ImageView iv1, ImageView iv2, ImageView iv3, String event, String eventParam, int seqInClick) {
        if (tv != null) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    try {
                        // With no listener the click does nothing; exceptions thrown by the
                        // listener are caught and logged so a click cannot crash the list.
                        if (viewListener != null) {
                            viewListener.onClickItem(event, eventParam, seqInClick);
                        }
                    } catch (Exception localException) {
                        LogUtil.printError(localException);
                    }
                }
            });
        }
        if (iv1 != null) {
            iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem(event, eventParam, seqInClick);
                        }
                    } catch (Exception localException) {
                        LogUtil.printError(localException);
                    }
                }
            });
        }
        if (iv2 != null) {
            iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem(event, eventParam, seqInClick);
                        }
                    } catch (Exception localException) {
                        LogUtil.printError(localException);
                    }
                }
            });
        }

        if (iv3 != null) {
            iv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    try {
                        if (viewListener != null) {
                            viewListener.onClickItem(event, eventParam, seqInClick);
                        }
                    } catch (Exception localException) {
                        LogUtil.printError(localException);
                    }
                }
            });
        }
    }

    public void dealDoneArea(ChapterViewHolder holder, List<OutlineBean> profile_list, int position, String objectID_click) {
        // Returns early when the holder or its left icon container is missing.
        if (holder == null || holder.rl_icon1 == null || holder == null || holder == null || holder == null) {
            return;
        }

        //完成进度
        OutlineBean left = analyzeOutline(profile_list, position, true);
        OutlineBean right = analyzeOutline(profile_list, position, false);


        //本地缓存备份的 masterTag
        boolean left1 = false;
        boolean left2 = false;
        boolean left3 = false;
        boolean left4 = false;
        //本地缓存备份的 masterTag
        boolean right1 = false;
        boolean right2 = false;
        boolean right3 = false;
        boolean right4 = false;
        if (left != null) {
            String key = SPQAEmbeddedViewWithData.analyzeQAKey(left);
            String value = SPStringUtil.checkNull(left.getMarktag()).trim();

            // A non-empty mark tag takes priority over stored state. "-" leaves all flags false,
            // and so does any value not listed below. A recognized value sets exactly one flag and
            // writes the trimmed value back, so " part " is stored as "part".
            if (!SPStringUtil.isEmpty(value)) {
                //有标记时，优先用标记
                if (value.equals("-")) {
                    //“-” 表示无标记
                } else if (value.equals("focus")) {
                    left.setMarktag("focus");
                    left1 = true;
                } else if (value.equals("part")) {
                    left.setMarktag("part");
                    left2 = true;
                } else if (value.equals("known")) {
                    left.setMarktag("known");
                    left3 = true;
                } else if (value.equals("simple")) {
                    left.setMarktag("simple");
                    left4 = true;
                }
            } else {
                // With no tag, each state is read from stored data keyed by subject_root,
                // moduleName_selected and the entry's key; unlike the tag path, several flags may
                // be true at once here.
                left1 = SPQAEmbeddedViewWithData.isFocus(subject_root, moduleName_selected, key);
                left2 = SPQAEmbeddedViewWithData.isPart(subject_root, moduleName_selected, key);
                left3 = SPQAEmbeddedViewWithData.isKnown(subject_root, moduleName_selected, key);
                left4 = SPQAEmbeddedViewWithData.isMaster(subject_root, moduleName_selected, key);
            }
        }
        // The flags go in reverse order (simple, known, part, focus). The call is made even when
        // there is no entry, with all four flags false, so the icon area is updated on every bind.
        ParagraphAreaAdapter.updateDoneTextAreaBy4(holder.rl_icon1, holder.iv_icon1, left4, left3, left2, left1);

        // Same rules for the right entry; on the last row of an odd-length list right is null, and
        // its icons get all-false flags.
        if (right != null) {
            String key_r = SPQAEmbeddedViewWithData.analyzeQAKey(right);
            String value_r = SPStringUtil.checkNull(right.getMarktag()).trim();

            if (!SPStringUtil.isEmpty(value_r)) {
                //有标记时，优先用标记
                if (value_r.equals("-")) {
                    //“-” 表示无标记

                } else if (value_r.equals("focus")) {
                    right.setMarktag("focus");
                    right1 = true;
                } else if (value_r.equals("part")) {
                    right.setMarktag("part");
                    right2 = true;
                } else if (value_r.equals("known")) {
                    right.setMarktag("known");
                    right3 = true;
                } else if (value_r.equals("simple")) {
                    right.setMarktag("simple");
                    right4 = true;
                }
            } else {
                right1 = SPQAEmbeddedViewWithData.isFocus(subject_root, moduleName_selected, key_r);
                right2 = SPQAEmbeddedViewWithData.isPart(subject_root, moduleName_selected, key_r);
                right3 = SPQAEmbeddedViewWithData.isKnown(subject_root, moduleName_selected, key_r);
                right4 = SPQAEmbeddedViewWithData.isMaster(subject_root, moduleName_selected, key_r);
            }
        }

        ParagraphAreaAdapter.updateDoneTextAreaBy4(holder.rl_icon2, holder.iv_icon2, right4, right3, right2, right1);
    }

    /**
     * Fills both halves of a pair row. Each entry's image source is the first non-empty trimmed
     * field among weburl3, weburl2, weburl and imageurl, in that order. The source may then be
     * rewritten from the "&&" form and split on "]]" to choose between the single-image and
     * two-image layouts.
     */
    public static void dealPicItemHolder(Activity activity, ChapterViewHolder holderTrue, List<OutlineBean> profile_list, int position, String objectID_click) {
        if (holderTrue == null) {
            return;
        }

        OutlineBean left = analyzeOutline(profile_list, position, true);

        OutlineBean right = analyzeOutline(profile_list, position, false);


        String caption_left = "";
        String desc_left = "";
        String objectID_left = "";
        String imageUrl_left = "";
        String subjectKey_left = "";
        String format_left = "";
        String stat_left = "";
        String imageUrl_11 = "";
        String imageUrl_12 = "";

        // Defaults to the single-image layout; only a "]]" source with at least two parts, and a
        // stat without "1pic", switches to the two-image layout.
        boolean is_left_1_pic = true;
        if (left != null) {
            objectID_left = SPStringUtil.checkNull(left.getObjectid()).trim();
            caption_left = MaterialEntity.analyzeMaterialCaption(objectID_left);
            desc_left = SPStringUtil.checkNull(left.getDesc()).trim();
            subjectKey_left = SPStringUtil.checkNull(left.getSubjectkey()).trim();
            format_left = SPStringUtil.checkNull(left.getFormat()).trim();
            stat_left = SPStringUtil.checkNull(left.getStat()).trim();

            String weburl3 = SPStringUtil.checkNull(left.getWeburl3()).trim();
            if (SPStringUtil.isEmpty(weburl3)) {
                String weburl2 = SPStringUtil.checkNull(left.getWeburl2()).trim();
                if (SPStringUtil.isEmpty(weburl2)) {
                    String weburl = SPStringUtil.checkNull(left.getWeburl()).trim();
                    if (SPStringUtil.isEmpty(weburl)) {
                        String imageurl = SPStringUtil.checkNull(left.getImageurl()).trim();
                        imageUrl_left = imageurl;
                    } else {
                        imageUrl_left = weburl;
                    }
                } else {
                    imageUrl_left = weburl2;
                }
            } else {
                imageUrl_left = weburl3;
            }

            // Turns the "&&" form into "]]" form, so the split below can find two images in it.
            if (imageUrl_left.contains("&&")) {
                imageUrl_left = analyzeImageurlWithMixedStyle(imageUrl_left);
            }
            // For "a]]b" with stat "", a fills the first and b the second image view of the pair.
            // With stat "1pic" only a is shown, in the single image view. A single part sets only
            // the single-image URL.
            if (imageUrl_left.contains("]]")) {
                List<String> list = SubjectPicturePager.extractImageList(imageUrl_left, "]]");
                if (list != null && list.size() > 0) {
                    imageUrl_left = SPStringUtil.checkNull(list.get(0));
                    imageUrl_11 = imageUrl_left;
                }
                if (list != null && list.size() > 1) {
                    imageUrl_12 = SPStringUtil.checkNull(list.get(1));
                    if (stat_left.contains("1pic")) {
                        is_left_1_pic = true;
                    } else {
                        is_left_1_pic = false;
                    }
                }
            }
        }


        String caption_right = "";
        String desc_right = "";
        String objectID_right = "";
        String imageUrl_right = "";
        String subjectKey_right = "";
        String imageUrl_21 = "";
        String imageUrl_22 = "";

        // The right entry follows the same rules as the left one.
        boolean is_right_1_pic = true;
        if (right != null) {
            objectID_right = SPStringUtil.checkNull(right.getObjectid()).trim();
            caption_right = MaterialEntity.analyzeMaterialCaption(objectID_right);
            desc_right = SPStringUtil.checkNull(right.getDesc()).trim();
            subjectKey_right = SPStringUtil.checkNull(right.getSubjectkey()).trim();
            String format_right = SPStringUtil.checkNull(right.getFormat()).trim();
            String stat_right = SPStringUtil.checkNull(right.getStat()).trim();
            String weburl3 = SPStringUtil.checkNull(right.getWeburl3()).trim();
            if (SPStringUtil.isEmpty(weburl3)) {
                String weburl2 = SPStringUtil.checkNull(right.getWeburl2()).trim();
                if (SPStringUtil.isEmpty(weburl2)) {
                    String weburl = SPStringUtil.checkNull(right.getWeburl()).trim();
                    if (SPStringUtil.isEmpty(weburl)) {
                        String imageurl = SPStringUtil.checkNull(right.getImageurl()).trim();
                        imageUrl_right = imageurl;
                    } else {
                        imageUrl_right = weburl;
                    }
                } else {
                    imageUrl_right = weburl2;
                }
            } else {
                imageUrl_right = weburl3;
            }

            if (imageUrl_right.contains("&&")) {
                imageUrl_right = analyzeImageurlWithMixedStyle(imageUrl_right);
            }
            if (imageUrl_right.contains("]]")) {
                List<String> list = SubjectPicturePager.extractImageList(imageUrl_right, "]]");
                if (list != null && list.size() > 0) {
                    imageUrl_right = SPStringUtil.checkNull(list.get(0));
                    imageUrl_21 = imageUrl_right;
                }
                if (list != null && list.size() > 1) {
                    imageUrl_22 = SPStringUtil.checkNull(list.get(1));
                    if (stat_right.contains("1pic")) {
                        is_right_1_pic = true;
                    } else {
                        is_right_1_pic = false;
                    }
                }
            }
        }

        // A missing entry has id "", so it is selected only if objectID_click is also "".
        boolean is_left_selected = objectID_left.equals(objectID_click);
        boolean is_right_selected = objectID_right.equals(objectID_click);
        // A caption that is literally "null" is treated as empty, which hides that side's image
        // views and text views below.
        if (caption_left.equals("null")) {
            caption_left = "";
        }
        if (caption_right.equals("null")) {
            caption_right = "";
        }
        //一幅图时用 iv_1，两幅图时用 iv_11 和 iv_12
        if (is_left_1_pic) {
            // Only one of the two image containers is visible at a time, so a recycled row never
            // shows both layouts.
            holderTrue.onepic_1.setVisibility(View.VISIBLE);
            holderTrue.twopic_1.setVisibility(View.GONE);
            dealClassImageViewWithGIF(holderTrue.iv_1, imageUrl_left, caption_left, 0);
        } else {
            holderTrue.onepic_1.setVisibility(View.GONE);
            holderTrue.twopic_1.setVisibility(View.VISIBLE);
            dealClassImageViewWithGIF(holderTrue.iv_11, imageUrl_11, caption_left, 0);
            dealClassImageViewWithGIF(holderTrue.iv_12, imageUrl_12, caption_left, 0);
        }
        // The hint is empty and dealEmptyDesc is false, so the hint view is hidden and the
        // description shows only when desc is non-empty.
        dealTextView(holderTrue.tv_1, holderTrue.tv_1_bk, holderTrue.tv_desc_1, holderTrue.tv_hint_1,
                caption_left, desc_left, "", is_left_selected, false);

        //-------- 右边图片 ---------
        if (is_right_1_pic) {
            holderTrue.onepic_2.setVisibility(View.VISIBLE);
            holderTrue.twopic_2.setVisibility(View.GONE);
            dealClassImageViewWithGIF(holderTrue.iv_2, imageUrl_right, caption_right, 0);
        } else {
            holderTrue.onepic_2.setVisibility(View.GONE);
            holderTrue.twopic_2.setVisibility(View.VISIBLE);
            dealClassImageViewWithGIF(holderTrue.iv_21, imageUrl_21, caption_right, 0);
            dealClassImageViewWithGIF(holderTrue.iv_22, imageUrl_22, caption_right, 0);
        }
        dealTextView(holderTrue.tv_2, holderTrue.tv_2_bk, holderTrue.tv_desc_2, holderTrue.tv_hint_2,
                caption_right, desc_right, "", is_right_selected, false);

        //子 subjectKey_left
        String subject_caption_left = KiMapView.analyzeSubjectCaption(subjectKey_left);
        // Overrides what dealTextView set: the description view ends up showing the subject
        // caption from subjectKey, not desc, and is hidden when that caption is empty.
        if (SPStringUtil.isEmpty(subject_caption_left)) {
            holderTrue.tv_desc_1.setVisibility(View.GONE);
        } else {
            holderTrue.tv_desc_1.setText(subject_caption_left);
            holderTrue.tv_desc_1.setVisibility(View.VISIBLE);
        }

        //子 subjectKey_right
        String subject_caption_right = KiMapView.analyzeSubjectCaption(subjectKey_right);
        if (SPStringUtil.isEmpty(subject_caption_right)) {
            holderTrue.tv_desc_2.setVisibility(View.GONE);
        } else {
            holderTrue.tv_desc_2.setText(subject_caption_right);
            holderTrue.tv_desc_2.setVisibility(View.VISIBLE);
        }

        MyUtil.getResuolt().getDimension(R.dimen.dp36);
    }

    /**
     * Splits the value on "]]" and rewrites the "&&" form into "]]" form. With one part, e.g.
     * x&&y, the result is x]]y. With two parts, the first one containing "&&" is returned with
     * that replacement and the other part is dropped, so a]]b&&c gives b]]c. In every other case
     * the text comes back unchanged.
     */
    public static String analyzeImageurlWithMixedStyle(String imageurl) {
        String text = SPStringUtil.checkNull(imageurl);
        List<String> list = SPStringUtil.stringToList(text, "]]");
        if (list == null || list.size() <= 0) {
            return text;
        }

        if (list.size() == 1) {
            String url_start = SPStringUtil.checkNull(list.get(0));
            url_start = url_start.replace("&&", "]]");
            return url_start;
        } else if (list.size() == 2) {
            String u1 = SPStringUtil.checkNull(list.get(0));
            String u2 = SPStringUtil.checkNull(list.get(1));
            if (u1.contains("&&")) {
                u1 = u1.replace("&&", "]]");
                return u1;
            } else if (u2.contains("&&")) {
                u2 = u2.replace("&&", "]]");
                return u2;
            } else {
                return text;
            }
        }
        return text;
    }

    //每个 item 对应两个 outline：左边为 position * 2，右边为 position * 2 + 1
    public static OutlineBean analyzeOutline(List<OutlineBean> profile_list, int position, boolean isLeft) {
        // With 5 entries, row 2 asks for the right entry at seq 5. That is out of range, so the
        // method returns null, which marks the empty padding slot.
        if (profile_list == null || profile_list.size() <= 0) {
            return null;
        }
        int seq;
        if (isLeft) {
            seq = position * 2;
        } else {
            seq = position * 2 + 1;
        }
        if (!MyUtil.isValidListAndSeqByOutline(profile_list, seq)) {
            return null;
        }
        return profile_list.get(seq);
    }

    public static void dealClassImageViewWithGIF(ImageView iv, String url, String caption, int childSubProcessIndex) {
        if (iv == null) {
            return;
        }
        // Visibility is decided by the caption, not the URL: an empty caption hides the view even
        // when an image URL exists.
        if (SPStringUtil.isEmpty(caption)) {
            //整体是隐藏的
            iv.setVisibility(View.GONE);
            return;
        }
        iv.setVisibility(View.VISIBLE);
        String image_url = SPStringUtil.checkNull(url).trim();
        boolean is_gif = false;
        // An image counts as a GIF only when its URL contains "pic=gif" or "pic= gif". The
        // background is cleared before a GIF load; other images go to the plain image loader.
        if (image_url.contains("pic=gif") || image_url.contains("pic= gif")) {
            is_gif = true;
        }
        if (is_gif) {
            iv.setBackgroundResource(0);
            SPViewUtil.loadGIF(iv, image_url, childSubProcessIndex);
        } else {
            SPViewUtil.loadImageSrc(iv, image_url, childSubProcessIndex);
        }
    }

    /**
     * tv1 and tv_desc must be non-null or nothing happens; tv2 and tvHint are optional. An empty
     * caption hides all four views and stops there.
     */
    public static void dealTextView(TextView tv1, TextView tv2, TextView tv_desc, TextView tvHint,
                                    String caption, String desc, String hintCaption, boolean isLeftSelected, boolean dealEmptyDesc) {
        if (tv1 == null || tv_desc == null) {
            return;
        }

        if (SPStringUtil.isEmpty(caption)) {
            tv1.setText("");
            tv1.setVisibility(View.GONE);

            if (tv2 != null) {
                tv2.setVisibility(View.GONE);
            }
            tv_desc.setVisibility(View.GONE);
            if (tvHint != null) {
                tvHint.setVisibility(View.GONE);
            }
            return;
        }

        tv1.setVisibility(View.VISIBLE);
        if (tv2 != null) {
            tv2.setVisibility(View.VISIBLE);
        }
        tv_desc.setVisibility(View.VISIBLE);
        if (tvHint != null) {
            tvHint.setVisibility(View.VISIBLE);
        }

        tv1.setText(caption);
        // When dealEmptyDesc is true the description is always shown, with "..." standing in for
        // an empty desc; otherwise an empty desc hides it.
        if (dealEmptyDesc) {
            tv_desc.setVisibility(View.VISIBLE);
            if (SPStringUtil.isEmpty(desc)) {
                tv_desc.setVisibility(View.VISIBLE);
                tv_desc.setText("...");
            } else {
                tv_desc.setVisibility(View.VISIBLE);
                tv_desc.setText(desc);
            }
        } else {
            if (SPStringUtil.isEmpty(desc)) {
                tv_desc.setVisibility(View.GONE);
            } else {
                tv_desc.setVisibility(View.VISIBLE);
                tv_desc.setText(desc);
            }
        }

        if (tvHint != null) {
            if (SPStringUtil.isEmpty(hintCaption)) {
                tvHint.setText("");
                tvHint.setVisibility(View.GONE);
            } else {
                tvHint.setText(hintCaption);
                tvHint.setVisibility(View.VISIBLE);
                // Only this exact hint text gets the slim black color; any other non-empty hint is
                // blue.
                if (hintCaption.equals("0个不认识")) {
                    tvHint.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlackSlim));
                } else {
                    tvHint.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBlue));
                }
            }
        }


        //-------- 选中状态 ---------
        if (isLeftSelected) {
            if (tv2 != null) {
                tv2.setAlpha(0.8f);
            }
            tv1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorBrown));
        } else {
            if (tv2 != null) {
                tv2.setAlpha(0.3f);
            }
            tv1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
        }
    }

    public static void dealImageBK(LinearLayout rl, String ImageUrl) {
        if (rl == null) {
            return;
        }
        // The background is always the full-white color resource; a null container is ignored.
        rl.setBackgroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
    }

    /**
     * Stores the click receiver; rows bound before this call keep the listener they captured until
     * they are bound again.
     */
    public void setOnMyListener(SPListenerHolder.onViewListener viewListener) {
        this.viewListener = viewListener;
    }
}
