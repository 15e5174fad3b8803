// Stand-in for the host platform (com.cyderex MF framework UI): model documentation diagrams, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.ui.modeldoc;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.startup.commons.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.graphics.Color;

/**
 * Draws the diagram images of a documentation from the figures of the graph editors; a model gives the layout hooks.
 * This stand-in has no diagram renderer: {@link #createDiagrams} produces no image.
 */
public abstract class AbstractModelDocDiagramCreator {

	/**
	 * Writes the diagram images of the documented elements into the target folder. No renderer here: nothing is
	 * written.
	 */
	public void createDiagrams(IFile projectFile, String tgDirPath, Map<String, Map<String, String>> id2titleMaps,
			Map<String, Map<String, Set<String>>> id2coordMaps, Map<String, List<String>> idFigureMaps,
			IProgressMonitor monitor, Set<String> diagramIds, IModelDocContext modelDocContext,
			Map<String, String> imgId2fileRelPath, MFUIPlugin.ImageFormat imageFormat) {
	}

	protected abstract float getExtraScaleFactor();

	protected abstract Rectangle getExternalExtraRect();

	protected abstract int getMaxDiagramWidth();

	protected abstract void fillVirtualConnectionMap(IMFElement elem, Map<IMFElement, ConnectionInfo> connectionInfoMap,
			IModelDocContext modelDocContext);

	/** The figures of an editor's diagram, by model element, under the editor's input element. */
	protected Map<IMFElement, Map<IMFElement, FigureInfo>> availableEditPartRegistries(MFGraphEditor editor) {
		Map<IMFElement, FigureInfo> reg = new HashMap<IMFElement, FigureInfo>();
		for (Object o : editor.getGraphicalViewer().getEditPartRegistry().values()) {
			if (o instanceof GraphicalEditPart part && part.getModel() instanceof IMFElement model)
				reg.put(model, createFigureInfo(part.getFigure()));
		}
		Map<IMFElement, Map<IMFElement, FigureInfo>> result = new HashMap<IMFElement, Map<IMFElement, FigureInfo>>();
		result.put(editor.getGraphEditorInputElement(), reg);
		return result;
	}

	protected abstract List<IMFElement>[] computeFlows(IMFElement diagramElem, List<IMFElement> diagramChildren);

	protected abstract Object createData(IMFElement elem);

	protected abstract Rectangle computeMainFigureBounds(IMFElement elem, List<IMFElement> diagramChildren,
			Map<IMFElement, FigureInfo> reg, Object data);

	protected abstract List<IMFElement> getDiagramChildren(IMFElement element, IMFElement diagramElement, boolean first,
			IModelDocContext modelDocContext);

	protected abstract IMFElement getOwnerMainModel(IMFElement elem, IModelDocContext modelDocContext);

	protected abstract List<IMFElement> getIncomingLinks(IMFElement elem);

	protected abstract List<IMFElement> getOutgoingLinks(IMFElement elem, boolean deep);

	protected abstract void adjustRectangleFigure(Rectangle r, Point delta, Graphics g, float scaleFactor, IMFElement elem);

	protected FigureInfo getFigure(Map<IMFElement, FigureInfo> reg, IMFElement elem, boolean extractingWrapped) {
		return reg.get(elem);
	}

	public abstract FigureInfo createFigureInfo(IFigure figure);

	/** The area of the image the diagram is drawn in. */
	protected Rectangle computeClipArea(int width, int extraWidth, float scaleFactor, int figureBoundsHeight,
			Rectangle mainFigureBounds) {
		return new Rectangle(0, 0, Math.round((width + extraWidth) * scaleFactor), Math.round(figureBoundsHeight * scaleFactor));
	}

	protected abstract Pair<Dimension, Boolean> drawRectangleFigure(IMFElement elem, Graphics g, Rectangle r,
			FigureInfo figureInfo, Point delta, float scaleFactor, String title, Object drawingData);

	protected abstract void updateLocalDelta(IMFElement diagramElem, IMFElement elem, Point localDelta, Dimension currentDim);

	protected abstract void updateCenterPoint(Rectangle r, Point delta, IMFElement elem, FigureInfo figureInfo);

	protected abstract List<InputDiagramChildrenGroup> computeInputDiagramChildrenGroups(List<IMFElement> inputDiagramChildren,
			IMFElement diagramElem, Map<IMFElement, FigureInfo> reg, Object data);

