/*
 * Holds one uploaded voice file history entry from JSON, and all four fields are strings. The
 * upload date and duration are kept exactly as received, with no parsing, and a missing key leaves
 * its field null.
 */
package com.syrolia.itranscript360.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoiceHistory implements Serializable{


    @SerializedName("FileName")
    private String FileName;
    @SerializedName("UploadDate")
    private String UploadDate;
    @SerializedName("Duration")
    private String Duration;
    @SerializedName("VoiceFilePath")
    private String VoiceFilePath;

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getUploadDate() {
        return UploadDate;
    }

    public void setUploadDate(String uploadDate) {
        UploadDate = uploadDate;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getVoiceFilePath() {
        return VoiceFilePath;
    }

    public void setVoiceFilePath(String voiceFilePath) {
        VoiceFilePath = voiceFilePath;
    }
}
