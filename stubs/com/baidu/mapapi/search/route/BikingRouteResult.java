// Stand-in for the Baidu map SDK (com.baidu.mapapi) BikingRouteResult: the answer of a cycling search (the app asks
// for none).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Has no route lines here, unlike the Baidu SDK's getRouteLines().
 */
public class BikingRouteResult extends SearchResult {
}
