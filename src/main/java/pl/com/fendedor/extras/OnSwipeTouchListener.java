/*
 * Turns a press and a release on a view into horizontal swipe callbacks. The press records the
 * time and x position, and the release compares against them. A gesture counts only if it lasted
 * longer than the tap timeout and moved more than 600 pixels sideways.
 */
package pl.com.fendedor.extras;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class OnSwipeTouchListener implements View.OnTouchListener {

    private static final float SWIPE_LENGTH = 600;

    private float startX;
    /**
     * Set only on ACTION_DOWN, so a release seen without a press is compared with the previous
     * press's values.
     */
    private long startClickTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            startClickTime = System.currentTimeMillis();
            startX = event.getX();
        } else if(event.getAction() == MotionEvent.ACTION_UP){
            float scrollDifference = event.getX() - startX;
            if (System.currentTimeMillis() - startClickTime > ViewConfiguration.getTapTimeout()
                    && Math.abs(scrollDifference) > SWIPE_LENGTH) {
                // A rightward move, such as a press at x 100 and a release at x 800, calls
                // onSwipeLeft; a leftward move calls onSwipeRight.
                if(scrollDifference > 0){
                    onSwipeLeft();
                } else {
                    onSwipeRight();
                }
            }
        }
        return false; // Children have to be able to work as well
    }

    public abstract void onSwipeRight();
    public abstract void onSwipeLeft();

}
