// Stand-in for the Baidu map SDK's SearchResult: the outcome of a search. The stand-in searches
// (geocode, POI, route) have no map data, so every result they report is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
