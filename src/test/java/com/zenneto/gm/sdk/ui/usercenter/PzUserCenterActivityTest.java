/*
 * Tests the user center screen. open logs in, opens the center, waits until the server's data has
 * filled it in, and returns the live account map the server keeps for the logged-in token, so
 * tests can read or alter server state directly. started pops the next launched intent and checks
 * its target. submit builds that target form, fills its inputs in order and presses submit.
 * comeBack pauses and resumes the center so that it reloads. Together they check the rows and nav
 * grid, where each tap leads, and that form changes show after returning.
 */
package com.zenneto.gm.sdk.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.u8.sdk.SdkTestBase;
import com.u8.sdk.ZenneToSDK;
import com.zenneto.gm.sdk.ui.usercenter.about.PzAboutActivity;
import com.zenneto.gm.sdk.ui.usercenter.about.PzServiceActivity;
import com.zenneto.gm.sdk.ui.usercenter.coupon.PzCouponActivity;
import com.zenneto.gm.sdk.ui.usercenter.email.PzBindEmailActivity;
import com.zenneto.gm.sdk.ui.usercenter.email.PzUnbindemailActivity;
import com.zenneto.gm.sdk.ui.usercenter.gift.PzGiftActivity;
import com.zenneto.gm.sdk.ui.usercenter.news.PzNewsActivity;
import com.zenneto.gm.sdk.ui.usercenter.password.PzChangePasswordActivity;
import com.zenneto.gm.sdk.ui.usercenter.phone.PzBindphoneActivity;
import com.zenneto.gm.sdk.ui.usercenter.phone.PzUnbindphoneActivity;
import com.zenneto.gm.sdk.ui.usercenter.safe.LogoffActivity;
import com.zenneto.gm.sdk.ui.usercenter.verify.PzVerifyActivity;

import gamesdk.core.internal.data.session.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

public class PzUserCenterActivityTest extends SdkTestBase {

    private ActivityController<PzUserCenterActivity> controller;
    private PzUserCenterActivity center;

    /** Logs in, opens the user center and waits for the server's data. */
    private Map<String, String> open() throws Exception {
        login();
        ZenneToSDK.getInstance().showUserCenter();
        // setup runs create, start and resume; the controller is kept so that comeBack can pause
        // and resume the same instance.
        controller = Robolectric.buildActivity(PzUserCenterActivity.class).setup();
        center = controller.get();
        waitFor(() -> center.userName != null);
        // This is the same map the server updates, so later reads see the server's current values.
        return server.accounts.get(UserSession.loginToken);
    }

    /** Leaves the user center and comes back to it, as after another screen, until it shows done. */
    private void comeBack(BooleanSupplier done) throws Exception {
        // Pausing and resuming makes the center fetch again, as when another screen closes;
        // waitFor then pumps the looper until the new data shows.
        controller.pause().resume();
        waitFor(done);
    }

