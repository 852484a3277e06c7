package com.elrodex.gwcn.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.util.regex.Pattern;


public class PercentLayoutHelper {

    private static final String TAG = "PercentLayout";


    private static final String REGEX_PERCENT = "^(\\-?([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)%([s]?[wh]?)$";


    private final ViewGroup mHost;

    private static boolean isInEditMode = false;

    private static float mDensity;

    private static final int DESIGN_WIDTH = 1080;
    private static final int DESIGN_HEIGHT = 1920;
    private int mWidthScreen;
    private int mHeightScreen;


    public static class PercentLayoutInfo {
        public PercentVal widthPercent;

        public PercentVal heightPercent;

        public PercentVal startMarginPercent;

        public PercentVal endMarginPercent;

        public PercentVal leftMarginPercent;

        public PercentVal rightMarginPercent;

        public PercentVal topMarginPercent;

        public PercentVal bottomMarginPercent;

        public PercentVal paddingLeftPercent;

        public PercentVal paddingRightPercent;


        public PercentVal paddingTopPercent;

        public PercentVal paddingBottomPercent;

        public PercentVal textSizePercent;

        public PercentVal maxWidthPercent;

        public PercentVal maxHeightPercent;

        public PercentVal minWidthPercent;

        public PercentVal minHeightPercent;

        public float aspectRatio;

        private int[] screenSize;

        final PercentMarginLayoutParams mPreservedParams;
        {
            mPreservedParams = new PercentMarginLayoutParams(0, 0);
        }

        private enum BASEMODE {
            BASE_WIDTH, BASE_HEIGHT, BASE_SCREEN_WIDTH, BASE_SCREEN_HEIGHT, BASE_SCREEN_MIN;

            public static final String W = "w";
            public static final String SW = "sw";
            public static final String PX = "px";
            public static final String H = "h";
            public static final String SH = "sh";

            public static final String PERCENT = "%";
        }


        public static class PercentVal {

            public BASEMODE basemode;

            public float percent = -1f;

            public PercentVal() {
            }

            public PercentVal(float percent, BASEMODE basemode) {
                this.percent = percent;
                this.basemode = basemode;
            }

            @Override
            public String toString() {
                return "PercentVal{" +
                        "percent=" + percent +
                        ", basemode=" + basemode.name() +
                        '}';
            }
        }

        public PercentLayoutInfo() {
        }

        public PercentLayoutInfo(int[] screenSize) {
            this();
            this.screenSize = screenSize;
        }


        public native void fillLayoutParams(ViewGroup.LayoutParams params, int widthHint,
                                            int heightHint);

        public native void fillMarginLayoutParams(ViewGroup.MarginLayoutParams params, int widthHint,
                                                  int heightHint);

        private int getBaseByModeAndVal(int widthHint, int heightHint, PercentLayoutInfo.BASEMODE basemode) {
            int b = 0;
            switch (basemode) {
                case BASE_WIDTH:
                    b = widthHint;
                    break;
                case BASE_HEIGHT:
                    b = heightHint;
                    break;
                case BASE_SCREEN_WIDTH:
                    b = screenSize[0];
                    break;
                case BASE_SCREEN_HEIGHT:
                    b = screenSize[1];
                    break;
                case BASE_SCREEN_MIN:
                    b = Math.min(screenSize[0], screenSize[1]);
                    break;
            }
            return b;
        }


        public void restoreMarginLayoutParams(ViewGroup.MarginLayoutParams params) {
            restoreLayoutParams(params);
            params.leftMargin = mPreservedParams.leftMargin;
            params.topMargin = mPreservedParams.topMargin;
            params.rightMargin = mPreservedParams.rightMargin;
            params.bottomMargin = mPreservedParams.bottomMargin;
            MarginLayoutParamsCompat.setMarginStart(params,
                    MarginLayoutParamsCompat.getMarginStart(mPreservedParams));
            MarginLayoutParamsCompat.setMarginEnd(params,
                    MarginLayoutParamsCompat.getMarginEnd(mPreservedParams));
        }

