/*
 * FrameLayout that hands its drawing and sizing to a ClipHelper. Children are drawn between the
 * helper's save and restore on the canvas, and each size change is passed on so the helper knows
 * the current bounds.
 */
package com.bravitro.good.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import common.lib.ui.widget.round.ClipHelper;

public class RoundFrameLayout extends FrameLayout {
    public ClipHelper clipHelper = new ClipHelper(true);

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper reads its settings from the XML attributes; the shorter constructors reach
        // here with null attrs and style 0.
        clipHelper.init(context, attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Save comes before super.dispatchDraw so every child is drawn under the helper's canvas
        // state, and restore undoes it afterward.
        clipHelper.save(canvas);
        super.dispatchDraw(canvas);
        clipHelper.restore(canvas);
    };

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the helper's size in step with the view.
        clipHelper.setSize(w, h);
    };
}
