/*
 * Exports a BPM diagram to an image by adding BPM-specific steps to the base export action,
 * through a nested helper. Before export, the helper finds every pool and lane figure in the
 * figure tree, records each background colour, paints it white and notifies figures that implement
 * DynamicBPMDiagramImage. After export, it restores the recorded colours and notifies those
 * figures again. The colours are kept in the helper between the two calls, so preProcessFigure
 * must run before postProcessFigure. Figure bounds get a fixed horizontal offset, and the
 * suggested file name comes from the model's file.
 */
package com.cyderex.bpm.ui.actions;

import com.cyderex.bpm.ui.figures.BPMFigureHelper;
import com.cyderex.bpm.ui.figures.LaneFigure;
import com.cyderex.bpm.ui.figures.PoolFigure;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.actions.ExportDiagramImageAction;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Saves a BPM diagram into an image file
 */
public class ExportBPMDiagramImageAction extends ExportDiagramImageAction {

    /**
     * Horizontal offset applied to the exported figure bounds; the vertical offset stays 0.
     */
    public static final int BPM_DIAGRAM_IMG_OFFSET_X = 30;

    public static final class ExportBPMDiagramImageHelper {
        /**
         * White background given to every pool and lane while the export runs.
         */
        private static final Color BG_COLOR = new Color(null, 255, 255, 255);

        /**
         * Original colours keyed by figure, filled by preProcessFigure; null outside an export,
         * and replaced by a new map on each preProcessFigure call.
         */
        private Map<IFigure, Color> oldBgColors;

        protected Point getFigureBoundsOffset() {
            return new Point(BPM_DIAGRAM_IMG_OFFSET_X, 0);
        }

        protected void preProcessFigure(IFigure figure) {
            final Set<IFigure> figures = new HashSet<IFigure>();
            findPoolNLaneSet(figure, figures);
            oldBgColors = new HashMap<IFigure, Color>();
            for (IFigure fig : figures) {
                final Color oldColor = fig.getBackgroundColor();
                oldBgColors.put(fig, oldColor);
                fig.setBackgroundColor(BG_COLOR);
                if (fig instanceof BPMFigureHelper.DynamicBPMDiagramImage) {
                    ((BPMFigureHelper.DynamicBPMDiagramImage) fig).preExporting();
                }
            }
        }

        /**
         * Each recorded figure gets back its own saved colour, including a null colour if that is
         * what it had.
         */
        protected void postProcessFigure(IFigure figure) {
            if (null != oldBgColors) {
                final Set<Map.Entry<IFigure, Color>> entries = oldBgColors.entrySet();
                for (Map.Entry<IFigure, Color> entry : entries) {
                    final IFigure fig = entry.getKey();
                    fig.setBackgroundColor(entry.getValue());
                    if (fig instanceof BPMFigureHelper.DynamicBPMDiagramImage) {
                        ((BPMFigureHelper.DynamicBPMDiagramImage) fig).postExporting();
                    }
                }
                oldBgColors.clear();
            }
            // Reset to null, so a postProcessFigure call with no matching preProcessFigure
            // restores nothing.
            oldBgColors = null;
        }

        /**
         * Depth-first walk over the whole subtree, so pools and lanes nested at any depth are
         * collected; the set keeps each figure only once.
         */
        private static final void findPoolNLaneSet(IFigure figure, Set<IFigure> set) {
            if (null == figure) {
                return;
            }
            if (figure instanceof PoolFigure || figure instanceof LaneFigure) {
                set.add(figure);
            }
            for (Object child : figure.getChildren()) {
                if (child instanceof IFigure) {
                    findPoolNLaneSet((IFigure) child, set);
                }
            }
        }

    }

    /**
     * Carries the saved colours between this action's pre-processing and post-processing calls.
     */
    private final ExportBPMDiagramImageHelper helper = new ExportBPMDiagramImageHelper();

    public ExportBPMDiagramImageAction(IWorkbenchPart part) {
    }

    @Override
    protected String getModelId() {
        return "bpm";
    }

    @Override
    public String getHelpId() {
        return "com.cyderex.bpm.ui.GenerateDiagramImageDialog"; //$NON-NLS-1$
    }

    @Override
    protected String getCandidateFileName(IMFElement model) {
        // Drops the last extension, e.g. a file named order.bpm gives order, while a name without
        // a dot is kept whole; any throwable raised while resolving the file or its name yields
        // null.
        try {
            return StringUtils.substringBeforeLast(
                    MFPlugin.getDefault().getFile(model.getRootElement()).getName(),
                    "."); //$NON-NLS-1$
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    protected Point getFigureBoundsOffset() {
        return helper.getFigureBoundsOffset();
    }

    @Override
    protected void preProcessFigure(IFigure figure, DiagramFormat diagramFormat) {
        helper.preProcessFigure(figure);
    }

    @Override
    protected void postProcessFigure(IFigure figure, DiagramFormat diagramFormat) {
        helper.postProcessFigure(figure);
    }

}
