/*
 * Robolectric tests of the Home tab's upload flow, run against the TestServer rule. openHome signs
 * in, writes two recordings and builds HomeActivity. tap lays out the list to click row views, and
 * selectPricedAndConfirm waits for each server-priced total and the confirmation dialog. pay and
 * fingerprint build the activity that Home started for a result and feed its result back. The
 * tests then check the files the server stored, the DBHelper marks, dialog messages, the contract
 * path without payment, and the signed-out path.
 */
package com.syrolia.itranscript360.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.TestServer;
import com.syrolia.itranscript360.activities.FinagerprintActvity;
import com.syrolia.itranscript360.activities.HomeActivity;
import com.syrolia.itranscript360.activities.LoginActivity;
import com.syrolia.itranscript360.activities.PaymentActivity;
import com.syrolia.itranscript360.database.DBHelper;
import com.syrolia.itranscript360.session.Memory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/** The Home tab prices the selected recordings and uploads them to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * The two recording names; openHome gives A 90 s and B 30 s, and the stored uploads are told
     * apart by comparing their names with these.
     */
    private static final String A = "2024-01-05 10.00.00.wav", B = "2024-01-05 11.30.00.wav";

    @Rule
    public TestServer ts = new TestServer();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so that a test can recreate the activity, as a rotation does.
     */
    private ActivityController<HomeActivity> homeScreen;
    private HomeActivity home;

    /**
     * PaymentActivity.paid is static, so a test that sets it to true would otherwise leave it set
     * for the tests that follow.
     */
    @After
    public void unpaid() {
        PaymentActivity.paid = false;
    }

    /** Signs in (unless email is null), puts a 90 s and a 30 s recording in place, opens Home. */
    private void openHome(String email, boolean contract) throws Exception {
        // A null email skips sign-in, which the signed-out test relies on.
        if (email != null) {
            ts.signIn(context, email, "secret123", contract);
        }
        // 90 s and 30 s here become the "00:01:30" and "00:00:30" durations the server is expected
        // to store.
        TestServer.recording(context, A, 90, System.currentTimeMillis());
        TestServer.recording(context, B, 30, System.currentTimeMillis());
        homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeScreen.get();
    }

    /** Taps a view of a row of the Home list, as laid out on screen. */
    private RecyclerView.ViewHolder tap(int position, int id) {
        RecyclerView list = home.findViewById(R.id.recyclerView_voiceFiles);
        // Rows only get view holders after a layout pass. An explicit 1080 x 1920 measure and
        // layout lets findViewHolderForAdapterPosition return a holder for both rows without
        // waiting on the looper.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        row.itemView.findViewById(id).performClick();
        return row;
    }

    /** The message of the dialog on screen, or null. */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The result is null when no dialog was shown, when the latest one is dismissed, or when
        // it lacks txt_no_messgae.
        TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.txt_no_messgae);
        return text == null ? null : text.getText().toString();
    }

    /** Selects A at 24 h and B at the default 48 h; the amount shown is the server's: 2.25 + 0.50 + 1.00. */
    private void selectPricedAndConfirm() throws Exception {
        TextView amount = home.findViewById(R.id.tv_selected_file_amount);
        // The 24 h button is set before the row is selected, so the price asked for A already uses
        // 24 h.
        tap(0, R.id.rb24_hr_tat);
        tap(0, R.id.ll_image_select_area);
        // Each answer is awaited before the next tap, as a user would.
        TestServer.waitUntil(() -> amount.getText().toString().equals("3.25"));
        tap(1, R.id.ll_image_select_area);
        // Selecting B raises the total from 3.25 to 3.75, adding 0.50.
        TestServer.waitUntil(() -> amount.getText().toString().equals("3.75"));
        home.findViewById(R.id.txt_upload_file).performClick();
        // The confirmation repeats the total as "$3.75"; btn_yes then starts payment.
        TestServer.waitUntil(() -> "Do you confirm to pay $3.75?".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
    }

    /** Runs the payment stand-in that Home started and hands its answer back. */
    private void pay() {
        // Payment is started for a result, and its intent carries the amount as a double, compared
        // within 0.001.
        ShadowActivity.IntentForResult payment = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), payment.intent.getComponent().getClassName());
        assertEquals(3.75, payment.intent.getDoubleExtra("amount", 0), 0.001);
        // The PaymentActivity is built with the same intent, and its result code and data are
        // handed to Home as if the screen had finished. The static paid flag is the only thing the
        // tests change between a paid and an unpaid outcome.
        Activity checkout = Robolectric.buildActivity(PaymentActivity.class, payment.intent).setup().get();
        shadowOf(home).receiveResult(payment.intent, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        // idle() runs the work Home posts while handling the payment result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anIndividualUploadIsPricedAndStopsWhenPaymentIsNotMade() throws Exception {
        openHome("ivy@mail.example", false);
        selectPricedAndConfirm();
        pay();
        // With paid left false, the flow ends on this error dialog and the server stores nothing
        // for the user.
        assertEquals("Error code is 500", dialogText());
        assertTrue(ts.server.uploads("ivy@mail.example").isEmpty());
    }

    @Test
    public void aPaidIndividualUploadStoresTheFilesUnderTheJobAndMarksTheRows() throws Exception {
        openHome("ivy@mail.example", false);
        selectPricedAndConfirm();
        PaymentActivity.paid = true;
        pay();
        TestServer.waitUntil(() -> "File upload successfully.".equals(dialogText()));

        List<StubServer.StoredFile> stored = ts.server.uploads("ivy@mail.example");
        assertEquals(2, stored.size());
        // Both stored files share the first file's masterId, so one job holds the whole upload.
        List<StubServer.StoredFile> job = ts.server.uploadsOfJob(stored.get(0).masterId);
        assertEquals(2, job.size());
        for (StubServer.StoredFile f : job) {
            // Each stored body must equal "RIFF " followed by the file name, which is how the
            // recordings are compared byte for byte.
            assertEquals("RIFF " + f.name, new String(f.bytes, "UTF-8"));
            assertEquals(f.name.equals(A) ? "00:01:30" : "00:00:30", f.duration);
            // A keeps the 24 h chosen before selection, and B keeps the default 48 h.
            assertEquals(f.name.equals(A) ? 24 : 48, f.tat);
        }
        DBHelper db = new DBHelper(context);
        // Each of check values 1 and 2 counts one row for this user, and none are counted for a
        // different email.
        assertEquals(1, db.getUploadFileByUserCheckCount(1, "ivy@mail.example"));
        assertEquals(1, db.getUploadFileByUserCheckCount(2, "ivy@mail.example"));
        assertEquals(0, db.getUploadFileByUserCheckCount(1, "other@mail.example"));

        // Closing the success dialog returns to the list. tap then lays the rows out again, only
        // to reach their holders and read the upload status icons.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_try_again).performClick();
        assertEquals(View.VISIBLE, tap(0, R.id.tv_filename_voice_files).itemView.findViewById(R.id.iv_upload_status).getVisibility());
        assertEquals(View.VISIBLE, tap(1, R.id.tv_filename_voice_files).itemView.findViewById(R.id.iv_upload_status).getVisibility());
        historyReloadsWith(2);
    }

    @Test
    public void aPaidUploadGoesOnWhenThePhoneIsTurnedWhileItsJobIsMade() throws Exception {
        openHome("ivy@mail.example", false);
        selectPricedAndConfirm();
        PaymentActivity.paid = true;
        // ts.server's monitor is held across pay and recreate, so any server code that locks on
        // the same object waits until the activity has been rebuilt. The upload must still finish
        // afterwards.
        synchronized (ts.server) {
            pay();
            homeScreen.recreate();
        }
        TestServer.waitUntil(() -> ts.server.uploads("ivy@mail.example").size() == 2);
        DBHelper db = new DBHelper(context);
        // The DB mark is awaited separately, because it can land after the server has stored both
        // files.
        TestServer.waitUntil(() -> db.getUploadFileByUserCheckCount(2, "ivy@mail.example") == 1);
    }

    /** The Download tab is told, and its history reloads with the new uploads' rows. */
    private void historyReloadsWith(int rows) throws Exception {
        // The Download tab is page 1 of viewPager_home, and its content is the first child
        // fragment of that page.
        View tab = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager_home + ":1")
                .getChildFragmentManager().getFragments().get(0).getView();
        RecyclerView history = tab.findViewById(R.id.recyclerView_history);
        ExpandableListView folders = tab.findViewById(R.id.expandableListView_history);
        // Individual users get the RecyclerView history and contract users the ExpandableListView.
        // Whichever adapter first reaches the expected count ends the wait.
        TestServer.waitUntil(() -> (history.getAdapter() != null && history.getAdapter().getItemCount() == rows)
                || (folders.getExpandableListAdapter() != null && folders.getExpandableListAdapter().getGroupCount() == rows));
    }

    /** Runs the fingerprint screen on Robolectric's sensor and hands its answer back. */
    private void fingerprint(ShadowActivity.IntentForResult check, boolean matches) {
        // The fingerprint activity is built from the intent Home sent, and the sensor shadow is
        // taken from that activity's own system service.
        Activity screen = Robolectric.buildActivity(FinagerprintActvity.class, check.intent).setup().get();
        ShadowFingerprintManager sensor = Shadow.extract((FingerprintManager) screen.getSystemService(Context.FINGERPRINT_SERVICE));
        if (matches) {
            sensor.authenticationSucceeds();
        } else {
            sensor.authenticationFails();
        }
        shadowOf(home).receiveResult(check.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // One second of looper time lets the screen's result and Home's delayed reaction run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void withTheFingerprintToggleOnAFailedCheckStopsTheUploadWithItsMessage() throws Exception {
        openHome("ivy@mail.example", false);
        // The toggle is turned on in Memory before the upload click, so the flow asks for a
        // fingerprint before anything else.
        new Memory(context).setBooleanKeyValue("touch_enable_id", true);
        tap(0, R.id.ll_image_select_area);
        // The dialog present before the click is kept, so the test can show that a failed check
        // opens no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.txt_upload_file).performClick();
        ShadowActivity.IntentForResult check = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FinagerprintActvity.class.getName(), check.intent.getComponent().getClassName());
        fingerprint(check, false);
        assertEquals(context.getString(R.string.fingerprint_not_recognized), ShadowToast.getTextOfLatestToast());
        // After a failed check only a toast appears, and no new dialog is shown.
        assertSame(before, ShadowDialog.getLatestDialog());

        home.findViewById(R.id.txt_upload_file).performClick();
        fingerprint(shadowOf(home).getNextStartedActivityForResult(), true);
        // With only A selected at the default TAT, the confirmation shows "$2.5", without a
        // trailing zero.
        TestServer.waitUntil(() -> "Do you confirm to pay $2.5?".equals(dialogText()));
    }

    @Test
    public void aContractUploadSendsNothingUnselectedThenStoresTheFilesWithTheirTatsWithoutPayment() throws Exception {
        openHome("casey@mail.example", true);
        Dialog before = ShadowDialog.getLatestDialog();
        // Nothing is selected yet; after one second of looper time the latest dialog is still the
        // old one.
        home.findViewById(R.id.txt_upload_file).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(before, ShadowDialog.getLatestDialog());

        // Row 0 gets the contract 12 h button, and row 1 stays on 48 h; both are then selected.
        tap(0, R.id.rb12_hr_tat_contract);
        tap(0, R.id.ll_image_select_area);
        tap(1, R.id.ll_image_select_area);
        home.findViewById(R.id.txt_upload_file).performClick();
        TestServer.waitUntil(() -> "File upload successfully.".equals(dialogText()));
        // No activity was started for a result, so the contract upload went through without
        // payment or fingerprint screens.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        List<StubServer.StoredFile> stored = ts.server.uploads("casey@mail.example");
        assertEquals(2, stored.size());
        for (StubServer.StoredFile f : stored) {
            assertEquals("RIFF " + f.name, new String(f.bytes, "UTF-8"));
            assertEquals(f.name.equals(A) ? 12 : 48, f.tat);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_try_again).performClick();
        // a contract's history is one folder per upload day
        historyReloadsWith(1);
    }

    @Test
    public void signedOutUploadOpensTheSignInScreen() throws Exception {
        // The user is not signed in, yet the row can be selected and the upload tapped.
        openHome(null, false);
        tap(0, R.id.ll_image_select_area);
        home.findViewById(R.id.txt_upload_file).performClick();
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        // Upload without a session opens LoginActivity for a result.
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
    }

    @Test
    public void aRefusedUploadShowsTheServersMessage() throws Exception {
        openHome("ivy@mail.example", false);
        selectPricedAndConfirm();
        // the session ends on the server while the user pays
        ts.post("Login/Logout", new Memory(context).getStringKeyValue("access_token", ""), new JsonObject());
        PaymentActivity.paid = true;
        pay();
        // The server's refusal text is shown as is, and no files are stored.
        TestServer.waitUntil(() -> "Invalid token. Please login again.".equals(dialogText()));
        assertTrue(ts.server.uploads("ivy@mail.example").isEmpty());
    }
}
