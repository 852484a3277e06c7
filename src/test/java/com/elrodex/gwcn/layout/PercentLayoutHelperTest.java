/*
 * Tests how percent layout attributes are parsed into a value with a base mode, and how the fill
 * methods turn them into pixel sizes and margins from parent hints or from the screen. It also
 * checks that restore puts the declared parameters back, and it runs a full measure and layout of
 * an example PercentFrameLayout.
 */
package com.elrodex.gwcn.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrodex.gwcn.android.hykb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PercentLayoutHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Pairs attrs[i] with values[i], so values needs at least as many entries as attrs.
     */
    private PercentLayoutHelper.PercentLayoutInfo info(int[] attrs, String... values) {
        org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < attrs.length; i++) {
            builder.addAttribute(attrs[i], values[i]);
        }
        AttributeSet set = builder.build();
        return PercentLayoutHelper.getPercentLayoutInfo(context, set);
    }

    @Test
    public void exampleHostLaysOutChildByPercentAndRestoresParams() {
        PercentFrameLayout host = (PercentFrameLayout) LayoutInflater.from(context)
                .inflate(R.layout.percent_example_layout, null);
        // Exact 1080 by 1920 specs fix the parent size that the percentages resolve against.
        host.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        host.layout(0, 0, 1080, 1920);

        TextView box = host.findViewById(R.id.percent_example_box);
        // 540 is half of 1080, 480 a quarter of 1920, and 108 a tenth of 1080.
        assertEquals(540, box.getMeasuredWidth());
        assertEquals(480, box.getMeasuredHeight());
        assertEquals(108, box.getLeft());
        assertEquals(108, box.getTop());
        assertEquals(96f, box.getTextSize(), 0.01f);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) box.getLayoutParams();
        // After layout the child's own params are back to their declared zeros, so percent sizes
        // hold only for the pass.
        assertEquals(0, lp.width);
        assertEquals(0, lp.leftMargin);

        TextView note = host.findViewById(R.id.percent_example_note);
        // 324 is 30% of 1080.
        assertEquals(324, note.getMaxWidth());
    }

    /**
     * At mdpi the 1920 by 1080 dp screen is also 1920 by 1080 pixels.
     */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void suffixPicksBaseAndPlainPercentFollowsCaller() {
        PercentLayoutHelper.PercentLayoutInfo info = info(new int[]{R.attr.layout_widthPercent,
                        R.attr.layout_heightPercent, R.attr.layout_marginTopPercent,
                        R.attr.layout_marginLeftPercent, R.attr.layout_marginRightPercent,
                        R.attr.layout_marginBottomPercent, R.attr.layout_paddingLeftPercent,
                        R.attr.layout_paddingTopPercent},
                "50%", ".5%", "10%", "20%sw", "20%sh", "20%s", "5%h", "-5%w");
        // A bare percent takes its base from the attribute: width for width, height for height and
        // top margin. An h or w suffix overrides that base, a leading dot and a minus sign are
        // accepted, and "50%" is stored as 0.5.
        assertEquals("PercentVal{percent=0.5, basemode=BASE_WIDTH}", info.widthPercent.toString());
        assertEquals("PercentVal{percent=0.005, basemode=BASE_HEIGHT}", info.heightPercent.toString());
        assertEquals("PercentVal{percent=0.1, basemode=BASE_HEIGHT}", info.topMarginPercent.toString());
        assertEquals("PercentVal{percent=0.05, basemode=BASE_HEIGHT}", info.paddingLeftPercent.toString());
        assertEquals("PercentVal{percent=-0.05, basemode=BASE_WIDTH}", info.paddingTopPercent.toString());

        // screen modes use the 1920x1080 screen, the others the hints
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(0, 0);
        // With hints of width 1000 and height 2000, width is 0.5×1000=500 and top is 0.1×2000=200.
        // The sw suffix gives 0.2×1920=384 from the screen, and sh and s both give 0.2×1080=216.
        info.fillMarginLayoutParams(lp, 1000, 2000);
        assertEquals(500, lp.width);
        assertEquals(200, lp.topMargin);
        assertEquals(384, lp.leftMargin);
        assertEquals(216, lp.rightMargin);
        assertEquals(216, lp.bottomMargin);
    }

    @Test
    public void startMarginIsAppliedOnEveryPass() {
        PercentFrameLayout host = new PercentFrameLayout(context);
        TextView child = new TextView(context);
        host.addView(child, host.generateLayoutParams(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.layout_widthPercent, "20%")
                .addAttribute(R.attr.layout_heightPercent, "20%")
                .addAttribute(R.attr.layout_marginStartPercent, "10%").build()));
        // Two passes must give the same left of 100, which is 10% of 1000, so restoring params
        // between passes must not lose the start margin.
        for (int pass = 0; pass < 2; pass++) {
            host.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            host.layout(0, 0, 1000, 1000);
            assertEquals(100, child.getLeft());
        }
    }

    @Test
    public void aspectRatioFillsUnsetSide() {
        PercentLayoutHelper.PercentLayoutInfo info = info(new int[]{R.attr.layout_heightPercent,
                R.attr.layout_aspectRatio}, "30%", "2");
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        info.fillLayoutParams(lp, 1000, 2000);
        // Height is 30% of 2000, which is 600, and aspect ratio 2 then fills the unset width with
        // 1200.
        assertEquals(600, lp.height);
        assertEquals(1200, lp.width);
        info.restoreLayoutParams(lp);
        // Restore brings back the declared WRAP_CONTENT height.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, lp.height);
    }

    @Test
    public void malformedValuesAreRejected() {
        // Rejected forms are no digits, no percent sign, no number, an unknown suffix, a
        // two-letter suffix and an inner space.
        for (String bad : new String[]{"abc", "50", "%w", "50%x", "50%ws", "5 0%"}) {
            assertThrows(bad, IllegalArgumentException.class,
                    () -> info(new int[]{R.attr.layout_widthPercent}, bad));
        }
    }
}
