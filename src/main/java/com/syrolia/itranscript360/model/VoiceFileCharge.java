/*
 * Holds a voice file's name, duration text and TAT as plain fields. It has no annotations and is
 * not Serializable, so it cannot be put into a Bundle as Serializable.
 */
package com.syrolia.itranscript360.model;

public class VoiceFileCharge {

    private String VoiceFileName;
    private String Duration;
    /**
     * A primitive int, defaulting to 0 when not set.
     */
    private int TAT;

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

    public VoiceFileCharge() {
    }

    public VoiceFileCharge(String voiceFileName, String duration, int TAT) {
        VoiceFileName = voiceFileName;
        Duration = duration;
        this.TAT = TAT;
    }
}
