// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.figures;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * The gradient colors of figures from a color attribute of their element ("r,g,b"; empty: the
 * default middle color): the middle color, a lighter start and a darker end.
 */
public abstract class FigureCustomColorsManager {
	/** The three colors of a gradient. */
	public static final class FigureCustomColors {
		public final Color startingColor;
		public final Color middleColor;
		public final Color endingColor;

		FigureCustomColors(Color startingColor, Color middleColor, Color endingColor) {
			this.startingColor = startingColor;
			this.middleColor = middleColor;
			this.endingColor = endingColor;
		}
	}

	private final String colorAttributeName;
	private final Color defaultMiddleColor;
	private final Map<RGB, FigureCustomColors> colors = new HashMap<RGB, FigureCustomColors>();

	protected FigureCustomColorsManager(String colorAttributeName, Color defaultMiddleColor) {
		this.colorAttributeName = colorAttributeName;
		this.defaultMiddleColor = defaultMiddleColor;
	}

	/** The attribute holding the color ("r,g,b"). */
	public String getColorAttributeName() {
		return colorAttributeName;
	}

	public synchronized FigureCustomColors getCustomColors(IMFElement model) {
		RGB middle = parse(model != null ? model.valueOf("@" + colorAttributeName) : "");
		if (middle == null) {
			middle = defaultMiddleColor.getRGB();
		}
		FigureCustomColors result = colors.get(middle);
		if (result == null) {
			Display display = Display.getCurrent();
			result = new FigureCustomColors(new Color(display, shade(middle, 1.1f)), new Color(display, middle),
					new Color(display, shade(middle, 0.9f)));
			colors.put(middle, result);
		}
		return result;
	}

	/** Colors are cached by value, so a changed color attribute is read afresh: nothing to forget. */
	public void resetCustomColors(IMFElement model) {
	}

	/** The colors are shared by all editors and live as long as the plug-in: nothing to free per editor. */
	public void dispose(MFMultiEditor editor) {
	}

	private static RGB parse(String value) {
		String[] parts = value == null ? new String[0] : value.split(",");
		if (parts.length != 3) {
			return null;
		}
		try {
			return new RGB(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
					Integer.parseInt(parts[2].trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static RGB shade(RGB rgb, float factor) {
		return new RGB(Math.min(255, Math.round(rgb.red * factor)), Math.min(255, Math.round(rgb.green * factor)),
				Math.min(255, Math.round(rgb.blue * factor)));
	}
}
