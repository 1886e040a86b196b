// Stand-in for the interface that the data-binding compiler generates in every app that uses
// data binding (androidx.databinding.DataBindingComponent); this app declares no binding adapters,
// so it is empty. The runtime's DataBinderMapper names it.
package androidx.databinding;

public interface DataBindingComponent {
}
