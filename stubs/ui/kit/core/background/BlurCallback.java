// Stand-in for the maker's UI kit core (ui.kit.core, not available): told whether a blurred
// background could be applied.
package ui.kit.core.background;

public interface BlurCallback {
    void onResult(boolean success);
}
