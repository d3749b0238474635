package com.zalrezo.langpool.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.UserBean;
import com.zalrezo.langpool.data.Constants;
import com.zalrezo.langpool.data.common.PrivilegeEntity;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.activity.SwitchCityActivity;
import com.zalrezo.langpool.ui.base.LoginHomeActivity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.hint.HintHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J18: a privilege refusal shows the member hint, whose action opens the VIP page; buying asks for a
 * login first, and the pay screen's pay button grants nothing. The address picker lists city.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipJobTest {

    @After
    public void logout() {
        SettingEntity.setLoginUserBean(null);
    }

    @Test
    public void refusalLeadsToTheVipPageAndPayingGrantsNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SPViewUtil.openHintActivity(host, "no-privilege");
        Activity hint = show(next(host), HintHomeActivity.class);
        List<String> texts = AppLauncher.visibleTexts(hint.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("此功能是会员专属福利（若是会员请您先登录）"));

        hint.findViewById(R.id.tv_action).performClick();
        Activity course = show(next(hint), CourseMoreActivity.class);
        assertEquals("我要开通VIP会员", ((TextView) course.findViewById(R.id.tv_action_caption)).getText().toString());

        course.findViewById(R.id.rl_action_area).performClick();
        assertEquals(LoginHomeActivity.class.getName(), next(course).getComponent().getClassName());

        UserBean user = new UserBean();
        user.setUid("u1001");
        SettingEntity.setLoginUserBean(user);
        course.findViewById(R.id.rl_action_area).performClick();
        Activity pay = show(next(course), ServicePayActivity.class);
        assertEquals("9.99元", ((TextView) pay.findViewById(R.id.tv_money)).getText().toString());

        pay.findViewById(R.id.tv_pay).performClick();
        ShadowActivity shadow = Shadows.shadowOf(pay);
        assertNull(shadow.getNextStartedActivity());
        assertFalse(pay.isFinishing());
        assertFalse(PrivilegeEntity.isHasCoursePrivilege(Constants.K_SP_VIP_Member_CourseID));
    }

    @Test
    public void addressPickerListsProvincesThenTheirCities() {
        ServicePayActivity pay = Robolectric.buildActivity(ServicePayActivity.class).setup().get();
        View address = new View(pay);
        address.setId(R.id.tv_address);
        pay.onClick(address);

        Activity provinces = show(next(pay), SwitchCityActivity.class);
        List<String> texts = AppLauncher.visibleTexts(provinces.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("北京市", "广东省", "浙江省", "四川省")));

        row(provinces, "广东省").performClick();
        Activity cities = show(next(provinces), SwitchCityActivity.class);
        assertTrue(AppLauncher.visibleTexts(cities.getWindow().getDecorView()).containsAll(Arrays.asList("广州市", "深圳市")));

        row(cities, "深圳市").performClick();
        ShadowActivity shadow = Shadows.shadowOf(cities);
        assertEquals(102, shadow.getResultCode());
        assertEquals("深圳市", shadow.getResultIntent().getStringExtra("city"));
        assertEquals("广东省", shadow.getResultIntent().getStringExtra("province"));
    }

    private static Intent next(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static Activity show(Intent intent, Class<? extends Activity> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The clickable row (rl_city) holding the given name. */
    private static View row(Activity activity, String name) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return (View) found.get(0).getParent();
    }
}
