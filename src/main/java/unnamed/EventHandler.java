/*
 * Abstract base for handlers that report which BaseEvent subclass they handle.
 */
package unnamed;

public abstract class EventHandler<T extends BaseEvent> {
    public abstract Class<T> getEventClass();
}
