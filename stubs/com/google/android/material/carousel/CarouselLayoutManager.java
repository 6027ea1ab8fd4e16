/* Stand-in for the material library's carousel layout manager: lays out the view it serves. */
package com.google.android.material.carousel;

import android.view.View;

public class CarouselLayoutManager {
    private final View host;

    public CarouselLayoutManager(View host) {
        this.host = host;
    }

    /** Recomputes the carousel: asks for a new layout of its view. */
    public void o0() {
        host.requestLayout();
    }
}
