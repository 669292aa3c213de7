/*
 * Wraps the list of voice files sent to the charge calculation endpoint; Gson writes it under key
 * VoiceFileListForCalc, with each element's JSON coming from VoiceFileCharge.
 */
package com.syrolia.itranscript360.retrofit.request_pojos;

import com.syrolia.itranscript360.model.VoiceFileCharge;

import java.util.List;

public class VoiceFileListForCalc_Request
{
    private List<VoiceFileCharge> VoiceFileListForCalc;

    public List<VoiceFileCharge> getVoiceFileListForCalc() {
        return VoiceFileListForCalc;
    }

    public void setVoiceFileListForCalc(List<VoiceFileCharge> voiceFileListForCalc) {
        VoiceFileListForCalc = voiceFileListForCalc;
    }
}
