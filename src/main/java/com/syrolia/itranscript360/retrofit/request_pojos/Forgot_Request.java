/*
 * Holds the email address sent as EmailId in a forgot-password request body.
 */
package com.syrolia.itranscript360.retrofit.request_pojos;

/**
 *
 * Class to pass authentication credentials
 *
 */
public class Forgot_Request {
    private String EmailId;

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }
}
