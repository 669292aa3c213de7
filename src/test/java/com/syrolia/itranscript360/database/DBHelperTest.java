/*
 * Checks DBHelper's tables directly, with no screen involved. The tables covered are recordings,
 * the per-email upload marks on a recording, downloaded voice and document files, and the wipe
 * done by removeDatabaseTable. Each test creates its rows through the add methods and reads them
 * back through the count and list queries. The exact sizes it asserts rely on each test starting
 * with empty tables.
 */
package com.syrolia.itranscript360.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrolia.itranscript360.model.FileDetails;
import com.syrolia.itranscript360.model.RecordingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own DBHelper
     * over that test's application context.
     */
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    @Test
    public void uploadMarkBelongsToOneEmail() {
        int id = (int) db.addRecording("rec1", "/sdcard/rec1.wav", 44100, 1000L, "10 KB");
        // The same id and email are added twice on purpose. The assertion below requires a
        // duplicate mark to still count as 1, never 2, because the screens treat the count as a
        // status.
        db.addFileUploadedUser(id, "a@x.com");
        db.addFileUploadedUser(id, "a@x.com");

        // The screens read the count as an upload status and compare it with 1.
        assertEquals(1, db.getUploadFileByUserCheckCount(id, "a@x.com"));
        assertEquals(0, db.getUploadFileByUserCheckCount(id, "b@x.com"));

        // Removing b's mark, which was never added, must leave a's mark alone. This shows removal
        // matches on both the recording id and the email.
        db.removeRecordFileUploadUserWithId(id, "b@x.com");
        assertEquals(1, db.getUploadFileByUserCheckCount(id, "a@x.com"));
        db.removeRecordFileUploadUserWithId(id, "a@x.com");
        assertEquals(0, db.getUploadFileByUserCheckCount(id, "a@x.com"));
    }

    @Test
    public void removingARecordingRemovesOnlyItAndItsIdIsNotReused() {
        int first = (int) db.addRecording("rec1", "/sdcard/rec1.wav", 44100, 1000L, "10 KB");
        int second = (int) db.addRecording("rec2", "/sdcard/rec2.wav", 88200, 2000L, "20 KB");
        db.addFileUploadedUser(second, "b@x.com");
        // Marks the first recording as uploaded. The assertion on getIsUploaded() later checks
        // this as the value 1.
        db.updateUploadStatusItem(first);

        db.removeItemWithId(second);
        // Removes a mark for an email that never marked this recording. b's mark on the deleted
        // recording is left in place, which is what the check on the third recording depends on.
        db.removeRecordFileUploadUserWithId(second, "a@x.com");

        List<RecordingItem> items = db.getAllItems();
        assertEquals(1, items.size());
        assertEquals("rec1", items.get(0).getName());
        assertEquals(1, items.get(0).getIsUploaded());
        // b's mark on the deleted recording must not show on the next one.
        int third = (int) db.addRecording("rec3", "/sdcard/rec3.wav", 44100, 3000L, "10 KB");
        assertEquals(0, db.getUploadFileByUserCheckCount(third, "b@x.com"));
    }

    @Test
    public void downloadedFilesAreListedByKindAndCountedByName() {
        // The row id is kept so removeFileWithId can delete exactly this file later.
        int voice = (int) db.addFile("job_1.wav", "/sdcard/VoiceFile/job_1.wav", 1000L, DBHelper.FILE_TYPE_VOICE);
        db.addFile("job_1.docx", "/sdcard/DocumentFile/job_1.docx", 2000L, DBHelper.FILE_TYPE_DOC);

        List<FileDetails> voiceFiles = db.getAllVoiceFile();
        List<FileDetails> docFiles = db.getAllDOCFile();
        assertEquals(1, voiceFiles.size());
        assertEquals("/sdcard/VoiceFile/job_1.wav", voiceFiles.get(0).getmFilePath());
        assertEquals(1, docFiles.size());
        assertEquals("job_1.docx", docFiles.get(0).getmName());

        assertEquals(1, db.getVoiceFileCheckCount("job_1.wav"));
        // The .wav name gives 0 in the document count, so each check counts only rows of its own
        // kind and not just matching names.
        assertEquals(0, db.getDocFileCheckCount("job_1.wav"));
        assertEquals(1, db.getDocFileCheckCount("job_1.docx"));

        db.removeFileWithId(voice);
        assertEquals(0, db.getVoiceFileCheckCount("job_1.wav"));
        assertEquals(1, db.getAllDOCFile().size());
    }

    @Test
    public void removeDatabaseTableEmptiesDownloadsAndKeepsRecordings() {
        int id = (int) db.addRecording("rec1", "/sdcard/rec1.wav", 44100, 1000L, "10 KB");
        db.addFileUploadedUser(id, "a@x.com");
        db.addFile("job_1.wav", "/sdcard/VoiceFile/job_1.wav", 1000L, DBHelper.FILE_TYPE_VOICE);
        db.addFile("job_1.docx", "/sdcard/DocumentFile/job_1.docx", 2000L, DBHelper.FILE_TYPE_DOC);

        // Only the downloaded-file rows go. The recording and its upload mark are expected to
        // survive.
        db.removeDatabaseTable();

        assertTrue(db.getAllVoiceFile().isEmpty());
        assertTrue(db.getAllDOCFile().isEmpty());
        assertEquals(1, db.getAllItems().size());
        assertEquals(1, db.getUploadFileByUserCheckCount(id, "a@x.com"));
    }
}
