// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.figures;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/**
 * A box node: built from hooks the subclass gives (layout, border, figures before the children,
 * title figure, content pane holding the child nodes), its connection anchors from
 * {@link #createConnectionAnchor()}.
 */
public abstract class AbstractCommentableNodeFigure extends Figure implements IMFFigure, IAdaptable {
	protected static final Border TITLE_BORDER = new MarginBorder(2, 4, 2, 4);

	private final IFigure titleFigure;
	private final IFigure contentPaneFigure;
	private Object connectionAnchor;

	protected AbstractCommentableNodeFigure(Color color) {
		setBackgroundColor(color);
		setOpaque(color != null);
		setLayoutManager(createLayoutManager());
		setBorder(createBorder());
		handlePreAddChildren();
		titleFigure = createTitleFigure();
		if (titleFigure != null) {
			add(titleFigure);
		}
		contentPaneFigure = createContentPaneFigure();
		if (contentPaneFigure != null && contentPaneFigure.getParent() == null) {
			add(contentPaneFigure, createContentPaneFigureConstraint());
		}
	}

	/** The constraint of the content pane in this figure's layout; null: none. */
	protected Object createContentPaneFigureConstraint() {
		return null;
	}

	protected LayoutManager createLayoutManager() {
		ToolbarLayout layout = new ToolbarLayout();
		layout.setStretchMinorAxis(true);
		return layout;
	}

	protected Border createBorder() {
		return null;
	}

	/** Adds the figures placed before the title and the content pane. */
	protected void handlePreAddChildren() {
	}

	protected abstract IFigure createTitleFigure();

	protected abstract IFigure createContentPaneFigure();

	public IFigure getTitleFigure() {
		return titleFigure;
	}

	/** The figure holding the figures of the child elements. */
	public IFigure getContentPane() {
		return contentPaneFigure != null ? contentPaneFigure : this;
	}

	@SuppressWarnings("unchecked")
	public List<IFigure> getContentChildrenForBorder() {
		return getContentPane().getChildren();
	}

	public IFigure getBackgroundFigure() {
		return this;
	}

	public IFigure getFigureForBorder() {
		return this;
	}

	/** The figure the pie menu of the node is shown around. */
	public IFigure getFigureForPieMenu() {
		return getFigureForBorder();
	}

	/** The anchors of the connections: a ConnectionAnchor or an array {source, target}; null: the box. */
	protected Object createConnectionAnchor() {
		return null;
	}

	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class key) {
		if (key == ConnectionAnchor.class) {
			if (connectionAnchor == null) {
				connectionAnchor = createConnectionAnchor();
			}
			return connectionAnchor;
		}
		return null;
	}

	/** Where the in-place editor of the name opens, in absolute coordinates. */
	protected Point getDirectEditAbsoluteLocation() {
		Point loc = getBounds().getTopLeft();
		translateToAbsolute(loc);
		return loc;
	}

	protected Font getDirectEditorFont() {
		return getTitleFont();
	}

	protected Font getTitleFont() {
		return getFont();
	}

	/** Shows the element's current state (name, children area). */
	public abstract void updateFigure(IMFElement model, GraphicalViewer editPartViewer);

	public void initToolTip(IMFElement model) {
	}

	/** Writes the element's label before the comment shown as tool tip. */
	public void fillCustomCommentHeader(Label[] titleFigures, IMFElement model, ILabelProvider labelProvider) {
		if (titleFigures != null && titleFigures.length > 0 && model != null) {
			titleFigures[0].setText(labelProvider.getText(model));
			titleFigures[0].setIcon(labelProvider.getImage(model));
		}
	}

	/** The XPath of the graphical comment of the elements of the model. */
	public abstract String getCommentXPath(IMFRootElement root);

	public void dispose() {
	}
}
