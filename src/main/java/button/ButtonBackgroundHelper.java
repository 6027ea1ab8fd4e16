/*
 * Builds and updates a MaterialButton's background: a RippleDrawable whose content is an
 * InsetDrawable around a two-layer LayerDrawable, plus a third i instance as the ripple mask.
 * buildBackground creates all three drawables from the current fields and installs them with
 * setInternalBackground. updateShapes and updateStroke later reach back into that hierarchy
 * through getBackgroundLayer to reapply shape settings, corner radius and colours without
 * rebuilding. The public fields are read at call time, so changes take effect only through
 * buildBackground or the matching update call. Before any background exists, both update methods
 * do nothing.
 */
package button;

import E2.A_2;
import E2.g_2;
import E2.i;
import E2.m_2;
import E2.x_2;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;
import com.mobile.gta.R;

import app.helpers.UiUtils;
import k0.f_2;

public final class ButtonBackgroundHelper {

    public final MaterialButton button;
    public i maskDrawable;
    public A_2 shapeAppearance;
    public f_2 shapeAppearanceOverlay;
    public m_2 shapeModel;
    public C3.a_2 transitionListener;
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public ColorStateList rippleColor;
    public int rippleAlpha;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
    public ColorStateList strokeColor;
    public int extraInset = 0;
    public boolean hasThemeColor = false;
    public boolean backgroundBuilt = false;
    public int cornerRadius;
    public boolean pendingUpdate;
    public boolean shapesDirty = false;
    public RippleDrawable rippleDrawable;
    public boolean updatesEnabled = true;

    public ButtonBackgroundHelper(MaterialButton button, m_2 shapeModel) {
        this.button = button;
        this.shapeModel = shapeModel;
    }

