/*
 * Declares a cloneable call type with an empty nested Factory interface.
 */
package net.jalvovia;

public interface Call extends Cloneable {
    interface Factory {
    }
}
