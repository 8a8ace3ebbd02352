/*
 * Declares an empty interface with no methods or constants.
 */
package app.data.model;

public interface ListenerMarker {
}
