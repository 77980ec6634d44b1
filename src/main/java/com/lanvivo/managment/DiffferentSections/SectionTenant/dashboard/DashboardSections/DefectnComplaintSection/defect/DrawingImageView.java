package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class DrawingImageView extends ImageView implements View.OnTouchListener {
    static int r = 255;
    static int g = 255 , b = 255;
// declare paint member (above constructor) and constants related to attributes
Paint paint = new Paint();
   static int x;
    static int y;
    static final int radius = 30;

    public DrawingImageView(Context context) {
        super(context);
        // on constructor, set anti alias flag to true
        paint.setAntiAlias(true);

        // set paint color to opaque
        paint.setARGB(0xff, r, g, b);

        // set default View focus
        setFocusable(true);

        // SetOnTouchListener to capture touch events on View
        this.setOnTouchListener(this);


    }

    @Override
    public void onDraw(Canvas canvas) {
        // update Paint object with latest RGB values
        paint.setARGB(0xff, r, g, b);

        // draw circle with current x, y, radius and color values
        canvas.drawCircle(x, y, radius, paint);
    }

    public boolean onTouch(View view, MotionEvent event) {



        // update x, y coordinates of the circle
        x = (int)event.getX();
        y = (int)event.getY();


        // set marker color
        randColor();

        // refresh Screen
        this.invalidate();
    /* return true to tell environment that
     * you have consumed event
     */
        Log.i("axis>>", "" +x+y);
        return true;
    }
    // sets the paint drawing object to the marker color
    public void randColor() {
       r=0xff;
        g=0x4d;
        b=0x4d;
    }

}
