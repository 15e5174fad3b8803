/*
 * Maps an explorer tree selection onto the BPM editor's graph. A path ending in a custom node for
 * this editor's file adds the elements its xPath selects from the root model. A path ending in the
 * editor file itself adds the root element. The gathered set becomes a new selection in the active
 * graph viewer. Any other part or selection type, or a missing file, graph editor or root model,
 * passes the selection through unchanged.
 */
package com.cyderex.bpm.ui.editors;

import com.cyderex.bpm.ui.explorer.views.BPMExplorerContentProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.editors.MFGraphEditor;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;
import com.cyderex.commons.mf.ui.viewers.SelectionHelper;
import com.cyderex.commons.mf.ui.views.properties.tabbed.IMFTabbedPropertySheetSelectionConverter;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPart;

public class BPMTabbedPropertySheetSelectionConverter implements	IMFTabbedPropertySheetSelectionConverter {

    /**
     * Converts an explorer tree selection into a selection of the matching elements of the editor's graph.
     */
	public ISelection convert(IWorkbenchPart part, ISelection selection) {
		if(!(part instanceof BPMProjectEditor)
			|| !(selection instanceof TreeSelection)){		
			//to avoid selection conversion
			return selection;
		}
		
		MFMultiEditor multiEditor = (MFMultiEditor)part;
		IEditorInput editorInput = multiEditor.getEditorInput();
		IMFRootElement rootElement = multiEditor.getInputModel();
		MFGraphEditor graphEditor = multiEditor.getActiveGraphEditor();
		IFile editorFile = null;
		if(editorInput instanceof IFileEditorInput){
			editorFile = ((IFileEditorInput)editorInput).getFile();
		}
		
		TreePath[] treePaths = ((TreeSelection)selection).getPaths();
		// If any of these is missing, the tree selection is returned as it came.
		if(treePaths==null || editorFile==null || graphEditor==null || rootElement==null )
			return selection;
			
		// The set keeps an element once even when several paths reach it.
		Set<IMFElement> elements = new HashSet<IMFElement>();
		for (TreePath treePath : treePaths) {
			Object obj = treePath.getLastSegment();
			// Custom nodes that belong to another diagram file are ignored.
			if( obj instanceof BPMExplorerContentProvider.BPMExplorerCustomNode 
				&& editorFile.equals(((BPMExplorerContentProvider.BPMExplorerCustomNode) obj).editorFile)){
				String xPath = ((BPMExplorerContentProvider.BPMExplorerCustomNode) obj).xPath;
				// A blank xPath adds nothing.
				if(StringUtils.isNotBlank(xPath)){
					elements.addAll(rootElement.selectElements(xPath));
				}
			}else if(editorFile.equals(obj)){
				elements.add(rootElement);
			}
		}
		
		// Elements are turned into a selection on the active graph editor's viewer.
		ISelection newSelection = SelectionHelper.createNewSelection(
	                   elements,
	                   graphEditor.getGraphicalViewer());
		return newSelection;
	}

}
