/*
 * Robolectric tests of the company main screen's CV tab and of the interview list that the "my"
 * tab opens. Each test seeds or changes rows in the shared store, logs in through
 * CpMainTest.loginCp, and then drives the screens. cvPage picks a CV-tab page by its index in the
 * pager adapter, and firstRow waits for that page's list to fill and then binds its first row by
 * hand. Assertions read the bound row's texts, the toasts, the next screen's intent extras or the
 * store. favouriteFromSearch can run twice in one test because each call builds a fresh search
 * result screen, which lets a test check the refusal of a duplicate favourite.
 */
package com.zendaza.androidproject51rc.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.AdapterViewPager;
import com.zendaza.androidproject51rc.cp.activity.CpCvSearchResultActivity;
import com.zendaza.androidproject51rc.cp.activity.CpCvViewActivity;
import com.zendaza.androidproject51rc.cp.activity.CpInterviewMainActivity;
import com.zendaza.androidproject51rc.cp.activity.CpInterviewRemarkEditActivity;
import com.zendaza.androidproject51rc.cp.activity.CpInterviewSendActivity;
import com.zendaza.androidproject51rc.cp.activity.CpInviteActivity;
import com.zendaza.androidproject51rc.cp.activity.CpMainActivity;
import com.zendaza.androidproject51rc.cp.bean.CpCvSearchCondition;
import com.zendaza.androidproject51rc.widget.RecyclerViewBlank;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/**
 * The company main screen's CV tab (gen C, cp/CpMainCvLayout) with its downloaded, favourite and
 * viewed lists, a favourite made from the CV search; the interviews of CpInviteActivity opened
 * from the "my" tab, with the remark an interview notice carries. Seed: company 2001 (yunfanhr)
 * viewed CV 5001 of 张三 (jobViewLogs 6101).
 */
public class CpCvTabsTest extends AppTestBase {

    /** Page of the CV tab (0 applied, 1 downloaded, 2 favourite, 3 viewed) after a tap on its title. */
    private static View cvPage(CpMainActivity main, int titleId, int position) {
        // The nav tap comes first so that the CV tab's titles are on screen for the title tap that
        // follows.
        click(main, R.id.rl_maincp_nav_cv);
        click(main, titleId);
        ViewPager pager = main.findViewById(R.id.vp_cpmaincv_main);
        // The page comes from the adapter's own list of views, so position is the page index
        // whether or not the pager has laid that page out.
        return ((AdapterViewPager) pager.getAdapter()).mListViews.get(position);
    }

    /** Waits for the first row of a support-library list under root; the row as its adapter binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View firstRow(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // Each poll runs settle() so that pending work can set and fill the adapter; the poll
        // fails after 5000 ms if the list stays empty.
        waitFor(() -> {
            settle();
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }, 5000);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binds a new holder for item 0 instead of reading a laid-out child, so the row's texts
        // are there even before the list lays out; the holder is never attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    private static Dialog shownDialog() {
        // Both checks are needed: a dialog that was shown earlier and then dismissed is still the
        // latest one, but it is not showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        return ShadowDialog.getLatestDialog();
    }

    /** The CV search's result (region 32, "Kotlin": CV 5001) and a tap on its first row's favourite button, confirmed. */
    private static void favouriteFromSearch() {
        CpCvSearchCondition condition = new CpCvSearchCondition(0);
        condition.setRegionID("32");
        condition.setStrKeyWord("Kotlin");
        CpCvSearchResultActivity result = build(CpCvSearchResultActivity.class,
                intent(CpCvSearchResultActivity.class).putExtra("SearchCondition", condition));
        // The decor view is the root because the result list sits in the activity's window and not
        // in a passed-in layout.
        View row = firstRow(result.getWindow().getDecorView(), R.id.rv_cpcvsearchresult_main);
        // the picker of the company's jobs opens once they loaded
        waitFor(() -> {
            // The click is repeated on every poll, so an early tap made before the jobs load does
            // not end the test; the poll ends on the first tap that shows a dialog.
            row.findViewById(R.id.tv_itemcpcvlist_favor).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }, 5000);
        // Confirms the picker with whatever job it has selected at first.
        shownDialog().findViewById(R.id.tv_popupwheelview_confirm).performClick();
    }

