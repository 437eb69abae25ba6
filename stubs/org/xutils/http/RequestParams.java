// Stand-in for xUtils 3 (org.xutils) RequestParams: the URL of a request, and the file a download is saved to.
package org.xutils.http;

public class RequestParams {

    private final String uri;
    private String saveFilePath;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    /** When set, the answer is written to this file and the callback gets the File. */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    /** This stand-in caches no answer, so every request reaches the server whatever the age. */
    public void setCacheMaxAge(long cacheMaxAge) {
    }
}
