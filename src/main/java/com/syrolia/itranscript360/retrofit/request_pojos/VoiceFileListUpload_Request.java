/*
 * Carries an upload order as one JSON body: the voice file list, three amounts, a charge id, an IP
 * string and a description. Each field has an explicit @SerializedName equal to its own name, so
 * renaming a Java field leaves the wire keys unchanged.
 */
package com.syrolia.itranscript360.retrofit.request_pojos;

import com.syrolia.itranscript360.model.VoiceFileUpload;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VoiceFileListUpload_Request implements Serializable
{
    @SerializedName("VoiceFileList")
    private List<VoiceFileUpload> VoiceFileList;

    /**
     * The amounts start at 0, so an unset amount is sent as 0.0 rather than omitted. Nothing here
     * derives GrossAmount from TotalAmount and ServiceCharge, so callers set all three.
     */
    @SerializedName("TotalAmount")
    private double TotalAmount = 0;

    @SerializedName("ServiceCharge")
    private double ServiceCharge = 0;


    @SerializedName("GrossAmount")
    private double GrossAmount = 0;

    /**
     * IP, ChargeId and Desciption are package-private, unlike the other fields, and start null, so
     * Gson leaves them out unless they are set.
     */
    @SerializedName("IP")
    String IP;

    @SerializedName("ChargeId")
    String ChargeId;

    @SerializedName("Desciption")
    String Desciption;

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public double getServiceCharge() {
        return ServiceCharge;
    }

    public void setServiceCharge(double serviceCharge) {
        ServiceCharge = serviceCharge;
    }

    public double getGrossAmount() {
        return GrossAmount;
    }

    public void setGrossAmount(double grossAmount) {
        GrossAmount = grossAmount;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getChargeId() {
        return ChargeId;
    }

    public void setChargeId(String chargeId) {
        ChargeId = chargeId;
    }

    public List<VoiceFileUpload> getVoiceFileList() {
        return VoiceFileList;
    }

    public void setVoiceFileList(List<VoiceFileUpload> voiceFileList) {
        VoiceFileList = voiceFileList;
    }

    public String getDesciption() {
        return Desciption;
    }

    public void setDesciption(String desciption) {
        Desciption = desciption;
    }
}