    @Test
    public void cvTabListsDownloadedAndViewedCvs() {
        // the company downloaded CV 5001's contact earlier (what GetCvContact stores)
        JsonObject down = new JsonObject();
        down.addProperty("cpMainId", "2001");
        down.addProperty("cvMainId", "5001");
        down.addProperty("addDate", "2025-06-05 10:00:00");
        // Saved before the login so that the downloaded page's first load already contains the
        // row.
        store().save("cvDownloads", down);
        CpMainActivity main = CpMainTest.loginCp();

        // Page 1 is the downloaded list; its date shows the date part of addDate, so "2025-06-05
        // 10:00:00" becomes "下载日期：2025-06-05".
        String downloaded = texts(firstRow(cvPage(main, R.id.tv_cpmaincv_down, 1), R.id.rv_rv_main));
        assertTrue(downloaded, downloaded.contains("张三"));
        assertTrue(downloaded, downloaded.contains("下载日期：2025-06-05"));

        View viewed = firstRow(cvPage(main, R.id.tv_cpmaincv_jobviewlog, 3), R.id.rv_rv_main);
        // Page 3 is the viewed list; the date comes from the seeded view log.
        assertTrue(texts(viewed), texts(viewed).contains("查看日期：2025-06-01"));
        viewed.findViewById(R.id.ll_itemcpdowncvlist_main).performClick();
        // The row hands the seeded CV's id, 5001, to the CV screen as CvMainID.
        assertEquals(5001, nextScreen(CpCvViewActivity.class).getIntExtra("CvMainID", 0));
    }

    @Test
    public void favouriteFromSearchIsListed() {
        CpMainActivity main = CpMainTest.loginCp();
        favouriteFromSearch();
        toast("收藏成功！");
        // Returning to the main screen before opening the favourite page makes that page load
        // after the favourite is stored.
        backTo(main);

        View row = firstRow(cvPage(main, R.id.tv_cpmaincv_favour, 2), R.id.rv_rv_main);
        assertTrue(texts(row), texts(row).contains("张三"));
        // The favourite was made during the test, so its date is today's, printed in the ISO form
        // that LocalDate.toString gives.
        assertTrue(texts(row), texts(row).contains("收藏日期：" + LocalDate.now()));
        // the CV it opens shows the favourite in its log
        row.findViewById(R.id.ll_itemcpdowncvlist_main).performClick();
        CpCvViewActivity cv = startedScreen(CpCvViewActivity.class);
        // The CV screen loads its contact log on its own, so the test polls for the favourite
        // entry.
        waitFor(() -> texts(cv.findViewById(R.id.ll_cpcvview_contactlogmain)).contains("收藏了该简历"), 5000);
    }

    @Test
    public void favouriteTwiceIsRefused() {
        CpMainTest.loginCp();
        favouriteFromSearch();
        toast("收藏成功！");
        // The second call favourites the same CV again through a new search screen.
        favouriteFromSearch();
        toast("收藏失败，该简历您已经收藏过！");
        // Exactly one cvFavorites row with cpMainId 2001 shows that the refused second favourite
        // stored nothing.
        assertEquals(1, store().where("cvFavorites", f -> "2001".equals(f.get("cpMainId").getAsString())).size());
    }

    @Test
    public void favouriteTabWithoutFavouritesShowsItsNotice() {
        CpMainActivity main = CpMainTest.loginCp();
        // The cast lets the test read the list's empty view, which a plain RecyclerView does not
        // offer.
        RecyclerViewBlank list = cvPage(main, R.id.tv_cpmaincv_favour, 2).findViewById(R.id.rv_rv_main);
        waitFor(() -> {
            settle();
            return list.isEmptyViewShown();
        }, 5000);
        // The whole notice is compared, including its line break.
        assertEquals("呀！啥都没有\n当前没有收藏的简历！", list.getEmptyViewText());
    }

