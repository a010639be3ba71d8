/*
 * Opens the H5 page in a WebNewsSimpleActivity after signing in, then drives the page's bridge
 * through the "_dsbridge" JavaScript interface, the same entry a page's script uses. call() sends
 * a request with a numbered callback stub and pumps the main looper until the WebView evaluates
 * the script that answers that stub, then unwraps the {status, data} reply from it. invoke() only
 * sends, for methods whose effect is a started screen rather than a reply. openPage runs before
 * every test and refills the page, web and screen fields, so each test starts on a fresh page.
 */
package com.peltebex.luckycat.common.jsapi;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.util.BitmapUtils;
import com.melrivik.core.common.widget.imagepicker.ImagePicker;
import com.melrivik.core.common.widget.imagepicker.bean.ImageItem;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.health.ui.VitalDetectActivity;
import com.peltebex.luckycat.business.login.ui.VerificationCodeLoginActivity;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.mine.TestAccounts;
import com.peltebex.luckycat.business.startup.ProgramScreen;
import com.peltebex.luckycat.business.web.common.ui.JsApiDWebView;
import com.peltebex.luckycat.business.web.common.ui.WebNewsSimpleActivity;
import com.peltebex.luckycat.business.web.common.ui.WebOpenGalleryPlaceActivity;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.global.HostApplication;

