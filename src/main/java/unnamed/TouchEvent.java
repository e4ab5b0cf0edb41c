/*
 * Pairs a View with a MotionEvent as a BaseEvent. Both are set once at construction and returned
 * as stored by the getters.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public class TouchEvent extends BaseEvent {
    private final View view;
    private final MotionEvent event;

    public TouchEvent(View view, MotionEvent event) {
        this.view = view;
        this.event = event;
    }

    public View getView() {
        return view;
    }

    public MotionEvent getEvent() {
        return event;
    }
}
