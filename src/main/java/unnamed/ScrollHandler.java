/*
 * Ties EventHandler to ScrollEvent; concrete subclasses supply the actual handling.
 */
package unnamed;

public abstract class ScrollHandler extends EventHandler<ScrollEvent> {
    @Override
    public Class<ScrollEvent> getEventClass() {
        return ScrollEvent.class;
    }
}
