/*
 * Robolectric tests of the float ball that shows on the game Activity after login. Each test logs
 * in through SdkTestBase and takes FloatBallManager's view. It then feeds that view raw touches,
 * idle time on the paused main looper and configuration changes. Each checks the position, the
 * faded state, and what is saved or started. The helpers drain the main looper so that posted
 * layout and timer work runs before each assertion.
 */
package app.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.u8.sdk.SdkTestBase;
import com.zenneto.gm.sdk.ui.usercenter.PzUserCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class FloatBallTest extends SdkTestBase {

    /**
     * ballView is set only once login has shown the ball.
     */
    private FloatBallView ball() throws Exception {
        login();
        return FloatBallManager.getInstance().ballView;
    }

    /** A touch at raw (x, y), then the window's layout pass. */
    private static void touch(FloatBallView ball, int action, float x, float y) {
        ball.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        // Idling runs the layout pass and any work the touch posted before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Advances the paused looper's clock so delayed tasks due in that span run without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsOnTheGameAfterLoginAndAgainAfterHide() throws Exception {
        FloatBallView ball = ball();
        assertTrue(ball.isAttachedToWindow());
        assertSame(game, ball.getContext());
        // The default spot is x 30 and y a fifth of the screen height.
        assertEquals(30, ball.layoutParams.x);
        assertEquals(ScreenUtil.getScreenHeight() / 5, ball.layoutParams.y);

        FloatBallManager.getInstance().hide();
        assertFalse(ball.isAttachedToWindow());
        assertNull(FloatBallManager.getInstance().ballView);
        FloatBallManager.getInstance().show(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FloatBallManager.getInstance().ballView.isAttachedToWindow());

        // A ball the manager does not hold stays usable after hide, and fadeOut still marks it
        // faded.
        FloatBallView other = new FloatBallView(Robolectric.buildActivity(Activity.class).setup().get());
        other.show(0, 0);
        FloatBallManager.getInstance().hide();
        other.fadeOut();
        assertTrue(other.faded);
    }

    @Test
    public void fadesAndDocksAfterIdleAndRotationBringsItBack() throws Exception {
        FloatBallView ball = ball();
        // Unfaded after 2400 ms but faded 100 ms later, so the fade falls after 2400 and by 2500
        // ms.
        idleFor(2400);
        assertFalse(ball.faded);
        idleFor(100);
        assertTrue(ball.faded);
        assertSame(ball.fadedBitmap, ball.currentBitmap);
        // The faded ball's y is minus half its width, leaving half of it past the edge.
        assertEquals(-ball.ballWidth / 2, ball.layoutParams.y);

        Configuration rotated = new Configuration(game.getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Turning to landscape puts it back at x 30, y 0.
        ball.dispatchConfigurationChanged(rotated);
        assertEquals(0, ball.layoutParams.y);
        assertEquals(30, ball.layoutParams.x);

        rotated.orientation = Configuration.ORIENTATION_PORTRAIT;
        ball.dispatchConfigurationChanged(rotated);
        // With snapLeft false, fadeOut docks at the right: x becomes screen width minus half the
        // ball width.
        ball.snapLeft = false;
        ball.fadeOut();
        assertEquals(ScreenUtil.getScreenWidth() - ball.ballWidth / 2, ball.layoutParams.x);
    }

    @Test
    public void dragMovesAndSavesAndReleasePastLeftEdgeDocks() throws Exception {
        FloatBallView ball = ball();
        // Dragging from (100, 200) to (160, 260) shifts both axes by 60: x goes from 30 to 90, and
        // y goes down by 60.
        touch(ball, MotionEvent.ACTION_DOWN, 100, 200);
        touch(ball, MotionEvent.ACTION_MOVE, 160, 260);
        touch(ball, MotionEvent.ACTION_UP, 160, 260);
        assertEquals(90, ball.layoutParams.x);
        assertEquals(ScreenUtil.getScreenHeight() / 5 + 60, ball.layoutParams.y);
        SharedPreferences prefs = game.getSharedPreferences("PZ_FLOAT_BALL", Context.MODE_PRIVATE);
        // The released position is saved under PZ_FLOAT_X and PZ_FLOAT_Y in the PZ_FLOAT_BALL
        // file.
        assertEquals(90, prefs.getInt("PZ_FLOAT_X", 0));
        assertEquals(ball.layoutParams.y, prefs.getInt("PZ_FLOAT_Y", 0));
        assertFalse(ball.faded);
        // A drag is not a tap, so the user center does not start.
        assertNull(shadowOf(game).getNextStartedActivity());

        // From x 90, a 99-pixel move left gives x -9, past the left edge, so release docks left,
        // fades and saves -9.
        touch(ball, MotionEvent.ACTION_DOWN, 100, 200);
        touch(ball, MotionEvent.ACTION_MOVE, 1, 200);
        touch(ball, MotionEvent.ACTION_UP, 1, 200);
        assertTrue(ball.faded);
        assertTrue(ball.snapLeft);
        assertEquals(-9, prefs.getInt("PZ_FLOAT_X", 0));
    }

    @Test
    public void tapRestoresAFadedBallAndOpensTheUserCenterFromANormalOneButADragDoesNot() throws Exception {
        FloatBallView ball = ball();
        // After 2500 ms the ball is faded, so the first tap only restores it.
        idleFor(2500);
        touch(ball, MotionEvent.ACTION_DOWN, 40, 10);
        touch(ball, MotionEvent.ACTION_UP, 40, 10);
        assertFalse(ball.faded);
        assertSame(ball.normalBitmap, ball.currentBitmap);
        assertNull(shadowOf(game).getNextStartedActivity());

        // A tap on the unfaded ball starts PzUserCenterActivity.
        touch(ball, MotionEvent.ACTION_DOWN, 40, 10);
        touch(ball, MotionEvent.ACTION_UP, 40, 10);
        assertEquals(PzUserCenterActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // A 30-pixel move counts as a drag, so releasing starts nothing.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_MOVE, 40, 10);
        touch(ball, MotionEvent.ACTION_UP, 40, 10);
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
