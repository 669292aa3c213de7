package com.syrolia.itranscript360.model;

import java.io.Serializable;

/**
 * One row of the recordings table. Length is in samples and time is when it was added, in
 * milliseconds; the size is a String as sent with an upload.
 */
public class RecordingItem implements Serializable {

    private int mId;
    private String mName;
    private String mFilePath;
    private int mLength;
    private long mTime;
    private String mFileSize;
    private int mIsUploaded;

    public RecordingItem() {
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public int getLength() {
        return mLength;
    }

    public void setLength(int length) {
        mLength = length;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public String getFileSize() {
        return mFileSize;
    }

    public void setFileSize(String fileSize) {
        mFileSize = fileSize;
    }

    public int getIsUploaded() {
        return mIsUploaded;
    }

    public void setIsUploaded(int isUploaded) {
        mIsUploaded = isUploaded;
    }
}
