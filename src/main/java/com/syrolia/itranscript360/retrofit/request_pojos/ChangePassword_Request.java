/*
 * Carries an old and a new password as a change-password request body. Retrofit's Gson converter
 * writes each field under its own name, OldPassword and NewPassword.
 */
package com.syrolia.itranscript360.retrofit.request_pojos;

/**
 *
 * Class to pass authentication credentials
 *
 */
public class ChangePassword_Request {

    private String OldPassword;

    private String NewPassword;

    /**
     * Leaves both fields null until the setters run, and Gson omits null fields by default.
     */
    public ChangePassword_Request()
    {

    }

    public ChangePassword_Request(String oldPassword, String newPassword) {
        OldPassword = oldPassword;
        NewPassword = newPassword;
    }

    public String getOldPassword() {
        return OldPassword;
    }

    public void setOldPassword(String oldPassword) {
        OldPassword = oldPassword;
    }

    public String getNewPassword() {
        return NewPassword;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }
}
