package com.zendaza.androidproject51rc.personal.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.company.login.CpPwdLoginActivity;
import com.zendaza.androidproject51rc.personal.process.mine.AboutUsActivity;
import com.zendaza.androidproject51rc.personal.process.mine.AccountManagerActivity;
import com.zendaza.androidproject51rc.personal.process.mine.CvPrivacyActivity;
import com.zendaza.androidproject51rc.personal.process.mine.FeedBackActivity;
import com.zendaza.androidproject51rc.personal.process.mine.HomeLocationActivity;
import com.zendaza.androidproject51rc.personal.process.mine.MineTestBase;
import com.zendaza.androidproject51rc.personal.process.mine.MyResumeInfoActivity;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The mine tab (PaMineFragment, tab 4 of PaMainActivity). */
public class PaMineFragmentTest extends MineTestBase {

    @Test
    public void showsProfileAndOpensResumeCard() throws Exception {
        loginPersonal();
        PaMainActivity main = openMineTab();
        assertEquals("张三", text(main, R.id.pa_mine_name_tv));
        assertEquals("男士", text(main, R.id.pa_mine_sex_tv));
        assertEquals("济南市历下区", text(main, R.id.pa_mine_home_update_tv));

        RecyclerView cards = main.findViewById(R.id.pa_mine_my_cv_rv);
        waitFor(() -> cards.getChildCount() > 0, 5000);
        View card = cards.getChildAt(0);
        assertEquals("我的简历", ((android.widget.TextView) card.findViewById(R.id.cv_list_name_tv)).getText().toString());
        card.findViewById(R.id.layout_cv_list_layout1_rl).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyResumeInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CV_ID, next.getStringExtra("cvId"));
        assertEquals(2, next.getIntExtra("flag", 0));
    }

    @Test
    public void changesWorkStatus() throws Exception {
        loginPersonal();
        PaMainActivity main = openMineTab();
        click(main, R.id.pa_mine_job_status_tv);
        clickRow((ListView) popup().findViewById(R.id.popup_take_work_status_lv), 2);
        waitFor(() -> "3".equals(stubserver.Store.str(user(), "dcCareerStatus")), 5000);
        waitFor(() -> !text(main, R.id.pa_mine_job_status_tv).contains("离职"), 5000);
        assertEquals(stubserver.Store.str(user(), "careerStatusValue"), text(main, R.id.pa_mine_job_status_tv));
        assertEquals("3", SharePreferenceManager.getInstance().getPaMain().getDcCareerStatus());
    }

    @Test
    public void changesAvatarFromGallery() throws Exception {
        loginPersonal();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        File cropped = new File(Environment.getExternalStorageDirectory(), "small.jpg");
        for (File f : new File[]{picked, cropped}) {
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(80, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        PaMainActivity main = openMineTab();
        click(main, R.id.pa_mine_photo_rl);
        popup().findViewById(R.id.tv_picture).performClick();
        settle();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitToast("头像修改成功");
        assertTrue(stubserver.Store.str(user(), "photoUrl").contains("/pafiles/"));
    }

    @Test
    public void linksOpenTheirScreens() throws Exception {
        loginPersonal();
        PaMainActivity main = openMineTab();
        Object[][] links = {
                {R.id.pa_mine_home_update_tv, HomeLocationActivity.class},
                {R.id.pa_mine_my_cv_privacy_ll, CvPrivacyActivity.class},
                {R.id.pa_mine_account_manager_ll, AccountManagerActivity.class},
                {R.id.pa_mine_feed_back_ll, FeedBackActivity.class},
                {R.id.pa_mine_about_us_ll, AboutUsActivity.class},
        };
        for (Object[] link : links) {
            click(main, (Integer) link[0]);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) link[1]).getName(), next.getComponent().getClassName());
            if (link[1] == FeedBackActivity.class) {
                assertEquals(1, next.getIntExtra("type", 0));
            }
            if (link[1] == AboutUsActivity.class) {
                assertTrue(next.getStringExtra("url").contains("/m/home/aboutus?strversion="));
            }
        }
        // my orders and complaint records show only once there are some
        assertEquals(View.GONE, main.findViewById(R.id.pa_mine_my_order_ll).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.pa_mine_complaint_record_ll).getVisibility());
    }

    @Test
    public void switchesToRecruiterLogin() throws Exception {
        loginPersonal();
        PaMainActivity main = openMineTab();
        click(main, R.id.pa_mine_switch_roles_ll);
        clickText(dialog(), "确定");
        assertEquals("2", SharePreferenceManager.getInstance().getLoginType());
        assertEquals(CpPwdLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshesResumeFromCard() throws Exception {
        loginPersonal();
        PaMainActivity main = openMineTab();
        RecyclerView cards = main.findViewById(R.id.pa_mine_my_cv_rv);
        waitFor(() -> cards.getChildCount() > 0, 5000);
        cards.getChildAt(0).findViewById(R.id.cv_list_refresh_tv).performClick();
        View dialog = dialog();
        clickRow((ListView) dialog.findViewById(R.id.layout_dialog_cv_long_un_update_lv), 2);
        clickText(dialog, "更新");
        waitToast("更新成功");
        assertEquals("3", stubserver.Store.str(user(), "dcCareerStatus"));
        assertTrue(stubserver.Store.str(cv(), "refreshDate").compareTo("2025-05-30 20:00:00") > 0);
        // the tab reloads the cards and the profile
        waitFor(() -> stubserver.Store.str(user(), "careerStatusValue").equals(text(main, R.id.pa_mine_job_status_tv)), 5000);
    }
}
