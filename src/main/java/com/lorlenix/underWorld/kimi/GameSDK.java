/*
 * Static entry points for the game engine side. Calls such as Login go straight to
 * ChannelSDKManger; others record their arguments in shared static fields and post an empty
 * message to SDKMainActivity.myHandler, whose code equals a SDKFunctionNameType constant. An empty
 * message carries only its code, so payData, playerData, evaluatorBean, buykey and duration hold
 * the data, and each call overwrites what the previous one left. When myHandler is null the fields
 * are still updated (except duration in Vibrate) but nothing is posted. The getters read login
 * state and channel ids from SDKMainActivity.
 */
package com.lorlenix.underWorld.kimi;

import android.app.Activity;
import android.os.Handler;

import com.blankj.utilcode.util.LogUtils;
import com.elrodex.gwcn.SDKMainActivity;
import com.elrodex.gwcn.core.ChannelSDKManger;

public class GameSDK
{
      //jni函数原型 注意其他地方命名可能会有冲突
    public static void PrePay(String orderid,String exchangerate,String exchangerateservice,String productName,String price,String productCount,
                                     String serverId,String serverName,String roleName,String roleId,String exInfo,String notifyUrl,String productId,String orderCurrency,
                                     String coinTipName,String coinUniqueId,String coinName,String coinCount,String rewardCoinCount)
    {
        // The nineteen arguments are copied one to one into the shared payData. Message 10
        // (SDKFunctionNameType.PrePay) is posted only after all of them are set.
        payData.setOrderid(orderid);
        payData.setExchangerate(exchangerate);
        payData.setExchangerateservice(exchangerateservice);
        payData.setProductName(productName);
        payData.setPrice(price);
        payData.setProductCount(productCount);
        payData.setServerId(serverId);
        payData.setServerName(serverName);
        payData.setRoleName(roleName);
        payData.setRoleId(roleId);
        payData.setExInfo(exInfo);
        payData.setNotifyUrl(notifyUrl);
        payData.setProductId(productId);
        payData.setOrderCurrency(orderCurrency);
        payData.setCoinTipName(coinTipName);
        payData.setCoinUniqueId(coinUniqueId);
        payData.setCoinName(coinName);
        payData.setCoinCount(coinCount);
        payData.setRewardCoinCount(rewardCoinCount);
        if(SDKMainActivity.myHandler!=null)
            SDKMainActivity.myHandler.sendEmptyMessage(10);
    }
    /**
     * the6, the7 and the8 are the server number, server name and role level.
     */
    public static void CreateRole(String roleName,String roleId,String the6,String the7,String the8)
    {
        // 创角时间（秒）
        createRoleTime = System.currentTimeMillis() / 1000;
        // createRoleTime is set only in CreateRole, in whole seconds. UpdateRole and EnterGame
        // keep the value from the last CreateRole, or 0 if there was none.
        setPlayerData(roleName, roleId, the6, the7, the8);
        if(SDKMainActivity.myHandler!=null)
            SDKMainActivity.myHandler.sendEmptyMessage(11);
    }
    public static void UpdateRole(String roleName,String roleId,String the6,String the7,String the8)
    {
        setPlayerData(roleName, roleId, the6, the7, the8);
        if(SDKMainActivity.myHandler!=null)
            SDKMainActivity.myHandler.sendEmptyMessage(12);
    }
    /**
     * Same order as CreateRole: role name, role id, server number, server name, level.
     */
    public static void EnterGame(String the1,String the2,String the3,String the4,String the5)
    {
        setPlayerData(the1, the2, the3, the4, the5);
        if(SDKMainActivity.myHandler!=null)
            SDKMainActivity.myHandler.sendEmptyMessage(13);
    }
    /**
     * Also sets the pass score and the popup offsets, then starts like the 3-argument form.
     */
    public static void StartEvaluator(String evaluatorCtx,String language,String iseCategory,String ise_passScore, String ise_xOff, String ise_yOff)
    {
        // The 3-argument form does not touch these three fields. Values set here stay in
        // evaluatorBean for later 3-argument calls until they are replaced.
        evaluatorBean.setPassScore(ise_passScore);
        evaluatorBean.setxOff(ise_xOff);
        evaluatorBean.setyOff(ise_yOff);
        StartEvaluator(evaluatorCtx, language, iseCategory);
    }

