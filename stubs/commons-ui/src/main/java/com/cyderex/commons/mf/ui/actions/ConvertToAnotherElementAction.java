// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.actions;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.commands.ConvertMFElementCommand;
import com.cyderex.commons.mf.ui.commands.MFElementConverter;
import com.cyderex.commons.mf.ui.commands.MFElementConverterContext;
import com.cyderex.commons.mf.ui.dialogs.ListSelectionDialog;
import com.cyderex.commons.mf.ui.viewers.AbstractMFElementLabelProvider;
import com.cyderex.commons.mf.ui.viewers.SelectionHelper;

import java.util.List;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Converts the selected element to another type (the preferred one, or one the user picks among those
 * available) with a {@link ConvertMFElementCommand} run on the editor's command stack.
 */
public abstract class ConvertToAnotherElementAction extends LazySelectionAction {
	private final Class<? extends IMFElement> preferredChoosenType;

	public ConvertToAnotherElementAction(IWorkbenchPart part) {
		this(part, null);
	}

	public ConvertToAnotherElementAction(IWorkbenchPart part, Class<? extends IMFElement> preferredChoosenType) {
		super(part);
		this.preferredChoosenType = preferredChoosenType;
		setText("Change Type...");
	}

	protected abstract boolean isAvailableFor(IMFElement model);

	protected abstract AbstractMFElementLabelProvider getMFElementLabelProvider();

	protected abstract MFElementConverter.IConversionInfoFactory createConversionInfoFactory();

	protected abstract MFElementConverterContext.IConnectionsRetriever createConnectionsRetriever();

	protected MFElementConverterContext buildMFElementConverterContext(IMFElement oldElement,
			Class<? extends IMFElement> choosenType, MFElementConverterContext.IConnectionsRetriever connectionsRetriever) {
		return new MFElementConverterContext(oldElement, choosenType, connectionsRetriever);
	}

	protected ConvertMFElementCommand createConvertMFElementCommand(MFElementConverterContext ctx, IMFElement newElement) {
		return new ConvertMFElementCommand(ctx, newElement);
	}

	/** The conversions offered, built anew each time (they may depend on the element selected). */
	protected MFElementConverter.IConversionInfoFactory getConversionInfoFactory() {
		return createConversionInfoFactory();
	}

	@Override
	protected boolean calculateEnabled() {
		IMFElement model = SelectionHelper.getModelElement(getSelection(), true);
		if (model == null || model.getRootElement() == null || !isAvailableFor(model)) {
			return false;
		}
		List<Class<? extends IMFElement>> types = MFElementConverter.getAvailableTypesFor(model, getConversionInfoFactory());
		return types != null && !types.isEmpty();
	}

	@Override
	public void run() {
		IMFElement model = SelectionHelper.getModelElement(getSelection(), true);
		if (model == null) {
			return;
		}
		Class<? extends IMFElement> type = preferredChoosenType;
		if (type == null) {
			final AbstractMFElementLabelProvider labels = getMFElementLabelProvider();
			@SuppressWarnings("unchecked")
			Class<? extends IMFElement> choice = (Class<? extends IMFElement>) ListSelectionDialog.open(
					getWorkbenchPart().getSite().getShell(),
					MFElementConverter.getAvailableTypesFor(model, getConversionInfoFactory()), true, new LabelProvider() {
						@Override
						public String getText(Object element) {
							return labels.getGenericText(element);
						}

						@Override
						public Image getImage(Object element) {
							return labels.getGenericImage(element);
						}
					}, "Change Type", "Convert " + labels.getText(model) + " to:", null, null);
			type = choice;
		}
		if (type == null) {
			return;
		}
		MFElementConverterContext ctx = buildMFElementConverterContext(model, type, createConnectionsRetriever());
		ConvertMFElementCommand cmd = createConvertMFElementCommand(ctx, MFElementConverter.createNewElement(ctx));
		if (cmd != null && cmd.canExecute()) {
			execute(cmd);
		}
	}
}
