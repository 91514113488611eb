/*
 * A view pager whose touch paging is switched off unless setSlide(true) is called, in which case
 * both touch hooks defer to the normal pager behavior.
 */
package com.torvelix.android.fuqq.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    private boolean isSlide = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        isSlide = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isSlide) {
            return super.onInterceptTouchEvent(event);
        }
        // Returning false leaves touches with the child pages.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isSlide) {
            return super.onTouchEvent(event);
        }
        // Returning true consumes the touch, so a swipe neither pages nor reaches a parent.
        return true;
    }

}