        public void restoreLayoutParams(ViewGroup.LayoutParams params) {
            if (!mPreservedParams.mIsWidthComputedFromAspectRatio) {
                params.width = mPreservedParams.width;
            }
            if (!mPreservedParams.mIsHeightComputedFromAspectRatio) {
                params.height = mPreservedParams.height;
            }
            mPreservedParams.mIsWidthComputedFromAspectRatio = false;
            mPreservedParams.mIsHeightComputedFromAspectRatio = false;
        }


        @Override
        public native String toString();
    }

    public PercentLayoutHelper(ViewGroup host) {
        mHost = host;
        isInEditMode = mHost.isInEditMode();
        getScreenSize();
    }

    private void getScreenSize() {
        int[] size = getScreenSize(mHost.getContext());
        mWidthScreen = size[0];
        mHeightScreen = size[1];
    }

    private static native int[] getScreenSize(Context context);

    public static void fetchWidthAndHeight(ViewGroup.LayoutParams params, TypedArray array,
                                           int widthAttr, int heightAttr) {
        params.width = array.getLayoutDimension(widthAttr, 0);
        params.height = array.getLayoutDimension(heightAttr, 0);
    }

    public native void adjustChildren(int widthMeasureSpec, int heightMeasureSpec);

    private native void supportMinOrMaxDimesion(int widthMesureSpec, int heightMeasureSpec,
                                                View view, PercentLayoutInfo info);

    private native void supportPadding(int widthMeasureSpec, int heightMeasureSpec, View view, PercentLayoutInfo info);