	protected abstract ICenterPointMap createCenterPointMap();

	/** Where an element was drawn in the diagram. */
	public Rectangle getRefRectangle(IMFElement element, IMFElement diagramElem, ICenterPointMap centerPointMap,
			Object rectangleExtraInfo) {
		return centerPointMap.getRectangle(element, diagramElem, rectangleExtraInfo);
	}

	/** Draws a filled arrow head of the given size at {@code to}, pointing away from {@code from}. */
	protected static void drawArrow(Point from, Point to, int size, Graphics g, Color bgColor, Color fgColor) {
		double angle = Math.atan2(to.y - from.y, to.x - from.x);
		PointList head = new PointList();
		head.addPoint(to);
		head.addPoint(to.x - (int) Math.round(size * Math.cos(angle - Math.PI / 6)), to.y - (int) Math.round(size * Math.sin(angle - Math.PI / 6)));
		head.addPoint(to.x - (int) Math.round(size * Math.cos(angle + Math.PI / 6)), to.y - (int) Math.round(size * Math.sin(angle + Math.PI / 6)));
		g.pushState();
		try {
			g.setBackgroundColor(bgColor);
			g.setForegroundColor(fgColor);
			g.fillPolygon(head);
			g.drawPolygon(head);
		} finally {
			g.popState();
		}
	}

	/** What is kept of a figure to draw it: colors and bounds. */
	public static class FigureInfo {
		public final Color bgColor;
		public final Color fgColor;
		public final Rectangle bounds;

		public FigureInfo(Color bgColor, Color fgColor, Rectangle bounds) {
			this.bgColor = bgColor;
			this.fgColor = fgColor;
			this.bounds = bounds;
		}
	}

	/** What is kept of a connection figure: its line, points and target arrow. */
	public static class PolylineFigureInfo extends FigureInfo {
		public final int lineStyle;
		public final PointList points;
		public final PointList targetArrowPointList;

		public PolylineFigureInfo(Color bgColor, Color fgColor, Rectangle bounds, int lineStyle, PointList points,
				PointList targetArrowPointList) {
			super(bgColor, fgColor, bounds);
			this.lineStyle = lineStyle;
			this.points = points;
			this.targetArrowPointList = targetArrowPointList;
		}

		protected void setColorsForLink(Graphics g, IMFElement link, PolylineFigureInfo polylineFigureInfo) {
			g.setForegroundColor(polylineFigureInfo.fgColor);
			g.setBackgroundColor(polylineFigureInfo.fgColor);
		}

		/** Draws the connection as it was in the editor, moved by delta and scaled. */
		public void paint(Point delta, float scaleFactor, Graphics g, IMFElement link, ICenterPointMap centerPointMap,
				AbstractModelDocDiagramCreator creator, List<IMFElement> intralinks, Object data, IMFElement diagramElem) {
			g.pushState();
			try {
				g.scale(scaleFactor);
				g.translate(delta);
				g.setLineStyle(lineStyle);
				setColorsForLink(g, link, this);
				g.drawPolyline(points);
				if (targetArrowPointList != null)
					g.fillPolygon(targetArrowPointList);
			} finally {
				g.popState();
			}
		}
	}

	/** A link drawn between two elements that the model doesn't hold as a connection. */
	public static class ConnectionInfo {
		public final IMFElement source;
		public final IMFElement target;

		public ConnectionInfo(IMFElement source, IMFElement target) {
			this.source = source;
			this.target = target;
		}
	}

	/** Elements drawn together, from an offset, with the model's drawing data. */
	public static class InputDiagramChildrenGroup {
		public final List<IMFElement> elements;
		public final Point offset;
		public final Object drawingData;

		public InputDiagramChildrenGroup(List<IMFElement> elements, Point offset, Object drawingData) {
			this.elements = elements;
			this.offset = offset;
			this.drawingData = drawingData;
		}
	}

	/** Where the elements were drawn, for links to find their ends. */
	public interface ICenterPointMap {
		Rectangle getRectangle(IMFElement element, IMFElement diagramElem, Object rectangleExtraInfo);

		void register(IMFElement element, IMFElement diagramElem, Rectangle rectangle, Object rectangleExtraInfo);
	}
}
