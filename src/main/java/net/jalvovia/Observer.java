/*
 * Declares an empty observer interface holding an empty nested Subscriber interface.
 */
package net.jalvovia;

public interface Observer {

    interface Subscriber {
    }
}
