/*
 * Maps a reply holding ErrorCode, ErrorMessage, a Supress flag and a DocumentFileHistory array,
 * which Gson converts into Document objects through the field annotations.
 */
package com.syrolia.itranscript360.retrofit.response_pojos;

import com.syrolia.itranscript360.model.Document;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DocumentFileListHistory_Response implements Serializable {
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
     * Stays null rather than empty when the reply lacks DocumentFileHistory, so callers must check
     * before iterating. Java serialization of the response also needs every Document in the list
     * to be serializable.
     */
    @SerializedName("DocumentFileHistory")
    private List<Document> DocumentFileHistory;

    public List<Document> getDocumentFileHistory() {
        return DocumentFileHistory;
    }

    public void setDocumentFileHistory(List<Document> documentFileHistory) {
        DocumentFileHistory = documentFileHistory;
    }
}
