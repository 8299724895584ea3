// Stand-in for Baidu Search (com.baidu.mapapi.search): a place detail answer (type only).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
