/*
 * Holds a single email address serialized as EmailId; the two constructors differ only in whether
 * it starts null or set.
 */
package com.syrolia.itranscript360.retrofit.request_pojos;

/**
 *
 * Class to pass authentication credentials
 *
 */
public class Session_Request {
    private String EmailId;

    public Session_Request()
    {

    }

    public Session_Request(String emailId) {
        EmailId = emailId;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }
}
