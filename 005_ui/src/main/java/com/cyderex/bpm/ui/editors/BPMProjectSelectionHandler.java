/*
 * Sets the BPM graph editor's selection behavior. It gives fixed work-area insets and a
 * zoom-to-rectangle offset, adds a zoom listener that realigns lane headers, and, when the BPM
 * project itself is the only selection, deletes the whole diagram file instead of model elements.
 * configureZoomManager stores zoomManager and zoomListener together, and dispose uses both to
 * detach the listener.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.figures.BPMFigureHelper;
import com.cyderex.bpm.ui.figures.LaneFigure;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.actions.DeleteResourceAction;

/**
 * The selection handler for {@link BPMProjectEditor}.
 */
public class BPMProjectSelectionHandler extends AbstractBPMSelectionHandler {
    private ZoomManager zoomManager;
    private ZoomListener zoomListener;
	
    public IMFElement computeNewGraphEditorInputElement(IMFElement elementToSelect,
            IMFElement currentGraphElement, IMFRootElement inputModel) {
	    // Always null, so no new graph input element is computed on selection.
	    return null;
	}
	
    public Insets createWorkAreaInsets() {
    	// 75 on all four sides.
    	return new Insets(75);
    }
    
    @Override
    public void configureZoomManager(ZoomManager zoomManager, MFGraphEditor graphEditor) {
    	super.configureZoomManager(zoomManager, graphEditor);
    	
        this.zoomManager = zoomManager;
    	
        // keeps the lane headers aligned to the left when zooming
        zoomListener = new ZoomListener() {
            public void zoomChanged(double zoom) {
    			try {
    				// The root edit part is read on every zoom change, so lanes added after
    				// configuration are also aligned.
    				GraphicalEditPart rootEditPart = ( GraphicalEditPart )graphEditor.getGraphicalViewer().getRootEditPart();
    		        IFigure figure = rootEditPart.getFigure();
    			    Set<LaneFigure> figures = new HashSet<LaneFigure>();
    			    BPMFigureHelper.findLaneFigures(figure, figures);
    				for (LaneFigure laneFigure : figures) {
						// Each lane gets the new zoom factor, for example 1.5 at 150%.
						laneFigure.alignToLeftHeader(zoom);
					}
    			} catch (Throwable t) {
    				// Errors are logged so a failure never reaches the zoom manager.
    				Logs.logError(t, BPMUIPlugin.getDefault().getBundle());
    			}
    		}
    	};
        zoomManager.addZoomListener(zoomListener);
    }
    
    @Override
    public void dispose(MFGraphEditor graphEditor) {
        // If configureZoomManager never ran, the listener is null and removal is skipped.
        if(zoomListener!=null){
            zoomManager.removeZoomListener(zoomListener);
        }
        
        super.dispose(graphEditor);
    }
    
    public Point getZoomToRectangleOffset() {
    	return new Point(100, 60);
    }

    private static final IBPMProject extractBPMProject(List selectedObjects){
        // Exactly one selected object is needed; an empty selection or two or more objects give
        // null.
        if(selectedObjects!=null && selectedObjects.size()==1){
            Object obj = selectedObjects.get(0);
            // Edit parts are unwrapped to their model so both graph and tree selections are
            // recognized.
            if(obj instanceof EditPart)
                obj = ((EditPart)obj).getModel();
            
            if(obj instanceof IBPMProject)
                return (IBPMProject)obj;
            
            return null;
        }else{
            return null;
        }
    }
    
    /**
     * Deletes the file of the selected BPM project through the workbench delete action.
     */
    @SuppressWarnings({ "restriction" })
    public boolean performPreDeleteAction(List selectedObjects){
        IBPMProject bpmProject = extractBPMProject(selectedObjects);
        if(bpmProject==null){
            return false;
        }
        
        IFile file = MFPlugin.getDefault().getFile(bpmProject);
        if(file!=null && file.exists()){
            // The workbench's standard delete resource action is used, fed the diagram file as its
            // selection.
            final DeleteResourceAction deleteAction = new DeleteResourceAction(Workbenches.getActiveShell());
            deleteAction.selectionChanged(new StructuredSelection(file));
            // The action decides from that selection whether it can run; if not, false is
            // returned.
            if(deleteAction.isEnabled()){
                deleteAction.run();
                return true;
            }else{
                return false;
            }
        }
        
        // Also reached when the project has no file or the file no longer exists.
        return false;
    }
    
    public boolean canPerformPreDeleteAction(List selectedObjects){
        // Only the shape of the selection is checked, not the file, so this can be true while
        // performPreDeleteAction returns false.
        return extractBPMProject(selectedObjects)!=null;
    }
}
