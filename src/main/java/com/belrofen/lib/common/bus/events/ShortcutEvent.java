/*
 * Event that carries a single integer id, given to the constructor.
 */
package com.belrofen.lib.common.bus.events;

public class ShortcutEvent {
    public int id;

    public ShortcutEvent(int id) {
        this.id = id;
    }
}
