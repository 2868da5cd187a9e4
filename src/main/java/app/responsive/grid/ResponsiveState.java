/*
 * Holds one screen classification: window, device, rom, category and model codes, plus window
 * width, display and the grid info built from that width. Setters return this for chaining.
 * setWindowWidth reads window, so setWindow must come first for the 256 case to reach
 * createGridInfo.
 */
package app.responsive.grid;

import android.view.Display;

public class ResponsiveState {

    public int category;

    public int model;

    /**
     * GridDelegate tests bits 0xF0 and the exact values 16 and 256 of this code.
     */
    public int window;

    public int device;

    public int rom;

    /**
     * Replaced on each setWindowWidth; GridDelegate writes margins and layout into it while
     * computing indents.
     */
    public GridLayoutInfo gridLayoutInfo;

    public Display display;

    public int windowWidth;

    public int gridSpacing;

    public int getCategory() {
        return category;
    }

    public int getModel() {
        return model;
    }

    public ResponsiveState setGridSpacing(int gridSpacing) {
        this.gridSpacing = gridSpacing;
        return this;
    }


    public int getDevice() {
        return device;
    }


    public int getRom() {
        return rom;
    }

    public int getWindow() {
        return window;
    }


    public GridLayoutInfo getGridSystem() {
        return gridLayoutInfo;
    }

    public ResponsiveState setDevice(int device) {
        this.device = device;
        return this;
    }

    public ResponsiveState setWindow(int window) {
        this.window = window;
        return this;
    }

    /**
     * Any margins GridDelegate wrote into the previous grid info are dropped with it.
     */
    public ResponsiveState setWindowWidth(int windowWidthIn) {
        windowWidth = windowWidthIn;
        gridLayoutInfo = GridSystemFactory.getInstance().createGridInfo(windowWidth, this.window == 256);
        return this;
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public ResponsiveState setDisplay(Display displayIn) {
        display = displayIn;
        return this;
    }

    /**
     * Copies only the five codes; width, display and grid info stay as they were, and a null
     * source changes nothing.
     */
    public void copyFrom(ResponsiveState responsiveState) {
        if (responsiveState == null) {
            return;
        }

        this.window = responsiveState.getWindow();
        this.device = responsiveState.getDevice();
        this.rom = responsiveState.getRom();
        this.category = responsiveState.getCategory();
        this.model = responsiveState.getModel();
    }

    public ResponsiveState setModelHint(int model) {
        return this;
    }

    public ResponsiveState setRomHint(int rom) {
        return this;
    }

    public ResponsiveState setCategoryHint(int category) {
        return this;
    }

    @Override
    public String toString() {
        // Only positive codes and width appear, and null grid info is left out, so a fresh state
        // prints as {}.
        StringBuffer sb = new StringBuffer(
                "{");
        if (window > 0) {
            sb.append(" window = ");
            sb.append(window);
        }
        if (device > 0) {
            sb.append(", device = ");
            sb.append(device);
        }
        if (rom > 0) {
            sb.append(", rom = ");
            sb.append(rom);
        }
        if (category > 0) {
            sb.append(", category = ");
            sb.append(category);
        }
        if (model > 0) {
            sb.append(", model = ");
            sb.append(model);
        }
        if (windowWidth > 0) {
            sb.append(", windowWidth = ");
            sb.append(windowWidth);
        }
        if (gridLayoutInfo != null) {
            sb.append(", gridSystem = ");
            sb.append(gridLayoutInfo.toString());
        }
        sb.append('}');
        final String string = sb.toString();
        sb.setLength(0);
        return string;
    }
}
