/*
 * Lets the user pick a signal for a model element from the project's signal files, or create a new
 * one, and passes that signal's UUID to postCreator. chooseSignal lists the files, opens a
 * single-selection filtered dialog with a "Create new Signal" link and reads the result. The link
 * instead closes the dialog and goes through execute and createNewSignal, which run
 * NewSignalDirectWizard. On either path postCreator is applied at most once per call.
 */
package com.cyderex.bpm.ui.dialogs;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.cyderex.bpm.core.signal.SignalException;
import com.cyderex.bpm.core.signal.SignalHelper;
import com.cyderex.bpm.model.ISignalRefHolder;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.editors.BusinessCollectionHelper;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.bpm.ui.wizards.NewSignalDirectWizard;
import com.cyderex.commons.base.Strings2;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.eclipse.ui.dialogs.FilteredListSelectionDialogBuilder;
import com.cyderex.commons.mf.ui.MFUIPlugin;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.FilteredItemsSelectionDialog;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;

public final class SignalSelector {
	public static final void chooseSignal(Shell shell, final IProject project, ISignalRefHolder model, String preselection, final Function<String, Object> postCreator) {
		// The signal collection's content provider is used only to list the project's children;
		// each child is cast to IFile.
		final BusinessCollectionHelper.AbstractBusinessCollection._TreeContentProvider contentProvider = new BusinessCollectionHelper.SignalCollection(null, true).treeContentProvider;
		final List<IFile> files = Lists.newArrayList();
		Object[] children = contentProvider.getChildren(project);
		if (children != null) {
			for (Object child : children) {
				files.add((IFile) child);
			}
		}
		ILabelProvider labelProvider = new LabelProvider() {
			@Override
			public Image getImage(Object element) {
				return BPMImages.SIGNAL.get();
			}
			@Override
			public String getText(Object element) {
				if (element instanceof IFile) {
					// Shows the file name without its last extension, so "Order.v1.sig" shows as
					// "Order.v1".
					return Strings2.substringBeforeLast(((IFile) element).getName(), ".");
				}
				return super.getText(element);
			}
		};
		// One-element arrays let the anonymous listener reach the dialog, which is built later,
		// and set the flag that the code after open() reads.
		final FilteredItemsSelectionDialog[] dialog = new FilteredItemsSelectionDialog[1];
		final boolean[] creatingNewSignal = new boolean[1];
		
		// Custom content: show "Create new Signal" link
		Function<Composite, Control> extendedContentAreaCreator = new Function<Composite, Control>() {
			@Override
			public Control apply(Composite parent) {
				final FormToolkit toolkit = new FormToolkit(parent.getDisplay());
				try {
					FormText formText = toolkit.createFormText(parent, true);
					formText.setFont(parent.getFont());
					Image img = BPMImages.SIGNAL.get();
					// The bullet image attribute is added only when the signal image exists, which
					// matches the setImage call below. Tags are parsed and URLs are not expanded.
					formText.setText(
							"<form><li style=\"image\" " + (img != null ? "value=\"defaultImage\"" : "") + ">"
									+ "<a href=\"\">Create new Signal</a>" + "</li></form>",
							true, false);
					formText.marginHeight = 0;
					formText.marginWidth = 0;
					formText.setBackground(null);
					GridDataFactory.fillDefaults().grab(true, false).applyTo(formText);
					if (img != null) {
						formText.setImage("defaultImage", img);
					}
					formText.addHyperlinkListener(new HyperlinkAdapter() {
						@Override
						public void linkActivated(HyperlinkEvent e) {
							try {
								// The flag is set before closing, so the code after open() returns
								// instead of reading a result. The wizard then runs from inside
								// this listener.
								creatingNewSignal[0] = true;
								dialog[0].close();
								execute(postCreator, files, project);
							} catch (Throwable exception) {
								Logs.logError(exception, null, MFUIPlugin.getDefault().getBundle());
							}
						}
					});
				} catch (Throwable exception) {
					Logs.logError(exception, null, MFUIPlugin.getDefault().getBundle());
					return null;
				} finally {
					// Registered in finally, so the toolkit is disposed with the parent even when
					// building the link failed.
					parent.addDisposeListener(new DisposeListener() {
						public void widgetDisposed(DisposeEvent e) {
							toolkit.dispose();
						}
					});
				}
				// Both paths return null; the link is added to parent directly.
				return null;
			}
		};
		
		dialog[0] = new FilteredListSelectionDialogBuilder()
				.shell(shell)
				.title("Signal Selection")
				.items(files)
				.listLabelProvider(labelProvider)
				.singleSelection()
				.extendedContentAreaCreator(extendedContentAreaCreator)
				.message("Choose Signal for '" + BPMElementLabelProvider.INSTANCE.getText(model) + "':")
				.build();
		IFile preselectedFile = null;
		// A missing signal or a SignalException just leaves the list with no preselection.
		try {
			preselectedFile = SignalHelper.findSignalFile(preselection, true);
		} catch (SignalException e) {
		}
		if (preselectedFile != null) {
			dialog[0].setInitialElementSelections(Collections.singletonList(preselectedFile));
		}

		// Open the dialog
		if (dialog[0].open() != Window.OK || creatingNewSignal[0]) {
			return;
		}
		// The dialog uses single selection, so the first result is the chosen file.
		final IFile file = (IFile) dialog[0].getResult()[0];
		if (file == null) {
			return;
		}
		// postCreator receives the signal's UUID, not the file.
		postCreator.apply(SignalHelper.getSignalUUID(file));
	}

	/**
	 * Applies postCreator only when the wizard finished and produced a file; if the wizard is
	 * cancelled, postCreator is not called.
	 */
	static void execute(Function<String, Object> postCreator, List<IFile> files, IProject project) {
		IFile file = createNewSignal(files, project);
		if (file == null) {
			return;
		}
		postCreator.apply(SignalHelper.getSignalUUID(file));
	}

	private static IFile createNewSignal(List<IFile> files, IProject project) {
		// create a new signal
		NewSignalDirectWizard wizard = new NewSignalDirectWizard(files, project);
		// Parented to the active shell, because the selection dialog is already closed when this
		// runs.
		WizardDialog dialog = new WizardDialog(Workbenches.getActiveShell(), wizard);
		dialog.create();
		if (dialog.open() != Window.OK) {
			return null;
		}
		return wizard.getNewSignalFile();
	}
}
