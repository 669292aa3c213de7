/*
 * Models a reply with a Success flag and a nested Data object, which Gson parses into DataRespons;
 * unlike the other classes here, it is not Serializable.
 */
package com.syrolia.itranscript360.retrofit.response_pojos;

import com.google.gson.annotations.SerializedName;

public class SimpleResponse {

    @SerializedName("Success")
    private boolean Success;

    @SerializedName("Data")
    private DataRespons data;


    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public DataRespons getData() {
        return data;
    }

    public void setData(DataRespons data) {
        this.data = data;
    }
}
