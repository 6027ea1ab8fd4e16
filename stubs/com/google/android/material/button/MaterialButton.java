/* Stand-in for the material library's button: a plain Button whose background its helper installs. */
package com.google.android.material.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;

public class MaterialButton extends Button {
    public MaterialButton(Context context) {
        super(context);
    }

    /** Sets the background as it is, without the button's own background handling. */
    public void setInternalBackground(Drawable background) {
        super.setBackground(background);
    }

    /** Posted to the main thread after the button's content changed: lays the button out again. */
    public static void a(MaterialButton button) {
        button.requestLayout();
    }
}
