/*
 * Splits a payment result string into key and value pieces and keeps only resultStatus and result.
 * Other keys such as memo are dropped, and a null or unmatched string leaves both fields null.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 支付宝返回的支付结果
 * 结果串形如：resultStatus={9000};memo={...};result={...}
 */
public class AliPayResultModel {
    private String resultStatus;	//结果码：9000 成功，8000 处理中，其它为失败
    private String result;	//结果内容

    /**
     * 解析支付宝返回的结果串
     * @param rawResult 支付宝 PayTask.pay 的返回值
     */
    public AliPayResultModel(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Fields are split only where "};" is followed by the next "key={", so braces and
        // semicolons inside a value (the result is usually JSON) stay in that value.
        String[] fields = rawResult.split("\\};(?=\\w+=\\{)");
        // For resultStatus={9000};memo={x};result={ok} the pieces are resultStatus={9000, memo={x
        // and result={ok}, which give 9000 and ok.
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            // The first ={ separates key from value, so a value may itself contain ={.
            int start = field.indexOf("={");
            if (start < 0) {
                continue;
            }
            String key = field.substring(0, start).trim();
            String value = field.substring(start + 2);
            // The split took the closing brace off every field but the last one.
            if (i == fields.length - 1 && value.endsWith("}")) {
                value = value.substring(0, value.length() - 1);
            }
            // A key that appears twice keeps its last value.
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
