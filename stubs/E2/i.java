/*
 * Stand-in for the material library's shape drawable: a rounded rectangle filled with its tint
 * colour and outlined with the colours of its state (g_2.e), both picked for the current state.
 */
package E2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

public class i extends Drawable implements x_2 {
    private static final int[] PRESSED = {android.R.attr.state_pressed};

    public g_2 b = new g_2();
    /** Told when a state change gives the shape another corner size. */
    public C3.a_2 K;
    private A_2 shapes;
    private k0.f_2 overlay;
    private ColorStateList tint;
    private int pressedAlpha;
    private float strokeWidth;
    private int alpha = 255;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public i(m_2 model) {
        b.k = model.a;
    }

    @Override
    public void setShapeAppearanceModel(m_2 model) {
        b.k = model.a;
        invalidateSelf();
    }

    /** Takes the corner size from the model that matches each state. */
    public void o(A_2 shapes) {
        this.shapes = shapes;
        onStateChange(getState());
    }

    /** Adds the overlay's size to the corners. */
    public void l(k0.f_2 overlay) {
        this.overlay = overlay;
        invalidateSelf();
    }

    /** Outlines one density-independent pixel wide on the context's display (else one pixel). */
    public void k(Context context) {
        strokeWidth = context.getResources().getDisplayMetrics().density;
        invalidateSelf();
    }

    /** The alpha of the dark overlay drawn over the fill while pressed. */
    public void m(int alpha) {
        pressedAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setTintList(ColorStateList tint) {
        this.tint = tint;
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return shapes != null || pressedAlpha > 0 || (tint != null && tint.isStateful())
                || (b.e != null && b.e.isStateful());
    }

    @Override
    public boolean onStateChange(int[] state) {
        if (shapes != null) {
            float corner = shapes.a(state).a;
            if (corner != b.k) {
                b.k = corner;
                if (K != null) {
                    K.a(this, corner);
                }
            }
        }
        boolean stateful = isStateful();
        if (stateful) {
            invalidateSelf();
        }
        return stateful;
    }

    /** The colour the fill is drawn in for the current state. */
    public int getFillColor() {
        return tint == null ? Color.TRANSPARENT : tint.getColorForState(getState(), tint.getDefaultColor());
    }

    @Override
    public void draw(Canvas canvas) {
        int[] state = getState();
        float corner = b.k + (overlay != null ? overlay.a : 0);
        rect.set(getBounds());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(withAlpha(getFillColor(), alpha));
        canvas.drawRoundRect(rect, corner, corner, paint);
        if (pressedAlpha > 0 && StateSet.stateSetMatches(PRESSED, state)) {
            paint.setColor(withAlpha(Color.BLACK, pressedAlpha * alpha / 255));
            canvas.drawRoundRect(rect, corner, corner, paint);
        }
        if (b.e != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(withAlpha(b.e.getColorForState(state, b.e.getDefaultColor()), alpha));
            rect.inset(strokeWidth / 2, strokeWidth / 2);
            canvas.drawRoundRect(rect, corner, corner, paint);
        }
    }

    private static int withAlpha(int color, int alpha) {
        return (color & 0xFFFFFF) | (Color.alpha(color) * alpha / 255 << 24);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
