/*
 * Collects the sign-up form values into one object that is posted as the account-creation body.
 * Gson names each JSON key after its field, so FirstName through ProjectName become the keys. It
 * has seven String fields, each with a getter and setter, and none of the values are checked.
 */
package com.syrolia.itranscript360.retrofit.request_pojos;

/**
 *
 * Class to pass sign-up details
 *
 */
public class SignUp_Request {
    private String FirstName;

    private String LastName;

    private String EmailId;

    private String Password;

    private String PhoneNo;

    private String Company;

    private String ProjectName;

    /**
     * Leaves every field null, and Gson omits null fields, so callers fill them through the
     * setters.
     */
    public SignUp_Request() {
    }

    /**
     * Parameter order matters: first name, last name, email, password, phone, company, project.
     * Since all are Strings, swapping two still compiles but sends the values under the wrong
     * keys.
     */
    public SignUp_Request(String firstName, String lastName, String emailId, String password, String phoneNo, String company, String projectName) {
        FirstName = firstName;
        LastName = lastName;
        EmailId = emailId;
        Password = password;
        PhoneNo = phoneNo;
        Company = company;
        ProjectName = projectName;
    }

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

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }
}
