/*
 * Holds one upload entry from JSON: file name, size and length as strings, plus TAT and charges.
 * There is no explicit constructor, so Gson uses the default one, and a missing TAT or Charges key
 * leaves that field at 0.
 */
package com.syrolia.itranscript360.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoiceFileUpload implements Serializable{

    @SerializedName("FileName")
    private String FileName;
    @SerializedName("FileSize")
    private String FileSize;
    @SerializedName("FileLength")
    private String FileLength;
    @SerializedName("TAT")
    private int TAT;
    @SerializedName("Charges")
    private double Charges;

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }

    public String getFileLength() {
        return FileLength;
    }

    public void setFileLength(String fileLength) {
        FileLength = fileLength;
    }

    public int getTAT() {
        return TAT;
    }

    public void setTAT(int TAT) {
        this.TAT = TAT;
    }

    public double getCharges() {
        return Charges;
    }

    public void setCharges(double charges) {
        Charges = charges;
    }
}
