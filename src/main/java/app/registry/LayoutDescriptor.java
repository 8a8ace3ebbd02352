/*
 * Empty abstract base type for the values in the registry's map.
 */
package app.registry;

public abstract class LayoutDescriptor {

}
