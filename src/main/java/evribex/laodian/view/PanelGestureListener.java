/*
 * Turns gestures from an Android GestureDetector into state changes on its Panel by writing
 * straight into the panel's fields. A press moves a READY panel to ABOUT_TO_ANIMATE and makes its
 * content visible; scrolls set TRACKING and update the tracked offset; flings set FLYING with a
 * velocity. Flings and taps post the panel's animationRunnable. Scroll totals live in this
 * listener and are reset on each onDown.
 */
package evribex.laodian.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class PanelGestureListener implements GestureDetector.OnGestureListener {

    PanelGestureListener(Panel panel) {
        this.panel = panel;
    }

    public final boolean onDown(MotionEvent e) {
        final Panel panel = this.panel;

        scrollX = scrollY = 0f;

        if (panel.state == Panel.State.READY) {
            panel.state = Panel.State.ABOUT_TO_ANIMATE; // turn on animation
            panel.contentWasVisible = panel.content.getVisibility() == View.VISIBLE;

            if (!panel.contentWasVisible)
                panel.content.setVisibility(View.VISIBLE);

            return true;
        }

        return false;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
        final Panel panel = this.panel;
                
        //Make a note of this fling velocity.
        //
        panel.state = Panel.State.FLYING;
        // Orientation 1 takes the vertical velocity; any other value takes the horizontal one.
        panel.velocity = panel.orientation == 1 ? vY : vX;
            
        panel.post(panel.animationRunnable); //Launch the asynchronous event
        
        return true;
    }


    public final void onLongPress(MotionEvent e) {    }    


    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        final Panel panel = this.panel;
        
        panel.state = Panel.State.TRACKING;
        
        float trackX = 0f;
        float trackY = 0f;
        
        //Adjust value range and assign
        //
        if (panel.orientation == 1) {
            // distanceY is the movement since the previous scroll event, so subtracting builds the
            // total drag; two events of distanceY 5 give scrollY -10.
            scrollY -= distanceY;
            
            // Position 0 passes the bounds -contentHeight and 0; any other position passes 0 and
            // contentHeight.
            if (panel.position == 0)
                trackY = Panel.access$3800(scrollY, -panel.contentHeight, 0);
            else
                trackY = Panel.access$3800(scrollY, 0, panel.contentHeight);
        } else {
            scrollX -= distanceX;
            
            if (panel.position == 2)
                trackX = Panel.access$3800(scrollX, -panel.contentWidth, 0);
            else
                trackX = Panel.access$3800(scrollX, 0, panel.contentWidth);
        }
        
        // Redraws only when the tracked offset changes, so repeated identical offsets cost no
        // redraw.
        if ((trackX != panel.trackX) || (trackY != panel.trackY)) {
            panel.trackX = trackX;
            panel.trackY = trackY;
            panel.invalidate();
        }
        
        return true;
    }
    

    public final void onShowPress(MotionEvent e) { }


    public final boolean onSingleTapUp(MotionEvent e) { 
        panel.post(panel.animationRunnable);
        return true;
    }

    final Panel panel;
    float scrollY , scrollX;
}
