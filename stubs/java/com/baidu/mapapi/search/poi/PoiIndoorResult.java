// Stand-in for Baidu Search (com.baidu.mapapi.search): an indoor place answer (type only).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
