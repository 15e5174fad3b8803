/*
 * Builds and refreshes the editors for an element that references a signal and carries parameter
 * couplings, which are input or output depending on the CouplingType given. createControls stacks
 * id, code, name, instance-name, signal and coupling items in three columns, then calls
 * fillGridComposite so subclasses can append their own items. The coupling item validates through
 * validateCoupling. refresh enables it only when a signal is set or couplings already exist.
 * refresh casts the model to both ISignalRefHolder and ICouplingHolder, so the element must
 * implement both.
 */
package com.cyderex.bpm.ui.properties;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.cyderex.bpm.core.operations.CouplingType;
import com.cyderex.bpm.model.ICoupling;
import com.cyderex.bpm.model.ICouplingHolder;
import com.cyderex.bpm.model.IInputCouplingHolder;
import com.cyderex.bpm.model.IOutputCouplingHolder;
import com.cyderex.bpm.model.ISignalRefHolder;
import com.cyderex.bpm.ui.properties.items.CodePropertyItem;
import com.cyderex.bpm.ui.properties.items.InstanceNamePropertyItem;
import com.cyderex.bpm.ui.properties.items.NamePropertyItem;
import com.cyderex.bpm.ui.properties.items.ParametersCouplingPropertyItem;
import com.cyderex.bpm.ui.properties.items.SignalRefPropertyItem;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.properties.ComboPropertyItem;
import com.cyderex.commons.mf.ui.properties.IdPropertyItem;
import com.cyderex.commons.mf.ui.properties.TextFieldPropertyItem;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetPage;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;

abstract class AbstractSignalPropertySection extends
		AbstractBPMNodePropertySection {

	/**
	 * Never null. It chooses which coupling list is read and what the coupling item edits.
	 */
	private final CouplingType type; 
	private IdPropertyItem idItem;
	private TextFieldPropertyItem codeItem;
	private TextFieldPropertyItem nameItem;
	private InstanceNamePropertyItem instanceNameItem;
	private SignalRefPropertyItem signalItem;
	private ParametersCouplingPropertyItem couplingItem;
	private ComboPropertyItem rollbackPolicyItem;
	
	public AbstractSignalPropertySection(CouplingType type) {
		this.type = Preconditions.checkNotNull(type);
	}

	@Override
	public void createControls(Composite parent,
			TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		Composite gridComposite = getWidgetHelper().createMainGridComposite(parent);
		// Every item shares this three-column count, including items added in fillGridComposite.
		final int externalEditorsCount = 3;
		idItem = new IdPropertyItem(externalEditorsCount);
		idItem.createControls(gridComposite, this);
		codeItem = new CodePropertyItem(externalEditorsCount);
		codeItem.createControls(gridComposite, this);
		nameItem = new NamePropertyItem(externalEditorsCount);
		nameItem.createControls(gridComposite, this);
		instanceNameItem = new InstanceNamePropertyItem(externalEditorsCount);
		instanceNameItem.createControls(gridComposite, this);
		signalItem = new SignalRefPropertyItem(externalEditorsCount);
		signalItem.createControls(gridComposite, this);
		// Validation is delegated to the section so it can use the coupling type when reading the
		// holder's couplings.
		couplingItem = new ParametersCouplingPropertyItem(type, externalEditorsCount) {
			@Override
			public String validate(ICouplingHolder holder) {
				return AbstractSignalPropertySection.this.validateCoupling(holder);
			}
		};
		couplingItem.createControls(gridComposite, this);
		// Called last, so subclass items appear below the coupling editor. The default body adds
		// nothing.
		fillGridComposite(gridComposite, externalEditorsCount);
	}

	protected void fillGridComposite(Composite gridComposite,
			final int externalEditorsCount) {
	}

	/**
	 * INPUT reads the input coupling list and any other type reads the output list, so the holder
	 * must implement the matching interface or the cast fails.
	 */
	private boolean hasCouplingElements(ICouplingHolder holder) {
		List<? extends ICoupling> couplingElements;
		if (CouplingType.INPUT == type) {
			couplingElements = ((IInputCouplingHolder) holder).getInputCouplingList();
		} else {
			couplingElements = ((IOutputCouplingHolder) holder).getOutputCouplingList();
		}
		return !couplingElements.isEmpty();
	}
	
	private String validateCoupling(ICouplingHolder holder) {
		if (!hasCouplingElements(holder)) {
			return null;
		}
		if (Strings.isNullOrEmpty(holder.valueOf("@signal"))) {
			return "Missing Signal";
		}
		return null;
	}

	protected void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, boolean isEditableProject, IMFRootElement rootElement, IProject[] referencedProjects) {
		ISignalRefHolder signalRefHolder = (ISignalRefHolder) model;
		idItem.refresh(models, signalRefHolder, commonParent, null);
		codeItem.refresh(models, signalRefHolder, commonParent, null);
		nameItem.refresh(models, signalRefHolder, commonParent, null);
		instanceNameItem.refresh(models, signalRefHolder, commonParent, null);
		signalItem.refresh(models, signalRefHolder, commonParent, null);
		couplingItem.refresh(models, signalRefHolder, commonParent, null);

		String signal = signalRefHolder.valueOf("@signal");
		
		// For example, an empty signal with no couplings disables the item. An empty signal with
		// one coupling keeps it enabled, and validateCoupling then reports "Missing Signal".
		couplingItem.setEnabled(!Strings.isNullOrEmpty(signal) || hasCouplingElements((ICouplingHolder) signalRefHolder));
		// This block only restricts editing. idItem is not changed here.
		if (!isEditableProject) {
			codeItem.setReadOnly(true);
			nameItem.setReadOnly(true);
			signalItem.setEditable(false);
			couplingItem.setEditable(false);
			instanceNameItem.setEditable(false);
		}
	}

}
