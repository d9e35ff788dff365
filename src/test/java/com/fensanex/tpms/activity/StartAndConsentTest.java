/*
 * Follows the launch path. WelcomeActivity shows a PrivateDialog for consent, and agreeing leads
 * after a delay to LoginActivity. LoginActivity finishes and starts AddCarActivity when no car is
 * stored, or MainActivity when one is. Consent is remembered across launches; button_1 opens the
 * agreement text, and button_2 declines and closes. The last test checks that MyApplication's
 * uncaught exception handler passes each exception on to the handler installed before it.
 */
package com.fensanex.tpms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fensanex.tpms.R;
import com.fensanex.tpms.TestSupport;
import com.fensanex.tpms.viewUtil.PrivateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher screen's privacy consent, then LoginActivity's choice of the next screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAndConsentTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * The latest dialog must be the consent dialog, and it must still be showing.
     */
    private static Dialog consentDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivateDialog && dialog.isShowing());
        return dialog;
    }

    /** WelcomeActivity's Timer fires on its own thread after 2 s and posts to the main looper. */
    private static Intent startedAfterDelay(WelcomeActivity welcome) throws InterruptedException {
        Intent next = null;
        // Polls every 50 ms for up to 200 rounds, about 10 s, idling the main looper each time so
        // that what the timer posted runs. Returns null if nothing was started.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(welcome).getNextStartedActivity();
        }
        return next;
    }

    private static Intent loginGoesTo(Intent login) {
        // LoginActivity decides during setup and finishes at once, so its started intent is the
        // choice it made.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void agreeOpensLoginAfterTwoSecondsThenAddCarOrMain() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        consentDialog().findViewById(R.id.button_0).performClick();
        // Agreeing starts nothing at once; the login screen comes only after the delay.
        assertNull(shadowOf(welcome).getNextStartedActivity());

        Intent login = startedAfterDelay(welcome);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        Intent next = loginGoesTo(login);
        // With no car stored, login opens the first-run add screen.
        assertEquals(AddCarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AddCarActivity.ADD_FLAG_FIRST, next.getStringExtra(AddCarActivity.FROM_FLAG));

        // Consent is kept: the next start shows no dialog and goes on to the main screen.
        TestSupport.addCar("A", "TYPE_CAR4", " ", " ", " ", " ");
        // Clears the dialog record, so the null below shows that no dialog was made on this start.
        ShadowDialog.reset();
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        next = loginGoesTo(startedAfterDelay(welcome));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void viewOpensAgreementAndDeclineCloses() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = consentDialog();
        // button_1 opens the agreement without closing the dialog or the welcome screen.
        dialog.findViewById(R.id.button_1).performClick();
        Intent view = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ServiceAgreementActivity.class.getName(), view.getComponent().getClassName());
        assertTrue(dialog.isShowing());
        assertFalse(welcome.isFinishing());
        ServiceAgreementActivity agreement = Robolectric.buildActivity(ServiceAgreementActivity.class, view).setup().get();
        assertEquals(agreement.getString(R.string.privacy_policy_text),
                ((TextView) agreement.findViewById(R.id.service_agreement_text)).getText().toString());

        dialog.findViewById(R.id.button_2).performClick();
        // Runs what the decline posts to the main looper before checking that the dialog closed
        // and the screen finished without starting anything.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    /** An uncaught exception is logged, then goes on to the handler that was there before (the system's). */
    @Test
    public void uncaughtExceptionGoesOnToThePreviousHandler() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handed = new Throwable[1];
        // Installed before MyApplication attaches, so it is the handler MyApplication finds
        // already set and passes exceptions on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handed[0] = e);
        try {
            new MyApplication().attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
            RuntimeException crash = new NumberFormatException("pressure");
            // Calls whatever default handler is set after attaching; it must log the exception and
            // hand on the same object.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handed[0]);
        } finally {
            // Restores the JVM-wide handler so later tests get the usual one.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
