/*
 * Wraps one server file path as the JSON body, under key FilePath, posted to request a file
 * download; either constructor or the setter fills it.
 */
package com.syrolia.itranscript360.retrofit.request_pojos;

public class DownloadFile_Request
{

    private String FilePath;
    public DownloadFile_Request() {
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public DownloadFile_Request(String filePath) {
        FilePath = filePath;
    }
}
