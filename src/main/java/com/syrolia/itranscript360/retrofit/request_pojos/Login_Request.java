/*
 * Carries an email and a password as a JSON body with keys EmailId and Password, which the service
 * interface posts to check the account.
 */
package com.syrolia.itranscript360.retrofit.request_pojos;

/**
 *
 * Class to pass authentication credentials
 *
 */
public class Login_Request {
    private String EmailId;

    private String Password;

    public Login_Request()
    {

    }

    /**
     * Arguments map to fields in order, email first and then password.
     */
    public Login_Request(String emailId, String password)
    {
        EmailId = emailId;
        Password = password;
    }

    public String getEmailId()
    {
        return EmailId;
    }

    public void setEmailId(String emailId)
    {
        EmailId = emailId;
    }

    public String getPassword()
    {
        return Password;
    }

    public void setPassword(String password)
    {
        Password = password;
    }
}
