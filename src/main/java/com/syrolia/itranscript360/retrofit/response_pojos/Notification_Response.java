/*
 * Carries a notification list reply, with Gson mapping the ErrorCode, ErrorMessage and Supress
 * keys to fields and the NotificationList array to EmailNotification objects.
 */
package com.syrolia.itranscript360.retrofit.response_pojos;

import com.syrolia.itranscript360.model.EmailNotification;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Notification_Response implements Serializable{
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

    /**
     * A primitive boolean, so a reply without a Supress key yields false.
     */
    @SerializedName("Supress")
    private boolean Supress;

    /**
     * Left null when NotificationList is absent; an instance passes Java serialization only if
     * each EmailNotification is serializable.
     */
    @SerializedName("NotificationList")
    private List<EmailNotification> NotificationList;

    public List<EmailNotification> getNotificationList() {
        return NotificationList;
    }

    public void setNotificationList(List<EmailNotification> notificationList) {
        NotificationList = notificationList;
    }
}
