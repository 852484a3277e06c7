/*
 * Launch activity that reads channel ids from manifest metadata, makes startup wait on a stored
 * privacy-consent flag, then requests runtime permissions and only after that creates the Unity
 * player. startGame installs FBHandler as the public static myHandler. Its handleMessage switches
 * on GameSDKUtility.SDKFunctionNameType codes and calls the channel SDK, payment, speech popups,
 * the file picker or vibration. Results go back to Unity through GameSDKUnity3DCallback. Once the
 * player exists, initUnityPlayer also collects cutout margins and the status bar height. onDestroy
 * clears the static fields currActivity and myHandler, which hold this instance.
 */
package com.elrodex.gwcn;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.view.ViewCompat;
import android.speech.SpeechRecognizer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.lorlenix.underWorld.kimi.GameSDK;
import com.lorlenix.underWorld.kimi.GameSDKUnity3DCallback;
import com.lorlenix.underWorld.kimi.GameSDKUtility;
import com.elrodex.gwcn.core.ChannelSDKManger;
import com.elrodex.gwcn.core.HykbSDK;
import com.elrodex.gwcn.dialog.ExitDialog;
import com.elrodex.gwcn.dialog.PrivacyDialog;
import com.elrodex.gwcn.popup.IflytekPopup;
import com.elrodex.gwcn.utils.SharedPreferencesUtil;
import com.m3839.sdk.login.HykbLogin;
import com.smarx.notchlib.NotchScreenManager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SDKMainActivity extends UnityPlayerNativeActivity {
    static String TAG = "Unity";
    static String SKU_GoodsName = "test_diamond_1";
    /***
     * 渠道信息
     */
    public static String channelId = "";//渠道id
    public static String subChannelId = "";//子渠道id
    public static String userId = "";//玩家ID

    public static String token = "";
    public static String extParams = "";//自定义参数

    /**
     * Set first thing in onCreate and reset in onDestroy; the privacy dialog's dismiss listener
     * reads it to store consent.
     */
    public static Activity currActivity;
    /**
     * While false, onBackPressed returns without showing the exit dialog.
     */
    public static boolean onInit = false;//sdk是否初始化

    /**
     * Used only once the player exists, in initUnityPlayer, to extend drawing into the cutout and
     * query its rectangles.
     */
    private NotchScreenManager notchScreenManager = NotchScreenManager.getInstance();

    public static String FacebookTAG = "FacebookTAG";
    /**
     * Stays null until startGame runs, which needs privacy consent, and becomes null again in
     * onDestroy, so any reader must null-check it.
     */
    public static Handler myHandler;
    /**
     * Passed with the permission request, but onRequestPermissionsResult never compares it, so any
     * permission result leads to player creation.
     */
    static final int RC_REQUEST = 1000001;

    //状态栏高度
    int statusBarHeight;

    private SpeechRecognizer mIat;// 语音识别对象
    private String language = "en_us";//识别区域选择
    private String resultType = "json";//结果类型
    private String result;//识别结果
    private boolean cyclic = true;//是否连续

    private StringBuffer buffer = new StringBuffer();
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before the privacy dialog can be dismissed, because the dismiss
        // listener passes currActivity to setIsAgree.
        currActivity = this;
        //获取渠道和子渠道
        initChannel();
        // Consent is persisted, so after the first agreement this branch starts the game straight
        // away and the dialog is skipped.
        if (SharedPreferencesUtil.getIsAgree(this)) {
            //已同意隐私协议
            startGame();
        } else {
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            // Cancelling the privacy dialog ends the activity before any permission request or
            // Unity player is created.
            privacyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {//点击取消按钮关闭游戏
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();//关闭游戏
                }
            });
            //首次进入游戏显示隐私协议弹窗，点击同意
            privacyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Consent is saved before starting, so the next launch goes through the first
                    // branch.
                    SharedPreferencesUtil.setIsAgree(currActivity, true);
                    startGame();
                }
            });
            privacyDialog.show();
        }

    }

    private boolean isShowDialog = true;

    /**
     * The no-argument Handler binds to the calling thread's looper; called from onCreate or a
     * dialog listener, that is the main thread, so every FBHandler case runs on the UI thread.
     */
    private void startGame() {
        myHandler = new FBHandler();
        requestPermissions();
    }

    //退出游戏弹窗显示
    private static ExitDialog mExitDialog;

    /**
     * super is never called here, so the back key never finishes the activity by default; leaving
     * goes only through the exit dialog's listener.
     */
    @Override
    public void onBackPressed() {
        //unity场景未初始化完成，点击无效
        if (!onInit) {
            return;
        }
        // The dialog is built on the first back press and reused by every later press.
        if (mExitDialog == null) {
            mExitDialog = new ExitDialog(this);
            mExitDialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mExitDialog.show();
    }

    //获取手机屏幕实际宽高
    public Point getScreenSize() {
        Point point = new Point(0, 0);
        try {
            // Above Android P the real metrics are used, which count the system bars; older
            // versions use getSize, which reports the display size without system decorations.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
                point.x = displayMetrics.widthPixels;
                point.y = displayMetrics.heightPixels;
            } else {
                WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                wm.getDefaultDisplay().getSize(point);
            }

        } catch (Exception e) {

        }
        return point;
    }


    //request permission callback
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The null check keeps a repeated permission callback from creating a second player; the
        // player is created whatever the user granted or denied.
        if (mUnityPlayer == null) {
            initUnityPlayer();
        }
    }

    /**
     * 获取真实路径
     *
     * @param contentUri
     */
    public String getRealPathFromURI(Uri contentUri) {
        // Returns the DATA column of the first row, or null when the query returns nothing.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        String result = null;
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            result = cursor.getString(columnIndex);
            cursor.close();
        }
        return result;
    }

    /**
     * 获取路径
     */
    public String getPath(Context context, final Uri uri) {
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // "primary:Download/a.png" -> <external storage>/Download/a.png
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // The length check keeps a document id without a colon from indexing past the
                // array; ids for volumes other than primary fall through to null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // "raw:/storage/.../a.png" already names the file.
                if (id.startsWith("raw:")) {
                    return id.substring("raw:".length());
                }
                // Any id that does not start with raw: must parse as a long here; a non-numeric id
                // throws NumberFormatException out of getPath.
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
                return getDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) {
                // "image:42" -> row 42 of the images table
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // Media ids of any type other than image, video or audio leave contentUri null,
                // and the method returns null.
                if (contentUri != null && split.length > 1) {
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content URI is queried directly for its _data column.
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Reached by document URIs of other authorities and by any branch above that matched
        // nothing.
        return null;
    }

    /**
     * 获取文件路径
     */
    public String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Returns the _data value of the first matching row or null; the finally block closes the
        // cursor on both return paths and on an exception.
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * 文件类型
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * 下载类型
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * 媒体类型
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static references so they stop pointing at this destroyed instance.
        myHandler = null;
        currActivity = null;
    }

    /**
     * 选择文件的结果：选中的文件路径回调给Unity，取消时不回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is the OpenFile message code, which FBHandler passes to
        // startActivityForResult.
        if (requestCode == GameSDKUtility.SDKFunctionNameType.OpenFile && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            // getPath can return null for a URI it does not recognise, and that null is passed on
            // to Unity unchanged.
            GameSDKUnity3DCallback.doFilePathCallback(getPath(this, data.getData()));
        }
    }

    /**
     * 设备震动
     */
    public void Vibrate() {
        Log.i("Unity", "调用Vibrate");
        Vibrator vibrator = (Vibrator) this.getApplication().getSystemService(this.VIBRATOR_SERVICE);
        // The vibration lasts GameSDK.duration plus 50 milliseconds; for example, a duration of
        // 100 gives 150 ms.
        vibrator.vibrate(GameSDK.duration + 50);
        Log.i("Unity", "调用Vibrate over");
    }

    /**
     * 申请系统权限
     */
    private void requestPermissions() {
        // From Android 6 on, initUnityPlayer runs only from onRequestPermissionsResult, after the
        // user answers the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 电话、存储、录音（语音识别/评测）；结果在onRequestPermissionsResult里创建UnityPlayer
            requestPermissions(new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO}, RC_REQUEST);
        } else {
            // Before Android 6 the permissions were granted at install, and no callback comes.
            initUnityPlayer();
        }
    }

    /**
     * 读取渠道信息
     */
    public void initChannel() {
        try {
            // A key that is missing leaves its id as the empty string; String.valueOf also turns
            // numeric metadata values into text.
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Object channelObj = appInfo.metaData.get("INU_CHANNEL");
            if (channelObj != null) {
                channelId = String.valueOf(channelObj);//渠道id
            }
            Object subChannelObj = appInfo.metaData.get("INU_SUB_CHANNEL");
            if (subChannelObj != null) {
                subChannelId = String.valueOf(subChannelObj);//子渠道id
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理消息
     */
    public class FBHandler extends Handler {
        public FBHandler() {
        }

        public FBHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GameSDKUtility.SDKFunctionNameType.ExitSDK:
                    // The channel SDK is told first; Unity hears of the exit only if the player
                    // confirms in the dialog.
                    ChannelSDKManger.ExitSDK();
                    // 退出确认：确定后通知Unity并关闭游戏，取消则继续游戏
                    ExitDialog exitDialog = new ExitDialog(SDKMainActivity.this);
                    exitDialog.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GameSDKUnity3DCallback.doExitSDKCallback(GameSDKUtility.SDK_EXIT, "退出游戏");
                            finish();
                        }
                    });
                    exitDialog.show();
                    break;
                case GameSDKUtility.SDKFunctionNameType.Pay:
                    HykbSDK.pay();
                    break;
                case GameSDKUtility.SDKFunctionNameType.UserCenter:
                    // 用户中心：切换账号，结果经HykbSDK的onSwitchUser回调
                    HykbLogin.switchAccount(SDKMainActivity.this);
                    // Success is reported as soon as switchAccount is called, before the switch
                    // itself has any result.
                    GameSDKUnity3DCallback.doUserCenterCallback(GameSDKUtility.SUCCESS, "切换账号");
                    break;
                case GameSDKUtility.SDKFunctionNameType.StartMicroPhone:
                    // Unity is told that recording started once the popup has been created.
                    IflytekPopup.createPopWindow(SDKMainActivity.this, IflytekPopup.Recognizer_Type);
                    GameSDKUnity3DCallback.doStartMicroPhoneCallback(GameSDKUtility.SUCCESS, "开始录音");
                    break;
                case GameSDKUtility.SDKFunctionNameType.StopMicroPhone:
                    // 结束录音：已说的话仍识别并回调HitCommand
                    if (com.iflytek.cloud.SpeechRecognizer.getRecognizer() != null)
                        com.iflytek.cloud.SpeechRecognizer.getRecognizer().stopListening();
                    // The popup closes whether or not a recognizer existed to stop.
                    dismissIflytekPopup();
                    GameSDKUnity3DCallback.doStopMicroPhoneCallback(GameSDKUtility.SUCCESS, "停止录音");
                    break;
                case GameSDKUtility.SDKFunctionNameType.OpenFile:
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // The result comes back to onActivityResult under this request code.
                    startActivityForResult(intent, GameSDKUtility.SDKFunctionNameType.OpenFile);
                    break;
                case GameSDKUtility.SDKFunctionNameType.Vibrate:
                    Vibrate();
                    break;
                case GameSDKUtility.SDKFunctionNameType.PrePay:
                    // 订单保存在GameSDK.payData，支付(Pay)时使用
                    LogUtils.i("PrePay " + new Gson().toJson(GameSDK.payData));
                    break;
                case GameSDKUtility.SDKFunctionNameType.CreateRole:
                    ChannelSDKManger.CreateRole();
                    break;
                case GameSDKUtility.SDKFunctionNameType.UpdateRole:
                    ChannelSDKManger.UpdateRole();
                    break;
                case GameSDKUtility.SDKFunctionNameType.EnterGame:
                    ChannelSDKManger.EnterGame();
                    break;
                case GameSDKUtility.SDKFunctionNameType.StartEvaluator:
                    // Unlike StartMicroPhone, no callback is sent to Unity here.
                    IflytekPopup.createPopWindow(SDKMainActivity.this, IflytekPopup.Evaluator_Type);
                    break;
                case GameSDKUtility.SDKFunctionNameType.StopEvaluator:
                    // 结束评测：已读的部分仍评分并回调StartEvaluator
                    if (com.iflytek.cloud.SpeechEvaluator.getEvaluator() != null)
                        com.iflytek.cloud.SpeechEvaluator.getEvaluator().stopEvaluating();
                    dismissIflytekPopup();
                    break;
                default:
                    break;
            }
        }

        /**
         * Used by both stop cases; does nothing when the popup was never created or is already
         * closed.
         */
        private void dismissIflytekPopup() {
            PopupWindow popupWindow = IflytekPopup.getPopupWindow();
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    @Override
    public void initUnityPlayer() {
        // super builds the player and sets it as the content view first, so the cutout and inset
        // setup below acts on the window that already shows Unity.
        super.initUnityPlayer();
        // 刘海屏：游戏画面铺进刘海区，非安全区边距回调给Unity
        notchScreenManager.setDisplayInNotch(this);
        // NotchResultCallback turns the reported cutout rectangles into edge margins and sends
        // them to Unity; the inset listener set next stores the status bar height in
        // statusBarHeight.
        notchScreenManager.getNotchInfo(this, new NotchResultCallback(this));
        // 状态栏高度
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new StatusBarInsetListener(this));
    }

}
