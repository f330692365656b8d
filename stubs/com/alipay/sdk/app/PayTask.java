// Stand-in for the Alipay SDK's PayTask (not served here): a payment stand-in that never pays;
// every order answers resultStatus 4000 (not paid).
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "not paid");
        result.put("result", "");
        return result;
    }
}
