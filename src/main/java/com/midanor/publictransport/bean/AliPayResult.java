package com.midanor.publictransport.bean;

import java.util.Map;

/**
 * What Alipay's PayTask answers: the status ("9000" paid, "6001" cancelled by the user, others
 * failed or unknown), the result text (JSON, parsed with ResultBean when paid) and a memo.
 */
public class AliPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * The result text of a payment.
     */
    public static class ResultBean {
        private AlipayTradeAppPayResponseBean alipay_trade_app_pay_response;

        public AlipayTradeAppPayResponseBean getAlipay_trade_app_pay_response() {
            return alipay_trade_app_pay_response;
        }

        public static class AlipayTradeAppPayResponseBean {
            private String out_trade_no;
            private String total_amount;
            private String trade_no;

            public String getOut_trade_no() {
                return out_trade_no;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public String getTrade_no() {
                return trade_no;
            }
        }
    }
}
