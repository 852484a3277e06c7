/*
 * Base activity that hosts a UnityPlayer view. onCreate only sets up a title-less window in
 * RGBX_8888 format; the player is created later in initUnityPlayer, so mUnityPlayer is null until
 * a subclass calls it, and the methods that use the player check for null. The player is paused
 * and resumed in onPause and onResume, or in onStop and onStart when MultiWindowSupport allows a
 * resizable window. Key, touch and generic motion events are passed to the player with
 * injectEvent, and most of these methods write a trace line through FileManager. doGetUnSafeRects
 * turns one cutout rectangle into JSON margins for the four screen edges.
 */
package com.elrodex.gwcn;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elrodex.gwcn.manager.FileManager;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerNativeActivity extends Activity implements IUnityPlayerLifecycleEvents {
    protected UnityPlayer mUnityPlayer; // don't change the name of this variable; referenced from native code

    private boolean isHasFoucs = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, which is why this comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏

        super.onCreate(savedInstanceState);

        // Passing null means the activity does not draw to the window surface itself; drawing goes
        // through the view set in initUnityPlayer.
        getWindow().takeSurface(null);
        // switch to supported format
        getWindow().setFormat(PixelFormat.RGBX_8888);
    }

    /**
     * 初始化UnityPlayer
     */
    public void initUnityPlayer() {
        // The possibly rewritten "unity" extra is stored back in the intent before the player is
        // constructed.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        // Focus lets key events reach the player view.
        mUnityPlayer.requestFocus();
    }


    /**
     * Returns the argument unchanged, null included; subclasses can override it to change the
     * command line.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    public void setSystemUiVisibility() {
        FileManager.writeLogToFile("UnityPlayerNativeActivity>>setSystemUiVisibility ");
        if (mUnityPlayer != null) {
            mUnityPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        // 显示状态栏，状态栏透明
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clearing FLAG_FULLSCREEN and forcing not-fullscreen keeps the status bar shown, and the
        // transparent color lets the game show through it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public void onUnityPlayerQuitted() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        isHasFoucs = hasFocus;
        if (mUnityPlayer != null) {
            mUnityPlayer.windowFocusChanged(hasFocus);
        }
    }

    /**
     * 获取非安全区的边距
     *
     * @param roundRect
     */
    public JSONObject doGetUnSafeRects(Rect roundRect) {
        int left = 0, top = 0, right = 0, bottom = 0;
        // A null or empty rectangle skips the calculation, so all four margins stay 0.
        if (roundRect != null && !roundRect.isEmpty()) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            // The cutout belongs to the screen edge it is nearest to; its depth from that edge is
            // unsafe. A top cutout 0..80 px high gives top 80.
            int toLeft = roundRect.left;
            int toTop = roundRect.top;
            int toRight = width - roundRect.right;
            int toBottom = height - roundRect.bottom;
            // Ties are broken in the order top, left, right, bottom: a rectangle touching both the
            // top and left edges counts as top. For example, a cutout spanning 0..60 px from the
            // left on a 1080 px wide screen, away from the top, gives left 60.
            int nearest = Math.min(Math.min(toLeft, toTop), Math.min(toRight, toBottom));
            if (nearest == toTop) {
                top = roundRect.bottom;
            } else if (nearest == toLeft) {
                left = roundRect.right;
            } else if (nearest == toRight) {
                right = width - roundRect.left;
            } else {
                bottom = height - roundRect.top;
            }
        }
        // The JSON always has the keys left, top, right and bottom, and at most one of them is
        // non-zero.
        JSONObject json = new JSONObject();
        try {
            json.put("left", left);
            json.put("top", top);
            json.put("right", right);
            json.put("bottom", bottom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected void onDestroy() {
        // The player is destroyed before the activity's own teardown in super.onDestroy.
        if (mUnityPlayer != null) {
            mUnityPlayer.destroy();
        }
        super.onDestroy();
    }

    // onPause()/onResume() must be sent to UnityPlayer to enable pause and resuming views
    boolean isHasPause = false;

    @Override
    protected void onPause() {
        isHasPause = true;
        FileManager.writeLogToFile("onPause_________isHasPause = " + isHasPause);
        super.onPause();
        // In resizable multi-window mode the player keeps running while the activity is paused but
        // still visible; pausing moves to onStop instead.
        if (MultiWindowSupport.getAllowResizableWindow(this))
            return;
        if (mUnityPlayer != null)
            mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        isHasPause = false;
        FileManager.writeLogToFile("onResume_________isHasPause=" + isHasPause+
                " mUnityPlayer="+(mUnityPlayer!=null));
        super.onResume();
        if (mUnityPlayer != null) {
            // Matches onPause: in resizable mode resuming happens in onStart instead.
            if (MultiWindowSupport.getAllowResizableWindow(this))
                return;
            mUnityPlayer.resume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        FileManager.writeLogToFile("onConfigurationChanged_________");
        super.onConfigurationChanged(newConfig);
        if (mUnityPlayer != null) mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only in resizable mode are start and stop the points where the player resumes and
        // pauses.
        if (!MultiWindowSupport.getAllowResizableWindow(this))
            return;
        if (mUnityPlayer != null) {
            mUnityPlayer.resume();
        }
    }

    @Override
    protected void onStop() {
        // isHasPause is set on stop too, so it stays true while the activity is hidden, in either
        // mode.
        isHasPause = true;
        super.onStop();
        if (!MultiWindowSupport.getAllowResizableWindow(this))
            return;
        if (mUnityPlayer != null) {
            mUnityPlayer.pause();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FileManager.writeLogToFile("onBackPressed");
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // Unloading Unity sends the task to the background instead of finishing the activity.
        moveTaskToBack(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        FileManager.writeLogToFile("dispatchKeyEvent_________");
        // Only ACTION_MULTIPLE events go straight to the player; other key events take the normal
        // path, which reaches onKeyDown and onKeyUp and is forwarded there.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            if (mUnityPlayer != null) {
                return mUnityPlayer.injectEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Every dispatched touch is logged with its coordinates before normal dispatch.
        FileManager.writeLogToFile("dispatchTouchEvent___________x=" + x+" y="+y);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        FileManager.writeLogToFile("onKeyUp_________");
        if (mUnityPlayer != null) {
            // The event is also passed to super, so both the player and the activity's default
            // handling see it.
            mUnityPlayer.injectEvent(event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FileManager.writeLogToFile("onKeyDown_________");
        if (mUnityPlayer != null) {
            // As in onKeyUp, super still runs after injection; for the back key it leads to
            // onBackPressed.
            mUnityPlayer.injectEvent(event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        FileManager.writeLogToFile("onTouchEvent_________");
        if (mUnityPlayer != null) {
            mUnityPlayer.injectEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        FileManager.writeLogToFile("onGenericMotionEvent_________");
        if (mUnityPlayer != null) {
            mUnityPlayer.injectEvent(event);
        }
        return super.onGenericMotionEvent(event);
    }
}
