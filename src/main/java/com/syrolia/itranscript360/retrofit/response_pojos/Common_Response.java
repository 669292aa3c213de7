/*
 * Holds a service reply that Gson parses, binding each JSON key to a field through @SerializedName
 * and exposing it with plain getters and setters. Besides ErrorCode, ErrorMessage and a Supress
 * flag, it carries a message, a token, a user type, a DefaultTAT value, an online-edit flag and
 * first and last names.
 */
package com.syrolia.itranscript360.retrofit.response_pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Common_Response implements Serializable {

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
     * Bound to the key ErrorMessage despite the field's spelling, because Gson goes by the
     * annotation; renaming the field is harmless, but changing the string breaks parsing.
     */
    @SerializedName("ErrorMessage")
    String Errormessage;

    @SerializedName("Supress")
    private boolean Supress;

    @SerializedName("Token")
    String Token;

    @SerializedName("UserType")
    String UserType;

    @SerializedName("DefaultTAT")
    int DefaultTAT = 48;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public int getDefaultTAT() {
        return DefaultTAT;
    }

    public void setDefaultTAT(int defaultTAT) {
        DefaultTAT = defaultTAT;
    }


    /**
     * Reads the field bound to IsOnlineEdit, which stays false unless the reply sets it.
     */
    public boolean isEditDoc() {
        return IsOnlineEdit;
    }

    public void setEditDoc(boolean editDoc) {
        IsOnlineEdit = editDoc;
    }

    @SerializedName("IsOnlineEdit")
    boolean IsOnlineEdit = false;

    @SerializedName("FirstName")
    String FirstName;

    @SerializedName("LastName")
    String LastName;

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

}
