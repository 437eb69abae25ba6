// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). There is no Alipay to pay in (billing): pay() answers
// "resultStatus={6001};memo={操作已经取消。};result={}" (cancelled, unpaid), in the SDK's result form, unless a test
// called setNextPayResult(resultStatus) before, which sets the resultStatus of the next answer only ("9000" = paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String CANCELLED = "6001";

    private static String nextResultStatus = CANCELLED;

    /** For tests: the resultStatus of the next pay() answer. */
    public static synchronized void setNextPayResult(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus;
        nextResultStatus = CANCELLED;
        return status;
    }

    /**
     * The activity is ignored in this stub; the SDK uses it to show Alipay's payment screen.
     */
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = takeResultStatus();
        String memo = CANCELLED.equals(status) ? "操作已经取消。" : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
