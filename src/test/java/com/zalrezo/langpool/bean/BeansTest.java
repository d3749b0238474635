/*
 * Two tests send beans between screens through the app's own launch helpers. Each captured intent
 * is written to a parcel and read back before the target activity starts, so only what survives
 * parcelling reaches it. A third test saves a login user and its privileges through SettingEntity,
 * then reads the stored login-user setting back with the app's Gson. The assertions check fields
 * on the receiving screen or on the parsed user.
 */
package com.zalrezo.langpool.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.ui.collect.CollectLinkActivity;
import com.zalrezo.langpool.ui.collect.CollectLinkView;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.video.SPMoreVideoActivity;
import com.zalrezo.langpool.utils.MyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

/** Beans cross screens inside intents and are kept in settings as JSON, as the app sends and stores them. */
@RunWith(RobolectricTestRunner.class)
public class BeansTest {

    @Test
    public void outlineListReachesTheVideoListScreen() throws Exception {
        ArrayList<OutlineBean> list = new ArrayList<>();
        list.add(outline("片头", "https://example.org/v1"));
        OutlineBean second = outline("第二段", "https://example.org/v2");
        second.setDesc("动词用法");
        list.add(second);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SPViewUtil.openMoreVideoActivity(host, "全部相关视频", list, 1, "");

        // The host activity only records the intent it starts; getNextStartedActivity takes that
        // intent, and AppLauncher.start launches the screen from its parcelled copy.
        SPMoreVideoActivity screen = (SPMoreVideoActivity) AppLauncher.start(parcelled(Shadows.shadowOf(host).getNextStartedActivity()));

        assertEquals("https://example.org/v2", screen.profile_list_by_video.get(1).getWeburl());
        assertEquals("第二段", screen.profile_list_by_video.get(1).getCaption());
        // The list of two crosses together with the argument 1, and the screen must show "2/2"
        // among its visible texts.
        assertTrue(AppLauncher.visibleTexts(screen.getWindow().getDecorView()).contains("2/2"));
    }

    @Test
    public void outlineBeanReachesTheLinkEditor() throws Exception {
        OutlineBean link = outline("我的链接", "https://example.org/link");
        link.setSubjectkey("chinese-englishhome");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SPViewUtil.openCollectPasteActivity(host, link, true);

        Intent sent = parcelled(Shadows.shadowOf(host).getNextStartedActivity());
        CollectLinkActivity screen = Robolectric.buildActivity(CollectLinkActivity.class, sent).setup().get();

        // The editor's CollectLinkView keeps the bean it received as outline_init.
        OutlineBean received = ((CollectLinkView) screen.findViewById(R.id.collect_paste_view)).outline_init;
        assertEquals("https://example.org/link", received.getWeburl());
        assertEquals("chinese-englishhome", received.getSubjectkey());
        assertEquals("我的链接", received.getCaption());
    }

    @Test
    public void loginUserSavedWithItsPrivilegesReadsBack() {
        UserBean user = new UserBean();
        user.setUid("u100");
        user.setToken("tk1");
        user.setWechatName("小明");
        user.setLogintime(1700000000000L);
        SettingEntity.setLoginUserBean(user);
        // The privileges are saved after the user, and the single login-user setting read below
        // must hold both: the user's fields and the privilege list with its timestamp.
        SettingEntity.saveLoginUserPrivilege("[{\"object\":\"cceevip\",\"begintime\":1700000000000,\"endtime\":1900000000000}]", "1700000001");

        UserBean back = MyUtil.getGson().fromJson(SettingEntity.loadSettingItem("login-user"), UserBean.class);

        assertEquals("u100", back.getUid());
        assertEquals("tk1", back.getToken());
        assertEquals("小明", back.getWechatName());
        assertEquals(1700000000000L, back.getLogintime());
        assertEquals("1700000001", back.privilegeTimestamp);
        assertEquals("cceevip", back.privilegeList.get(0).getObject());
        // endtime comes back from a JSON number as the long 1900000000000.
        assertEquals(1900000000000L, back.privilegeList.get(0).getEndtime());
    }

    private static OutlineBean outline(String caption, String weburl) {
        OutlineBean bean = new OutlineBean();
        bean.setCaption(caption);
        bean.setWeburl(weburl);
        return bean;
    }

    /** The intent as the receiving activity gets it from another process: written to a parcel and read back. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading, because the write left the position at
        // the end of the data.
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool once the intent has been read from it.
        parcel.recycle();
        return back;
    }
}