    /**
     * Shared by CreateRole, UpdateRole and EnterGame. roleId goes through PlayerData's String
     * overload, so it fills roleIdStr and leaves the numeric roleId untouched; a level of "35" is
     * stored as 35.
     */
    private static void setPlayerData(String roleName,String roleId,String serverNo,String serverName,String level)
    {
        playerData.setRoleName(roleName);
        playerData.setRoleId(roleId);
        playerData.setServerNo(serverNo);
        playerData.setServerName(serverName);
        // A level that is not a number (or null) is kept as 0.
        try {
            playerData.setLevel(Integer.parseInt(level));
        } catch (NumberFormatException e) {
            playerData.setLevel(0);
        }
    }

    public GameSDK(Activity activity)
    {
    }
    /**
     * Stays 0 until CreateRole runs.
     */
    public static long createRoleTime = 0;
    public static PayData payData = new PayData();
    public static PlayerData playerData = new PlayerData();
    public static EvaluatorBean evaluatorBean = new EvaluatorBean();
    public static int buykey = 0;
    public static int duration = 0;

    /**
     * Init, Login and Logout call ChannelSDKManger directly on the calling thread. No handler
     * message is posted for codes 0, 2 and 3.
     */
    public static void InitSDK()
    {
        ChannelSDKManger.init();
    }
    public static void ExitSDK()
    {
        if(SDKMainActivity.myHandler!=null)
            SDKMainActivity.myHandler.sendEmptyMessage(1);
    }

    public static void Login()
    {
        ChannelSDKManger.login();
    }
    public static void Logout(){
        ChannelSDKManger.logout();
    }
    /**
     * Sends a TIPS callback before storing the id. For example, 7 reaches the engine as "[AS]购买Id
     * : 7". buykey is updated even when no handler exists.
     */
    public static void Pay(int buykey)
    {
        GameSDKUnity3DCallback.doTipsCallback("购买Id : "+buykey);
        GameSDK.buykey = buykey;
        if(SDKMainActivity.myHandler!=null)
            SDKMainActivity.myHandler.sendEmptyMessage(4);
    }
    public static void UserCenter()
    {

        if(SDKMainActivity.myHandler!=null)
            SDKMainActivity.myHandler.sendEmptyMessage(5);
    }
    public static void StartMicroPhone()
    {
        if(SDKMainActivity.myHandler!=null)
            SDKMainActivity.myHandler.sendEmptyMessage(6);
    }
    public static void StopMicroPhone()
    {
        if(SDKMainActivity.myHandler!=null)
            SDKMainActivity.myHandler.sendEmptyMessage(7);
    }
    public static void OpenFile()
    {
        if(SDKMainActivity.myHandler!=null)
            SDKMainActivity.myHandler.sendEmptyMessage(8);
    }

    /**
     * type is stored in duration only when the handler exists. With no handler, the previous
     * duration is kept.
     */
    public static void Vibrate(int type)
    {
        if(SDKMainActivity.myHandler!=null) {
            duration = type;
            SDKMainActivity.myHandler.sendEmptyMessage(9);
        }
    }

    /**
     * Sets the three fields that EvaluatorBean.isEmpty checks, then posts 14. The message is
     * posted even if those fields are empty.
     */
    public static void StartEvaluator(String evaluatorCtx,String language,String iseCategory)
    {
        evaluatorBean.setEvaluatorCtx(evaluatorCtx);
        evaluatorBean.setLanguage(language);
        evaluatorBean.setIse_category(iseCategory);
        LogUtils.i("調用評測接口");
        if(SDKMainActivity.myHandler!=null)
            SDKMainActivity.myHandler.sendEmptyMessage(14);
    }

    public static void stopEvaluator(){

        if(SDKMainActivity.myHandler!=null)
            SDKMainActivity.myHandler.sendEmptyMessage(15);
    }

    public static void EnterGame()
    {
        Handler myHandler = SDKMainActivity.myHandler;
    }
    /**
     * Returns whatever SDKMainActivity holds at call time, which may be null before login
     * completes.
     */
    public static String GetUserId()
    {
        return SDKMainActivity.userId;
    }
    public static String GetToken()
    {
        return SDKMainActivity.token;
    }
    public static String GetExtParams()
    {
        return SDKMainActivity.extParams;
    }

    public static void ShowPrivacy(String pref) {
        ChannelSDKManger.ShowPrivacy(pref);
    }


    public static void AgeReminder()
    {
        ChannelSDKManger.AgeReminder();
    }

    public static String SDKChannelId(){
        return SDKMainActivity.channelId;
    }
    public static String SDKSubChannelId(){
        return SDKMainActivity.subChannelId;

    }
}
