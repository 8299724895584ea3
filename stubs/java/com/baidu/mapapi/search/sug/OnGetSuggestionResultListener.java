// Stand-in for Baidu Search (com.baidu.mapapi.search): hears suggestion answers.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}
