/*
 * Picks the single intermediate catching link an element targets, stored as an id in the catchLink
 * attribute, and lets the user jump to it. Candidates come from the element's pool, the list is
 * neither sorted nor compared, and after the parent's refresh the text is replaced with a static
 * rendering from BPMElementLabelProvider.
 */
package com.cyderex.bpm.ui.properties.items;

import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.actions.JumpToIntermediateCatchingLinkAction;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.actions.GoToMFElementAction;
import com.cyderex.commons.mf.ui.properties.IdRefsPropertyItem;
import com.cyderex.commons.mf.ui.viewers.IMFElementLabelProvider;

import java.util.List;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.swt.widgets.Text;

public class IntermediateCatchingLinkItem extends IdRefsPropertyItem {
	private final String helpId;
	
	public IntermediateCatchingLinkItem(int externalEditorsCount) {
		// The fourth argument is externalEditorsCount - 1 only when the count exceeds 2, so 3
		// gives 2, while 2 or less gives -1.
		super("catchLink", 
			  "Target", 
			  "Choose the Target Catching Link Event", 
			   externalEditorsCount > 2 ? externalEditorsCount - 1 : -1, externalEditorsCount, 
			  "Go to Catching Link", 
			  BPMImages.INTERMEDIATE_CATCHING_LINK.get(), 
			  BPMImages.INTERMEDIATE_CATCHING_LINK.getDisabled()
		);
		
		helpId = "com.cyderex.bpm.ui.CatchingLinkSelectionDialog";
	}

	@Override
	public String getToolTipKey() {
		return "Catching Link";
	}

	@Override
	public boolean enableDialogMultiSelection(IMFElement elem) {
		return false;
	}

	@Override
	protected boolean enableComparator() {
		return false;
	}
	
	@Override
	public void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object currentEditionValue) {
		super.refresh(models, model, commonParent, currentEditionValue);
		// Update text in read-only widget
		((Text) ctrl).setText(BPMElementLabelProvider.getIdRefsAttributeAsStaticText(model, getAttributeName()));			
	}
	
	protected String getHelpContextId() {
		return this.helpId;
	}

	protected IBaseLabelProvider getDialogLabelProvider() {
		return BPMElementLabelProvider.INSTANCE;
	}

	protected List<?> getAvailableElements(IMFElement elem, boolean multiple) {
		List<IMFElement> availableElements = null;
		IPool process = ((IBPMElement) elem).getPool();

		if (process instanceof IPool) {
			// Within a pool, catching links are looked up under its lanes by the path
			// Lane/IntermediateCatchingLink.
			availableElements = process.selectElements("Lane/IntermediateCatchingLink");
		} else {
			availableElements = process.selectElements("IntermediateCatchingLink");
		}
		return availableElements;
	}

	@Override
	protected boolean enableSorting() {
		return false;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected Class<? extends GoToMFElementAction> getActionClass() {
		return JumpToIntermediateCatchingLinkAction.class;
	}

	@Override
	protected final IMFElementLabelProvider getMFElementLabelProvider() {
		return BPMElementLabelProvider.INSTANCE;
	}
	
	@Override
	protected boolean computeJumpEnableState(List<IMFElement> models,
			IMFElement model, IMFElement commonParent, Object currentEditionValue) {
		if (model == null) {
			return false;
		}

		// Jumping is enabled only when the catchLink id resolves to an element; an empty or
		// dangling id leaves it disabled.
		IMFElement elem = model.getElementById(model.valueOf("@catchLink"));		
		if (elem != null) {
			return true;
		}
		
		return false;
	}
}
