/*
 * Keeps a public string-keyed map of layout descriptors, created empty.
 */
package app.registry;

import java.util.HashMap;
import java.util.Map;

public class DescriptorRegistry {

    public final Map<String, LayoutDescriptor> descriptors;

    public DescriptorRegistry() {
        descriptors = new HashMap<>();
    }

}
