/*
 * Robolectric tests that start LocalServer on the files under stubs/server/content before each
 * test and then drive real screens against it. The update test follows the publish list, the home
 * zip and the download screen. The quiz test records another learner's answer by URL before
 * answering. The sign-in test logs in by code, then logs out from the account screen.
 * AppLauncher.settle follows each networked step so its background work and callbacks finish
 * before the assertions.
 */
package com.zalrezo.langpool.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zalrezo.langpool.AppLauncher.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.langpool.AppLauncher;
import com.zalrezo.langpool.R;
import com.zalrezo.langpool.bean.OutlineBean;
import com.zalrezo.langpool.data.common.SettingEntity;
import com.zalrezo.langpool.data.update.NetworkUpdateEntity;
import com.zalrezo.langpool.data.update.PublishListEntity;
import com.zalrezo.langpool.localserver.LocalServer;
import com.zalrezo.langpool.localserver.ServerContentBuilder;
import com.zalrezo.langpool.ui.base.LoginHomeActivity;
import com.zalrezo.langpool.ui.common.SPViewUtil;
import com.zalrezo.langpool.ui.common.download.DownloadHomeActivityByMulti;
import com.zalrezo.langpool.ui.ki.KiHomeActivity;
import com.zalrezo.langpool.ui.mine.AccountHomeActivity;
import com.zalrezo.langpool.ui.mine.MineHomeView;
import com.zalrezo.langpool.ui.module.SPQAEmbeddedViewWithData;
import com.zalrezo.langpool.ui.subject.SubjectPictureListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.URL;

/** The home update, a quiz's statistics and the sign-in run against the local stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {

    @Before
    public void startServer() throws Exception {
        // Registers 1,048,576 blocks with 524,288 free and available for the data directory, so
        // StatFs queries there report half the space free instead of none.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // The content directory is resolved against the test's working directory.
        LocalServer.start(new File("stubs/server/content"));
    }

    @Test
    public void homeUpdateDownloadsNewerZipAndShowsItsItem() throws Exception {
        AppLauncher.install();
        ActivityController<KiHomeActivity> home = Robolectric.buildActivity(KiHomeActivity.class).setup();
        AppLauncher.settle(3000);
        // the publish list came on the first resume; the newer cc-hom.zip it names comes on the next
        home.pause().resume();
        AppLauncher.settle(3000);
        // The local date recorded for cc-hom.zip equals the server's DATE only once the newer zip
        // has been installed.
        assertEquals(ServerContentBuilder.DATE, SettingEntity.loadSettingItem("publish-list|cc-hom.zip-local"));

        // Opens the subject switch popup. Its rows include the caption that exists only in the
        // newly downloaded home zip.
        home.get().clickItemByQAListView("event-show-subject-switch", "", 0);
        AppLauncher.settle(500);
        RecyclerView subjects = home.get().findViewById(R.id.pop_subject_switch_view).findViewById(R.id.rv);
        assertTrue(AppLauncher.rowTexts(subjects).contains(ServerContentBuilder.NEW_SUBJECT_CAPTION));

        // after the publish list is fetched, as every start does, the download screen fetches the other newer
        // zips, each as getFile?poolid=…&modetype=file&fid=<zip>
        PublishListEntity.downloadPublishList(home.get(), null);
        AppLauncher.settle(1000);
        // Before the download screen opens, ccee-1bo.zip is on the pending list. After it settles,
        // the list is empty and progress reads 100%.
        assertTrue(NetworkUpdateEntity.checkFileListOfDownloadDataBase().contains("ccee-1bo.zip"));
        Activity download = Robolectric.buildActivity(DownloadHomeActivityByMulti.class).setup().get();
        AppLauncher.settle(3000);
        assertEquals("正在获取数据（100%）", ((TextView) download.findViewById(R.id.tv_progress)).getText().toString());
        assertTrue(NetworkUpdateEntity.checkFileListOfDownloadDataBase().isEmpty());
    }

    @Test
    public void quizShowsPostedStatistics() throws Exception {
        AppLauncher.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the publish list's config turns the quiz statistics on
        PublishListEntity.downloadPublishList(activity, null);
        String subject = ServerContentBuilder.QA_SUBJECT;
        OutlineBean item = new OutlineBean();
        // The quiz key built from this id is the same one the quiz screen uses, so the earlier
        // vote and our answer count together.
        item.setObjectid(ServerContentBuilder.QA_ID);
        // another learner chose B
        new URL(SPNetworkComm.urlOfQAStatistic(subject, SPQAEmbeddedViewWithData.analyzeQAKey(item), "2")).openStream().close();
        AppLauncher.settle(1000);

        // the subject's list downloads the subject's zip, quiz included
        SPViewUtil.openSubjectHomeActivity(activity, subject, subject + "#@" + subject, "", "");
        // The subject home was only requested through an intent; AppLauncher.start builds the
        // activity from that recorded intent.
        Activity subjectHome = AppLauncher.start(Shadows.shadowOf(activity).getNextStartedActivity());
        find(subjectHome.getWindow().getDecorView(), SubjectPictureListView.class).clickQAItem(0, true);
        Activity quiz = AppLauncher.start(Shadows.shadowOf(subjectHome).getNextStartedActivity());
        assertTrue(AppLauncher.visibleTexts(quiz.getWindow().getDecorView()).contains(ServerContentBuilder.QA_CAPTION));

        quiz.findViewById(R.id.rl_item1).performClick();
        AppLauncher.settle(2000);
        // After our tap on option 1, the server holds one vote for option 1 and one for option 2,
        // so each shows 1 of 2 = 50.
        assertEquals("50", ((TextView) quiz.findViewById(R.id.tv_suffix1)).getText().toString());
        assertEquals("50", ((TextView) quiz.findViewById(R.id.tv_suffix2)).getText().toString());
    }

    @Test
    public void signInByCodeLandsOnAccountAndSignsOut() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MineHomeView mine = new MineHomeView(home);
        // parent_activity is home, so the screens that clickAccount opens are recorded on home's
        // shadow.
        mine.parent_activity = home;
        mine.clickAccount();
        LoginHomeActivity login = (LoginHomeActivity) AppLauncher.start(Shadows.shadowOf(home).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.et_authpass)).setText("abc123");
        login.findViewById(R.id.tv_login).performClick();
        AppLauncher.settle(3000);
        // A successful code login finishes the login screen with the result code Param_Login.
        assertTrue(login.isFinishing());
        assertEquals(LoginHomeActivity.Param_Login, Shadows.shadowOf(login).getResultCode());

        // Now that the user is signed in, the same click opens the account screen instead of the
        // login screen.
        mine.clickAccount();
        Intent toAccount = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(AccountHomeActivity.class.getName(), toAccount.getComponent().getClassName());
        AccountHomeActivity account = (AccountHomeActivity) AppLauncher.start(toAccount);
        // while the unbinding runs, the hint mask covers the account
        View mask = account.findViewById(R.id.hint_mask_view);
        // A one-element array lets the listener lambda write the height. It records a height at
        // any layout pass while the mask is shown, so a mask that never appears leaves 0.
        int[] maskHeight = {0};
        mask.getViewTreeObserver().addOnGlobalLayoutListener(() -> { if (mask.isShown()) maskHeight[0] = mask.getHeight(); });
        account.clickLogout();
        AppLauncher.settle(3000);
        assertTrue(account.isFinishing());
        assertTrue("the hint mask has its room", maskHeight[0] > 0);
        // Signing out resets the user id to "anonymous".
        assertEquals("anonymous", SettingEntity.loginUserID());
    }

    /** Installs the bundled content as the first run does. */}
