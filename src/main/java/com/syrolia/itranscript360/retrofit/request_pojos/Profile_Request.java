package com.syrolia.itranscript360.retrofit.request_pojos;

import com.google.gson.annotations.SerializedName;

/**
 *
 * Class to pass the profile update: both names and the default TAT in hours
 *
 */
public class Profile_Request {

    @SerializedName("FirstName")
    private String FirstName;

    @SerializedName("LastName")
    private String LastName;

    @SerializedName("DefaultTAT")
    private int DefaultTAT;

    public Profile_Request(String firstName, String lastName, int defaultTAT) {
        FirstName = firstName;
        LastName = lastName;
        DefaultTAT = defaultTAT;
    }
}