    private void supportTextSize(int widthMesureSpec, int heightMeasureSpec, View view,
                                 PercentLayoutInfo info) {
        PercentLayoutInfo.PercentVal textSizePercent = info.textSizePercent;
        if (textSizePercent == null) {
            return;
        }
        int b = getBaseByModeAndVal(widthMesureSpec, heightMeasureSpec, textSizePercent.basemode);
        int value = (int) (b * textSizePercent.percent);
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
        }

    }

    // Screen-based modes use the helper's own screen size.
    private int getBaseByModeAndVal(int widthHint, int heightHint, PercentLayoutInfo.BASEMODE basemode) {
        int b = 0;
        switch (basemode) {
            case BASE_WIDTH:
                b = widthHint;
                break;
            case BASE_HEIGHT:
                b = heightHint;
                break;
            case BASE_SCREEN_WIDTH:
                b = mWidthScreen;
                break;
            case BASE_SCREEN_HEIGHT:
                b = mHeightScreen;
                break;
            case BASE_SCREEN_MIN:
                b = Math.min(mWidthScreen, mHeightScreen);
                break;
        }
        return b;
    }

    private native void invokeMethod(String methodName, int widthMesureSpec, int heightMeasureSpec, View view
            , Class clazz, PercentLayoutInfo.PercentVal percent) throws NoSuchMethodException, IllegalAccessException,
            InvocationTargetException;


    private static native PercentLayoutInfo setPaddingRelatedVal(TypedArray array, PercentLayoutInfo info);

    private static native PercentLayoutInfo setMarginRelatedVal(TypedArray array,
                                                                PercentLayoutInfo info);

    private static native PercentLayoutInfo setWidthAndHeightVal(TypedArray array,
                                                                 PercentLayoutInfo info);


    private static PercentLayoutInfo setTextSizeSupportVal(TypedArray array, PercentLayoutInfo info) {
        PercentLayoutInfo.PercentVal textSizePercent = getPercentVal(array,
                PercentStyleable.layout_textSizePercentIndex, false);
        if (textSizePercent != null) {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "percent text size: " + textSizePercent.percent);
            }
            info = checkForInfoExists(info);
            info.textSizePercent = textSizePercent;
        }
        return info;
    }


    private static PercentLayoutInfo setMinMaxWidthHeightRelatedVal(TypedArray array, PercentLayoutInfo info) {
        PercentLayoutInfo.PercentVal maxWidthPercent = getPercentVal(array,
                PercentStyleable.layout_maxWidthPercentIndex, true);
        if (maxWidthPercent != null) {
            info = checkForInfoExists(info);
            info.maxWidthPercent = maxWidthPercent;
        }
        PercentLayoutInfo.PercentVal maxHeightPercent = getPercentVal(array,
                PercentStyleable.layout_maxHeightPercentIndex, false);
        if (maxHeightPercent != null) {
            info = checkForInfoExists(info);
            info.maxHeightPercent = maxHeightPercent;
        }
        PercentLayoutInfo.PercentVal minWidthPercent = getPercentVal(array,
                PercentStyleable.layout_minWidthPercentIndex, true);
        if (minWidthPercent != null) {
            info = checkForInfoExists(info);
            info.minWidthPercent = minWidthPercent;
        }
        PercentLayoutInfo.PercentVal minHeightPercent = getPercentVal(array,
                PercentStyleable.layout_minHeightPercentIndex, false);
        if (minHeightPercent != null) {
            info = checkForInfoExists(info);
            info.minHeightPercent = minHeightPercent;
        }
        return info;
    }

    private static PercentLayoutInfo.PercentVal getPercentVal(TypedArray array, int index, boolean baseWidth) {
        String sizeStr = array.getString(index);
        PercentLayoutInfo.PercentVal val = getPercentVal(sizeStr, baseWidth);
        return val;
    }

    private static native PercentLayoutInfo.PercentVal getPercentVal(String percentVal, boolean baseWidth);


    private static PercentLayoutInfo checkForInfoExists(PercentLayoutInfo info) {
        return info == null ? new PercentLayoutInfo() : info;
    }

    public static boolean isInteger(String percent) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(percent).matches();
    }

    public native void restoreOriginalParams();

    public native boolean handleMeasuredStateTooSmall();


    public static native PercentLayoutInfo getPercentLayoutInfo(Context context,
                                                                AttributeSet attrs);

    private static boolean shouldHandleMeasuredWidthTooSmall(View view, PercentLayoutInfo info) {
        final int state = ViewCompat.getMeasuredWidthAndState(view) & ViewCompat.MEASURED_STATE_MASK;
        return info != null && info.widthPercent != null &&
                state == ViewCompat.MEASURED_STATE_TOO_SMALL && info.widthPercent.percent >= 0f &&
                info.mPreservedParams.width == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private static boolean shouldHandleMeasuredHeightTooSmall(View view, PercentLayoutInfo info) {
        final int state = ViewCompat.getMeasuredHeightAndState(view) & ViewCompat.MEASURED_STATE_MASK;
        return info != null && info.heightPercent != null &&
                state == ViewCompat.MEASURED_STATE_TOO_SMALL && info.heightPercent.percent >= 0f &&
                info.mPreservedParams.height == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    static class PercentMarginLayoutParams extends ViewGroup.MarginLayoutParams {

        private boolean mIsWidthComputedFromAspectRatio;

        private boolean mIsHeightComputedFromAspectRatio;

        public PercentMarginLayoutParams(int width, int height) {
            super(width, height);
        }
    }


    public interface PercentLayoutParams {

        PercentLayoutInfo getPercentLayoutInfo();
    }

    public static class PercentStyleable {

        public static native int[] getPercentLayoutLayout(Context context);

        private static int[] PercentLayout_Layout = null;

        public static int layout_widthPercentIndex = 0;
        public static int layout_heightPercentIndex = 0;
        public static int layout_marginPercentIndex = 0;
        public static int layout_marginLeftPercentIndex = 0;
        public static int layout_marginTopPercentIndex = 0;
        public static int layout_marginRightPercentIndex = 0;
        public static int layout_marginBottomPercentIndex = 0;
        public static int layout_marginStartPercentIndex = 0;
        public static int layout_marginEndPercentIndex = 0;
        public static int layout_aspectRatioIndex = 0;

        public static int layout_paddingPercentIndex = 0;

        public static int layout_paddingLeftPercentIndex = 0;
        public static int layout_paddingRightPercentIndex = 0;
        public static int layout_paddingTopPercentIndex = 0;
        public static int layout_paddingBottomPercentIndex = 0;

        public static int layout_textSizePercentIndex = 0;

        public static int layout_maxWidthPercentIndex = 0;
        public static int layout_maxHeightPercentIndex = 0;
        public static int layout_minWidthPercentIndex = 0;
        public static int layout_minHeightPercentIndex = 0;
    }
}
