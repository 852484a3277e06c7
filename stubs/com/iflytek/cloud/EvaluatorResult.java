// Stand-in for iFlytek's EvaluatorResult (not served): the evaluation result as XML with
// total_score.
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String resultString;

    EvaluatorResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
