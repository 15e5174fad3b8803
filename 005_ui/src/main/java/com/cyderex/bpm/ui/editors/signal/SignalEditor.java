/*
 * Hosts a form editor for one signal file. init loads the signal from the input file, or creates a
 * blank one when loading yields nothing, and keeps a clone as the saved baseline. It also ties
 * undo and redo handlers to an undo context owned by this editor. Edits run as operations on the
 * shared workbench history through executeOperation, and historyNotification filters events by
 * that context and calls refresh. refresh marks the page dirty whenever the current signal no
 * longer equals the baseline, and doSave persists the signal, notifies the part listener before
 * and after, and re-clones the baseline.
 */
package com.cyderex.bpm.ui.editors.signal;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.core.signal.Signal;
import com.cyderex.bpm.core.signal.SignalException;
import com.cyderex.bpm.core.signal.SignalPersister;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.editors.AbstractBPMFormEditor;
import com.cyderex.bpm.ui.editors.BPMFormEditorPartListener;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.eclipse.core.runtime.Statuses;
import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.dialogs.ExceptionDialog;
import com.cyderex.commons.mf.ui.editors.IMFEditorPart;
import com.cyderex.commons.mf.ui.editors.IMFMultiEditorSaveListener;
import com.cyderex.commons.mf.ui.editors.IUpdatableTitleEditor;
import com.cyderex.commons.startup.commons.MFDebugHelper;
import com.cyderex.commons.startup.commons.UnmodifiablePair;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IOperationHistoryListener;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryEvent;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.operations.RedoActionHandler;
import org.eclipse.ui.operations.UndoActionHandler;
import org.osgi.framework.Bundle;

/**
 * The editor for Signal files.
 */
