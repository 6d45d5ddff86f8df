/*
 * Robolectric tests for gen B's main screen. Each test builds MainActivity against the stub
 * service's store, drives it through clicks, and checks the pane shown, toasts, dialogs or the
 * next screen started. pane and container find the ScrollerContainer anywhere in the window's view
 * tree and read the pane it shows. menu opens the slide menu before tapping a row, so rows are
 * reached the way a user reaches them. Login state and saved settings come from
 * AccountMangerActivityTest's genBLogin and settings.
 */
package com.zendaza.androidproject51rc.activity;

import static com.zendaza.androidproject51rc.activity.AccountMangerActivityTest.genBLogin;
import static com.zendaza.androidproject51rc.activity.AccountMangerActivityTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.ui.MainCampusLayout;
import com.zendaza.androidproject51rc.ui.MainSalaryLayout;
import com.zendaza.androidproject51rc.ui.MainSearchLayout;
import com.zendaza.androidproject51rc.widget.ScrollerContainer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Gen B's main screen: index pane, slide menu, version check, panes, log out. */
public class GenBMainActivityTest extends AppTestBase {

    /** The pane the slide container shows beside its menu. */
    private static Object pane(MainActivity screen) {
        // Child 0 of the container is the menu and child 1 the pane. If the tree holds no
        // ScrollerContainer, container returns null and this call throws NullPointerException.
        return container(screen.getWindow().getDecorView()).getChildAt(1);
    }

