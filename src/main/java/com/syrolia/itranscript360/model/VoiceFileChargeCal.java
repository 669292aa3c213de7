/*
 * Holds a voice file's name, duration text, TAT and a charge, with each field mapped by Gson from
 * its annotated key. The four-argument constructor sets every field, while the empty one leaves
 * the strings null and TAT and Charge at 0.
 */
package com.syrolia.itranscript360.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoiceFileChargeCal implements Serializable {

    @SerializedName("VoiceFileName")
    private String VoiceFileName;
    @SerializedName("Duration")
    private String Duration;
    @SerializedName("TAT")
    private int TAT;
    /**
     * Stored as a double, so a sum of several charges can carry small binary rounding errors.
     */
    @SerializedName("Charge")
    private double Charge;

    public String getVoiceFileName() {
        return VoiceFileName;
    }

    public void setVoiceFileName(String voiceFileName) {
        VoiceFileName = voiceFileName;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public int getTAT() {
        return TAT;
    }

    public void setTAT(int TAT) {
        this.TAT = TAT;
    }

    public VoiceFileChargeCal() {
    }

    public double getCharge() {
        return Charge;
    }

    public void setCharge(double charge) {
        Charge = charge;
    }

    public VoiceFileChargeCal(String voiceFileName, String duration, int TAT, double charge) {
        VoiceFileName = voiceFileName;
        Duration = duration;
        this.TAT = TAT;
        Charge = charge;
    }
}
