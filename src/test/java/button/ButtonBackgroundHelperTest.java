/*
 * Robolectric test for ButtonBackgroundHelper on a disabled MaterialButton: it sets tint, stroke,
 * corner radius and top inset fields, then checks that updatePadding installs a ripple over inset
 * layers as the button background and shifts padding by the inset change. Later calls to
 * updateShapes and updateStroke must push a new shape model, stroke colour and radius into the
 * existing layers.
 */
package button;

import static org.junit.Assert.*;

import E2.i;
import E2.m_2;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import com.google.android.material.button.MaterialButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ButtonBackgroundHelperTest {
    @Test
    public void buildsRippleOverInsetLayersAndUpdatesThem() {
        MaterialButton button = new MaterialButton(RuntimeEnvironment.getApplication());
        button.setPaddingRelative(0, 12, 0, 12);
        // Disabled, so the tint list falls through to its default GRAY entry.
        button.setEnabled(false);
        ButtonBackgroundHelper helper = new ButtonBackgroundHelper(button, new m_2(4));
        helper.tintList = new ColorStateList(new int[][] {{android.R.attr.state_enabled}, {}},
                new int[] {Color.RED, Color.GRAY});
        helper.strokeColor = ColorStateList.valueOf(Color.BLUE);
        helper.cornerRadius = 8;
        helper.insetTop = 6;
        // Padding becomes current minus old inset plus new: top 12 - 6 + 10 = 16, bottom 12 - 0 +
        // 2 = 14, while the inset layer takes 10 and 2.
        helper.updatePadding(10, 2);

        assertSame(helper.rippleDrawable, button.getBackground());
        Rect insets = new Rect();
        ((InsetDrawable) helper.rippleDrawable.getDrawable(0)).getPadding(insets);
        assertEquals(new Rect(0, 10, 0, 2), insets);
        assertEquals(16, button.getPaddingTop());
        assertEquals(14, button.getPaddingBottom());
        i fill = helper.getBackgroundLayer(false);
        // false selects the filled layer and true the back layer, which stays transparent.
        i back = helper.getBackgroundLayer(true);
        assertEquals(Color.GRAY, fill.getFillColor());
        assertEquals(Color.TRANSPARENT, back.getFillColor());
        assertSame(helper.strokeColor, fill.b.e);
        // The stroke colour and 8 from cornerRadius are expected in these fields of the fill
        // layer.
        assertEquals(8, fill.b.k, 0);

        helper.shapeModel = new m_2(3);
        // The shape model with 3 replaces the 8 in both the fill layer and the mask.
        helper.updateShapes();
        assertEquals(3, fill.b.k, 0);
        assertEquals(3, helper.maskDrawable.b.k, 0);

        helper.cornerRadius = 5;
        helper.strokeColor = ColorStateList.valueOf(Color.GREEN);
        // The new stroke colour reaches the fill layer and the radius 5 reaches the back layer.
        helper.updateStroke();
        assertSame(helper.strokeColor, fill.b.e);
        assertEquals(5, back.b.k, 0);
    }
}
