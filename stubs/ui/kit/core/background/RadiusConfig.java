// Stand-in for the maker's UI kit core (ui.kit.core, not available): the corner radius of a
// blurred background.
package ui.kit.core.background;

public class RadiusConfig {
    private final float radius;

    public RadiusConfig(float radius) {
        this.radius = radius;
    }
}
