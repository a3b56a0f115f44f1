// Stand-in for the build-generated data binding component (android.databinding): the app's binding adapters are
// all static, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
