/*
 * Shrinks the text size of a TextView until the current text fits the view's width minus padding.
 * The size bounds are set once by initTextSize at construction. fitText is rerun from onMeasure,
 * onSizeChanged and onTextChanged. It resets the size to the maximum, then steps down one pixel at
 * a time, measuring with the view's own paint so each measurement uses the last size set.
 */
package com.evvatix.android;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoFitTextView extends TextView {
    
    public float minTextSize;
    public float maxTextSize;
    
    public AutoFitTextView(Context context, AttributeSet attr){
        super(context, attr);
        initTextSize();
    }
    
    /**
     * The text size from XML becomes the upper bound unless it is under 35, in which case the
     * bound is 30: 20 or 34 give 30, while 40 stays 40. The lower bound is always 8.
     */
    public final void initTextSize() {
        maxTextSize = getTextSize();
        if (maxTextSize < 35) {
            maxTextSize = 30;
        }
        minTextSize = 8;
    }

    public final void fitText(String text, int width) {
        if (width <= 0) 
            return;
        int targetWidth = width - getPaddingLeft() - getPaddingRight();
        float newTextSize = maxTextSize;

        setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);

        Paint testPaint = getPaint();
        // Example: with max 30 and min 8, the loop stops at the first size whose measured width is
        // within targetWidth, or at 8 even if the text still overflows.
        while (newTextSize > minTextSize && 
               testPaint.measureText(text) > targetWidth) {
            newTextSize -= 1;
            if (newTextSize <= minTextSize) {
               newTextSize = minTextSize;
               break;
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
    }
    
    public float getMaxTextSize() {
        return maxTextSize;
    }
    
    public float getMinTextSize() {
        return minTextSize;
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        String text = getText().toString();
        int width = this.getMeasuredWidth();
        fitText(text, width);
        // The view is measured a second time so its measured size reflects the text size fitText
        // just set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            String text = getText().toString();
            fitText(text, w);
        }
    }
    
    @Override
    public void onTextChanged(final CharSequence text, final int start,
            final int before, final int after) {
        String str = text.toString();
        // getWidth is 0 before the first layout, so fitText returns at once until the view has
        // been laid out.
        fitText(str, this.getWidth());
    }

    public void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setMinTextSize(int minTextSize) {
        this.minTextSize = minTextSize;
    }

}
