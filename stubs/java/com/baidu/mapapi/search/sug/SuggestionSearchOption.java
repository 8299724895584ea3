// Stand-in for Baidu Search (com.baidu.mapapi.search): a suggestion request.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {

    public SuggestionSearchOption city(String city) {
        return this;
    }

    /**
     * Keyword dropped; Baidu's option keeps it.
     */
    public SuggestionSearchOption keyword(String keyword) {
        return this;
    }

    public SuggestionSearchOption citylimit(Boolean cityLimit) {
        return this;
    }
}
