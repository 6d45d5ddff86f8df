package com.zendaza.androidproject51rc.company;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wx.wheelview.widget.WheelView;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.bean.Dictionary;
import com.zendaza.androidproject51rc.company.bean.SelectCpNameBean;
import com.zendaza.androidproject51rc.http.company.OkHttpUtils;
import com.zendaza.androidproject51rc.view.PhoneCode;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * What the company-side tests of issue 8 (login, registration, company info, certification,
 * pickers) do as a user: start a screen from the intent its caller started, type into and tap its
 * views, pass the captcha stand-in, follow the screens the app opens next, and hand a picker's
 * result back to the screen that opened it.
 */
public abstract class CompanyAppTest extends AppTestBase {

    /** A test's last requests are answered within it, not in the next test. */
    @After
    public void letAnswersArrive() {
        settle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Builds the activity that intent names, as Android starts it (created, started, resumed). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until every request of the company side has been answered and the answers have been
     * handled (for screens that ask two things at once and draw whichever answer comes last).
     */
    protected static void settle() {
        waitFor(() -> companyCallsInFlight() == 0 && shadowOf(Looper.getMainLooper()).isIdle(), 5000);
    }

    private static int companyCallsInFlight() {
        try {
            Field instance = OkHttpUtils.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            Object utils = instance.get(null);
            if (utils == null) {
                return 0;
            }
            Field client = OkHttpUtils.class.getDeclaredField("mOkHttpClient");
            client.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) client.get(utils)).dispatcher();
            return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the app has started an activity of this class and returns its intent. */
    protected static Intent started(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, 5000);
        return found[0];
    }

    /** Waits until the app has started an activity for this action (the system's pickers) and returns its intent. */
    protected static Intent startedFor(String action) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (action.equals(next.getAction())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, 5000);
        return found[0];
    }

    /** Waits until the app has started an activity of this class and shows it. */
    protected static <T extends Activity> T startedScreen(Class<T> cls) {
        return start(started(cls));
    }

    /** A picker (started for a result with request) has finished: its result reaches caller. */
    protected static void returnResult(Activity caller, Intent request, Activity picker) {
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types a code into a PhoneCode box (its hidden edit field takes the digits). */
    protected static void typeCode(Activity activity, int phoneCodeId, String code) {
        PhoneCode box = activity.findViewById(phoneCodeId);
        ((EditText) box.findViewById(R.id.phone_code_et)).setText(code);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view and every view around it are visible. */
    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /** The dialog on top, or null. */
    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the dialog on top, joined by newlines ("" without a dialog). */
    protected static String dialogText() {
        Dialog dialog = dialog();
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** Taps the view of the dialog on top that shows this text. */
    protected static void tapInDialog(String label) {
        Dialog dialog = dialog();
        assertNotNull("no dialog to tap " + label + " in", dialog);
        tapText(dialog.getWindow().getDecorView(), label);
    }

    /** The DingXiang captcha stand-in passes on a tap of its view in the latest dialog. */
    protected static void passCaptcha() {
        Dialog dialog = dialog();
        assertNotNull("no captcha dialog", dialog);
        dialog.findViewById(R.id.dxCaptcha).performClick();
    }

    /** The popup window on top (the app's pickers and menus), or null. */
    protected static PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** Waits for a popup to show (the app's pickers show themselves 100 ms after they are built). */
    protected static PopupWindow shownPopup() {
        waitFor(() -> {
            idleFor(100);
            return popup() != null && popup().isShowing();
        }, 5000);
        return popup();
    }

    /** In the popup on top, turns the wheel to the row that shows value. */
    protected static void turnWheel(int wheelId, String value) {
        WheelView wheel = popup().getContentView().findViewById(wheelId);
        for (int i = 0; i < wheel.getAdapter().getCount(); i++) {
            if (value.equals(String.valueOf(wheel.getAdapter().getItem(i)))) {
                wheel.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no row " + value);
    }

    /** Taps the popup's confirm button (the wheel pickers' 确定). */
    protected static void confirmPopup() {
        popup().getContentView().findViewById(R.id.area_confirm_tv).performClick();
    }

    protected static void tapText(View root, String label) {
        View view = find(root, label);
        assertNotNull("no view shows " + label, view);
        view.performClick();
    }

    private static View find(View root, String label) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Taps the row of a list (the pickers' columns) that shows label. */
    protected static void tapRow(Activity activity, int listId, String label) {
        AdapterView<?> list = activity.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            String shown = item instanceof Dictionary ? ((Dictionary) item).getValue()
                    : item instanceof SelectCpNameBean ? ((SelectCpNameBean) item).getName() : String.valueOf(item);
            if (label.equals(shown)) {
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /**
     * A company as registration leaves it (member type 0: its info still to fill, not certified,
     * no consultant), its main account 刘新航 / xinhanghr / 13911112222 logged in as the app leaves
     * it after a login. Returns the account's id.
     */
    protected static String newCompany() throws Exception {
        JsonObject company = new JsonObject();
        company.addProperty("name", "济南新航科技有限公司");
        company.addProperty("realName", 0);
        company.addProperty("memberType", 0);
        company.addProperty("isLock", false);
        for (String field : new String[]{"regionId", "region", "address", "homePage", "logoFile", "brief", "consultantId"}) {
            company.addProperty(field, "");
        }
        company.addProperty("remainPoint", "0");
        company.addProperty("regDate", stubserver.Store.now());
        company.addProperty("realNameTryCount", 0);
        store().save("companies", company);
        JsonObject account = new JsonObject();
        account.addProperty("cpMainID", company.get("id").getAsString());
        account.addProperty("userName", "xinhanghr");
        account.addProperty("password", "xh123456");
        account.addProperty("name", "刘新航");
        account.addProperty("mobile", "13911112222");
        account.addProperty("telephone", "");
        account.addProperty("email", "hr@xinhang.example");
        account.addProperty("gender", "");
        account.addProperty("accountType", 1);
        account.addProperty("photoUrl", "");
        account.addProperty("isPause", false);
        account.addProperty("mobileVerifyDate", stubserver.Store.now());
        store().save("caUsers", account);
        loginCompany(account.get("id").getAsString());
        return account.get("id").getAsString();
    }

    /**
     * The new company once its info is complete (member type 1: not certified), logged in.
     * Returns its row in the store.
     */
    protected static JsonObject infoCompleteCompany(String name) throws Exception {
        String caMainId = newCompany();
        JsonObject company = company(store().companyAccount(caMainId).get("cpMainID").getAsString());
        company.addProperty("name", name);
        company.addProperty("memberType", 1);
        company.addProperty("regionId", "320102");
        company.addProperty("region", "山东省济南市历下区");
        company.addProperty("address", "经十路88号新航大厦");
        loginCompany(caMainId);
        return company;
    }

    /** A company account in the store, by user name. */
    protected static JsonObject account(String userName) {
        return store().find("caUsers", "userName", userName);
    }

    /** A company in the store, by id. */
    protected static JsonObject company(String cpMainId) {
        return store().company(cpMainId);
    }
}
