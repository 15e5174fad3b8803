// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.actions;

import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Saves the diagram of the active graph editor as an image: the printable layers are drawn into an SWT image
 * (with the margin of {@link #getFigureBoundsOffset()}), which an {@link ImageLoader} writes in the format of
 * the file name chosen.
 */
public abstract class ExportDiagramImageAction extends Action {
	/** The image formats. */
	public enum DiagramFormat {
		PNG(SWT.IMAGE_PNG, "png"), JPG(SWT.IMAGE_JPEG, "jpg"), BMP(SWT.IMAGE_BMP, "bmp");

		public final int swtFormat;
		public final String extension;

		DiagramFormat(int swtFormat, String extension) {
			this.swtFormat = swtFormat;
			this.extension = extension;
		}

		static DiagramFormat of(String fileName) {
			String name = fileName.toLowerCase();
			return name.endsWith(".jpg") || name.endsWith(".jpeg") ? JPG : name.endsWith(".bmp") ? BMP : PNG;
		}
	}

	public ExportDiagramImageAction() {
		setText("Export Diagram Image...");
	}

	protected abstract String getModelId();

	/** Help id of the dialog, or null. */
	public String getHelpId() {
		return null;
	}

	/** The file name proposed (without extension), or null. */
	protected String getCandidateFileName(IMFElement model) {
		return null;
	}

	/** Margin added left of and above the diagram. */
	protected Point getFigureBoundsOffset() {
		return new Point(0, 0);
	}

	protected void preProcessFigure(IFigure figure, DiagramFormat diagramFormat) {
	}

	protected void postProcessFigure(IFigure figure, DiagramFormat diagramFormat) {
	}

	@Override
	public void run() {
		MFGraphEditor editor = MFUIPlugin.getActiveGraphEditor();
		if (editor == null) {
			return;
		}
		FileDialog dialog = new FileDialog(Workbenches.getActiveShell(), SWT.SAVE);
		dialog.setFilterExtensions(new String[] { "*.png", "*.jpg", "*.bmp" });
		String candidate = getCandidateFileName(editor.getGraphEditorElement());
		if (candidate != null) {
			dialog.setFileName(candidate + ".png");
		}
		dialog.setOverwrite(true);
		String path = dialog.open();
		if (path != null) {
			save(editor.getGraphicalViewer(), path, DiagramFormat.of(path));
		}
	}

	/** Draws the diagram of the viewer into an image and writes it to the file. */
	public void save(GraphicalViewer viewer, String path, DiagramFormat format) {
		IFigure figure = LayerManager.Helper.find(viewer.getRootEditPart()).getLayer(LayerConstants.PRINTABLE_LAYERS);
		preProcessFigure(figure, format);
		try {
			Rectangle bounds = figure.getBounds();
			Point offset = getFigureBoundsOffset();
			Image image = new Image(Display.getCurrent(), Math.max(1, bounds.width + offset.x),
					Math.max(1, bounds.height + offset.y));
			GC gc = new GC(image);
			SWTGraphics graphics = new SWTGraphics(gc);
			try {
				graphics.setBackgroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
				graphics.fillRectangle(0, 0, bounds.width + offset.x, bounds.height + offset.y);
				graphics.translate(offset.x - bounds.x, offset.y - bounds.y);
				figure.paint(graphics);
			} finally {
				graphics.dispose();
				gc.dispose();
			}
			ImageLoader loader = new ImageLoader();
			loader.data = new ImageData[] { image.getImageData() };
			loader.save(path, format.swtFormat);
			image.dispose();
		} finally {
			postProcessFigure(figure, format);
		}
	}
}
