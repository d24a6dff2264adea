/*
 * Holds only the address of the file to fetch, which stays null until setUrl is called.
 */
package com.norratec.infoslips.download.request;

/**
 * What DownloadFileAsyncTask is to fetch.
 */
public class DownloadFileRequest {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
