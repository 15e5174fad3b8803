/*
 * Lets a property section pick a referenced BPM element from a tree dialog spanning the
 * workspace's BPM projects, and checks stored references. A single acceptance rule, chosen by
 * SelectionType, drives the tree filter, the grey or black labels, the dialog's OK validation and
 * validate(). The stored attribute holds space-separated "project.element" UUIDs. These are
 * resolved to tree paths for the initial selection and to keep the relevant containers expanded.
 * The choice comes back as a qualified UUID, or null.
 */
package com.cyderex.bpm.ui.helpers;

import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.model.IAbstractStartMessage;
import com.cyderex.bpm.model.IAbstractTask;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IMeasurement;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.model.MeasurementConnection;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.bpm.ui.viewers.BPMTreeContentProvider;
import com.cyderex.bpm.ui.viewers.BPMTreeFilter;
import com.cyderex.bpm.ui.viewers.BPMTreeLabelProvider;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.dialogs.NavigateTreeSelectionDialog;
import com.cyderex.commons.mf.ui.properties.MFPropertySection;
import com.cyderex.commons.startup.commons.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class BPMSelectionHelper {
	
	/**
	 * Each constant pairs a short code with a dialog prompt whose %s takes the label of the
	 * element being edited.
	 */
	public static enum SelectionType {
		
		MESSAGE("Message", "Select a Target Catching Message for '%s':"),
		START_MEASUREMENT("Start Measurement", "Select Start Measurement for '%s':")
		;
		
		public final String code;
		
		public final String description;
		
		SelectionType(String code, String description) {
			this.code = code;
			this.description = description;
		}
	}
	
	private final SelectionType selectionType;
	private final String attrName;
	private final String helpId;
	
	public BPMSelectionHelper(SelectionType selectionType, String attrName, String helpId) {
		this.selectionType= selectionType;
		this.attrName = attrName;
		this.helpId = helpId;
	}
	
	/**
	 * Returns the qualified UUID of the chosen element. It returns null on cancel, on an empty
	 * result, on a chosen item that is not an IBPMElement, or on any error, which is logged.
	 */
	public String selectBPMElements(MFPropertySection propSection){
		IMFElement model = (IMFElement)propSection.getSingleModel();
		try {
			// The filter captures the edited model, because the message rule compares pools
			// between the candidate and that model.
			BPMTreeFilter treeFilter = new BPMTreeFilter(){
				@Override
				public boolean acceptElement(IMFElement element) {
					return BPMSelectionHelper.this.acceptBPMElement(element, model);				
				}
			};
			IMFElement currentElement = (IMFElement)propSection.getSingleModel();
			IFile currentFile = MFPlugin.getDefault().getFile(currentElement.getRootElement());
			IProject project = currentFile.getProject();
			BPMTreeContentProvider contentProvider = new BPMTreeContentProvider(treeFilter, project);
			ILabelProvider labelProvider = new _BPMLabelProvider(treeFilter);
			IMFElement elem = (IMFElement)propSection.getSingleModel();
			// The current attribute value may list several UUIDs separated by spaces; each one is
			// resolved for the initial selection.
			String uuid = elem.valueOf("@"+attrName);
			List<Pair<IFile, IBPMElement>> ref = getReferencedElements(uuid,contentProvider);
			List<Object> initialSelection = getInitialSelection(ref, contentProvider);
			
			// Top-level tree items outside this set are collapsed. The set starts with the current
			// project and the current file's parent container.
			final Set<IContainer> usedContainers = new HashSet<>();
			usedContainers.add(project);
			final Set<IContainer> usedVersions = new HashSet<>();
			usedVersions.add(currentFile.getParent());
			for (Object obj : initialSelection) {
				TreePath treePath  = (TreePath)obj;
				// The file is looked up by the root element's uuid attribute. Its project and
				// parent container are added, so the tree stays open down to the pre-selected
				// elements.
				IFile file = BPMHelper.getBPMFileByUUID(((IMFElement)treePath.getLastSegment()).getRootElement().valueOf("@uuid"));
				if(file != null) {
					usedContainers.add(file.getProject());
					usedContainers.add(file.getParent());					
				}
				
			}
			String title = "Target Selection";
			String descr = String.format(selectionType.description, BPMElementLabelProvider.INSTANCE.getText(model));
			
			// After the base class builds the tree with auto-expansion, each top-level item whose
			// data is not in usedContainers is collapsed again.
			NavigateTreeSelectionDialog selDialog = new NavigateTreeSelectionDialog(Workbenches.getActiveShell(), title, descr, labelProvider, contentProvider, contentProvider.root, initialSelection, false){
				@Override
				protected Composite createSelectionComponent(Composite parent) {
					Composite comp = super.createSelectionComponent(parent);
					Tree tree = this.viewer.getTree();
					for (TreeItem treeItem : tree.getItems()) {
						if(!usedContainers.contains(treeItem.getData())){
							treeItem.setExpanded(false);
						}
					}
					return comp;
				}
			};
			selDialog.setHelpContextId(helpId);
			selDialog.setWidthChars(70);
			selDialog.setAutoExpandLevel(true);
			// OK is enabled only for exactly one selected model element that passes the same
			// acceptance rule as the filter.
			selDialog.setSelectionValidation(new Predicate(){
				@Override
				public boolean evaluate(Object object) {
					if(object instanceof IStructuredSelection){
						IStructuredSelection sel = (IStructuredSelection)object;
						if(sel.size() == 1 && sel.getFirstElement() instanceof IMFElement)
							return validateSelection((IMFElement)sel.getFirstElement(), model);
					}
					return false;
				}
			});
			if(selDialog.open() == Dialog.OK){
				Object[] res = selDialog.getSelectedElements();
				if(res == null)
					return null;
				// Only the first selected element is used.
				if(res[0] instanceof IBPMElement)
					return BPMHelper.getQualifiedUUID((IBPMElement)res[0]);
			}
			return null;
		} catch (Throwable e) {
			Logs.logError(e, "Unable to select a BPM element", BPMUIPlugin.getDefault().getBundle());
			return null;
		}
	}

	/**
	 * Resolves each space-separated token by splitting at its first dot. For example, "P1.E7"
	 * gives project id "P1" and element id "E7". A token with a blank side makes the whole method
	 * return null. Unknown projects and elements that are not BPM elements are skipped. A null
	 * input makes the loop throw, which is caught and logged, and the empty list is returned.
	 */
	private static List<Pair<IFile, IBPMElement>> getReferencedElements(String uuids,
			BPMTreeContentProvider contentProvider) {
		List<Pair<IFile, IBPMElement>> result =  new ArrayList<Pair<IFile,IBPMElement>>();
		try {
			for (String uuid : StringUtils.split(uuids," ")){
				String bpmProjectId = StringUtils.substringBefore(uuid, ".");
				String bpmElementId = StringUtils.substringAfter(uuid, ".");
				if(StringUtils.isBlank(bpmProjectId) || StringUtils.isBlank(bpmElementId)){
					return null;
				}
				Pair<IFile, IBPMProject> pair = contentProvider.getBPMProjectPairByUUID(bpmProjectId);
				if(pair != null){
					IFile file = pair.first;
					IBPMProject bpmProject = pair.second;
					if(bpmProject != null) {
						// The element is found through the XPath key 'elementsByUUID' in the
						// resolved project.
						IMFElement element = bpmProject.selectSingleElement("key('elementsByUUID','"+bpmElementId+"')");
						if(element instanceof IBPMElement) {
							result.add(new Pair<IFile, IBPMElement>(file, (IBPMElement)element));
						}
					}
				}
			}
			return result;
		} catch (Throwable e) {
			Logs.logError(e, "Unable to retrieve the referenced element(s): '"+uuids+"'", BPMUIPlugin.getDefault().getBundle());
		}
		return result;
	}

	/**
	 * Shows every element but greys out those the filter rejects, so ineligible nodes stay visible
	 * for navigation. Objects that are not model elements keep the default colours.
	 */
	private static final class _BPMLabelProvider extends BPMTreeLabelProvider implements IColorProvider{
		private final BPMTreeFilter treeFilter;
		
		public _BPMLabelProvider(BPMTreeFilter treeFilter) {
			this.treeFilter = treeFilter;
		}

		@Override
		public Color getBackground(Object element) {
			return null;
		}

		@Override
		public Color getForeground(Object element) {
			if(!(element instanceof IMFElement))
				return null;
			if(!treeFilter.acceptElement((IMFElement) element))
				return ColorConstants.gray;
			return ColorConstants.black;
		}
		
	}

	/**
	 * For MESSAGE, a task qualifies only if it has an IntermediateCatchingMessage child, and a
	 * start message qualifies only if its pool is a different object from the model's pool. For
	 * START_MEASUREMENT, only measurements whose computed connection type is START qualify.
	 * Everything else is rejected.
	 */
	private boolean acceptBPMElement(IMFElement element, IMFElement model ){
		if(selectionType == SelectionType.MESSAGE) {
			if(element instanceof IAbstractTask) {
				if(element.selectSingleElement("IntermediateCatchingMessage") != null)
					return true;
				return false;
			} else if(element instanceof IAbstractStartMessage && model instanceof IBPMElement){
				IPool tgxPool = ((IBPMElement)element).getPool();
				IPool srcPool = ((IBPMElement)model).getPool();
				if(tgxPool != srcPool)
					return true;
				return false;			
			}
			return false;
		} else if(selectionType == SelectionType.START_MEASUREMENT) {
			if(element instanceof IMeasurement) {
				IMeasurement m = (IMeasurement) element;
				if(MeasurementConnection.Type.START == MeasurementConnection.computeType(m))
					return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Builds a tree path for each reference by walking getParent upwards and inserting each node
	 * at the front. The walk stops before the workspace root, or at a null parent. For example, if
	 * element E has parent A and A has parent B under the root, the path is [B, A, E]. A null or
	 * empty list gives no initial selection.
	 */
	private List<Object> getInitialSelection(List<Pair<IFile, IBPMElement>> references,BPMTreeContentProvider contentProvider){
		List<Object> list = new ArrayList<Object>();
		if(references == null || references.isEmpty())
			return list;
		for (Pair<IFile, IBPMElement> ref : references) {
			List<Object> temp = new ArrayList<Object>();
			Object obj = ref.second;
			while(!(obj instanceof IWorkspaceRoot)) {
				temp.add(0, obj);
				obj = contentProvider.getParent(obj);
				if(obj == null)
					break;
			}
			list.add(new TreePath(temp.toArray()));
		}
		return list;
	}
	
    private boolean validateSelection(IMFElement element, IMFElement model) {
		return acceptBPMElement(element, model);
	}
    
    /**
     * Returns null when the value is null or every UUID resolves to an element that passes the
     * acceptance rule. Otherwise it returns the message for the first failing UUID, in its plural
     * form when the value held more than one UUID.
     */
    public String validate(IMFElement model, Object value){
    	if(value == null)
    		return null;
    	String[] uuids = StringUtils.split(value.toString(), " ");
    	for (String uuid : uuids) {
    		IMFElement bpmElement = BPMHelper.getBPMElementByUUID(uuid);
    		if(bpmElement == null) {
    			if(uuids.length > 1)
    				return "One or more referenced BPM elements are invalid";
    			return "The referenced BPM element is invalid";
    		}
    		if(!acceptBPMElement(bpmElement, model)) {
    			if(uuids.length > 1)
    				return "One or more referenced elements are invalid";
    			return "The referenced BPM element is invalid";
    		}
    	}
    	return null;
    }
}