import backend.AppCalls;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * The H5 pages' bridge "MakeMoneySportJsNative", called the way a page calls it (through DSBridge's
 * _dsbridge.call): one method of each group answers {status, data} as the pages read it.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class JsApiBridgeTest {

    private Application app;
    private ProgramScreen screen;
    private Activity page;
    private WebView web;
    /**
     * Counter for callback stub names. call() increments it before use, so the first stub in a
     * test is cb1, and no two replies in one test share a stub.
     */
    private int calls;

    @Before
    public void openPage() throws Exception {
        app = RuntimeEnvironment.getApplication();
        screen = new ProgramScreen(app);
        // Signs in before the page opens, so the account methods have a user to answer with, whose
        // accid the account test compares.
        AppCalls.signIn();
        final String url = ApiUrls.HOST_H5_CAT + "index.html";
        // The page is opened the way the program opens one. runUntil pumps the host until the top
        // screen is a WebNewsSimpleActivity, with 15000 as its limit.
        IntentNavigator.openWebPageWithTitleFlag(app, "", url, true);
        screen.runUntil(new ProgramScreen.Condition() {
            @Override
            public boolean met() {
                return screen.top() instanceof WebNewsSimpleActivity;
            }
        }, 15000);
        page = screen.top();
        // The bridge is registered on the inner WebView of the JsApiDWebView with id jadwv, so
        // invoke and call both reach it through this field.
        web = ((JsApiDWebView) page.findViewById(R.id.jadwv)).getWebView();
    }

    /** Calls the method as a page does (the page names the callback stub). */
    private void invoke(String method, String data, String stub) throws Exception {
        // Robolectric keeps each JavaScript interface added to the WebView, so the bridge object
        // can be fetched by the name the page's script uses.
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        // The bridge's class is not named here, so its call(String, String) is found by
        // reflection.
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // The arguments mirror a page's call, and data is inserted as raw JSON, so it must already
        // be valid JSON. For example, method toCopy, data {"content":"x"} and stub cb1 give
        // "MakeMoneySportJsNative.toCopy" and {"data":{"content":"x"},"_dscbstub":"cb1"}.
        call.invoke(bridge, "MakeMoneySportJsNative." + method, "{\"data\":" + data + ",\"_dscbstub\":\"" + stub + "\"}");
    }

    /** Calls the method as a page does and returns the reply handed to the page's callback. */
    private JSONObject call(String method, String data) throws Exception {
        String stub = "cb" + (++calls);
        // A reply to this call is a script beginning "try{cbN(". Matching on the stub skips any
        // earlier reply still held as the last evaluated script.
        String prefix = "try{" + stub + "(";
        invoke(method, data, stub);
        String script = null;
        // Polls for up to 500 rounds of idling the main looper and sleeping 20 ms, about ten
        // seconds in all. A bridge method may answer later, for example after a server reply, so
        // one idle is not enough.
        for (int i = 0; i < 500 && (script == null || !script.startsWith(prefix)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            script = shadowOf(web).getLastEvaluatedJavascript();
            Thread.sleep(20);
        }
        assertTrue(method + " did not answer: " + script, script != null && script.startsWith(prefix));
        // The answer script has the form try{cbN(<literal>);delete window…, so the text between
        // the prefix and ");delete window." is the reply as a quoted string literal. Wrapping it
        // in [ ] and reading element 0 with JSONArray undoes the quoting. For example,
        // "{\"status\":1}" becomes the text {"status":1}, which is then parsed as the reply
        // object.
        String quoted = script.substring(prefix.length(), script.indexOf(");delete window."));
        return new JSONObject(new JSONArray("[" + quoted + "]").getString(0));
    }

    @Test
    public void accountGroupAnswersTheSignedInUser() throws Exception {
        JSONObject reply = call("getUserInfo", "{}");
        // Status 1 is the success code throughout. The refusals below answer negative codes
        // instead.
        assertEquals(1, reply.getInt("status"));
        assertEquals(UserManager.getInstance().getAccId(), reply.getJSONObject("data").getString("accid"));
    }

    @Test
    public void appInfoGroupAnswersTheDeviceParameters() throws Exception {
        JSONObject reply = call("getAppInfo", "{}");
        assertEquals(1, reply.getInt("status"));
        // getAppInfo answers its data as a string rather than an object, so only its presence is
        // checked.
        assertTrue(reply.getString("data").length() > 0);
    }

    @Test
    public void tokenGroupAnswersTheNewsPartnerParameters() throws Exception {
        JSONObject reply = call("getTTNewsCommonParams", "{}");
        assertEquals(1, reply.getInt("status"));
        // params is a JSON string nested inside data, so it is parsed a second time before os is
        // read.
        JSONObject params = new JSONObject(reply.getJSONObject("data").getString("params"));
        assertEquals("Android", params.getString("os"));
    }

    @Test
    public void coinsGroupAnswersTheWallet() throws Exception {
        // The wallet is a member's; its request waits on the first-run agreement.
        TestAccounts.agreeOnFirstRun();
        TestAccounts.signInAsMember();
        JSONObject reply = call("toGetVirtualMoney", "{}");
        assertEquals(1, reply.getInt("status"));
        assertTrue(reply.getJSONObject("data").has("virtual_money"));
    }

    @Test
    public void requestServerHandsOnTheServerAnswer() throws Exception {
        // requestServer forwards the given URL and method to the server. Its reply's data carries
        // the server's JSON, from which the skin config's show field is read.
        JSONObject reply = call("requestServer",
                "{\"url\":\"" + ApiUrls.SERVER + "/api/config/skin\",\"method\":\"get\"}");
        assertEquals("1", reply.getJSONObject("data").getString("show"));
    }

    @Test
    public void cacheGroupKeepsWhatThePageSets() throws Exception {
        // h5SetCacheData must succeed first, because the read below depends on the value it
        // stores.
        assertEquals(1, call("h5SetCacheData", "{\"cache_key\":\"k1\",\"cache_value\":\"v1\"}").getInt("status"));
        JSONObject reply = call("h5GetCacheData", "{\"cache_key\":\"k1\"}");
        // The stored value comes back as the data string itself, not wrapped in an object.
        assertEquals("v1", reply.getString("data"));
        // An empty cache_key is refused with status -60000 rather than answered with an empty
        // value.
        assertEquals(-60000, call("h5GetCacheData", "{\"cache_key\":\"\"}").getInt("status"));
    }

    @Test
    public void staticsGroupNamesThePage() throws Exception {
        assertEquals(1, call("toPageStatics", "{\"statics_page_id\":\"task_page\"}").getInt("status"));
        // getPageName is not public, so it is reached by reflection on the activity that hosts the
        // page.
        Method pageName = WebNewsSimpleActivity.class.getDeclaredMethod("getPageName");
        pageName.setAccessible(true);
        assertEquals("task_page", pageName.invoke(page));
    }

    @Test
    public void openPageGroupOpensTheLink() throws Exception {
        final String url = ApiUrls.HOST_H5_CAT + "wallet.html";
        assertEquals(1, call("onOpenNewPage", "{\"page_url\":\"" + url + "\"}").getInt("status"));
        // Robolectric queues every started activity, and the next one must be the new web page for
        // the link.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebNewsSimpleActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("URL"));
    }

    @Test
    public void chromeGroupShowsThePageTitle() throws Exception {
        assertEquals(1, call("updatePageTitle", "{\"page_title\":\"Hello\"}").getInt("status"));
        // The title reaches the hosting activity's title view, tv_title_content.
        assertEquals("Hello", ((TextView) page.findViewById(R.id.tv_title_content)).getText().toString());
    }

    @Test
    public void shareGroupCopiesTheText() throws Exception {
        assertEquals(1, call("toCopy", "{\"content\":\"invite-42\"}").getInt("status"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void settingsGroupOpensTheFloatWindowSetting() throws Exception {
        assertEquals(1, call("toFloatWindowSetting", "{}").getInt("status"));
        // The float-window setting is the system's overlay-permission screen, recognised by its
        // intent action.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void loginPagesOpenAsTheirNamesSay() throws Exception {
        // invoke is used instead of call, because the check is on the started login screen, and
        // one looper idle lets that start happen.
        invoke("toMobileLoginPage", "{\"dismiss_protocol\":\"1\"}", "login");
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(VerificationCodeLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.hasExtra("EXTRA_TAG"));
        // The default of true means a missing extra would fail this check, so dismiss_protocol "1"
        // must actively set IS_SHOW_PROTOCOL to false.
        assertEquals(false, login.getBooleanExtra("IS_SHOW_PROTOCOL", true));
    }

    @Test
    public void vitalDetectPageOpensAsItsNameSays() throws Exception {
        invoke("toVitalDetectPage", "{\"test_type\":\"1\"}", "vital");
        shadowOf(Looper.getMainLooper()).idle();
        Intent vital = shadowOf(app).getNextStartedActivity();
        assertEquals(VitalDetectActivity.class.getName(), vital.getComponent().getClassName());
        assertTrue(vital.hasExtra("EXTRA_TAG"));
    }

    @Test
    public void calendarGroupAnswersTheReminderState() throws Exception {
        // isSignRemindOpen answers status -10000 on this host, the same code the failed addition
        // below receives.
        assertEquals(-10000, call("isSignRemindOpen", "{}").getInt("status"));
    }

    @Test
    public void calendarGroupAnswersTheRealResultOfAnAddition() throws Exception {
        // The calendar permissions are granted first, so the addition is attempted rather than
        // stopped at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // The host has no calendar provider, so the addition fails and the page hears that alone.
        JSONObject reply = call("addCalendarEventWithPermissions",
                "{\"id\":\"1\",\"title\":\"Walk\",\"desc\":\"Time to walk\",\"time\":\"08:30\",\"type\":\"type_day\"}");
        assertEquals(-10000, reply.getInt("status"));
    }

    @Test
    public void bandGroupAnswersTheBandState() throws Exception {
        // No band is bound: the band manager's 30000, which the page reads as -110000.
        assertEquals(-110000, call("getBleDevicesConnectStatus", "{}").getInt("status"));
    }

    @Test
    public void adsGroupRefusesAnAdItDoesNotHold() throws Exception {
        // No ad of that page type is cached: -70102.
        assertEquals(-70102, call("h5ShowNativeAds", "{}").getInt("status"));
    }

    @Test
    public void galleryHandsThePickedImageToThePage() throws Exception {
        // Storage permissions are granted, so openGallery goes straight to starting the picker
        // screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        invoke("openGallery", "{\"is_show_camera\":\"0\"}", "picked");
        shadowOf(Looper.getMainLooper()).idle();
        // screen.open creates the started picker, so it is live when the result event arrives and
        // can be checked for finishing.
        Activity picker = screen.open(shadowOf(app).getNextStartedActivity());
        assertTrue(picker instanceof WebOpenGalleryPlaceActivity);

        // The image picker hands back the image the user chose, as its result event.
        File image = new File(app.getCacheDir(), "picked.png");
        // An 8 by 8 PNG is written to the cache directory, so the picked item points at a real
        // image file the bridge can read.
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = image.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        AppEventHolder result = AppEventHolder.obtain();
        result.type = EventEnum.IMAGE_PICKER_RESULT;
        result.data = new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        // The result is posted on the default EventBus as IMAGE_PICKER_RESULT, with the items
        // under ImagePicker.EXTRA_RESULT_ITEMS, the form the bridge listens for.
        EventBus.getDefault().post(result);

        String script = null;
        // This is the same polling as in call(), but keyed to the fixed stub "picked" given to
        // invoke above.
        for (int i = 0; i < 500 && (script == null || !script.startsWith("try{picked(")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            script = shadowOf(web).getLastEvaluatedJavascript();
            Thread.sleep(20);
        }
        String quoted = script.substring("try{picked(".length(), script.indexOf(");delete window."));
        JSONObject reply = new JSONObject(new JSONArray("[" + quoted + "]").getString(0));
        assertEquals(1, reply.getInt("status"));
        // The data is expected to be the image as a data URI, so it begins with
        // BitmapUtils.DATA_URI_PREFIX.
        assertTrue(reply.getString("data").startsWith(BitmapUtils.DATA_URI_PREFIX));
        // Handing the image back also finishes the picker screen.
        assertTrue(picker.isFinishing());
    }
}
