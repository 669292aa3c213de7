/*
 * Robolectric tests for the dialog classes, each opened on a plain AppCompatActivity. shown runs a
 * dialog's show and checks that exactly one more dialog appeared. clickAll clicks views by id and
 * compares the ids that the shared record listener collected in clicked. assertTicks checks that
 * each tick setter shows only its own row's tick. Together these check that listeners reach the
 * right views and that option and tick views show or hide as set.
 */
package com.syrolia.itranscript360.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.syrolia.itranscript360.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * Each dialog opens on an activity with its layout, and its buttons run the listeners set on them.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Field initializers run once per test instance, so each test gets a fresh activity and an
     * empty clicked list.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<Integer> clicked = new ArrayList<>();
    /**
     * Every listener under test is this one lambda, which appends the clicked view's id. The order
     * in clicked therefore mirrors the order of the clicks.
     */
    private final View.OnClickListener record = v -> clicked.add(v.getId());

    /**
     * Runs the dialog's show and returns the window it opened.
     */
    private Dialog shown(Runnable show) {
        // The count taken before show must rise by exactly one; a dialog that opened twice, or not
        // at all, fails here.
        int before = ShadowDialog.getShownDialogs().size();
        show.run();
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /**
     * Clicks each view of the dialog and checks that each ran the recording listener.
     */
    private void clickAll(Dialog d, Integer... ids) {
        clicked.clear();
        for (int id : ids) {
            View v = d.findViewById(id);
            // On a missing view, the failure names the resource entry, not a bare number.
            assertNotNull("view " + activity.getResources().getResourceEntryName(id), v);
            v.performClick();
        }
        // A view whose click ran no listener shortens clicked, and one that ran it twice lengthens
        // it; either makes the lists unequal.
        assertEquals(Arrays.asList(ids), clicked);
    }

    @Test
    public void noticeDialogsShowTheirLayoutAndRunTheTryAgainListener() {
        // Every notice dialog gets the same check: set the try-again listener, show, click
        // btn_try_again once.
        ApiErrorDialog api = new ApiErrorDialog(activity, 500);
        api.setTryAgainButtonListener(record);
        clickAll(shown(api::show), R.id.btn_try_again);

        AppInstallErrorDialog install = new AppInstallErrorDialog(activity);
        install.setTryAgainButtonListener(record);
        clickAll(shown(install::show), R.id.btn_try_again);

        DownloadErrorDialog download = new DownloadErrorDialog(activity);
        download.setTryAgainButtonListener(record);
        clickAll(shown(download::show), R.id.btn_try_again);

        DownloadFileSuccessDialog downloaded = new DownloadFileSuccessDialog(activity);
        downloaded.setTryAgainButtonListener(record);
        clickAll(shown(downloaded::show), R.id.btn_try_again);

        UploadFileSuccessDialog uploaded = new UploadFileSuccessDialog(activity);
        uploaded.setTryAgainButtonListener(record);
        clickAll(shown(uploaded::show), R.id.btn_try_again);

        NoInternetConnectionDialog offline = new NoInternetConnectionDialog(activity);
        offline.setTryAgainButtonListener(record);
        clickAll(shown(offline::show), R.id.btn_try_again);

        // Its constructor swallows failures: a missing view would leave the button without listener.
        ServerErrorDialog server = new ServerErrorDialog(activity);
        server.setTryAgainButtonListener(record);
        clickAll(shown(server::show), R.id.btn_try_again);

        PaymentDialog payment = new PaymentDialog(activity);
        payment.setTryAgainButtonListener(record);
        clickAll(shown(payment::show), R.id.btn_try_again);

        StorageErrorDialog storage = new StorageErrorDialog(activity);
        storage.setTryAgainButtonListener(record);
        clickAll(shown(storage::show), R.id.btn_try_again);
    }

    @Test
    public void paymentAndApiErrorDialogsSwapTryAgainForYesNo() {
        PaymentDialog payment = new PaymentDialog(activity);
        // The yes/no mode is set before show, and the try-again button is then expected to be
        // GONE.
        payment.showYesNoView(true);
        payment.setYesButtonListener(record);
        payment.setNosButtonListener(record);
        Dialog d = shown(payment::show);
        clickAll(d, R.id.btn_yes, R.id.btn_no);
        assertEquals(View.GONE, d.findViewById(R.id.btn_try_again).getVisibility());
        d.dismiss();

        ApiErrorDialog confirm = new ApiErrorDialog(activity, 500);
        confirm.showYesNoView(true);
        confirm.setYesButtonListener(record);
        confirm.setNosButtonListener(record);
        d = shown(confirm::show);
        clickAll(d, R.id.btn_yes, R.id.btn_no);
        assertEquals(View.GONE, d.findViewById(R.id.btn_try_again).getVisibility());
        // Switching the mode back on the live window hides the yes/no container and shows
        // try-again again.
        confirm.showYesNoView(false);
        assertEquals(View.GONE, d.findViewById(R.id.ll_yes_no_view).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_try_again).getVisibility());
    }

    @Test
    public void fileSelectionDialogRunsRecordFolderAndCloseListeners() {
        FileSelectionDialog dialog = new FileSelectionDialog(activity);
        dialog.setRecordButtonListener(record);
        dialog.setFolderButtonListener(record);
        dialog.setCloseButtonListener(record);
        clickAll(shown(dialog::show), R.id.ll_recording_select, R.id.ll_folder_select, R.id.iv_close_dialog);
    }

    @Test
    public void bottomSheetsRunEachOptionAndShowCancelOnlyWithALabel() {
        iOSDialogFourButtons four = new iOSDialogFourButtons(activity);
        four.setOneButtonListener(record);
        four.setTwoButtonListener(record);
        four.setThreeButtonListener(record);
        four.setFourButtonListener(record);
        four.setNegativeListener(record);
        // With a negative label set, dialogButtonNO is expected to be VISIBLE;
        // SaveDialogFourButtons gets no label and is expected to hide it.
        four.setNegativeLabel("Cancel");
        Dialog d = shown(four::show);
        clickAll(d, R.id.dialogButtonOne, R.id.dialogButtonTwo, R.id.dialogButtonThree,
                R.id.dialogButtonFour, R.id.dialogButtonNO);
        assertEquals(View.VISIBLE, d.findViewById(R.id.dialogButtonNO).getVisibility());

        SaveDialogFourButtons save = new SaveDialogFourButtons(activity);
        save.setOneButtonListener(record);
        save.setTwoButtonListener(record);
        save.setThreeButtonListener(record);
        d = shown(save::show);
        clickAll(d, R.id.dialogButtonOne, R.id.dialogButtonTwo, R.id.dialogButtonThree);
        assertEquals(View.GONE, d.findViewById(R.id.dialogButtonNO).getVisibility());
    }

    /**
     * Each tick setter shows its own row's tick and no other; the ticks start hidden.
     */
    private void assertTicks(Dialog d, int[] ticks, IntConsumer... setters) {
        // Each setter is turned to VISIBLE, every tick is checked, and then the setter is reset to
        // INVISIBLE. The next round thus starts from all ticks hidden, and the first round also
        // proves they start hidden.
        for (int i = 0; i < setters.length; i++) {
            setters[i].accept(View.VISIBLE);
            for (int j = 0; j < ticks.length; j++) {
                // Example: in round i = 1, only ticks[1] must be VISIBLE, and ticks 0, 2, 3 and 4
                // must be INVISIBLE.
                assertEquals("tick " + j + " after setter " + i, i == j ? View.VISIBLE : View.INVISIBLE,
                        d.findViewById(ticks[j]).getVisibility());
            }
            setters[i].accept(View.INVISIBLE);
        }
    }

    @Test
    public void optionDialogsRunEachRowAndTickTheSelectedOption() {
        // Five tick ids are shared by three dialogs; the TAT dialog has four option rows and is
        // checked with only the first four.
        int[] ticks = {R.id.iv_select_one, R.id.iv_select_two, R.id.iv_select_three, R.id.iv_select_four,
                R.id.iv_select_five};

        iosDialogDefaultTAT tat = new iosDialogDefaultTAT(activity);
        tat.setOneButtonListener(record);
        tat.setTwoButtonListener(record);
        tat.setThreeButtonListener(record);
        tat.setFourButtonListener(record);
        tat.setNegativeListener(record);
        tat.setNegativeLabel("Cancel");
        Dialog d = shown(tat::show);
        clickAll(d, R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.ll_four, R.id.dialogButtonNO);
        assertTicks(d, Arrays.copyOf(ticks, 4), tat::setImageSelectOnevisiblity, tat::setImageSelecTwovisiblity,
                tat::setImageSelecThreevisiblity, tat::setImageSelecFourvisiblity);

        iosDialogAutoRemove autoRemove = new iosDialogAutoRemove(activity);
        autoRemove.setOneButtonListener(record);
        autoRemove.setTwoButtonListener(record);
        autoRemove.setThreeButtonListener(record);
        autoRemove.setFourButtonListener(record);
        autoRemove.setFiveButtonListener(record);
        autoRemove.setNegativeListener(record);
        autoRemove.setNegativeLabel("Cancel");
        d = shown(autoRemove::show);
        clickAll(d, R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.ll_four, R.id.ll_five, R.id.dialogButtonNO);
        assertTicks(d, ticks, autoRemove::setImageSelectOnevisiblity, autoRemove::setImageSelecTwovisiblity,
                autoRemove::setImageSelecThreevisiblity, autoRemove::setImageSelecFourvisiblity,
                autoRemove::setImageSelecFivevisiblity);

        iosDialogSortData sort = new iosDialogSortData(activity);
        sort.setOneButtonListener(record);
        sort.setTwoButtonListener(record);
        sort.setThreeButtonListener(record);
        sort.setFourButtonListener(record);
        sort.setFiveButtonListener(record);
        d = shown(sort::show);
        clickAll(d, R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.ll_four, R.id.ll_five);
        // The sort dialog gets no negative label, so its dialogButtonNO is expected to be GONE.
        assertEquals(View.GONE, d.findViewById(R.id.dialogButtonNO).getVisibility());
        assertTicks(d, ticks, sort::setImageSelectOnevisiblity, sort::setImageSelecTwovisiblity,
                sort::setImageSelecThreevisiblity, sort::setImageSelecFourvisiblity,
                sort::setImageSelecFivevisiblity);
    }
}
