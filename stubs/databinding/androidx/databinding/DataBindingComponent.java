// Stand-in for the unserved androidx data-binding runtime: the app has no binding adapters that
// need a component, so (as the generated one would be) this interface is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
