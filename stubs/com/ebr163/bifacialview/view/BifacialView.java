// Stand-in for the bifacialview library (not served here): the right drawable over the left one past a divider.
package com.ebr163.bifacialview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Paints the left drawable, then clips to the area right of the divider (mid-width until a touch
 * sets it) and paints the right drawable there.
 */
public class BifacialView extends View {
    private Drawable left;
    private Drawable right;
    private int divider = -1;

    public BifacialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableLeft(Drawable drawable) {
        left = drawable;
        invalidate();
    }

    public void setDrawableRight(Drawable drawable) {
        right = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int x = divider < 0 ? getWidth() / 2 : divider;
        for (Drawable drawable : new Drawable[]{left, right}) {
            if (drawable != null) {
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(canvas);
            }
            canvas.clipRect(x, 0, getWidth(), getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        divider = (int) event.getX();
        invalidate();
        return true;
    }
}
