/*
 * Mutable holder for one file's values, with a no-argument constructor and a getter/setter pair
 * for each field. No method derives or checks a value. Each getter returns what its setter last
 * stored, or 0 or null if the setter was never called.
 */
package com.syrolia.itranscript360.model;

/**
 * One downloaded voice or document file from the local database. The length, date label and
 * duration text are filled in by the lists that show it.
 */
public class FileDetails {

    private int mId;
    private String mName;
    private String mFilePath;
    /**
     * A long, unlike the int fields, so it can hold millisecond timestamps beyond the int range.
     */
    private long mTime;
    private int mLength;
    private String mDateLabel;
    private String mDurationStr;

    /**
     * Callers build an empty instance and fill it through the setters; no constructor takes
     * values.
     */
    public FileDetails() {
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmFilePath() {
        return mFilePath;
    }

    public void setmFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public long getmTime() {
        return mTime;
    }

    public void setmTime(long mTime) {
        this.mTime = mTime;
    }

    public int getmLength() {
        return mLength;
    }

    public void setmLength(int mLength) {
        this.mLength = mLength;
    }

    public String getmDateLabel() {
        return mDateLabel;
    }

    public void setmDateLabel(String mDateLabel) {
        this.mDateLabel = mDateLabel;
    }

    public String getmDurationStr() {
        return mDurationStr;
    }

    public void setmDurationStr(String mDurationStr) {
        this.mDurationStr = mDurationStr;
    }
}
