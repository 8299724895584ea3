package cn.gartelix.xiaole.vo;

import java.util.Map;

/**
 * The answer of an Alipay pay or auth call (a map of "resultStatus", "result"...): "9000" is
 * success, and result holds the "key=value&..." data to check.
 */
public class PayResult {

    private String resultStatus;

    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
