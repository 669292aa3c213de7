/*
 * Robolectric tests of HomeActivity's Settings page, signed in through the TestServer rule. home
 * signs in, builds the activity and moves the pager to page 2, and each test clicks Settings views
 * and checks the started intents, server state, Memory values or visible text. The contract flag
 * passed to signIn decides whether the default-TAT row is expected to appear.
 */
package com.syrolia.itranscript360.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.viewpager.widget.ViewPager;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.TestServer;
import com.syrolia.itranscript360.activities.AboutUs;
import com.syrolia.itranscript360.activities.HomeActivity;
import com.syrolia.itranscript360.activities.NotificationListActivity;
import com.syrolia.itranscript360.session.Memory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

/** The Settings tab of the home screen, signed in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @Rule
    public TestServer ts = new TestServer();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The contract argument goes straight to signIn; the only test passing true expects
     * ll_default_tat to be visible.
     */
    private HomeActivity home(String email, boolean contract) throws Exception {
        ts.signIn(context, email, "secret123", contract);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Settings is the last tab.
        ((ViewPager) activity.findViewById(R.id.viewPager_home)).setCurrentItem(2, false);
        return activity;
    }

    /**
     * Reads a TextView's current text as a String.
     */
    private static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aContractUsersDefaultTatIsSavedOnTheServerAndShown() throws Exception {
        final HomeActivity activity = home("casey@mail.example", true);
        // For a contract user the default-TAT row is shown, starting at "48 TAT".
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_default_tat).getVisibility());
        assertEquals("48 TAT", text(activity, R.id.txt_set_default_tat));

        activity.findViewById(R.id.txt_set_default_tat).performClick();
        // The second option row of the TAT dialog is picked; the server then holds 12 and the
        // label reads "12 TAT".
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_two).performClick();
        // peekNextStartedActivity leaves the intent in the queue. The wait ends once the save has
        // led to an activity start, and the later getNextStartedActivity still finds that intent.
        TestServer.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(12, ts.server.defaultTat("casey@mail.example"));
        assertEquals("12 TAT", text(activity, R.id.txt_set_default_tat));
        // After the change, the activity started is HomeActivity itself.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutPrivacyAndFaqOpenTheirPages() throws Exception {
        HomeActivity activity = home("ivy@mail.example", false);
        // links and titles are parallel: the link at index i must open AboutUs showing the title
        // at the same index.
        int[] links = {R.id.tv_abousUs, R.id.tv_privacy, R.id.tv_faq};
        int[] titles = {R.string.about_us_title, R.string.privacy_title, R.string.faq_title};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(AboutUs.class.getName(), intent.getComponent().getClassName());
            // AboutUs is built with the captured intent, because the only difference between the
            // three clicks is what that intent carries.
            AboutUs page = Robolectric.buildActivity(AboutUs.class, intent).setup().get();
            assertEquals(context.getString(titles[i]), ((TextView) page.findViewById(R.id.txt_page_title)).getText().toString());
        }
    }

    @Test
    public void theFingerprintToggleIsStoredOnlyWithAnEnrolledPrint() throws Exception {
        HomeActivity activity = home("ivy@mail.example", false);
        Memory memory = new Memory(context);
        // The fingerprint manager's shadow reports hardware but, until setDefaultFingerprints, no
        // enrolled prints.
        ShadowFingerprintManager fingerprints = Shadow.extract((FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        ToggleButton toggle = activity.findViewById(R.id.toggleButton_enableId);

        // With no enrolled print, the click leaves the toggle off and opens the security settings.
        toggle.performClick();
        assertFalse(toggle.isChecked());
        // The default passed here is true, so a false result shows that false was actually written
        // under "touch_enable_id".
        assertFalse(memory.getBooleanKeyValue("touch_enable_id", true));
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Enrolling one print makes the next click turn the toggle on; the false default on the
        // read proves that true was stored.
        fingerprints.setDefaultFingerprints(1);
        toggle.performClick();
        assertTrue(toggle.isChecked());
        assertTrue(memory.getBooleanKeyValue("touch_enable_id", false));
    }

    @Test
    public void settingsLinksDoWhatTheySay() throws Exception {
        // A 60 s recording is placed in the app's folder before the activity reads its size.
        TestServer.recording(context, "one.wav", 60, System.currentTimeMillis());
        HomeActivity activity = home("ivy@mail.example", false);
        // the app's folder holds the 12 bytes of the recording
        assertEquals("In Use 0.01 KB", text(activity, R.id.tv_usedSizeFolder));

        activity.findViewById(R.id.tv_contactUs).performClick();
        // Contact opens a web page through ACTION_VIEW, with the address in the intent data.
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals("https://www.contact-site.example/web/ContactUs.aspx", contact.getDataString());

        activity.findViewById(R.id.tv_prime_member).performClick();
        // This click also goes through a chooser; the mailto intent inside it must carry the
        // signed-in user's email in its text.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@company.example", mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("ivy@mail.example"));

        activity.findViewById(R.id.ll_notification).performClick();
        assertEquals(NotificationListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.tv_download).performClick();
        // idle() lets the fragment transaction started by the click commit before fragment1 is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HomeActivity.fragment1 instanceof MyFilesFragment);
        // The My Files fragment is placed in the your_placeholder1 container and is visible there.
        assertEquals(R.id.your_placeholder1, HomeActivity.fragment1.getId());
        assertTrue(HomeActivity.fragment1.isVisible());
    }
}
