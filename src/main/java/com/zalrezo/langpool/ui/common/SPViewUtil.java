/*
 * Collects static helpers that the app's screens share. The window-flag and orientation helpers
 * hide or show the status bar and toolbars and resize a web area among "small", "normal" and "full
 * " layouts. The open* methods build Intents with string-keyed extras and start screens, some for
 * a result with a request code. The image loaders add default pictures and a "pic=gif" marker.
 * Other groups show the custom alert dialogs, scroll a RecyclerView one item at a time, and size
 * views from screen metrics. Five static maps record which topics are open; the isCanOpen* guards
 * only read them, so the add/remove methods at the end keep them current.
 */
package com.zalrezo.langpool.ui.common;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.langpool.R;
import com.zalrezo.langpool.base.BasePager;
import com.zalrezo.langpool.bean.ExpressionOutlineBean;
import com.zalrezo.langpool.bean.IndexBean;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.bean.ParagraphBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.SPDataBase;
import com.zalrezo.langpool.data.SPStringUtil;
import com.zalrezo.langpool.data.common.ImageEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.language.BookIndexLibrary;
import com.zalrezo.langpool.data.language.SPLanguageUtil;
import com.zalrezo.langpool.global.MyApplication;
import com.zalrezo.langpool.ui.collect.CollectLinkActivity;
import com.zalrezo.langpool.ui.common.download.DownloadHomeActivityByOne;
import com.zalrezo.langpool.ui.common.hint.HintHomeActivity;
import com.zalrezo.langpool.ui.common.holder.ChapterViewHolder;
import com.zalrezo.langpool.ui.common.material.MaterialUnitActivity;
import com.zalrezo.langpool.ui.common.material.MaterialUnitActivityWithMulti;
import com.zalrezo.langpool.ui.common.material.base.MaterialHomeActivityByMulti;
import com.zalrezo.langpool.ui.common.material.base.MaterialHomeActivityByOne;
import com.zalrezo.langpool.ui.common.myview.ImageListActivity;
import com.zalrezo.langpool.ui.common.paragraph.ParagraphAreaView;
import com.zalrezo.langpool.ui.common.web.SPGoogleTransActivity;
import com.zalrezo.langpool.ui.common.web.SPWebDictActivity;
import com.zalrezo.langpool.ui.common.web.SPWebEmbeddedActivity;
import com.zalrezo.langpool.ui.common.web.SPWebOneActivity;
import com.zalrezo.langpool.ui.common.web.SPWebOneActivityByHoriz;
import com.zalrezo.langpool.ui.common.web.SPWebOneActivityWithAction;
import com.zalrezo.langpool.ui.common.web.SPWebThreeActivity;
import com.zalrezo.langpool.ui.common.web.SPWebTwoActivity;
import com.zalrezo.langpool.ui.common.web.SPWebVideoActivity;
import com.zalrezo.langpool.ui.common.web.SPWebVideoByWordActivity;
import com.zalrezo.langpool.ui.common.web.SPWebView;
import com.zalrezo.langpool.ui.common.web.SystemBrowserActivity;
import com.zalrezo.langpool.ui.ki.KiHomeActivityWithoutBottom;
import com.zalrezo.langpool.ui.ki.KiMapActivity;
import com.zalrezo.langpool.ui.language.book.BookChapterActivity;
import com.zalrezo.langpool.ui.language.book.BookHotListActivity;
import com.zalrezo.langpool.ui.language.book.BookIndexHomeActivity;
import com.zalrezo.langpool.ui.language.book.ExpressionDetailActivity;
import com.zalrezo.langpool.ui.language.book.SectionCardActivity;
import com.zalrezo.langpool.ui.language.book.SectionExpressionCardActivity;
import com.zalrezo.langpool.ui.language.book.SectionHomeActivity;
import com.zalrezo.langpool.ui.language.book.SectionIndexActivity;
import com.zalrezo.langpool.ui.language.book.SectionOralCardActivity;
import com.zalrezo.langpool.ui.language.clip.old.CourseHomeActivity;
import com.zalrezo.langpool.ui.language.exam.ExamStatisticActivity;
import com.zalrezo.langpool.ui.language.exam.ExpressionHomeActivity;
import com.zalrezo.langpool.ui.language.exam.ExpressionIndexActivity;
import com.zalrezo.langpool.ui.language.exam.ExpressionTestActivity;
import com.zalrezo.langpool.ui.language.exam.WordGroupHomeActivity;
import com.zalrezo.langpool.ui.language.exam.WordGroupIndexActivity;
import com.zalrezo.langpool.ui.language.exam.old.ExamWordRandomActivity;
import com.zalrezo.langpool.ui.language.exam.old.SectionExamWordListActivity;
import com.zalrezo.langpool.ui.language.oral.OralTestCardActivity;
import com.zalrezo.langpool.ui.language.oral.SentenceCategoryActivity;
import com.zalrezo.langpool.ui.language.oral.SentenceOneHomeActivity;
import com.zalrezo.langpool.ui.language.oral.SentenceReviewHomeActivity;
import com.zalrezo.langpool.ui.language.oral.old.HotOralVideoActivity;
import com.zalrezo.langpool.ui.language.oral.old.IdiomUnitActivity;
import com.zalrezo.langpool.ui.language.oral.old.OralIndexActivity;
import com.zalrezo.langpool.ui.language.oral.old.OralTestContentActivity;
import com.zalrezo.langpool.ui.language.oral.old.OralUnitHomeActivity;
import com.zalrezo.langpool.ui.language.oral.old.SentenceIndexActivity;
import com.zalrezo.langpool.ui.language.search.FindActivity;
import com.zalrezo.langpool.ui.language.search.VoiceSearchHomeActivity;
import com.zalrezo.langpool.ui.language.tool.HintNoExampleAudioActivity;
import com.zalrezo.langpool.ui.language.tool.SPRecordHomeActivity;
import com.zalrezo.langpool.ui.language.voice.ListeningTestCardActivity;
import com.zalrezo.langpool.ui.language.voice.ListeningTestCoverActivity;
import com.zalrezo.langpool.ui.language.word.WordCardActivity;
import com.zalrezo.langpool.ui.language.word.WordGroupCardOverallActivity;
import com.zalrezo.langpool.ui.language.word.WordGroupCardSingleActivity;
import com.zalrezo.langpool.ui.language.word.WordReviewHomeActivity;
import com.zalrezo.langpool.ui.mine.CourseMoreActivity;
import com.zalrezo.langpool.ui.module.ModulePictureHomeActivity;
import com.zalrezo.langpool.ui.module.ModulePictureSingleActivity;
import com.zalrezo.langpool.ui.module.ModuleQAHomeActivity;
import com.zalrezo.langpool.ui.module.ModuleVideoHomeActivity;
import com.zalrezo.langpool.ui.module.SPPictureEmbeddedView;
import com.zalrezo.langpool.ui.module.SPQAEmbeddedActivity;
import com.zalrezo.langpool.ui.subject.SubjectHomeActivity;
import com.zalrezo.langpool.ui.subject.SubjectHomeActivitySimple;
import com.zalrezo.langpool.ui.subject.SubjectQAHomeActivity;
import com.zalrezo.langpool.ui.video.SPListeningVideoActivity;
import com.zalrezo.langpool.ui.video.SPModuleVideoActivity;
import com.zalrezo.langpool.ui.video.SPMoreVideoActivity;
import com.zalrezo.langpool.ui.video.SPWebMultiActivity;
import com.zalrezo.langpool.ui.video.VideoCategoryActivity;
import com.zalrezo.langpool.utils.ImageLoaderUtil;
import com.zalrezo.langpool.utils.LogUtil;
import com.zalrezo.langpool.utils.MyUtil;
import com.zalrezo.langpool.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SPViewUtil {
    /**
     * Image addresses tagged with the "#@ pic=gif" marker; isGif and the *WithGIF loaders look for
     * "pic=gif", so these load as animated images. The fields are public, static and not final, so
     * any caller can replace them.
     */
    public static String ImageURL_Carve="https://p9.toutiaoimg.com/origin/pgc-image/442ac9b992434b429cefe1808a975f56 #@ pic=gif";
    public static String ImageURL_Knowledgeable="https://p9.toutiaoimg.com/origin/pgc-image/360c7716935f4677b4fe97db0a6dbd2e #@ pic=gif";
    public static String ImageURL_Test="https://p9.toutiaoimg.com/origin/pgc-image/1a02f15a9e8e4aa28c54d320a45e31c8 #@ pic=gif";

    /**
     * Sets or clears fullscreen on the activity's window; true has the same effect as
     * hideBatteryBar and false the same as showBatteryBar.
     */
    public static void configFullScreen(Activity activity, boolean is_full) {
        if(is_full){
            WindowManager.LayoutParams a = activity.getWindow().getAttributes();
            // getAttributes hands back the window's layout params; the flag change only takes
            // effect once setAttributes pushes them back on the next line.
            a.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(a);
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so content
            // can sit where the status bar was.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }else{
            WindowManager.LayoutParams a = activity.getWindow().getAttributes();
            // AND with the complement clears only the fullscreen bit and keeps every other window
            // flag as it was.
            a.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(a);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    //透明状态栏
    public static void configStatusBar(Activity activity) {
        // A null activity is ignored, so callers may pass a screen that is already gone.
        if(activity==null)return;

        // Any exception from the window calls is logged and swallowed, so a failed status-bar
        // change never breaks the caller's setup.
        try {
            // Below Lollipop this translucent flag is the only effect, and the system draws its
            // own tint over the status bar.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // On Lollipop and above the translucent flag is swapped for drawing the bar
            // background, because setStatusBarColor only applies when
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and FLAG_TRANSLUCENT_STATUS is not.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Colour 0 is fully transparent ARGB, so the activity's own content shows through
                // the status bar.
                window.setStatusBarColor(0);
                // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content out under the status bar while
                // keeping the insets fixed, so the layout does not jump when bars show or hide.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } catch (Exception e) {
            LogUtil.printError(e);
        }
    }

    //沉浸式，同时隐藏导航栏和ActionBar
    public static void configStatusBarImmerse(Activity activity) {
        // Unlike configStatusBar there is no try/catch here, so a failure in the window calls
        // reaches the caller.
        if(activity==null)return;

        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(0);
            // HIDE_NAVIGATION and FULLSCREEN hide both bars. IMMERSIVE keeps them hidden while the
            // user interacts, until an edge swipe brings them back. The LAYOUT_* flags keep
            // content sized as if the bars were gone.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // The framework ActionBar is hidden only on Lollipop and above, and only when
            // getActionBar returns one.
            ActionBar actionBar = activity.getActionBar();
            if(actionBar!=null)actionBar.hide();
        }
    }

    /**
     * Re-lays out a web page over a bottom bar when the screen rotates. Landscape removes the
     * bottom bar and lets the web area fill to the edge; portrait brings the bar back and reserves
     * its height. Any other orientation value changes nothing.
     */
    public static void orientationChangedAdapter(int orientation, RelativeLayout webLayout, RelativeLayout bottomLayout, Activity activity) {
        // Both layouts are needed; a null one skips the whole change rather than leaving one half
        // adjusted.
        if (webLayout == null || bottomLayout == null) {
            return;
        }
        if(orientation==Configuration.ORIENTATION_LANDSCAPE){
            //切换到横屏
            bottomLayout.setVisibility(View.GONE);

            // The cast needs webLayout's parent to be a RelativeLayout; any other parent's params
            // type throws ClassCastException here.
            RelativeLayout.LayoutParams webLayoutParam= (RelativeLayout.LayoutParams) webLayout.getLayoutParams();
            webLayoutParam.setMargins(0,0,0, 0);
            webLayout.setLayoutParams(webLayoutParam);
        }else if (orientation==Configuration.ORIENTATION_PORTRAIT){
            //切换到竖屏
            bottomLayout.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams webLayoutParam= (RelativeLayout.LayoutParams) webLayout.getLayoutParams();
            // getDimension returns a float in pixels and the cast truncates it. The bottom margin
            // equal to the tool-area height keeps the web area from being covered by the restored
            // bar.
            webLayoutParam.setMargins(0,0,0,  (int) MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfToolArea));
            webLayout.setLayoutParams(webLayoutParam);
        }
    }

    /**
     * Rotation variant for a word screen. Landscape hides the status bar and both word areas and
     * lets bottomLayout reach the bottom edge. Portrait shows them again and gives bottomLayout a
     * bottom margin of the tool-area height.
     */
    public static void orientationChangedAdapter(int orientation, RelativeLayout word_top_area, RelativeLayout bottomLayout, RelativeLayout word_bottom_area, Activity activity) {
        // Only bottomLayout and word_bottom_area are null-checked; word_top_area and activity are
        // used directly below, so callers must pass them non-null.
        if(bottomLayout==null||word_bottom_area==null) {
            return;
        }
        if(orientation==Configuration.ORIENTATION_LANDSCAPE){
            //切换到横屏
            hideBatteryBar(activity);
            word_top_area.setVisibility(View.GONE);
            word_bottom_area.setVisibility(View.GONE);

            RelativeLayout.LayoutParams webLayoutParam= (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            webLayoutParam.setMargins(0,0,0, 0);
            bottomLayout.setLayoutParams(webLayoutParam);
        }else if (orientation==Configuration.ORIENTATION_PORTRAIT){
            //切换到竖屏
            showBatteryBar(activity);
            word_top_area.setVisibility(View.VISIBLE);
            word_bottom_area.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams webLayoutParam= (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            webLayoutParam.setMargins(0,0,0,  (int) MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfToolArea));
            bottomLayout.setLayoutParams(webLayoutParam);
        }
    }


    /**
     * Rotation variant that also tracks the web area's size mode. Landscape shows the web view
     * alone with zero margins; portrait shows the status bar and top area again and restores the
     * layout named by sizeType through adapteToLayout.
     */
    public static void orientationChangedAdapter(int orientation, String sizeType, RelativeLayout word_top_area, RelativeLayout webLayout, RelativeLayout bottomLayout, RelativeLayout toolLayout, RelativeLayout contentLayout, Activity activity) {
        if (webLayout == null || bottomLayout == null || toolLayout == null || contentLayout == null) {
            return;
        }
        if(orientation==Configuration.ORIENTATION_LANDSCAPE){
            //切换到横屏
            if(sizeType.equals("full ")==false) showWebSizeFull(webLayout,bottomLayout,toolLayout,contentLayout);
            hideBatteryBar(activity);
            word_top_area.setVisibility(View.GONE);
            webLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps bottomLayout's space in the RelativeLayout, while
            // GONE removes the tool row entirely.
            bottomLayout.setVisibility(View.INVISIBLE);
            toolLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.INVISIBLE);

            // Zeroing the bottom margin here undoes the tool-area margin that showWebSizeFull just
            // set, so the web area reaches the screen bottom in landscape.
            RelativeLayout.LayoutParams webLayoutParam= (RelativeLayout.LayoutParams) webLayout.getLayoutParams();
            webLayoutParam.setMargins(0,0,0, 0);
            webLayout.setLayoutParams(webLayoutParam);
        }else if (orientation==Configuration.ORIENTATION_PORTRAIT){
            //切换到竖屏
            showBatteryBar(activity);
            word_top_area.setVisibility(View.VISIBLE);

            // Portrait re-applies the size mode: "small" and "normal" map to their layouts, and
            // anything else, "full " included, falls to the full layout.
            adapteToLayout(sizeType,webLayout,bottomLayout,toolLayout,contentLayout);
        }
    }

    /**
     * Hides a top edit row in landscape and shows it again in portrait; other orientation values
     * leave it unchanged.
     */
    public static void orientationChangedAdapter(int orientation, RelativeLayout top_edit_area,  Activity activity) {
        if(top_edit_area==null) {
            return;
        }
        if(orientation==Configuration.ORIENTATION_LANDSCAPE){
            //切换到横屏
            top_edit_area.setVisibility(View.GONE);
        }else if (orientation==Configuration.ORIENTATION_PORTRAIT){
            //切换到竖屏
            top_edit_area.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as the eight-argument rotation variant without the status bar and top-area handling,
     * for screens that have neither.
     */
    public static void orientationChangedAdapter(int orientation, String sizeType, RelativeLayout webLayout, RelativeLayout bottomLayout, RelativeLayout toolLayout, RelativeLayout contentLayout, Activity activity) {
        if (webLayout == null || bottomLayout == null || toolLayout == null || contentLayout == null) {
            return;
        }
        if(orientation==Configuration.ORIENTATION_LANDSCAPE){
            //切换到横屏
            if(sizeType.equals("full ")==false) showWebSizeFull(webLayout,bottomLayout,toolLayout,contentLayout);
            webLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.INVISIBLE);
            toolLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.INVISIBLE);

            RelativeLayout.LayoutParams webLayoutParam= (RelativeLayout.LayoutParams) webLayout.getLayoutParams();
            webLayoutParam.setMargins(0,0,0, 0);
            webLayout.setLayoutParams(webLayoutParam);
        }else if (orientation==Configuration.ORIENTATION_PORTRAIT){
            //切换到竖屏
            adapteToLayout(sizeType,webLayout,bottomLayout,toolLayout,contentLayout);
        }
    }
    /**
     *
     * <p>Description:监听配置变化</p>
     * @param orientation 最新屏幕方向
     * @param activity 上下文Activity
     */
    public static void myConfigurationChanged(int orientation, Activity activity) {
        changeTopBar(orientation,activity);
    }

    /**
     * 改变顶部电量栏
     * @param orientation
     * @param activity
     */
    public static void changeTopBar(int orientation, Activity activity) {
        // Landscape hides the status bar. Portrait clears the same two flags as showBatteryBar,
        // written out inline. An undefined orientation leaves the window alone.
        if(orientation==Configuration.ORIENTATION_LANDSCAPE){
            //切换到横屏
            hideBatteryBar(activity);
        }else if (orientation==Configuration.ORIENTATION_PORTRAIT){
            //切换到竖屏
            WindowManager.LayoutParams a = activity.getWindow().getAttributes();
            a.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(a);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Hides the status bar by setting FLAG_FULLSCREEN and lets layout extend past the screen
     * edges. The activity must be non-null because its window is read directly.
     */
    public static void hideBatteryBar(Activity activity) {
        WindowManager.LayoutParams a = activity.getWindow().getAttributes();
        a.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(a);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Reverses hideBatteryBar: clears only the fullscreen bit and the no-limits flag, so the
     * status bar returns and content is inset again.
     */
    public static void showBatteryBar(Activity activity) {
        WindowManager.LayoutParams a = activity.getWindow().getAttributes();
        a.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(a);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Toggles synthetic bold on the view's own TextPaint, so the typeface is unchanged and the
     * effect shows on the view's next draw.
     */
    public static void boldTextView(TextView textView,boolean bold){
        if(textView==null)return;

        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(bold);
    }


    /**
     * Adds or removes the underline on a TextView through its paint flags; a null view is ignored.
     */
    public static void underlineTextView(TextView textView,boolean underline){
        if(textView==null)return;

        if(underline){
            // setFlags replaces the whole flag set with just the underline bit, which drops
            // anti-aliasing and any other flag; that is why anti-aliasing is switched back on
            // right after.
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textView.getPaint().setAntiAlias(true);//抗锯齿
        }else{
            //取消下划线
            textView.getPaint().setFlags(textView.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));	}
    }

    /**
     * Styles one tab of a video bar. Selected gets the brown rounded background with white text;
     * unselected gets the white background with brown corners and black text. Both states set
     * alpha 0.5, so only the colours mark the selection.
     */
    public static void settingSelectedUIByMiddleVideoBar(TextView textView,boolean selected){
        if(textView==null)return;

        if(selected){
            textView.setBackgroundResource(R.drawable.brown_rect_with_small_corner);
            textView.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.colorWhiteFull));
            textView.setAlpha(0.5f);
        }else{
            textView.setBackgroundResource(R.drawable.common_white_rect_with_brown_small_corner);
            textView.setTextColor(ContextCompat.getColor(MyApplication.getContext(), R.color.TextColorOfBlack));
            textView.setAlpha(0.5f);
        }
    }

    /**
     *
     * <p>Description:打开网页</p>
     * @param activity
     * @param title 标题
     * @param paragraphBeans 网址list
     * @param seq 当前位置seq
     * @param web_type 网页类型
     * @param module_name 模块名
     * @param category 类别id
     */
    public static void openWebVideoActivity(Activity activity,String title,List<OutlineBean> paragraphBeans, int seq, String web_type, String module_name, String category,String source_type) {
        // Convenience form that always sends is-show as false.
        openWebVideoActivity(activity,title,paragraphBeans,seq,web_type,module_name,category,false,source_type);
    }

    /**
     * Opens the word-linked video page with an outline list and a start position; unlike the other
     * video openers it sends no title.
     */
    public static void openWebVideoActivityWithTxt(Activity activity,List<OutlineBean> paragraphBeans, int seq,  String web_type, String module_name, String category) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), SPWebVideoByWordActivity.class);
        // The cast needs the runtime list to be Serializable (ArrayList is); a list type that is
        // not throws ClassCastException. The key is named "outlinebean-id" but carries the whole
        // list.
        if(paragraphBeans!=null)intent.putExtra("outlinebean-id", (Serializable)paragraphBeans);
        // A negative seq is left out of the Intent, so the opened screen falls back to whatever
        // default it reads for a missing "seq".
        if(seq>=0)intent.putExtra("seq", seq);
        intent.putExtra("subject", SPStringUtil.checkNull(web_type));
        intent.putExtra("module-name", SPStringUtil.checkNull(module_name));
        intent.putExtra("category-id", SPStringUtil.checkNull(category));
        activity.startActivity(intent);
    }


    /**
     * Main builder for the web video screen. The Intent is made with the application context only
     * to name the target class; startActivity is still called on the activity, so the screen joins
     * that activity's task.
     */
    public static void openWebVideoActivity(Activity activity,String title,List<OutlineBean> paragraphBeans, int seq, String web_type, String module_name, String category,boolean isShow,String source_type) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), SPWebVideoActivity.class);
        intent.putExtra("title", SPStringUtil.checkNull(title));
        if(paragraphBeans!=null)intent.putExtra("outlinebean-id", (Serializable)paragraphBeans);
        if(seq>=0)intent.putExtra("seq", seq);
        intent.putExtra("subject", SPStringUtil.checkNull(web_type));
        intent.putExtra("module-name", SPStringUtil.checkNull(module_name));
        intent.putExtra("category-id", SPStringUtil.checkNull(category));
        intent.putExtra("is-show", isShow);
        intent.putExtra("source_type", SPStringUtil.checkNull(source_type));
        activity.startActivity(intent);
    }


    /**
     * Older form for ParagraphBean lists. It starts the same screen but puts the list under
     * "paragraphbean-list" instead of "outlinebean-id" and sends no is-show flag.
     */
    public static void openWebVideoActivityOld(Activity activity,String title,List<ParagraphBean> paragraphBeans, int seq, String web_type, String module_name, String category,String source_type) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), SPWebVideoActivity.class);
        intent.putExtra("title", SPStringUtil.checkNull(title));
        if(paragraphBeans!=null)intent.putExtra("paragraphbean-list", (Serializable)paragraphBeans);
        if(seq>=0)intent.putExtra("seq", seq);
        intent.putExtra("subject", SPStringUtil.checkNull(web_type));
        intent.putExtra("module-name", SPStringUtil.checkNull(module_name));
        intent.putExtra("category-id", SPStringUtil.checkNull(category));
        intent.putExtra("source_type", SPStringUtil.checkNull(source_type));
        activity.startActivity(intent);
    }

    /**
     * Opens the extra-videos screen with an outline list, an optional start position (only seq >=
     * 0 is sent), a title and a source tag.
     */
    public static void openMoreVideoActivity(Activity activity,String title,List<OutlineBean> paragraphBeans, int seq,String source_type) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), SPMoreVideoActivity.class);
        intent.putExtra("title", SPStringUtil.checkNull(title));
        if(paragraphBeans!=null)intent.putExtra("outlinebean-id", (Serializable)paragraphBeans);
        if(seq>=0)intent.putExtra("seq", seq);
        intent.putExtra("source_type", SPStringUtil.checkNull(source_type));
        activity.startActivity(intent);
    }

    /**
     *
     * <p>Description:List<OutlineBean>里面嵌套网址</p>
     * @param activity
     * @param paragraphBeans
     * @param source_type
     */
    public static void openWebEmbeddedActivity(Activity activity,List<OutlineBean> paragraphBeans,String source_type) {
        // Opens the screen for outline beans that hold embedded links; the source tag travels
        // under the key "subject", not "source_type".
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), SPWebEmbeddedActivity.class);
        if(paragraphBeans!=null)intent.putExtra("outlinebean-id", (Serializable)paragraphBeans);
        intent.putExtra("subject", SPStringUtil.checkNull(source_type));
        activity.startActivity(intent);
    }

    public static void openWebOneActivity(Activity activity,String weburl,String searchText) {
        // Delegates with an empty tag. Only tag reaches the Intent (as "search-text") in the
        // six-argument form.
        openWebOneActivity(activity,weburl,searchText,"");
    }

    /**
     *
     * <p>Description:打开网页</p>
     * @param activity
     * @param weburl
     * @param word 词语或句子
     * @param tag 标签
     */
    public static void openWebOneActivity(Activity activity,String weburl,String word, String tag) {
        // Fills in networkmode "web-link" and an empty title for the general web screen.
        openWebOneActivity(activity,weburl,word,tag,"web-link","");
    }

    /**
     *
     * <p>Description: 打开网页</p>
     * @param activity
     * @param weburl
     * @param word
     * @param tag 搜索文字
     * @param networkMode 参数参考SPWebOneActivity
     * @param title
     */
    public static void openWebOneActivity(Activity activity, String weburl, String word, String tag, String networkMode, String title) {
        // Builds the general web screen's Intent. The address goes out as "weburl", tag as
        // "search-text" and networkMode as "networkmode"; the word argument is not placed on the
        // Intent.
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), SPWebOneActivity.class);
        intent.putExtra("weburl", SPStringUtil.checkNull(weburl));
        intent.putExtra("networkmode", SPStringUtil.checkNull(networkMode));
        intent.putExtra("search-text", SPStringUtil.checkNull(tag));
        intent.putExtra("title", SPStringUtil.checkNull(title));
        activity.startActivity(intent);
    }

    /**
     * Lightest web opener: only the address and a source tag, so the screen uses its defaults for
     * network mode and title.
     */
    public static void openWebOneActivitySimple(Activity activity,String weburl,String source_type) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), SPWebOneActivity.class);
        intent.putExtra("weburl", SPStringUtil.checkNull(weburl));
        intent.putExtra("source_type", SPStringUtil.checkNull(source_type));
        activity.startActivity(intent);
    }

    /**
     * Same two extras as openWebOneActivitySimple, sent to the horizontal-layout web screen.
     */
    public static void openWebOneActivitySimpleByHoriz(Activity activity,String weburl,String source_type) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), SPWebOneActivityByHoriz.class);
        intent.putExtra("weburl", SPStringUtil.checkNull(weburl));
        intent.putExtra("source_type", SPStringUtil.checkNull(source_type));
        activity.startActivity(intent);
    }

    /**
     * The action string is sent under "weburl" and the text under "text", for the web screen that
     * carries an action.
     */
    public static void openWebOneActivityWithAction(Activity activity,String action,String text) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), SPWebOneActivityWithAction.class);
        intent.putExtra("weburl", SPStringUtil.checkNull(action));
        intent.putExtra("text", SPStringUtil.checkNull(text));
        activity.startActivity(intent);
    }

    /**
     * Opens the hint screen with message text. source_type is passed as given, so a null value
     * reaches the Intent as null.
     */
    public static void openHintActivity(Activity activity,String hint,String source_type) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), HintHomeActivity.class);
        intent.putExtra("hint", SPStringUtil.checkNull(hint));
        intent.putExtra(HintHomeActivity.Param_Source_Type, source_type);
        activity.startActivity(intent);
    }

    /**
     * Hint screen with only a source type; alertAlreadyOpen and alertOpenTooManyUI use this to
     * pick the message.
     */
    public static void openHintActivity(Activity activity,String source_type) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), HintHomeActivity.class);
        intent.putExtra(HintHomeActivity.Param_Source_Type, source_type);
        activity.startActivity(intent);
    }



    /**
     * Opens the hint for items with no example audio; the boolean goes out as "is-audio-byone".
     */
    public static void openHintNoExampleAudioActivity( Activity activity, boolean isAudioByOne) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), HintNoExampleAudioActivity.class);
        intent.putExtra("is-audio-byone", isAudioByOne);
        activity.startActivity(intent);
    }

    /**
     * Hands the address to the system-browser screen under its own declared key constant.
     */
    public static void openSystemBrowserActivity(Activity activity,String weburl) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), SystemBrowserActivity.class);
        intent.putExtra(SystemBrowserActivity.Param_WebURL, weburl);
        activity.startActivity(intent);
    }

    public static void openBookChapterActivity(Activity activity,String chapter_id) {
        if(activity==null)return;

        // Before opening, records chapter_id as the last chapter for the current subject when it
        // is non-empty. The screen gets no extras and is expected to read that setting back.
        if(SPStringUtil.isEmpty(chapter_id)==false)SettingEntity.saveLastChapterInSetting(SettingEntity.loadSubject(), chapter_id);
        Intent intent = new Intent(MyApplication.getContext(), BookChapterActivity.class);
        // Started for a result under the book-chapter request code so the caller's
        // onActivityResult can tell this return from others.
        activity.startActivityForResult(intent,Constants.MainActivity_BookChapterActivity_Code);
    }

    public static void openBookIndexActivity(Activity activity,String section_key) {
        // The single string is passed in the section_id slot, so it goes out as "chapter-id"; the
        // remaining fields are empty and therefore omitted.
        openBookIndexActivity(activity,section_key,"","","");
    }

    public static void openBookIndexActivity(Activity activity,String section_id,String section_key,String object_id,String source_type) {
        // An empty section id or null activity shows a failure toast and opens nothing. After this
        // guard the id is known to be non-empty.
        if(activity==null||(SPStringUtil.isEmpty(section_id)==true)){
            ToastUtil.show(Constants.SP_Hint_Operation_Unsuccessful);
            return;
        }

        Intent intent = new Intent(MyApplication.getContext(), BookIndexHomeActivity.class);
        if(SPStringUtil.isEmpty(section_id)==false)intent.putExtra("chapter-id", section_id);
        if(SPStringUtil.isEmpty(section_key)==false)intent.putExtra("sectionkey", section_key);
        if(SPStringUtil.isEmpty(object_id)==false)intent.putExtra("object-id", object_id);
        if(SPStringUtil.isEmpty(source_type)==false)intent.putExtra("source_type", source_type);
        // Each optional extra is put only when non-empty; the screen runs for a result under the
        // book-index request code.
        activity.startActivityForResult(intent,Constants.MainActivity_BookIndexActivity_Code);
    }

    public static void openRelatedSectionHome(Activity activity, String section_id_list, int seq) {
        // Opens the section home with an explicit id list and no fallback section.
        openSectionHomeActivityByMulti(activity, section_id_list, "", seq);
    }


    /**
     *
     * <p>Description: 打开专题或板块活动</p>
     * @param activity
     * @param section_id_list
     * @param section
     * @param seq
     */
    public static void openSectionHomeActivityByMulti(Activity activity, String section_id_list, String section, int seq) {

        // An empty id list is derived from section through BookIndexLibrary. If both are empty the
        // user sees a data-empty toast and nothing opens. This check runs before the null-activity
        // check.
        if(SPStringUtil.isEmpty(section_id_list)){
            section_id_list=BookIndexLibrary.analyzeSectionIDList(section);
            if(SPStringUtil.isEmpty(section_id_list)){
                ToastUtil.show("操作未成功，数据为空");
                return;
            }
        }

        if(activity==null){
            ToastUtil.show("操作未成功");
            return;
        }

        Intent intent = new Intent(MyApplication.getContext(), SectionHomeActivity.class);

        if(intent==null){
            ToastUtil.show("操作未成功");
            return;
        }
        intent.putExtra(SectionHomeActivity.Param_Section_List_String, section_id_list);
        // seq goes out when it is -1 or non-negative: -1 is passed on explicitly, while another
        // negative such as -2 is left off.
        if(seq==-1||seq>=0)intent.putExtra("seq", seq);
        activity.startActivity(intent);
    }


    public static void openSectionHomeActivity(Activity activity,String section,String section_key, boolean is_show_switch) {
        // Short form: no chapter or search keys, page and seq -1 (both then omitted), source
        // "chapter".
        openSectionHomeActivity(activity,"",section,section_key,"", -1, -1, is_show_switch,"chapter");
    }

    public static void openSectionHomeActivity(Activity activity,String chapter,String section,String section_key,String search_keys,String source_type) {
        // Form with chapter, keys and source but default page, seq and no switch button.
        openSectionHomeActivity(activity,chapter,section,section_key,search_keys, -1, -1,false, source_type);
    }

    public static void openSectionHomeActivity(Activity activity,String chapter,String section,String section_key,String search_keys,int pageNumber, int seq,boolean is_show_switch,String source_type) {
        // Forwards with is_mode false.
        openSectionHomeActivityByAll(activity,chapter,section,section_key,search_keys, pageNumber, seq,is_show_switch,false,source_type);
    }

    /**
     *
     * <p>Description: 打开专题或板块活动</p>
     * @param activity
     * @param chapter 主书章节
     * @param section 当前section
     * @param section_key 查询关键字
     * @param search_keys 搜索关键字
     * @param pageNumber 专题内页数
     * @param seq 专题内seq
     * @param is_show_switch 是否显示switch按键
     * @param is_mode 模式
     * @param source_type
     */
    public static void openSectionHomeActivityByAll(Activity activity,String chapter,String section,String section_key,String search_keys,int pageNumber, int seq,boolean is_show_switch,boolean is_mode,String source_type) {
        // The duplicate and layer-limit check runs on section as passed in, before any key lookup,
        // and before the null-activity check. When only section_key is given, the check uses the
        // empty section value.
        if(isCanOpenByBookSection(activity,section)==false)return;
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), SectionHomeActivity.class);
        intent.putExtra("chapter", SPStringUtil.checkNull(chapter));
        // Section choice: a non-empty section wins; with both empty nothing is sent; only when
        // section is empty and section_key is not is the id looked up by key for the current
        // subject. Example: ("", "k1") sends the looked-up id, ("s2", "k1") sends "s2".
        if((SPStringUtil.isEmpty(section)==false)||(SPStringUtil.isEmpty(section_key)==true)){
            //当section不为空 或 section_key为空时，才直接赋值
            if(SPStringUtil.isEmpty(section)==false)intent.putExtra(SectionHomeActivity.Param_SectionID, section);
        }else if(SPStringUtil.isEmpty(section_key)==false){
            //当section为空，但section_key不为空时，才做解析
            section=BookIndexLibrary.sectionIDFromKeyToSection(SettingEntity.loadSubject(), section_key);
            if(SPStringUtil.isEmpty(section)==false)intent.putExtra(SectionHomeActivity.Param_SectionID, section);
        }
        if(TextUtils.isEmpty(search_keys)==false)intent.putExtra(SectionHomeActivity.Param_Search_Keys, search_keys);
        intent.putExtra("is-show-switch", is_show_switch);
        intent.putExtra("mode", is_mode);
        // Only page numbers 0 to 4 are forwarded; 5 or -1 is left out and the screen uses its own
        // default.
        if(pageNumber>=0&&pageNumber<=4)intent.putExtra("pagenumber", pageNumber);
        if(seq>=0)intent.putExtra("seq", seq);
        intent.putExtra("source_type", SPStringUtil.checkNull(source_type));
        activity.startActivity(intent);
    }


    public static void openWordGroupCardActivity(Activity activity, String source_type) {
        if(activity==null)return;

        // When the word-group content is marked expired in settings, a fixed notice toast replaces
        // opening the screen.
        if(SettingEntity.isWordGroupExpired()){
            ToastUtil.show("\u9700\u5347\u7ea7App\u5230\u65b0\u7248\u672c\n\u5185\u5bb9\u548c\u529f\u80fd\u90fd\u6709\u8f83\u5927\u66f4\u65b0 ...");
            return;
        }

        Intent intent = new Intent(MyApplication.getContext(), WordGroupCardOverallActivity.class);
        intent.putExtra("source_type", SPStringUtil.checkNull(source_type));
        activity.startActivity(intent);
    }

    /**
     *
     * <p>Description: 打开小伙伴词活动</p>
     * @param activity
     * @param word
     * @param fileName
     * @param is_onecycle
     */
    public static void openWordGroupCardActivity(Activity activity,List<String> word, String fileName, boolean is_onecycle, String source_type) {
        if(activity==null)return;

        if(SettingEntity.isWordGroupExpired()){
            ToastUtil.show("\u9700\u5347\u7ea7App\u5230\u65b0\u7248\u672c\n\u5185\u5bb9\u548c\u529f\u80fd\u90fd\u6709\u8f83\u5927\u66f4\u65b0 ...");
            return;
        }

        //判断是否可以打开
        String word_first="";
        // The guard key is the word only when exactly one word is given. ["run"] gives key "run";
        // ["a","b"] or null gives "", so all multi-word opens share one key.
        if(word!=null&&(word.size()==1))word_first=word.get(0);
        if(isCanOpenByWordGroup(activity,word_first)==false)return;

        Intent intent = new Intent(MyApplication.getContext(), WordGroupCardOverallActivity.class);
        // putStringArrayListExtra needs an ArrayList at runtime; another List type throws
        // ClassCastException on this cast.
        if(word!=null)intent.putStringArrayListExtra("string-list", (ArrayList<String>)word);
        intent.putExtra("group", SPStringUtil.checkNull(fileName));
        // The one-cycle flag is sent only when true, so false reaches the screen as an absent
        // extra.
        if(is_onecycle)intent.putExtra("is-onecycle", is_onecycle);
        intent.putExtra("source_type", source_type);
        activity.startActivity(intent);
    }

    public static void openWordGroupIndexActivity(Activity activity,List<String> word, String fileName, boolean is_onecycle, String source_type) {
        // Delegates with an empty mode.
        openWordGroupIndexActivity(activity, word, fileName, is_onecycle, "", source_type);
    }

    /**
     * Opens the word-group index for a result under its request code, passing the words, the group
     * name and a mode string.
     */
    public static void openWordGroupIndexActivity(Activity activity,List<String> word, String fileName, boolean is_onecycle, String mode, String source_type) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), WordGroupIndexActivity.class);
        intent.putExtra("source_type", SPStringUtil.checkNull(source_type));
        if(word!=null)intent.putStringArrayListExtra("string-list", (ArrayList<String>)word);
        intent.putExtra("group", SPStringUtil.checkNull(fileName));
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, Constants.MainActivity_WordGroupIndexActivity_Code);
    }

    /**
     * Starts SectionExamWordListActivity with an outline list under "outlinebean-id".
     */
    public static void openWordGroupHomeActivity(Activity activity, List<OutlineBean> outlineBeans) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), SectionExamWordListActivity.class);
        if(outlineBeans!=null)intent.putExtra("outlinebean-id", (Serializable) outlineBeans);
        activity.startActivity(intent);
    }

    /**
     * Opens the word-group home for a group address. seq is always sent, negatives included, while
     * the page number is sent only when >= 0.
     */
    public static void openWordGroupHomeActivity(Activity activity,String url, int pageNumber, int seq, String source_type) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), WordGroupHomeActivity.class);
        intent.putExtra("source_type", SPStringUtil.checkNull(source_type));
        intent.putExtra("group", SPStringUtil.checkNull(url));
        intent.putExtra("seq", seq);
        if(pageNumber>=0)intent.putExtra("pagenumber", pageNumber);
        activity.startActivity(intent);
    }

    public static void openWordGroupHomeActivity(Activity activity, List<String> words, String group, boolean is_mode, String is_switch_show) {
        // Delegates with the one-cycle flag off.
        openWordGroupHomeActivityByAll(activity, words, group, false, is_mode, is_switch_show);
    }

    /**
     *
     * <p>Description: 单词群的首页</p>
     * @param activity
     * @param words
     * @param group
     * @param is_onecycle 是否隐藏switch
     * @param is_mode false则普通模式
     * @param is_switch_show 参考WordGroupHomeActivity
     */
    public static void openWordGroupHomeActivityByAll(Activity activity,List<String> words, String group, boolean is_onecycle, boolean is_mode, String is_switch_show) {
        // Opens the word-group home after the same single-word duplicate guard as the card screen.
        // is_onecycle travels as "hide-switch" and is_switch_show as "source_type".
        if(activity==null)return;

        //判断是否可以打开
        String word_first="";
        if(words!=null&&(words.size()==1))word_first=words.get(0);
        if(isCanOpenByWordGroup(activity,word_first)==false)return;

        Intent intent = new Intent(MyApplication.getContext(), WordGroupHomeActivity.class);
        if(words!=null)intent.putStringArrayListExtra("string-list", (ArrayList<String>)words);
        intent.putExtra("group", SPStringUtil.checkNull(group));
        intent.putExtra("mode", is_mode);
        intent.putExtra("hide-switch", is_onecycle);
        intent.putExtra("source_type", is_switch_show);
        activity.startActivity(intent);
    }


    /**
     * Opens the single word-group card. The position goes out under ExpressionHomeActivity's seq
     * key, and the scroll and sticker flags only when true.
     */
    public static void openWordGroupCardSingleActivity(Activity activity,String object_id, List<String> word,List<ParagraphBean> paragraphBeans, int seq, boolean is_scroll_mode, boolean is_sticker_mode, String source_type) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), WordGroupCardSingleActivity.class);
        intent.putExtra("object-id", object_id);
        intent.putExtra("source_type", SPStringUtil.checkNull(source_type));
        if(is_scroll_mode)intent.putExtra("is-scroll-mode", is_scroll_mode);
        if(is_sticker_mode)intent.putExtra("is-sticker-mode", is_sticker_mode);
        if(paragraphBeans!=null)intent.putExtra("paragraphbean-list", (Serializable)paragraphBeans);
        // Here the word list is stored through the Serializable overload, not
        // putStringArrayListExtra as in the group openers.
        if(word!=null)intent.putExtra("string-list", (Serializable)word);
        intent.putExtra(ExpressionHomeActivity.Param_Seq, seq);
        activity.startActivity(intent);
    }

    /**
     * Opens the bulk download screen with no extras.
     */
    public static void openDownloadAllKiZip(Activity activity) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), DownloadHomeActivityByOne.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the popular-books list with no extras.
     */
    public static void openBookHotListActivity(Activity activity) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), BookHotListActivity.class);
        activity.startActivity(intent);
    }



    public static void openBookExpression(Activity activity, ExpressionOutlineBean expressionBean, String albumBean) {
        // Same as the three-argument openExpressionDetail: no image shown.
        openExpressionDetail(activity,expressionBean,albumBean,false);
    }


    public static void openExpressionDetail(Activity activity, ExpressionOutlineBean expressionBean, String albumBean) {
        // Forwards with is_show_image false.
        openExpressionDetail(activity,expressionBean,albumBean,false);
    }

    /**
     *
     * <p>Description:打开表达式页面</p>
     * @param activity
     * @param expressionBean 表达式
     * @param albumBean 搜索关键字
     * @param is_show_image 是否显示图片
     */
    public static void openExpressionDetail(Activity activity, ExpressionOutlineBean expressionBean, String albumBean, boolean is_show_image) {
        // The guard builds its key from expressionBean's getters, so the bean must be non-null
        // here. A bean whose combined key is already open, or a full stack, stops the open.
        if(isCanOpenByExpressionDetail(activity,expressionBean)==false)return;
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), ExpressionDetailActivity.class);
        // The bean's four fields travel as separate extras, the same four parts the guard joins
        // into its map key.
        if(expressionBean!=null){
            intent.putExtra("key", expressionBean.getKey());
            intent.putExtra("section", expressionBean.getSectionID());
            intent.putExtra("sub", expressionBean.getSubID());
            intent.putExtra("grammar", expressionBean.getGrammar());
        }
        if(TextUtils.isEmpty(albumBean)==false)intent.putExtra(ExpressionDetailActivity.Param_Search_Keys, albumBean);
        intent.putExtra(ExpressionDetailActivity.Param_Is_Show_Image, is_show_image);
        activity.startActivity(intent);
    }


    /**
     * Only fileName is sent, as "source_type"; request code 83 lets the caller match the result.
     */
    public static void openSentenceReviewHomeActivity(Activity activity, String outline, String fileName) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), SentenceReviewHomeActivity.class);
        intent.putExtra("source_type", fileName);
        activity.startActivityForResult(intent, 83);
    }


    /**
     * The outline and file name use ExamWordRandomActivity's subject and range keys; the review
     * screen returns under its own request code.
     */
    public static void openWordReviewHomeActivity(Activity activity, String outline, String fileName, String is_switch_show) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), WordReviewHomeActivity.class);
        intent.putExtra(ExamWordRandomActivity.Param_Exam_Subject, outline);
        intent.putExtra(ExamWordRandomActivity.Param_Range, fileName);
        intent.putExtra("source_type", is_switch_show);
        activity.startActivityForResult(intent, Constants.MainActivity_WordReviewHomeActivity_Code);
    }

    /**
     * Opens the expression test. The outline goes under ExpressionHomeActivity's key constant and
     * the title, when non-empty, as "source_type".
     */
    public static void openExpressionTestActivity(Activity activity, List<String> word, int seq, String outline, String title) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), ExpressionTestActivity.class);
        if(word!=null)intent.putStringArrayListExtra(ExpressionHomeActivity.Param_Expression_List, (ArrayList<String>)word);
        if(seq>=0)intent.putExtra(ExpressionHomeActivity.Param_Seq, seq);
        intent.putExtra(ExpressionHomeActivity.Param_Key, outline);
        if(TextUtils.isEmpty(title)==false)intent.putExtra("source_type", title);
        activity.startActivity(intent);
    }

    /**
     * Opens the expression index. Here outline is sent as "title", and each optional value only
     * when present.
     */
    public static void openExpressionIndexActivity(Activity activity, List<String> word, int seq, String outline, String source_type) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), ExpressionIndexActivity.class);
        if(word!=null)intent.putStringArrayListExtra("string-list", (ArrayList<String>)word);
        if(seq>=0)intent.putExtra(ExpressionHomeActivity.Param_Seq, seq);
        if(TextUtils.isEmpty(outline)==false)intent.putExtra("title", outline);
        if(TextUtils.isEmpty(source_type)==false)intent.putExtra("source_type", source_type);
        activity.startActivity(intent);
    }

    /**
     * Opens the expression home with just a subject and range, reusing ExamWordRandomActivity's
     * key names.
     */
    public static void openExpressionOutline(Activity activity, String outline, String fileName) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), ExpressionHomeActivity.class);
        intent.putExtra(ExamWordRandomActivity.Param_Exam_Subject, outline);
        intent.putExtra(ExamWordRandomActivity.Param_Range, fileName);
        activity.startActivity(intent);
    }



    /**
     * Range form of the expression home, started for a result under its request code.
     */
    public static void openExpressionOutlineByRange(Activity activity, String outline, String fileName, String outline_tv, boolean is_show_word_only) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), ExpressionHomeActivity.class);
        intent.putExtra(ExamWordRandomActivity.Param_Exam_Subject, outline);
        intent.putExtra(ExamWordRandomActivity.Param_Range, fileName);
        intent.putExtra("source_type", outline_tv);
        intent.putExtra("is-show-word-only", is_show_word_only);
        activity.startActivityForResult(intent, Constants.MainActivity_ExpressionHomeActivity_Code);
    }


    /**
     *
     * <p>Description:快照打开表达式</p>
     * @param activity
     * @param fileName 表达式字符串
     * @param outline_tv
     * @param is_show_word_only
     */
    public static void openExpressionOutline(Activity activity, String fileName, String outline_tv, String title, boolean is_show_word_only) {
        //判断是否可以打开
        String word_first="";
        // The snapshot word doubles as the guard key, so the same word cannot be opened twice and
        // the layer limit applies.
        word_first=fileName;
        if(isCanOpenByExpressionOutline(activity,word_first)==false)return;

        // An empty word shows a toast and stops. This runs after the guard, so an empty value is
        // still checked against the map first.
        if(SPStringUtil.isEmpty(fileName)) {
            ToastUtil.show("词汇是空的");
            return;
        }

        List<String> wordList=new ArrayList<>();
        wordList.add(fileName);
        // Wraps the word in a one-item list at position 0. outline_tv lands in the file-name
        // (section id) slot, title in the source-type slot, and is_show_word_only in the
        // is_show_image slot of the eight-argument form.
        openExpressionOutline(activity,wordList, 0,"", outline_tv, title, false, is_show_word_only);
    }

    public static void openExpressionOutline(Activity activity, List<String> words, int seq, String outline, String fileName, String outline_tv, boolean is_show_image) {
        // Delegates to the ten-argument form with no category.
        openExpressionOutline(activity, words, seq, outline, fileName, "", outline_tv, is_show_image, false, false);
    }

    /**
     * 升级版，多了一个参数
     * @param activity
     * @param words
     * @param seq
     * @param outline
     * @param fileName
     * @param outline_tv
     * @param is_only_word
     * @param is_show_image
     */
    public static void openExpressionOutline(Activity activity, List<String> words, int seq, String outline, String fileName, String outline_tv, boolean is_only_word, boolean is_show_image) {
        // Fills in no category, page -1 and no guess mode.
        openExpressionOutline(activity,words,seq,outline,fileName,"",-1,outline_tv,is_only_word, is_show_image, false);
    }

    /**
     * 升级版，多了一个参数
     * @param activity
     * @param words
     * @param seq
     * @param outline
     * @param fileName
     * @param section_content 类别id
     * @param outline_tv
     * @param is_only_word
     * @param is_show_image
     */
    public static void openExpressionOutlineWithImageCategory(Activity activity, List<String> words, int seq, String outline, String fileName, String section_content, String outline_tv, boolean is_only_word, boolean is_show_image) {
        // Same as the eight-argument form plus a category id sent as "category-id".
        openExpressionOutline(activity,words,seq,outline,fileName,section_content,-1,outline_tv,is_only_word, is_show_image, false);
    }

    /**
     *
     * <p>Description:打开表达式活动</p>
     * @param activity
     * @param words
     * @param seq
     * @param outline
     * @param fileName
     * @param section_content
     * @param outline_tv
     * @param is_only_word
     * @param is_show_image
     * @param is_guess_word 是否是猜词模式
     */
    public static void openExpressionOutline(Activity activity, List<String> words, int seq, String outline, String fileName, String section_content, String outline_tv, boolean is_only_word, boolean is_show_image, boolean is_guess_word) {
        // Delegates with page -1 and false in the word-only position.
        openExpressionOutline(activity,words,seq,outline,fileName,section_content,-1,outline_tv,false, is_show_image, is_guess_word);
    }

    /**
     * 升级版，多了两个参数
     * @param section_content 类别id
     * @param is_only_word 只显示单词
     * @param is_show_image 是否显示图片
     * @param is_guess_word 是否是猜词模式
     */
    public static void openExpressionOutline(Activity activity, List<String> words, int seq, String outline, String fileName, String section_content, int pageNumber, String outline_tv, boolean is_only_word, boolean is_show_image, boolean is_guess_word) {
        // Central builder for the expression home. The list, key, section id, category, source
        // type and flags each go out only when present or true, while "pagenumber" is always sent,
        // -1 included.
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), ExpressionHomeActivity.class);
        if(words!=null)intent.putStringArrayListExtra(ExpressionHomeActivity.Param_Expression_List, (ArrayList<String>)words);
        if(seq>=0)intent.putExtra(ExpressionHomeActivity.Param_Seq, seq);
        intent.putExtra(ExpressionHomeActivity.Param_Key, outline);
        if(TextUtils.isEmpty(fileName)==false)intent.putExtra(ExpressionHomeActivity.Param_SectionID, fileName);
        if(TextUtils.isEmpty(section_content)==false)intent.putExtra("category-id", section_content);
        if(TextUtils.isEmpty(outline_tv)==false)intent.putExtra("source_type", outline_tv);
        if(is_only_word)intent.putExtra("is-show-word-only", is_only_word);
        intent.putExtra("pagenumber", pageNumber);
        if(is_show_image)intent.putExtra(ExpressionHomeActivity.Param_IsShowImage,is_show_image);
        // Guess mode is signalled by the string "guess-word-mode" under "mode", not by a boolean.
        if(is_guess_word)intent.putExtra("mode", "guess-word-mode");
        activity.startActivity(intent);
    }

    /**
     * Opens the expression home from paragraph beans. seq and pagenumber are always sent and the
     * section goes out as "desc".
     */
    public static void openExpressionOutline(Activity activity, List<ParagraphBean> paragraphBeans, List<String> word, int seq, String section, int pageNumber, String source_type) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), ExpressionHomeActivity.class);
        if(paragraphBeans!=null)intent.putExtra("paragraphbean-list", (Serializable)paragraphBeans);
        if(word!=null)intent.putExtra(ExpressionHomeActivity.Param_Expression_List, (Serializable)word);
        intent.putExtra(ExpressionHomeActivity.Param_Seq, seq);
        if(TextUtils.isEmpty(source_type)==false)intent.putExtra("source_type", source_type);
        intent.putExtra("pagenumber", pageNumber);
        if(SPStringUtil.isEmpty(section)==false)intent.putExtra("desc", section);
        activity.startActivity(intent);
    }


    /**
     * Opens the word card screen with beans and words. The four mode flags are sent only when true
     * and the section goes out as "desc".
     */
    public static void openWordCardActivity(Activity activity, List<ParagraphBean> paragraphBeans, List<String> word, int seq, String section, String source_type, boolean is_only_word, boolean is_show_image, boolean is_scroll_mode, boolean is_sticker_mode) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), WordCardActivity.class);
        if(is_scroll_mode)intent.putExtra("is-scroll-mode", is_scroll_mode);
        if(is_sticker_mode)intent.putExtra("is-sticker-mode", is_sticker_mode);
        if(paragraphBeans!=null)intent.putExtra("paragraphbean-list", (Serializable)paragraphBeans);
        if(word!=null)intent.putExtra("string-list", (Serializable)word);
        intent.putExtra(ExpressionHomeActivity.Param_Seq, seq);
        if(TextUtils.isEmpty(source_type)==false)intent.putExtra("source_type", source_type);
        if(SPStringUtil.isEmpty(section)==false)intent.putExtra("desc", section);
        if(is_only_word)intent.putExtra("is-show-word-only", is_only_word);
        if(is_show_image)intent.putExtra(ExpressionHomeActivity.Param_IsShowImage,is_show_image);
        activity.startActivity(intent);
    }


    /**
     * Opens the word card screen for a result with only the category, as "source_type", and the
     * sticker flag.
     */
    public static void openWordCardActivity(Activity activity, String fileName, String category, boolean is_sticker_mode) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), WordCardActivity.class);
        if(is_sticker_mode)intent.putExtra("is-sticker-mode", is_sticker_mode);
        intent.putExtra("source_type", category);
        activity.startActivityForResult(intent,Constants.MainActivity_WordCardActivity_Code);
    }

    /**
     * Same as the sticker form without the sticker flag.
     */
    public static void openWordCardActivity(Activity activity, String fileName, String category) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), WordCardActivity.class);
        intent.putExtra("source_type", category);
        activity.startActivityForResult(intent,Constants.MainActivity_WordCardActivity_Code);
    }

    public static void openOralTestCardActivity(Activity activity, boolean is_loading, String source_type) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), OralTestCardActivity.class);
        // is_loading travels under the key "is-done".
        intent.putExtra("is-done", is_loading);
        intent.putExtra("source_type", source_type);
        activity.startActivityForResult(intent,Constants.MainActivity_OralCardActivity_Code);

    }

    public static void openSentenceOneHomeActivity(Activity activity, String source_type) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), SentenceOneHomeActivity.class);
        intent.putExtra("source_type", source_type);
        // Request code 200 identifies this screen's result for the caller; the outline-list form
        // below uses the same code.
        activity.startActivityForResult(intent, 200);
    }

    public static void openSentenceOneHomeActivity(Activity activity,List<OutlineBean> outlineBeans, int seq,String currentCategory,String source_type) {
        // Delegates with a null section id.
        openSentenceOneHomeActivity(activity, outlineBeans, seq, currentCategory, source_type, null);
    }

    public static void openSentenceOneHomeActivity(Activity activity,List<OutlineBean> outlineBeans, int seq,String currentCategory,String source_type,String section_id) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), SentenceOneHomeActivity.class);
        if(outlineBeans!=null)intent.putExtra("outlinebean-id", (Serializable)outlineBeans);
        intent.putExtra("seq", seq);
        intent.putExtra("title", currentCategory);
        intent.putExtra("source_type", source_type);
        // section_id is put even when null, so the screen sees a present-but-null extra rather
        // than a missing one.
        intent.putExtra("section", section_id);
        activity.startActivityForResult(intent, 200);
    }

    /**
     * Opens the module video screen filtered to a chapter: the file name becomes "filter-text" and
     * source_type is fixed to "chapter".
     */
    public static void openChapterVideoActivity(Activity activity,String fileName,String title) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), SPModuleVideoActivity.class);
        intent.putExtra("title", SPStringUtil.checkNull(title));
        intent.putExtra("filter-text", SPStringUtil.checkNull(fileName));
        intent.putExtra("source_type", SPStringUtil.checkNull("chapter"));
        activity.startActivity(intent);
    }

    /**
     * The chosen category travels as "source_type".
     */
    public static void openModuleVideoActivity(Activity activity, String categoryChoosed) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), SPModuleVideoActivity.class);
        intent.putExtra("source_type", SPStringUtil.checkNull(categoryChoosed));
        activity.startActivity(intent);
    }

    /**
     * Opens the listening test card for a result; the file name goes out as "source_type".
     */
    public static void openListeningTestCardActivity(Activity activity, String fileName) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), ListeningTestCardActivity.class);
        intent.putExtra("source_type", fileName);
        activity.startActivityForResult(intent,Constants.MainActivity_ListeningTestCardActivity_Code);
    }


    /**
     * Opens the listening video screen with no extras.
     */
    public static void openListeningVideoActivity(Activity activity) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), SPListeningVideoActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Opens the listening test cover for a result; the file name goes out as "range".
     */
    public static void openListeningTestCoverActivity(Activity activity, String fileName) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), ListeningTestCoverActivity.class);
        intent.putExtra("range", fileName);
        activity.startActivityForResult(intent,Constants.MainActivity_ListeningTestCoverActivity_Code);
    }

    /**
     * The section travels under the key "chapter".
     */
    public static void openSectionExamWordListActivity(Activity activity,String section) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), SectionExamWordListActivity.class);
        intent.putExtra("chapter", SPStringUtil.checkNull(section));
        activity.startActivity(intent);
    }

    /**
     * Opens the popular oral video screen; no extras are added.
     */
    public static void openHotOralVideoActivity(Activity activity, String word) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), HotOralVideoActivity.class);
        activity.startActivity(intent);
    }

    public static void openOralIndexActivity(Activity activity, String album_id) {
        if(activity==null)return;
        // An empty album id returns silently, with no toast, unlike the book openers.
        if(SPStringUtil.isEmpty(album_id))return;

        Intent intent = new Intent(MyApplication.getContext(), OralIndexActivity.class);
        // Uses SentenceIndexActivity's category key constant for this screen too.
        intent.putExtra(SentenceIndexActivity.Param_Idiom_Category_Key, album_id);
        activity.startActivity(intent);
    }

    /**
     * Opens oral test content for an album id sent as "section"; empty ids return silently.
     */
    public static void openOralTestContentActivity(Activity activity, String albumID) {
        if(activity==null)return;
        if(SPStringUtil.isEmpty(albumID))return;

        Intent intent = new Intent(MyApplication.getContext(), OralTestContentActivity.class);
        intent.putExtra("section", albumID);
        activity.startActivity(intent);
    }

    /**
     * Opens the sentence index for an album id; empty ids return silently.
     */
    public static void openOralSentenceActivity(Activity activity, String album_id) {
        if(activity==null)return;
        if(SPStringUtil.isEmpty(album_id))return;

        Intent intent = new Intent(MyApplication.getContext(), SentenceIndexActivity.class);
        intent.putExtra(SentenceIndexActivity.Param_Idiom_Category_Key, album_id);
        activity.startActivity(intent);
    }

    /**
     * Passes a list string of unit ids to the oral unit home under its declared key.
     */
    public static void openRelatedIdiomUnitActivity(Activity activity, String section_id_serial_number_list) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), OralUnitHomeActivity.class);
        intent.putExtra(OralUnitHomeActivity.Param_Idiom_Unit_List_String, section_id_serial_number_list);
        activity.startActivity(intent);
    }


    /**
     *
     * <p>Description:打开口语专题</p>
     * @param activity
     * @param id 口语专题id
     * @param subject
     * @param section
     * @param is_loading
     */
    public static void openOralUnitActivity(Activity activity, String id, String subject, String section, boolean is_loading) {
        // Delegates with empty title prefix and image values and is_mode false, forwarding only id
        // and subject.
        openOralUnitActivity(activity,id,subject,"","","",false);
    }

    public static void openOralUnitActivity(Activity activity, String id, String subject, String section, String section_key, String section_index, boolean is_mode) {
        //判断是否可以打开
        if(isCanOpenByIdiomUnit(activity,id)==false)return;
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), OralUnitHomeActivity.class);
        intent.putExtra(OralUnitHomeActivity.Param_Idiom_Unit_ID, id);
        if(TextUtils.isEmpty(subject)==false)intent.putExtra(OralUnitHomeActivity.Param_Idiom_Category_ID, subject);
        if(TextUtils.isEmpty(section)==false)intent.putExtra(OralUnitHomeActivity.Param_Title_Prefix, section);
        // section_key goes to the default-image key and section_index to the default-image address
        // key; each only when non-empty.
        if(TextUtils.isEmpty(section_key)==false)intent.putExtra(OralUnitHomeActivity.Param_Default_Image, section_key);
        if(TextUtils.isEmpty(section_index)==false)intent.putExtra(OralUnitHomeActivity.Param_Default_Image_WebURL, section_index);
        // The boolean mode travels as "view_type".
        intent.putExtra("view_type", is_mode);
        activity.startActivity(intent);
    }


    

    public static void openIdiomUnitActivity(Activity activity, String id, String subject, String section, boolean is_mode) {
        //判断是否可以打开
        if(isCanOpenByIdiomUnit(activity,id)==false)return;
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), IdiomUnitActivity.class);
        intent.putExtra(IdiomUnitActivity.Param_Idiom_Unit_ID, id);
        if(TextUtils.isEmpty(subject)==false)intent.putExtra(IdiomUnitActivity.Param_Idiom_Category_ID, subject);
        if(TextUtils.isEmpty(section)==false)intent.putExtra(IdiomUnitActivity.Param_Title_Prefix, section);
        intent.putExtra("view_type", is_mode);
        activity.startActivity(intent);
    }

    public static void openCoursePrivateActivity(Activity activity) {
        if(activity==null)return;

        // Uses the activity itself as the Intent context and always sends the fixed VIP course id
        // constant.
        Intent intent = new Intent(activity, CourseMoreActivity.class);
        intent.putExtra(CourseMoreActivity.Course_ID, Constants.K_SP_VIP_Member_CourseID);
        activity.startActivity(intent);
    }

    public static void openCourseActivity(Activity activity,String courseID) {
        if(activity==null)return;

        // Opens a course screen for the given course id.
        Intent intent = new Intent(activity, CourseHomeActivity.class);
        intent.putExtra(CourseHomeActivity.Course_ID, courseID);
        activity.startActivity(intent);
    }



    public static void openSearchActivity(Activity activity, String albumBean) {
        if(activity==null)return;

        // Exceptions while starting, such as ActivityNotFoundException, are logged and swallowed;
        // request code 0 is used for the result.
        try {
            Intent intent = new Intent(MyApplication.getContext(), FindActivity.class);
            intent.putExtra(FindActivity.Param_Search_Source_Keys, albumBean);
            activity.startActivityForResult(intent, 0);
        } catch (Exception e) {
            LogUtil.printError("Error openWebOneActivity: " + e);
        }
    }


    public static void openVoiceSearchActivity(Activity activity, String source_type) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), VoiceSearchHomeActivity.class);
        // The source type travels under the key "search".
        intent.putExtra("search", source_type);
        activity.startActivity(intent);
    }

    /**
     * @param activity
     * @param section
     * @param paragraphBeanList 已有记录
     * @param seq 默认位置
     * @param key 音频文件名
     * @param is_audio_byone
     * @param is_as
     */
    public static void openRecordHomeActivity(Activity activity, String section, List<ParagraphBean> paragraphBeanList, int seq, String key, boolean is_audio_byone, boolean is_as) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), SPRecordHomeActivity.class);
        intent.putExtra("subject", section);
        if(paragraphBeanList!=null)intent.putExtra("paragraphbean-list", (Serializable)paragraphBeanList);
        intent.putExtra("seq", seq);
        intent.putExtra("audio-file-name", key);
        intent.putExtra("is-audio-byone", is_audio_byone);
        intent.putExtra("as", is_as);
        activity.startActivity(intent);
    }

    public static void openRecordHomeActivity(Activity activity, String url) {
        if(activity==null)return;

        // SPRecordHomeActivity decides whether another instance may open; when it says no, a toast
        // replaces the open.
        if(SPRecordHomeActivity.isCanOpen()==false){
            ToastUtil.show("不能再打开更多页面");
            return;
        }

        Intent intent = new Intent(MyApplication.getContext(), SPRecordHomeActivity.class);
        intent.putExtra("example", url);
        activity.startActivity(intent);
    }


    /**
     * Opens the exam statistics for a result, with the open-UI value sent as "mode"; a null
     * activity shows a toast.
     */
    public static void openStatisticActivity(Activity activity, String is_open_ui) {
        if(activity==null){
            ToastUtil.show(Constants.SP_Hint_OpenActivity_Unsuccessful);
            return;
        }
        Intent intent = new Intent(MyApplication.getContext(), ExamStatisticActivity.class);
        if(intent==null){
            ToastUtil.show(Constants.SP_Hint_OpenActivity_Unsuccessful);
            return;
        }

        intent.putExtra("mode", SPStringUtil.checkNull(is_open_ui));
        activity.startActivityForResult(intent, Constants.ExamStatisticActivity_Code);
    }

    /**
     * Opens the collect screen for a result with image and title list strings under "subject" and
     * "caption".
     */
    public static void openCollectPasteActivity(Activity activity,String img_url_list,String title_list) {
        if(activity==null){
            ToastUtil.show(Constants.SP_Hint_OpenActivity_Unsuccessful);
            return;
        }

        Intent intent = new Intent(MyApplication.getContext(), CollectLinkActivity.class);

        if(intent==null){
            ToastUtil.show(Constants.SP_Hint_OpenActivity_Unsuccessful);
            return;
        }

        intent.putExtra("subject", img_url_list);
        intent.putExtra("caption", title_list);
        activity.startActivityForResult(intent, Constants.CollectHomeActivity_Code);
    }

    public static void openCollectPasteActivity(Activity activity, OutlineBean outlineBean, boolean is_used) {
        if(activity==null){
            ToastUtil.show(Constants.SP_Hint_OpenActivity_Unsuccessful);
            return;
        }

        Intent intent = new Intent(MyApplication.getContext(), CollectLinkActivity.class);

        if(intent==null){
            ToastUtil.show(Constants.SP_Hint_OpenActivity_Unsuccessful);
            return;
        }

        // The cast picks the Parcelable putExtra overload and needs OutlineBean to implement
        // Parcelable at runtime.
        if(outlineBean!=null)intent.putExtra("outlinebean", (android.os.Parcelable) outlineBean);
        intent.putExtra("event-edit", is_used);
        activity.startActivityForResult(intent, Constants.CollectHomeActivity_Code);
    }

    /**
     * Opens the Ki home screen without a bottom bar; no extras.
     */
    public static void openKiHomeActivity(Activity activity) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), KiHomeActivityWithoutBottom.class);
        activity.startActivity(intent);

    }


    /**
     * Caller supplies the request code. is_open goes as "layer", karr as "mode" and the
     * classification type under its own key.
     */
    public static void openKiMapActivity(Activity activity, boolean is_open, String classificationType, String karr, int requestCode) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), KiMapActivity.class);
        intent.putExtra("layer", is_open);
        intent.putExtra("mode", SPStringUtil.checkNull(karr));
        intent.putExtra("classification", SPStringUtil.checkNull(classificationType));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the simple subject home for a result. The menu key goes as "subject", the parent key
     * as "root", and the two beans only when non-null.
     */
    public static void openSubjectHomeActivitySimple(Activity activity,String father_menu_key_name,String menu_key_name, ParagraphBean web_define_info_bean, OutlineBean web_from_info_bean) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), SubjectHomeActivitySimple.class);
        if(intent==null)return;

        intent.putExtra("subject", SPStringUtil.checkNull(menu_key_name));
        intent.putExtra("root", SPStringUtil.checkNull(father_menu_key_name));
        if(web_define_info_bean!=null)intent.putExtra("paragraphbean", web_define_info_bean);
        if(web_from_info_bean!=null)intent.putExtra("outlinebean", (android.os.Parcelable) web_from_info_bean);
        activity.startActivityForResult(intent, Constants.SubjectHomeActivity_Code);
    }

    /**
     * Four strings are sent under "root", "qa", "discovery" and "page".
     */
    public static void openSubjectHomeActivity(Activity activity,String root_key,String first_sub_menu_key_name,String second_sub_menu_key_name, String web_define_info) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), SubjectHomeActivity.class);
        if(intent==null)return;

        intent.putExtra("root", SPStringUtil.checkNull(root_key));
        intent.putExtra("qa", SPStringUtil.checkNull(first_sub_menu_key_name));
        intent.putExtra("discovery", SPStringUtil.checkNull(second_sub_menu_key_name));
        intent.putExtra("page", SPStringUtil.checkNull(web_define_info));
        activity.startActivityForResult(intent, Constants.SubjectHomeActivity_Code);
    }


    /**
     * Same as the simple form but started on the full subject home, with source_type sent as
     * "page".
     */
    public static void openSubjectHomeActivity(Activity activity,String father_menu_key_name,String menu_key_name, ParagraphBean web_define_info_bean, OutlineBean web_from_info_bean, String source_type) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), SubjectHomeActivity.class);
        if(intent==null)return;

        intent.putExtra("subject", SPStringUtil.checkNull(menu_key_name));
        intent.putExtra("root", SPStringUtil.checkNull(father_menu_key_name));
        intent.putExtra("page", SPStringUtil.checkNull(source_type));
        if(web_define_info_bean!=null)intent.putExtra("paragraphbean", web_define_info_bean);
        if(web_from_info_bean!=null)intent.putExtra("outlinebean", (android.os.Parcelable) web_from_info_bean);
        activity.startActivityForResult(intent, Constants.SubjectHomeActivity_Code);
    }



    public static void openQADetailActivity(Activity activity,List<OutlineBean> paragraphBeans,int seq,String files_input,String subject) {
        // A null list or activity shows a common failure toast; the list is required here, unlike
        // most openers.
        if (paragraphBeans == null || activity == null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        Intent intent = new Intent(MyApplication.getContext(), SPQAEmbeddedActivity.class);
        if(intent==null)return;

        intent.putExtra("root", SPStringUtil.checkNull(files_input));
        intent.putExtra("subject", SPStringUtil.checkNull(subject));
        if(paragraphBeans!=null)intent.putExtra("outlinebean-id", (Serializable)paragraphBeans);
        intent.putExtra("seq", seq);
        // The result comes back under the request code for the embedded Q&A screen.
        activity.startActivityForResult(intent, Constants.KiHomeActivity_Request_SPQAEmbeddedActivity_Code);
    }

    public static void openSubjectQAActivity(Activity activity, String root_key, String first_sub_menu_key_name) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), SPQAEmbeddedActivity.class);
        if(intent==null)return;

        intent.putExtra("root", SPStringUtil.checkNull(root_key));
        intent.putExtra("subject", SPStringUtil.checkNull(first_sub_menu_key_name));
        // Opens the same embedded Q&A screen with fixed request code 1003 and no list.
        activity.startActivityForResult(intent, 1003);
    }

    /**
     * Opens the subject Q&A home; keys goes out as "title" and every string passes through
     * SPStringUtil.checkNull.
     */
    public static void openSubjectQAHomeActivity(Activity activity, String root, String subject, String module_name, String filter_text, String keys, String source_type) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), SubjectQAHomeActivity.class);
        if(intent==null)return;

        intent.putExtra("subject", SPStringUtil.checkNull(subject));
        intent.putExtra("root", SPStringUtil.checkNull(root));
        intent.putExtra("module-name", SPStringUtil.checkNull(module_name));
        intent.putExtra("filter-text", SPStringUtil.checkNull(filter_text));
        intent.putExtra("title", SPStringUtil.checkNull(keys));
        intent.putExtra("source_type", SPStringUtil.checkNull(source_type));
        activity.startActivityForResult(intent, Constants.SubjectQAHomeActivity_Code);
    }

    /**
     *
     * <p>Description: 打开专题目录</p>
     * @param activity
     * @param indexBeanList
     * @param seq 打开位置
     * @param desc 描述
     * @param source_type
     */
    public static void openSectionIndexActivity(Activity activity, List<IndexBean> indexBeanList, int seq, String desc, String source_type) {
        if(activity==null)return;
        // A null list shows a toast and stops. The second null check below is then always true.
        if(indexBeanList==null) {
            ToastUtil.show(Constants.SP_Hint_Common_Unsuccessful);
            return;
        }

        Intent intent = new Intent(MyApplication.getContext(), SectionIndexActivity.class);
        intent.putExtra("desc", desc);
        intent.putExtra("seq", seq);
        if(indexBeanList!=null)intent.putExtra("index-list", (Serializable)indexBeanList);
        intent.putExtra("source_type", source_type);
        // Request code 10 is shared by the section index and all section card openers below.
        activity.startActivityForResult(intent, 10);
    }

    /**
     *
     * <p>Description:打开SectionCardActivity</p>
     * @param activity
     * @param chapter 章节id
     * @param section_key
     * @param is_onecycle
     * @param source_type 参考SectionCardActivity
     */
    public static void openSectionCardActivity(Activity activity, String chapter, String section_key, boolean is_onecycle, String source_type) {
        // Opens the section card screen by chapter and section key (sent as "section"), under
        // request code 10.
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), SectionCardActivity.class);
        intent.putExtra("chapter-id", SPStringUtil.checkNull(chapter));
        intent.putExtra("section", SPStringUtil.checkNull(section_key));
        intent.putExtra("source_type", SPStringUtil.checkNull(source_type));
        if(is_onecycle)intent.putExtra("is-onecycle", is_onecycle);
        activity.startActivityForResult(intent, 10);
    }

    /**
     * Card form that takes index and paragraph lists directly; desc and seq are always sent.
     */
    public static void openSectionCardActivity(Activity activity,List<IndexBean> indexBeanList,List<ParagraphBean> paragraphBeans, int seq, String desc, boolean is_onecycle, String source_type) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), SectionCardActivity.class);
        intent.putExtra("desc", desc);
        intent.putExtra("seq", seq);

        if(indexBeanList!=null)intent.putExtra("index-list", (Serializable)indexBeanList);
        if(paragraphBeans!=null)intent.putExtra("paragraphbean-list", (Serializable)paragraphBeans);

        //控制参数
        if(is_onecycle)intent.putExtra("is-onecycle", is_onecycle);
        intent.putExtra("source_type", source_type);
        activity.startActivityForResult(intent, 10);
    }

    /**
     * Opens the oral section cards; album goes as "section" and type as "source_type".
     */
    public static void openSectionOralCardActivity(Activity activity, List<OutlineBean> outlineBeans, int seq, String album, String type, boolean is_scroll_mode) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), SectionOralCardActivity.class);
        intent.putExtra("section", album);
        if(outlineBeans!=null)intent.putExtra("outlinebean-id", (Serializable)outlineBeans);
        intent.putExtra("seq", seq);
        if(is_scroll_mode)intent.putExtra("is-scroll-mode", is_scroll_mode);
        intent.putExtra("source_type", type);
        activity.startActivityForResult(intent, 10);
    }

    /**
     * Opens the expression section cards with optional scroll and sticker flags.
     */
    public static void openSectionExpressionCardActivity(Activity activity, String subject, int seq, boolean is_scroll_mode, boolean is_sticker_mode, String source_type) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), SectionExpressionCardActivity.class);
        intent.putExtra("section", subject);
        intent.putExtra("seq", seq);
        if(is_scroll_mode)intent.putExtra("is-scroll-mode", is_scroll_mode);
        if(is_sticker_mode)intent.putExtra("is-sticker-mode", is_sticker_mode);
        intent.putExtra("source_type", source_type);
        activity.startActivityForResult(intent, 10);
    }


    public static void openMaterialUnitHomeActivity(Activity activity,String subject,String moduleName, String category_id, int seq, List<OutlineBean> outlineBeans, String web_title) {
        if(activity==null)return;

        // The material id comes from the bean at seq. If MyUtil.loadOutlineBean finds none, for
        // example a null list or an out-of-range seq, a toast ends the call.
        OutlineBean outlineBean= MyUtil.loadOutlineBean(outlineBeans,seq);
        if(outlineBean==null){
            ToastUtil.show("未成功加载数据 A");
            return;
        }

        String material_id=SPStringUtil.checkNull(outlineBean.getId());

        Intent intent = new Intent(MyApplication.getContext(), MaterialUnitActivity.class);
        intent.putExtra("subject", subject);
        intent.putExtra("module-name", moduleName);
        intent.putExtra("category-id", category_id);
        intent.putExtra("material-id", material_id);

        intent.putExtra("seq", seq);
        if(outlineBeans!=null)intent.putExtra("outlinebean-id", (Serializable)outlineBeans);
        intent.putExtra("source_type", web_title);
        activity.startActivity(intent);
    }


    /**
     * Same screen with the material id given directly as group_key and the scroll flag sent under
     * the short key "as".
     */
    public static void openMaterialUnitHomeActivity(Activity activity,String subject,String moduleName, String category_id, String group_key, int seq, List<OutlineBean> outlineBeanList, String web_title, boolean is_scroll_mode) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), MaterialUnitActivity.class);
        intent.putExtra("subject", subject);
        intent.putExtra("module-name", moduleName);
        intent.putExtra("category-id", category_id);
        intent.putExtra("material-id", group_key);

        intent.putExtra("seq", seq);
        if(outlineBeanList!=null)intent.putExtra("outlinebean-id", (Serializable)outlineBeanList);
        intent.putExtra("source_type", web_title);
        intent.putExtra("as", is_scroll_mode);
        activity.startActivity(intent);
    }


    /**
     * Multi variant of the material unit screen with the same extras.
     */
    public static void openMaterialUnitHomeActivityByMulti(Activity activity,String subject,String moduleName, String category_id, String group_key, int seq, List<OutlineBean> outlineBeanList, String web_title, boolean is_scroll_mode) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), MaterialUnitActivityWithMulti.class);
        intent.putExtra("subject", subject);
        intent.putExtra("module-name", moduleName);
        intent.putExtra("category-id", category_id);
        intent.putExtra("material-id", group_key);

        intent.putExtra("seq", seq);
        if(outlineBeanList!=null)intent.putExtra("outlinebean-id", (Serializable)outlineBeanList);
        intent.putExtra("source_type", web_title);
        intent.putExtra("as", is_scroll_mode);
        activity.startActivity(intent);
    }


    /**
     * Opens the single-material home. The category bean is sent as a Parcelable under
     * "categorybean" when present.
     */
    public static void openMaterialHomeActivityByOne(Activity activity,String subject,String moduleName, OutlineBean outlineBean) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), MaterialHomeActivityByOne.class);
        intent.putExtra("subject", subject);
        intent.putExtra("module-name", moduleName);
        if(outlineBean!=null)intent.putExtra("categorybean", (android.os.Parcelable) outlineBean);
        activity.startActivity(intent);
    }

    /**
     * Same screen without a category bean.
     */
    public static void openMaterialHomeActivityByOne(Activity activity,String subject,String moduleName) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), MaterialHomeActivityByOne.class);
        intent.putExtra("subject", subject);
        intent.putExtra("module-name", moduleName);
        activity.startActivity(intent);
    }


    /**
     * Multi form of the material home, carrying only subject and module name.
     */
    public static void openMaterialHomeActivityByMulti(Activity activity,String subject,String moduleName) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), MaterialHomeActivityByMulti.class);
        intent.putExtra("subject", subject);
        intent.putExtra("module-name", moduleName);
        activity.startActivity(intent);
    }



    public static void openWebMultiActivity(Activity activity, List<OutlineBean> outlineBeanList, boolean is_hide_title) {
        // Delegates with no current bean.
        openWebMultiActivity(activity, outlineBeanList, null, is_hide_title);
    }

    public static void openWebMultiActivity(Activity activity, List<OutlineBean> outlineBeanList, OutlineBean outlineBean, boolean is_hide_title) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), SPWebMultiActivity.class);

        //数据
        if(outlineBeanList!=null)intent.putExtra("outlinebean-id", (Serializable)outlineBeanList);
        if(outlineBean!=null)intent.putExtra("outlinebean", (android.os.Parcelable) outlineBean);

        //控制
        if(is_hide_title)intent.putExtra("is-hide-title", is_hide_title);
        activity.startActivity(intent);
    }



    /**
     * Opens SentenceCategoryActivity with no extras.
     */
    public static void openSentenceVideoIndexActivity(Activity activity) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), SentenceCategoryActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the video category list with no extras.
     */
    public static void openVideoCategoryActivity(Activity activity) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), VideoCategoryActivity.class);
        activity.startActivity(intent);
    }

    public static void openModuleVideoHomeActivity(Activity activity,String subject, String moduleName,String category_id,String title,String album_title,boolean is_mode) {
        // Delegates with no right-hand title key.
        openModuleVideoHomeActivity(activity,subject, moduleName,category_id,title,album_title,"",is_mode);
    }

    /**
     * Opens the module video home. Each string is sent only when non-empty, so an absent extra
     * means empty to the screen.
     */
    public static void openModuleVideoHomeActivity(Activity activity,String subject, String moduleName,String categoryString,String title,String album_title,String right_title_key, boolean is_mode) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), ModuleVideoHomeActivity.class);

        //3个关键参数
        if(!SPStringUtil.isEmpty(subject)) {
            intent.putExtra("subject", subject);
        }
        if(!SPStringUtil.isEmpty(moduleName)) {
            intent.putExtra("module-name", moduleName);
        }
        if(!SPStringUtil.isEmpty(categoryString)) {
            intent.putExtra("category-id", categoryString);
        }

        // title is sent only when moduleName is non-empty, not when title is.
        if(!SPStringUtil.isEmpty(moduleName)) {
            intent.putExtra("title", title);
        }

        if(!SPStringUtil.isEmpty(album_title)) {
            intent.putExtra("search", album_title);
        }

        if(!SPStringUtil.isEmpty(right_title_key)) {
            intent.putExtra("range", right_title_key);
        }

        if(is_mode)intent.putExtra("mode", is_mode);

        activity.startActivity(intent);
    }

    /**
     * @param activity
     * @param title_card 标题
     * @param subject
     * @param dataList
     * @param is_mode
     * @param is_hide_title
     */
    public static void openModuleVideoHomeActivity(Activity activity,String title_card, String subject, List<OutlineBean> dataList, boolean is_mode, boolean is_hide_title) {
        // Opens the module video home from a prepared list instead of keys. clickHeadImage uses
        // this form with the title hidden.
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), ModuleVideoHomeActivity.class);

        //数据来源获得参数
        if(!SPStringUtil.isEmpty(title_card)) {
            intent.putExtra("title", title_card);
        }
        if(!SPStringUtil.isEmpty(subject)) {
            intent.putExtra("subject", subject);
        }

        //网络数据参数
        if(dataList!=null)intent.putExtra("outlinebean-id", (Serializable)dataList);

        //控制参数
        if(is_mode)intent.putExtra("mode", is_mode);
        if(is_hide_title)intent.putExtra("is-hide-title", is_hide_title);
        activity.startActivity(intent);
    }

    /**
     * @param activity
     * @param modulePictureBeans
     * @param seq
     * @param root 父级数据subject根
     * @param subject
     * @param module_name 导航模块名
     * @param category_id 类别id 可为空
     * @param title_card 模块显示标题
     * @param is_mode
     */
    public static void openModulePictureHomeActivity(Activity activity, List<OutlineBean> modulePictureBeans, int seq, String root, String subject, String module_name, String category_id, String title_card, boolean is_mode) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), ModulePictureHomeActivity.class);

        if(modulePictureBeans!=null)intent.putExtra("outlinebean-id", (Serializable)modulePictureBeans);
        intent.putExtra("seq", seq);

        //数据来源获得参数
        if(!SPStringUtil.isEmpty(root)) {
            intent.putExtra("root", root);
        }
        if(!SPStringUtil.isEmpty(subject)) {
            intent.putExtra("subject", subject);
        }
        if(!SPStringUtil.isEmpty(module_name)) {
            intent.putExtra("module-name", module_name);
        }
        if(!SPStringUtil.isEmpty(category_id)) {
            intent.putExtra("category-id", category_id);
        }
        if(!SPStringUtil.isEmpty(title_card)) {
            intent.putExtra("title", title_card);
        }

        if(is_mode)intent.putExtra("mode", is_mode);
        activity.startActivity(intent);
    }

    /**
     * @param activity
     * @param subject
     * @param module_name 导航模块名
     * @param category_id 类别id 可为空
     * @param album_title 模块显示标题
     * @param is_mode
     */
    public static void openModulePictureHomeActivity(Activity activity, String subject, String module_name, String category_id, String album_title, boolean is_mode) {
        // Delegates with no list, seq -1 and no root, so the screen loads by keys.
        openModulePictureHomeActivity(activity,null,-1,"", subject, module_name, category_id, album_title, is_mode);
    }


    /**
     *
     * <p>Description:打开图片页面</p>
     * @param activity
     * @param modulePictureBeans
     * @param seq 开始位置
     * @param root 父数据key
     * @param subject 数据key
     * @param module_name 模块分类
     * @param category_id 模块类别
     * @param album_title 页面描述
     * @param is_mode
     */

    public static void openModulePictureSingleActivity(Activity activity, List<OutlineBean> modulePictureBeans, int seq, String root, String subject, String module_name, String category_id, String album_title, boolean is_mode) {
        // Single-picture form with the same extras as the picture home.
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), ModulePictureSingleActivity.class);

        if(modulePictureBeans!=null)intent.putExtra("outlinebean-id", (Serializable)modulePictureBeans);
        intent.putExtra("seq", seq);

        //数据来源获得参数
        if(!SPStringUtil.isEmpty(root)) {
            intent.putExtra("root", root);
        }
        if(!SPStringUtil.isEmpty(subject)) {
            intent.putExtra("subject", subject);
        }
        if(!SPStringUtil.isEmpty(module_name)) {
            intent.putExtra("module-name", module_name);
        }
        if(!SPStringUtil.isEmpty(category_id)) {
            intent.putExtra("category-id", category_id);
        }
        // As in the video home, the title is gated on module_name being non-empty.
        if(!SPStringUtil.isEmpty(module_name)) {
            intent.putExtra("title", album_title);
        }

        if(is_mode)intent.putExtra("mode", is_mode);
        activity.startActivity(intent);
    }

    /**
     * Q&A module home with the same extra pattern; the title is again gated on module_name.
     */
    public static void openModuleQAHomeActivity(Activity activity, List<OutlineBean> dataList, int seq, String root, String subject, String module_name, String category_id, String album_title) {
        if(activity==null)return;
        Intent intent = new Intent(MyApplication.getContext(), ModuleQAHomeActivity.class);

        if(dataList!=null)intent.putExtra("outlinebean-id", (Serializable)dataList);
        intent.putExtra("seq", seq);

        //数据来源获得参数
        if(!SPStringUtil.isEmpty(root)) {
            intent.putExtra("root", root);
        }
        if(!SPStringUtil.isEmpty(subject)) {
            intent.putExtra("subject", subject);
        }
        if(!SPStringUtil.isEmpty(module_name)) {
            intent.putExtra("module-name", module_name);
        }
        if(!SPStringUtil.isEmpty(category_id)) {
            intent.putExtra("category-id", category_id);
        }
        if(!SPStringUtil.isEmpty(module_name)) {
            intent.putExtra("title", album_title);
        }
        activity.startActivity(intent);
    }

    public static void openGoogleTranslate(Activity activity, String word) {
        if(activity==null)return;

        try {
            // The toast shows before the screen starts, so it appears even if the start then
            // fails.
            ToastUtil.show("Google翻译/朗读，正在打开，\n请稍候 ... ");
            // Curly right quotation marks become ASCII apostrophes before the text is sent. A null
            // word throws here and the catch below only logs it.
            word=word.replace("’","\'");
            Intent intent = new Intent(MyApplication.getContext(), SPGoogleTransActivity.class);
            intent.putExtra("text", word);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.printError("Error openWebOneActivity: " + e);
        }
    }

    public static void openNetworkImage(Activity activity, String searchText){
        if(activity==null)return;

        try {
            // The search text is appended raw to an image-search address; null leaves the bare
            // query, and the text is not URL-encoded.
            String weburl="https://cn.bing.com/images/search?q=";
            if(searchText!=null) {
                weburl="https://cn.bing.com/images/search?q="+searchText;
            }

            Intent intent = new Intent(MyApplication.getContext(), SPWebOneActivity.class);
            intent.putExtra("weburl", weburl);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.printError("Error openNetworkImage: " + e);
        }
    }

    public static void openNetworkImageWithTwo(Activity activity, String searchText) {
        if(activity==null)return;

        try {
            Intent intent = new Intent(MyApplication.getContext(), SPWebTwoActivity.class);
            // Two-pane web screen in "image-mode" with a fixed title prefix.
            intent.putExtra("mode", "image-mode");
            intent.putExtra("search-text", searchText);
            intent.putExtra("title-prefix", "看看图片");
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.printError("Error openNetworkImage: " + e);
        }
    }


    /**
     *
     * <p>Description:打开网络字典</p>
     * @param activity
     * @param searchText
     */
    public static void openNetworkDictActivity(Activity activity, String searchText){
        // Sends the text as the web screen's "search-text" with network mode "web-dict" and no
        // address, leaving the screen to build the lookup.
        openWebOneActivity(activity,"","",searchText,"web-dict","");
    }

    public static void openNetworkDictActivity111(Activity activity, String searchText){
        if(activity==null)return;

        try {
            // Null text is normalised before it is put, and any failure while starting is logged.
            String text= SPStringUtil.checkNull(searchText);

            Intent intent = new Intent(MyApplication.getContext(), SPWebDictActivity.class);
            intent.putExtra("search-text", text);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.printError("Error openWebDictActivity: " + e);
        }
    }

    public static void openNetworkDictWithTitle(Activity activity, String word) {
        if(activity==null)return;

        try {
            // Builds a dictionary address by appending the raw word; null gives the bare
            // dictionary address.
            String weburl="http://cn.bing.com/dict/";
            if(word!=null) {
                weburl="http://cn.bing.com/dict/"+word;
            }

            Intent intent = new Intent(MyApplication.getContext(), SPWebOneActivity.class);
            intent.putExtra("weburl", weburl);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.printError("Error openNetworkDict: " + e);
        }
    }

    /**
     * Two-pane web screen in "dict-mode"; unlike the image form there is no try/catch.
     */
    public static void openNetworkDictWithTwo(Activity activity, String searchText) {
        if(activity==null)return;

        Intent intent = new Intent(MyApplication.getContext(), SPWebTwoActivity.class);
        intent.putExtra("mode", "dict-mode");
        intent.putExtra("search-text", searchText);
        intent.putExtra("title-prefix", Constants.SP_Hint_GoToDict);
        activity.startActivity(intent);
    }


    /**
     * 调整Relative布局的宽高，按普通宽度
     * @param relative_layout
     * @param margin
     * @param height_precentage
     * @param activity
     * @param is_relative true 代表relative布局，false代表linear布局
     */
    public static void adjustRelativeLayoutSizeWithGap(RelativeLayout relative_layout,int margin,int height_precentage,Activity activity, boolean is_relative) {
        // Width is the screen width minus the margin and height is that percentage of the width.
        // Example: 1080 px screen, margin 40, 55 gives 1040 x 572.
        int width_temp=getScreenWidth(activity);
        int width=width_temp-margin;
        int height=width*height_precentage/100;
        adjustRelativeLayoutSize(relative_layout,width,height, is_relative);
    }


    /**
     * 调整Relative布局的宽高，按百分比宽度
     * @param relative_layout
     * @param width_precentage
     * @param height_precentage
     * @param activity
     * @param is_relative true 代表relative布局，false代表linear布局
     */
    public static void adjustRelativeLayoutSizeWithImageCenterCrop(RelativeLayout relative_layout,int width_precentage,int height_precentage,Activity activity, boolean is_relative) {
        // Width is a percentage of the screen and height a percentage of that width, with integer
        // division truncating. Example: 1080, 50, 75 gives 540 x 405.
        int width=getScreenWidth(activity)*width_precentage/100;
        int height=width*height_precentage/100;
        adjustRelativeLayoutSize(relative_layout,width,height, is_relative);
    }


    /**
     * 调整Relative布局的宽高，按屏幕宽高的百分比
     * @param relative_layout
     * @param width_precentage
     * @param height_precentage
     * @param activity
     * @param is_relative true 代表relative布局，false代表linear布局
     */
    public static void adjustRelativeLayoutSizeWithScreen(RelativeLayout relative_layout, int width_precentage, int height_precentage, Activity activity, boolean is_relative) {
        int width_temp=getScreenWidth(activity);
        int height_temp=getScreenHeight(activity);
        // Out-of-range heights, 0 included, become 300%, so a 0 request yields three screens of
        // height rather than none.
        if(height_precentage>300||height_precentage<=0)height_precentage=300;//归约，不能无限拉长，最大3个屏幕
        if(width_precentage>100||width_precentage<=0)width_precentage=100;//归约，不能超过一个屏幕
        // Both sides scale from the screen here. Example: 1080 x 2340 screen, 50 and 0 give 540 x
        // 7020 after the clamps.
        int width=width_temp*width_precentage/100;
        int height=height_temp*height_precentage/100;
        adjustRelativeLayoutSize(relative_layout,width,height, is_relative);
    }


    /**
     * 调整Relative布局的宽高，按百分比宽度
     * @param relative_layout
     * @param width_precentage
     * @param height_precentage
     * @param activity
     * @param is_relative true 代表relative布局，false代表linear布局
     */
    public static void adjustRelativeLayoutSizeWithPercent(RelativeLayout relative_layout,int width_precentage,int height_precentage,Activity activity, boolean is_relative) {
        // Same computation as the CenterCrop variant.
        int width=getScreenWidth(activity)*width_precentage/100;
        int height=width*height_precentage/100;
        adjustRelativeLayoutSize(relative_layout,width,height, is_relative);
    }

    /**
     * 调整Relative或Linear布局的宽高
     * @param relative_layout
     * @param width
     * @param height
     * @param is_relative true 代表relative布局，false代表linear布局
     */
    public static void adjustRelativeLayoutSize(RelativeLayout relative_layout,int width,int height, boolean is_relative) {
        // is_relative selects the params class to cast to. false needs a LinearLayout parent; a
        // mismatched parent throws ClassCastException.
        if(is_relative){
            RelativeLayout.LayoutParams relative_params = (RelativeLayout.LayoutParams) relative_layout.getLayoutParams();
            //只设置大于0的值
            if(width>0)relative_params.width=width;
            if(height>0)relative_params.height=height;
            relative_layout.setLayoutParams(relative_params);
        }else{
            LinearLayout.LayoutParams linear_params = (LinearLayout.LayoutParams) relative_layout.getLayoutParams();
            //只设置大于0的值
            if(width>0)linear_params.width=width;
            if(height>0)linear_params.height=height;
            relative_layout.setLayoutParams(linear_params);
        }
    }


    public static void adjustRelativeLayoutSize(RelativeLayout relative_layout,int width,int height) {
        // RelativeLayout-only form with the same positive-only rule.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relative_layout.getLayoutParams();
        if(width>0)layoutParams.width=width;
        if(height>0)layoutParams.height=height;
        relative_layout.setLayoutParams(layoutParams);
    }


    /**
     * @param cardView
     * @param width
     * @param height
     */
    public static void adjustCardViewSizeByRelativeLayout(CardView cardView, int width, int height) {
        if(cardView == null)return;
        // The card's parent must be a RelativeLayout. Positive values replace a dimension and
        // others keep it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();

        //只设置大于0的值
        if(width>0)layoutParams.width=width;
        if(height>0)layoutParams.height=height;

        cardView.setLayoutParams(layoutParams);
    }


    /**
     * 调整Relative布局的宽高，按百分比宽度
     * @param relative_layout
     * @param width_precentage
     * @param activity
     */
    public static void adjustRelativeSizeWithPercent(RelativeLayout relative_layout, int width_precentage, Activity activity) {
        // Height is fixed at 55% of the width. Example: 1080 and 90 give 972 x 534. Zero results
        // are written as-is, unlike the positive-only helpers.
        int width=getScreenWidth(activity)*width_precentage/100;
        int height=width*55/100;
        RelativeLayout.LayoutParams relative_params = (RelativeLayout.LayoutParams) relative_layout.getLayoutParams();
        relative_params.width=width;
        relative_params.height=height;
        relative_layout.setLayoutParams(relative_params);
    }


    /**
     * 调整image的宽高，按百分比宽度
     * @param imageView
     * @param precentage 百分比
     * @param activity
     * @param is_relative true 代表relative布局，false代表linear布局
     */
    public static void adjustImageViewSizeWithPercent(ImageView imageView, int precentage, Activity activity, boolean is_relative) {

        // Width is a screen percentage and height 55% of it, applied through the relative or
        // linear path.
        int width= getScreenWidth(activity)*precentage/100;
        int height=width*55/100;
        if (is_relative) {
            adjustImageViewSizeByRelativeLayout(imageView, width, height);
        } else {
            adjustImageViewSizeByLinearLayout(imageView, width, height);
        }
    }


    /**
     * 调整image的宽高，按普通宽度
     * @param imageView
     * @param margin 间隙
     * @param activity
     * @param is_relative true 代表relative布局，false代表linear布局
     */
    public static void adjustImageViewSizeWithMargin(ImageView imageView, int margin, Activity activity, boolean is_relative) {
        // Defaults the aspect to 55% of the width.
        adjustImageViewSizeWithMargin(imageView,margin,55,activity,is_relative);
    }


    /**
     * 调整image的宽高，按普通宽度
     * @param imageView
     * @param margin 间隙
     * @param precentage 长宽百分比
     * @param activity
     * @param is_relative true 代表relative布局，false代表linear布局
     */
    public static void adjustImageViewSizeWithMargin(ImageView imageView, int margin, int precentage, Activity activity, boolean is_relative) {

        // Width is the screen minus the margin; precentage sets height as a share of width.
        int width_temp=getScreenWidth(activity);
        int width=width_temp-margin;
        int height=width*precentage/100;
        if (is_relative) {
            adjustImageViewSizeByRelativeLayout(imageView, width, height);
        } else {
            adjustImageViewSizeByLinearLayout(imageView, width, height);
        }
    }

    /**
     * 调整image的宽高，两列时的宽度
     * @param imageView
     * @param activity
     * @param is_relative true 代表relative布局，false代表linear布局
     */
    public static void adjustImageViewSizeWithGap(ImageView imageView, int gap, Activity activity, boolean is_relative) {
        // Two-column width: half of screen minus gap. Example: 1080 and 30 give 525 x 288 at the
        // fixed 55% height.
        int width_temp=(getScreenWidth(activity)-gap)/2;
        int width=width_temp;
        int height=width*55/100;
        if (is_relative) {
            adjustImageViewSizeByRelativeLayout(imageView, width, height);
        } else {
            adjustImageViewSizeByLinearLayout(imageView, width, height);
        }
    }

    /**
     * 调整image的宽高，两列时的宽度
     * @param imageView
     * @param activity
     * @param is_relative true 代表relative布局，false代表linear布局
     */
    public static void adjustImageViewSizeWithGap(ImageView imageView, int gap, int precentage, Activity activity, boolean is_relative) {
        // Same two-column computation with a caller-chosen height percentage; this form also
        // guards a null view.
        if(imageView==null)return;
        int width_temp=(getScreenWidth(activity)-gap)/2;
        int width=width_temp;
        int height=width*precentage/100;
        if (is_relative) {
            adjustImageViewSizeByRelativeLayout(imageView, width, height);
        } else {
            adjustImageViewSizeByLinearLayout(imageView, width, height);
        }
    }

    public static void adjustImageViewSizeByRelativeLayout(ImageView imageView, int width, int height) {
        if(imageView==null)return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // A view not yet attached to a parent may have no params; then nothing changes.
        if(layoutParams==null)return;

        //只设置大于0的值
        if(width>0)layoutParams.width=width;
        if(height>0)layoutParams.height=height;

        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 调整image的宽高，按普通宽度
     * @param imageView
     * @param width 0代表wrap content
     */
    public static void adjustImageViewSizeByRelativeLayout(ImageView imageView, int width) {
        // A width of 0 resets both sides to WRAP_CONTENT. Any other width sets a 55% height, e.g.
        // 400 gives 220.
        if(width==0) {//表示回到wrap_content
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if(layoutParams == null)return;
            layoutParams.width= RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height= RelativeLayout.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(layoutParams);
        }else {
            int height=width*55/100;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if(layoutParams == null)return;
            layoutParams.width=width;
            layoutParams.height=height;
            imageView.setLayoutParams(layoutParams);
        }
    }
    
    public static void adjustImageViewSizeByLinearLayout(ImageView imageView, int width, int height) {
        // Unlike the relative form this writes both values unconditionally, so 0 collapses the
        // view and -1 means MATCH_PARENT. The parent must be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        if(layoutParams == null)return;
        layoutParams.width=width;
        layoutParams.height=height;
        imageView.setLayoutParams(layoutParams);
    }


    /**
     * Applies a named size mode: "small", "normal", and anything else, "full " and unknown names
     * included, becomes the full layout. A null mode changes nothing.
     */
    public static void adapteToLayout(String size,RelativeLayout webLayout, RelativeLayout bottomLayout, RelativeLayout toolLayout, RelativeLayout contentLayout) {
        if(size==null)return;

        if(size.equals("small")){
            showWebSizeSmall(webLayout,bottomLayout,toolLayout,contentLayout);
        } else if(size.equals("normal")){
            showWebSizeNormal(webLayout, bottomLayout, toolLayout, contentLayout);
        }else{
            showWebSizeFull(webLayout, bottomLayout, toolLayout, contentLayout);
        }
    }

    /**
     * Two-mode form: only the exact "full " string gives the full layout; every other value,
     * "small" included, gives normal.
     */
    public static void adapteToLayoutWithTwo(String size,RelativeLayout webLayout, RelativeLayout bottomLayout, RelativeLayout toolLayout, RelativeLayout contentLayout) {
        if(size==null)return;

        if(size.equals("full ")){
            showWebSizeFull(webLayout, bottomLayout, toolLayout, contentLayout);
        }else {
            showWebSizeNormal(webLayout, bottomLayout, toolLayout, contentLayout);
        }
    }


    /**
     * Cycles the web area full → small → normal → full and returns the new mode. Null size or
     * views, or an unmatched value, return size unchanged.
     */
    public static String switchLayout(String size,RelativeLayout webLayout, RelativeLayout bottomLayout, RelativeLayout toolLayout, RelativeLayout contentLayout) {

        if(size==null||webLayout==null||bottomLayout==null)return size;

        // The comparisons use ==, so they match only the same String instance, such as the
        // interned literals the showWebSize* methods return.
        if(size=="full "){
            size=showWebSizeSmall(webLayout,bottomLayout,toolLayout,contentLayout);
        } else if(size=="normal"){
            size=showWebSizeFull(webLayout, bottomLayout, toolLayout, contentLayout);
        }else if(size=="small"){
            size=showWebSizeNormal(webLayout, bottomLayout, toolLayout, contentLayout);
        }

        return size;
    }


    /**
     * Toggles between small and normal; "full " and other values come back unchanged.
     */
    public static String switchLayoutWithTwo(String size,RelativeLayout webLayout, RelativeLayout bottomLayout, RelativeLayout toolLayout, RelativeLayout contentLayout) {

        if(size==null||webLayout==null||bottomLayout==null)return size;

        if(size=="small"){
            size=showWebSizeNormal(webLayout, bottomLayout, toolLayout, contentLayout);
        } else if(size=="normal"){
            size=showWebSizeSmall(webLayout,bottomLayout,toolLayout,contentLayout);
        }

        return size;
    }

    /**
     * Small mode: the web area takes the small fixed height at the top and bottomLayout fills the
     * rest below it, with content hidden and tools shown. Returns "small", or "" if a required
     * view is null.
     */
    public static String showWebSizeSmall(RelativeLayout webLayout, RelativeLayout bottomLayout, RelativeLayout toolLayout, RelativeLayout contentLayout) {

        if(webLayout==null||bottomLayout==null)return "";

        webLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        if(contentLayout!=null)contentLayout.setVisibility(View.GONE);
        if(toolLayout!=null)toolLayout.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams webLayoutParam= (RelativeLayout.LayoutParams) webLayout.getLayoutParams();
        int height=(int) MyUtil.getResuolt().getDimension(R.dimen.web_area_height_small);
        webLayoutParam.width=RelativeLayout.LayoutParams.MATCH_PARENT;
        webLayoutParam.height=height;
        webLayoutParam.setMargins(0,0,0, 0);
        webLayout.setLayoutParams(webLayoutParam);

        RelativeLayout.LayoutParams bottomLayoutParam= (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomLayoutParam.width=RelativeLayout.LayoutParams.MATCH_PARENT;
        bottomLayoutParam.height=RelativeLayout.LayoutParams.MATCH_PARENT;
        // addRule adds to the existing params, so the BELOW rule stays on bottomLayout after later
        // mode changes; showWebSizeFull does not touch bottomLayout's params.
        bottomLayoutParam.addRule(RelativeLayout.BELOW,webLayout.getId());
        bottomLayout.setLayoutParams(bottomLayoutParam);
        return "small";
    }

    /**
     * Normal mode: same arrangement as small, using the web_area_height dimension instead of the
     * small one. Returns "normal".
     */
    private static String showWebSizeNormal(RelativeLayout webLayout, RelativeLayout bottomLayout, RelativeLayout toolLayout, RelativeLayout contentLayout) {
        if(webLayout==null||bottomLayout==null)return "";

        webLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        if(contentLayout!=null)contentLayout.setVisibility(View.GONE);
        if(toolLayout!=null)toolLayout.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams webLayoutParam= (RelativeLayout.LayoutParams) webLayout.getLayoutParams();
        int height=(int) MyUtil.getResuolt().getDimension(R.dimen.web_area_height);
        webLayoutParam.width=RelativeLayout.LayoutParams.MATCH_PARENT;
        webLayoutParam.height=height;
        webLayoutParam.setMargins(0,0,0, 0);
        webLayout.setLayoutParams(webLayoutParam);

        RelativeLayout.LayoutParams bottomLayoutParam= (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomLayoutParam.width=RelativeLayout.LayoutParams.MATCH_PARENT;
        bottomLayoutParam.height=RelativeLayout.LayoutParams.MATCH_PARENT;
        bottomLayoutParam.addRule(RelativeLayout.BELOW,webLayout.getId());
        bottomLayout.setLayoutParams(bottomLayoutParam);
        return "normal";
    }

    /**
     * Full mode: the web area fills its parent except for a bottom margin of the tool-area height,
     * bottomLayout is INVISIBLE and content and tools are shown.
     */
    public static String showWebSizeFull(RelativeLayout webLayout, RelativeLayout bottomLayout, RelativeLayout toolLayout, RelativeLayout contentLayout) {
        if(webLayout==null||bottomLayout==null)return "";

        webLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);
        if(toolLayout!=null)toolLayout.setVisibility(View.VISIBLE);
        if(contentLayout!=null)contentLayout.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams webLayoutParam= (RelativeLayout.LayoutParams) webLayout.getLayoutParams();
        webLayoutParam.width=RelativeLayout.LayoutParams.MATCH_PARENT;
        webLayoutParam.height=RelativeLayout.LayoutParams.MATCH_PARENT;
        webLayoutParam.setMargins(0,0,0, (int) MyUtil.getResuolt().getDimension(R.dimen.dpHeightOfToolArea));
        webLayout.setLayoutParams(webLayoutParam);
        // The trailing space is part of the value; adapteToLayoutWithTwo, switchLayout and the
        // rotation adapters compare against this exact string.
        return "full ";
    }

    /**
     * Web area stays VISIBLE but at height 0, so bottomLayout below it takes the whole area.
     * "invisible" is not cycled by switchLayout and maps to full in adapteToLayout.
     */
    public static String showWebSizeInvisible(RelativeLayout webLayout, RelativeLayout bottomLayout, RelativeLayout toolLayout, RelativeLayout contentLayout) {
        if(webLayout==null||bottomLayout==null)return "";

        webLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        if(contentLayout!=null)contentLayout.setVisibility(View.GONE);
        if(toolLayout!=null)toolLayout.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams webLayoutParam= (RelativeLayout.LayoutParams) webLayout.getLayoutParams();
        webLayoutParam.width=RelativeLayout.LayoutParams.MATCH_PARENT;
        webLayoutParam.height=0;
        webLayoutParam.setMargins(0,0,0, 0);
        webLayout.setLayoutParams(webLayoutParam);

        RelativeLayout.LayoutParams bottomLayoutParam= (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomLayoutParam.width=RelativeLayout.LayoutParams.MATCH_PARENT;
        bottomLayoutParam.height=RelativeLayout.LayoutParams.MATCH_PARENT;
        bottomLayoutParam.addRule(RelativeLayout.BELOW,webLayout.getId());
        bottomLayout.setLayoutParams(bottomLayoutParam);
        return "invisible";
    }


    /**
     * Wraps a snapshot listener in one that forwards each callback unchanged. A null listener
     * still yields a non-null object whose callbacks simply return.
     */
    public static ParagraphAreaView.onSnapshotListener createSnapshotListner(ParagraphAreaView.onSnapshotListener snapshotlistener) {
        ParagraphAreaView.onSnapshotListener snapshotListener = new ParagraphAreaView.onSnapshotListener() {
            @Override
            public void onClickOralSentenceIndexSnapshot(String key, String title) {
                if(snapshotlistener==null)return;
                snapshotlistener.onClickOralSentenceIndexSnapshot(key, title);
            }
            @Override
            public void onShowHintHomeView(String key, String root, String subject, String type) {
                if(snapshotlistener==null)return;
                snapshotlistener.onShowHintHomeView(key, root, subject, type);
            }

            @Override
            public void onClickOpenCCToEESearchView(String text, String type, String key) {
                if(snapshotlistener==null)return;
                snapshotlistener.onClickOpenCCToEESearchView(text, type, key);
            }

            @Override
            public void onClickOpenBookSearchSnapshot(String text, String title) {
                if(snapshotlistener==null)return;
                snapshotlistener.onClickOpenBookSearchSnapshot(text,title);
            }

            @Override
            public void onClickOpenBookIndexSnapshot(String section, String section_key) {
                if(snapshotlistener==null)return;
                snapshotlistener.onClickOpenBookIndexSnapshot(section,section_key);
            }

            @Override
            public void onClickWordInExample(String albumBean) {
                if(snapshotlistener==null)return;
                snapshotlistener.onClickWordInExample(albumBean);
            }

            @Override
            public void onClickOpenExpressionExampleSnapshot(int seq) {
                if(snapshotlistener==null)return;
                snapshotlistener.onClickOpenExpressionExampleSnapshot(seq);
            }

            @Override
            public void onClickOpenSectionSnapshot(String section) {
                if(snapshotlistener==null)return;
                snapshotlistener.onClickOpenSectionSnapshot(section);
            }

            @Override
            public void onClickOpenOralSnapshot(String section) {
                if(snapshotlistener==null)return;
                snapshotlistener.onClickOpenOralSnapshot(section);
            }


            @Override
            public void onClickOpenGoogleTranslate(String text) {
                if(snapshotlistener==null)return;
                snapshotlistener.onClickOpenGoogleTranslate(text);
            }

            @Override
            public void onClickOpenWeb(String addressUrl,String tag,String note) {
                if(snapshotlistener==null)return;
                snapshotlistener.onClickOpenWeb(addressUrl,tag,note);
            }

            @Override
            public void onAlertMemoryNotEnough() {
                if(snapshotlistener==null)return;
                snapshotlistener.onAlertMemoryNotEnough();
            }
            @Override
            public void onClickHide() {
                if(snapshotlistener==null)return;
                snapshotlistener.onClickHide();
            }
        };
        return snapshotListener;

    }


    /**
     * Shows the page at seq on the pager, turning any negative seq into 0, and returns the page
     * used.
     */
    public static int analyzeDefaultPagerToShow(ViewPager viewPager, int seq) {
        if(seq<0)seq=0;

        viewPager.setCurrentItem(seq);
        return seq;
    }

    //seq为-1时使用默认页，两者都为-1时显示第一页
    public static int analyzeDefaultPagerToShow(ViewPager viewPager, int seq, int default_seq) {
        // Example: (-1, 4) shows page 4, (-1, -1) shows 0, (2, 4) shows 2. Other negatives pass
        // through unchanged.
        if(seq==-1&&default_seq==-1)seq=0;
        if(seq==-1)seq=default_seq;

        viewPager.setCurrentItem(seq);
        return seq;
    }

    /**
     * Every pager except currentIndex reloads through initData on each call. The current one
     * refreshes its UI only when flagged, and the flag is then cleared so the next call skips it.
     */
    public static void updatePagers(List<BasePager> pagers, int currentIndex) {
        if (pagers == null||pagers.size()==0) return;

        for (int i = 0; i < pagers.size(); i++) {
            BasePager pager = pagers.get(i);
            if(pager == null)continue;

            if (currentIndex != i) {
                pager.initData();
            } else {
                //更新UI和数据
                if (pager.is_need_update_ui==true) {
                    pager.updatePagerUI();
                    pager.is_need_update_ui=false;
                }
            }
        }

    }

    public static void slideToPager(List<BasePager> pagers, int currentIndex) {
        // An index at or past the list size does nothing. Only the target pager is refreshed,
        // under the same flag rule as updatePagers.
        if (pagers == null||pagers.size()<=currentIndex) return;

        //更新UI和数据
        BasePager pager=pagers.get(currentIndex);
        if(pager==null)return;
        if (pager.is_need_update_ui==true) {
            pager.updatePagerUI();
            pager.is_need_update_ui=false;
        }

    }


    /**
     * Reads the imageurl field from a ParagraphBean or OutlineBean. Any other or null bean gives
     * an empty address, which loads the default.
     */
    public static void loadImageURLByBean(ImageView iv_profile, Object bean, Object default_resource_id) {
        if(iv_profile==null)return;

        String imageurl="";
        if(bean!=null) {
            if (bean instanceof ParagraphBean) {
                imageurl = ((ParagraphBean) bean).imageurl;
            } else if (bean instanceof OutlineBean) {
                imageurl = ((OutlineBean) bean).imageurl;
            }
        }

        loadImageBackground(iv_profile, imageurl, default_resource_id);
    }


    public static void clickHeadImage(Activity activity,String subject,String module_name, String group_key) {
        if(activity==null)return;

        // A per-subject, per-module setting holds the address list shown when the head image is
        // tapped; without a configured value the tap does nothing.
        String key= SPStringUtil.checkNull(SettingEntity.settingKeyOfClickWebURLOfHeadImageBy(subject, module_name));
        String web_url=SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));
        if(SPStringUtil.isEmpty(web_url)==true)return;

        // The configured value is parsed into outline beans and shown on the module video home
        // with its title hidden.
        openModuleVideoHomeActivity(activity,"",subject,SPPictureEmbeddedView.analyzeProfileList(web_url,"",""),false,true);
    }

    /**
     * Looks up a configured head-image address for subject and group and passes it through
     * ChapterViewHolder.analyzeBoyAndGirl; any empty input or missing setting gives "".
     */
    public static String analyzeHeadImageURLByPeople(String subject, String group_key) {
        if(SPStringUtil.isEmpty(subject) || SPStringUtil.isEmpty(group_key)) return "";
        String key= SPStringUtil.checkNull(SettingEntity.settingKeyOfWebURLOfHeadImageBy(subject, group_key));
        String web_url=SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));
        if(SPStringUtil.isEmpty(web_url)==true)return "";
        String title=ChapterViewHolder.analyzeBoyAndGirl(web_url);
        return title;
    }


    /**
     *
     * <p>Description:获得头像图片地址</p>
     * @param subject 学科
     * @param group_key
     * @return
     */
    public static String analyzeHeadImageURL(String subject, String group_key) {
        // Same lookup as analyzeHeadImageURLByPeople; the configured value is read from settings,
        // not from the network.
        if(SPStringUtil.isEmpty(subject) || SPStringUtil.isEmpty(group_key)) return "";
        String key= SPStringUtil.checkNull(SettingEntity.settingKeyOfWebURLOfHeadImageBy(subject, group_key));
        String web_url=SPStringUtil.checkNull(SettingEntity.loadSettingItem(key));
        if(SPStringUtil.isEmpty(web_url)==true)return "";
        String title=ChapterViewHolder.analyzeBoyAndGirl(web_url);
        return title;
    }

    /**
     *
     * <p>Description:获得头像图片地址</p>
     * @param subject 学科
     * @param group_key
     * @param defaultURL 默认地址
     * @return 配置的地址，没有则为默认地址
     */
    public static String analyzeHeadImageWithConfig(String subject, String group_key,String defaultURL) {
        // Returns defaultURL when nothing is configured.
        String url=analyzeHeadImageURL(subject,group_key);
        if(SPStringUtil.isEmpty(url)){
            return defaultURL;
        }else{
            return url;
        }
    }

    /**
     *
     * <p>Description:获得头像图片地址</p>
     * @param subject 学科
     * @param group_key
     * @param default_avatar 默认头像
     * @return 要么是资源id，要么是网址
     */
    public static String analyzeHeadImageWithMipmap(String subject, String group_key, int default_avatar) {
        if(SPStringUtil.isEmpty(subject) || SPStringUtil.isEmpty(group_key)) {
            return "mipmap://"+default_avatar;
        }
        String url=analyzeHeadImageURL(subject,group_key);
        if(SPStringUtil.isEmpty(url)){
            return "mipmap://"+default_avatar;
        }else{
            return url;
        }
    }

    /**
     *
     * <p>Description:获得头像图片地址</p>
     * @param group_key
     * @param default_avatar 默认头像
     * @return 要么是资源id，要么是网址
     */
    public static String analyzeHeadImageWithMipmap(String group_key, int default_avatar) {
        if(SPStringUtil.isEmpty(group_key)) {
            return ""+default_avatar;
        }
        String url=analyzeHeadImageURL("chinese-english",group_key);
        if(SPStringUtil.isEmpty(url)){
            return ""+default_avatar;
        }else{
            return url;
        }
    }

    public static void loadImageBackgroundWithVoid(ImageView imageView) {
        if(imageView == null)return;

        // Loads a fixed local animated image, resolved through SPDataBase's image path, with the
        // default image as fallback.
        ImageLoaderUtil.loadImageGif(SPStringUtil.checkNull(SPDataBase.configImageFilePathAndName("cha999.gw")), imageView, R.mipmap.image_default);
    }

    public static void loadImageBackgroundWithGIF(final ImageView imageView, String image_url, Object default_resource_id) {
        if(imageView == null)return;

        // The address is null-normalised and trimmed before the marker test. Both "pic=gif" and
        // "pic= gif" select the animated loader.
        image_url=SPStringUtil.checkNull(image_url).trim();
        boolean is_gif=false;
        if(image_url.contains("pic=gif")||image_url.contains("pic= gif")) {
            is_gif=true;
        }

        if(is_gif) {
            // The old background resource is removed first so a previous picture does not show
            // behind the animated image.
            imageView.setBackgroundResource(0);
            loadGIF(imageView, image_url, default_resource_id);
            return;
        }

        // Both branches call the same loader, so file addresses and others are handled the same
        // way.
        if(image_url.startsWith("file://")){
            loadImageBackground(imageView, image_url, default_resource_id);
        }else{
            loadImageBackground(imageView, image_url, default_resource_id);
        }
    }


    /**
     * Source-image counterpart of loadImageBackgroundWithGIF; here the address is not trimmed.
     */
    public static void loadImageSrcWithGIF(final ImageView imageView, String image_url, int resId) {
        if(imageView == null)return;

        image_url=SPStringUtil.checkNull(image_url);
        boolean is_gif=false;
        if(image_url.contains("pic=gif")||image_url.contains("pic= gif")) {
            is_gif=true;
        }

        if(is_gif) {
            imageView.setBackgroundResource(0);
            loadGIF(imageView, image_url, resId);
            return;
        }

        loadImageSrc(imageView, image_url, resId);
    }

    public static void loadGIF(final ImageView imageView, String image_url, Object default_resource_id) {
        if(imageView == null)return;

        // The stored address is turned back into a loadable one by SPWebView.restoreWebURL before
        // the animated load.
        ImageLoaderUtil.loadImageGif(SPWebView.restoreWebURL(image_url), imageView, default_resource_id);
    }

    public static void loadImageSrc(final ImageView imageView, String image_url, Object default_resource_id) {
        if(imageView == null)return;

        // An empty address loads the given default, or the app's default image when none is given.
        // Otherwise the restored address is loaded.
        if(SPStringUtil.isEmpty(image_url)){
            if (default_resource_id == null) {
                ImageLoaderUtil.loadImageSrc(R.mipmap.image_default, imageView);
            } else {
                ImageLoaderUtil.loadImageSrc(default_resource_id, imageView);
            }
        }else{
            ImageLoaderUtil.loadImageSrc(SPWebView.restoreWebURL(image_url), imageView);
        }
    }

    /**
     * 加载背景图，地址为空时加载默认图片
     * @param imageView
     * @param image_url
     * @param default_resource_id
     */
    public static void loadImageBackground(final ImageView imageView, String image_url, Object default_resource_id) {
        if(imageView == null)return;

        // Same fallback rule as loadImageSrc, applied to the background.
        if(SPStringUtil.isEmpty(image_url)){
            if (default_resource_id == null) {
                //如果不传id，则默认一个id
                ImageLoaderUtil.loadImageBackground(R.mipmap.image_default, imageView);
            } else {
                ImageLoaderUtil.loadImageBackground(default_resource_id, imageView);
            }
        }else{
            ImageLoaderUtil.loadImageBackground(SPWebView.restoreWebURL(image_url), imageView);
        }
    }

    /**
     * 加载背景图，file:// 的地址先转成本地配置的路径
     * @param imageView
     * @param image_url
     * @param default_resource_id
     */
    public static void loadImageBackgroundWithConfig(final ImageView imageView, String image_url, Object default_resource_id) {
        if(imageView == null)return;

        if(SPStringUtil.isEmpty(image_url)){
            loadImageBackground(imageView,image_url,default_resource_id);//image_url为空
        }else{
            if(image_url.contains("http://")||image_url.contains("https://")||image_url.contains("#@picA")){
                loadImageBackground(imageView, image_url, default_resource_id);//image_url为网址
            }else if(image_url.contains("file://")){
                loadImageBackgroundByConfig(imageView, image_url, default_resource_id);
            }else{
                loadImageBackground(imageView, image_url, default_resource_id);
            }
        }
    }


    public static void loadImageBackgroundByConfig(final ImageView imageView, String image_url, Object default_resource_id) {
        if(imageView == null)return;

        // Maps the stored name to a local file path through SPDataBase before loading.
        image_url= SPDataBase.configImageFilePathAndName(image_url);
        loadImageBackground(imageView, image_url, default_resource_id);
    }


    public static void alertAlreadyOpen(Activity activity) {
        // Tells the user the requested topic is already open, through the hint screen.
        openHintActivity(activity, HintHomeActivity.Param_Source_Type_UI_Already_Open);
    }


    public static void alertOpenTooManyUI(Activity activity, String text) {
        // Shows the hint screen with the too-many-open type.
        openHintActivity(activity, HintHomeActivity.Param_Source_Type_UI_Too_many);
    }

    public static void alertMemoryNotEnough(Activity activity) {
    }

    public static void alertMemoryNotEnoughByInstall(Activity activity){
        // Arguments follow showMyAlertDialog's layout: type, message, then button text. The
        // listener does nothing, so the dialog only informs.
        List<String> argList = new ArrayList<>();
        argList.add(Alert_Image_Type_Mad);
        argList.add("手机存储空间差不多满了（已不足20M），无法初始化数据。");
        argList.add("\u77e5\u9053\u4e86");

        showMyAlertDialog(activity, argList, new onMyAlertDialogListener() {
            @Override
            public void onClickOK() {

            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    public static void toastWhenDebug(String text){
        // Only shows the toast while LogUtil.flag is true.
        if(LogUtil.flag==true) ToastUtil.show(text);
    }

    /**
     * 一天内只弹出一次窗口
     * @param activity
     */
    public static void alertMemoryNotEnoughWithDialogue(Activity activity){
        String settingKey= SettingEntity.keyOfLastAlertMemoryNotEnoughTime();
        String today = SettingEntity.loadSettingItem(settingKey);
        //如果上次弹出时间是今天，就不弹出了
        if(!TextUtils.isEmpty(today) && !MyUtil.isBeforeToday(today)){
            return;
        }
        //更新存储时间，让它不能在今天弹出第2次
        SettingEntity.saveSettingItem(settingKey, MyUtil.today());

        List<String> argList = new ArrayList<>();
        argList.add(SPViewUtil.Alert_Image_Type_Mad);
        argList.add("手机存储空间差不多满了（已不足20M），无法加载数据");
        argList.add("\u77e5\u9053\u4e86");

        showMyAlertDialog(activity, argList, new SPViewUtil.onMyAlertDialogListener() {
            @Override
            public void onClickOK() {
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    public static int nextImageSeq(int image_seq) {
        // Alternates between 1 and 2: 0→1, 1→2, 2→1, 5→1. Negatives are not clamped, so -3 gives
        // -2.
        int seq=image_seq+1;
        if(seq>2)seq=1;//在1和2之间轮换
        return seq;
    }

    /**
     * Callbacks for the two dialog buttons; each runs before the dialog is dismissed.
     */
    public interface onMyAlertDialogListener{
        void onClickOK();
        void onClickCancel();
    }

    /**
     * Values for the first argument of the alert dialogs: "1" for happy and "0" for mad. They are
     * static and not final.
     */
    public static String Alert_Image_Type_Happy="1";
    public static String Alert_Image_Type_Mad="0";

    /**
     *
     * <p>Description: 显示提示框</p>
     * @param activity
     * @param argeList argList.size()>=1时隐藏图片
     *                 argList.size()>=2,argList.get(1)是提示内容
     *                 argList.size()>=3,argList.get(2)是"确定"
     *                 argList.size()>=4,argList.get(3)是"取消"，否则隐藏取消按键
     * @param listener
     */
    public static void showMyAlertDialog(Activity activity, List<String> argeList, onMyAlertDialogListener listener) {
        // The dialog is built on the activity, so a null or finished activity cannot show it.
        final AlertDialog myAlertDialog = new AlertDialog.Builder(activity).create();
        View view = View.inflate(activity, R.layout.dialog_alert_with_two_button, null);
        ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
        TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
        Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        myAlertDialog.setView(view);

        // Any non-empty argument list hides the picture, whatever type value element 0 holds.
        if(argeList!=null&&argeList.size()>=1){
            iv_image.setVisibility(View.GONE);
        }
        // Element 1 is the message, element 2 the OK label and element 3 the cancel label. With
        // fewer than four elements the cancel button is hidden. Example: ["0","msg","OK"] shows
        // "msg", an OK button, no picture and no cancel.
        if(argeList!=null&&argeList.size()>=2){
            tv_text.setText(argeList.get(1));
        }
        if(argeList!=null&&argeList.size()>=3){
            bt_ok.setText(argeList.get(2));
        }
        if(argeList!=null&&argeList.size()>=4){
            String text=argeList.get(3);
            // An empty cancel label falls back to the default cancel text.
            if(text.length()<=0)text="取消";
            tv_cancel.setText(text);
        }else{
            tv_cancel.setVisibility(View.GONE);
        }

        bt_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog showing; a null
                // listener only dismisses.
                if(listener!=null)listener.onClickOK();

                myAlertDialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(listener!=null)listener.onClickCancel();

                myAlertDialog.dismiss();
            }
        });

        myAlertDialog.show();
    }

    /**
     *
     * <p>Description: 显示提示框，大一点点</p>
     * @param activity
     * @param argeList argList.size()>=1,argList.get(0)是类型，0=mad=不愉快，1=happy=愉快
     *                 argList.size()>=2,argList.get(1)是提示内容
     *                 argList.size()>=3,argList.get(2)是"确定"
     *                 argList.size()>=4,argList.get(3)是"取消"，否则隐藏取消按键
     * @param listener
     */
    public static void showMyAlertDialogL(Activity activity, List<String> argeList, onMyAlertDialogListener listener) {
        // Larger layout; unlike showMyAlertDialog the picture stays visible and element 0 selects
        // it.
        final AlertDialog myAlertDialog = new AlertDialog.Builder(activity).create();
        View view = View.inflate(activity, R.layout.dialog_alert_with_two_button_large, null);
        ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
        TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
        Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        myAlertDialog.setView(view);

        if(argeList!=null&&argeList.size()>=1){
            String image_index=argeList.get(0);
            // Any non-empty type other than "0" shows the loading1 picture, e.g. "1". "0", empty
            // or null shows not_per.
            if(image_index!=null&&image_index.length()!=0&&(image_index.equals(Alert_Image_Type_Mad)==false)) {
                ImageLoaderUtil.loadImageBackground(R.mipmap.loading1,iv_image);
            }else {
                ImageLoaderUtil.loadImageBackground(R.mipmap.not_per,iv_image);
            }
        }
        if(argeList!=null&&argeList.size()>=2){
            tv_text.setText(argeList.get(1));
        }
        if(argeList!=null&&argeList.size()>=3){
            bt_ok.setText(argeList.get(2));
        }
        if(argeList!=null&&argeList.size()>=4){
            String text=argeList.get(3);
            if(text.length()<=0)text="取消";
            tv_cancel.setText(text);
        }else{
            tv_cancel.setVisibility(View.GONE);
        }

        bt_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(listener!=null)listener.onClickOK();

                myAlertDialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(listener!=null)listener.onClickCancel();

                myAlertDialog.dismiss();
            }
        });

        myAlertDialog.show();
    }

    /**
     *
     * <p>Description:滚动到默认位置</p>
     * @param recyleView
     * @param list
     * @param seq 默认位置的id
     */
    public static void scrollToDefaultPosition(RecyclerView recyleView, List<OutlineBean> list, String seq) {
        // An unmatched id still scrolls to position 0, because analyzeSeqWhenScroll returns 0 when
        // nothing matches; -1 means empty input.
        int toPosition=SPViewUtil.analyzeSeqWhenScroll(recyleView,list,seq);
        if(toPosition==-1)return;
        if(toPosition >=0) {
            if(list!=null&&toPosition<list.size()) {
                recyleView.scrollToPosition(toPosition);
            }
        }
    }

    /**
     *
     * <p>Description:滚动到默认位置</p>
     * @param recyleView
     * @param list
     * @param seq 默认位置的id
     */
    public static int scrollToDefaultPositionByOutlineBean(RecyclerView recyleView, List<OutlineBean> list, String seq) {
        // Same as scrollToDefaultPosition but returns the position found, or -1 for empty input.
        int toPosition=SPViewUtil.analyzeSeqWhenScroll(recyleView,list,seq);
        if(toPosition==-1)return -1;
        if(toPosition >=0) {
            if(list!=null&&toPosition<list.size()) {
                recyleView.scrollToPosition(toPosition);
            }
        }
        return toPosition;
    }

    /**
     *
     * <p>Description:滚动到默认位置，列表有一个头</p>
     * @param recyleView
     * @param list
     * @param seq 默认位置的id
     */
    public static int scrollToDefaultPositionWithHead(RecyclerView recyleView, List<OutlineBean> list, String seq) {
        int toPosition=SPViewUtil.analyzeSeqWhenScroll(recyleView,list,seq);
        if(toPosition==-1)return -1;
        if(toPosition >=0) {
            if(list!=null&&toPosition<list.size()) {
                // The adapter has a header row, so the list index is shifted by one: a match at 3
                // scrolls to 4. The unshifted 3 is returned.
                recyleView.scrollToPosition(toPosition+1);
            }
        }
        return toPosition;
    }


    /**
     *
     * <p>Description:解析要定位的位置</p>
     * @param recyleView
     * @param list
     * @param seq 默认位置的id
     */
    public static int analyzeSeqWhenScroll(RecyclerView recyleView, List<OutlineBean> list, String seq) {

        // Returns -1 for empty seq, an empty or null list, or a null view. Otherwise it returns
        // the last index whose id equals seq, or 0 when none does.
        if(TextUtils.isEmpty(seq)) {
            return -1;
        }

        if(list==null||list.size()==0||recyleView==null)return -1;

        int toPosition=0;

        //找最后一个id匹配的位置
        for(int i=0;i<list.size();i++) {
            OutlineBean bean=list.get(i);
            if(bean==null)continue;
            String bean_seq=bean.getId();
            if(bean_seq==null)continue;
            if(bean_seq.equals(seq)==true){
                toPosition=i;
            }
        }

        return toPosition;
    }

    /**
     *
     * <p>Description:滚动到默认位置</p>
     * @param recyleView
     * @param list
     * @param seq 默认位置的字符串
     */
    public static void scrollToDefaultPositionByString(RecyclerView recyleView, List<String> list, String seq) {
        // String-list version: the last equal entry is the target, an unmatched value scrolls to 0
        // and empty input does nothing.
        if(TextUtils.isEmpty(seq)) {
            return;
        }

        if(list==null||list.size()==0||recyleView==null)return;

        int toPosition=0;

        for(int i=0;i<list.size();i++) {
            String bean_seq=list.get(i);
            if(bean_seq==null)continue;
            if(bean_seq.equals(seq)==true){
                toPosition=i;
            }
        }

        if(toPosition >=0) {
            if(list!=null&&toPosition<list.size()) {
                recyleView.scrollToPosition(toPosition);
            }
        }
    }



    public static void openImageUIByBookSearch(Activity activity, String albumBean) {
        String search_text="";
        String section_content="";
        if(albumBean!=null) {
            // The analyzer's first element is the local search text and the second the keys passed
            // on. A null albumBean leaves both empty.
            String[] arr=SPLanguageUtil.analyzeSearchElement(albumBean);
            search_text=arr[0];
            section_content=arr[1];
        }

        //首先，本地数据分析，展示ImageListActivity
        List<ParagraphBean> paragraphBeans=ImageEntity.LoadData(search_text);
        // When local images match, they are shown in the image list. Otherwise the same keys go to
        // the three-pane web search screen.
        if(paragraphBeans!=null&&paragraphBeans.size()!=0) {
            Intent intent = new Intent(MyApplication.getContext(), ImageListActivity.class);
            intent.putExtra(ImageListActivity.Param_Paragraph_List, (Serializable)paragraphBeans);
            intent.putExtra(ImageListActivity.Param_Search_Keys, section_content);
            activity.startActivity(intent);
        }else{
            //其次，网络，展示SPWebThreeActivity
            Intent intent = new Intent(MyApplication.getContext(), SPWebThreeActivity.class);
            intent.putExtra(SPWebThreeActivity.Param_Search_Text, section_content);
            activity.startActivity(intent);
        }

    }

    /**
     * 是gif返回true，不是返回false
     *
     * @param image_url
     * @param image_url_s
     * @return
     */
    public static boolean isGif(String image_url, String image_url_s) {
        image_url= SPStringUtil.checkNull(image_url);
        image_url_s= SPStringUtil.checkNull(image_url_s);
        // True when either address contains "pic=gif". Unlike loadImageBackgroundWithGIF, "pic=
        // gif" with a space is not recognised.
        if(image_url.contains("pic=gif")||image_url_s.contains("pic=gif")) {
            return true;
        }else{
            return false;
        }
    }

    public static boolean isGif(String image_url) {
        // Single-address test; empty or null gives false.
        if(SPStringUtil.isEmpty(image_url))return false;
        if(image_url.contains("pic=gif")) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * "s" or "small" selects the small size; null or empty is false.
     */
    public static boolean isSmallImage(String small_image_key) {
        if(SPStringUtil.isEmpty(small_image_key))return false;
        return small_image_key.equals("s")||small_image_key.equals("small");
    }

    /**
     * "m" or "middle" selects the middle size.
     */
    public static boolean isMiddleImage(String small_image_key) {
        if(SPStringUtil.isEmpty(small_image_key))return false;
        return small_image_key.equals("m")||small_image_key.equals("middle");
    }

    /**
     * "l" or "large" selects the large size.
     */
    public static boolean isLargeImage(String small_image_key) {
        if(SPStringUtil.isEmpty(small_image_key))return false;
        return small_image_key.equals("l")||small_image_key.equals("large");
    }



    /**
     * 95 is a percentage scale; 640 x 352 keeps the 55% aspect used elsewhere, since 640 x 55 /
     * 100 = 352.
     */
    public static int ImageBig_Scale=95;//百分比
    public static int ImageBig_Scale_Width=640;
    public static int ImageBig_Scale_Height=352;

    /**
     * Returns a new list of letter images on each call, index 0 for a through 25 for z, built as
     * an anonymous ArrayList subclass.
     */
    public static List<Integer> loadAZImageResIDList() {
        return new ArrayList<Integer>() {{
            add(R.mipmap.character_a);
            add(R.mipmap.character_b);
            add(R.mipmap.character_c);
            add(R.mipmap.character_d);
            add(R.mipmap.character_e);
            add(R.mipmap.character_f);
            add(R.mipmap.character_g);
            add(R.mipmap.character_h);
            add(R.mipmap.character_i);
            add(R.mipmap.character_j);
            add(R.mipmap.character_k);
            add(R.mipmap.character_l);
            add(R.mipmap.character_m);
            add(R.mipmap.character_n);
            add(R.mipmap.character_o);
            add(R.mipmap.character_p);
            add(R.mipmap.character_q);
            add(R.mipmap.character_r);
            add(R.mipmap.character_s);
            add(R.mipmap.character_t);
            add(R.mipmap.character_u);
            add(R.mipmap.character_v);
            add(R.mipmap.character_w);
            add(R.mipmap.character_x);
            add(R.mipmap.character_y);
            add(R.mipmap.character_z);
        }};
    }

    public static int firstVisibleItem(RecyclerView recyleView) {
        if(recyleView==null)return -1;
        // Needs a LinearLayoutManager or a subclass; another manager throws ClassCastException.
        // The result is -1 when no item is visible.
        int firstItemPosition = ((LinearLayoutManager)recyleView.getLayoutManager()).findFirstVisibleItemPosition();
        return firstItemPosition;
    }

    public static int firstCompletelyVisibleItem(RecyclerView recyleView) {
        if(recyleView==null)return -1;
        // Prefers the first fully visible item and falls back to the first partly visible one when
        // none is complete.
        int firstItemPosition = ((LinearLayoutManager)recyleView.getLayoutManager()).findFirstVisibleItemPosition();
        int visibleItemPosition = ((LinearLayoutManager)recyleView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        int toPosition=firstItemPosition;
        if(visibleItemPosition!=-1){
            toPosition=visibleItemPosition;
        }
        return toPosition;
    }

    /**
     * Same as scrollToDownward.
     */
    public static void scrollToDownwardByComplete(RecyclerView recyleView) {
        scrollToDownward(recyleView);
    }

    /**
     * Same as scrollToUpward.
     */
    public static void scrollToUpwardByComplete(RecyclerView recyleView) {
        scrollToUpward(recyleView);
    }

    public static void scrollToBottom(RecyclerView recyleView, int total) {
        if(recyleView==null)return;
        // Toasts when the last fully visible item is already total-1, otherwise jumps there. With
        // total 10 and item 9 fully visible it only toasts.
        int lastItemPosition = ((LinearLayoutManager)recyleView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

        int toPosition=total-1;

        if(lastItemPosition==toPosition){
            ToastUtil.show("已经是最后一个了");
        }else{
            recyleView.scrollToPosition(toPosition);
        }
    }

    public static void scrollToDownward(RecyclerView recyleView) {
        if(recyleView==null)return;
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyleView.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int visibleItemPosition = -1;

        // Moves one item down. If the last visible item is fully shown the target is the next one,
        // e.g. 7 → 8. If it is cut off, scrolling to it brings it fully into view instead.
        if(lastItemPosition==-1){
            //没有完整显示的view
            visibleItemPosition=lastVisibleItemPosition+1;
        }else if(lastVisibleItemPosition<=lastItemPosition){
            visibleItemPosition=lastVisibleItemPosition+1;
        }else{
            //最后一个view没有完整显示
            visibleItemPosition=lastVisibleItemPosition;
        }
        // scrollToPosition scrolls only as far as needed to make the target item visible.
        recyleView.scrollToPosition(visibleItemPosition);
    }


    public static void scrollToDownward(RecyclerView recyleView, int total) {
        if(recyleView==null)return;
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyleView.getLayoutManager();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int visibleItemPosition = -1;

        // Same stepping as the one-argument form, but the last item, total-1, is not stepped past.
        if(lastItemPosition==-1){
            //没有完整显示的view
            visibleItemPosition=lastVisibleItemPosition+1;
        }else if(lastVisibleItemPosition<=lastItemPosition){
            if(lastVisibleItemPosition==total-1){
                visibleItemPosition=lastVisibleItemPosition;//保持当前位置
            }else{
                visibleItemPosition=lastVisibleItemPosition+1;
            }
        }else{
            //最后一个view没有完整显示
            visibleItemPosition=lastVisibleItemPosition;
        }

        // Once the last fully visible item reaches total-1 it toasts and does not scroll. Example:
        // total 10 with item 9 fully shown only toasts.
        if(lastItemPosition>=total-1){
            ToastUtil.show("已经到最后一个了");
        }else{
            recyleView.scrollToPosition(visibleItemPosition);
        }
    }

    public static void scrollToTop(RecyclerView recyleView) {
        if(recyleView==null)return;
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyleView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        layoutManager.findFirstCompletelyVisibleItemPosition();
        boolean is_top=false;
        // Only the first partly visible index is checked, so a list whose item 0 is partly shown
        // already counts as top.
        if(firstVisibleItemPosition==0){
            is_top=true;
        }

        if(is_top){
            ToastUtil.show("已经到最头上了");
        }else{
            int toPosition=0;
            recyleView.scrollToPosition(toPosition);
        }
    }

    public static void scrollToUpward(RecyclerView recyleView) {
        if(recyleView==null)return;
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyleView.getLayoutManager();
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int visibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

        boolean is_top=false;
        // Top when item 0 is the first visible, fully or partly, or when nothing is visible at
        // all; the user then only gets a toast.
        if(firstItemPosition==0&&visibleItemPosition==0){
            is_top=true;
        }else if(firstItemPosition==-1&&visibleItemPosition==-1){
            is_top=true;
        }else if(firstItemPosition==0&&visibleItemPosition==-1){
            //第一个view没有完整显示
            is_top=true;
        }

        if(is_top){
            ToastUtil.show("已经到最头上了");
        }else{
            // A fully visible first item, or none complete, steps back one (5 → 4). A cut-off
            // first item is itself the target, so it scrolls fully into view.
            int toPosition=firstItemPosition;
            if(visibleItemPosition==-1){
                //没有完整显示的view
                toPosition-=1;
            }else if(firstItemPosition==visibleItemPosition){
                toPosition-=1;
            }
            recyleView.scrollToPosition(toPosition);
        }
    }


    /**
     * 两个控件按百分比显示宽度
     * @param activity
     * @param mutity 第二个控件所占百分比，第一个控件占剩余部分
     * @param tv_1
     * @param tv_2
     */
    public static void refreshTwoPartByPercentage(Activity activity, int mutity, TextView tv_1, TextView tv_2){
        if(tv_1==null||tv_2==null){
            return;
        }

        // The two views share 70% of the screen width. tv_2 gets mutity percent and tv_1 the rest,
        // each clamped to 1–100.
        int total_bar=70;//百分比
        int sub_width_total=SPViewUtil.getScreenWidth(activity)*total_bar/100;

        int percentage_1=mutity;
        percentage_1=100-percentage_1;
        if(percentage_1<1)percentage_1=1;//保底
        if(percentage_1>100)percentage_1=100;//归约

        int percentage_2=mutity;
        if(percentage_2<1)percentage_2=1;//保底
        if(percentage_2>100)percentage_2=100;//归约

        // Example: 1080 px screen gives 756. mutity 30 gives 529 and 226. mutity 0 gives 756 and
        // 7, which add up to more than 756.
        int width_1=sub_width_total*percentage_1/100;
        int width_2=sub_width_total*percentage_2/100;

        // Both views must sit in a RelativeLayout for these casts.
        RelativeLayout.LayoutParams layoutParams_y= (RelativeLayout.LayoutParams) tv_1.getLayoutParams();
        layoutParams_y.width=width_1;
        tv_1.setLayoutParams(layoutParams_y);

        RelativeLayout.LayoutParams layoutParams_n= (RelativeLayout.LayoutParams) tv_2.getLayoutParams();
        layoutParams_n.width=   width_2;
        tv_2.setLayoutParams(layoutParams_n);
    }

    /**
     * 三个控件按百分比显示宽度
     * @param activity
     * @param par_list 第1和第3个是两端控件所占百分比，中间控件占剩余部分
     * @param tv_y
     * @param tv_mid
     * @param tv_n
     */
    public static void refreshTVByPercentage(Activity activity, List<Integer> par_list, TextView tv_y, TextView tv_mid, TextView tv_n){
        // The list must hold at least three values; indexes 0 and 2 are read and index 1 is
        // ignored.
        if(par_list==null||tv_y==null||tv_mid==null||tv_n==null){
            return;
        }
        // The three views share 80% of the screen. The two ends get their clamped percentages and
        // the middle the remainder.
        int total_bar=80;//百分比
        int sub_width_total=SPViewUtil.getScreenWidth(activity)*total_bar/100;
        int percentage_y=par_list.get(0);
        if(percentage_y<1)percentage_y=1;//保底
        if(percentage_y>100)percentage_y=100;//归约

        int percentage_n=par_list.get(2);
        if(percentage_n<1)percentage_n=1;//保底
        if(percentage_n>100)percentage_n=100;//归约

        int width_y=sub_width_total*percentage_y/100;
        int width_n=sub_width_total*percentage_n/100;

        RelativeLayout.LayoutParams layoutParams_y= (RelativeLayout.LayoutParams) tv_y.getLayoutParams();
        layoutParams_y.width=width_y;
        tv_y.setLayoutParams(layoutParams_y);

        RelativeLayout.LayoutParams layoutParams_mid= (RelativeLayout.LayoutParams) tv_mid.getLayoutParams();
        // Example: 864 px bar with ends 20 and 30 gives 172, 259 and middle 433. If the ends
        // exceed 100% together, the middle width goes negative.
        layoutParams_mid.width= sub_width_total-width_y-width_n;
        tv_mid.setLayoutParams(layoutParams_mid);

        RelativeLayout.LayoutParams layoutParams_n= (RelativeLayout.LayoutParams) tv_n.getLayoutParams();
        layoutParams_n.width=   width_n;
        tv_n.setLayoutParams(layoutParams_n);
    }


    /**
     * 屏幕宽高中较短的一边
     * @param context
     * @return
     */
    public static int getWidthByShortSide(Context context){
        int width=SPViewUtil.getScreenWidth(context);
        int height=SPViewUtil.getScreenHeight(context);
        // Example: 2340 x 1080 in landscape gives 1080.
        return width<=height?width:height;
    }


    // 获取设备屏幕显示大小
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context){
        // A null context gives 0, which makes every size derived from it 0.
        if(context==null)return 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowMetrics(wm,displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        return widthPixels;
    }
    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Context context){
        if(context==null)return 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowMetrics(wm,displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        return heightPixels;
    }

    @SuppressWarnings("deprecation")
    public static void getWindowMetrics(WindowManager wm,DisplayMetrics displayMetrics){
        // 获取设备显示大小
        int currentapiVersion = Build.VERSION.SDK_INT;
        // API 17 and above report the full physical display, system bars included. Older versions
        // report the app area without decorations.
        if(currentapiVersion>16){
            wm.getDefaultDisplay().getRealMetrics(displayMetrics);//能获得真实高度和宽度
        }else{
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
    }

    public static int getStatusBarHeight(Context context){
        if(context==null)return 0;
        // 获得状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }


    public static int dip2px(Context context, float dpValue) {
        if(context==null)return 0;
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest. Example: 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /** 
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
     */  
    public static int px2dip(Context context, float pxValue) {
        if(context==null)return 0;
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Same rounding in reverse: 100 px at density 3.0 is 33.33 + 0.5, giving 33 dp.
        return (int) (pxValue / scale + 0.5f);  
    }  


    //记录已打开的界面，防止重复打开或打开太多层
    private static Map<String,String> book_section_map;
    private static Map<String,String> word_group_map;
    private static Map<String,String> expression_detail_map;
    private static Map<String,String> expression_outline_map;
    private static Map<String,String> idiom_unit_map;

    /**
     * Empties every map that exists but keeps the instances, so later guards start from no open
     * topics.
     */
    public static void clearCache(){
        if(book_section_map!=null)book_section_map.clear();
        if(word_group_map!=null)word_group_map.clear();
        if(expression_detail_map!=null)expression_detail_map.clear();
        if(expression_outline_map!=null)expression_outline_map.clear();
        if(idiom_unit_map!=null)idiom_unit_map.clear();
    }

    private static boolean isCanOpenByBookSection(Activity activity,String section_id){
        // Book-section guard, keyed by section id.
        if(book_section_map==null)book_section_map=new HashMap<>();
        boolean is_can=isCanOpen(activity,book_section_map,section_id,"“专题”");
        return is_can;
    }

    private static boolean isCanOpenByWordGroup(Activity activity,String group){
        if(word_group_map==null)word_group_map=new HashMap<>();
        // Null groups become "" so they share one key.
        group= SPStringUtil.checkNull(group);
        boolean is_can=isCanOpen(activity,word_group_map,group,"“小伙伴词或词根”");
        return is_can;
    }

    private static boolean isCanOpenByExpressionDetail(Activity activity,ExpressionOutlineBean expressionBean){
        if(expression_detail_map==null)expression_detail_map=new HashMap<>();
        // Key is key+section+sub+grammar joined directly, e.g. "go","s1","2","v" gives "gos12v".
        // addTo and removeFrom must build the same key.
        String key= expressionBean.getKey()+expressionBean.getSectionID()+expressionBean.getSubID()+expressionBean.getGrammar();
        boolean is_can=isCanOpen(activity,expression_detail_map,key,"“专题详情”");
        return is_can;
    }

    private static boolean isCanOpenByExpressionOutline(Activity activity,String group){
        if(expression_outline_map==null)expression_outline_map=new HashMap<>();
        // Expression snapshot guard, keyed by the word.
        boolean is_can=isCanOpen(activity,expression_outline_map,group,"“词汇快照”");
        return is_can;
    }

    private static boolean isCanOpenByIdiomUnit(Activity activity,String group){
        if(idiom_unit_map==null)idiom_unit_map=new HashMap<>();
        // Shared by oral units and idiom units.
        boolean is_can=isCanOpen(activity,idiom_unit_map,group,"“口语专题”");
        return is_can;
    }


    private static boolean isCanOpen(Activity activity, Map<String, String> map, String group,String type) {
        // The layer limit comes from the current subject's settings. Values outside 2–5 become 3.
        int open_layer= SettingEntity.maxOfOpenLayer(SettingEntity.loadSubject());
        if(open_layer<2||open_layer>5)open_layer=3;//超出范围时使用默认值
        // Duplicates are checked first: an already open key shows the already-open hint even when
        // the stack is full.
        String title=map.get(group);
        if(title!=null){
            //重复打开一个专题
            alertAlreadyOpen(activity);
            return false;
        }

        // Example: with limit 3, two open entries and a new key are allowed, while three entries
        // are refused with the too-many hint.
        if(map.size()>=open_layer){
            //打开专题太多了
            alertOpenTooManyUI(activity, type);
            return false;
        }

        return true;
    }


    public static void addToBookSectionMap(String section_id) {
        if(book_section_map==null)book_section_map=new HashMap<>();
        // The empty-string value is non-null, which is what isCanOpen's get(group) test relies on
        // to detect an open topic.
        book_section_map.put(section_id,"");
    }


    public static void removeFromBookSectionMap(String section_id) {
        // Removing before any add does nothing.
        if(book_section_map==null)return;
        book_section_map.remove(section_id);
    }

    /**
     * Records a word group as open, keyed the way isCanOpenByWordGroup looks it up.
     */
    public static void addToWordGroupMap(String group) {
        if(word_group_map==null)word_group_map=new HashMap<>();
        word_group_map.put(group,"");
    }


    public static void removeFromWordGroupMap(String group) {
        if(word_group_map==null)return;
        word_group_map.remove(group);
    }


    public static void addToExpressionDetialMap(ExpressionOutlineBean expressionBean) {
        if(expression_detail_map==null||expressionBean==null)expression_detail_map=new HashMap<>();
        // Builds the same joined key as isCanOpenByExpressionDetail.
        String key= expressionBean.getKey()+expressionBean.getSectionID()+expressionBean.getSubID()+expressionBean.getGrammar();
        expression_detail_map.put(key,"");
    }


    public static void removeFromExpressionDetialMap(ExpressionOutlineBean expressionBean) {
        if(expression_detail_map==null||expressionBean==null)return;
        // Null bean or map leaves the map unchanged.
        String key= expressionBean.getKey()+expressionBean.getSectionID()+expressionBean.getSubID()+expressionBean.getGrammar();
        expression_detail_map.remove(key);
    }


    public static void addToExpressionOutlineMap(String group) {
        // Empty words are never recorded, unlike the other add methods.
        if(SPStringUtil.isEmpty(group))return;
        if(expression_outline_map==null)expression_outline_map=new HashMap<>();
        expression_outline_map.put(group,"");
    }


    public static void removeFromExpressionOutlineMap(String group) {
        if(expression_outline_map==null)return;
        expression_outline_map.remove(group);
    }

    /**
     * Records an oral or idiom unit as open in the map both unit guards share.
     */
    public static void addToIdiomUnitMap(String group) {
        if(idiom_unit_map==null)idiom_unit_map=new HashMap<>();
        idiom_unit_map.put(group,"");
    }


    public static void removeFromIdiomUnitMap(String group) {
        if(idiom_unit_map==null)return;
        idiom_unit_map.remove(group);
    }

}
