/*
 * Ties EventHandler to TouchEvent; concrete subclasses supply the actual handling.
 */
package unnamed;

public abstract class TouchHandler extends EventHandler<TouchEvent>{
    @Override
    public Class<TouchEvent> getEventClass() {
        return TouchEvent.class;
    }
}