    /**
     * Depth-first, pre-order search that returns the first ScrollerContainer found, or null when
     * the subtree has none.
     */
    private static ScrollerContainer container(View v) {
        if (v instanceof ScrollerContainer) {
            return (ScrollerContainer) v;
        }
        // The instanceof test sits in the loop condition, so a leaf view runs no iterations and
        // falls through to null without a cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ScrollerContainer c = container(((ViewGroup) v).getChildAt(i));
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    /** Opens the slide menu (the index pane's menu button), then taps one of its rows. */
    private static void menu(MainActivity screen, int row) {
        click(screen, R.id.ll_titleindex_showmenu);
        click(screen, row);
    }

    @Test
    public void opensTheIndexOffersANewVersionAndSwitchesPanes() {
        // Raising the stored version to 8.1.3 before the screen is built makes its version check
        // find a newer version. The check is asynchronous, so the dialog is awaited for up to 5 s.
        JsonObject v = store().all("versions").get(0);
        v.addProperty("version", "8.1.3");
        store().save("versions", v);
        MainActivity screen = build(MainActivity.class, intent(MainActivity.class));
        waitFor(() -> dialogText().contains("发现新版本"), 5000);
        assertTrue(dialogText(), dialogText().contains("8.1.3"));
        // The dialog is dismissed first so the following clicks reach the screen beneath it.
        tapInDialog("取消");
        click(screen, R.id.rl_layoutmainindex_ico_search);
        assertTrue(pane(screen) instanceof MainSearchLayout);
        // The search pane has its own menu button, so switching to the salary pane goes through
        // ll_mainsearch_showmenu rather than the index pane's button.
        click(screen, R.id.ll_mainsearch_showmenu);
        click(screen, R.id.rl_leftmenu_salary);
        assertTrue(pane(screen) instanceof MainSalaryLayout);
    }

    /** A first start on a device where no version has run: the search pane shows the site's region from the dictionary. */
    @Test
    public void opensOnADeviceWithoutTheDictionary() throws Exception {
        // Removing the device copy before the build makes MainActivity start with no dictionary
        // database. The assertion then checks that the region name still resolves.
        Files.deleteIfExists(Paths.get("/data/data/com.zendaza.androidproject51rc/databases/dictionary.db"));
        MainActivity screen = build(MainActivity.class, intent(MainActivity.class));
        click(screen, R.id.rl_layoutmainindex_ico_search);
        assertEquals("北京市", text(screen, R.id.tv_normalsch_site));
    }

    @Test
    public void theMemberCentreAsksForALogin() {
        MainActivity screen = build(MainActivity.class, intent(MainActivity.class));
        menu(screen, R.id.rl_leftmenu_membercenter);
        assertEquals("您没有登录，请先登录！", ShadowToast.getTextOfLatestToast());
        // The login prompt is both a toast and a started AccountMangerActivity, so both are
        // checked.
        assertEquals(AccountMangerActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void logsOut() {
        genBLogin();
        MainActivity screen = build(MainActivity.class, intent(MainActivity.class));
        menu(screen, R.id.rl_leftmenu_more);
        click(screen, R.id.rl_mainmorelayout_logout);
        tapInDialog("确认");
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // Reading with a default of true means a removed key fails the test just as a true value
        // would.
        assertFalse(settings().getBoolean("BeLogined", true));
    }

    /** 就业资讯 opens on 最新热点 (news type 0), which the service answered with nothing. */
    @Test
    public void jobNewsOpensOnTheNewestNews() {
        MainActivity screen = build(MainActivity.class, intent(MainActivity.class));
        menu(screen, R.id.rl_leftmenu_jobnews);
        // waitAllRows waits for the named row, then returns the text of every row, so the second
        // article can be checked in the same list.
        String shown = GenBJobsTest.waitAllRows(screen, R.id.lv_jobnewslist_main, "山东省公务员考试报名通知");
        assertTrue(shown, shown.contains("面试前要做好的五项准备"));
    }

    @Test
    public void fairsOfARegionsCity() {
        MainActivity screen = build(MainActivity.class, intent(MainActivity.class));
        click(screen, R.id.rl_layoutmainindex_ico_rm);
        click(screen, R.id.ll_mainrm_regionselect);
        GenBCampusTest.pickCity("山东省", "济南市");
        assertEquals("济南市", text(screen, R.id.tv_mainrm_regionselect));
    }

    @Test
    public void theCampusPaneGetsTheRegionPicked() {
        MainActivity screen = build(MainActivity.class, intent(MainActivity.class));
        menu(screen, R.id.rl_leftmenu_campus);
        // The campus pane loads after the switch, so pending work is settled before its type is
        // checked.
        settle();
        assertTrue(pane(screen) instanceof MainCampusLayout);
        click(screen, R.id.rl_campustalklist_regionselect);
        Intent pick = nextScreen(RegionSelectActivity.class);
        // The region picker's result is delivered straight to MainActivity as if
        // RegionSelectActivity had returned it. The pane must turn the returned id into a name for
        // its label.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SelectResult", "10"));
        assertEquals("北京市", text(screen, R.id.tv_campustalklist_regionselect));
    }

    /** A region without campus talks empties the list (the talks of the region before stayed shown). */
    @Test
    public void aRegionWithoutCampusTalksShowsNoneOfTheRegionBefore() {
        MainActivity screen = build(MainActivity.class, intent(MainActivity.class));
        menu(screen, R.id.rl_leftmenu_campus);
        // The first region's talks must be listed before switching, or the later absence check
        // would prove nothing.
        GenBJobsTest.waitAllRows(screen, R.id.lv_campustalklist, "北京数据智能有限公司");
        click(screen, R.id.rl_campustalklist_regionselect);
        Intent pick = nextScreen(RegionSelectActivity.class);
        // The returned id is a region the store holds no campus talks for.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SelectResult", "11"));
        toast("该搜索条件下没有数据！");
        String shown = GenBJobsTest.waitAllRows(screen, R.id.lv_campustalklist, "");
        assertFalse(shown, shown.contains("北京数据智能有限公司"));
    }

    /**
     * The map tab recycled stops locating, and shown again draws one map (the destroyed one stayed
     * under it) whose locating stops when the screen is destroyed.
     */
    @Test
    public void aRecycledMapStopsLocatingAndComesBackOnce() {
        // A bare Activity hosts MainSearchLayout on its own, so the map's lifecycle calls can be
        // made directly, without MainActivity.
        Activity host = build(Activity.class, intent(Activity.class));
        MainSearchLayout search = new MainSearchLayout(host);
        host.setContentView(search);
        click(host, R.id.tv_mainsearch_map);
        // After the map tab is clicked, the map view is the content frame's second child.
        ViewGroup map = (ViewGroup) ((ViewGroup) host.findViewById(R.id.fl_mainsearch_content)).getChildAt(1);
        // The location client is a private field, read by reflection so its started state can be
        // checked.
        LocationClient locating = ReflectionHelpers.getField(map, "mLocClient");
        search.recyleMap();
        assertFalse(locating.isStarted());
        click(host, R.id.tv_mainsearch_map);
        // A single child means showing the tab again did not stack a second map over the recycled
        // one.
        assertEquals(1, map.getChildCount());
        // The client is read again because the re-shown map may hold a new one, and that is the
        // one mapOnDestroy must stop.
        locating = ReflectionHelpers.getField(map, "mLocClient");
        search.mapOnDestroy();
        assertFalse(locating.isStarted());
    }
}
