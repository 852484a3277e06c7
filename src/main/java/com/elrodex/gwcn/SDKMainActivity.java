package com.elrodex.gwcn;

import android.app.Activity;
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
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.speech.SpeechRecognizer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.lorlenix.underWorld.kimi.GameSDK;
import com.elrodex.gwcn.dialog.ExitDialog;
import com.elrodex.gwcn.dialog.PrivacyDialog;
import com.elrodex.gwcn.utils.SharedPreferencesUtil;
import com.smarx.notchlib.NotchScreenManager;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Entry activity. It reads channel meta-data, holds the game until privacy consent is stored, then
 * creates the handler and requests permissions. The Unity player is only built from the permission
 * callback.
 */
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
     * Set in onCreate and cleared in onDestroy, so it is null once the activity is destroyed.
     */
    public static Activity currActivity;
    /**
     * Back presses are ignored while this is false.
     */
    public static boolean onInit = false;//sdk是否初始化

    private NotchScreenManager notchScreenManager = NotchScreenManager.getInstance();

    public static String FacebookTAG = "FacebookTAG";
    /**
     * Stays null until consent starts the game, and is null again after onDestroy.
     */
    public static Handler myHandler;
    static final int RC_REQUEST = 1000001;

    //状态栏高度
    int statusBarHeight;

    private SpeechRecognizer mIat;// 语音识别对象
    private String language = "en_us";//识别区域选择
    private String resultType = "json";//结果类型
    private String result;//识别结果
    private boolean cyclic = true;//是否连续

    private StringBuffer buffer = new StringBuffer();
    /**
     * Insertion-ordered, so iteration follows the order results were put in.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currActivity = this;
        //获取渠道和子渠道
        initChannel();
        // The stored flag skips the dialog on later launches.
        if (SharedPreferencesUtil.getIsAgree(this)) {
            //已同意隐私协议
            startGame();
        } else {
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            // Cancelling closes the activity without starting the game.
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
                    // Consent is saved before starting, so the dialog is not shown on the next
                    // launch.
                    SharedPreferencesUtil.setIsAgree(currActivity, true);
                    startGame();
                }
            });
            privacyDialog.show();
        }

    }

    private boolean isShowDialog = true;

    /**
     * Created on the main thread, so the no-argument Handler binds to the main looper.
     */
    private void startGame() {
        myHandler = new FBHandler();
        requestPermissions();
    }

    //退出游戏弹窗显示
    private static ExitDialog mExitDialog;

    @Override
    public void onBackPressed() {
        //unity场景未初始化完成，点击无效
        if (!onInit) {
            return;
        }
        // Built once and then reused. Its button finishes the activity.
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
            // From API 29 the real metrics include system bars. Older versions use getSize, which
            // can leave them out. Any exception returns (0, 0).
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

        // The Unity player is created once, whatever permissions were granted or denied.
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
        // Reads only the first row. Returns null when the query gives no cursor or no rows.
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
    public native String getPath(Context context, final Uri uri);

    /**
     * 获取文件路径
     */
    public String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Returns the first row's "_data" value, or null when there is none. The cursor is closed
        // in finally, even if getColumnIndexOrThrow throws because the column is missing.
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
        // Comparing from the literal side means a null authority gives false instead of throwing.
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
        // Clears the statics so they stop referring to the destroyed activity.
        myHandler = null;
        currActivity = null;
    }

    @Override
    protected native void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 设备震动
     */
    public void Vibrate() {
        Log.i("Unity", "调用Vibrate");
        Vibrator vibrator = (Vibrator) this.getApplication().getSystemService(this.VIBRATOR_SERVICE);
        // Vibrates 50 ms longer than GameSDK.duration. For example, 100 gives 150 ms.
        vibrator.vibrate(GameSDK.duration + 50);
        Log.i("Unity", "调用Vibrate over");
    }

    /**
     * 申请系统权限
     */
    private native void requestPermissions();

    /**
     * 读取渠道信息
     */
    public void initChannel() {
        try {
            // Keys that are absent leave the empty-string defaults. String.valueOf turns numeric
            // meta-data values into text.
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
        public native void handleMessage(Message msg);
    }

    @Override
    public native void initUnityPlayer();

}
