/* Stand-in for the Baidu search SDK (geocoding and suggestions, a service that can not be had here): called members only. */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
