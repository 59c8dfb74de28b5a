// Stand-in for the databinding runtime's DataBindingComponent: the per-binding component handed to bindings (no adapters of its own here).
package android.databinding;

public interface DataBindingComponent {
}
