/*
 * Turns an outline list into RecyclerView rows: position 0 is a header, positions 1 to count show
 * one outline entry each, and a final empty row follows. Row count, row data and all click
 * handling go through onAdapterListener, and item callbacks receive a zero-based seq equal to the
 * position minus one. The header binds a web view that is cached across binds and sizes its image
 * tiles from the screen width. It also loops four ObjectAnimators that slide four strip areas
 * leftwards. Those animators, the cached web view and the is_stop_animation flag are adapter
 * fields shared by every header bind, and onPause and onResume stop and restart the animators.
 * paramInit must run before binding, because the header and item binds pass the stored activity
 * and read the cached screen width.
 */
package com.zalrezo.langpool.ui.language.middle;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.IntroductionEntity;
import com.zalrezo.langpool.data.language.MaterialEntity;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.myview.SPImageTableView;
import com.zalrezo.langpool.ui.common.myview.SPVideoTooBar;
import com.zalrezo.langpool.ui.common.tool.BarrageView;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.ki.old.KiOldHomeActivity;
import com.zalrezo.langpool.ui.language.tool.BarrageScenarioView;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.util.Map;

/**
 * Positions map as follows: 0 is the head, 1 to count are items with seq = position - 1, and count
 * + 1 is the void row. For example, with 3 entries, positions 0 to 4 map to head, seq 0, seq 1,
 * seq 2, void.
 */
