package com.cyderex.bpm.ui.figures;

import com.cyderex.bpm.core.operations.AbstractBPMClipboardHandler;
import com.cyderex.commons.mf.ui.figures.FigureCustomColorsManager;

import org.eclipse.swt.graphics.Color;

/**
 * Lazily created single instance of FigureCustomColorsManager. It reads custom colours from the
 * element's colour attribute and falls back to a light grey-green (240, 243, 239) as the default
 * middle colour.
 */
public final class TaskColorsManager extends FigureCustomColorsManager {

    /**
     * Created without a device and shared by every task figure for the life of the class.
     */
    private static final Color DEFAULT_MIDDLE_COLOR = new Color(null, 240, 243, 239);

    private static TaskColorsManager manager;

    public static final TaskColorsManager getDefault() {
        if (manager == null) {
            manager = new TaskColorsManager();
        }
        return manager;
    }

    /**
     * The private constructor keeps getDefault as the only way to obtain the manager.
     */
    private TaskColorsManager() {
        super(AbstractBPMClipboardHandler.COLOR_PROPERTY.getAttributeName(), DEFAULT_MIDDLE_COLOR);
    }

}