    /**
     * Follows rippleDrawable layer 0 (the InsetDrawable) down to its LayerDrawable and returns
     * layer 0 when stroke is true, otherwise layer 1. Returns null before buildBackground has run.
     * The casts assume exactly the hierarchy buildBackground creates.
     */
    public final i getBackgroundLayer(boolean stroke) {
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0) {
            InsetDrawable insetLayer = (InsetDrawable) rippleDrawable.getDrawable(0);
            LayerDrawable layers = (LayerDrawable) insetLayer.getDrawable();
            if (stroke) {
                return (i) layers.getDrawable(0);
            } else {
                // Layer 1 is the fill, drawn on top of layer 0.
                return (i) layers.getDrawable(1);
            }
        }
        return null;
    }

    // Changes the top and bottom insets and shifts the padding by the same amount.
    public final void updatePadding(int top, int bottom) {
        int paddingStart = button.getPaddingStart();
        int paddingTop = button.getPaddingTop();
        int paddingEnd = button.getPaddingEnd();
        int paddingBottom = button.getPaddingBottom();

        // The old insets are kept so that only the difference is added to the padding; e.g.
        // insetTop going from 6 to 10 with paddingTop 12 gives a new top padding of 16.
        int oldTop = insetTop;
        int oldBottom = insetBottom;

        insetBottom = bottom;
        insetTop = top;

        // While backgroundBuilt is false the whole background is rebuilt, so the new insets reach
        // a fresh InsetDrawable; otherwise the insets are only stored here.
        if (!backgroundBuilt) {
            buildBackground();
        }

        // Add the delta to original padding, preserving any manual setPadding.
        button.setPaddingRelative(
                paddingStart,
                paddingTop + (insetTop - oldTop),
                paddingEnd,
                paddingBottom + (insetBottom - oldBottom)
        );
    }

    /**
     * Replaces any previous background with newly created drawables. When shapeAppearance and
     * shapeAppearanceOverlay are non-null, they are passed to o and l on each of the three i
     * instances.
     */
    public final void buildBackground() {
        // Fill layer.
        i solidShape = new i(shapeModel);
        if (shapeAppearance != null) {
            solidShape.o(shapeAppearance);
        }
        if (shapeAppearanceOverlay != null) {
            solidShape.l(shapeAppearanceOverlay);
        }
        if (transitionListener != null) {
            solidShape.K = transitionListener;
        }
        // Only the fill layer receives transitionListener, the context call, the tint list and the
        // tint mode.
        solidShape.k(button.getContext());
        solidShape.setTintList(tintList);
        if (tintMode != null) {
            solidShape.setTintMode(tintMode);
        }

        // The fill's state b gets cornerRadius in k and strokeColor in e. onStateChange runs only
        // when the e reference differs, and the comparison is by identity, not by content.
        float radius = cornerRadius;
        ColorStateList strokeClr = strokeColor;
        g_2 solidState = solidShape.b;
        solidState.k = radius;
        solidShape.invalidateSelf();
        if (solidState.e != strokeClr) {
            solidState.e = strokeClr;
            solidShape.onStateChange(solidShape.getState());
        }

        // Transparent stroke layer drawn behind the fill.
        i strokeShape = new i(shapeModel);
        if (shapeAppearance != null) {
            strokeShape.o(shapeAppearance);
        }
        if (shapeAppearanceOverlay != null) {
            strokeShape.l(shapeAppearanceOverlay);
        }
        // The stroke layer is tinted transparent. Its e colour is the theme's colorButtonBorder
        // when hasThemeColor is set, and transparent otherwise.
        strokeShape.setTint(Color.TRANSPARENT);

        float strokeRadius = cornerRadius;
        int borderColor = hasThemeColor
                ? UiUtils.getThemeColor(button, R.attr.colorButtonBorder) : Color.TRANSPARENT;
        g_2 strokeState = strokeShape.b;
        strokeState.k = strokeRadius;
        strokeShape.invalidateSelf();
        ColorStateList borderClr = ColorStateList.valueOf(borderColor);
        if (strokeState.e != borderClr) {
            strokeState.e = borderClr;
            strokeShape.onStateChange(strokeShape.getState());
        }

        maskDrawable = new i(shapeModel);
        if (shapeAppearance != null) {
            maskDrawable.o(shapeAppearance);
        }
        if (shapeAppearanceOverlay != null) {
            maskDrawable.l(shapeAppearanceOverlay);
        }
        // A RippleDrawable uses its mask only to decide where the ripple may draw, so the white
        // tint just makes the whole shape opaque.
        maskDrawable.setTint(Color.WHITE);

        ColorStateList ripple = C2.a_2.a(rippleColor);

        // Stroke first (behind), solid on top.
        LayerDrawable strokeAndSolidLayer = new LayerDrawable(new Drawable[]{strokeShape, solidShape});
        // The insets are fixed when this drawable is created; changing them later needs another
        // buildBackground.
        InsetDrawable insetLayer = new InsetDrawable(strokeAndSolidLayer, insetLeft, insetTop, insetRight, insetBottom);

        rippleDrawable = new RippleDrawable(ripple, insetLayer, maskDrawable);

        button.setInternalBackground(rippleDrawable);

        // The fill layer receives rippleAlpha through m and takes on the button's current drawable
        // state, so it matches a pressed or focused button immediately.
        i rippleBg = getBackgroundLayer(false);
        if (rippleBg != null) {
            rippleBg.m(rippleAlpha);
            rippleBg.setState(button.getDrawableState());
        }
    }

    /**
     * Reapplies shape settings to the existing fill, stroke and mask. When shapeAppearance is
     * null, each layer falls back to shapeModel through setShapeAppearanceModel.
     */
    public final void updateShapes() {
        i solidShape = getBackgroundLayer(false);
        if (solidShape != null) {
            if (shapeAppearance != null) {
                solidShape.o(shapeAppearance);
            } else {
                solidShape.setShapeAppearanceModel(shapeModel);
            }
            if (shapeAppearanceOverlay != null) {
                solidShape.l(shapeAppearanceOverlay);
            }
        }
        i strokeShape = getBackgroundLayer(true);
        if (strokeShape != null) {
            if (shapeAppearance != null) {
                strokeShape.o(shapeAppearance);
            } else {
                strokeShape.setShapeAppearanceModel(shapeModel);
            }
            if (shapeAppearanceOverlay != null) {
                strokeShape.l(shapeAppearanceOverlay);
            }
        }
        x_2 maskDrawable = null;
        // The mask is taken from layer 2 when there are more than two layers, otherwise from layer
        // 1. buildBackground creates exactly two layers, content and mask, so that build yields
        // layer 1.
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 1) {
            maskDrawable = rippleDrawable.getNumberOfLayers() > 2
                    ? (x_2) rippleDrawable.getDrawable(2)
                    : (x_2) rippleDrawable.getDrawable(1);
        }

        if (maskDrawable != null) {
            // The mask always gets shapeModel first; shapeAppearance and the overlay are applied
            // on top only when it is an i and those fields are set.
            maskDrawable.setShapeAppearanceModel(shapeModel);

            if (maskDrawable instanceof i) {
                i m = ((i) maskDrawable);
                if (this.shapeAppearance != null) {
                    m.o(this.shapeAppearance);
                }
                if (this.shapeAppearanceOverlay != null) {
                    m.l(this.shapeAppearanceOverlay);
                }
            }
        }
    }

    /**
     * Reapplies cornerRadius and both colours using the same steps as buildBackground. The stroke
     * layer is touched only when the fill layer exists, and the border colour is read from the
     * theme again on every call.
     */
    public final void updateStroke() {
        i solidShape = getBackgroundLayer(false);
        i strokeShape = getBackgroundLayer(true);
        if (solidShape != null) {
            float radius = cornerRadius;
            ColorStateList strokeClr = strokeColor;
            g_2 solidState = solidShape.b;
            solidState.k = radius;
            solidShape.invalidateSelf();
            if (solidState.e != strokeClr) {
                solidState.e = strokeClr;
                solidShape.onStateChange(solidShape.getState());
            }
            if (strokeShape != null) {
                float strokeRadius = cornerRadius;
                int borderColor = hasThemeColor
                        ? UiUtils.getThemeColor(button, R.attr.colorButtonBorder) : Color.TRANSPARENT;
                g_2 strokeState = strokeShape.b;
                strokeState.k = strokeRadius;
                strokeShape.invalidateSelf();
                ColorStateList borderClr = ColorStateList.valueOf(borderColor);
                if (strokeState.e != borderClr) {
                    strokeState.e = borderClr;
                    strokeShape.onStateChange(strokeShape.getState());
                }
            }
        }
    }
}
