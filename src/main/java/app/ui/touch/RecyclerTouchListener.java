/*
 * Reports single taps on RecyclerView rows: each intercepted touch event over a child view is fed
 * to a gesture detector, and when that detector reports a completed single tap the listener gets
 * the child view and its adapter position.
 */
package app.ui.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Helper listener for making click on recycler view items
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ItemClickListener {

        void onItemClick(View v, int position);
    }

    public ItemClickListener listener;
    public GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, final ItemClickListener listener) {
        // Preparing receiver
        this.listener = listener;

        // Preparing listener
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true on the up event of
                // a tap, which is what triggers the click.
                return true;
            }
        });
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Because of short-circuiting, the detector only sees events that land over a child while
        // a listener is set.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, rv.getChildAdapterPosition(child));
        }
        // Returns false so the RecyclerView keeps handling the touch itself, such as scrolling.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }
}
