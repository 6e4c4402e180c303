package com.dp0086.dqzb.alipay;

import java.util.Map;

/**
 * The synchronous answer of PayTask.payV2, read from the map it returns. resultStatus "9000" is
 * a paid order and "6001" a cancelled one; any other value counts as a failure.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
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
