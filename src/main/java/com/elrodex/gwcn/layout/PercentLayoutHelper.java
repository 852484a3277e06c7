/*
 * Computes child sizes, margins, paddings, text sizes and min/max limits as fractions of the
 * host's content area or of the screen, for a ViewGroup whose child layout params implement
 * PercentLayoutParams. getPercentLayoutInfo parses a child's percent attributes into a
 * PercentLayoutInfo. Each value becomes a PercentVal holding a fraction and the dimension it
 * multiplies. The calls have an order: adjustChildren overwrites the params and saves the
 * originals in each info's mPreservedParams, handleMeasuredStateTooSmall reads those saved values
 * after a measure, and restoreOriginalParams puts them back.
 */
package com.elrodex.gwcn.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class PercentLayoutHelper {

    /**
     * Log tag for the reflection warning and for verbose text-size logging.
     */
    private static final String TAG = "PercentLayout";


    /**
     * Group 1 is the number: an optional minus and digits with an optional fraction, or a bare
     * fraction such as .5. The second alternative can match nothing, which getPercentVal rejects.
     * Group 7 is the suffix after the percent sign: an optional s followed by an optional w or h.
     * Examples: "50%" gives "50" with an empty suffix, "-12.5%sw" gives "-12.5" and "sw", and
     * ".5%s" gives ".5" and "s".
     */
    private static final String REGEX_PERCENT = "^(\\-?([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)%([s]?[wh]?)$";


    /**
     * The ViewGroup whose children are adjusted; its padding is subtracted from the measure spec
     * sizes to form the hints.
     */
    private final ViewGroup mHost;

    private static boolean isInEditMode = false;

    private static float mDensity;

    private static final int DESIGN_WIDTH = 1080;
    private static final int DESIGN_HEIGHT = 1920;
    /**
     * Screen size in pixels, read once in the constructor. The helper's own padding, text-size and
     * min/max calculations use it for the screen-based modes.
     */
    private int mWidthScreen;
    private int mHeightScreen;


    /**
     * Parsed percent attributes of one child, plus the child's original params. A null field means
     * the attribute was absent and the matching param is left alone; aspectRatio is applied only
     * when greater than zero.
     */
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

        /**
         * Screen width and height in pixels, set by getPercentLayoutInfo. The screen-based modes
         * in fillLayoutParams and fillMarginLayoutParams index into it, so they need an info that
         * came through that method.
         */
        private int[] screenSize;

        /**
         * Holds the width, height and margins the child had before the last fill so the restore
         * methods can put them back, plus the two aspect-ratio flags. The instance initialiser
         * creates it whichever constructor is used.
         */
        final PercentMarginLayoutParams mPreservedParams;
        {
            mPreservedParams = new PercentMarginLayoutParams(0, 0);
        }

        /**
         * Selects which dimension a fraction multiplies: the host content width or height, the
         * screen width or height, or the smaller screen side. W, SW, H and SH are the suffixes
         * that getPercentVal compares against.
         */
        private enum BASEMODE {
            BASE_WIDTH, BASE_HEIGHT, BASE_SCREEN_WIDTH, BASE_SCREEN_HEIGHT, BASE_SCREEN_MIN;

            public static final String W = "w";
            public static final String SW = "sw";
            public static final String PX = "px";
            public static final String H = "h";
            public static final String SH = "sh";

            public static final String PERCENT = "%";
        }


        /**
         * A fraction, already divided by 100, and its base. The no-argument constructor leaves
         * percent at -1 and basemode at null.
         */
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


        /**
         * Overwrites params.width and height with fraction times base, truncated toward zero by
         * the int cast. Example: widthPercent 0.5 on BASE_WIDTH with widthHint 1040 gives width
         * 520.
         */
        public void fillLayoutParams(ViewGroup.LayoutParams params, int widthHint,
                                            int heightHint) {
            // 保存原始宽高, 测量后再还原
            mPreservedParams.width = params.width;
            mPreservedParams.height = params.height;

            // 宽或高未设置(0)且没有百分比时, 由宽高比算出
            final boolean widthNotSet = (mPreservedParams.mIsWidthComputedFromAspectRatio
                    || mPreservedParams.width == 0) && widthPercent == null;
            // The flags make a side that the aspect ratio filled on an earlier pass count as unset
            // again, so it is recomputed rather than treated as a given size.
            final boolean heightNotSet = (mPreservedParams.mIsHeightComputedFromAspectRatio
                    || mPreservedParams.height == 0) && heightPercent == null;

            if (widthPercent != null) {
                int base = getBaseByModeAndVal(widthHint, heightHint, widthPercent.basemode);
                params.width = (int) (base * widthPercent.percent);
            }
            if (heightPercent != null) {
                int base = getBaseByModeAndVal(widthHint, heightHint, heightPercent.basemode);
                params.height = (int) (base * heightPercent.percent);
            }

            // Width is derived first, from the possibly just-computed height, and the height
            // branch then divides the resulting width. Example: heightPercent 0.25 on heightHint
            // 2000 gives height 500; with aspectRatio 1.5 and width unset, width becomes 750.
            if (aspectRatio > 0) {
                if (widthNotSet) {
                    params.width = (int) (params.height * aspectRatio);
                    mPreservedParams.mIsWidthComputedFromAspectRatio = true;
                }
                if (heightNotSet) {
                    params.height = (int) (params.width / aspectRatio);
                    mPreservedParams.mIsHeightComputedFromAspectRatio = true;
                }
            }
        }

        /**
         * Applies the size first, then saves all six margins before overwriting those that have a
         * percent, so restoreMarginLayoutParams can undo exactly this call.
         */
        public void fillMarginLayoutParams(ViewGroup.MarginLayoutParams params, int widthHint,
                                                  int heightHint) {
            fillLayoutParams(params, widthHint, heightHint);

            // 保存原始边距, 测量后再还原
            mPreservedParams.leftMargin = params.leftMargin;
            mPreservedParams.topMargin = params.topMargin;
            mPreservedParams.rightMargin = params.rightMargin;
            mPreservedParams.bottomMargin = params.bottomMargin;
            MarginLayoutParamsCompat.setMarginStart(mPreservedParams,
                    MarginLayoutParamsCompat.getMarginStart(params));
            MarginLayoutParamsCompat.setMarginEnd(mPreservedParams,
                    MarginLayoutParamsCompat.getMarginEnd(params));

            if (leftMarginPercent != null) {
                int base = getBaseByModeAndVal(widthHint, heightHint, leftMarginPercent.basemode);
                params.leftMargin = (int) (base * leftMarginPercent.percent);
            }
            if (topMarginPercent != null) {
                int base = getBaseByModeAndVal(widthHint, heightHint, topMarginPercent.basemode);
                params.topMargin = (int) (base * topMarginPercent.percent);
            }
            if (rightMarginPercent != null) {
                int base = getBaseByModeAndVal(widthHint, heightHint, rightMarginPercent.basemode);
                params.rightMargin = (int) (base * rightMarginPercent.percent);
            }
            if (bottomMarginPercent != null) {
                int base = getBaseByModeAndVal(widthHint, heightHint, bottomMarginPercent.basemode);
                params.bottomMargin = (int) (base * bottomMarginPercent.percent);
            }
            // Start and end are written alongside left and right; adjustChildren then resolves
            // them into left and right for the child's layout direction.
            if (startMarginPercent != null) {
                int base = getBaseByModeAndVal(widthHint, heightHint, startMarginPercent.basemode);
                MarginLayoutParamsCompat.setMarginStart(params, (int) (base * startMarginPercent.percent));
            }
            if (endMarginPercent != null) {
                int base = getBaseByModeAndVal(widthHint, heightHint, endMarginPercent.basemode);
                MarginLayoutParamsCompat.setMarginEnd(params, (int) (base * endMarginPercent.percent));
            }
        }

        /**
         * Screen modes read this info's screenSize, with index 0 as width and index 1 as height.
         * BASE_SCREEN_MIN takes the smaller side, so 1080 by 1920 and 1920 by 1080 both give 1080.
         */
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


        /**
         * Reverses fillMarginLayoutParams: restores the size through restoreLayoutParams, then the
         * six saved margins.
         */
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

        /**
         * A side whose value came from the aspect ratio keeps the computed value instead of the
         * saved one. Both flags are then cleared for the next fill.
         */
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
        public String toString() {
            return "PercentLayoutInfo{" +
                    "widthPercent=" + widthPercent +
                    ", heightPercent=" + heightPercent +
                    ", startMarginPercent=" + startMarginPercent +
                    ", endMarginPercent=" + endMarginPercent +
                    ", leftMarginPercent=" + leftMarginPercent +
                    ", rightMarginPercent=" + rightMarginPercent +
                    ", topMarginPercent=" + topMarginPercent +
                    ", bottomMarginPercent=" + bottomMarginPercent +
                    ", paddingLeftPercent=" + paddingLeftPercent +
                    ", paddingRightPercent=" + paddingRightPercent +
                    ", paddingTopPercent=" + paddingTopPercent +
                    ", paddingBottomPercent=" + paddingBottomPercent +
                    ", textSizePercent=" + textSizePercent +
                    ", maxWidthPercent=" + maxWidthPercent +
                    ", maxHeightPercent=" + maxHeightPercent +
                    ", minWidthPercent=" + minWidthPercent +
                    ", minHeightPercent=" + minHeightPercent +
                    ", aspectRatio=" + aspectRatio +
                    '}';
        }
    }

    /**
     * The screen size is read only here, so this helper's screen-based modes use the size at
     * construction.
     */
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

    /**
     * Returns {widthPixels, heightPixels} from the current display metrics; both the constructor
     * and getPercentLayoutInfo use it.
     */
    private static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Reads layout_width and layout_height with a default of 0 instead of failing when they are
     * absent, so a child that sets only a percent can omit them. That 0 is what fillLayoutParams
     * treats as unset for the aspect ratio.
     */
    public static void fetchWidthAndHeight(ViewGroup.LayoutParams params, TypedArray array,
                                           int widthAttr, int heightAttr) {
        params.width = array.getLayoutDimension(widthAttr, 0);
        params.height = array.getLayoutDimension(heightAttr, 0);
    }

    /**
     * Runs every percent rule for each child whose params implement PercentLayoutParams and carry
     * an info; other children are untouched. Example: a spec size of 1080 with host padding 20 on
     * each side gives widthHint 1040, so "50%" width sets 520.
     */
    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        // 百分比以宿主去掉内边距后的尺寸为基准
        int widthHint = View.MeasureSpec.getSize(widthMeasureSpec)
                - mHost.getPaddingLeft() - mHost.getPaddingRight();
        int heightHint = View.MeasureSpec.getSize(heightMeasureSpec)
                - mHost.getPaddingTop() - mHost.getPaddingBottom();
        for (int i = 0, n = mHost.getChildCount(); i < n; i++) {
            View view = mHost.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    // These three write straight to the view, not to the params, so
                    // restoreOriginalParams does not undo them.
                    supportTextSize(widthHint, heightHint, view, info);
                    supportPadding(widthHint, heightHint, view, info);
                    supportMinOrMaxDimesion(widthHint, heightHint, view, info);
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        info.fillMarginLayoutParams((ViewGroup.MarginLayoutParams) params,
                                widthHint, heightHint);
                        // start/end 边距按子 View 的布局方向换算成 left/right
                        if (info.startMarginPercent != null || info.endMarginPercent != null) {
                            MarginLayoutParamsCompat.resolveLayoutDirection(
                                    (ViewGroup.MarginLayoutParams) params, ViewCompat.getLayoutDirection(view));
                        }
                    } else {
                        info.fillLayoutParams(params, widthHint, heightHint);
                    }
                }
            }
        }
    }

    /**
     * Despite their names, the int arguments are the hint sizes from adjustChildren. Calls
     * setMaxWidth, setMaxHeight, setMinWidth and setMinHeight by reflection on whatever class the
     * child is. The four calls share one try, so if the class lacks one of them the exception is
     * logged and the setters after it are not called.
     */
    private void supportMinOrMaxDimesion(int widthMesureSpec, int heightMeasureSpec,
                                                View view, PercentLayoutInfo info) {
        try {
            Class clazz = view.getClass();
            invokeMethod("setMaxWidth", widthMesureSpec, heightMeasureSpec, view, clazz, info.maxWidthPercent);
            invokeMethod("setMaxHeight", widthMesureSpec, heightMeasureSpec, view, clazz, info.maxHeightPercent);
            invokeMethod("setMinWidth", widthMesureSpec, heightMeasureSpec, view, clazz, info.minWidthPercent);
            invokeMethod("setMinHeight", widthMesureSpec, heightMeasureSpec, view, clazz, info.minHeightPercent);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.w(TAG, "min/max percent not supported by " + view.getClass().getName(), e);
        }
    }

    /**
     * Sides without a percent keep the view's current padding, so setPadding changes only the
     * sides that have one. Example: paddingLeftPercent 0.05 on a width hint of 1040 gives left
     * padding 52.
     */
    private void supportPadding(int widthMeasureSpec, int heightMeasureSpec, View view, PercentLayoutInfo info) {
        int left = view.getPaddingLeft(), right = view.getPaddingRight(),
                top = view.getPaddingTop(), bottom = view.getPaddingBottom();
        PercentLayoutInfo.PercentVal percentVal = info.paddingLeftPercent;
        if (percentVal != null) {
            left = (int) (getBaseByModeAndVal(widthMeasureSpec, heightMeasureSpec, percentVal.basemode) * percentVal.percent);
        }
        percentVal = info.paddingRightPercent;
        if (percentVal != null) {
            right = (int) (getBaseByModeAndVal(widthMeasureSpec, heightMeasureSpec, percentVal.basemode) * percentVal.percent);
        }
        percentVal = info.paddingTopPercent;
        if (percentVal != null) {
            top = (int) (getBaseByModeAndVal(widthMeasureSpec, heightMeasureSpec, percentVal.basemode) * percentVal.percent);
        }
        percentVal = info.paddingBottomPercent;
        if (percentVal != null) {
            bottom = (int) (getBaseByModeAndVal(widthMeasureSpec, heightMeasureSpec, percentVal.basemode) * percentVal.percent);
        }
        view.setPadding(left, top, right, bottom);
    }

    /**
     * Sets the text size in pixels, truncated to int; for children that are not TextViews the
     * value is computed and then dropped. Example: "4%w" on widthHint 1000 gives 40 px.
     */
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

    /**
     * A null percent returns before the lookup, so an absent attribute never causes
     * NoSuchMethodException. getMethod finds public methods with one int parameter, inherited ones
     * included, and the call passes fraction times base truncated to int.
     */
    private void invokeMethod(String methodName, int widthMesureSpec, int heightMeasureSpec, View view
            , Class clazz, PercentLayoutInfo.PercentVal percent) throws NoSuchMethodException, IllegalAccessException,
            InvocationTargetException {
        if (percent == null) {
            return;
        }
        Method method = clazz.getMethod(methodName, int.class);
        int b = getBaseByModeAndVal(widthMesureSpec, heightMeasureSpec, percent.basemode);
        method.invoke(view, (int) (b * percent.percent));
    }


    /**
     * Reads the all-sides padding first and then each side, so a side attribute overrides the
     * shared value for that side only; the four sides may share one PercentVal object. Example:
     * paddingPercent "10%" with paddingTopPercent "5%" gives left, right and bottom 0.10 of the
     * width and top 0.05 of the height.
     */
    private static PercentLayoutInfo setPaddingRelatedVal(TypedArray array, PercentLayoutInfo info) {
        // padding 默认以宽为基准, 上下以高为基准
        PercentLayoutInfo.PercentVal percentVal = getPercentVal(array,
                PercentStyleable.layout_paddingPercentIndex, true);
        if (percentVal != null) {
            info = checkForInfoExists(info);
            info.paddingLeftPercent = percentVal;
            info.paddingRightPercent = percentVal;
            info.paddingTopPercent = percentVal;
            info.paddingBottomPercent = percentVal;
        }
        percentVal = getPercentVal(array, PercentStyleable.layout_paddingLeftPercentIndex, true);
        if (percentVal != null) {
            info = checkForInfoExists(info);
            info.paddingLeftPercent = percentVal;
        }
        percentVal = getPercentVal(array, PercentStyleable.layout_paddingRightPercentIndex, true);
        if (percentVal != null) {
            info = checkForInfoExists(info);
            info.paddingRightPercent = percentVal;
        }
        percentVal = getPercentVal(array, PercentStyleable.layout_paddingTopPercentIndex, false);
        if (percentVal != null) {
            info = checkForInfoExists(info);
            info.paddingTopPercent = percentVal;
        }
        percentVal = getPercentVal(array, PercentStyleable.layout_paddingBottomPercentIndex, false);
        if (percentVal != null) {
            info = checkForInfoExists(info);
            info.paddingBottomPercent = percentVal;
        }
        return info;
    }

    /**
     * marginPercent fills left, top, right and bottom but not start or end, which come only from
     * their own attributes; later side attributes override the shared value.
     */
    private static PercentLayoutInfo setMarginRelatedVal(TypedArray array,
                                                                PercentLayoutInfo info) {
        // margin 默认以宽为基准, 上下以高为基准
        PercentLayoutInfo.PercentVal percentVal = getPercentVal(array,
                PercentStyleable.layout_marginPercentIndex, true);
        if (percentVal != null) {
            info = checkForInfoExists(info);
            info.leftMarginPercent = percentVal;
            info.topMarginPercent = percentVal;
            info.rightMarginPercent = percentVal;
            info.bottomMarginPercent = percentVal;
        }
        percentVal = getPercentVal(array, PercentStyleable.layout_marginLeftPercentIndex, true);
        if (percentVal != null) {
            info = checkForInfoExists(info);
            info.leftMarginPercent = percentVal;
        }
        percentVal = getPercentVal(array, PercentStyleable.layout_marginTopPercentIndex, false);
        if (percentVal != null) {
            info = checkForInfoExists(info);
            info.topMarginPercent = percentVal;
        }
        percentVal = getPercentVal(array, PercentStyleable.layout_marginRightPercentIndex, true);
        if (percentVal != null) {
            info = checkForInfoExists(info);
            info.rightMarginPercent = percentVal;
        }
        percentVal = getPercentVal(array, PercentStyleable.layout_marginBottomPercentIndex, false);
        if (percentVal != null) {
            info = checkForInfoExists(info);
            info.bottomMarginPercent = percentVal;
        }
        percentVal = getPercentVal(array, PercentStyleable.layout_marginStartPercentIndex, true);
        if (percentVal != null) {
            info = checkForInfoExists(info);
            info.startMarginPercent = percentVal;
        }
        percentVal = getPercentVal(array, PercentStyleable.layout_marginEndPercentIndex, true);
        if (percentVal != null) {
            info = checkForInfoExists(info);
            info.endMarginPercent = percentVal;
        }
        return info;
    }

    /**
     * With no suffix, width is based on the host width and height on the host height. aspectRatio
     * is read as a float with a default of -1, so an absent or non-positive value leaves the field
     * at 0 and unused.
     */
    private static PercentLayoutInfo setWidthAndHeightVal(TypedArray array,
                                                                 PercentLayoutInfo info) {
        PercentLayoutInfo.PercentVal percentVal = getPercentVal(array,
                PercentStyleable.layout_widthPercentIndex, true);
        if (percentVal != null) {
            info = checkForInfoExists(info);
            info.widthPercent = percentVal;
        }
        percentVal = getPercentVal(array, PercentStyleable.layout_heightPercentIndex, false);
        if (percentVal != null) {
            info = checkForInfoExists(info);
            info.heightPercent = percentVal;
        }
        float aspectRatio = array.getFloat(PercentStyleable.layout_aspectRatioIndex, -1f);
        if (aspectRatio > 0) {
            info = checkForInfoExists(info);
            info.aspectRatio = aspectRatio;
        }
        return info;
    }


    /**
     * With no suffix, text size is based on the host height.
     */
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


    /**
     * With no suffix, max and min widths use the width base and heights use the height base.
     */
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

    /**
     * getString gives null for an attribute the child did not set, and the string overload passes
     * that null on to mean not present.
     */
    private static PercentLayoutInfo.PercentVal getPercentVal(TypedArray array, int index, boolean baseWidth) {
        String sizeStr = array.getString(index);
        PercentLayoutInfo.PercentVal val = getPercentVal(sizeStr, baseWidth);
        return val;
    }

    /**
     * Turns a string such as "33.3%sw" into fraction 0.333 with BASE_SCREEN_WIDTH. Throws
     * IllegalArgumentException for text that does not match the pattern or has no number, such as
     * "abc" or "%".
     */
    private static PercentLayoutInfo.PercentVal getPercentVal(String percentVal, boolean baseWidth) {
        if (percentVal == null) {
            return null;
        }
        Matcher matcher = Pattern.compile(REGEX_PERCENT).matcher(percentVal);
        if (!matcher.matches() || matcher.group(1).isEmpty()) {
            throw new IllegalArgumentException("the value of layout_xxxPercent invalid! ==> " + percentVal);
        }
        // Dividing by 100 stores a fraction: "50" becomes 0.5 and ".5" becomes 0.005.
        float percent = Float.parseFloat(matcher.group(1)) / 100f;
        // 后缀: sw 屏宽, sh 屏高, s 屏幕宽高较小者, w 宽, h 高, 只有 % 时由调用者决定
        String suffix = matcher.group(7);
        PercentLayoutInfo.BASEMODE basemode;
        if (suffix.equals(PercentLayoutInfo.BASEMODE.SW)) {
            basemode = PercentLayoutInfo.BASEMODE.BASE_SCREEN_WIDTH;
        } else if (suffix.equals(PercentLayoutInfo.BASEMODE.SH)) {
            basemode = PercentLayoutInfo.BASEMODE.BASE_SCREEN_HEIGHT;
        } else if (suffix.equals("s")) {
            basemode = PercentLayoutInfo.BASEMODE.BASE_SCREEN_MIN;
        } else if (suffix.equals(PercentLayoutInfo.BASEMODE.W)) {
            basemode = PercentLayoutInfo.BASEMODE.BASE_WIDTH;
        } else if (suffix.equals(PercentLayoutInfo.BASEMODE.H)) {
            basemode = PercentLayoutInfo.BASEMODE.BASE_HEIGHT;
        } else {
            basemode = baseWidth ? PercentLayoutInfo.BASEMODE.BASE_WIDTH : PercentLayoutInfo.BASEMODE.BASE_HEIGHT;
        }
        return new PercentLayoutInfo.PercentVal(percent, basemode);
    }


    /**
     * Creates the info lazily, so getPercentLayoutInfo returns null when the child set none of the
     * attributes.
     */
    private static PercentLayoutInfo checkForInfoExists(PercentLayoutInfo info) {
        return info == null ? new PercentLayoutInfo() : info;
    }

    /**
     * Matches an optional sign followed only by digits, so "-12" and "+7" match while "1.5" and
     * "12%" do not; the pattern is compiled on each call.
     */
    public static boolean isInteger(String percent) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(percent).matches();
    }

    /**
     * Puts back the width, height and margins that the last adjustChildren saved, for every child
     * that has an info; padding, text size and min/max stay as set.
     */
    public void restoreOriginalParams() {
        for (int i = 0, n = mHost.getChildCount(); i < n; i++) {
            View view = mHost.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        info.restoreMarginLayoutParams((ViewGroup.MarginLayoutParams) params);
                    } else {
                        info.restoreLayoutParams(params);
                    }
                }
            }
        }
    }

    /**
     * Must follow a measure pass that came after adjustChildren, because the checks read the
     * measured state and the sizes saved in mPreservedParams. Only children whose original size
     * was WRAP_CONTENT and whose percent is not negative are switched back.
     */
    public boolean handleMeasuredStateTooSmall() {
        // 百分比算出的尺寸放不下内容时, 改回 wrap_content, 返回 true 表示需要再测量一次
        boolean needsSecondMeasure = false;
        for (int i = 0, n = mHost.getChildCount(); i < n; i++) {
            View view = mHost.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (shouldHandleMeasuredWidthTooSmall(view, info)) {
                    needsSecondMeasure = true;
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                if (shouldHandleMeasuredHeightTooSmall(view, info)) {
                    needsSecondMeasure = true;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        }
        return needsSecondMeasure;
    }


    /**
     * Takes a child's inflation attributes. PercentStyleable.getPercentLayoutLayout runs inside
     * the obtainStyledAttributes call, which sets the index fields before any setter reads them.
     * Each setter writes its own fields, so their order does not matter, and the finally block
     * recycles the array even if parsing throws.
     */
    public static PercentLayoutInfo getPercentLayoutInfo(Context context,
                                                                AttributeSet attrs) {
        PercentLayoutInfo info = null;
        TypedArray array = context.obtainStyledAttributes(attrs,
                PercentStyleable.getPercentLayoutLayout(context));
        try {
            info = setWidthAndHeightVal(array, info);
            info = setMarginRelatedVal(array, info);
            info = setTextSizeSupportVal(array, info);
            info = setMinMaxWidthHeightRelatedVal(array, info);
            info = setPaddingRelatedVal(array, info);
        } finally {
            array.recycle();
        }
        if (info != null) {
            // sw/sh/s 模式按屏幕尺寸计算
            info.screenSize = getScreenSize(context);
        }
        return info;
    }

    /**
     * Masks the measured width down to its state bits and compares them with
     * MEASURED_STATE_TOO_SMALL, which a view reports when it was given less width than it wanted.
     */
    private static boolean shouldHandleMeasuredWidthTooSmall(View view, PercentLayoutInfo info) {
        final int state = ViewCompat.getMeasuredWidthAndState(view) & ViewCompat.MEASURED_STATE_MASK;
        return info != null && info.widthPercent != null &&
                state == ViewCompat.MEASURED_STATE_TOO_SMALL && info.widthPercent.percent >= 0f &&
                info.mPreservedParams.width == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Same test as the width version, applied to height.
     */
    private static boolean shouldHandleMeasuredHeightTooSmall(View view, PercentLayoutInfo info) {
        final int state = ViewCompat.getMeasuredHeightAndState(view) & ViewCompat.MEASURED_STATE_MASK;
        return info != null && info.heightPercent != null &&
                state == ViewCompat.MEASURED_STATE_TOO_SMALL && info.heightPercent.percent >= 0f &&
                info.mPreservedParams.height == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Here it holds the saved values; the two flags record that width or height came from the
     * aspect ratio, so fillLayoutParams and restoreLayoutParams treat that side differently.
     */
    static class PercentMarginLayoutParams extends ViewGroup.MarginLayoutParams {

        private boolean mIsWidthComputedFromAspectRatio;

        private boolean mIsHeightComputedFromAspectRatio;

        public PercentMarginLayoutParams(int width, int height) {
            super(width, height);
        }
    }


    /**
     * Implemented by a host's layout params to expose the parsed info; every pass skips children
     * whose params do not implement it or return null.
     */
    public interface PercentLayoutParams {

        PercentLayoutInfo getPercentLayoutInfo();
    }

    /**
     * Builds at runtime the sorted attribute id array and the per-attribute indexes, looking each
     * attribute up by name in the app's resources.
     */
    public static class PercentStyleable {

        public static int[] getPercentLayoutLayout(Context context) {
            // The array is built once and kept in a static field; the index fields keep their 0
            // defaults until the first call.
            if (PercentLayout_Layout != null) {
                return PercentLayout_Layout;
            }
            // 属性在 res/values/attrs.xml 中声明, 按名字从应用资源里查 id
            String[] names = {"layout_widthPercent", "layout_heightPercent", "layout_marginPercent",
                    "layout_marginLeftPercent", "layout_marginTopPercent", "layout_marginRightPercent",
                    "layout_marginBottomPercent", "layout_marginStartPercent", "layout_marginEndPercent",
                    "layout_aspectRatio", "layout_paddingPercent", "layout_paddingLeftPercent",
                    "layout_paddingRightPercent", "layout_paddingTopPercent", "layout_paddingBottomPercent",
                    "layout_textSizePercent", "layout_maxWidthPercent", "layout_maxHeightPercent",
                    "layout_minWidthPercent", "layout_minHeightPercent"};
            int[] ids = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                ids[i] = context.getResources().getIdentifier(names[i], "attr", context.getPackageName());
            }
            // obtainStyledAttributes 要求 id 升序, 下标取排序后的位置
            int[] sorted = ids.clone();
            Arrays.sort(sorted);
            // Each index is the attribute's position in the sorted array, which is its position in
            // the TypedArray. Example: if the width attribute has the third smallest id,
            // layout_widthPercentIndex becomes 2.
            layout_widthPercentIndex = Arrays.binarySearch(sorted, ids[0]);
            layout_heightPercentIndex = Arrays.binarySearch(sorted, ids[1]);
            layout_marginPercentIndex = Arrays.binarySearch(sorted, ids[2]);
            layout_marginLeftPercentIndex = Arrays.binarySearch(sorted, ids[3]);
            layout_marginTopPercentIndex = Arrays.binarySearch(sorted, ids[4]);
            layout_marginRightPercentIndex = Arrays.binarySearch(sorted, ids[5]);
            layout_marginBottomPercentIndex = Arrays.binarySearch(sorted, ids[6]);
            layout_marginStartPercentIndex = Arrays.binarySearch(sorted, ids[7]);
            layout_marginEndPercentIndex = Arrays.binarySearch(sorted, ids[8]);
            layout_aspectRatioIndex = Arrays.binarySearch(sorted, ids[9]);
            layout_paddingPercentIndex = Arrays.binarySearch(sorted, ids[10]);
            layout_paddingLeftPercentIndex = Arrays.binarySearch(sorted, ids[11]);
            layout_paddingRightPercentIndex = Arrays.binarySearch(sorted, ids[12]);
            layout_paddingTopPercentIndex = Arrays.binarySearch(sorted, ids[13]);
            layout_paddingBottomPercentIndex = Arrays.binarySearch(sorted, ids[14]);
            layout_textSizePercentIndex = Arrays.binarySearch(sorted, ids[15]);
            layout_maxWidthPercentIndex = Arrays.binarySearch(sorted, ids[16]);
            layout_maxHeightPercentIndex = Arrays.binarySearch(sorted, ids[17]);
            layout_minWidthPercentIndex = Arrays.binarySearch(sorted, ids[18]);
            layout_minHeightPercentIndex = Arrays.binarySearch(sorted, ids[19]);
            // Stored last, so the cache check above passes only after every index has been set.
            PercentLayout_Layout = sorted;
            return PercentLayout_Layout;
        }

        private static int[] PercentLayout_Layout = null;

        /**
         * Positions into the TypedArray built from getPercentLayoutLayout; they are meaningful
         * only after its first call.
         */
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
