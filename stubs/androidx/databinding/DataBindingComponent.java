/*
 * Stand-in for androidx.databinding (databinding-runtime), which no registry serves here.
 * Only the members that the app's bindings call.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
