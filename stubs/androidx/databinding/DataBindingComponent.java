// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime, not served by any
// registry): the component handed to every binding; the app defines no instance adapters, so it
// has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
