// Stand-in for the Alipay SDK (com.alipay.sdk.app): sign-in answers "user cancelled" (6001) unless a test set an answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static Map<String, String> testResult;

    public AuthTask(Activity activity) {
    }

    /** For tests: the answer authV2 gives from now on (null: user cancelled). */
    public static void setTestResult(Map<String, String> result) {
        testResult = result;
    }

    /**
     * Returns at once; the real call runs Alipay sign-in first.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        return testResult != null ? new HashMap<>(testResult) : PayTask.cancelled();
    }
}
