// Stands in for the data-binding runtime's DataBindingComponent: what binding adapters are taken
// from (this app's layouts use none).
package androidx.databinding;

public interface DataBindingComponent {
}
