package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (billing; not served here, and no payment can be made).
 * payV2 always answers unpaid: resultStatus "6001" (the user cancelled), memo "用户取消", an empty
 * result. Only a test may give a paid (or any other) answer, through setAnswerForTest; that answer
 * is used by the next payV2 call only.
 */
public class PayTask {

    private static Map<String, String> answerForTest;

    public PayTask(Activity activity) {
    }

    /**
     * Pays the order; called off the main thread. Answers with the keys resultStatus, result and
     * memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> given = takeAnswerForTest();
        if (given != null) {
            return new HashMap<>(given);
        }
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "6001");
        answer.put("result", "");
        answer.put("memo", "用户取消");
        return answer;
    }

    /**
     * For tests only: the answer (keys resultStatus, result, memo) of the next payV2 call, e.g.
     * resultStatus "9000" with the paid order's JSON as result. Null clears it.
     */
    public static synchronized void setAnswerForTest(Map<String, String> answer) {
        answerForTest = answer;
    }

    private static synchronized Map<String, String> takeAnswerForTest() {
        Map<String, String> answer = answerForTest;
        answerForTest = null;
        return answer;
    }
}
