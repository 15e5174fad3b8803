/*
 * Prints a BPM diagram through the shared diagram print action. It reuses the BPM image-export
 * helper for the figure offset and the steps run on the figure before and after output.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.commons.mf.ui.actions.MFPrintDiagramAction;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.ui.IWorkbenchPart;

public class BPMPrintAction extends MFPrintDiagramAction
{
  /**
   * One helper instance lives as long as the action, so the pre- and post-processing calls on a
   * figure go to the same object.
   */
  private final ExportBPMDiagramImageAction.ExportBPMDiagramImageHelper helper = new ExportBPMDiagramImageAction.ExportBPMDiagramImageHelper();
  
  public BPMPrintAction(IWorkbenchPart part)
  {
    super(part);
  }

  @Override
  protected String getPrintSetupDialogHelpId() {
    // Help context id that the print setup dialog shows help for.
    return "com.cyderex.bpm.ui.PrintDiagramDialog";
  }

  @Override
  protected Point getFigureBoundsOffset() {
    return helper.getFigureBoundsOffset();
  }

  @Override
  protected void postProcessFigure(IFigure figure) {
    helper.postProcessFigure(figure);
  }

  @Override
  protected void preProcessFigure(IFigure figure) {
    helper.preProcessFigure(figure);
  }
}
