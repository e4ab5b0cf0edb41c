/*
 * Ties EventHandler to KeyEvent2; concrete subclasses supply the actual handling.
 */
package unnamed;

public abstract class KeyHandler extends EventHandler<KeyEvent2> {

    @Override
    public Class<KeyEvent2> getEventClass() {
        return KeyEvent2.class;
    }
}
