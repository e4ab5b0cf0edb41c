/*
 * Empty BaseEvent subclass; it serves only as a distinct event type.
 */
package unnamed;

public class LongPressEvent extends BaseEvent {

}
