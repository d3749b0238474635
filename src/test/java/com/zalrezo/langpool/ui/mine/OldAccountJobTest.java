/*
 * Walks the older account screens under Robolectric by filling EditTexts by id, clicking, and
 * letting AppLauncher settle so that replies arrive before each assertion. The shared state is the
 * signed-in user that MyUtil holds: the sign-in and registration screens set it, later screens
 * read it, and the After method clears it. Each screen that another screen starts is taken from
 * that screen's shadow as the next started intent and launched through AppLauncher.start, so a
 * screen must be started before anything is read from it. Every step depends on the user, password
 * or balance left by the steps before it.
 */
package com.zalrezo.langpool.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.ui.activity.ChangePasswordActivity;
import com.zalrezo.langpool.ui.base.LoginActivity;
import com.zalrezo.langpool.ui.base.LoginByUidActivity;
import com.zalrezo.langpool.ui.base.LoginSmsActivity;
import com.zalrezo.langpool.ui.base.RegActivity;
import com.zalrezo.langpool.ui.base.RegSmsActivity;
import com.zalrezo.langpool.ui.base.RequestSmsActivity;
import com.zalrezo.langpool.ui.base.UserLoginActivity;
import com.zalrezo.langpool.ui.language.MainActivityOld;
import com.zalrezo.langpool.utils.MyUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/**
 * The old account screens on the stand-in server: a sign-in by uid sets the old user, whom the old main
 * screen (whose 业务中心 leads on to 余额支付) and the saved-account screen show; registration, the SMS sign-in
 * and the phone sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class OldAccountJobTest {

    /**
     * Runs after every test, including failed ones, so the static user set by one test is never
     * seen by the other.
     */
    @After
    public void logout() {
        MyUtil.setUserBean(null);
    }

    @Test
    public void aUidSignInSetsTheUserThatTheMainScreenShows() throws Exception {
        // The screen is started from the application context because no screen exists yet to start
        // it from.
        Activity login = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), LoginByUidActivity.class));
        type(login, R.id.ev_switch, "20001");
        type(login, R.id.et_password, "abc");
        click(login, R.id.tv_login);
        // The click helper waits 3000 ms, so a screen that closes itself on a successful sign-in
        // is already finishing here.
        assertTrue(login.isFinishing());
        assertEquals("20001", MyUtil.getUserBean().uid);
        // The main screen is started only after the sign-in, so it shows the uid that MyUtil now
        // holds.
        Activity main = AppLauncher.start(new Intent(login, MainActivityOld.class));
        assertEquals("20001", ((TextView) main.findViewById(R.id.tv_switch_number)).getText().toString());
        // 业务中心 lists both lists for that user; 详情 → 购买 → 余额支付 → 支付 answers 余额不足!
        Activity services = tap(main, main.findViewById(R.id.ll_service));
        List<String> texts = AppLauncher.visibleTexts(services.getWindow().getDecorView());
        // The counts tie the purchased list to zero entries and the buyable list to two entries,
        // which are the two names that follow.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("已购买的服务", "(0)", "可购买的服务", "(2)", "VIP会员", "单词会员")));
        // getChildAt(0) is the first laid-out row of the not-bought list, so this needs the list
        // to have been laid out already.
        Activity details = tap(services, ((RecyclerView) services.findViewById(R.id.rv_no_buy)).getChildAt(0).findViewById(R.id.tv_details));
        Activity buy = tap(details, details.findViewById(R.id.tv_buy));
        // Unlike performClick, touch goes through AppLauncher.touch, so the row must really
        // receive a touch at its laid-out position.
        touch(buy.findViewById(R.id.ll_balance));
        // the chosen mark shows inside its row, and the balance figure has its label
        View row = buy.findViewById(R.id.ll_balance), mark = buy.findViewById(R.id.iv_balance);
        // Each array receives x and y screen coordinates, and only index 1 (y) is compared.
        int[] r = new int[2], m = new int[2];
        row.getLocationOnScreen(r);
        mark.getLocationOnScreen(m);
        // The mark must lie vertically inside its row. For example, a row at 500 with height 120
        // and a mark at 530 with height 40 pass, because 530 >= 500 and 570 <= 620.
        assertTrue(mark.isShown() && mark.getHeight() > 0 && m[1] >= r[1] && m[1] + mark.getHeight() <= r[1] + row.getHeight());
        assertTrue(AppLauncher.visibleTexts(row).containsAll(Arrays.asList("余额：", "0")));
        click(buy, R.id.tv_pay);
        // With the balance shown as 0, the pay click ends in the latest toast reporting an
        // insufficient balance.
        assertEquals("余额不足!", ShadowToast.getTextOfLatestToast());

        // the saved account: its uid, 更多 → 切换账号 shows the login rows in place of its own, and 登录 signs in again
        Activity saved = AppLauncher.start(new Intent(login, UserLoginActivity.class));
        // The saved-account screen reads the same user, so it shows the uid from the earlier
        // sign-in.
        assertEquals("20001", ((TextView) saved.findViewById(R.id.tv_uid)).getText().toString());
        click(saved, R.id.tv_more);
        // popupWindow is a private field read by reflection, because a popup's content is not part
        // of the activity's view tree.
        View popup = ((PopupWindow) ReflectionHelpers.getField(saved, "popupWindow")).getContentView();
        popup.findViewById(R.id.tv_switch_number).performClick();
        // After 切换账号 the popup shows the uid-login row and hides its own switch row.
        assertTrue(popup.findViewById(R.id.tv_uid_login).isShown() && !popup.findViewById(R.id.tv_switch_number).isShown());
        type(saved, R.id.et_password, "abc");
        click(saved, R.id.tv_login);
        assertTrue(saved.isFinishing());
    }

    @Test
    public void registrationSmsAndPhoneSignIns() throws Exception {
        // registration: the code is the first password, which 修改密码 changes
        Activity reg = AppLauncher.start(new Intent(RuntimeEnvironment.getApplication(), RegActivity.class));
        type(reg, R.id.et_phone, "13800000001");
        click(reg, R.id.tv_reg);
        Activity regSms = AppLauncher.start(Shadows.shadowOf(reg).getNextStartedActivity());
        assertTrue(regSms instanceof RegSmsActivity);
        type(regSms, R.id.et_code, "1234");
        click(regSms, R.id.tv_reg);
        assertEquals("13800000001", MyUtil.getUserBean().cellphone);
        Activity change = AppLauncher.start(new Intent(regSms, ChangePasswordActivity.class));
        type(change, R.id.et_password, "1234");
        type(change, R.id.et_newpassword, "5678");
        type(change, R.id.et_renewpassword, "5678");
        click(change, R.id.bt_submit);
        assertEquals("密码修改成功!", ShadowToast.getTextOfLatestToast());
        // the phone sign-in takes the new password only
        Activity phone = AppLauncher.start(new Intent(reg, LoginActivity.class));
        type(phone, R.id.et_phone, "13800000001");
        type(phone, R.id.et_password, "1234");
        click(phone, R.id.tv_login);
        assertEquals("账号或密码输入错误!", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.et_password, "5678");
        click(phone, R.id.tv_login);
        assertTrue(phone.isFinishing());

        // the SMS sign-in
        MyUtil.setUserBean(null);
        Activity request = AppLauncher.start(new Intent(reg, RequestSmsActivity.class));
        type(request, R.id.et_phone, "13800000002");
        click(request, R.id.tv_next);
        Activity sms = AppLauncher.start(Shadows.shadowOf(request).getNextStartedActivity());
        assertTrue(sms instanceof LoginSmsActivity);
        type(sms, R.id.et_code, "9");
        click(sms, R.id.tv_login);
        assertTrue(sms.isFinishing());
        assertEquals("13800000002", MyUtil.getUserBean().cellphone);
        assertFalse(MyUtil.getUserBean().token.isEmpty());
    }

    /** Touches the view, which must take the touch, and shows the screen that it starts. */
    private static Activity tap(Activity activity, View view) throws Exception {
        touch(view);
        return AppLauncher.start(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    private static void touch(View view) throws InterruptedException {
        // AppLauncher.touch returns the view that took the touch, so this equality fails if
        // another view covers the target.
        assertEquals(view, AppLauncher.touch(view));
        // settle(0) only runs work that is already due, whereas click waits 3000 ms for replies.
        AppLauncher.settle(0);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        AppLauncher.settle(3000);
    }
}
