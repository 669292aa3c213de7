/*
 * Receives an upload reply with a Message, an ErrorCode, an ErrorMessage, a Supress flag and a
 * MasterId number, each bound to its JSON key through @SerializedName.
 */
package com.syrolia.itranscript360.retrofit.response_pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoiceFileUpload_Response implements Serializable{
    @SerializedName("Message")
    String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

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

    /**
     * Uses the key ErrorMessage, which is separate from the Message key above.
     */
    @SerializedName("ErrorMessage")
    String Errormessage;

    @SerializedName("Supress")
    private boolean Supress;

    /**
     * Starts at 0 and stays there when the reply has no MasterId key, so a zero sent by the server
     * looks the same as a missing id.
     */
    @SerializedName("MasterId")
    private long MasterId = 0;

    public long getMasterId() {
        return MasterId;
    }

    public void setMasterId(long masterId) {
        MasterId = masterId;
    }
}
