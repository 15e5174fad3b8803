/*
 * Shows, edits and clears an element's parameter bindings for one direction, input or output.
 * refresh reads the current bindings through ParametersCouplingData, writes their count into a
 * read-only text and colours it by the subclass's validate result. The edit link builds a
 * ParametersCouplingData snapshot and picks a dialog Kind from the element type and direction. On
 * OK, updateCoupling compares the old and new binding lists and puts the differences into one
 * composite command. The clear link runs a ClearCommand on the element's command stack, so it can
 * be undone.
 */
package com.cyderex.bpm.ui.properties.items;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.core.ParametersCouplingData;
import com.cyderex.bpm.core.ParametersCouplingInfo;
import com.cyderex.bpm.core.operations.CouplingType;
import com.cyderex.bpm.model.IActionDefinitionReference;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IComplexGateway;
import com.cyderex.bpm.model.ICouplingHolder;
import com.cyderex.bpm.model.IEndMessage;
import com.cyderex.bpm.model.IEndSignalRefHolder;
import com.cyderex.bpm.model.IInputCoupling;
import com.cyderex.bpm.model.IInputCouplingHolder;
import com.cyderex.bpm.model.IIntermediateThrowingMessage;
import com.cyderex.bpm.model.IOutputCoupling;
import com.cyderex.bpm.model.IOutputCouplingHolder;
import com.cyderex.bpm.model.IServiceTask;
import com.cyderex.bpm.model.ISignalRefHolder;
import com.cyderex.bpm.model.IStartSignalRefHolder;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.bpm.ui.dialogs.ParametersCouplingDialog;
import com.cyderex.bpm.ui.dialogs.ParametersCouplingDialog.Kind;
import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFException;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.Operations;
import com.cyderex.commons.mf.operations.RedoUndoOperations;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.commands.MFCompositeCommand;
import com.cyderex.commons.mf.ui.commands.SelectionCommand;
import com.cyderex.commons.mf.ui.dialogs.ExceptionDialog;
import com.cyderex.commons.mf.ui.properties.AbstractMFPropertyItem;
import com.cyderex.commons.mf.ui.properties.MFPropertySection;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public abstract class ParametersCouplingPropertyItem extends AbstractMFPropertyItem {

	/**
	 * Direction handled by this item; it also gives the label and is passed to the data lookup,
	 * the dialog and both link actions.
	 */
	private final CouplingType type;
	/**
	 * Read when a link is clicked, not when the link is created, so a later call to eneblaIndexing
	 * affects the next click.
	 */
	private boolean eneblaIndexing;
	/**
	 * Assigned when hyperlink index 1 is created; refresh enables it only while at least one
	 * binding exists.
	 */
	private ImageHyperlink clearLink;

	public ParametersCouplingPropertyItem(CouplingType type,
			int hyperlinkCount) {
		super(type.label,hyperlinkCount);
		this.type = type;
	}
	
	/**
	 * The value reaches ParametersCouplingDialog the next time the edit link is used.
	 */
	public void eneblaIndexing(boolean enable){
		this.eneblaIndexing = enable;
	}

	@Override
	public void refresh(List<IMFElement> models, IMFElement model,
			IMFElement commonParent, Object data) {
		// The count covers only bindings of this item's direction, e.g. 1 gives "1 Parameter
		// Binding", while 0 or 3 give the plural form.
		List<ParametersCouplingInfo> couplingInfo = ParametersCouplingData
				.getCurrentParameterCouplingInfoList((IBPMElement) model, type);
		int cnt = couplingInfo.size();
		String text = cnt + " Parameter Binding" + (cnt == 1 ? "" : "s");
		((Text) ctrl).setText(text);
		
		// A null or blank message means valid: the error status is cleared and the text turns
		// grey; otherwise the message becomes the error status and the text uses the error colour.
		String error = validate((ICouplingHolder) model);
		if(!StringUtils.isBlank(error)){
			setErrorStatus(error);
			((Text) ctrl).setForeground(JFaceColors.getErrorText(ctrl.getDisplay()));
		}else{
			setErrorStatus(null); 
			((Text) ctrl).setForeground(ctrl.getDisplay().getSystemColor(SWT.COLOR_GRAY));
		}		
		clearLink.setEnabled(cnt > 0);
	}

	/**
	 * Returns an error message for the holder, or a null or blank string when its bindings are
	 * valid; refresh uses it to set the status and colour.
	 */
	public abstract String validate(ICouplingHolder model);
	
	/**
	 * Index 0 builds the edit link, index 1 the clear link, and any other index yields null. Both
	 * listeners fetch the section's single model at click time and do nothing when there is none.
	 */
	@Override
	protected ImageHyperlink createImageHyperlink(Composite parent, final MFPropertySection propSection, int index) {
		//all parameters items have at least two links the edit one and the clear one
		if(index == 0){
			ImageHyperlink editLink = createSelectHyperlink(parent, propSection);
			editLink.addHyperlinkListener(new HyperlinkAdapter() {
				@Override
				public void linkActivated(HyperlinkEvent e) {
					try {
						IBPMElement element = (IBPMElement) propSection
								.getSingleModel();
						if(element == null){
							return;
						}
						// The binding data is built against the project of the model file that
						// contains the element's root.
						IFile modelFile = MFPlugin.getDefault().getFile(element.getRootElement());
						IProject project = modelFile.getProject();
						editParameters(element, project, type, eneblaIndexing);
					} catch (MFException exc) {
						ExceptionDialog.openException(parent.getShell(),
								"Error", exc.getMessage(), null, false);
					}
				}
			});
			return editLink;
		}
		
		if(index == 1){
			clearLink = createClearHyperlink(parent,propSection);
			clearLink.addHyperlinkListener(new HyperlinkAdapter(){
				@Override
				public void linkActivated(HyperlinkEvent e) {
					try {
						IBPMElement element = (IBPMElement) propSection
								.getSingleModel();
						if(element == null){
							return;
						}
						clearParameters(element, type, eneblaIndexing);
					} catch (Exception exc) {
						ExceptionDialog.openException(parent.getShell(),
								"Error", exc.getMessage(), null, false);
					}
				}
			});
			return clearLink;
		}
		return null;
	}
	
	@Override
	protected Control createPropertyControl(Composite parent, MFPropertySection propSection) {
		Text text = propSection.getWidgetFactory().createText( parent, "");
		return text;
	}
	
	@Override
	protected void setEnabledCtrl(boolean ctrlEditable) {
		// Always passes false, so the count text stays read-only and bindings change only through
		// the links.
		super.setEnabledCtrl(false);
	}
	
	private static void editParameters(IBPMElement element, IProject project, CouplingType type, boolean eneblaIndexing)
			throws MFException {
		ParametersCouplingData parametersCouplingData = new ParametersCouplingData(
				element,
				project,
				type);
		// Kind is chosen by element type first, then by direction. Signal holders ignore
		// direction, and throwing or end messages always map local to external. Subprocess,
		// service task and complex gateway split on INPUT or OUTPUT, e.g. an ISubprocess with
		// OUTPUT gets ExternalProcessParam2LocalProcessParam. Any other element throws.
		Kind kind;
		if (element instanceof IStartSignalRefHolder) {
			kind = Kind.Signal2LocalProcessParam;
		} else if (element instanceof IEndSignalRefHolder) {
			kind = Kind.LocalProcessParam2Signal;
		} else if (element instanceof IIntermediateThrowingMessage
				|| element instanceof IEndMessage
				|| (element instanceof ISubprocess && type == CouplingType.INPUT)) {
			kind = Kind.LocalProcessParam2ExternalProcessParam;
		} else if (element instanceof ISubprocess && type == CouplingType.OUTPUT) {
			kind = Kind.ExternalProcessParam2LocalProcessParam;
		} else if (element instanceof IServiceTask && type == CouplingType.INPUT) {
			kind = Kind.ServiceTaskParam2DefParam;
		} else if (element instanceof IServiceTask && type == CouplingType.OUTPUT) {
			kind = Kind.DefParam2ServiceTaskParam;
		} else if (element instanceof  IComplexGateway && type == CouplingType.INPUT) {
			kind = Kind.ComplexGatewayParam2DefParam;
		} else if (element instanceof  IComplexGateway && type == CouplingType.OUTPUT) {
			kind = Kind.DefSuccessPort2ComplexGatewayElement;
		} else {
			throw new RuntimeException("Unexpected element " + element);
		}
		ParametersCouplingDialog dialog = new ParametersCouplingDialog(
				Workbenches.getActiveShell(),
				parametersCouplingData.getInfosNewName(),
				parametersCouplingData.getInvalidParametersBinding(),
				parametersCouplingData.getSourceParamNames(), kind,
				eneblaIndexing,"com.cyderex.bpm.ui.ParametersCouplingDialog");
		// Cancel leaves the model untouched. On OK, the new-name list handed to the dialog is
		// compared with the old-name list.
		if (dialog.open() != Window.OK) {
			return;
		}
		updateCoupling(parametersCouplingData.getInfosOldName(),
				parametersCouplingData.getInfosNewName(),
				element,
				parametersCouplingData.getSourceIdByNameMap(),
				parametersCouplingData.getTargetIdByNameMap(),
				type);
	}
	
	/**
	 * Removes all couplings of the given direction in one undoable command. The element must
	 * implement the holder interface for that direction and ICouplingHolder, or a cast fails.
	 */
	private static void clearParameters(IBPMElement element, CouplingType type,boolean eneblaIndexing)  {
		Collection<?> children;
		if(CouplingType.INPUT == type){
			children = ((IInputCouplingHolder) element).getInputCouplingList();
		}else{
			children = ((IOutputCouplingHolder) element).getOutputCouplingList();
		}
		 ClearCommand cmd = new ClearCommand((ICouplingHolder) element,(Collection<IMFElement>)children);
		 cmd.setLabel("Clear binding");
		 MFUIPlugin.getDefault().getEditDomain(element).getCommandStack().execute(cmd);
	}
	
	/**
	 * Undoable removal of a fixed set of coupling children. execute records the removals and the
	 * model updater's follow-up operations into one RedoUndoOperations, which undo and redo
	 * replay.
	 */
	private static final class ClearCommand extends SelectionCommand {

		private final RedoUndoOperations operations = new RedoUndoOperations();
		private final Collection<IMFElement> children;
		private final ICouplingHolder holder;

		public ClearCommand(ICouplingHolder holder, Collection<IMFElement> children) {
			super(holder.getModelId());
			// A null root fails here, at construction, rather than later in execute.
			this.setRootElement(Preconditions.checkNotNull(holder.getRootElement()));
			this.holder = holder;
			this.children = children;
		}

		public final void undo() {
			operations.executeUndoOperations();
			endOperationSession();
		}

		public final void redo() {
			operations.executeRedoOperations();
			endOperationSession();
		}

		@Override
		public boolean canExecute() {
			return true;
		}

		public void execute() {
			Operations.removeNodes(children, operations,
					getRootElement());
			// After the nodes are removed, the root's updater is prepared with the holder and run.
			// Its operations are appended, so undo also reverts these follow-up updates.
			MFUpdater updater = getRootElement().getModelUpdater();
			updater.prepareToPostUpdate(holder, getClass(),
					MFUpdater.MFUpdaterDebugInfo.get());
			RedoUndoOperations postOperations = updater.update(false);
			operations.addAll(postOperations);
			endOperationSession();
		}

	}
	
	/**
	 * Pairs each new-list entry with the old-list entry at the same index, so infosOldName must be
	 * at least as long as infosNewName. Deletes, additions and attribute changes all go into one
	 * composite command.
	 */
	private static void updateCoupling(List<ParametersCouplingInfo> infosOldName,
			List<ParametersCouplingInfo> infosNewName, IMFElement elem,
			Map<String, String> sourceNameId, Map<String, String> targetNameId, CouplingType type) {
		Class<? extends IMFElement> myClass;
		String sourceAttr, targetAttr;
		
		// On the element's own side (target for input, source for output), signal holders and
		// action definition references use their own attribute name, and other elements use plain
		// target or source. E.g. an input coupling on an ISignalRefHolder writes source and
		// targetSignalParameter.
		if (type == CouplingType.INPUT) {
			myClass = IInputCoupling.class;
			sourceAttr = "source";
			if(elem instanceof ISignalRefHolder){
				targetAttr = "targetSignalParameter";
			}else if(elem instanceof IActionDefinitionReference){
				targetAttr = "targetPortParameter";
			}else{
				targetAttr = "target";
			}
		} else {
			myClass = IOutputCoupling.class;
			targetAttr = "target";
			if(elem instanceof ISignalRefHolder){
				sourceAttr = "sourceSignalParameter";
			}else if(elem instanceof IActionDefinitionReference){
				sourceAttr = "sourcePortParameter";
			}else{
				sourceAttr = "source";
			}
			
		}
		MFCompositeCommand command = new MFCompositeCommand(elem.getRootElement());
		for (int i = 0; i < infosNewName.size(); i++) {
			ParametersCouplingInfo newInfo = infosNewName.get(i);
			ParametersCouplingInfo oldInfo = infosOldName.get(i);
			// A null new entry means the binding was removed, so the element is found by the old
			// id.
			if (newInfo == null) {
				command.deleteElement(elem.getElementById(oldInfo.id));
			} else {
				// The source was cleared, so the existing coupling is deleted.
				if (!newInfo.hasSource() && oldInfo.hasSource()) {
					command.deleteElement(elem.getElementById(newInfo.id));
				}
				// A source was newly set, so a coupling is created. If the source name maps to an
				// id, that id is stored; otherwise the literal sourceValue is stored.
				if (newInfo.hasSource() && !oldInfo.hasSource()) {
					IMFElement newEl  = (IMFElement) command.addElement(myClass,
							elem);
					String sourceUUID = sourceNameId.get(newInfo.source);
					String targetUUID = targetNameId.get(newInfo.target);
					if(sourceUUID != null){
						command.setAttributeValue(newEl, sourceAttr, sourceUUID);
					}else{
						command.setAttributeValue(newEl, "sourceValue", newInfo.sourceValue);
					}
					command.setAttributeValue(newEl, targetAttr, targetUUID);
					command.setAttributeValue(newEl, "indexed", newInfo.indexed ? "true" : "false");
				}
				// Both entries have a source, so only changed fields are written and an unchanged
				// binding adds nothing to the command.
				if (newInfo.hasSource() && oldInfo.hasSource()) {
					IMFElement el = elem.getElementById(newInfo.id);
					if (!ObjectUtils.equals(newInfo.source, oldInfo.source)) {
						String sourceUUID = sourceNameId.get(newInfo.source);
						command.changeAttributeValue(el, sourceAttr, sourceUUID);
					}
					if (!ObjectUtils.equals(newInfo.sourceValue, oldInfo.sourceValue)) {
						command.changeAttributeValue(el, "sourceValue", newInfo.sourceValue);
					}
					
					if (newInfo.indexed != oldInfo.indexed){ 
						command.changeAttributeValue(el, "indexed", newInfo.indexed ? "true" : "false");
					}
				}
			}
		}
		// Executes only when something was recorded, so the command stack gets no empty entries.
		if (command.isDirty()) {
			MFUIPlugin
					.getDefault()
					.getEditDomain(elem)
					.getCommandStack()
					.execute(command);
		}
	}
}
