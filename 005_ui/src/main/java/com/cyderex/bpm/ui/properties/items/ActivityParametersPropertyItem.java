/*
 * Adds a property-sheet item for an activity parameter holder. A disabled text field shows how
 * many activity parameters the holder has, and a hyperlink opens a checked-list dialog over the
 * pool's process parameters. IdRefsDialogInput builds that dialog's content. Parameters the holder
 * already uses come first, checked and in their stored order, and unused parameters follow,
 * sorted. When the dialog closes with OK, DEFAULT_EXECUTOR turns the checked list into one
 * undoable command that adds, updates or removes activity parameter elements and rewrites the
 * holder's parameterOrder. A one-element boolean array shared with the dialog lets it close for
 * process-parameter editing, after which the dialog reopens.
 */
package com.cyderex.bpm.ui.properties.items;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableList.Builder;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.io.Files;
import com.cyderex.bpm.core.BPMHelper;
import com.cyderex.bpm.core.operations.AbstractBPMClipboardHandler;
import com.cyderex.bpm.model.IActivityParameter;
import com.cyderex.bpm.model.IActivityParameterHolder;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.model.IUserTask;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.BackendProjectHelperUI;
import com.cyderex.bpm.ui.actions.EditProcessParametersAction;
import com.cyderex.bpm.ui.commands.EditProcessParametersCommand;
import com.cyderex.bpm.ui.dialogs.EditProcessParametersDialog;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.bpm.ui.viewers.BPMTreeChildrenComparator;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.Operations;
import com.cyderex.commons.mf.operations.RedoUndoOperations;
import com.cyderex.commons.mf.ui.MFImages;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.commands.AbstractEditChildrenCommand.EditMFChildInfo;
import com.cyderex.commons.mf.ui.commands.SelectionCommand;
import com.cyderex.commons.mf.ui.dialogs.CheckedListSelectionDialog;
import com.cyderex.commons.mf.ui.properties.AbstractMFPropertyItem;
import com.cyderex.commons.mf.ui.properties.MFPropertySection;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public class ActivityParametersPropertyItem extends AbstractMFPropertyItem {

	/**
	 * Column 0 shows each parameter's name and type. Columns 1 and 2 show editable and required
	 * flags as checkbox images. getViewer is abstract so this provider can be built before the
	 * dialog has created its viewer; the viewer is looked up on every call.
	 */
	private static abstract class _LabelProvider extends LabelProvider implements
	ITableLabelProvider {
		private final IdRefsDialogInput idRefDialogInput;

		public _LabelProvider(IdRefsDialogInput idRefDialogInput) {
			this.idRefDialogInput = idRefDialogInput;
		}

		abstract CheckboxTableViewer getViewer();

		@Override
		public Image getImage(Object element) {
			return getColumnImage(element, 0);
		}

		@Override
		public String getText(Object element) {
			return getColumnText(element, 0);
		}

		/**
		 * For columns 1 and 2, a parameter in the matching set gets the "true" image, normal when
		 * its row is checked and disabled when unchecked. A parameter outside the set gets the
		 * "false" image only when checked, and otherwise falls through to null, so unchecked
		 * unflagged rows show no image.
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			IParameter model = (IParameter) element;
			if(columnIndex == 0) {
				if("class".equals(model.valueOf("@type")))
					return BPMImages.DOMAIN_CLASS.get();
				return BPMImages.PARAMETER.get();
			}
			boolean isChecked = getViewer().getChecked(model);
			if (columnIndex == 1) {
				if (idRefDialogInput.editables.contains(model)) {
					if (isChecked)
						return MFImages.CHECKBOX_TRUE.get();
					else
						return MFImages.CHECKBOX_TRUE.getDisabled();
				} else if (isChecked)
					return MFImages.CHECKBOX_FALSE.get();
			}
			if (columnIndex == 2) {
				if (idRefDialogInput.requireds.contains(model)) {
					if (isChecked)
						return MFImages.CHECKBOX_TRUE.get();
					else
						return MFImages.CHECKBOX_TRUE.getDisabled();
				} else if (isChecked)
					return MFImages.CHECKBOX_FALSE.get();
			}
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			IParameter e = (IParameter) element;
			if(columnIndex == 0) {
				String name = BPMElementLabelProvider.INSTANCE.getText(e);
				String type = e.valueOf("@type");
				if("class".equals(type)) {
					String className = BackendProjectHelperUI.getBusinessBackendProjectUI(idRefDialogInput.project).getLabelByIdRef(e.valueOf("@class"));
					return name+" ["+className+"]";
				}
				return name+" ["+type+"]";
			}
			return null;
		}
	}

	/**
	 * Holds the dialog state for one holder. dialogInput lists every row, checkedElements lists
	 * the initially checked ones, and editables and requireds hold the flags that the two extra
	 * columns display. supportExtraColumns is true only for user tasks.
	 * fActivityParameterByParameter maps each process parameter to the activity parameter that
	 * already references it.
	 */
	static final class IdRefsDialogInput {
		public final boolean supportExtraColumns;
		public final IProject project;
		public final IPool pool;
		public final List<IMFElement> dialogInput;
		public final List<IMFElement> checkedElements;

		public final Set<IParameter> editables = Sets.newHashSet();
		public final Set<IParameter> requireds = Sets.newHashSet();
		public final Map<IParameter, IActivityParameter> fActivityParameterByParameter = Maps
		.newHashMap();

		public IdRefsDialogInput(IActivityParameterHolder holder) {
			supportExtraColumns = holder instanceof IUserTask;
			pool = holder.getPool();
			IFile file = MFPlugin.getDefault().getFile(pool.getRootElement());
			project = file.getProject();
			Builder<IMFElement> dialogInputBuilder = ImmutableList.builder();
			Builder<IMFElement> checkedElementsBuilder = ImmutableList
			.builder();
			final String oldParametersOrder = holder
			.valueOf("@parameterOrder");
			// Splits on single spaces and drops empty pieces, so "" gives an empty list and "a1
			// a2" gives [a1, a2].
			List<String> oldParameterIds = Lists.newArrayList(Splitter
					.on(' ').omitEmptyStrings().split(oldParametersOrder));
			List<IActivityParameter> activityParameters = holder
			.getActivityParameterList();
			// orders the activity parameters by the previously stored parameter order
			Collections.sort(activityParameters,
					new OldParameterOrderComparator(this, oldParameterIds));
			for (IActivityParameter param : activityParameters) {
				String pId = param.valueOf("@parameter");
				IParameter p = (IParameter) pool
				.getElementById(pId);
				// An activity parameter whose @parameter id no longer resolves in the pool is left
				// out of the dialog and the map. It is never visited later, so findChanges reports
				// a change and execute removes it.
				if (p == null)
					continue;
				fActivityParameterByParameter.put(p, param);
				// Edit policies are read only for user tasks. For other holders both sets stay
				// empty, so getEditPolocy returns "" for every parameter.
				if (supportExtraColumns) {
					final String editPolicy = param
					.valueOf("@editPolicy");
					// "Editable Mandatory" marks a parameter both editable and required,
					// "Editable" marks it editable only, and any other value marks neither.
					if ("Editable Mandatory".equals(editPolicy)) {
						editables.add(p);
						requireds.add(p);
					} else if ("Editable".equals(editPolicy)) {
						editables.add(p);
					}
				}
				dialogInputBuilder.add(p);
				checkedElementsBuilder.add(p);
			}
			checkedElements = checkedElementsBuilder.build();
			// process parameters not yet used by the activity are appended unchecked
			List<IParameter> missingP = Lists.newArrayList();
			for (IParameter p : pool.getParameterList()) {
				if (fActivityParameterByParameter.containsKey(p))
					continue;
				missingP.add(p);
			}
			Collections.sort(missingP, BPMTreeChildrenComparator.INSTANCE);
			dialogInputBuilder.addAll(missingP);
			dialogInput = dialogInputBuilder.build();
		}

		/**
		 * Maps the two flag sets back to the stored attribute value. A parameter that is required
		 * but not editable still yields "", because editability is checked first.
		 */
		public String getEditPolocy(IParameter p) {
			if (!editables.contains(p))
				return "";
			if (requireds.contains(p))
				return "Editable Mandatory";
			return "Editable";
		}

	}

	/**
	 * Makes sure the pool has a parameters container, returning if none comes back, then opens the
	 * process parameter dialog. The child edits it returns run as one command on the pool's
	 * command stack, so they can be undone. Any throwable is logged and not rethrown.
	 */
	private final static void editProcessParameters(IPool pool) {
		IParameters parameters;
		try {
			parameters = EditProcessParametersAction
			.ensureParametersAdded(pool);
			if (parameters == null)
				return;
			EditProcessParametersDialog dialog = new EditProcessParametersDialog(
					Workbenches.getActiveShell(), pool);
			if (dialog.open() != Window.OK)
				return;
			Object[] res = dialog.getResult();
			if (res == null)
				return;
			List<EditMFChildInfo> editChildInfoList = Lists.newArrayList();
			for (Object obj : res) {
				editChildInfoList.add((EditMFChildInfo) obj);
			}
			MFUIPlugin.getDefault().getEditDomain(pool).getCommandStack()
			.execute(
					new EditProcessParametersCommand(
							parameters, editChildInfoList));
		} catch (Throwable exc) {
			Logs.logError(exc, BPMUIPlugin.getDefault().getBundle());
		}
	}

	/**
	 * Records each model change in its own RedoUndoOperations, so undo and redo replay exactly the
	 * operations that execute produced. Each of execute, undo and redo ends the operation session
	 * afterwards.
	 */
	abstract static class _Command extends SelectionCommand {

		private final RedoUndoOperations operations = new RedoUndoOperations();

		public _Command(IMFRootElement rootElement) {
			super("bpm");
			setRootElement((IMFElement) checkNotNull(rootElement));
		}

		@Override
		public final void undo() {
			operations.executeUndoOperations();
			endOperationSession();
		}

		@Override
		public final void redo() {
			operations.executeRedoOperations();
			endOperationSession();
		}

		@Override
		public boolean canExecute() {
			return true;
		}

		@Override
		public void execute() {
			MFUpdater updater = getRootElement().getModelUpdater();
			doExecute(operations, updater);
			// Operations produced by the model updater are appended after the command's own
			// operations, so a single undo reverts the edits and their side effects together.
			RedoUndoOperations postOperations = updater.update(false);
			operations.addAll(postOperations);
			endOperationSession();
		}

		abstract void doExecute(RedoUndoOperations operations,
				MFUpdater updater);
	}

	/**
	 * findChanges is a dry run of execute. Both walk the checked parameters by the same rules, but
	 * findChanges only reports whether execute would change anything.
	 */
	interface IExecutor {
		boolean findChanges(IdRefsDialogInput idRefDialogInput,
				IActivityParameterHolder holder,
				final Object[] newCheckedParameters);

		void execute(IdRefsDialogInput idRefDialogInput,
				IActivityParameterHolder holder,
				final Object[] newCheckedParameters);
	}

	final static IExecutor DEFAULT_EXECUTOR = new IExecutor() {

		// Returns true at the first difference found: a checked parameter with no activity
		// parameter yet, an edit policy differing from the dialog's (user tasks) or non-empty
		// (other holders), an existing activity parameter left unchecked, or a changed order. For
		// example, with p1 and p2 checked for a1 and a2 and stored order "a2 a1", the new order
		// "a1 a2" differs, so the result is true.
		public boolean findChanges(IdRefsDialogInput idRefDialogInput,
				IActivityParameterHolder holder,
				final Object[] newCheckedParameters) {
			Object[] res = newCheckedParameters;
			// A null result is treated as "nothing checked", so every existing activity parameter
			// then counts as removed.
			if (res == null) {
				res = new Object[0];
			}
			List<String> paramIds = Lists.newArrayList();
			Set<IActivityParameter> visitedParams = Sets.newHashSet();
			for (Object o : res) {
				IParameter p = (IParameter) o;
				final String newEditPolicy = idRefDialogInput
				.getEditPolocy(p);
				IActivityParameter param = idRefDialogInput.fActivityParameterByParameter
				.get(p);
				if (param == null)
					return true;
				if (idRefDialogInput.supportExtraColumns) {
					final String oldEditPolicy = param
					.valueOf("@editPolicy");
					if (!oldEditPolicy.equals(newEditPolicy)) {
						return true;
					}
				} else {
					final String oldEditPolicy = param
					.valueOf("@editPolicy");
					if (!oldEditPolicy.equals("")) {
						return true;
					}
				}
				visitedParams.add(param);
				paramIds.add(param.valueOf("@id"));
			}
			// Any activity parameter not matched by a checked row is a removal, including ones
			// skipped earlier because their parameter no longer resolves.
			for (IActivityParameter param : holder.getActivityParameterList()) {
				if (!visitedParams.contains(param)) {
					return true;
				}
			}
			final String oldParametersOrder = holder
			.valueOf("@parameterOrder");
			final String newParametersOrder = Joiner.on(' ').join(paramIds);
			if (!oldParametersOrder.equals(newParametersOrder)) {
				return true;
			}
			return false;
		}

		// Runs the same walk as findChanges, but records changes in one _Command executed on the
		// holder's command stack, so the whole edit undoes as a unit.
		public void execute(IdRefsDialogInput idRefDialogInput,
				IActivityParameterHolder holder,
				final Object[] newCheckedParameters) {
			_Command cmd = new _Command(idRefDialogInput.pool.getRootElement()) {
				@Override
				void doExecute(RedoUndoOperations operations,
						MFUpdater updater) {
					Object[] res = newCheckedParameters;
					if (res == null) {
						res = new Object[0];
					}
					List<String> paramIds = Lists.newArrayList();
					Set<IActivityParameter> visitedParams = Sets.newHashSet();
					for (Object o : res) {
						IParameter p = (IParameter) o;
						final String newEditPolicy = idRefDialogInput
						.getEditPolocy(p);
						IActivityParameter param = idRefDialogInput.fActivityParameterByParameter
						.get(p);
						// A checked parameter with no activity parameter gets a new element, with
						// parameter and editPolicy set before it is added. Its @id then joins the
						// order string like those of existing elements.
						if (param == null) {
							param = (IActivityParameter) BPMHelper.createElement(
									IActivityParameter.class,
									holder, getRootElement(),
									true);
							((MFElement) param).setAttribute(
									"parameter", p
									.valueOf("@id"));
							((MFElement) param).setAttribute(
									"editPolicy",
									newEditPolicy);
							Operations.addNode(param,
									holder, null, false,
									operations,
									getRootElement());
						} else if (idRefDialogInput.supportExtraColumns) {
							final String oldEditPolicy = param
							.valueOf("@editPolicy");
							if (!oldEditPolicy
									.equals(newEditPolicy)) {
								Operations
								.changeAttributeValue(
										param,
										"editPolicy",
										newEditPolicy,
										operations,
										getRootElement());
							}
						} else {
							// Holders other than user tasks keep no edit policy, so any stored
							// value is cleared.
							final String oldEditPolicy = param
							.valueOf("@editPolicy");
							if (!oldEditPolicy.equals("")) {
								Operations
								.changeAttributeValue(
										param,
										"editPolicy",
										"",
										operations,
										getRootElement());
							}
						}
						visitedParams.add(param);
						paramIds.add(param.valueOf("@id"));
					}
					// This pass runs after the walk. Newly added elements are already in
					// visitedParams, so only the unchecked ones are removed.
					for (IActivityParameter param : holder
							.getActivityParameterList()) {
						if (!visitedParams.contains(param)) {
							Operations.removeNode(param,
									operations,
									getRootElement());
						}
					}
					final String oldParametersOrder = holder
					.valueOf("@parameterOrder");
					// Builds the order from the checked rows in dialog order, for example ids ap3
					// and ap1 giving "ap3 ap1". It is written only when it differs, which avoids
					// recording a no-op operation.
					final String newParametersOrder = Joiner.on(' ')
					.join(paramIds);
					if (!oldParametersOrder.equals(newParametersOrder)) {
						Operations.changeAttributeValue(holder,
								"parameterOrder",
								newParametersOrder,
								operations,
								getRootElement());
					}
				}
			};
			MFUIPlugin.getDefault().getEditDomain(holder).getCommandStack()
			.execute(cmd);
		}
	};

	public ActivityParametersPropertyItem(int externalEditorsCount) {
		super(AbstractBPMClipboardHandler.ACTIVITY_PARAMETERS_ORDER.getLabel(),
				externalEditorsCount);
	}

	/**
	 * The control is a plain text field. refresh fills it, and setEnabledCtrl keeps it disabled.
	 */
	@Override
	protected final Control createPropertyControl(Composite parent,
			final MFPropertySection propSection) {
		final Text fileText = propSection.getWidgetFactory().createText(
				parent, "");
		return fileText;
	}

	/**
	 * Ignores the argument and always disables the text, so parameters can change only through the
	 * hyperlink dialog.
	 */
	@Override
	protected void setEnabledCtrl(boolean ctrlEditable) {
		super.setEnabledCtrl(false);
	}

	/**
	 * Only index 0 gets a hyperlink. Clicking it does nothing when the section has no single
	 * model, and exceptions from the dialog flow are logged rather than propagated.
	 */
	@Override
	protected final ImageHyperlink createImageHyperlink(Composite parent,
			final MFPropertySection propSection, int index) {
		if (index == 0) {
			final ImageHyperlink editLink = createBrowseHyperlink(parent,
					propSection);
			editLink.addHyperlinkListener(new HyperlinkAdapter() {
				public void linkActivated(HyperlinkEvent e) {
					try {
						IActivityParameterHolder model = (IActivityParameterHolder) propSection
						.getSingleModel();
						if (model == null) {
							return;
						}
						performEditLink(editLink.getShell(), model,
								propSection);
					} catch (Exception exception) {
						Logs.logError(exception, BPMUIPlugin.getDefault()
								.getBundle());
					}
				}
			});
			return editLink;
		} else
			return null;
	}

	/**
	 * Counts the holder's activity parameters, including unresolved ones, and pluralises: 0 gives
	 * "0 Parameters", 1 gives "1 Parameter", and 3 gives "3 Parameters".
	 */
	public void refresh(List<IMFElement> models, IMFElement model,
			IMFElement commonParent, Object data) {
		int cnt = ((IActivityParameterHolder)model).getActivityParameterList().size();
		((Text)ctrl).setText(cnt+" Parameter"+(cnt != 1 ? "s" : ""));
	}

	private final void performEditLink(Shell shell,
			IActivityParameterHolder holder, MFPropertySection propSection) {
		// A one-element array so the dialog's hyperlink listener can set the flag, which is read
		// here after the dialog closes.
		final boolean[] startEditProcessParameters = new boolean[1];
		String helpContextId = null;
		String processName = Files.getNameWithoutExtension(MFPlugin.getDefault().getFile(holder.getRootElement()).getName());
		final IdRefsDialogInput idRefDialogInput = new IdRefsDialogInput(
				holder);
		final CheckedListSelectionDialog<IMFElement> selDialog = new ActivityParametersSelectionDialog(this,
				Workbenches.getActiveShell(), idRefDialogInput.dialogInput,
				true, idRefDialogInput, holder, shell, startEditProcessParameters);
		// helpContextId is always null here, so help is switched off.
		selDialog.setHelpAvailable(!Strings.isNullOrEmpty(helpContextId));
		selDialog.setHelpContextId(helpContextId);
		selDialog.setLabelProvider(new _LabelProvider(idRefDialogInput) {
			@Override
			CheckboxTableViewer getViewer() {
				return selDialog.getViewer();
			}
		});
		selDialog.setTitle("Parameters");
		selDialog.setDescription(processName+" Pool - "+holder.valueOf("@name"));
		selDialog.setInitialElementSelections(idRefDialogInput.checkedElements);
		// The viewer exists only after create(). The explicit refresh then redraws the
		// checkbox-column images with the initial selections applied.
		selDialog.create();
		selDialog.getViewer().refresh();
		// Cancel discards everything, and nothing is executed.
		if (selDialog.open() != Window.OK)
			return;
		// the dialog was closed to edit the process parameters: reopen it afterwards
		if(startEditProcessParameters[0]) {
			editProcessParameters(idRefDialogInput.pool);
			// Recursing builds a fresh IdRefsDialogInput, so parameters added or removed in the
			// process parameter dialog show up when the dialog reopens.
			performEditLink(shell, holder, propSection);
		} else {
			DEFAULT_EXECUTOR.execute(idRefDialogInput, holder, selDialog.getResult());
		}
	}
}
