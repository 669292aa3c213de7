/*
 * Keeps three SQLite tables behind one SQLiteOpenHelper. Recordings carry a length in samples and
 * an uploaded flag, upload marks pair a recording id with an email, and downloaded files carry a
 * kind. Each public method opens the database, runs a single insert, query, update or delete, and
 * returns a row id, a count or a list built from cursor rows. Upload marks are kept apart from
 * recordings, so deleting a recording leaves its marks, and the is_uploaded flag and the marks are
 * set by separate calls.
 */
package com.syrolia.itranscript360.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrolia.itranscript360.model.FileDetails;
import com.syrolia.itranscript360.model.RecordingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Local database with three tables: the recordings made or imported on this device, which
 * signed-in email uploaded which recording, and the voice and document files downloaded from the
 * server. Lists come back in the order the rows were added.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "itranscript360.db";
    /**
     * Raising this would call onUpgrade, which leaves the tables unchanged.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Kinds of downloaded file, passed to addFile.
     */
    public static final int FILE_TYPE_VOICE = 1;
    public static final int FILE_TYPE_DOC = 2;

    private static final String TABLE_RECORDINGS = "recordings";
    /**
     * _id is the key column's name in all three tables.
     */
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_FILE_PATH = "file_path";
    /**
     * Length in audio samples, not seconds or milliseconds; both recorded and imported takes store
     * samples.
     */
    private static final String COLUMN_LENGTH = "length";
    /**
     * Milliseconds since the epoch, from System.currentTimeMillis in the callers shown.
     */
    private static final String COLUMN_TIME_ADDED = "time_added";
    /**
     * Display text from Formatter.formatShortFileSize rather than a byte count, so it cannot be
     * sorted or summed as a number.
     */
    private static final String COLUMN_FILE_SIZE = "file_size";
    /**
     * Holds 0 or 1; only updateUploadStatusItem sets it to 1.
     */
    private static final String COLUMN_IS_UPLOADED = "is_uploaded";

    private static final String TABLE_UPLOADED_USERS = "uploaded_users";
    /**
     * Holds a recordings _id but is not a foreign key, so deleting a recording does not remove its
     * marks.
     */
    private static final String COLUMN_RECORDING_ID = "recording_id";
    private static final String COLUMN_EMAIL = "email";

    private static final String TABLE_FILES = "downloaded_files";
    /**
     * Holds FILE_TYPE_VOICE or FILE_TYPE_DOC.
     */
    private static final String COLUMN_FILE_TYPE = "file_type";

    public DBHelper(Context context) {
        // The database file is created or opened on the first getReadableDatabase or
        // getWritableDatabase call, which runs onCreate the first time.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps a deleted recording's id from being given to a new one, so upload
        // marks left for other emails never attach to a different recording.
        db.execSQL("CREATE TABLE " + TABLE_RECORDINGS + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_NAME + " TEXT, "
                + COLUMN_FILE_PATH + " TEXT, "
                + COLUMN_LENGTH + " INTEGER, "
                + COLUMN_TIME_ADDED + " INTEGER, "
                + COLUMN_FILE_SIZE + " TEXT, "
                + COLUMN_IS_UPLOADED + " INTEGER DEFAULT 0)");
        // One row per recording and email, so the count read back is 0 or 1.
        db.execSQL("CREATE TABLE " + TABLE_UPLOADED_USERS + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_RECORDING_ID + " INTEGER, "
                + COLUMN_EMAIL + " TEXT, "
                + "UNIQUE (" + COLUMN_RECORDING_ID + ", " + COLUMN_EMAIL + "))");
        // There is no unique constraint here, so the same name and kind can be added more than
        // once.
        db.execSQL("CREATE TABLE " + TABLE_FILES + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_NAME + " TEXT, "
                + COLUMN_FILE_PATH + " TEXT, "
                + COLUMN_TIME_ADDED + " INTEGER, "
                + COLUMN_FILE_TYPE + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //*************************************** Recordings *******************************************//

    /**
     * Adds a recording, not yet uploaded, and returns its row id.
     */
    public long addRecording(String name, String filePath, int length, long timeAdded, String fileSize) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_FILE_PATH, filePath);
        values.put(COLUMN_LENGTH, length);
        values.put(COLUMN_TIME_ADDED, timeAdded);
        values.put(COLUMN_FILE_SIZE, fileSize);
        values.put(COLUMN_IS_UPLOADED, 0);
        // insert returns -1 on failure instead of throwing.
        return getWritableDatabase().insert(TABLE_RECORDINGS, null, values);
    }

    public List<RecordingItem> getAllItems() {
        List<RecordingItem> items = new ArrayList<>();
        // Sorted by ascending _id, which under AUTOINCREMENT is insertion order.
        Cursor c = getReadableDatabase().query(TABLE_RECORDINGS, null, null, null, null, null, COLUMN_ID);
        try {
            while (c.moveToNext()) {
                RecordingItem item = new RecordingItem();
                // Columns are looked up by name, so their order in the table does not matter.
                item.setId(c.getInt(c.getColumnIndexOrThrow(COLUMN_ID)));
                item.setName(c.getString(c.getColumnIndexOrThrow(COLUMN_NAME)));
                item.setFilePath(c.getString(c.getColumnIndexOrThrow(COLUMN_FILE_PATH)));
                item.setLength(c.getInt(c.getColumnIndexOrThrow(COLUMN_LENGTH)));
                item.setTime(c.getLong(c.getColumnIndexOrThrow(COLUMN_TIME_ADDED)));
                item.setFileSize(c.getString(c.getColumnIndexOrThrow(COLUMN_FILE_SIZE)));
                item.setIsUploaded(c.getInt(c.getColumnIndexOrThrow(COLUMN_IS_UPLOADED)));
                items.add(item);
            }
        } finally {
            // Closed even if a column lookup throws.
            c.close();
        }
        return items;
    }

    public void removeItemWithId(int id) {
        // Only the recordings row goes; the file on storage and its upload marks stay.
        getWritableDatabase().delete(TABLE_RECORDINGS, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
    }

    public void updateUploadStatusItem(int id) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_IS_UPLOADED, 1);
        // Updates zero rows without error when the id does not exist.
        getWritableDatabase().update(TABLE_RECORDINGS, values, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
    }

    //*************************************** Upload marks *****************************************//

    public void addFileUploadedUser(int recordingId, String email) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_RECORDING_ID, recordingId);
        values.put(COLUMN_EMAIL, email);
        // Because of the UNIQUE pair, a repeated mark for the same recording and email is skipped
        // rather than added or raised as an error.
        getWritableDatabase().insertWithOnConflict(TABLE_UPLOADED_USERS, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * 1 when this email uploaded the recording, otherwise 0.
     */
    public int getUploadFileByUserCheckCount(int recordingId, String email) {
        // Counts rows matching both the id and the exact email text.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_UPLOADED_USERS,
                COLUMN_RECORDING_ID + "=? AND " + COLUMN_EMAIL + "=?", new String[]{String.valueOf(recordingId), email});
    }

    public void removeRecordFileUploadUserWithId(int recordingId, String email) {
        // Removes only this email's mark; other emails' marks on the same recording remain.
        getWritableDatabase().delete(TABLE_UPLOADED_USERS, COLUMN_RECORDING_ID + "=? AND " + COLUMN_EMAIL + "=?",
                new String[]{String.valueOf(recordingId), email});
    }

    //*************************************** Downloaded files *************************************//

    /**
     * Adds a downloaded file of the given kind (FILE_TYPE_VOICE or FILE_TYPE_DOC) and returns its
     * row id. The name is what the history lists look it up by.
     */
    public long addFile(String name, String filePath, long timeAdded, int fileType) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, name);
        values.put(COLUMN_FILE_PATH, filePath);
        values.put(COLUMN_TIME_ADDED, timeAdded);
        values.put(COLUMN_FILE_TYPE, fileType);
        // Returns -1 on failure, as addRecording does.
        return getWritableDatabase().insert(TABLE_FILES, null, values);
    }

    public List<FileDetails> getAllVoiceFile() {
        // Voice rows only, oldest first.
        return getAllFile(FILE_TYPE_VOICE);
    }

    public List<FileDetails> getAllDOCFile() {
        return getAllFile(FILE_TYPE_DOC);
    }

    private List<FileDetails> getAllFile(int fileType) {
        List<FileDetails> files = new ArrayList<>();
        // The kind is bound as text, and SQLite converts it by the INTEGER column's affinity
        // before comparing, so "1" matches 1.
        Cursor c = getReadableDatabase().query(TABLE_FILES, null, COLUMN_FILE_TYPE + "=?",
                new String[]{String.valueOf(fileType)}, null, null, COLUMN_ID);
        try {
            while (c.moveToNext()) {
                FileDetails file = new FileDetails();
                file.setmId(c.getInt(c.getColumnIndexOrThrow(COLUMN_ID)));
                file.setmName(c.getString(c.getColumnIndexOrThrow(COLUMN_NAME)));
                file.setmFilePath(c.getString(c.getColumnIndexOrThrow(COLUMN_FILE_PATH)));
                // The kind is not copied into FileDetails; callers know it from which list they
                // asked for.
                file.setmTime(c.getLong(c.getColumnIndexOrThrow(COLUMN_TIME_ADDED)));
                files.add(file);
            }
        } finally {
            c.close();
        }
        return files;
    }

    public void removeFileWithId(int id) {
        // Only the row is removed; the file on storage is not touched here.
        getWritableDatabase().delete(TABLE_FILES, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
    }

    public int getVoiceFileCheckCount(String name) {
        return getFileCheckCount(name, FILE_TYPE_VOICE);
    }

    public int getDocFileCheckCount(String name) {
        return getFileCheckCount(name, FILE_TYPE_DOC);
    }

    private int getFileCheckCount(String name, int fileType) {
        // Matches the name exactly and case-sensitively; the count can exceed 1, since addFile
        // allows duplicates.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_FILES,
                COLUMN_NAME + "=? AND " + COLUMN_FILE_TYPE + "=?", new String[]{name, String.valueOf(fileType)});
    }

    /**
     * Called on log-out, which also deletes the downloaded files from storage: empties the
     * downloaded-files table. Recordings and their per-email upload marks stay, as the recordings
     * stay on the device for the next account.
     */
    public void removeDatabaseTable() {
        // With no where clause, rows of both kinds are deleted.
        getWritableDatabase().delete(TABLE_FILES, null, null);
    }
}
