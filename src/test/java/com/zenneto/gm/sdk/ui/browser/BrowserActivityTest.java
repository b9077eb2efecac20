/*
 * Tests the in-SDK web page screen through Robolectric's WebView shadow. open calls the screen's
 * static start and builds the screen from the intent the game activity launched. The tests then
 * call the web view's client callbacks directly, for SSL errors, link loads, JS alerts and back
 * presses. They check the title, the loaded URL and headers, the intents handed to other apps,
 * what the logoff alert clears and reports, and whether other alerts reach a listener or a toast.
 */
package com.zenneto.gm.sdk.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.u8.sdk.SdkTestBase;
import com.u8.sdk.ZenneToSDK;
import com.zenneto.gm.sdk.init.PzManager;
import com.zenneto.gm.sdk.init.PzSdk;
import com.zenneto.gm.sdk.listener.LogoutListener;
import com.zenneto.gm.sdk.ui.usercenter.PzUserCenterActivity;
import com.zenneto.gm.sdk.ui.usercenter.safe.LogoffActivity;
import com.zenneto.gm.sdk.utils.SPUtils;

import gamesdk.core.internal.data.session.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrowserActivityTest extends SdkTestBase {

    private BrowserActivity open(String url) {
        init();
        BrowserActivity.start(game, "礼包", url);
        // start only launches an intent, so the screen is built from that intent to see what start
        // put in it.
        return Robolectric.buildActivity(BrowserActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private static void alert(BrowserActivity page, String message) {
        // Calls the page's chrome client as the web view would for a JS alert; the JsResult's
        // receiver ignores confirm or cancel.
        shadowOf(page.webView).getWebChromeClient().onJsAlert(page.webView, page.url, message, new JsResult(r -> { }));
    }

    /**
     * A main-frame GET request with a gesture and no headers, which is enough for
     * shouldOverrideUrlLoading.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }

    @Test
    public void showsTheTitleAndLoadsTheUrl() {
        BrowserActivity page = open("http://127.0.0.1/page/gift");
        assertEquals("礼包", ((TextView) page.findViewById(page.getResources()
                .getIdentifier("titleView", "id", page.getPackageName()))).getText().toString());
        assertEquals("http://127.0.0.1/page/gift", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void aCertificateErrorCancelsTheLoadAndAllowsNoMixedContent() {
        BrowserActivity page = open("https://127.0.0.1/page/gift");
        List<String> cancelled = new ArrayList<>();
        // The error is passed as null, and the test expects the handler's cancel to be called
        // exactly once.
        shadowOf(page.webView).getWebViewClient().onReceivedSslError(page.webView, new SslErrorHandler() {
            public void cancel() {
                cancelled.add("cancel");
            }
        }, null);
        assertEquals(List.of("cancel"), cancelled);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
    }

    @Test
    public void appLinksGoToOtherAppsAndOtherLinksLoadWithTheReferer() throws Exception {
        // Logs in first, because the test expects UserSession.referer to hold the server's
        // loopback address by the time links load.
        login();
        BrowserActivity page = open("http://127.0.0.1/page/gift");
        ShadowWebView web = shadowOf(page.webView);
        for (String link : new String[]{"weixin://pay", "alipays://pay", "alipay://pay", "mailto:a@b.cn", "tel:10086"}) {
            // Each app-scheme, mail and phone link is handed off: true is returned, and an
            // ACTION_VIEW intent carries the link unchanged.
            assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, request(link)));
            Intent intent = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link, intent.getDataString());
        }
        // None of those links reached the web view, which still shows the first page.
        assertEquals("http://127.0.0.1/page/gift", web.getLastLoadedUrl());
        // An ordinary link also returns true, but the client loads it itself so it can add the
        // Referer header.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, request("http://127.0.0.1/page/news")));
        assertEquals("http://127.0.0.1/page/news", web.getLastLoadedUrl());
        assertEquals(UserSession.referer, web.getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(UserSession.referer.startsWith("http://127.0.0.1:"));
    }

    @Test
    public void logoffSuccessClearsTheSessionTellsTheGameAndClosesTheScreens() throws Exception {
        login();
        ZenneToSDK.getInstance().showUserCenter();
        PzUserCenterActivity center = Robolectric.buildActivity(PzUserCenterActivity.class).setup().get();
        // userName is set once the server's user data has arrived.
        waitFor(() -> center.userName != null);
        center.securityInfo.performClick();
        LogoffActivity logoff = Robolectric.buildActivity(LogoffActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        // Clears the login and user center callbacks so that only what the alert causes is
        // compared.
        received.clear();
        // This is the alert text that the server's confirmation page raises after it deletes the
        // account.
        alert(logoff, "注销成功");
        assertEquals("", UserSession.loginToken + UserSession.loginUid + UserSession.loginAccount);
        assertEquals("", new SPUtils(game).getString(SPUtils.ZENNETO_PRE_TOKEN));
        assertEquals(List.of("onLogout", "onSwitchAccount"), received);
        // Both the user center and the logoff screen must close.
        assertTrue(center.isFinishing() && logoff.isFinishing());
    }

    @Test
    public void otherAlertsGoToTheListenerOrAToast() {
        BrowserActivity page = open("http://127.0.0.1/page/logoff");
        // startGame clears the logoff listener, so with none set the alert text becomes a toast.
        alert(page, "请稍后再试");
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
        List<String> errors = new ArrayList<>();
        PzManager.logoffAccount(new LogoutListener() {
            public void success() {
            }

            public void error(String message) {
                errors.add(message);
            }
        });
        // Once logoffAccount registers a listener, a non-success alert goes to its error method
        // and the page stays open.
        alert(page, "密码错误");
        assertEquals(List.of("密码错误"), errors);
        assertFalse(page.isFinishing());
    }

    @Test
    public void backGoesBackInHistoryThenCloses() {
        BrowserActivity page = open("http://127.0.0.1/page/gift");
        // Two history entries: the first back press goes back one, and the second finds no history
        // left and closes the screen.
        shadowOf(page.webView).pushEntryToHistory("http://127.0.0.1/page/gift");
        shadowOf(page.webView).pushEntryToHistory("http://127.0.0.1/page/news");
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
