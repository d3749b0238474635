/*
 * Walks the membership and purchase screens. In the main test, a no-privilege hint leads through
 * login to the VIP pay screen and its province and city picker, and then to an order that
 * LocalServer answers as unpaid. Other tests cover a paid answer, the free event code, the older
 * service, balance and reload screens, and the older profile, version and internal registration
 * screens. Sign-in state lives in static holders, SettingEntity's login user and MyUtil's user,
 * alongside LocalServer.answerPaid. The @After method resets all three so that no test sees
 * another's state. Screens are chained through show and next, and picker results are carried back
 * with returnResult.
 */
package com.zalrezo.langpool.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.UserBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.localserver.LocalServer;
import com.zalrezo.langpool.ui.activity.BalanceActivity;
import com.zalrezo.langpool.ui.activity.BuyServiceActivity;
import com.zalrezo.langpool.ui.activity.ReloadActivity;
import com.zalrezo.langpool.ui.activity.SwitchCityActivity;
import com.zalrezo.langpool.ui.activity.VersionActivity;
import com.zalrezo.langpool.ui.base.InternalRegActivity;
import com.zalrezo.langpool.ui.base.LoginByUidActivity;
import com.zalrezo.langpool.ui.base.UserInfoActivity;
import com.zalrezo.langpool.ui.base.LoginHomeActivity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.hint.HintHomeActivity;
import com.zalrezo.langpool.ui.mine.old.ServiceActivityOld;
import com.zalrezo.langpool.utils.MyUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A privilege refusal shows the member hint; after its login, the VIP page's buy opens the pay
 * screen, whose address picker fills in the chosen province and city, and whose pay button posts the
 * order to the billing stand-in, which answers unpaid: nothing is granted. A paid answer makes the
 * screen ask for the privileges again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MembershipJobTest {

    @After
    public void logout() {
        // answerPaid must return to false here, or later tests would get paid answers to their
        // orders.
        LocalServer.answerPaid = false;
        SettingEntity.setLoginUserBean(null);
        MyUtil.setUserBean(null);
    }

    @Test
    public void refusalLeadsThroughLoginToAnUnpaidOrderWithThePickedAddress() throws Exception {
        // A bare Activity serves as the opener; the screens it starts are read from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SPViewUtil.openHintActivity(host, "no-privilege");
        Activity hint = show(next(host), HintHomeActivity.class);
        List<String> texts = AppLauncher.visibleTexts(hint.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("此功能是会员专属福利（若是会员请您先登录）"));
        assertTrue("the login button has its room", hint.findViewById(R.id.rl_login).getHeight() > 0);

        // tv_action leads to CourseMoreActivity, whose action caption offers the VIP membership.
        hint.findViewById(R.id.tv_action).performClick();
        Activity course = show(next(hint), CourseMoreActivity.class);
        assertEquals("我要开通VIP会员", ((TextView) course.findViewById(R.id.tv_action_caption)).getText().toString());

        // Before sign-in, the course action goes to login instead of paying; this intent is only
        // checked, never launched.
        course.findViewById(R.id.rl_action_area).performClick();
        assertEquals(LoginHomeActivity.class.getName(), next(course).getComponent().getClassName());

        // The login screen is opened from the hint's own login button, not from the course screen.
        hint.findViewById(R.id.tv_login).performClick();
        Activity login = show(next(hint), LoginHomeActivity.class);
        assertTrue("the code field and 登录 have their room", login.findViewById(R.id.et_authpass).getHeight() > 0
                && login.findViewById(R.id.tv_login).getHeight() > 0);
        ((EditText) login.findViewById(R.id.et_authpass)).setText("abc123");
        // while the sign-in runs, the hint mask covers the form
        View mask = login.findViewById(R.id.hint_mask_view);
        // A one-element array lets the lambda store the height; it is written only while the mask
        // is shown, so a mask hidden later does not reset it to zero.
        int[] maskHeight = {0};
        mask.getViewTreeObserver().addOnGlobalLayoutListener(() -> { if (mask.isShown()) maskHeight[0] = mask.getHeight(); });
        login.findViewById(R.id.tv_login).performClick();
        AppLauncher.settle(3000);
        // A successful sign-in finishes the login screen.
        assertTrue(login.isFinishing());
        assertTrue("the hint mask has its room", maskHeight[0] > 0);
        // signed in, the account page's uid copy says 复制 and takes its own tap
        Activity account = show(new Intent(host, AccountHomeActivity.class), AccountHomeActivity.class);
        TextView copy = account.findViewById(R.id.tv_copy);
        assertTrue(copy.getText().toString().equals("复制") && AppLauncher.touch(copy) == copy);
        AppLauncher.settle(0);
        assertEquals("复制成功，可以在其他地方粘贴拷贝", ShadowToast.getTextOfLatestToast());

        // The same course screen, now that the user is signed in, starts ServicePayActivity
        // instead of login.
        course.findViewById(R.id.rl_action_area).performClick();
        Activity pay = show(next(course), ServicePayActivity.class);
        assertEquals("9.99元", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());

        pay.findViewById(R.id.tv_address).performClick();
        // The province list is started for a result; its request code is kept so the answer can be
        // delivered back to the pay screen.
        ShadowActivity.IntentForResult toProvinces = Shadows.shadowOf(pay).getNextStartedActivityForResult();
        Activity provinces = show(toProvinces.intent, SwitchCityActivity.class);
        texts = AppLauncher.visibleTexts(provinces.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("北京市", "广东省", "浙江省", "四川省")));
        // row returns the parent of the text, which is the clickable row.
        row(provinces, "广东省").performClick();
        ShadowActivity.IntentForResult toCities = Shadows.shadowOf(provinces).getNextStartedActivityForResult();
        Activity cities = show(toCities.intent, SwitchCityActivity.class);
        assertTrue("the title stands above the list", cities.findViewById(R.id.tv_title).getHeight() > 0);
        row(cities, "深圳市").performClick();
        // Results go back innermost first, cities to provinces and then provinces to pay, because
        // the provinces screen finishes only after it has received the city.
        returnResult(provinces, toCities.requestCode, cities);
        returnResult(pay, toProvinces.requestCode, provinces);
        // The address field joins the province and the city with one space.
        assertEquals("广东省 深圳市", ((TextView) pay.findViewById(R.id.tv_address)).getText().toString());

        pay.findViewById(R.id.tv_pay).performClick();
        // answerPaid is still false, so the order comes back unpaid, the dialog reads 支付未完成, and
        // the pay screen stays open.
        AppLauncher.settle(2000);
        assertEquals("支付未完成", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text)).getText().toString());
        assertFalse(pay.isFinishing());
        // No privilege is recorded: privilegeString stays [] and the VIP course check is false.
        assertEquals("[]", SettingEntity.loginUserBean().privilegeString);
        assertFalse(PrivilegeEntity.isHasCoursePrivilege(Constants.K_SP_VIP_Member_CourseID));
        // the older service page of a service that is not a book keeps 购买 its room under the page; it opens the buy screen
        Activity details = show(new Intent(host, com.zalrezo.langpool.ui.mine.old.ServiceDetailsActivityOld.class).putExtra("type", "net")
                .putExtra("url", "http://www.example.com/s.html").putExtra("money", "30").putExtra("title", "网课"), com.zalrezo.langpool.ui.mine.old.ServiceDetailsActivityOld.class);
        View buy = details.findViewById(R.id.tv_buy);
        // When buy has height, touch's result must be buy itself; otherwise the expected null
        // never equals buy, so a zero-height button fails the check.
        assertEquals(buy, buy.getHeight() > 0 ? AppLauncher.touch(buy) : null);
        AppLauncher.settle(300);
        // signed in the older way, the buy screen has the stand-in's balance, 0: 余额支付 is refused, 支付宝支付 stays unpaid
        MyUtil.setUserBean(new UserBean());
        Activity buyService = show(next(details), BuyServiceActivity.class);
        AppLauncher.settle(2000);
        assertFalse("a service that is not a book takes no address", AppLauncher.visibleTexts(buyService.getWindow().getDecorView()).contains("+ 添加收货地址"));
        buyService.findViewById(R.id.tv_pay).performClick();
        AppLauncher.settle(2000);
        assertEquals("支付未完成!", ShadowToast.getTextOfLatestToast());
        // Selecting ll_balance switches the payment route, and with a balance of 0 the price
        // cannot be covered.
        buyService.findViewById(R.id.ll_balance).performClick();
        buyService.findViewById(R.id.tv_pay).performClick();
        assertEquals("余额不足!", ShadowToast.getTextOfLatestToast());
        // a book's order asks for a shipping address first; the stand-in holds none
        Activity bookBuy = show(new Intent(host, BuyServiceActivity.class).putExtra("type", "book").putExtra("money", "30").putExtra("title", "书"), BuyServiceActivity.class);
        AppLauncher.settle(2000);
        // The book type requires an address before any order is posted, and none is saved yet.
        bookBuy.findViewById(R.id.tv_pay).performClick();
        assertEquals("请选择地址!", ShadowToast.getTextOfLatestToast());
        // registration's 服务协议 opens the web page at the address that it passes
        Activity reg = show(new Intent(host, com.zalrezo.langpool.ui.base.RegActivity.class), com.zalrezo.langpool.ui.base.RegActivity.class);
        reg.findViewById(R.id.tv_service_agre).performClick();
        Activity web = show(next(reg), com.zalrezo.langpool.ui.activity.WebViewActivity.class);
        // The loaded page must be exactly Constants.SERVICEAGRE.
        assertEquals(Constants.SERVICEAGRE, Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aPaidAnswerAsksForThePrivilegesAndGetsNone() throws Exception {
        UserBean user = new UserBean();
        user.setUid("u1001");
        SettingEntity.setLoginUserBean(user);
        // The new login user is in place before the pay screen is built.
        ServicePayActivity pay = Robolectric.buildActivity(ServicePayActivity.class).setup().get();
        // Set before the click, so the order posted by this click is answered as paid.
        LocalServer.answerPaid = true;

        pay.findViewById(R.id.tv_pay).performClick();
        AppLauncher.settle(3000);
        // The screen finishes with result code 520, the value the test expects for a paid order.
        assertEquals(520, Shadows.shadowOf(pay).getResultCode());
        assertTrue(pay.isFinishing());
        // the privilege answer arrived and was kept: still none
        assertNotNull(SettingEntity.loginUserBean().privilegeTimestamp);
        assertEquals("[]", SettingEntity.loginUserBean().privilegeString);
    }

    @Test
    public void freeEventCodeIsSubmittedFromItsCaptionedRow() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // MineHomeView is created on the host and its parent_activity set by hand, so
        // clickFreeEvent starts FreeEventActivity from the host.
        MineHomeView mine = new MineHomeView(host);
        mine.parent_activity = host;
        mine.clickFreeEvent();
        Activity event = show(next(host), FreeEventActivity.class);
        TextView submit = event.findViewById(R.id.tv_submit);
        assertTrue("the submit row shows its caption with room", submit.getText().toString().equals("提交") && submit.getHeight() > 0);
        ((EditText) event.findViewById(R.id.et_text)).setText("abc");
        // The code is submitted through rl_submit, the row around the captioned tv_submit.
        event.findViewById(R.id.rl_submit).performClick();
        assertEquals("暂无相关活动", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOlderServiceScreensListBothListsKeepAnAddressAndTakeAnUnpaidReload() throws Exception {
        UserBean user = new UserBean();
        user.setUid("10001");
        MyUtil.setUserBean(user);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 业务中心 (its lists: OldAccountJobTest's sign-in chain): 图书 and back to 会员 switch the lists
        Activity services = show(new Intent(host, ServiceActivityOld.class), ServiceActivityOld.class);
        AppLauncher.settle(2000);
        services.findViewById(R.id.ll_book).performClick();
        AppLauncher.settle(300);
        List<String> texts = AppLauncher.visibleTexts(services.getWindow().getDecorView());
        // The book list must show its entries without the VIP row, so switching replaces the list
        // instead of adding to it.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("暂无已购买的服务", "四级词汇书")) && !texts.contains("VIP会员"));
        services.findViewById(R.id.ll_vip).performClick();
        AppLauncher.settle(300);
        assertTrue(AppLauncher.visibleTexts(services.getWindow().getDecorView()).contains("VIP会员"));
        // a book's buy screen saves a new address, which the next opening lists and the order takes
        Intent book = new Intent(host, BuyServiceActivity.class).putExtra("type", "book").putExtra("money", "40").putExtra("title", "四级词汇书");
        Activity buy = show(book, BuyServiceActivity.class);
        AppLauncher.settle(1000);
        // rl_plus opens the new-address form on the book buy screen.
        buy.findViewById(R.id.rl_plus).performClick();
        ((EditText) buy.findViewById(R.id.et_name)).setText("张三");
        ((EditText) buy.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) buy.findViewById(R.id.et_address_details)).setText("科技路1号");
        // The province and city answer is delivered directly with request and result code 101,
        // instead of going through the picker screens.
        Shadows.shadowOf(buy).callOnActivityResult(101, 101, new Intent().putExtra("province", "广东省").putExtra("city", "深圳市"));
        buy.findViewById(R.id.tv_save).performClick();
        AppLauncher.settle(1000);
        assertEquals("添加地址成功!", ShadowToast.getTextOfLatestToast());
        // The same book intent is opened again, and the saved address now appears with its parts
        // joined without spaces.
        Activity again = show(book, BuyServiceActivity.class);
        AppLauncher.settle(1000);
        assertTrue(AppLauncher.visibleTexts(again.getWindow().getDecorView()).contains("广东省深圳市科技路1号"));
        // chosen by its row, the address goes with the order, which stays unpaid
        View saved = again.findViewById(R.id.ll_show_address);
        // The touch must land on the saved-address row itself, which selects that address for the
        // order.
        assertEquals(saved, AppLauncher.touch(saved));
        AppLauncher.settle(0);
        again.findViewById(R.id.tv_pay).performClick();
        AppLauncher.settle(1000);
        assertEquals("支付未完成!", ShadowToast.getTextOfLatestToast());
        // the balance has its label; 充值 posts an order, which stays unpaid without 购买失败2!
        Activity balance = show(new Intent(host, BalanceActivity.class), BalanceActivity.class);
        AppLauncher.settle(1000);
        // Both the label and the balance value 0 must appear among the visible texts.
        assertTrue(AppLauncher.visibleTexts(balance.getWindow().getDecorView()).containsAll(Arrays.asList("余额：", "0")));
        balance.findViewById(R.id.rl_reload).performClick();
        Activity reload = show(next(balance), ReloadActivity.class);
        // The ten reload amount is chosen before pay, so the posted order carries that amount.
        reload.findViewById(R.id.tv_money10).performClick();
        reload.findViewById(R.id.tv_pay).performClick();
        AppLauncher.settle(1000);
        // Only the 购买失败2! toast is ruled out; any other latest toast, or none at all, passes.
        assertFalse("购买失败2!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theOldProfileKeepsAChangedNameAndInternalRegistrationPosts() throws Exception {
        // The profile screen needs a sign-in made by uid before it is built.
        signInByUid("10001");
        Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.tv_name_alter).performClick();
        ((EditText) info.findViewById(R.id.et_name)).setText("李雷");
        // tv_name_ok sends the changed name; the settle lets that request complete before the next
        // sign-in.
        info.findViewById(R.id.tv_name_ok).performClick();
        AppLauncher.settle(2000);
        // the next sign-in has the changed name
        signInByUid("10001");
        // Reading the name back through a fresh sign-in shows that the change was kept by the
        // server side, not only on screen.
        assertEquals("李雷", MyUtil.getUserBean().chnname);
        // the latest version is the installed one: no update is offered
        Activity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
        AppLauncher.settle(2000);
        // The text quotes the installed version code and says no newer one exists, and the update
        // button stays hidden.
        assertEquals("安装的APP版本号为: 92,  已是最新版本!", ((TextView) version.findViewById(R.id.tv_version)).getText().toString());
        assertFalse(version.findViewById(R.id.bt_update_version).isShown());

        // 新注册: the quota shows; a place, a gender and the fields filled, 提交 posts and uses the tickets
        Activity reg = Robolectric.buildActivity(InternalRegActivity.class).setup().get();
        AppLauncher.settle(2000);
        // The quota starts at 10 for this user.
        assertEquals("10", ((TextView) reg.findViewById(R.id.tv_quota)).getText().toString());
        View province = reg.findViewById(R.id.tv_province);
        assertEquals(province, AppLauncher.touch(province));
        AppLauncher.settle(0);
        ShadowActivity.IntentForResult toProvinces = Shadows.shadowOf(reg).getNextStartedActivityForResult();
        Activity provinces = show(toProvinces.intent, SwitchCityActivity.class);
        row(provinces, "广东省").performClick();
        ShadowActivity.IntentForResult toCities = Shadows.shadowOf(provinces).getNextStartedActivityForResult();
        Activity cities = show(toCities.intent, SwitchCityActivity.class);
        row(cities, "深圳市").performClick();
        returnResult(provinces, toCities.requestCode, cities);
        // Results go back cities first, then provinces, in the same order as on the pay screen.
        returnResult(reg, toProvinces.requestCode, provinces);
        AppLauncher.touch(reg.findViewById(R.id.rb_woman));
        AppLauncher.settle(0);
        // The gender is set by touching the radio button, and the check confirms the group took
        // the choice.
        assertEquals(R.id.rb_woman, ((RadioGroup) reg.findViewById(R.id.rg_sex)).getCheckedRadioButtonId());
        ((EditText) reg.findViewById(R.id.et_phone)).setText("13900000002");
        ((EditText) reg.findViewById(R.id.et_name)).setText("韩梅梅");
        ((EditText) reg.findViewById(R.id.et_address)).setText("科技园1号");
        ((Spinner) reg.findViewById(R.id.spinner)).setSelection(2);
        // Submitting opens a confirmation dialog; its et_commend field is filled and tv_sure
        // confirms the registration.
        reg.findViewById(R.id.tv_submit).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_commend)).setText("ok");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        AppLauncher.settle(2000);
        assertEquals("内部注册成功!", ShadowToast.getTextOfLatestToast());
        // One registration takes the quota from 10 to 8.
        assertEquals("8", ((TextView) reg.findViewById(R.id.tv_quota)).getText().toString());
        // 退出登录 ends the sign-in
        info.findViewById(R.id.tv_out_login).performClick();
        AppLauncher.settle(2000);
        assertEquals("退出成功!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills the uid and a password on LoginByUidActivity, clicks login and asserts that MyUtil's
     * user then carries that uid; the profile test calls it twice so the second call reads back
     * the renamed user.
     */
    private static void signInByUid(String uid) throws InterruptedException {
        Activity login = Robolectric.buildActivity(LoginByUidActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ev_switch)).setText(uid);
        ((EditText) login.findViewById(R.id.et_password)).setText("abc");
        login.findViewById(R.id.tv_login).performClick();
        AppLauncher.settle(2000);
        assertEquals(uid, MyUtil.getUserBean().uid);
    }

    /** Hands the finished screen's result to its opener under the code it was asked with. */
    private static void returnResult(Activity opener, int requestCode, Activity finished) {
        // The finished screen must already be finishing; its shadow's stored result code and
        // intent are passed on as onActivityResult would receive them.
        assertTrue(finished.isFinishing());
        ShadowActivity result = Shadows.shadowOf(finished);
        Shadows.shadowOf(opener).callOnActivityResult(requestCode, result.getResultCode(), result.getResultIntent());
    }

    private static Intent next(Activity activity) {
        // Takes the next started intent off the shadow's queue, so each call returns the following
        // one, and it is null when nothing was started.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static Activity show(Intent intent, Class<? extends Activity> expected) {
        // A null intent, from a tap that started nothing, fails here at getComponent.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        // The main looper is idled after setup, so work posted during creation has run before the
        // caller reads views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The clickable row (rl_city) holding the given name. */
    private static View row(Activity activity, String name) {
        ArrayList<View> found = new ArrayList<>();
        // Finds views whose text contains name and returns the first match's parent; when nothing
        // matches, get(0) throws and fails the test.
        activity.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return (View) found.get(0).getParent();
    }
}
