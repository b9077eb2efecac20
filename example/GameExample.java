/*
 * Drives one game session under Robolectric. It starts SdkServer on the address in the app's
 * zenneto_server string and gives BzSDK the game Activity. It then calls ZenneToSDK for init,
 * login, role report, pay, user center and logout. Replies arrive on the main looper, so after
 * each group of calls runUntil idles that looper until BzSDK has recorded the expected total.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.PayParams;
import com.bzsuper.sdk.SDKParams;
import com.bzsuper.sdk.UserExtraData;
import com.u8.sdk.ZenneToSDK;

import stub.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The game's part, under Robolectric: starts the server stand-in, hands the framework stand-in the
 * game's Activity, then calls the channel adapter as a game does. The framework stand-in prints
 * each callback that it receives as "[BzSDK] ...".
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkServer server = new SdkServer(app.getString(app.getResources().getIdentifier("zenneto_server", "string", app.getPackageName())));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        BzSDK.getInstance().setContext(game);
        ZenneToSDK sdk = ZenneToSDK.getInstance();

        sdk.initSDK(game, new SDKParams(Map.of("APPID", "1001", "LOGIN_KEY", "login-key", "PAY_KEY", "pay-key")));
        sdk.login();
        // The counts are running totals of BzSDK.received, not per-step numbers: 2 after init and
        // login, then 3, then 5.
        runUntil(2);
        sdk.submitGameData(new UserExtraData("Hero", "r1", "10", 1, "S1"));
        sdk.pay(new PayParams("20261216000000000000001", "1", 600, "r1"));
        runUntil(3);
        System.out.println("server keeps the roles " + server.roles);
        sdk.showUserCenter();
        sdk.logout();
        runUntil(5);
        server.stop();
    }

    /** Runs the game's main looper until the framework has received count callbacks. */
    private static void runUntil(int count) throws InterruptedException {
        // Gives up after 1000 rounds of about 10 ms, so a missing callback ends the wait after
        // roughly ten seconds; the method returns quietly either way.
        for (int i = 0; i < 1000 && BzSDK.getInstance().received.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