public class MiddleHomeAdapterWithHHH extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder; any code
     * other than head or item inflates the empty layout.
     */
    private static int ItemType_Head = 0;
    private static int ItemType_Item = 1;
    // 教学视频
    private static int ItemType_Teaching = 2;
    // 空视图
    private static int ItemType_Void = 10;

    /**
     * Public and set by callers; it is consulted only when the header is rebound into the holder
     * whose web view is already cached in web_view.
     */
    public boolean is_need_update_webview = false; // 是否需要刷新浏览器
    public static boolean is_show_teaching_video; // 是否显示教学视频
    private static boolean is_show_detail_desc = true; // 默认显示详情描述
    /**
     * Static, so it is shared by every instance of this adapter; it stays 0 until paramInit runs,
     * and then every width derived from it in the header and table sizing is 0 too.
     */
    private static int Screen_Width;
    private onAdapterListener listener;

    /**
     * Stores the activity used for sizing helpers and for starting activities, and caches the
     * screen width in pixels; call it before the RecyclerView first binds.
     */
    public void paramInit(Activity activity) {
        this.activity = activity;
        Screen_Width = SPViewUtil.getScreenWidth(activity);
    }

    /**
     * Null until paramInit; the header and item binds pass it to sizing helpers and web/strip
     * views, and openSwitchHome calls it directly.
     */
    private Activity activity;

    /**
     * Callbacks the adapter reads while binding (count and outline beans) and invokes from click
     * listeners; every int seq argument is a zero-based item index, not an adapter position.
     */
    public interface onAdapterListener {
        /**
         * Number of content rows; getItemCount adds two for the header and the void row, so this
         * must not be negative.
         */
        int onLoadCount();

        String onLoadHeadImage();

        String onLoadHeadCaption();

        /**
         * Called with seq from 0 to count - 1; a null return leaves the row with empty caption and
         * desc and the default image.
         */
        OutlineBean onLoadOutlineBean(int seq);

        boolean onIsShowComment();

        /**
         * Supplies the bean whose caption and web URL fill the header; null leaves both empty.
         */
        OutlineBean onLoadFirstOutlineBeanByTalking();

        void onClickHeadImage();

        void onClickItem(int seq);

        void onClickSwitch(int seq);

        void onClickImage1();

        void onClickImage2();

        void onClickImage3();

        void onClickOralSentence();

        void onClickOralClip();

        void onClickOralHot();

        void onClickOralTest();

        void onClickOralDiff();

        void onClickIndex();

        boolean onIsTeachingVideo(int seq);

        void onClickFirstByVideoBar(int seq);

        void onClickSecondByVideoBar(int seq);

        void onClickMiddleByVideoBar(int seq);

        void onClickFourthByVideoBar(int seq);

        void onClickAreaByVideoBar(int seq);
    }

    /**
     * Returns the content count plus the head and void rows, for example 5 entries give 7
     * positions; with no listener only the head and void rows exist.
     */
    @Override
    public int getItemCount() {
        if (listener != null) {
            return listener.onLoadCount() + 2;
        }
        return 2;
    }

    /**
     * Calls onLoadCount again on each call, so the listener must report the same count that
     * getItemCount used, or the void row lands on a wrong position. With count 0, position 1 is
     * the void row; with count 5, position 6 is.
     */
    public int getItemViewType(int position) {
        int count = listener != null ? listener.onLoadCount() : 0;
        if (position == 0) {
            return ItemType_Head;
        } else if (position == count + 1) {
            return ItemType_Void;
        } else {
            return ItemType_Item;
        }
    }

    /**
     * All three layouts are inflated with the application context and no parent, so the root
     * layout's width and height attributes do not become layout params and the RecyclerView
     * supplies defaults. Every type uses the same holder class.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType_Head) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.middle_home_head, null));
        } else if (viewType == ItemType_Item) {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.middle_home_item, null));
        } else {
            return new MyViewHolder(View.inflate(MyApplication.getContext(), R.layout.item_void, null));
        }
    }

    /**
     * Identity reference to the header holder's web view that was last loaded; compared with == on
     * each header bind to decide whether a load is needed.
     */
    private SPWebView web_view = null;
    private Map<SPWebView, String> web_view_map = null;

    /**
     * Any exception from binding is logged and swallowed, so a failed bind leaves that holder
     * partly updated instead of crashing the list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            myBindViewHolder(holder, position);
        } catch (Exception e) {
            LogUtil.printError("Error MiddleHomeAdapter onBindViewHolder:: ", e);
        }
    }

    /**
     * Dispatches by view type: the head gets the header bind, the void row gets nothing, and every
     * other position is shifted by one to a seq, for example position 3 becomes seq 2.
     */
    public void myBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        if (getItemViewType(position) == ItemType_Head) {
            // 头视图
            bindHeadViewHolder(myViewHolder);
            return;
        }

        if (getItemViewType(position) == ItemType_Void) {
            return;
        }

        // 内容部分
        // 要减一（去掉头视图）
        int seq = position - 1;
        bindItemViewHolder(myViewHolder, seq);
    }

    /*=============================== 头视图 ===========================*/
    private void bindHeadViewHolder(MyViewHolder myViewHolder) {
        // Stays empty when there is no listener, and then no header image is loaded at all.
        String image_url = "";
        if (listener != null) {
            // The value comes from a fixed key with a default mipmap id, not from the listener;
            // the listener check only gates whether the lookup happens.
            image_url = SPViewUtil.analyzeHeadImageWithMipmap("hhh", R.mipmap.image_default);
        }
        if (!SPStringUtil.isEmpty(image_url)) {
            // A value containing an http: or https: scheme is loaded as a URL with the default
            // mipmap as fallback; anything else is treated as a resource id in text form.
            if (image_url.contains("http:") || image_url.contains("https:")) {
                SPViewUtil.loadImageBackground(myViewHolder.iv_image, image_url, R.mipmap.image_default);
            } else {
                try {
                    // A value that does not parse as an integer lands in the catch, is logged, and
                    // leaves the header image as it was.
                    int image_mipmap = SPStringUtil.toInteger(image_url);
                    SPViewUtil.loadImageBackground(myViewHolder.iv_image, "", image_mipmap);
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        }
        SPViewUtil.adjustRelativeSizeWithPercent(myViewHolder.rl_image, 100, activity);

        // Integer math with multiply before divide; with Screen_Width 1080 the tiles are 1026
        // wide, the book tile 1026*300/640 = 480 high, and the clip and test tiles 1026*352/640 =
        // 564 high, with fractions dropped.
        int real_image_width = (Screen_Width * 95) / 100;
        int real_image_height = (real_image_width * 300) / 640;

        int real_text_image_width = real_image_width;
        int real_text_image_height = (real_text_image_width * 352) / 640;

        SPViewUtil.adjustImageViewSizeByRelativeLayout(myViewHolder.iv_oral_book, real_image_width, real_image_height);
        SPViewUtil.adjustImageViewSizeByRelativeLayout(myViewHolder.iv_oral_clip, real_text_image_width, real_text_image_height);
        SPViewUtil.adjustImageViewSizeByRelativeLayout(myViewHolder.iv_oral_test, real_text_image_width, real_text_image_height);

        // Fills the two comparison tiles before the visibility switch below, which does not touch
        // them.
        bindDiffLine(myViewHolder);

        // Any page count other than 1 hides the hint, action, caption and desc views and shows the
        // book area. With exactly 1 this block does not run, so those views keep the visibility
        // the layout or an earlier bind gave them.
        int page_count = SettingEntity.loadPageCount();
        if (page_count != 1) {
            myViewHolder.rl_hint.setVisibility(View.GONE);
            myViewHolder.rl_action.setVisibility(View.GONE);
            myViewHolder.rl_oral_book.setVisibility(View.VISIBLE);
            myViewHolder.tv_caption.setVisibility(View.GONE);
            myViewHolder.tv_desc.setVisibility(View.GONE);
        }

        // Defaults used when the listener is absent or returns no bean.
        String caption = "";
        String desc = "";
        String image = "";
        String webview = "";
        OutlineBean bean = null;
        if (listener != null) {
            bean = listener.onLoadFirstOutlineBeanByTalking();
        }
        if (bean != null) {
            caption = MaterialEntity.analyzeMaterialCaption(SPStringUtil.checkNull(bean.getId()));
            desc = SPStringUtil.checkNull(bean.getDesc());
            image = SPStringUtil.checkNull(bean.getImageurl());
            webview = SPStringUtil.checkNull(bean.getWeburl());
        }

        // The desc view shows the bean's caption, not its desc, drawn bold and underlined; it also
        // acts as a click target for the sentence callback below.
        myViewHolder.tv_desc.setText(caption);
        myViewHolder.tv_desc.getPaint().setFakeBoldText(true);
        SPViewUtil.underlineTextView(myViewHolder.tv_desc, true);

        /*=============================== 加载 WebView ===========================*/
        SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop(myViewHolder.rl_web, 95, 56, activity, true);
        // The header WebView is shared across binds. The first bind of a header holder loads the
        // holder's own view and caches it here. Later binds reuse the cached view and only reload
        // when is_need_update_webview is true. This class never clears that flag, so once set,
        // every header rebind reloads the page.
        if (web_view == myViewHolder.my_web_view) {
            if (is_need_update_webview) {
                web_view.updateUI(activity, webview);
            }
        } else {
            // Reached on the first header bind or when a different holder is bound; it always
            // loads, and the cache then points at this holder's view, so the earlier holder's view
            // is no longer tracked.
            myViewHolder.my_web_view.updateUI(activity, webview);
            web_view = myViewHolder.my_web_view;
        }
        // Listeners are recreated on every bind and replace the previous ones; the mask and
        // tv_desc both forward to onClickOralSentence.
        myViewHolder.rl_web_mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickOralSentence();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        myViewHolder.tv_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickOralSentence();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        // The book tile opens the index through the listener.
        myViewHolder.iv_oral_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickIndex();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        // Clip, hot, diff and test tiles each forward to their own listener callback; all are
        // null-guarded and log any exception thrown by the callback.
        myViewHolder.iv_oral_clip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickOralClip();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        myViewHolder.iv_oral_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickOralHot();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        myViewHolder.iv_oral_diff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickOralDiff();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        myViewHolder.iv_oral_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickOralTest();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        myViewHolder.iv_oral_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickOralTest();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        myViewHolder.iv_oral_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickOralTest();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        // Reads the setting at click time, so changes after the bind are picked up. The current
        // subject picks the key, and the key picks the value. An empty value shows a failure
        // toast. Otherwise the value is copied to the clipboard as plain text. This path does not
        // need a listener.
        myViewHolder.rl_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String subject = SettingEntity.loadSubject();
                    String key = SettingEntity.loadSettingKey(subject, "hhh-wechat");
                    String value = SPStringUtil.checkNull(SettingEntity.loadSettingItem(SPStringUtil.checkNull(key)));
                    if (SPStringUtil.isEmpty(value)) {
                        ToastUtil.show("抱歉，未复制成功");
                    } else {
                        ClipboardManager cmb = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("Label", value));
                        ToastUtil.show("复制成功\n可在微信中直接粘贴/搜索该微信号");
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        // The header image forwards to onClickHeadImage.
        myViewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickHeadImage();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        /*=============================== 行播放器 ===========================*/
        int screen_width = SPViewUtil.getScreenWidth(activity);
        // Only the first header bind of a holder shifts the strips; later binds use 0, so the
        // margins are not pushed further each time. With width 1080, row 1 moves 1080 px right and
        // row 4 moves 4320 px right, and their right margins drop by the same amounts.
        int area_shift = myViewHolder.is_area_shifted ? 0 : screen_width;
        // Set before the four rows are adjusted; because it lives on the holder, a recycled header
        // holder keeps its shifted margins and is not shifted again.
        myViewHolder.is_area_shifted = true;

        // Pushes row k right by k screen widths, adding k*width to the left margin and subtracting
        // it from the right margin. The four rows therefore enter one after another. The offsets
        // are added once per holder to the margins the view already carries. The new RelativeLayout params
        // are built from MarginLayoutParams, so only size and margins carry over.
        ViewGroup.MarginLayoutParams params1 = new ViewGroup.MarginLayoutParams(myViewHolder.rl_animation_area1.getLayoutParams());
        params1.setMargins(params1.leftMargin + area_shift, params1.topMargin, params1.rightMargin - area_shift, params1.bottomMargin);
        RelativeLayout.LayoutParams layout_params1 = new RelativeLayout.LayoutParams(params1);
        myViewHolder.rl_animation_area1.setLayoutParams(layout_params1);
        // Each strip view gets the page number matching its row, 1 to 4, and the activity before
        // its refresh is requested.
        myViewHolder.my_barrage_view1.seq_page = 1;
        myViewHolder.my_barrage_view1.parent_activity = activity;
        myViewHolder.my_barrage_view1.updateUI();

        ViewGroup.MarginLayoutParams params2 = new ViewGroup.MarginLayoutParams(myViewHolder.rl_animation_area2.getLayoutParams());
        params2.setMargins(params2.leftMargin + area_shift * 2, params2.topMargin, params2.rightMargin - area_shift * 2, params2.bottomMargin);
        RelativeLayout.LayoutParams layout_params2 = new RelativeLayout.LayoutParams(params2);
        myViewHolder.rl_animation_area2.setLayoutParams(layout_params2);
        myViewHolder.my_barrage_view2.seq_page = 2;
        myViewHolder.my_barrage_view2.parent_activity = activity;
        myViewHolder.my_barrage_view2.updateUI();

        ViewGroup.MarginLayoutParams params3 = new ViewGroup.MarginLayoutParams(myViewHolder.rl_animation_area3.getLayoutParams());
        params3.setMargins(params3.leftMargin + area_shift * 3, params3.topMargin, params3.rightMargin - area_shift * 3, params3.bottomMargin);
        RelativeLayout.LayoutParams layout_params3 = new RelativeLayout.LayoutParams(params3);
        myViewHolder.rl_animation_area3.setLayoutParams(layout_params3);
        myViewHolder.my_barrage_view3.seq_page = 3;
        myViewHolder.my_barrage_view3.parent_activity = activity;
        myViewHolder.my_barrage_view3.updateUI();

        ViewGroup.MarginLayoutParams params4 = new ViewGroup.MarginLayoutParams(myViewHolder.rl_animation_area4.getLayoutParams());
        params4.setMargins(params4.leftMargin + area_shift * 4, params4.topMargin, params4.rightMargin - area_shift * 4, params4.bottomMargin);
        RelativeLayout.LayoutParams layout_params4 = new RelativeLayout.LayoutParams(params4);
        myViewHolder.rl_animation_area4.setLayoutParams(layout_params4);
        myViewHolder.my_barrage_view4.seq_page = 4;
        myViewHolder.my_barrage_view4.parent_activity = activity;
        myViewHolder.my_barrage_view4.updateUI();

        // 开始动画
        if (animator_1 == null || animator_1.getTarget() != myViewHolder.rl_animation_area1) {
            // Animators are rebuilt only when none exist yet or when they target another holder's
            // strips. cancelMyAnimator sets the stop flag so cancelling does not trigger the loop
            // restart. The flag is then put back to its saved value so a paused state survives the
            // rebuild.
            boolean was_stopped = is_stop_animation;
            cancelMyAnimator();
            is_stop_animation = was_stopped;
            // Evaluated left to right as (-width*42)/10, for example width 1080 gives -4536 px,
            // which is 4.2 screen widths. Row 4 starts 4320 px right of its place and ends 216 px
            // left of it after 16 seconds.
            int distance = -screen_width * 42 / 10;
            animator_1 = createMyAnimator(myViewHolder.rl_animation_area1, distance, 16000);
            animator_2 = createMyAnimator(myViewHolder.rl_animation_area2, distance, 16000);
            animator_3 = createMyAnimator(myViewHolder.rl_animation_area3, distance, 16000);
            animator_4 = createMyAnimator(myViewHolder.rl_animation_area4, distance, 16000);
        }
        // 开始动画
        startMyAnimator(animator_1);
        // Every header bind starts all four, even while is_stop_animation is set; in that state
        // each plays a single pass and onAnimationEnd does not restart it.
        startMyAnimator(animator_2);
        startMyAnimator(animator_3);
        startMyAnimator(animator_4);
    }

    /**
     * Fills the two comparison tiles with the default image, sets fixed labels in white, and hides
     * their desc and hint views. It then wires the clicks: the first tile's text views go to
     * onClickOralDiff and its image to onClickOralHot. For the second tile, the label goes to
     * onClickOralDiff and its desc, hint and image go to onClickOralHot.
     */
    private void bindDiffLine(MyViewHolder myViewHolder) {
        SPViewUtil.loadImageBackground(myViewHolder.iv_1, "", R.mipmap.image_default);
        SPViewUtil.loadImageBackground(myViewHolder.iv_2, "", R.mipmap.image_default);
        // getDimension returns pixels as a float and the cast truncates, for example 30dp at
        // density 3.0 gives 90.
        int h = (int) MyUtil.getResuolt().getDimension(R.dimen.dp30);
        SPViewUtil.adjustImageViewSizeWithGap(myViewHolder.iv_1, h, 60, activity, false);
        SPViewUtil.adjustImageViewSizeWithGap(myViewHolder.iv_2, h, 60, activity, false);

        myViewHolder.tv_1.setText("中式英语/热点英语");
        myViewHolder.tv_desc_1.setText("");
        myViewHolder.tv_desc_1.setVisibility(View.GONE);
        myViewHolder.tv_hint_1.setVisibility(View.GONE);

        myViewHolder.tv_2.setText("英式英语/美式英语");
        myViewHolder.tv_desc_2.setText("");
        myViewHolder.tv_desc_2.setVisibility(View.GONE);
        myViewHolder.tv_hint_2.setVisibility(View.GONE);

        myViewHolder.tv_1.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
        myViewHolder.tv_2.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));

        myViewHolder.tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickOralDiff();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        // tv_desc_1 and tv_hint_1 were set GONE above and do not receive taps while hidden, so
        // these listeners act only if the views are made visible again.
        myViewHolder.tv_desc_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickOralDiff();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        myViewHolder.tv_hint_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickOralDiff();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        myViewHolder.iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickOralHot();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        myViewHolder.tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickOralDiff();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        myViewHolder.tv_desc_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickOralHot();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        myViewHolder.tv_hint_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickOralHot();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });

        myViewHolder.iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickOralHot();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Alternative header bind that shows only the default image at full width; both the index
     * action area and the book area forward to onClickIndex.
     */
    private void bindHeadViewHolderOnlyBigImage(MyViewHolder myViewHolder) {
        SPViewUtil.loadImageBackground(myViewHolder.iv_image, "", R.mipmap.image_default);
        SPViewUtil.adjustImageViewSizeWithPercent(myViewHolder.iv_image, 100, activity, true);
        myViewHolder.rl_index_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickIndex();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
        myViewHolder.rl_oral_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickIndex();
                    }
                } catch (Exception e) {
                    LogUtil.printError(e);
                }
            }
        });
    }

    /**
     * Sizes the image table to the full screen width and a height of 62 percent of it, scaled by a
     * further 75 percent. For example, 1080 gives 669 and then 501, with each integer division
     * dropping the fraction. The cast requires the table's parent to be a RelativeLayout, or it
     * throws ClassCastException.
     */
    private void bindImageTabelViewHolder(MyViewHolder myViewHolder) {
        SPImageTableView table_view = myViewHolder.image_table_view;
        int screen_width = Screen_Width;
        int origin_height = (screen_width * 62) / 100;
        int real_height = (origin_height * 75) / 100;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) table_view.getLayoutParams();
        params.width = screen_width;
        params.height = real_height;
        table_view.setLayoutParams(params);
        table_view.parent_activity = activity;
        table_view.updateUI();
    }

    /**
     * Takes a seq rather than an adapter position; the bean comes from onLoadOutlineBean(seq), and
     * missing fields become empty strings through checkNull.
     */
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int seq) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        String caption = "";
        String desc = "";
        String image = "";
        String webview = "";

        // 加载
        OutlineBean bean = null;
        if (listener != null) {
            bean = listener.onLoadOutlineBean(seq);
        }
        if (bean != null) {
            caption = MaterialEntity.analyzeMaterialCaption(SPStringUtil.checkNull(bean.getId()));
            desc = SPStringUtil.checkNull(bean.getDesc());
            image = SPStringUtil.checkNull(bean.getImageurl());
            webview = SPWebView.adjustURLByTencentWithTxp(SPStringUtil.checkNull(bean.getWeburl()));
        }

        // 加载样式
        SPViewUtil.adjustRelativeLayoutSizeWithImageCenterCrop(myViewHolder.rl_media, 90, 56, activity, true);

        // An empty image URL falls back to a default introduction image before loading, with the
        // default mipmap as placeholder.
        if (SPStringUtil.isEmpty(image)) {
            image = IntroductionEntity.loadDefaultImageURL("chinese-english", "", "");
        }
        {
            SPViewUtil.loadImageSrc(myViewHolder.iv_image, image, R.mipmap.image_default);
        }

        // Recycled holders may carry a previous row's state, so both branches set visibility
        // explicitly instead of relying on the layout default.
        if (SPStringUtil.isEmpty(caption)) {
            myViewHolder.tv_caption.setVisibility(View.GONE);
        } else {
            // 加载 Caption
            myViewHolder.tv_caption.setVisibility(View.VISIBLE);
            myViewHolder.tv_caption.setText(caption);
            myViewHolder.tv_caption.getPaint().setFakeBoldText(true);
        }

        if (SPStringUtil.isEmpty(desc)) {
            myViewHolder.tv_desc.setVisibility(View.GONE);
        } else {
            // 加载 Desc
            myViewHolder.tv_desc.setVisibility(View.VISIBLE);
            // Only what analyzeFirstStringPart returns for the full-width comma separator is
            // shown, not the whole desc.
            desc = SPStringUtil.analyzeFirstStringPart(desc, "，");
            myViewHolder.tv_desc.setText(desc);
        }

        // seq is final so the listener captures the value of this bind; a rebind replaces the
        // listener with one carrying the new seq.
        myViewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (listener != null) {
                        listener.onClickItem(seq);
                    }
                } catch (Exception e) {
                    LogUtil.printError(e.toString());
                }
            }
        });
    }

    private void handleMediaArea(MyViewHolder myViewHolder, int seq, OutlineBean bean, String video, String audio) {
    }

    /**
     * Starts the activity with request code 0 from the stored activity, so paramInit must have
     * run; the result returns to that activity's onActivityResult.
     */
    public void openSwitchHome() {
        Intent intent = new Intent(MyApplication.getContext(), KiOldHomeActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * One holder class for all three layouts; findViewById returns null for ids missing from the
     * inflated layout, so which fields are non-null depends on the view type. A bind that touches
     * a null field throws, and onBindViewHolder catches it.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        /*==================== 公用 ====================*/
        // 主视图
        RelativeLayout rl_hint_1;
        RelativeLayout rl_hint_2;
        RelativeLayout rl_switch;
        TextView tv_switch;
        RelativeLayout rl_item;
        // card view
        RelativeLayout rl_card_view;
        CardView card_view;

        // more
        RelativeLayout rl_more;

        RelativeLayout rl_caption;
        TextView tv_caption_bk;
        TextView tv_caption;
        TextView tv_desc;

        RelativeLayout rl_image;
        ImageView iv_image;
        ImageView iv_image_bk;

        TextView tv_seq;
        TextView tv_seqout;

        /*==================== 独有 ====================*/
        // Head
        RelativeLayout rl_hint;
        TextView tv_hint; // 点击文字
        RelativeLayout rl_action; // 点击背景
        TextView tv_action;

        // 视频：横竖屏
        SPVideoTooBar video_tool_bar;
        // 图片引导
        SPImageTableView image_table_view;

        // 热门评论
        RelativeLayout rl_comment;
        TextView tv_comment;

        RelativeLayout rl_head_caption;
        RelativeLayout rl_head_image;
        RelativeLayout rl_member_icon;

        // 播放器
        RelativeLayout rl_media;

        // 头部 WebView
        RelativeLayout rl_webview_head;
        RelativeLayout rl_web_mask;
        RelativeLayout rl_web;
        SPWebView my_web_view;

        RelativeLayout rl_1;
        RelativeLayout rl_2;
        RelativeLayout rl_3;

        ImageView iv_1;
        ImageView iv_2;
        ImageView iv_3;

        TextView tv_1;
        TextView tv_2;

        TextView tv_desc_1;
        TextView tv_desc_2;

        TextView tv_hint_1;
        TextView tv_hint_2;

        // 弹幕
        BarrageView barrage_view;
        // 行播放器
        RelativeLayout rl_animation_area1;
        RelativeLayout rl_animation_area2;
        RelativeLayout rl_animation_area3;
        RelativeLayout rl_animation_area4;
        /**
         * Per-holder marker that the four strips already got their margin offsets, so header
         * rebinds of this holder add 0 instead.
         */
        boolean is_area_shifted = false;
        BarrageScenarioView my_barrage_view1;
        BarrageScenarioView my_barrage_view2;
        BarrageScenarioView my_barrage_view3;
        BarrageScenarioView my_barrage_view4;

        // More
        RelativeLayout rl_index_action;
        TextView tv_index_action;
        // 听力文本
        RelativeLayout rl_oral_book;
        ImageView iv_oral_book;
        TextView tv_oral_book;
        ImageView iv_oral_clip;
        ImageView iv_oral_hot;
        ImageView iv_oral_diff;
        // 听力测试
        RelativeLayout rl_test;
        ImageView iv_oral_test;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            rl_card_view = (RelativeLayout) itemView.findViewById(R.id.rl_card_view);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            rl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more);
            rl_caption = (RelativeLayout) itemView.findViewById(R.id.rl_caption);
            tv_caption_bk = (TextView) itemView.findViewById(R.id.tv_caption_bk);
            tv_caption = (TextView) itemView.findViewById(R.id.tv_caption);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_image);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_image_bk = (ImageView) itemView.findViewById(R.id.iv_image_bk);
            tv_seq = (TextView) itemView.findViewById(R.id.tv_seq);
            tv_seqout = (TextView) itemView.findViewById(R.id.tv_seqout);

            // 独有
            rl_hint = (RelativeLayout) itemView.findViewById(R.id.rl_hint);
            tv_hint = (TextView) itemView.findViewById(R.id.tv_hint);
            rl_action = (RelativeLayout) itemView.findViewById(R.id.rl_action);
            tv_action = (TextView) itemView.findViewById(R.id.tv_action);
            video_tool_bar = (SPVideoTooBar) itemView.findViewById(R.id.video_tool_bar);
            image_table_view = (SPImageTableView) itemView.findViewById(R.id.image_table_view);
            rl_comment = (RelativeLayout) itemView.findViewById(R.id.rl_comment);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            rl_head_caption = (RelativeLayout) itemView.findViewById(R.id.rl_head_caption);
            rl_head_image = (RelativeLayout) itemView.findViewById(R.id.rl_head_image);
            rl_member_icon = (RelativeLayout) itemView.findViewById(R.id.rl_member_icon);
            rl_media = (RelativeLayout) itemView.findViewById(R.id.rl_media);
            // 头部 WebView
            rl_webview_head = (RelativeLayout) itemView.findViewById(R.id.rl_webview_head);
            rl_web_mask = (RelativeLayout) itemView.findViewById(R.id.rl_web_mask);
            rl_web = (RelativeLayout) itemView.findViewById(R.id.rl_web);
            my_web_view = (SPWebView) itemView.findViewById(R.id.my_web_view);

            rl_1 = (RelativeLayout) itemView.findViewById(R.id.rl_1);
            rl_2 = (RelativeLayout) itemView.findViewById(R.id.rl_2);
            rl_3 = (RelativeLayout) itemView.findViewById(R.id.rl_3);

            iv_1 = (ImageView) itemView.findViewById(R.id.iv_1);
            iv_2 = (ImageView) itemView.findViewById(R.id.iv_2);
            iv_3 = (ImageView) itemView.findViewById(R.id.iv_3);

            tv_1 = (TextView) itemView.findViewById(R.id.tv_1);
            tv_2 = (TextView) itemView.findViewById(R.id.tv_2);

            tv_desc_1 = (TextView) itemView.findViewById(R.id.tv_desc_1);
            tv_desc_2 = (TextView) itemView.findViewById(R.id.tv_desc_2);

            tv_hint_1 = (TextView) itemView.findViewById(R.id.tv_hint_1);
            tv_hint_2 = (TextView) itemView.findViewById(R.id.tv_hint_2);

            // Looked up by the barrage_view111 id, which differs from the field name.
            barrage_view = (BarrageView) itemView.findViewById(R.id.barrage_view111);
            // 行播放器
            rl_animation_area1 = (RelativeLayout) itemView.findViewById(R.id.rl_animation_area1);
            rl_animation_area2 = (RelativeLayout) itemView.findViewById(R.id.rl_animation_area2);
            rl_animation_area3 = (RelativeLayout) itemView.findViewById(R.id.rl_animation_area3);
            rl_animation_area4 = (RelativeLayout) itemView.findViewById(R.id.rl_animation_area4);
            my_barrage_view1 = (BarrageScenarioView) itemView.findViewById(R.id.my_barrage_view1);
            my_barrage_view2 = (BarrageScenarioView) itemView.findViewById(R.id.my_barrage_view2);
            my_barrage_view3 = (BarrageScenarioView) itemView.findViewById(R.id.my_barrage_view3);
            my_barrage_view4 = (BarrageScenarioView) itemView.findViewById(R.id.my_barrage_view4);

            rl_index_action = (RelativeLayout) itemView.findViewById(R.id.rl_index_action);
            tv_index_action = (TextView) itemView.findViewById(R.id.tv_index_action);
            rl_oral_book = (RelativeLayout) itemView.findViewById(R.id.rl_oral_book);
            iv_oral_book = (ImageView) itemView.findViewById(R.id.iv_oral_book);
            tv_oral_book = (TextView) itemView.findViewById(R.id.tv_oral_book);
            iv_oral_clip = (ImageView) itemView.findViewById(R.id.iv_oral_clip);
            iv_oral_hot = (ImageView) itemView.findViewById(R.id.iv_oral_hot);
            iv_oral_diff = (ImageView) itemView.findViewById(R.id.iv_oral_diff);

            rl_test = (RelativeLayout) itemView.findViewById(R.id.rl_test);
            // The test tile field is bound to the iv_test id.
            iv_oral_test = (ImageView) itemView.findViewById(R.id.iv_test);
        }
    }

    public void onDestroy() {
    }

    public void stopWebView() {
    }

    /**
     * Cancelling sets the stop flag first, so the animators' end callbacks do not restart them.
     */
    public void onPause() {
        cancelMyAnimator();
    }

    /**
     * Clears the stop flag and starts every existing animator that is not running; a cancelled one
     * restarts from translationX 0.
     */
    public void onResume() {
        is_stop_animation = false;
        resumeMyAnimator();
    }

    /**
     * Shared by the whole adapter; each drives one strip of the header holder it was created for,
     * and they are replaced when a different header holder is bound.
     */
    private ObjectAnimator animator_1;
    private ObjectAnimator animator_2;
    private ObjectAnimator animator_3;
    private ObjectAnimator animator_4;
    /**
     * Read by each animator's end callback; while true, a finished pass is not restarted.
     */
    private boolean is_stop_animation = false;

    /**
     * A null area yields a null animator, which startMyAnimator ignores. Looping comes from
     * restarting in onAnimationEnd rather than from a repeat count, so each pass jumps back to
     * translationX 0 and the stop flag can end the loop.
     */
    private ObjectAnimator createMyAnimator(final RelativeLayout rl_animation_area, float distance, int duration_time) {
        if (rl_animation_area == null) {
            return null;
        }
        final ObjectAnimator animator = ObjectAnimator.ofFloat(rl_animation_area, "translationX", 0f, distance)
                .setDuration(duration_time);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 未停止时循环播放
                if (!is_stop_animation) {
                    // cancel() also fires onAnimationEnd, so this flag check is what keeps a
                    // cancelled animator from restarting itself.
                    startMyAnimator(animator);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return animator;
    }

    private void startMyAnimator(ObjectAnimator animator) {
        if (animator == null) {
            return;
        }
        animator.start();
    }

    /**
     * The flag must be set before cancel() is called; otherwise the end callback fired by
     * cancelling would start each animator again.
     */
    public void cancelMyAnimator() {
        is_stop_animation = true;
        if (animator_1 != null) {
            animator_1.cancel();
        }
        if (animator_2 != null) {
            animator_2.cancel();
        }
        if (animator_3 != null) {
            animator_3.cancel();
        }
        if (animator_4 != null) {
            animator_4.cancel();
        }
    }

    /**
     * Clears the stop flag so future passes loop, and skips animators already started so running
     * ones are left as they are.
     */
    public void resumeMyAnimator() {
        is_stop_animation = false;
        if (animator_1 != null && !animator_1.isStarted()) {
            animator_1.start();
        }
        if (animator_2 != null && !animator_2.isStarted()) {
            animator_2.start();
        }
        if (animator_3 != null && !animator_3.isStarted()) {
            animator_3.start();
        }
        if (animator_4 != null && !animator_4.isStarted()) {
            animator_4.start();
        }
    }

    /**
     * Without a listener the list shows only the head and void rows; after setting one, the caller
     * must notify the adapter for the new count to appear.
     */
    public void setOnAdapterListener(onAdapterListener listener) {
        this.listener = listener;
    }
}
