// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.figures;

import com.cyderex.commons.mf.IMFElement;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.SWT;

/**
 * A node drawn as a shape (the inner figure: ellipse, diamond ...) with its name below it, in a
 * one-column grid: optional figures before the shape, the shape, the title.
 */
public abstract class AbstractWrappingFigure extends Figure implements IMFFigure {
	/** The shape of a wrapping figure. */
	public interface IInnerFigure extends IFigure {
		IFigure getOwnerFigure();
	}

	private final IInnerFigure innerFigure;
	private final Label label = new Label();
	private IFigure titleFigure;

	protected AbstractWrappingFigure() {
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 2;
		setLayoutManager(layout);
		preAddInnerFigure();
		innerFigure = createInnerFigure();
		add(innerFigure, new GridData(SWT.CENTER, SWT.CENTER, false, false));
		titleFigure = createTitleFigure(label);
		if (titleFigure != null) {
			add(titleFigure, new GridData(SWT.CENTER, SWT.TOP, false, false));
		}
	}

	protected abstract IInnerFigure createInnerFigure();

	/** Adds figures placed before the inner figure. */
	protected void preAddInnerFigure() {
	}

	protected IFigure createTitleFigure(Label titleLabel) {
		return titleLabel;
	}

	public IFigure getTitleFigure() {
		return titleFigure;
	}

	public IInnerFigure getInnerFigure() {
		return innerFigure;
	}

	protected void setLabelText(String text) {
		label.setText(text);
	}

	public IFigure getFigureForBorder() {
		return innerFigure;
	}

	/** Shows the element's current state (name, icon). */
	public abstract void updateFigure(IMFElement model, GraphicalViewer editPartViewer);

	public abstract void initToolTip(IMFElement model);

	public void dispose() {
	}
}
