/*
 * Shows a web page in a WebView under a title bar and turns page events into SDK actions. start
 * and startPage pass the title and address as intent extras, and onCreate reads them, sets up the
 * WebView and loads the address. JavaScript alerts are routed to logout, which either ends the
 * session or shows or reports the alert text. Wallet, mail and phone links go to outside apps, and
 * other links reload in place with a Referer header taken from UserSession.
 */
package com.zenneto.gm.sdk.ui.browser;

import gamesdk.core.internal.data.session.UserSession;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenneto.gm.sdk.base.PzBaseActivity;
import com.zenneto.gm.sdk.init.PzManager;
import com.zenneto.gm.sdk.init.PzSdk;
import com.zenneto.gm.sdk.utils.CPResourceUtil;
import com.zenneto.gm.sdk.utils.SPUtils;
import com.zenneto.gm.sdk.utils.ToastUtils;
import com.zenneto.gm.sdk.weight.TitleView;

import java.util.HashMap;

/**
 * 浏览器界面，使用原生webView，如果网页中带有支付等跳转，需要拦截下来处理
 */
public class BrowserActivity extends PzBaseActivity {

    public WebView webView;
    /**
     * Address of the current page. It starts as the intent's "url" extra and is overwritten by
     * shouldOverrideUrlLoading on each intercepted navigation.
     */
    public String url;

    /**
     * Launches the plain browser screen, and jumpH5 is loaded exactly as given.
     */
    public static void start(Context context, String title, String jumpH5) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", jumpH5);
        context.startActivity(intent);
    }

    /**
     * Opens the server's page at /page/ + page, with the session token, in the given screen.
     */
    public static void startPage(Context context, Class<? extends BrowserActivity> screen, String title, String page) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("title", title);
        // appendQueryParameter encodes the token. Page "gift" yields UserSession.referer +
        // "/page/gift?token=" followed by the encoded UserSession.loginToken.
        intent.putExtra("url", Uri.parse(UserSession.referer + "/page/" + page).buildUpon()
                .appendQueryParameter("token", UserSession.loginToken).toString());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("zenneto_activity_browser"));


        TitleView titleView = (TitleView) findViewById(CPResourceUtil.getId("titleView"));
        String title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        titleView.setText(title);


        webView = (WebView) findViewById(CPResourceUtil.getId("webview"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);//支持缩放
        //缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            // Every alert is cancelled and consumed, so the page never shows a native dialog. A
            // null message does nothing more. The fixed logout-success text leads to a full
            // logout, and any other text goes to logout as a message.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (message == null) {
                    result.cancel();
                    return true;
                }
                if (TextUtils.equals(message, "注销成功")) {
                    logout(null);
                } else {
                    logout(message);
                }
                result.cancel();
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            // Pages with certificate errors are refused. On API 21 and above, mixed content is
            // first set to never allowed, then the request is cancelled.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The requested address replaces the url field, so the scheme checks and the
                // reload below use it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上
                    url = request.getUrl().toString();
                }
                try {
                    // These schemes are handed to the system as ACTION_VIEW. If no app takes them,
                    // startActivity throws, and returning false lets the WebView handle the link.
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("alipay://") //支付宝
                            || url.startsWith("mailto:") //邮件
                            || url.startsWith("tel:")) {//电话

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                // Other addresses are reloaded here so each carries a Referer header from
                // UserSession. Returning true stops the default load.
                HashMap<String, String> map = new HashMap<>();
                map.put("Referer", UserSession.referer);
                view.loadUrl(url, map);
                return true;
            }

        });

    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the screen only when none is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 注销、退出弹出自定义消息
     */
    public final void logout(String message) {

        // An empty or null message means log out, which clears the session fields and the stored
        // token and uid. Without a logoff listener, the task is then finished and the process
        // exits. A non-empty message is only shown as a toast.
        if (PzManager.logofflistener == null) {
            if (TextUtils.isEmpty(message)) {
                UserSession.loginToken = "";//清空数据
                UserSession.loginUid = "";//清空数据
                UserSession.loginAccount = "";//清空数据
                SPUtils spUtils = new SPUtils(this);
                spUtils.putString(SPUtils.ZENNETO_PRE_TOKEN, "");
                spUtils.putString(SPUtils.ZENNETO_UID, "");
                finishAffinity();//销毁进程
                System.exit(0);
            } else {
                ToastUtils.showL(this, message);
            }
        } else {
            // With a listener, the same data is cleared, the listener gets success, and every
            // activity in PzSdk.activitys is finished. A non-empty message goes to the listener's
            // error callback instead.
            if (TextUtils.isEmpty(message)) {
                UserSession.loginToken = "";//清空数据
                UserSession.loginUid = "";//清空数据
                UserSession.loginAccount = "";//清空数据
                SPUtils spUtils = new SPUtils(this);
                spUtils.putString(SPUtils.ZENNETO_PRE_TOKEN, "");
                spUtils.putString(SPUtils.ZENNETO_UID, "");
                PzManager.logofflistener.success();
                for (int i = 0; i < PzSdk.activitys.size(); i++) {
                    PzSdk.activitys.get(i).finish();
                }
            } else {
                PzManager.logofflistener.error(message);
            }
        }
    }


}