    /** The screen that the last tap started, and what it was given. */
    private Intent started(Class<? extends Activity> screen) {
        Intent intent = shadowOf(center).getNextStartedActivity();
        // Fails if the last tap started some other screen, or none at all (a null intent).
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the form that the last tap started, fills it in and submits it. */
    private PzFormActivity submit(Class<? extends PzFormActivity> screen, String... values) {
        // Built from the started intent so that the form gets the extras the center passed.
        PzFormActivity form = Robolectric.buildActivity(screen, started(screen)).setup().get();
        for (int i = 0; i < values.length; i++) {
            // values fill the inputs by index; with no values nothing is typed and the form
            // submits empty fields.
            form.inputs[i].setText(values[i]);
        }
        form.findViewById(form.getResources().getIdentifier("btnSubmit", "id", form.getPackageName())).performClick();
        return form;
    }

    @Test
    public void showsTheUserAndTheNavGrid() throws Exception {
        Map<String, String> user = open();
        // A new account has mobile_verify and idcard_verify at 0, so the phone row offers binding
        // and the verify row offers verification.
        assertEquals(user.get("user_name"), center.securityInfo.info.getText().toString());
        assertEquals("绑定", center.phoneInfo.edit.getText().toString());
        assertEquals("去认证", center.verifyInfo.edit.getText().toString());
        // Three entries, one for each nav item in the server's /ball answer; position 1 holds the
        // second title.
        assertEquals(3, center.ballGrid.getAdapter().getCount());
        TextView title = center.ballGrid.getAdapter().getView(1, null, center.ballGrid)
                .findViewById(center.getResources().getIdentifier("title", "id", center.getPackageName()));
        assertEquals("优惠券", title.getText().toString());
        // The head image is fetched from the server's /icon.png off the main thread, so the test
        // waits until it is set.
        waitFor(() -> center.headImage.getDrawable() != null);
    }

    @Test
    public void eachTapOpensItsScreen() throws Exception {
        login();
        // The first login creates the account, and open logs in again with the same token, so this
        // edited account is the one shown. With mobile_verify removed, the password row must
        // answer with a toast instead of opening a screen.
        server.accounts.get(UserSession.loginToken).remove("mobile_verify");
        Map<String, String> user = open();
        // Grid positions 0, 1 and 2 map to gift, coupon and news, following the server's nav
        // order.
        center.ballGrid.performItemClick(null, 0, 0);
        started(PzGiftActivity.class);
        center.ballGrid.performItemClick(null, 1, 1);
        started(PzCouponActivity.class);
        center.ballGrid.performItemClick(null, 2, 2);
        started(PzNewsActivity.class);
        center.securityInfo.performClick();
        // The logoff screen's url must carry the account's user_name as a query parameter.
        assertTrue(started(LogoffActivity.class).getStringExtra("url").contains("user_name=" + user.get("user_name")));
        center.serviceInfo.performClick();
        started(PzServiceActivity.class);
        center.aboutInfo.performClick();
        started(PzAboutActivity.class);
        center.passwordInfo.edit.performClick();
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        center.verifyInfo.edit.performClick();
        started(PzVerifyActivity.class);
        center.emailInfo.edit.performClick();
        started(PzBindEmailActivity.class);
        center.phoneInfo.edit.performClick();
        started(PzBindphoneActivity.class);
    }

    @Test
    public void changesMadeInTheFormsShowOnReturn() throws Exception {
        open();
        center.phoneInfo.edit.performClick();
        // submit returns the form, and waitFor polls its isFinishing, so the form must close after
        // a successful request.
        waitFor(submit(PzBindphoneActivity.class, "13800000000")::isFinishing);
        // The server now stores the number with mobile_verify 1. On return, the phone row shows
        // the number and offers unbinding, and the password and phone rows pass it to their
        // screens as info.
        comeBack(() -> "13800000000".equals(center.phoneInfo.info.getText().toString()));
        assertEquals("解绑", center.phoneInfo.edit.getText().toString());
        center.passwordInfo.edit.performClick();
        assertEquals("13800000000", started(PzChangePasswordActivity.class).getStringExtra("info"));
        center.phoneInfo.edit.performClick();
        assertEquals("13800000000", started(PzUnbindphoneActivity.class).getStringExtra("info"));

        center.verifyInfo.edit.performClick();
        waitFor(submit(PzVerifyActivity.class, "张三", "110101199001011234")::isFinishing);
        center.emailInfo.edit.performClick();
        waitFor(submit(PzBindEmailActivity.class, "a@b.cn")::isFinishing);
        comeBack(() -> "a@b.cn".equals(center.emailInfo.info.getText().toString()));
        // Verification was submitted before the email form, so the verify row now shows its
        // verified label, and tapping it gives a toast instead of a screen.
        assertEquals("已实名", center.verifyInfo.edit.getText().toString());
        center.verifyInfo.edit.performClick();
        assertEquals("您已实名", ShadowToast.getTextOfLatestToast());

        center.emailInfo.edit.performClick();
        // The unbind form sends no email, so the server stores an empty email with email_verify 0,
        // and the row goes back to binding with empty info.
        waitFor(submit(PzUnbindemailActivity.class)::isFinishing);
        comeBack(() -> "绑定".equals(center.emailInfo.edit.getText().toString()));
        assertEquals("", center.emailInfo.info.getText().toString());
    }

    @Test
    public void anEmptyFieldShowsItsHintAndSendsNothing() throws Exception {
        Map<String, String> user = open();
        center.phoneInfo.edit.performClick();
        PzFormActivity form = submit(PzBindphoneActivity.class);
        // The empty phone field shows its hint as a toast.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Gives any request the form might have sent time to finish before checking that the form
        // stayed open and the account is unchanged.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());
        assertEquals("0", user.get("mobile_verify"));
    }
}
