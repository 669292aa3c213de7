/*
 * Covers what SplashActivity opens at start-up and how LoginActivity signs in. The splash cases
 * are a signed-out user, a valid token and a token the server no longer accepts. runSplash moves
 * the main looper past the splash delay, then polls until an activity was started or the try-again
 * error dialog shows, so each test reads whichever came. Sign-in tests set the country picker and
 * the fields, then click login. They check the started intent, whether the server accepts the
 * stored token, and the values Memory kept.
 */
package com.syrolia.itranscript360.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;
import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.TestServer;
import com.syrolia.itranscript360.fragment.RecordingFragment;
import com.syrolia.itranscript360.session.Memory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Start-up from the splash, and signing in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {

    /**
     * Each test gets its own TestServer; signIn, post and the server checks all go through it.
     */
    @Rule
    public TestServer ts = new TestServer();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Reads the same preferences the activities write, so stored session values can be checked.
     */
    private final Memory memory = new Memory(context);

    /** Runs the splash past its three seconds and waits for the screen or dialog it leads to. */
    private SplashActivity runSplash() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the work posted for the next three seconds, which lets the splash start its check;
        // the answer is then awaited below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The dialog must be showing and have btn_try_again, which marks the error dialog apart
        // from any other.
        TestServer.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_try_again) != null));
        return splash;
    }

    private static String startedClass(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // read only once.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signedOutStartReachesTheSignInScreen() throws Exception {
        assertEquals(LoginActivity.class.getName(), startedClass(runSplash()));
    }

    @Test
    public void aValidTokenReachesHomeWithTheServersProfileSaved() throws Exception {
        String token = ts.signIn(context, "val@mail.example", "secret123", true);
        // The profile is changed on the server after sign-in, so the values below can only have
        // come from the splash's fetch.
        JsonObject update = new JsonObject();
        update.addProperty("FirstName", "Vera");
        update.addProperty("LastName", "Changed");
        update.addProperty("DefaultTAT", 12);
        ts.post("Login/UpdateUser", token, update);

        SplashActivity splash = runSplash();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Vera", memory.getStringKeyValue("first_name", ""));
        assertEquals("Changed", memory.getStringKeyValue("last_name", ""));
        assertEquals(12, memory.getIntValue("defaultTAT", 0));

        // The home screen opens on its Recording tab.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager_home);
        // Home's first fragment is the Recording page, and the current page carries that title.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof RecordingFragment);
        assertEquals("Recording", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());

        // A splash closed while the profile is on its way (the server held) opens nothing.
        ActivityController<SplashActivity> closed = Robolectric.buildActivity(SplashActivity.class).setup();
        // Inside the lock the three-second delay fires and the request goes out, and the splash is
        // destroyed before the server may answer.
        synchronized (ts.server) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            closed.pause().stop().destroy();
        }
        // After the lock is released the answer comes, to a splash that is already gone.
        TestServer.waitForAnswers();
        // peekNextStartedActivity leaves the queue untouched; null means nothing was started.
        assertNull(shadowOf(closed.get()).peekNextStartedActivity());
    }

    @Test
    public void aTokenTheServerForgotLeadsThroughTheVerificationDialogToSignIn() throws Exception {
        String token = ts.signIn(context, "old@mail.example", "secret123", false);
        // The server ends the token while the app still holds it.
        ts.post("Login/Logout", token, new JsonObject());

        SplashActivity splash = runSplash();
        // Nothing is started; the failed check shows a dialog instead.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.txt_no_messgae)).getText().toString().contains("Account verification failed"));
        // Try again on that dialog sends the user to sign in.
        dialog.findViewById(R.id.btn_try_again).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass(splash));
    }

    /**
     * setCountryForNameCode takes a two-letter name code such as GB or IN.
     */
    private LoginActivity signInWith(String country, String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CountryCodePicker) activity.findViewById(R.id.ccp_login)).setCountryForNameCode(country);
        ((EditText) activity.findViewById(R.id.et_login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void signingInOpensHomeOnAClearedTaskWithTheSessionStored() throws Exception {
        ts.server.addContractAccount("casey@mail.example", "secret123", "Casey", "Contract");
        final LoginActivity activity = signInWith("GB", "casey@mail.example", "secret123");
        // Polls until LoginActivity has started something after the server's answer.
        TestServer.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TASK means Back from Home cannot return to sign-in.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
        assertTrue(memory.getBooleanKeyValue("isLogin", false));
        // The token stored is one the server accepts.
        assertTrue(ts.server.tokenValid(memory.getStringKeyValue("access_token", "")));
        assertEquals("Contract", memory.getStringKeyValue("userType", ""));
        assertEquals("casey@mail.example", memory.getStringKeyValue("email", ""));
        assertEquals("Casey", memory.getStringKeyValue("first_name", ""));
        assertEquals("Contract", memory.getStringKeyValue("last_name", ""));
        // Stored from the server's answer, since addContractAccount sets no such value.
        assertEquals(48, memory.getIntValue("defaultTAT", 0));
        // The default passed is true, so false proves a value was written.
        assertFalse(memory.getBooleanKeyValue("isEditDoc", true));
        assertTrue(memory.getLongValue("last_login_date_time", 0) > 0);
        // The next sign-in screen starts on the country last used.
        assertEquals("United Kingdom", memory.getStringKeyValue("defaultCountryName", ""));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The saved country is applied to the picker again on the next LoginActivity.
        assertEquals("GB", ((CountryCodePicker) again.findViewById(R.id.ccp_login)).getSelectedCountryNameCode());
    }

    @Test
    public void anEmptyFieldIsRefusedAndAWrongPasswordShowsTheServersMessage() throws Exception {
        ts.server.addContractAccount("casey@mail.example", "secret123", "Casey", "Contract");
        // A password of one space counts as empty: an error is set on the field and no request or
        // dialog follows.
        LoginActivity activity = signInWith("IN", "casey@mail.example", " ");
        assertNotNull(((EditText) activity.findViewById(R.id.et_login_password)).getError());
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) activity.findViewById(R.id.et_login_password)).setText("wrong");
        // A wrong password reaches the server, which answers with the message shown in the dialog.
        activity.findViewById(R.id.btn_login).performClick();
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_no_messgae) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Invalid Email ID or Password.", ((TextView) dialog.findViewById(R.id.txt_no_messgae)).getText().toString());
        // Nothing is started and no session is stored after the refusal.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(memory.getBooleanKeyValue("isLogin", false));
    }
}
