// Not compiled (src/test/pending): CpJobsTest's two tests of the job tab's list (refresh against the quota;
// stop, issue again, delete). Under Robolectric the tab's list lays out its first row only, so the tests
// find no second job; they go back into CpJobsTest when the list shows every row.
    // The job tab of the main screen (cp/activity/CpMainActivity, part of the company main screen
    // of another part of this work: started by its name).

    @SuppressWarnings("unchecked")
    private Activity openJobTab() throws Exception {
        companyLoggedIn();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName("com.zendaza.androidproject51rc.cp.activity.CpMainActivity");
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, new Intent(app(), cls));
        main = screen;
        screen.create();
        dropLooperGuard(r -> r.getClass().getName().startsWith(cls.getName() + "$"));
        Activity tab = screen.start().postCreate(null).resume().visible().get();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return find(tab.getWindow().getDecorView(), "Android开发工程师") != null;
        }, 5000);
        return tab;
    }

    /** The list row of a job: the item view that holds its name. */
    private static View jobRow(Activity tab, String name) {
        return (View) find(tab.getWindow().getDecorView(), name).getParent();
    }

    @Test
    public void refreshesAJobAgainstTheRefreshQuota() throws Exception {
        store().findById("cpQuotas", "2001").addProperty("remainJobRefreshQuota", 1);
        Activity tab = openJobTab();
        jobRow(tab, "Android开发工程师").findViewById(R.id.ll_itemcpjoblist_refresh).performClick();
        Dialog refresh = shownDialog();
        assertTrue(texts(refresh.getWindow().getDecorView()).contains("可用1个"));
        refresh.findViewById(R.id.tv_popupwheelview_confirm).performClick();
        toast("刷新成功！");
        assertEquals(0, store().findById("cpQuotas", "2001").get("remainJobRefreshQuota").getAsInt());

        ShadowDialog.reset();
        jobRow(tab, "Java后端开发工程师").findViewById(R.id.ll_itemcpjoblist_refresh).performClick();
        shownDialog().findViewById(R.id.tv_popupwheelview_confirm).performClick();
        assertEquals("职位刷新数不足，刷新失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stopsAJobThenIssuesItAgainAndDeletesAnEndedJob() throws Exception {
        store().findById("jobs", "4004").addProperty("valid", false);
        Activity tab = openJobTab();
        jobRow(tab, "测试工程师").findViewById(R.id.ll_itemcpjoblist_plan).performClick();
        Dialog plan = shownDialog();
        plan.findViewById(R.id.chk_cpjoblistplan_stop).performClick();
        plan.findViewById(R.id.tv_popupwheelview_confirm).performClick();
        waitFor(() -> !store().findById("jobs", "4003").get("valid").getAsBoolean(), 5000);

        // the ended jobs: issue 测试工程师 again, delete the stopped 销售代表
        click(tab, R.id.tv_cpmainjob_end);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            View row = find(tab.getWindow().getDecorView(), "销售代表");
            return row != null && "删除".equals(text((View) row.getParent(), R.id.tv_itemcpjoblist_refresh));
        }, 5000);
        ShadowDialog.reset();
        jobRow(tab, "测试工程师").findViewById(R.id.ll_itemcpjoblist_plan).performClick();
        shownDialog().findViewById(R.id.tv_popupwheelview_confirm).performClick();
        waitFor(() -> store().findById("jobs", "4003").get("valid").getAsBoolean(), 5000);

        jobRow(tab, "销售代表").findViewById(R.id.ll_itemcpjoblist_refresh).performClick();
        shownPopup().getContentView().findViewById(R.id.tv_cpreplyno_confirm).performClick();
        waitFor(() -> store().findById("jobs", "4004") == null, 5000);
    }
