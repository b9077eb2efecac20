/*
 * Exercises the SDK's public entry points end to end against the local server. Outcomes are read
 * from received, the callbacks the framework object records, and from the server's maps. Each test
 * covers one flow: init, login and re-login, offline failure, switch and logout, role reports,
 * payment, and the exit dialog.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.UserExtraData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class ZenneToSDKTest extends SdkTestBase {

    /**
     * A well-formed order id; the "short" id in the pay test gets a toast and no request.
     */
    private static final String ORDER = "20261216000000000000001";

    @Test
    public void initTellsTheFramework() {
        init();
        assertEquals(List.of("onResult 1 init success"), received);
    }

    @Test
    public void loginGivesUidAndTokenAndTheSameUidAgain() throws Exception {
        JSONObject first = new JSONObject(login().substring("onLoginResult ".length()));
        // The token that the SDK reports must be a key in the server's account map.
        assertTrue(server.accounts.containsKey(first.getString("token")));
        JSONObject again = new JSONObject(login().substring("onLoginResult ".length()));
        // The server creates an account only for an unknown token, so an equal uid means the
        // second login resent the first token.
        assertEquals(first.getString("uid"), again.getString("uid"));
    }

    @Test
    public void loginOfflineOrWithoutTheServerFails() throws Exception {
        server.stop();
        // With the server down, the login result is code 5.
        assertTrue(login().startsWith("onResult 5 "));

        init();
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ZenneToSDK.getInstance().login();
        // Index 2, because the failed login sits at 0 and init's callback at 1; the offline check
        // answers at once, so no waitFor is needed.
        assertEquals("onResult 0 The network now is unavailable", received.get(2));
    }

    @Test
    public void switchLoginAndLogoutReachTheFramework() {
        ZenneToSDK.getInstance().switchLogin();
        ZenneToSDK.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        // Each call yields onLogout then onSwitchAccount, and they are delivered only once the
        // main looper is idled.
        assertEquals(List.of("onLogout", "onSwitchAccount", "onLogout", "onSwitchAccount"), received);
    }

    @Test
    public void submitGameDataKeepsTheRoleOnTheServer() throws Exception {
        String uid = new JSONObject(login().substring("onLoginResult ".length())).getString("uid");
        ZenneToSDK.getInstance().submitGameData(new UserExtraData("Hero", "r7", "12", 3, "S3"));
        waitFor(() -> server.roles.containsKey(uid));
        Map<String, String> role = server.roles.get(uid);
        // The SDK is expected to send the role name as name, the role id as uid, the level as
        // status, the server id as serverid and the server name as gid.
        assertEquals(List.of("Hero", "r7", "12", "3", "S3"),
                List.of(role.get("name"), role.get("uid"), role.get("status"), role.get("serverid"), role.get("gid")));
    }

    @Test
    public void payChecksLoginAndOrderThenAsksBilling() throws Exception {
        init();
        ZenneToSDK.getInstance().pay(new PayParams(ORDER, "3", 600, "r7"));
        // Index 1, because init's callback is at 0.
        assertEquals("onResult 2 The sdk is not logined.", received.get(1));

        login();
        ZenneToSDK.getInstance().pay(new PayParams("short", "3", 600, "r7"));
        shadowOf(Looper.getMainLooper()).idle();
        // A malformed order id only shows a toast and adds no callback, which the size checks
        // below rely on.
        assertEquals("订单号异常,请稍候重试", ShadowToast.getTextOfLatestToast());

        ZenneToSDK.getInstance().pay(new PayParams(ORDER, "3", 600, "r7"));
        waitFor(() -> received.size() == 2);
        // The server answers code 2 for an order not marked paid, and the SDK reports that as 11;
        // the order is still stored with its price.
        assertEquals("onResult 11 支付失败", received.get(1));
        assertEquals("600", server.orders.get(ORDER).get("price"));

        server.setPaid(ORDER);
        ZenneToSDK.getInstance().pay(new PayParams(ORDER, "3", 600, "r7"));
        waitFor(() -> received.size() == 3);
        // After setPaid, the same order gets code 0 and the SDK reports 10.
        assertEquals("onResult 10 支付成功", received.get(2));
    }

    @Test
    public void exitAsksAndCancelCloses() {
        init();
        ZenneToSDK.getInstance().exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button carries the cancel label, and clicking it must close the dialog
        // without finishing the game.
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }
}
