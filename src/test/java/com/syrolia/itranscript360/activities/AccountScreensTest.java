/*
 * Drives LoginActivity, ChangePasswordActivity and HomeActivity under Robolectric through creating
 * an account, asking for a password reset, changing the password and logging out. It checks both
 * what the screen shows and what the TestServer rule's server now holds. Each test types into
 * views by id and clicks. It then blocks in TestServer.waitUntil or waitForAnswers until the
 * answer has come, and asserts on toasts, the fragment back stack, Memory values and DBHelper
 * rows. Several tests leave the screen before the answer arrives, to show the request still takes
 * effect and the late answer neither finishes nor restarts anything.
 */
package com.syrolia.itranscript360.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.TestServer;
import com.syrolia.itranscript360.database.DBHelper;
import com.syrolia.itranscript360.session.Memory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Create account, forgot password, change password and log out, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * TestServer; signIn, the waits and all server checks go through it.
     */
    @Rule
    public TestServer ts = new TestServer();

    /**
     * The Robolectric application, used as the Context for intents, signIn, DBHelper and Memory,
     * so the tests read the same preferences and database the activities write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Casts without checking, so the id must name an EditText in the current layout; otherwise the
     * call throws instead of typing.
     */
    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills every create-account field, with password and confirmation equal, and submits; only
     * the email differs between calls.
     */
    private static void fillCreateForm(LoginActivity activity, String email) {
        type(activity, R.id.et_first_name, "Nina");
        type(activity, R.id.et_last_name, "New");
        type(activity, R.id.et_email_create_account, email);
        type(activity, R.id.et_password_create_account, "secret123");
        type(activity, R.id.et_confirm_password, "secret123");
        type(activity, R.id.et_phone, "5550100100");
        // This click is what sends the create request, as the server check after the toast shows.
        activity.findViewById(R.id.btn_sign_in).performClick();
    }

    @Test
    public void createAccountThenTheSameEmailAgain() throws Exception {
        // isOpenCreate makes LoginActivity show the create-account form at once, so its fields
        // exist without the tv_create_account click used later.
        Intent intent = new Intent(context, LoginActivity.class).putExtra("isOpenCreate", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        fillCreateForm(activity, "nina@mail.example");
        // The account is checked on the server only after the success toast, so the request has
        // been answered by then.
        TestServer.waitUntil(() -> "Account created successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // The stored password equals the typed one, so the form sent the password field unchanged.
        assertTrue(ts.server.passwordIs("nina@mail.example", "secret123"));
        // The form closes onto the sign-in form.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Closing the form pops its fragment; LoginActivity itself stays open.
        assertFalse(activity.isFinishing());

        // Reopening the form is a fragment transaction; idling the main looper runs it so the
        // fields exist before typing.
        activity.findViewById(R.id.tv_create_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same address with a different case; the toast below shows the server refuses it as a
        // duplicate.
        fillCreateForm(activity, "NINA@mail.example");
        TestServer.waitUntil(() -> "User already exists with same Email ID.".equals(ShadowToast.getTextOfLatestToast()));
        // The form stays open so the email can be corrected.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Leaving the form before the answer comes is fine: the account is made all the same.
        fillCreateForm(activity, "nora@mail.example");
        // Back removes the form while the request for nora is still unanswered.
        activity.onBackPressed();
        // Blocks until the outstanding request is answered, so the server check below does not
        // race it.
        TestServer.waitForAnswers();
        assertTrue(ts.server.passwordIs("nora@mail.example", "secret123"));
    }

    @Test
    public void forgotPasswordSendsTheEmailAndCloses() throws Exception {
        // Gives the reset request a known address on the server.
        ts.server.addContractAccount("casey@mail.example", "secret123", "Casey", "Contract");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_forgot_password).performClick();
        // Runs the fragment transaction that shows the forgot-password form, so et_forgot_email
        // exists before it is typed into.
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.et_forgot_email, "casey@mail.example");
        activity.findViewById(R.id.tv_submit).performClick();
        // The success toast repeats the typed address.
        TestServer.waitUntil(() -> "Password reset instructions sent to casey@mail.example.".equals(ShadowToast.getTextOfLatestToast()));
        // Success closes the forgot-password form, leaving no fragment on the back stack.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Leaving the form before the answer comes is fine too.
        activity.findViewById(R.id.tv_forgot_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.et_forgot_email, "casey@mail.example");
        activity.findViewById(R.id.tv_submit).performClick();
        // Back right after submit removes the form with its request still pending.
        activity.onBackPressed();
        TestServer.waitForAnswers();
        // The late answer must not finish LoginActivity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void changePasswordRefusesAWrongOldPasswordThenChangesItOnTheServer() throws Exception {
        // Stores a session for ivy in this context before the activity starts, so
        // ChangePasswordActivity sends its request as that user.
        ts.signIn(context, "ivy@mail.example", "secret123", false);
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_old_password)).setText("not-it-at-all");
        ((EditText) activity.findViewById(R.id.et_new_password)).setText("newsecret99");
        ((EditText) activity.findViewById(R.id.et_conf_password)).setText("newsecret99");
        // A wrong old password is sent; the server answers with an error that the screen shows in
        // a dialog.
        activity.findViewById(R.id.btn_change_password).performClick();
        // Polls until the latest dialog is the one carrying txt_no_messgae, that is, the error
        // dialog and not any earlier one.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_no_messgae) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Old password does not match.", ((TextView) dialog.findViewById(R.id.txt_no_messgae)).getText().toString());
        // The refusal leaves the stored password as it was.
        assertTrue(ts.server.passwordIs("ivy@mail.example", "secret123"));

        // Try again closes the dialog; only the old password is retyped, so the new and
        // confirmation fields must have kept their text.
        dialog.findViewById(R.id.btn_try_again).performClick();
        ((EditText) activity.findViewById(R.id.et_old_password)).setText("secret123");
        activity.findViewById(R.id.btn_change_password).performClick();
        // Passes once the server holds the new password and the activity has finished itself after
        // success.
        TestServer.waitUntil(() -> ts.server.passwordIs("ivy@mail.example", "newsecret99") && activity.isFinishing());
    }

    @Test
    public void logOutFromSettingsClearsTheSessionAndTheDownloadsAndRestarts() throws Exception {
        // The token is kept so the server can be asked afterwards whether log-out ended it.
        String token = ts.signIn(context, "ivy@mail.example", "secret123", false);
        DBHelper db = new DBHelper(context);
        // A recording whose file is gone leaves the Home list, so this one has its file.
        File rec = new File(Environment.getExternalStorageDirectory(), "Itranscript360/rec1.wav");
        // createNewFile throws if the parent folder is missing, so the folders are made first.
        rec.getParentFile().mkdirs();
        assertTrue(rec.createNewFile());
        // A recording row pointing at the file just created.
        db.addRecording("rec1", rec.getPath(), 44100, System.currentTimeMillis(), "10 KB");
        File doc = new File(Environment.getExternalStorageDirectory(), "Itranscript360/DocumentFile/job_1.doc");
        File voice = new File(Environment.getExternalStorageDirectory(), "Itranscript360/VoiceFile/job_1.wav");
        doc.getParentFile().mkdirs();
        voice.getParentFile().mkdirs();
        // One downloaded document and one downloaded voice file, each in its own subfolder;
        // log-out must delete both.
        assertTrue(doc.createNewFile() && voice.createNewFile());
        // Registered as downloads of the DOC and VOICE types, the two lists log-out must empty.
        db.addFile("job_1.doc", doc.getPath(), 1000L, DBHelper.FILE_TYPE_DOC);
        db.addFile("job_1.wav", voice.getPath(), 1000L, DBHelper.FILE_TYPE_VOICE);

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Settings is the last tab.
        ((ViewPager) activity.findViewById(R.id.viewPager_home)).setCurrentItem(2, false);
        // Log out first asks for confirmation; yes in that dialog sends the request.
        activity.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Waits until Home has started another activity, the step that follows the server's
        // answer.
        TestServer.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The server no longer accepts the old token.
        assertFalse(ts.server.tokenValid(token));
        Memory memory = new Memory(context);
        // The session keys read back as their defaults, so log-out cleared them.
        assertFalse(memory.getBooleanKeyValue("isLogin", false));
        assertEquals("", memory.getStringKeyValue("access_token", ""));
        assertEquals("", memory.getStringKeyValue("email", ""));
        assertTrue(db.getAllDOCFile().isEmpty() && db.getAllVoiceFile().isEmpty());
        // Both the rows and the files on disk are gone.
        assertFalse(doc.exists() || voice.exists());
        // Recordings are not downloads: they stay.
        assertEquals(1, db.getAllItems().size());
    }

    @Test
    public void leavingBeforeTheLogOutAnswerStillEndsTheSession() throws Exception {
        String token = ts.signIn(context, "ivy@mail.example", "secret123", false);
        // The controller is kept so Home can be paused, stopped and destroyed by hand.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewPager) home.get().findViewById(R.id.viewPager_home)).setCurrentItem(2, false);
        home.get().findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Home is destroyed before the log-out request is answered.
        home.pause().stop().destroy();
        TestServer.waitForAnswers();
        // The server still ends the token and the local token is still cleared.
        assertFalse(ts.server.tokenValid(token));
        assertEquals("", new Memory(context).getStringKeyValue("access_token", ""));
        // A destroyed Home must not start SplashActivity when the answer comes.
        assertEquals(null, shadowOf(home.get()).getNextStartedActivity());
    }
}
