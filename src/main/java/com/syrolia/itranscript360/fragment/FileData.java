/*
 * Mutable, serializable holder for one file's metadata: name, path, id, size, timings, upload
 * state, selection and labels. It contains no logic; every field is read and written through its
 * own getter and setter.
 */
package com.syrolia.itranscript360.fragment;

import java.io.Serializable;

/**
 * All fields are Strings or primitives, so default Java serialization handles instances, and with
 * no serialVersionUID declared, changing the fields changes the computed stream identifier.
 */
public class FileData implements Serializable{

    private String Filename;
    private String DateTime;
    private String RecordingTime;
    private String FileStatus;

    /**
     * isUploaded, selectTAT and fileUploadStatusByCurrentUser start at 0 and isSelected at false
     * until set.
     */
    private int isUploaded=0;
    private String fileSize;
    private String mName;
    private String mFilePath;
    private int mId;
    private int mLength;
    private long mTime;
    private boolean isSelected=false;
    private int selectTAT=0;
    /**
     * durationStr starts as an empty string, while every other String field stays null until its
     * setter is called.
     */
    private String durationStr="";

    private int fileUploadStatusByCurrentUser=0;
    private String mDateLabel;

    /**
     * Leaves every field at its default value.
     */
    public FileData() {

    }

    /**
     * Sets only the name, date-time and recording time, so FileStatus stays null.
     */
    public FileData(String Filename, String DateTime, String RecordingTime) {
        this.Filename = Filename;
        this.DateTime = DateTime;
        this.RecordingTime = RecordingTime;
    }

    /**
     * Same as the three-argument constructor, and also sets FileStatus.
     */
    public FileData(String Filename, String DateTime, String RecordingTime, String FileStatus) {
        this.Filename = Filename;
        this.DateTime = DateTime;
        this.RecordingTime = RecordingTime;
        this.FileStatus = FileStatus;
    }

    public int getFileUploadStatusByCurrentUser() {
        return fileUploadStatusByCurrentUser;
    }

    public void setFileUploadStatusByCurrentUser(int fileUploadStatusByCurrentUser) {
        this.fileUploadStatusByCurrentUser = fileUploadStatusByCurrentUser;
    }

    public String getmDateLabel() {
        return mDateLabel;
    }

    public void setmDateLabel(String mDateLabel) {
        this.mDateLabel = mDateLabel;
    }

    public int getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(int isUploaded) {
        this.isUploaded = isUploaded;
    }

    public String getDurationStr() {
        return durationStr;
    }

    public void setDurationStr(String durationStr) {
        this.durationStr = durationStr;
    }

    public String getFilename() {
        return Filename;
    }

    public void setFilename(String Filename) {
        this.Filename = Filename;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String DateTime) {
        this.DateTime = DateTime;
    }

    public String getRecordingTime() {
        return RecordingTime;
    }

    public void setRecordingTime(String RecordingTime) {
        this.RecordingTime = RecordingTime;
    }

    public String getFileStatus() {
        return FileStatus;
    }

    public void setFileStatus(String FileStatus) {
        this.FileStatus = FileStatus;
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

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public int getmLength() {
        return mLength;
    }

    public void setmLength(int mLength) {
        this.mLength = mLength;
    }

    public long getmTime() {
        return mTime;
    }

    public void setmTime(long mTime) {
        this.mTime = mTime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getSelectTAT() {
        return selectTAT;
    }

    public void setSelectTAT(int selectTAT) {
        this.selectTAT = selectTAT;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
