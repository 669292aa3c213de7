/*
 * Holds one transcription document parsed from JSON by Gson, with each annotated field filled from
 * the key named in its annotation. Size, Lines, Color, Status and DocReadyDate stay as strings
 * exactly as received; nothing here parses or checks them. Folder carries a list of these, and
 * being Serializable lets a Document travel inside a Bundle or Intent extra.
 */
package com.syrolia.itranscript360.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Document implements Serializable{

        @SerializedName("Size")
    private String Size;

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

        @SerializedName("Lines")
    private String Lines;

    public String getLines() {
        return Lines;
    }

    public void setLines(String lines) {
        Lines = lines;
    }

        @SerializedName("Color")
    private String Color;

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }


        @SerializedName("DocFileName")
    private String DocFileName;
    @SerializedName("Status")
    private String Status;
    @SerializedName("VoiceFilePath")
    private String VoiceFilePath;
    @SerializedName("DocFilePath")
    private String DocFilePath;
    @SerializedName("DocReadyDate")
    private String DocReadyDate;
    /**
     * Carries no SerializedName, so Gson reads and writes it under its own field name; it defaults
     * to false when the key is absent.
     */
    private boolean isSelected;
    /**
     * A primitive long, so a response without DocId leaves it at 0 rather than null.
     */
    @SerializedName("DocId")
    private long DocId;
    /**
     * Kept as a separate string next to the numeric DocId; the two are set independently.
     */
    @SerializedName("EncryptedDocId")
    private String EncryptedDocId;


    public String getDocFileName() {
        return DocFileName;
    }

    public void setDocFileName(String docFileName) {
        this.DocFileName = docFileName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getVoiceFilePath() {
        return VoiceFilePath;
    }

    public void setVoiceFilePath(String voiceFilePath) {
        this.VoiceFilePath = voiceFilePath;
    }

    public String getDocFilePath() {
        return DocFilePath;
    }

    public void setDocFilePath(String docFilePath) {
        this.DocFilePath = docFilePath;
    }

    public String getDocReadyDate() {
        return DocReadyDate;
    }

    public void setDocReadyDate(String docReadyDate) {
        this.DocReadyDate = docReadyDate;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public long getDocId() {
        return DocId;
    }

    public void setDocId(long docId) {
        this.DocId = docId;
    }

    public String getEncryptedDocId() {
        return EncryptedDocId;
    }

    public void setEncryptedDocId(String encryptedDocId) {
        EncryptedDocId = encryptedDocId;
    }
}
