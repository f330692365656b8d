// Stand-in for androidx data binding's DataBindingComponent (not served here).
package androidx.databinding;

public interface DataBindingComponent {
}
