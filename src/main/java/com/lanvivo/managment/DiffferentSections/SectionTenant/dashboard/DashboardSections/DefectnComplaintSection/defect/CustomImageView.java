/*
 * An ImageView that draws a filled circle marker of radius 30 over its image and moves the marker
 * to wherever the user touches. onTouch stores the touch coordinates in x and y, resets the
 * colour, sets touchView and invalidates. onDraw then paints the image and the circle at x and y.
 * Every constructor points the static mCustomImageView at the newest instance; attach and detach
 * keep that reference in step, and getInstance returns it.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class CustomImageView extends ImageView implements View.OnTouchListener {

    private float lastX;
    private float lastY;

    /**
     * The marker starts centred at (140, 79) with the colour components 255, 77, 77.
     */
    int x = 140,y=79,r=255,g=77,b=77;
    final int radius = 30;
    Paint mPaint;
    /**
     * Stays true once the first touch sets it; nothing in this class resets it.
     */
    public  boolean touchView = false;
    Canvas mCanvas = new Canvas();
    public   static  CustomImageView mCustomImageView;
    public CustomImageView(Context context) {
        super(context);

        setFocusable(true);
        setOnTouchListener(this);
        mCustomImageView=this;
        firstCreateCircle();
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(true);
        setOnTouchListener(this);
        mCustomImageView=this;
        firstCreateCircle();
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setFocusable(true);
        setOnTouchListener(this);
        mCustomImageView=this;
        firstCreateCircle();
    }
    public static CustomImageView getInstance() {
        return mCustomImageView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On reattach, the reference is restored only if no other view has taken it since this
        // view's detach cleared it.
        if (mCustomImageView == null) {
            mCustomImageView = this;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mCustomImageView == this) {
            mCustomImageView = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Sets up the paint with the current colour. The circle here goes to mCanvas, not to the
     * screen, so the marker becomes visible only through onDraw.
     */
    void firstCreateCircle(){
       mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setARGB(255,r,g,b);
         mCanvas.drawCircle(x, y, radius, mPaint);


    }

    @Override
    public void onDraw(Canvas canvas) {
        // The image is drawn first so the circle lies on top of it.
        super.onDraw(canvas);

        mPaint = new Paint();
         mCanvas = canvas;
        mPaint.setAntiAlias(true);
        mPaint.setARGB(255,r,g,b);
         mCanvas.drawCircle(x, y, radius, mPaint);
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // handle touch events here
        // drawCircle takes the centre, so the marker is centred on the touched point.
        x=(int) event.getX();
        y=(int) event.getY();
        // randColor writes the fixed components 255, 77, 77, the same as the initial ones, so the
        // marker colour stays the same between touches.
        randColor();
        invalidate();
        touchView = true;
        Log.i("axis>>",""+x+y);
        // Returning true consumes the event, so the view keeps receiving the gesture's move events
        // and the marker follows the finger.
        return true;
    }

    public void randColor(){

        r=255;
        g=77;
        b=77;
    }

}
