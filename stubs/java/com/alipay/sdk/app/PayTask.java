// Stand-in for the Alipay SDK (com.alipay.sdk.app): payment answers "not paid, user cancelled" (6001) unless a test set an answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> testResult;

    public PayTask(Activity activity) {
    }

    /** For tests: the answer payV2 gives from now on (null: user cancelled). */
    public static void setTestResult(Map<String, String> result) {
        testResult = result;
    }

    /**
     * Returns at once and shows nothing; the real call runs the Alipay payment first.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        return testResult != null ? new HashMap<>(testResult) : cancelled();
    }

    static Map<String, String> cancelled() {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
