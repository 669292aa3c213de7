/*
 * Parses a charge calculation reply. Besides the Message, ErrorCode, ErrorMessage and Supress
 * keys, it maps the VoiceFileListForCalc array to VoiceFileChargeCal objects and reads
 * GrossAmount, ServiceCharge and TotalAmount as doubles. No method here computes one amount from
 * the others, so each getter returns whatever the server sent.
 */
package com.syrolia.itranscript360.retrofit.response_pojos;

import com.syrolia.itranscript360.model.VoiceFileChargeCal;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VoiceFileListCharges_Response implements Serializable {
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

    @SerializedName("ErrorMessage")
    String Errormessage;

    @SerializedName("Supress")
    private boolean Supress;

    /**
     * Null, not empty, when the reply has no VoiceFileListForCalc key.
     */
    @SerializedName("VoiceFileListForCalc")
    private List<VoiceFileChargeCal> VoiceFileListForCalc;

    /**
     * The float literal 0.0f widens to exactly 0.0. Because Gson keeps field initializers when it
     * uses the implicit constructor, the amount reads zero when the reply omits the key.
     */
    @SerializedName("GrossAmount")
    private double GrossAmount = 0.0f;

    public List<VoiceFileChargeCal> getVoiceFileListForCalc() {
        return VoiceFileListForCalc;
    }

    public void setVoiceFileListForCalc(List<VoiceFileChargeCal> voiceFileListForCalc) {
        VoiceFileListForCalc = voiceFileListForCalc;
    }

    public double getGrossAmount() {
        return GrossAmount;
    }

    public void setGrossAmount(double grossAmount) {
        GrossAmount = grossAmount;
    }

    public double getServiceCharge() {
        return ServiceCharge;
    }

    public void setServiceCharge(double serviceCharge) {
        ServiceCharge = serviceCharge;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    /**
     * Like GrossAmount, this defaults to zero for a missing key.
     */
    @SerializedName("ServiceCharge")
    private double ServiceCharge = 0.0f;

    @SerializedName("TotalAmount")
    private double TotalAmount = 0.0f;
}
