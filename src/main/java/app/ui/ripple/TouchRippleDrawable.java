/*
 * Draws a touch-driven circular ripple over an optional content drawable, and serves as its own
 * touch listener. A touch down fixes the center and starts frameRunnable, which calls updateRipple
 * every 16 ms to grow the radius and alpha from elapsed time; once growth finishes and the finger
 * is up, fadeOut lowers the alpha with a ValueAnimator, or with a handler runnable on older
 * platforms. The main-looper handler, the alpha fields currentAlpha, paintAlpha and drawableAlpha,
 * and the flags running, pressed, fading and expanding tie these paths together. A finished fade
 * can restart an expand animation through a delayed message, until repeatCount is reached.
 */
package app.ui.ripple;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import java.util.ArrayList;

public class TouchRippleDrawable extends Drawable implements View.OnTouchListener{
    public int color, highlightColor;
    public int maxRadius, minRadius;
    /**
     * paintAlpha is the ripple alpha before setAlpha's multiplier is applied in draw; fadeStep is
     * only used by the handler-based fade.
     */
    public int width = 0, height = 0, paintAlpha = 0, fadeStep = 0;
    public int paddingLeft = 0, paddingRight = 0, paddingTop = 0, paddingBottom = 0;
    /**
     * Milliseconds after the touch's down time before the 0x100 message sets longPressPending.
     */
    public int longPressDelay = 80;
    public float radius, scale, centerX = 0.0f, centerY = 0.0f;
    /**
     * bounds is the padded drawing area; clipBounds caches the scaled content rectangle and is
     * reset to null whenever size, content or scale type change, so draw recomputes it.
     */
    public Rect bounds, clipBounds;

    public boolean bounded = false;
    public boolean centered = true;
    /**
     * running stays true until the enter step passes 0.99, pressed tracks the finger, and fading
     * stops frameRunnable from starting a second fade.
     */
    public boolean running = false, pressed = false, fading = false;
    public boolean longPressPending;
    public int enterDuration, exitDuration;
    public Interpolator interpolator;
    public Paint paint;
    public Drawable content;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    public TouchState state;
    public boolean holdAfterRelease = false;
    public boolean expanding = false;
    public ValueAnimator expandAnimator;
    public int currentAlpha;
    public int repeatCount;
    public int fadeCounter = 0;
    /**
     * pressedTime holds four fifths of the pressed time, so progress after release continues from
     * where the slowed pressed progress stopped; both are uptime milliseconds.
     */
    public long pressedTime, downTime;
    private int drawableAlpha = 255;

    public static enum TouchState{
        PRESSED, NORMAL
    }
    public ArrayList<FinishListener>listeners;

    public static interface FinishListener{
        public void onFinish();
    }

    public static enum RippleShape{
        CIRCLE, HEART, TRIANGLE
    }

