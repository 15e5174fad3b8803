// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.properties;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.actions.GoToMFElementAction;
import com.cyderex.commons.mf.ui.dialogs.CheckedListSelectionDialog;
import com.cyderex.commons.mf.ui.dialogs.ListSelectionDialog;
import com.cyderex.commons.mf.ui.viewers.IMFElementLabelProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * An attribute holding the ids of other elements (space separated), shown by their labels. The edit link chooses
 * them in a selection dialog over the available elements, the clear link empties the attribute, the jump link goes
 * to the element referred to (by the subclass's {@link GoToMFElementAction}). Changes go through the section's
 * valueChanged.
 */
public abstract class IdRefsPropertyItem extends AbstractMFPropertyItem {
	private final String attrName;
	private final String descriptionDialog;
	private final int clearButtonIndex;
	private final String jumperBtnToolTip;
	private Image jumperBtnImg;
	private final Image jumperBtnDisImg;
	private ImageHyperlink jumpLink;
	private boolean jumpEnabled;

	public IdRefsPropertyItem(String attrName, String labelText, String descriptionDialog, boolean enableClearLink,
			int externalEditorsCount) {
		this(attrName, labelText, descriptionDialog, enableClearLink ? externalEditorsCount - 1 : -1,
				externalEditorsCount);
	}

	public IdRefsPropertyItem(String attrName, String labelText, String descriptionDialog, int clearButtonIndex,
			int externalEditorsCount) {
		this(attrName, labelText, descriptionDialog, clearButtonIndex, externalEditorsCount, null, null, null);
	}

	public IdRefsPropertyItem(String attrName, String labelText, String descriptionDialog, int clearButtonIndex,
			int externalEditorsCount, String jumperBtnToolTip, Image jumperBtnImg, Image jumperBtnDisImg) {
		super(labelText, externalEditorsCount);
		this.attrName = attrName;
		this.descriptionDialog = descriptionDialog;
		this.clearButtonIndex = clearButtonIndex;
		this.jumperBtnToolTip = jumperBtnToolTip;
		this.jumperBtnImg = jumperBtnImg;
		this.jumperBtnDisImg = jumperBtnDisImg;
	}

	public String getAttributeName() {
		return attrName;
	}

	/** The help of the selection dialog. */
	protected String getHelpContextId() {
		return null;
	}

	/** The label provider of the selection dialog. */
	protected IBaseLabelProvider getDialogLabelProvider() {
		return getMFElementLabelProvider();
	}

	/** The elements that may be referred to. */
	protected abstract List<?> getAvailableElements(IMFElement elem, boolean multiple);

	/** Whether several elements may be referred to. */
	public boolean enableDialogMultiSelection(IMFElement elem) {
		return true;
	}

	protected abstract IMFElementLabelProvider getMFElementLabelProvider();

	/** Whether the selection dialog sorts its elements. */
	protected boolean enableComparator() {
		return true;
	}

	/** Whether the available elements are sorted by their labels. */
	protected boolean enableSorting() {
		return true;
	}

	/** The action going to the element referred to (built with the part and the element), or null for none. */
	@SuppressWarnings("rawtypes")
	protected Class<? extends GoToMFElementAction> getActionClass() {
		return null;
	}

	protected GoToMFElementAction createAction(IWorkbenchPart part, IMFElement element)
			throws IllegalArgumentException, SecurityException, InstantiationException, IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		if (getActionClass() == null) {
			return null;
		}
		return getActionClass().getConstructor(IWorkbenchPart.class, IMFElement.class).newInstance(part, element);
	}

	/** Whether the jump link is enabled for the element. */
	protected boolean computeJumpEnableState(List<IMFElement> models, IMFElement model, IMFElement commonParent,
			Object data) {
		return model != null && getReferredElements(model).size() > 0;
	}

	/** The image of the jump link while it is enabled. */
	protected void setJumpImageOk(Image image) {
		jumperBtnImg = image;
		if (jumpLink != null) {
			jumpLink.setImage(image);
		}
	}

	/** The index of the edit link (-1: none). */
	protected int getEditIndex() {
		return 0;
	}

	/** The index of the jump link (-1: none). */
	protected int getJumpIndex() {
		return jumperBtnImg != null ? 1 : -1;
	}

	protected String getTitleDialog() {
		return getLabelText();
	}

	@Override
	protected Control createPropertyControl(Composite parent, MFPropertySection propSection) {
		Text text = propSection.getWidgetFactory().createText(parent, "", SWT.READ_ONLY);
		text.setEditable(false);
		return text;
	}

	@Override
	protected ImageHyperlink createImageHyperlink(Composite parent, final MFPropertySection propSection,
			int index) {
		ImageHyperlink link = null;
		HyperlinkAdapter listener = null;
		if (index == getEditIndex()) {
			link = createEditHyperlink(parent, propSection);
			listener = new HyperlinkAdapter() {
				@Override
				public void linkActivated(HyperlinkEvent e) {
					editLinkActivated(propSection);
				}
			};
		} else if (index == getJumpIndex()) {
			link = createImageHyperlink(parent, propSection, jumperBtnToolTip, jumperBtnImg, jumperBtnDisImg);
			jumpLink = link;
			listener = new HyperlinkAdapter() {
				@Override
				public void linkActivated(HyperlinkEvent e) {
					jump(propSection);
				}
			};
		} else if (index == clearButtonIndex) {
			link = createClearHyperlink(parent, propSection);
			listener = new HyperlinkAdapter() {
				@Override
				public void linkActivated(HyperlinkEvent e) {
					propSection.valueChanged(attrName, "", "Change " + getLabelText());
				}
			};
		}
		if (link != null) {
			link.addHyperlinkListener(listener);
		}
		return link;
	}

	@Override
	public void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object data) {
		StringBuilder text = new StringBuilder();
		if (model != null) {
			for (IMFElement elem : getReferredElements(model)) {
				text.append(text.length() == 0 ? "" : ", ").append(getMFElementLabelProvider().getText(elem));
			}
		}
		((Text) ctrl).setText(text.toString());
		jumpEnabled = getJumpIndex() >= 0 && computeJumpEnableState(models, model, commonParent, data);
		if (jumpLink != null) {
			jumpLink.setEnabled(isEnabled() && jumpEnabled);
		}
	}

	@Override
	protected void setEnabledBtns(boolean btnEditable) {
		super.setEnabledBtns(btnEditable);
		if (jumpLink != null) {
			jumpLink.setEnabled(isEnabled() && jumpEnabled);
		}
	}

	private List<IMFElement> getReferredElements(IMFElement model) {
		List<IMFElement> elems = new ArrayList<IMFElement>();
		for (String id : model.valueOf("@" + attrName).split("\\s+")) {
			IMFElement elem = id.length() == 0 ? null : model.getElementById(id);
			if (elem != null) {
				elems.add(elem);
			}
		}
		return elems;
	}

	/** Chooses the elements referred to and writes their ids. */
	protected void editLinkActivated(MFPropertySection propSection) {
		IMFElement model = propSection.getSingleModel();
		if (model == null) {
			return;
		}
		boolean multiple = enableDialogMultiSelection(model);
		List<Object> available = new ArrayList<Object>();
		List<?> elements = getAvailableElements(model, multiple);
		if (elements != null) {
			available.addAll(elements);
		}
		if (enableSorting()) {
			available.sort(Comparator.comparing(o -> String.valueOf(getMFElementLabelProvider().getText(o))));
		}
		Shell shell = ctrl.getShell();
		Object[] initial = getReferredElements(model).toArray();
		List<?> result;
		if (multiple) {
			CheckedListSelectionDialog<Object> dialog = new CheckedListSelectionDialog<Object>(shell, available, true);
			dialog.setLabelProvider(getDialogLabelProvider());
			dialog.setHelpContextId(getHelpContextId());
			dialog.setTitle(getTitleDialog());
			dialog.setDescription(descriptionDialog);
			dialog.setInitialSelections(initial);
			if (dialog.open() != Window.OK) {
				return;
			}
			result = List.of(dialog.getResult());
		} else {
			ListSelectionDialog dialog = new ListSelectionDialog(shell, available, true);
			dialog.setEnableComparator(enableComparator());
			dialog.setLabelProvider(getDialogLabelProvider());
			dialog.setHelpContextId(getHelpContextId());
			dialog.setTitle(getTitleDialog());
			dialog.setDescription(descriptionDialog);
			dialog.setInitialSelections(initial);
			if (dialog.open() != Window.OK || dialog.getFirstResult() == null) {
				return;
			}
			result = List.of(dialog.getFirstResult());
		}
		StringBuilder ids = new StringBuilder();
		for (Object o : result) {
			ids.append(ids.length() == 0 ? "" : " ").append(((IMFElement) o).valueOf("@id"));
		}
		propSection.valueChanged(attrName, ids.toString(), "Change " + getLabelText());
	}

	private void jump(MFPropertySection propSection) {
		IMFElement model = propSection.getSingleModel();
		if (model == null) {
			return;
		}
		try {
			GoToMFElementAction action = createAction(propSection.getPart(), model);
			if (action != null && action.isEnabled()) {
				action.run();
			}
		} catch (ReflectiveOperationException | RuntimeException e) {
			Platform.getLog(IdRefsPropertyItem.class).log(new Status(IStatus.ERROR, "com.cyderex.commons.mf.ui",
					"Cannot go to the element referred to", e));
		}
	}
}
