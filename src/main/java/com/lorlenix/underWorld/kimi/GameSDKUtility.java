/*
 * Constants shared by the SDK bridge. They include result codes, the callbackType names that
 * GameSDKUnity3DCallback writes into its JSON messages, the integer codes GameSDK posts to
 * SDKMainActivity.myHandler, and action strings.
 */
package com.lorlenix.underWorld.kimi;

public class GameSDKUtility
{
    /**
     * These codes travel as the code field of a callback. SUCCESS is 0, the value doTipsCallback
     * and doFilePathCallback always send.
     */
    public static final int SUCCESS = 0;
    public static final int FAIL = -2;
    public static final int SDK_EXIT = -702;

    /**
     * Each string becomes the callbackType field verbatim, so renaming one changes what the engine
     * receives, including its case.
     */
    public static final String CALLBACKTYPE_ExitSDK = "ExitSDK";
    public static final String CALLBACKTYPE_InitSDK = "InitSDK";
    public static final String CALLBACKTYPE_Login = "Login";
    public static final String CALLBACKTYPE_Logout = "Logout";
    public static final String CALLBACKTYPE_UserCenter= "UserCenter";
    public static final String CALLBACKTYPE_Pay = "Pay";
    public static final String CALLBACKTYPE_EnterUI = "EnterUI";

    public static final String Callback_StartMicroPhone = "StartMicroPhone";
    public static final String Callback_StopMicroPhone = "StopMicroPhone";
    public static final String Callback_HitCommand = "HitCommand";
    public static final String Callback_OpenFile = "OpenFile";
    public static final String Callback_TIPS = "TIPS";
    public static final String Callback_doGetSafeInsetRects = "GetSafeInsetRects";
    public static final String Callback_Vibrate = "Vibrate";
    public static final String Callback_CreateRole = "CreateRole";
    public static final String Callback_UpdateRole = "UpdateRole";
    public static final String Callback_EnterGame = "EnterGame";
    public static final String Callback_StartEvaluator = "StartEvaluator";
    public static final String Callback_StopEvaluator = "StopEvaluator";
    public static final String Callback_ShowPrivacy = "ShowPrivacy";

    /**
     * Each value equals the literal GameSDK passes to sendEmptyMessage for the call of the same
     * name; for example, StartEvaluator posts 14. Renumbering here without changing GameSDK would
     * make the two disagree. For InitSDK, Login and Logout, GameSDK calls ChannelSDKManger
     * directly and posts no message.
     */
    public static final class SDKFunctionNameType
    {
        public static final int InitSDK = 0;
        public static final int ExitSDK = 1;
        public static final int Login = 2;
        public static final int Logout = 3;
        public static final int Pay = 4;
        public static final int UserCenter = 5;
        public static final int StartMicroPhone = 6;
        public static final int StopMicroPhone = 7;
        public static final int OpenFile = 8;
        public static final int Vibrate = 9;
        public static final int PrePay = 10;
        public static final int CreateRole = 11;
        public static final int UpdateRole = 12;
        public static final int EnterGame = 13;
        public static final int StartEvaluator = 14;
        public static final int StopEvaluator = 15;
    }

    public static final String ACTION_LOGIN_SDK_SUCCESS = "cn.qytx.ldyx.ACTION_LOGIN_SDK_SUCCESS";
    public static final String ACTION_TO_START_LOGIN = "cn.qytx.ldyx.ACTION_TO_START_LOGIN";
    // 退出游戏
    public static final String ACTION_TO_EXIT_GAME = "cn.qytx.ldyx.ACTION_TO_EXIT";


}
