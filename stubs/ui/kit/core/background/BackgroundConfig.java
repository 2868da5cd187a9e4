// Stand-in for the maker's UI kit core (ui.kit.core, not available): how a component's blurred
// background is shaped.
package ui.kit.core.background;

public class BackgroundConfig {
    private RadiusConfig radiusConfig;
    private int radiusMode;

    public void setRadiusConfig(RadiusConfig radiusConfig) {
        this.radiusConfig = radiusConfig;
    }

    public void setRadiusMode(int radiusMode) {
        this.radiusMode = radiusMode;
    }
}
