/*
 * Holds one secretary email entry read by Gson: a numeric id, the address and an active flag. The
 * no-argument constructor lets Gson create it and fill the fields directly.
 */
package com.syrolia.itranscript360.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SecretaryEmail implements Serializable{

    @SerializedName("EmailId")
    private long EmailId;
    @SerializedName("Email")
    private String Email;
    /**
     * Boxed, so it is null when the JSON lacks the value.
     */
    @SerializedName("Active")
    private Boolean Active;

    public SecretaryEmail() {
    }

    public Boolean getActive() {
        return Active;
    }

    public void setActive(Boolean active) {
        Active = active;
    }

    public long getEmailId() {
        return EmailId;
    }

    public void setEmailId(long emailId) {
        this.EmailId = emailId;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public SecretaryEmail(long emailId, String email, Boolean active) {
        this.EmailId = emailId;
        this.Email = email;
        this.Active = active;
    }
}
