package androidx.databinding;

/**
 * Normally generated per app by the Android build. The app declares no instance binding
 * adapters, so it has no getters.
 */
public interface DataBindingComponent {
}
