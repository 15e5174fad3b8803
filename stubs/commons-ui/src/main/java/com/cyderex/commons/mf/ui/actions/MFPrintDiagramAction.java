// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.actions;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gef.print.PrintGraphicalViewerOperation;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Prints the diagram with GEF's {@link PrintGraphicalViewerOperation}, fitted to the page, the figures prepared
 * before and restored after.
 */
public abstract class MFPrintDiagramAction extends MFPrintAction {
	public MFPrintDiagramAction(IWorkbenchPart part) {
		super(part);
	}

	/** Help id of the print set-up, or null (the native print dialog has none). */
	protected String getPrintSetupDialogHelpId() {
		return null;
	}

	protected Point getFigureBoundsOffset() {
		return new Point(0, 0);
	}

	protected void preProcessFigure(IFigure figure) {
	}

	protected void postProcessFigure(IFigure figure) {
	}

	@Override
	public void run() {
		GraphicalViewer viewer = getWorkbenchPart().getAdapter(GraphicalViewer.class);
		if (viewer == null) {
			return;
		}
		PrinterData data = new PrintDialog(viewer.getControl().getShell()).open();
		if (data == null) {
			return;
		}
		IFigure figure = LayerManager.Helper.find(viewer.getRootEditPart()).getLayer(LayerConstants.PRINTABLE_LAYERS);
		preProcessFigure(figure);
		Printer printer = new Printer(data);
		try {
			PrintGraphicalViewerOperation op = new PrintGraphicalViewerOperation(printer, viewer);
			op.setPrintMode(PrintGraphicalViewerOperation.FIT_PAGE);
			op.run(getWorkbenchPart().getTitle());
		} finally {
			printer.dispose();
			postProcessFigure(figure);
		}
	}
}
