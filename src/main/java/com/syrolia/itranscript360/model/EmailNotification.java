/*
 * Holds one email notification setting read by Gson: a numeric id, a name and an on/off flag.
 */
package com.syrolia.itranscript360.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmailNotification implements Serializable{

    @SerializedName("NotificationId")
    private long NotificationId;
    @SerializedName("NotificationName")
    private String NotificationName;
    /**
     * A boxed Boolean, so a missing or null JSON value stays null, and unboxing getActive() into a
     * boolean would then throw.
     */
    @SerializedName("Active")
    private Boolean Active;

    public long getNotificationId() {
        return NotificationId;
    }

    public void setNotificationId(long notificationId) {
        this.NotificationId = notificationId;
    }

    public String getNotificationName() {
        return NotificationName;
    }

    public void setNotificationName(String notificationName) {
        this.NotificationName = notificationName;
    }

    public Boolean getActive() {
        return Active;
    }

    public void setActive(Boolean active) {
        Active = active;
    }
}
