/*
 * Body for updating one notification; Gson writes the two fields under their @SerializedName keys.
 */
package com.syrolia.itranscript360.retrofit.request_pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmailNotificationRequest implements Serializable
{
    @SerializedName("NotificationId")
    private long NotificationId;

    public long getNotificationId() {
        return NotificationId;
    }

    public void setNotificationId(long notificationId) {
        NotificationId = notificationId;
    }
    /**
     * Active is a boxed Boolean, so it starts null and is left out of the JSON unless set; the
     * primitive NotificationId is always sent, as 0 if unset.
     */
    @SerializedName("Active")
    private Boolean Active;

    public Boolean getActive() {
        return Active;
    }

    public void setActive(Boolean active) {
        Active = active;
    }
}
