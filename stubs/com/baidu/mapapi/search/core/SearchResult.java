// Stand-in for the Baidu map SDK (com.baidu.mapapi) SearchResult: the outcome of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {

    /**
     * The Baidu SDK's enum has more codes, such as NETWORK_ERROR.
     */
    public enum ERRORNO {
        NO_ERROR,
        /** Start or end is ambiguous (the SDK's own spelling). */
        AMBIGUOUS_ROURE_ADDR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