    /**
     * Runs on the main looper, so messages and runnables touch the fields on the UI thread; 0x100
     * marks a pending long press and 0x101 starts the expand animation.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                //longpress pending
                case 0x100:
                    longPressPending = true;
                    break;
                case 0x101:
                    startExpandAnimation();
                default:
                    break;
            }
        }
    };

    public Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            updateRipple(state);
            // The loop reposts itself while either flag is set; once both clear, it starts one
            // fade unless one is already running, and stops rescheduling.
            if(running || pressed){
                handler.postDelayed(this, 16);
            }else if(!fading){
                fadeOut();
            }
        }
    };

    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            notifyFinished();
        }
    };

    public Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            // Each 16 ms frame lowers currentAlpha by fadeStep and clamps at 0, where the loop
            // stops; with fadeStep 13 from 255, the twentieth frame clamps to 0.
            if(currentAlpha != 0){
                currentAlpha = currentAlpha - fadeStep;
                if(currentAlpha <= 0){
                    longPressPending = false;
                    fading = false;
                    currentAlpha = 0;
                }
                // paintAlpha is only lowered, so a ripple still dimmer than the fade level keeps
                // its own alpha until the fade catches up.
                if(currentAlpha <= paintAlpha) {
                    paintAlpha = currentAlpha;
                }
                invalidateSelf();
                handler.postDelayed(this, 16);
            }
        }
    };

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn until setSize has run, because updateBounds is what creates bounds.
        if(bounds == null) return;
        if(content == null){
            canvas.clipRect(bounds);
        }else {
            if (content instanceof ColorDrawable) {
                canvas.clipRect(bounds);
                content.setBounds(bounds);
                content.draw(canvas);
            } else {
                if (clipBounds == null) {
                    // Non-color content is placed by scale type inside the full width by height
                    // area, using its intrinsic size, and the result is cached.
                    clipBounds = RippleDefaults.scaleBounds(scaleType, new Rect(0, 0, width, height), content.getIntrinsicWidth(), content.getIntrinsicHeight());
                }
                canvas.clipRect(clipBounds);
                content.setBounds(clipBounds);
                content.draw(canvas);
            }
        }
        // drawableAlpha scales the ripple alpha: paintAlpha 200 with setAlpha(128) draws at
        // 200*128/255 = 100.
        paint.setAlpha(paintAlpha * drawableAlpha / 255);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the expand animation runs, touches are not consumed and pass on to other handlers.
        if(expanding){
            return false;
        } else {
            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (centered) {
                        centerX = width / 2.0f;
                        centerY = height / 2.0f;
                    } else {
                        centerX = event.getX();
                        centerY = event.getY();
                    }
                    state = TouchState.PRESSED;
                    cancelFade();
                    // Cancelling any fade and restarting the frame loop lets a new press interrupt
                    // a ripple that is still fading.
                    handler.removeCallbacks(frameRunnable);
                    downTime = SystemClock.uptimeMillis();
                    // MotionEvent down times and Handler message times share the uptime clock, so
                    // the long-press message fires longPressDelay after the actual touch down.
                    handler.sendEmptyMessageAtTime(0x100, MotionEvent.obtain(event).getDownTime() + longPressDelay);
                    handler.postDelayed(frameRunnable, 16);
                    running = true;
                    pressed = true;
                    pressedTime = 0;
                    // A new press resets currentAlpha to the color's alpha so the later fade
                    // starts from full strength.
                    currentAlpha = Color.alpha(color);
                    expanding = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!centered) {
                        // Move positions are cast to int, so the center snaps to whole pixels.
                        centerX = (int) event.getX();
                        centerY = (int) event.getY();
                    }
                    state = TouchState.PRESSED;
                    break;
                case MotionEvent.ACTION_UP:
                    // Without holdAfterRelease, listeners hear at once; otherwise they wait out
                    // the rest of enterDuration, so enterDuration 400 released at 150 ms waits 250
                    // ms, and released at 500 ms waits 0.
                    if(!holdAfterRelease) {
                        notifyFinished();
                    }else{
                        long processingTime = SystemClock.uptimeMillis() - downTime;
                        long remainingTime = enterDuration-processingTime;
                        handler.postDelayed(finishRunnable, Math.min(Math.max(remainingTime, 0), enterDuration));
                    }
                    // falls through to reset the touch state
                case MotionEvent.ACTION_CANCEL:
                    state = TouchState.NORMAL;
                    pressed = false;
                    // Removing the message means a release before longPressDelay leaves
                    // longPressPending false.
                    handler.removeMessages(0x100);
                    break;
                default:
                    break;
            }
            // Consuming the down event is what makes the view deliver the later move and up events
            // of the gesture.
            return true;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // The value is stored and only applied as a multiplier in draw; the paint itself is not
        // changed here.
        drawableAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    public Rect getRippleBounds(){
        return bounds;
    }

    public Rect getClipBounds(){return clipBounds; }

    public boolean isBounded(){return bounded;}

    /**
     * The Rect is reused after its first creation; negative sizes come out when the paddings
     * exceed width or height.
     */
    public final void updateBounds(){
        if(bounds == null){
            bounds = new Rect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
        }else{
            bounds.set(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom);
        }
    }

