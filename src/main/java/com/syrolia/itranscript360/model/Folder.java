/*
 * Holds a folder of documents. Five fields are filled by Gson from their annotated keys, including
 * the nested Document list. Four more fields have no annotation, so Gson maps them only under
 * their own field names. The constructor sets only the five annotated fields.
 */
package com.syrolia.itranscript360.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Folder implements Serializable{
    /**
     * Plain int codes with no values defined here; both status fields default to 0.
     */
    private int folderReviewStatus;
    private long folderTimeStamp;
    private Date createdOn;
    private int folderDownloadStatus;

    public Folder() {
    }

    public int getFolderReviewStatus() {
        return folderReviewStatus;
    }

    public void setFolderReviewStatus(int folderReviewStatus) {
        this.folderReviewStatus = folderReviewStatus;
    }

    public long getFolderTimeStamp() {
        return folderTimeStamp;
    }

    public void setFolderTimeStamp(long folderTimeStamp) {
        this.folderTimeStamp = folderTimeStamp;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public int getFolderDownloadStatus() {
        return folderDownloadStatus;
    }

    public void setFolderDownloadStatus(int folderDownloadStatus) {
        this.folderDownloadStatus = folderDownloadStatus;
    }

    @SerializedName("FolderName")
    private String FolderName;
    @SerializedName("DocumentCount")
    private String DocumentCount;
    @SerializedName("Lines")
    private String Lines;
    @SerializedName("Color")
    private String Color;
    /**
     * Stays null when the response lacks FileList, so callers must check for null before
     * iterating.
     */
    @SerializedName("FileList")
    private List<Document> FileList = null;

    public String getFolderName() {
        return FolderName;
    }

    public void setFolderName(String folderName) {
        this.FolderName = folderName;
    }

    public String getDocumentCount() {
        return DocumentCount;
    }

    public void setDocumentCount(String documentCount) {
        this.DocumentCount = documentCount;
    }

    public String getLines() {
        return Lines;
    }

    public void setLines(String lines) {
        this.Lines = lines;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public List<Document> getFileList() {
        return FileList;
    }

    public void setFileList(List<Document> fileList) {
        this.FileList = fileList;
    }

    /**
     * Leaves the review and download statuses at 0 and folderTimeStamp at 0, and createdOn null.
     */
    public Folder(String folderName, String documentCount, String lines, String color, List<Document> fileList) {
        this.FolderName = folderName;
        this.DocumentCount = documentCount;
        this.Lines = lines;
        Color = color;
        this.FileList = fileList;
    }
}
