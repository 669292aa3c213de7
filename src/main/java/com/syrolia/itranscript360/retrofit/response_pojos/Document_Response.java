/*
 * Receives a document list reply: ErrorCode, ErrorMessage and Supress describe the outcome, and
 * the DocumentList array becomes a list of Document objects.
 */
package com.syrolia.itranscript360.retrofit.response_pojos;

import com.syrolia.itranscript360.model.Document;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Document_Response implements Serializable{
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

    public List<Document> getDocumentList() {
        return DocumentList;
    }

    public void setDocumentList(List<Document> documentList) {
        DocumentList = documentList;
    }

    /**
     * Bound to the ErrorMessage key despite the lower-case m in the field name, since Gson goes by
     * the annotation.
     */
    @SerializedName("ErrorMessage")
    String Errormessage;

    @SerializedName("Supress")
    private boolean Supress;

    /**
     * Null when the key is missing, so for callers an absent list and an empty one differ.
     */
    @SerializedName("DocumentList")
    private List<Document> DocumentList;
}