public class SignalEditor extends AbstractBPMFormEditor implements
	IUpdatableTitleEditor, IOperationHistoryListener, IMFEditorPart {
	/**
	 * Evaluates to "SignalEditor_ROOT_LOCATION", the simple class name plus a suffix.
	 */
	public static final String ROOT_LOCATION = SignalEditor.class.getSimpleName() + "_ROOT_LOCATION";

	/**
	 * Taken from the input file's read-only flag in init; once set, doSave returns without writing
	 * and the general page is built read-only.
	 */
	private boolean readOnly;

	private IFile file;

	/**
	 * The model being edited; set in init, not reassigned by saving, and nulled in dispose.
	 */
	private Signal signal;

	// Used to know if the signal was changed
	private Signal oldSignal;

	private SignalGeneralPage generalPage;

	/**
	 * Tags the operations that belong to this editor; the workbench history is shared, so
	 * historyNotification and the undo/redo handlers use it to pick out only this editor's
	 * operations.
	 */
	private IUndoContext undoContext;

	private ActionRegistry actionRegistry;

	private SignalEditorPartListener partListener;

	private BPMFormEditorPartListener clientAreaPartListener;

	/**
	 * Lazily filled cache shared by all instances; it stays null while the lookup fails, so each
	 * later call tries again.
	 */
	private static String CURRENT_VERSION;

	/**
	 * Constructs the editor.
	 */
	public SignalEditor() {
		// Warms the static version cache; the result is discarded here and read again when init
		// needs a blank signal.
		getCurrentVersion();
		undoContext = new ObjectUndoContext(this,
			getClass().getSimpleName() + "UndoContext");
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.cyderex.commons.mf.ui.editors.IMFEditorPart#getMFMultiEditorSaveListener
	 * ()
	 */
	@Override
	public IMFMultiEditorSaveListener getMFMultiEditorSaveListener() {
		// Returns the listener created in init, so it is null before init runs.
		return partListener;
	}

	/**
	 * Returns the editor's signal.
	 * @return the editor's signal.
	 */
	public Signal getSignal() {
		return signal;
	}

	/**
	 * Gets the Signal File
	 * @return the editor's signal file.
	 */
	public IFile getFile() {
		return file;
	}

	public void selectSignalParameter(final String uuid) {
		// Delegates to the general page's table, so addPages must have run first.
		generalPage.getPageTable().selectSignalParameter(uuid);
	}

	protected ActionRegistry getActionRegistry() {
		// Created on first use and then reused, so getAdapter, init and dispose all see the same
		// registry.
		if (actionRegistry == null) {
			actionRegistry = new ActionRegistry();
		}
		return actionRegistry;
	}

	@Override
	public Object getAdapter(Class type) {
		// Undo-context lookups get this editor's own context.
		if (type == IUndoContext.class) {
			return undoContext;
		}
		// The contributor asks for ActionRegistry through this method in setActiveEditor and pulls
		// out the undo and redo handlers that init registered under the standard ids.
		if (type == ActionRegistry.class) {
			return getActionRegistry();
		}
		return super.getAdapter(type);
	}

	@Override
	public void dispose() {
		// Only listeners that init actually created are removed.
		if (partListener != null) {
			getSite().getWorkbenchWindow().getPartService()
				.removePartListener(partListener);
		}
		if (clientAreaPartListener != null) {
			getSite().getWorkbenchWindow().getPartService()
				.removePartListener(clientAreaPartListener);
		}
		// Detached before the signals are cleared, so a late history event cannot reach refresh
		// with a null baseline.
		getOperationHistory().removeOperationHistoryListener(this);
		signal = null;
		oldSignal = null;
		getActionRegistry().dispose();
		super.dispose();
	}

	@Override
	public void init(IEditorSite site, IEditorInput input)
		throws PartInitException {
		// Runs first so the site and input are set before the listeners and the load below use
		// them.
		super.init(site, input);
		InputStream inStream = null;
		IPartService partService = site.getWorkbenchWindow().getPartService();
		clientAreaPartListener = new BPMFormEditorPartListener(this);
		partService.addPartListener(clientAreaPartListener);
		partListener = new SignalEditorPartListener(this);
		if (partListener != null) {
			partService.addPartListener(partListener);
		}
		try {
			// An input that does not adapt to IFile leaves file null; the next line then throws,
			// and the outer catch turns that into a PartInitException.
			file = (IFile) input.getAdapter(IFile.class);
			readOnly = file.isReadOnly();
			// Strips only the last extension: "Order.signal" becomes "Order", while a name without
			// a dot is kept whole.
			setPartName(StringUtils.substringBeforeLast(file.getName(),
				".")); //$NON-NLS-1$
			try {
				UnmodifiablePair<Signal, Boolean> pair = SignalPersister
					.loadSignal(file);
				signal = pair != null ? pair.first : null;
			} catch (SignalException e) {
				// A parse failure is reported in a dialog but does not stop the editor from
				// opening; signal then stays null and the fallback below applies.
				Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
				ExceptionDialog.openException(site.getShell(), "Error",
					"Unable to parse " + file, e);
			}
			// Covers both a failed parse and a null pair: the editor opens on a fresh signal
			// stamped with the template version and a new UUID.
			if (signal == null) {
				signal = new Signal(getCurrentVersion(), file,
					MFElementHelper.computeUUID(), ""); //$NON-NLS-1$
			}
			// The clone is the baseline that refresh compares against; taking it after the
			// fallback means a freshly created signal starts clean.
			oldSignal = signal.getClone();
			final ActionRegistry registry = getActionRegistry();
			UndoActionHandler undoAction = new UndoActionHandler(site,
				undoContext);
			// Standard ids let the contributor find these handlers by ActionFactory id when it
			// installs them as global handlers.
			undoAction.setId(ActionFactory.UNDO.getId());
			registry.registerAction(undoAction);
			RedoActionHandler redoAction = new RedoActionHandler(site,
				undoContext);
			redoAction.setId(ActionFactory.REDO.getId());
			registry.registerAction(redoAction);
			// Registered last, after the model and handlers exist, since notifications call
			// refresh.
			getOperationHistory().addOperationHistoryListener(this);
		} catch (Throwable e) {
			// Any failure, runtime errors included, aborts opening with the file named in the
			// status.
			throw new PartInitException(
				Statuses.getErrorStatus(e, "Unable to parse " + file, //$NON-NLS-1$
					BPMUIPlugin.getDefault().getBundle()));
		} finally {
			IOUtils.closeQuietly(inStream);
		}
	}

	@Override
	public void updatedTitleImage(Image image) {
		setTitleImage(image);
	}

	@Override
	protected void addPages() {
		try {
			// Uses readOnly from init, so the page must be created after init has run.
			generalPage = new SignalGeneralPage(this, readOnly);
			addPage(generalPage);
		} catch (PartInitException e) {
			// A failure is only logged, leaving generalPage null and the editor without a page.
			Logs.logError(e, "Unable to signal editor",
				BPMUIPlugin.getDefault().getBundle());
		}
	}

	public final SignalGeneralPage getGeneralPage() {
		return generalPage;
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		// A read-only editor neither saves nor notifies the listener, and its dirty flag is left
		// as it is.
		if (readOnly) {
			return;
		}
		Set<IFile> changedResources = null;
		IProject project = null;
		try {
			IFileEditorInput editorInput = (IFileEditorInput) getEditorInput();
			// Reads the file from the current editor input rather than from the field set in init.
			IFile file = editorInput.getFile();
			project = file.getProject();
			if (partListener instanceof IMFMultiEditorSaveListener) {
				// aboutToSave comes before the write and saved runs in finally, so the listener
				// hears about the save even when it fails; the instanceof test is also false while
				// partListener is null.
				partListener.aboutToSave(project);
			}
			SignalPersister.saveSignal(signal, file, monitor);
			// Moving the baseline to the saved state makes refresh report clean until the next
			// edit.
			oldSignal = signal.getClone();
		} catch (SignalException e) {
			ExceptionDialog.openException(getSite().getShell(), "Error", //$NON-NLS-1$
				"Unable to save the signal", e); //$NON-NLS-1$
			// On failure the editor stays dirty, because setDirty(false) below is skipped.
			return;
		} finally {
			if (partListener instanceof IMFMultiEditorSaveListener) {
				partListener.saved(changedResources, project);
			}
		}
		generalPage.setDirty(false);
	}

	@Override
	public void doSaveAs() {
		// Do nothing
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * If the editor is opened in read only mode.
	 * @return true if the editor is opened in read only mode.
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Updates the editor dirty state and refresh the UI.
	 */
	public final void refresh() {
		try {
			// Dirty means the current model differs by equals from the last loaded or saved clone,
			// so undoing back to that state clears the flag.
			if (!oldSignal.equals(signal)) {
				generalPage.setDirty(true);
			} else {
				generalPage.setDirty(false);
			}
			generalPage.refresh();
		} catch (Throwable e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
		}
	}

	/**
	 * Executes the given operation and handles any errors.
	 * @param op the operation to execute.
	 * @return true if the operation was executed successfully.
	 */
	public static final boolean executeOperation(IUndoableOperation op) {
		try {
			// Runs on the shared workbench history with no progress monitor or adaptable; the
			// operation must carry this editor's undo context for historyNotification to refresh
			// the editor.
			getOperationHistory().execute(op, null, null);
			return true;
		} catch (ExecutionException e) {
			// A failure is shown on the active shell and reported as false rather than thrown.
			ExceptionDialog.openException(Workbenches.getActiveShell(),
				"Error", "Unable to execute operation", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.core.commands.operations.IOperationHistoryListener#historyNotification
	 * (org.eclipse.core.commands.operations.OperationHistoryEvent)
	 */
	@Override
	public void historyNotification(final OperationHistoryEvent event) {
		try {
			Display display = Display.getCurrent();
			// Display.getCurrent is null off the UI thread, so events raised from other threads
			// are ignored.
			if (display == null) {
				return;
			}
			// The history is shared by every editor; only operations tagged with this editor's
			// context go on.
			if (!event.getOperation().hasContext(undoContext)) {
				return;
			}
			switch (event.getEventType()) {
				case OperationHistoryEvent.DONE:
				case OperationHistoryEvent.REDONE:
				case OperationHistoryEvent.UNDONE:
					// Called on the UI thread, so syncExec runs refresh at once; any other event
					// type falls through untouched.
					display.syncExec(new Runnable() {

						@Override
						public void run() {
							refresh();
						}
					});
					break;
			}
		} catch (Throwable e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
		}
	}

	/**
	 * Returns the workbench operation history.
	 * @return the workbench operation history.
	 */
	public static final IOperationHistory getOperationHistory() {
		return PlatformUI.getWorkbench().getOperationSupport()
			.getOperationHistory();
	}

	/**
	 * Returns the current version declared in the standard signal template.
	 * @return the current version declared in the standard signal template.
	 */
	private static final String getCurrentVersion() {
		if (CURRENT_VERSION != null) {
			return CURRENT_VERSION;
		}
		try {
			Bundle bundle = Platform.getBundle("com.cyderex.bpm.ui");
			// Reads the template shipped inside the plugin bundle.
			URL url = bundle.getEntry("Projects/StandardSignal.template");
			InputStream inStream = null;
			String startingTxt = "<?bpm ";
			String endingTxt = "?>";
			try {
				inStream = url.openStream();
				List<?> lines = IOUtils.readLines(inStream);
				for (Object obj : lines) {
					String line = ((String) obj).trim();
					// Only a whole trimmed line shaped like a bpm processing instruction is
					// parsed.
					if (line.startsWith(startingTxt)
						&& line.endsWith(endingTxt)) {
						// Worked example: <?bpm version="abc" ?> becomes version="abc" once the
						// prefix is cut and the end marker dropped; splitting on whitespace gives
						// the token version="abc", and keeping the text between its first and last
						// quote yields abc.
						line = line.substring(startingTxt.length());
						line = line.substring(0, line.indexOf(endingTxt));
						for (String token : StringUtils
							.split(line)) {
							token = token.trim();
							if (token.startsWith("version=\"")) {
								token = StringUtils.substringAfter(token,
									"\"");
								token = StringUtils.substringBeforeLast(
									token, "\"");
								// A blank value raises an IllegalStateException, caught below, so
								// the fallback is returned and nothing is cached.
								Preconditions.checkState(StringUtils
									.isNotBlank(token),
									"Invalid blank version");
								CURRENT_VERSION = token;
								return CURRENT_VERSION;
							}
						}
					}
				}
				// Reached when no instruction line holds a version token; this is also caught
				// below.
				throw new Exception(
					"Current version not found in Projects/StandardSignal.template");
			} finally {
				IOUtils.closeQuietly(inStream);
			}
		} catch (Throwable e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
		}
		// Fallback for every failure; it is not cached.
		return "UNKNOWN_VERSION";
	}

	public void checkMemoryLeak() {
	}

	/**
	 * Returns the mapping between signals in the workspace and their opened
	 * editors.
	 * @return the mapping between signals in the workspace and their opened
	 *         editors.
	 */
	public static final Map<Signal, Set<SignalEditor>> getSignalEditorsMap() {
		// Groups editors by the signals' equals and hashCode, so editors whose signals compare
		// equal share one set.
		Map<Signal, Set<SignalEditor>> map = new HashMap<Signal, Set<SignalEditor>>();
		for (IEditorReference editorRef : MFUIPlugin.getEditors()) {
			// Passing false skips editors that are not yet restored instead of instantiating them.
			IEditorPart part = editorRef.getEditor(false);
			if (part instanceof SignalEditor) {
				SignalEditor editor = (SignalEditor) part;
				Signal signal = editor.getSignal();
				Set<SignalEditor> set = map.get(signal);
				if (set == null) {
					set = new HashSet<SignalEditor>();
					map.put(signal, set);
				}
				set.add(editor);
			}
		}
		return map;
	}

	@Override
	public void gotoMarker(IMarker marker) {
		// Only prints a trace line; the marker is not acted on.
		MFDebugHelper.printOutTraceLine();
		// not yet implemented
	}
}
