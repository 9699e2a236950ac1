/*
 * FrameLayout container that forwards its touch stream to an attached TouchRippleDrawable, then
 * dispatches normally, so the ripple reacts while children still receive every event. A press that
 * starts inside the view tagged "rippleIgnore" is not forwarded as a down.
 */
package app.ui.ripple;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 将Ripple Effect加到此基本容器上，RippleDrawable用TouchRippleDrawable代替
 */
public class RippleLayout extends FrameLayout{

    /**
     * Null until setRippleDrawable is called; while null, touches pass straight to normal
     * dispatch.
     */
    public TouchRippleDrawable rippleTouchListener;
    /**
     * Scratch rectangle reused by isInIgnoredArea, so it holds the tagged view's bounds from the
     * last check.
     */
    public Rect ignoredArea = new Rect();

    public RippleLayout(Context context) {
        this(context, null);
    }

    public RippleLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public RippleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIgnoredRippleArea(List<Rect> areaList){
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(rippleTouchListener != null){
            if(event.getAction() == MotionEvent.ACTION_DOWN && !isInIgnoredArea(event)){
                rippleTouchListener.onTouch(null, event);
            }
            // Moves, ups and cancels are forwarded even when their down was skipped.
            if(event.getAction() != MotionEvent.ACTION_DOWN){
                rippleTouchListener.onTouch(null, event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public TouchRippleDrawable getDrawable(){
        return rippleTouchListener;
    }

    public void setRippleDrawable(TouchRippleDrawable tr){
        this.rippleTouchListener = tr;
    }

    /**
     * Uses the first view in this layout whose tag equals "rippleIgnore" and tests the touch's raw
     * screen coordinates against that view's global visible rectangle; returns false when no view
     * carries the tag.
     */
    public boolean isInIgnoredArea(MotionEvent motionEvent) {
        View view = findViewWithTag("rippleIgnore");
        if (view != null) {
            view.getGlobalVisibleRect(this.ignoredArea);
            int x = (int) motionEvent.getRawX();
            int y = (int) motionEvent.getRawY();
            return this.ignoredArea.contains(x, y);
        }
        return false;
    }

}
