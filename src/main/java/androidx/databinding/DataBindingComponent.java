package androidx.databinding;

/**
 * The app's binding component: every binding adapter in the app is a top-level function, so it holds
 * nothing.
 */
public interface DataBindingComponent {
}
