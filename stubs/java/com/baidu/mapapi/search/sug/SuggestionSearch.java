// Stand-in for Baidu Search (com.baidu.mapapi.search): no search host here, so every suggestion request answers with none.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the option, which Baidu's SuggestionSearch sends as the query.
     */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        handler.post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(new SuggestionResult());
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
