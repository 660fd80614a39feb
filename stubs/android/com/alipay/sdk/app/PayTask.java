// Stand-in for the Alipay SDK's PayTask (stubs/, not the real library). Billing: there is no
// Alipay here, so nothing is ever paid; payV2 answers as if the user cancelled
// (resultStatus "6001"), never with a paid status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
