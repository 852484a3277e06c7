// Stand-in for iFlytek's SpeechConstant (not served): the parameter names the app sets.
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String PARAMS = "params";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String RESULT_TYPE = "result_type";
    public static final String LANGUAGE = "language";
    public static final String ASR_PTT = "asr_ptt";
    public static final String ISE_CATEGORY = "category";
}
