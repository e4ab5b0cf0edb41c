/*
 * Event type with no data; only its class identifies it.
 */
package unnamed;

public class ScrollEvent extends BaseEvent {
}
