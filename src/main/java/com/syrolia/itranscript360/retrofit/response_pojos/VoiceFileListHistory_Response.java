/*
 * Maps a voice file history reply, with Gson binding ErrorCode, ErrorMessage and Supress to
 * outcome fields and the VoiceFileHistory array to VoiceHistory objects.
 */
package com.syrolia.itranscript360.retrofit.response_pojos;

import com.syrolia.itranscript360.model.VoiceHistory;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VoiceFileListHistory_Response implements Serializable{
    @SerializedName("ErrorCode")
    String ErrorCode;

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrormessage() {
        return Errormessage;
    }

    public void setErrormessage(String errormessage) {
        Errormessage = errormessage;
    }

    public boolean isSupress() {
        return Supress;
    }

    public void setSupress(boolean supress) {
        Supress = supress;
    }

    @SerializedName("ErrorMessage")
    String Errormessage;

    @SerializedName("Supress")
    private boolean Supress;

    /**
     * Contractual_Document_Response reads this same VoiceFileHistory key as Folder items, so the
     * element type depends on which class the reply is parsed into. An absent key leaves the field
     * null.
     */
    @SerializedName("VoiceFileHistory")
    private List<VoiceHistory> VoiceFileHistory;

    public List<VoiceHistory> getVoiceFileHistory() {
        return VoiceFileHistory;
    }

    public void setVoiceFileHistory(List<VoiceHistory> voiceFileHistory) {
        VoiceFileHistory = voiceFileHistory;
    }
}
