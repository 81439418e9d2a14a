package com.telmevo.xxt.view;

import android.view.MotionEvent;

public interface GestureDetector {

    /**
     * Analyzes the given motion event and if applicable triggers the
     * appropriate callbacks on the 
     * {@link OnGestureListener} supplied.
     *
     * @param ev The current motion event.
     * @return true if the {@link OnGestureListener}
     *         consumed the event, else false. 
     */
    public boolean onTouchEvent(MotionEvent ev);

    /**
     * Set a callback to receive {@link GestureDetector} events.
     * 
     * @param listener the callback which will receive events.
     */
    public void setOnGestureListener(OnGestureListener listener);
    
    /**
     * Returns {@code true} if the current gesture is moving towards  
     * scaling; {@code false} otherwise.
     */
    public boolean isScaling();

}