    /**
     * Sets expanding so onTouch lets touches through, then animates 0 to 1 over exitDuration:
     * halfway with currentAlpha 255 gives paintAlpha 127 and half of maxRadius.
     */
    public void startExpandAnimation(){
        expanding = true;
        currentAlpha = Color.alpha(color);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        expandAnimator = ValueAnimator.ofFloat(0, 1.0f);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animValue = (float) animation.getAnimatedValue();
                paintAlpha = (int) (currentAlpha*(1.0f-animValue));
                radius = maxRadius*animValue;
                invalidateSelf();
            }
        });
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                expanding = false;
            }
        });
        expandAnimator.setDuration(exitDuration);
        // The repeat count is in addition to the first run, and expanding clears only when the
        // last run ends.
        expandAnimator.setRepeatCount(repeatCount);
        expandAnimator.start();
    }

    public final void fadeOut(){
        fading = true;
        // ValueAnimator exists from HONEYCOMB (API 11) on; older platforms step the fade with
        // fadeRunnable.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            startAnimatorFade();
        }else{
            startHandlerFade();
        }
    }

    public final void startHandlerFade(){
        fadeStep = computeFadeStep();
        // Removing before posting keeps a single fade chain running on the handler.
        handler.removeCallbacks(fadeRunnable);
        handler.post(fadeRunnable);
    }

    public ValueAnimator fadeAnimator;
    @TargetApi(11)
    public final void startAnimatorFade(){
        // The animator is built once and reused, so later fades only cancel and restart it with
        // the same listeners.
        if(fadeAnimator == null){
            fadeAnimator = ValueAnimator.ofInt(Color.alpha(color), 0);
            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentAlpha = (int) animation.getAnimatedValue();
                    if(currentAlpha <= paintAlpha){
                        paintAlpha = currentAlpha;
                    }
                    invalidateSelf();
                }
            });
            fadeAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    longPressPending = false;
                    fading = false;
                    // Counts finished fades; with repeatCount 2, the first end gives 1 and
                    // schedules the expand animation 100 ms later, and the second end resets the
                    // counter to 0.
                    fadeCounter++;
                    if(repeatCount > fadeCounter) {
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(0x101, 100);
                        }
                    }else{
                        fadeCounter = 0;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    longPressPending = false;
                    fading = false;
                    fadeCounter = 0;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            fadeAnimator.setDuration(exitDuration);
        }else{
            fadeAnimator.cancel();
        }
        fadeAnimator.start();
    }

    /**
     * Stops either fade path, drops a pending expand message and resets the repeat counter; each
     * touch down calls it.
     */
    public final void cancelFade(){
        if(android.os.Build.VERSION.SDK_INT > 11){
            if(fadeAnimator != null)
                fadeAnimator.cancel();
        }else{
            handler.removeCallbacks(fadeRunnable);
        }
        handler.removeMessages(0x101);
        fadeCounter = 0;
        fading = false;
    }

    public void notifyFinished(){
        // Listeners run in the order they were added, and nothing happens when none were added.
        if(listeners != null && listeners.size() != 0) {
            for (FinishListener listener : listeners) {
                listener.onFinish();
            }
        }
    }

    public TouchRippleDrawable(int color, int maxRadius, int minRadius, boolean holdAfterRelease,
                                int enterDuration, Interpolator interpolator, int exitDuration,
                                boolean bounded, Path path, boolean useCircular, RippleDefaults.ColorMode colorMode,
                                boolean centered, int repeatCount){
        // setColor also derives highlightColor, whose alpha sets the ripple strength during
        // growth.
        setColor(color);
        this.maxRadius = maxRadius;
        this.minRadius = minRadius;
        this.holdAfterRelease = holdAfterRelease;
        this.enterDuration = enterDuration;
        this.interpolator = interpolator;
        this.exitDuration = exitDuration;
        this.bounded = bounded;
        this.centered = centered;

        // The paint starts fully transparent in effect, because currentAlpha and paintAlpha begin
        // at 0.
        paint = new Paint();
        paint.setAntiAlias(true);
        currentAlpha = 0;
        this.repeatCount = repeatCount;
    }

    public TouchRippleDrawable(RippleOptions options){
        this(options.getRippleColor(), options.getMaxRadius(), options.getMinRadius(), options.isDismissOnTouch(),
        options.getRippleDuration(), options.getInterpolator(), options.getFadeDuration(), options.isAnimated(), options.getShapePath(),
                options.isClipToBounds(), options.getColorMode(), options.isCentered(), options.getOffset());
        // After delegating, the center is overwritten with two option values.
        centerX = options.getStartRadius();
        centerY = options.getEndRadius();
    }

    public void cancelAnimations(){
        handler.removeCallbacks(frameRunnable);
        // When a fade animator exists, its listeners are detached and it is dropped, so the next
        // fade builds a new one; otherwise the handler fade runnable is removed.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (fadeAnimator != null) {
                fadeAnimator.removeAllUpdateListeners();
                fadeAnimator.removeAllListeners();
                fadeAnimator = null;
                return;
            }
        }
        handler.removeCallbacks(fadeRunnable);
    }

    public void setSize(int width, int height){
        this.width = width;
        this.height = height;
        // The cached clip rectangle depends on size, so it is cleared before bounds are rebuilt.
        clipBounds = null;
        if(bounded) {
            // In bounded mode the maximum radius follows the larger side, so 300 by 200 gives 300.
            maxRadius = Math.max(this.width, this.height);
        }
        updateBounds();
    }

    public void setMaxRadius(int max){
        maxRadius = max;
    }

    public void setContent(Drawable contentDrawable){
        content = contentDrawable;
        clipBounds = null;
    }

    public void setScaleType(ImageView.ScaleType type){
        scaleType = type;
        clipBounds = null;
    }

    public void addFinishListener(FinishListener listener){
        // The list is created on first use; adding the same listener twice makes it run twice.
        if(listeners == null)
            listeners = new ArrayList<>();
        listeners.add(listener);
    }

    public Drawable getContent(){
        return content;
    }

    public final int computeFadeStep(){
        // One fade step per 16 ms frame: exitDuration 300 gives 19 frames, and an alpha of 255
        // gives a step of 13.
        int frames = exitDuration/16+1;
        return Color.alpha(color)/frames;
    }
    public void setColor(int color){
        this.color = color;
        highlightColor = RippleDefaults.getHighlightColor(this.color);
    }

    public final void updateRipple(TouchState state){
        float t, step;
        if(running){
            long processingTime = SystemClock.uptimeMillis() - downTime;
            if(state == TouchState.PRESSED){
                // while pressed, progress runs at a fifth of the elapsed time
                pressedTime = processingTime/5;
                t = pressedTime;
                pressedTime *= 4;
            }else{
                //normalize
                t = processingTime - pressedTime;
            }
            // step is elapsed time over enterDuration, capped at 1; the max with 1 avoids division
            // by zero when the duration is 0.
            step = Math.min(1.0f, t/Math.max(enterDuration, 1));
            running = step <= 0.99f;
            // The radius ratio uses integer division, so maxRadius 100 and minRadius 30 give
            // 1+2*interpolation, not 1+2.33.
            scale = 1+((maxRadius-minRadius)/Math.max(minRadius, 1))*interpolator.getInterpolation(step);
            radius = minRadius+(maxRadius-minRadius)*interpolator.getInterpolation(step);
            if(expanding) {
                paintAlpha = (int) (Color.alpha(highlightColor) * step);
            }else{
                // Alpha ramps linearly over the first eighth of progress and then holds, so step
                // 0.0625 gives half the highlight alpha.
                paintAlpha = (int) (Color.alpha(highlightColor) * (step <= 0.125f ? 8.0f * (step) : 1.0f));
            }
        }else{
            // Once growth is finished, the ripple holds its final radius and full highlight alpha
            // until the fade lowers it.
            scale = 1+((maxRadius-minRadius)/Math.max(minRadius, 1));
            radius = maxRadius;
            paintAlpha = Color.alpha(highlightColor);
        }
        // The paint color is reset each frame because the expand animation shares this paint; the
        // alpha is set later in draw.
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        invalidateSelf();
    }
}
