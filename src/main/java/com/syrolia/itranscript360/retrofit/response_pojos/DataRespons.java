/*
 * Wraps the single Message string found under the Data key of a SimpleResponse, with Gson filling
 * it through @SerializedName.
 */
package com.syrolia.itranscript360.retrofit.response_pojos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataRespons implements Serializable {
    @SerializedName("Message")
    String Message;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
