/*
 * Parses a reply whose ErrorCode, ErrorMessage and Supress keys report the outcome, and whose
 * VoiceFileHistory array Gson turns into Folder objects.
 */
package com.syrolia.itranscript360.retrofit.response_pojos;

import com.syrolia.itranscript360.model.Folder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Contractual_Document_Response implements Serializable {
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
     * The key VoiceFileHistory is read here as a list of Folder, while
     * VoiceFileListHistory_Response reads the same key as VoiceHistory items. Gson leaves this
     * field null when the key is absent.
     */
    @SerializedName("VoiceFileHistory")
    private List<Folder> folderList;

    public List<Folder> getFolderList() {
        return folderList;
    }

    public void setFolderList(List<Folder> folderList) {
        this.folderList = folderList;
    }
}
