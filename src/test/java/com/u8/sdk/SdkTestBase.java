/*
 * Common setup for the Robolectric tests. Each test binds the server to the address in the app's
 * server string resource, resets static SDK fields that would otherwise carry over, and creates a
 * fresh game Activity. init and login drive the SDK as a game would. waitFor pumps the main
 * looper, because the SDK posts its callbacks there and they run only when the test idles it.
 */
package com.u8.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bzsuper.sdk.BzSDK;
import com.bzsuper.sdk.SDKParams;
import com.zenneto.gm.sdk.init.PzManager;
import com.zenneto.gm.sdk.init.PzSdk;

import app.floatball.FloatBallManager;
import app.floatball.FloatBallPrefs;
import gamesdk.core.internal.data.session.UserSession;
import stub.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Each test: a new game activity handed to the framework stand-in, the server stand-in on the
 * app's setting, and the SDK's static state as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected SdkServer server;
    protected Activity game;
    /**
     * The framework object is a process-wide singleton, so this list outlives each test and is
     * cleared in startGame.
     */
    protected List<String> received = BzSDK.getInstance().received;

    @Before
    public void startGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = new SdkServer(app.getString(app.getResources().getIdentifier("zenneto_server", "string", app.getPackageName())));
        received.clear();
        PzSdk.context = null;
        PzSdk.activitys.clear();
        PzManager.logofflistener = null;
        FloatBallManager.instance = null;
        FloatBallPrefs.instance = null;
        UserSession.loginToken = UserSession.loginUid = UserSession.loginAccount = "";
        game = Robolectric.buildActivity(Activity.class).setup().get();
        BzSDK.getInstance().setContext(game);
    }

    @After
    public void stopServer() {
        // Stopping frees the fixed port from the resource so that the next test's server can bind
        // it.
        server.stop();
    }

    protected void init() {
        ZenneToSDK.getInstance().initSDK(game, new SDKParams(Map.of("APPID", "1001", "LOGIN_KEY", "lk", "PAY_KEY", "pk")));
    }

    /** Init and login, as the game does them; returns the login result. */
    protected String login() throws InterruptedException {
        init();
        // Drops init's own callback so that the first entry is the login result.
        received.clear();
        ZenneToSDK.getInstance().login();
        waitFor(() -> !received.isEmpty());
        return received.get(0);
    }

    /** Runs the main looper until done holds, while the SDK's requests run on their threads. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; the final assert turns a timeout into a
        // test failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
