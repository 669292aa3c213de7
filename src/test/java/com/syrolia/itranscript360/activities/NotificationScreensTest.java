/*
 * Checks the notification settings screen and the secretary email list under Robolectric.
 * NotificationListActivity adds its rows when the server answers for the signed-in user. Flipping
 * a switch sends the new state back, and the test reads it from the TestServer rule's per-email
 * map. The same screen opens a feedback mail with a picture of the screen and leads to
 * SecretaryEmailsListActivity. Add, edit and delete there are checked only through the row views
 * in ll_notification_list and the dialog each action opens.
 */
package com.syrolia.itranscript360.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NotificationScreensTest {

    @Rule
    public TestServer ts = new TestServer();

    @Test
    public void notificationsListedAndOneToggledOnTheServer() throws Exception {
        String email = "nora@mail.example";
        ts.signIn(RuntimeEnvironment.getApplication(), email, "secret123", false);
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        // Rows arrive with the server's answer, so the wait is for exactly three children rather
        // than a fixed delay.
        final LinearLayout rows = activity.findViewById(R.id.ll_notification_list);
        TestServer.waitUntil(() -> rows.getChildCount() == 3);
        // The row to toggle is picked by index 1, and its title confirms which setting it is.
        assertEquals("Document ready", ((TextView) rows.getChildAt(1).findViewById(R.id.txt_notification_title)).getText().toString());

        Switch toggle = rows.getChildAt(1).findViewById(R.id.switch_notification);
        assertTrue(toggle.isChecked());
        // performClick flips the switch and fires its listener, which sends the new state to the
        // server.
        toggle.performClick();
        // Waits until the server has this setting off; the check after it shows the other setting
        // was left on.
        TestServer.waitUntil(() -> !ts.server.notifications(email).get("Document ready"));
        assertTrue(ts.server.notifications(email).get("Upload received"));

        // Feedback: a mail to support with the screen's picture attached.
        new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs();
        activity.findViewById(R.id.imgv_feedback).performClick();
        // The started intent is a chooser, and the mail itself sits in its EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@feedback.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Uri shot = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // A non-negative first read means the attached Uri opens and holds at least one byte.
        assertTrue(activity.getContentResolver().openInputStream(shot).read() >= 0);

        activity.findViewById(R.id.txt_secretary_emails).performClick();
        assertEquals(SecretaryEmailsListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secretaryEmailsAddedEditedDeletedAndAnInvalidAddressRefused() {
        SecretaryEmailsListActivity activity = Robolectric.buildActivity(SecretaryEmailsListActivity.class).setup().get();
        LinearLayout rows = activity.findViewById(R.id.ll_notification_list);
        // The list starts with four addresses before any change.
        assertEquals(4, rows.getChildCount());

        activity.findViewById(R.id.iv_add_email).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        EditText field = add.findViewById(R.id.edt_email_name);
        // Text with no address form is refused with an error on the field, and the dialog stays
        // open for correction.
        field.setText("not-an-address");
        add.findViewById(R.id.btn_add).performClick();
        assertNotNull(field.getError());
        assertTrue(add.isShowing());
        field.setText("new.secretary@mail.example");
        add.findViewById(R.id.btn_add).performClick();
        assertFalse(add.isShowing());
        // A valid address closes the dialog and is appended as the fifth row, at index 4.
        assertEquals(5, rows.getChildCount());
        assertEquals("new.secretary@mail.example", titleOf(rows, 4));

        // Edit opens the same dialog layout, filled through the same field and button ids as
        // adding.
        rows.getChildAt(0).findViewById(R.id.edit_email_item).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edt_email_name)).setText("edited@mail.example");
        edit.findViewById(R.id.btn_add).performClick();
        assertEquals("edited@mail.example", titleOf(rows, 0));

        // Deleting row 1 shifts the later rows up, so secretary3, formerly at index 2, is now at
        // index 1 and the count is back to four.
        rows.getChildAt(1).findViewById(R.id.delete_email_item).performClick();
        assertEquals(4, rows.getChildCount());
        assertEquals("secretary3@mail.example", titleOf(rows, 1));
    }

    /**
     * Reads the email text of row i; the row must exist or getChildAt returns null.
     */
    private static String titleOf(LinearLayout rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.txt_email_title)).getText().toString();
    }
}
