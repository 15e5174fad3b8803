// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.figures;

import org.eclipse.draw2d.Clickable;
import org.eclipse.draw2d.Label;
import org.eclipse.swt.graphics.Image;

/** A clickable image (push or toggle) inside a figure. */
public class ImageButton extends Clickable {
	private final Label label;

	public ImageButton(Image image) {
		this(new Label(image));
	}

	private ImageButton(Label label) {
		super(label);
		this.label = label;
		setRolloverEnabled(true);
	}

	public void setImage(Image image) {
		label.setIcon(image);
	}
}