    @Test
    public void downloadedTabRefreshedAfterItsOnlyCvIsGoneShowsItsNotice() {
        JsonObject down = new JsonObject();
        down.addProperty("cpMainId", "2001");
        down.addProperty("cvMainId", "5001");
        down.addProperty("addDate", "2025-06-05 10:00:00");
        // The id of the saved row is kept so the test can delete that same row later.
        String id = stubserver.Store.str(store().save("cvDownloads", down), "id");
        CpMainActivity main = CpMainTest.loginCp();
        View page = cvPage(main, R.id.tv_cpmaincv_down, 1);
        assertTrue(texts(firstRow(page, R.id.rv_rv_main)).contains("张三"));

        // the download is gone on the server; a pull to refresh brings an empty first page
        store().delete("cvDownloads", id);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers
                .getField(page.findViewById(R.id.srl_rv_main), "mListener")).onRefresh();
        // The refresh was started by calling the listener that the SwipeRefreshLayout keeps in its
        // field, so no swipe gesture is needed.
        RecyclerViewBlank list = page.findViewById(R.id.rv_rv_main);
        waitFor(() -> {
            settle();
            // A count of 0 shows that the refresh replaced the old rows instead of adding to them.
            return list.getAdapter().getItemCount() == 0;
        }, 5000);
        assertTrue(list.isEmptyViewShown());
    }

    @Test
    public void interviewWithRemarkIsListed() {
        CpMainActivity main = CpMainTest.loginCp();
        // an interview notice from the viewed list's row
        View viewed = firstRow(cvPage(main, R.id.tv_cpmaincv_jobviewlog, 3), R.id.rv_rv_main);
        // The viewed row's interview button opens the interview notice screen for that CV.
        viewed.findViewById(R.id.tv_itemcpdowncvlist_interview).performClick();
        CpInterviewSendActivity send = startedScreen(CpInterviewSendActivity.class);
        // A filled job field shows that the company's jobs have loaded, and the notice needs one
        // of them.
        waitFor(() -> !text(send, R.id.tv_cpinterviewsend_job).isEmpty(), 5000);
        click(send, R.id.rl_cpinterviewsend_remark);
        Intent edit = nextScreen(CpInterviewRemarkEditActivity.class);
        CpInterviewRemarkEditActivity remark = open(edit);
        type(remark, R.id.et_cpinterviewremarkedit_main, "请带上作品集");
        click(remark, R.id.tv_cpinterviewremarkedit_save);
        // Robolectric does not return results between activities by itself, so the remark editor's
        // result intent is handed to the send screen by hand.
        shadowOf(send).receiveResult(edit, Activity.RESULT_OK, shadowOf(remark).getResultIntent());
        type(send, R.id.et_cpinterviewsend_date, "2030-07-01 09:00");
        type(send, R.id.et_cpinterviewsend_address, "济南市历下区经十路10000号");
        type(send, R.id.et_cpinterviewsend_linkman, "王经理");
        type(send, R.id.et_cpinterviewsend_tel, "0531-88880001");
        click(send, R.id.tv_cpinterviewsend_send);
        // Polls for the stored interview, because sending finishes after the click returns.
        waitFor(() -> !store().where("interviews", i -> "2001".equals(i.get("cpMainId").getAsString())).isEmpty(), 5000);

        // Finishing the send screen lets backTo reach the main screen.
        send.finish();
        backTo(main);
        click(main, R.id.rl_maincp_nav_my);
        click(main, R.id.rl_cpmainmy_invite);
        CpInviteActivity invite = startedScreen(CpInviteActivity.class);
        // The static accessor returns the interview page, whose list holds the row.
        View row = firstRow(CpInviteActivity.getInterviewLayout(invite), R.id.rv_rv_main);
        assertTrue(texts(row), texts(row).contains("张三"));
        row.findViewById(R.id.ll_cpinviteinterviewitem_main).performClick();
        CpInterviewMainActivity detail = startedScreen(CpInterviewMainActivity.class);
        // The detail screen shows the remark with the "备注：" prefix in front of it.
        waitFor(() -> "备注：请带上作品集".equals(text(detail, R.id.tv_cpinterviewmain_remark)), 5000);
    }
}
