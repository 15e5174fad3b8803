/*
 * Shows a signal's parameters in a four-column editable table above two tabs that hold the
 * signal's own project documentation and analyst note. Every user edit becomes a change record,
 * which _OperationFactory wraps in an undoable operation under the editor's undo context and runs
 * through SignalEditor.executeOperation. The table's row adds, removals and reorders become a
 * ChangeListInfo, and cell edits and text-area edits become a ChangeElementInfo. Each operation
 * saves the table selection before its first run and puts it back on undo. List changes return
 * through setInputElements, which writes the list into the Signal and into the viewer.
 */
package com.cyderex.bpm.ui.editors.signal;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.core.ParameterType;
import com.cyderex.bpm.core.signal.ISignalElement;
import com.cyderex.bpm.core.signal.Signal;
import com.cyderex.bpm.core.signal.SignalException;
import com.cyderex.bpm.core.signal.SignalParameter;
import com.cyderex.bpm.model.IAnalystNotes;
import com.cyderex.bpm.model.IProjectDocumentation;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.bpm.ui.warnings.FixDuplicatedSignalUUID;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.eclipse.ui.Workbenches;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.ui.MFImages;
import com.cyderex.commons.mf.ui.dialogs.EditableTable;
import com.cyderex.commons.mf.ui.dialogs.MultiLineInputDialog;
import com.cyderex.commons.mf.ui.properties.TextChangeHelper;
import com.cyderex.commons.startup.commons.Pair;
import com.cyderex.commons.startup.commons.dialogs.DialogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Raw types are suppressed because the EditableTable callbacks and JFace selections hand over
 * untyped lists.
 */
@SuppressWarnings("rawtypes")
public class SignalGeneralPageTable extends SectionPart {

	/**
	 * Turns change records into undoable operations, and returns null wherever nothing would
	 * change; executeOperation treats that null as "nothing executed".
	 */
	static final class _OperationFactory {

		/**
		 * Each label is a prefix, and callers append the affected name or new value to it, for
		 * example CHANGE_NAME with "count" gives "Rename Parameter count" in the undo history.
		 */
		enum OperationType {
			CREATE_NEW_PROPERTY("Add Parameter"), DELETE_PROPERTIES("Delete Parameters"), REORDER_PROPERTIES(
					"Reorder Parameters"), CHANGE_NAME("Rename Parameter"), CHANGE_TYPE("Change Parameter type"), //
			CHANGE_PARAMETER_PROJECT_DOCUMENTATION("Change Parameter project documentation"),
			CHANGE_PARAMETER_ANALYST_NOTE("Change Parameter analyst note"),
			CHANGE_PROJECT_DOCUMENTATION("Change project documentation"), CHANGE_ANALYST_NOTE(
					"Change analyst note"), //
			;

			public final String label;

			private OperationType(String label) {
				// defaultString makes the label non-null even if a constant were declared with
				// null.
				this.label = StringUtils.defaultString(label);
			}

		}

		/**
		 * Picks the operation class from the runtime type of data and returns null for a null
		 * label, an empty change, or any other data type. A null label comes from
		 * _EditableTable.setInputElements when the table operation type is not add, remove or
		 * reorder.
		 */
		public static final _AbstractOperation getOperation(//
				String operationLabel, //
				Object data, //
				IUndoContext undoContext, //
				TableViewer viewer) {

			if (operationLabel == null) {
				return null;
			}

			if (data instanceof ChangeElementInfo) {

				ChangeElementInfo info = (ChangeElementInfo) data;
				// A change record that holds no real difference gives no operation, so the undo
				// history gets no empty entries.
				if (info.isEmpty()) {
					return null;
				}

				return new ChangeElementOperation(operationLabel, info, undoContext, viewer);

			} else if (data instanceof ChangeListInfo) {

				ChangeListInfo info = (ChangeListInfo) data;
				if (info.isEmpty()) {
					return null;
				}

				return new ChangeListOperation(operationLabel, info, undoContext, viewer);
			}

			return null;
		}

		/**
		 * The execute, redo and undo methods are final, so subclasses supply only doRedo and
		 * doUndo, and the selection handling stays the same for all operations.
		 */
		static abstract class _AbstractOperation extends AbstractOperation {

			private final TableViewer viewer;
			/**
			 * Holds the elements selected after each redo, with no duplicates and in the order
			 * they were added.
			 */
			private final List elementsToSelect = new ArrayList();
			/**
			 * Holds the viewer selection taken at the first execute, which every undo restores.
			 */
			private final List oldSelectedElements = new ArrayList();

			/**
			 * Stays false until at least one element is added, and while it is false redo leaves
			 * the current selection alone.
			 */
			private boolean enableSelection = false;

			public _AbstractOperation(String label, TableViewer viewer) {
				super(label);
				this.viewer = viewer;
			}

			void addElementToSelect(Object element) {
				if (element == null) {
					return;
				}

				// Collections must go through addElementsToSelect; here a collection would end up
				// as a single selection entry instead of its members.
				Preconditions.checkState(!(element instanceof Collection),
						"Invalid type '" + element.getClass() + "'");

				if (elementsToSelect.contains(element)) {
					return;
				}
				elementsToSelect.add(element);
				enableSelection = true;
			}

			/**
			 * A null collection is ignored, and each member goes through addElementToSelect, so
			 * nulls and duplicates inside it are dropped.
			 */
			void addElementsToSelect(Collection elements) {
				if (elements == null) {
					return;
				}
				for (Object element : elements) {
					addElementToSelect(element);
				}
			}

			@Override
			public final IStatus execute(IProgressMonitor monitor, IAdaptable adaptableInfo)
					throws ExecutionException {
				// The snapshot is taken only here and not in redo, so after undo, redo and undo
				// again the selection from before the first execution still comes back.
				oldSelectedElements.addAll(((IStructuredSelection) viewer.getSelection()).toList());
				return redo(monitor, adaptableInfo);
			}

			private void updateSelection(List selection) {
				try {
					if (selection == null) {
						return;
					}
					// The list is copied into a new ArrayList so the viewer never holds the
					// operation's own list, and reveal=true scrolls the first selected row into
					// view.
					viewer.setSelection(new StructuredSelection(new ArrayList(selection)), true);

				} catch (Throwable e) {
					// A selection failure is only logged, so it never turns an already applied
					// model change into a failed operation.
					Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
				}
			}

			@Override
			public final IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
				// The model changes first, so elements that a redo adds, such as a new parameter,
				// already exist in the viewer input when they are selected.
				IStatus res = doRedo();
				updateSelection(enableSelection ? elementsToSelect : null);
				return res;
			}

			protected abstract IStatus doRedo() throws ExecutionException;

			@Override
			public final IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
				IStatus res = doUndo();
				// Undo always sets the saved selection, and if none was selected at execute time
				// this clears the selection.
				updateSelection(oldSelectedElements);
				return res;
			}

			protected abstract IStatus doUndo() throws ExecutionException;

		}

		// ChangeElementInfo
		static final class ChangeElementInfo {

			/**
			 * The setters cast this to Signal for a UUID change and to SignalParameter for name
			 * and type changes. The note and documentation setters accept any ISignalElement.
			 */
			public final ISignalElement element;

			/**
			 * In every Pair field, first is the new value, second is the old value, and null means
			 * the field is unchanged.
			 */
			public Pair<String, String> uuidInfo;

			@Deprecated
			private SignalEditor editor;

			public Pair<String, String> nameInfo;
			public Pair<String, String> typeInfo;
			public Pair<String, String> referencedItemInfo;

			public Pair<String, String> analystNoteInfo;
			public Pair<String, String> projectDocumentationInfo;

			private ChangeElementInfo(ISignalElement element) {
				this.element = element;
			}

			/**
			 * Both values are normalised with defaultString, so null and "" count as equal. With
			 * old null and new "" it returns null (no change); with old "a" and new "b" it returns
			 * Pair("b", "a").
			 */
			private Pair<String, String> createChange(String newValue, String oldValue) {
				oldValue = StringUtils.defaultString(oldValue);
				newValue = StringUtils.defaultString(newValue);
				if (oldValue.equals(newValue)) {
					return null;
				}
				return new Pair(newValue, oldValue);
			}

			@Deprecated
			public void setUUIDChange(String newValue, SignalEditor editor) {
				// The cast means a UUID change can only be recorded for a Signal, and any other
				// element throws ClassCastException.
				uuidInfo = createChange(newValue, ((Signal) element).getUUID());
				this.editor = editor;
			}

			/**
			 * The old value is read from the element now, so undo restores what the parameter held
			 * when the change was recorded.
			 */
			public void setNameChange(String newValue) {
				nameInfo = createChange(newValue, ((SignalParameter) element).getName());
			}

			public void setTypeChange(String newValue) {
				typeInfo = createChange(newValue, ((SignalParameter) element).getType());
			}

			public void setAnalystNoteChange(String newValue) {
				// Works both for the signal itself (from the text tabs) and for a parameter (from
				// the table's button columns).
				analystNoteInfo = createChange(newValue, element.getAnalystNote());
			}

			public void setProjectDocumentationChange(String newValue) {
				projectDocumentationInfo = createChange(newValue, element.getProjectDocumentation());
			}

			/**
			 * True when no field holds a change, and getOperation then builds no operation.
			 */
			public boolean isEmpty() {
				if (uuidInfo == null && //
					nameInfo == null && //
					typeInfo == null && //
					referencedItemInfo == null && //
					analystNoteInfo == null && //
					projectDocumentationInfo == null) {
					return true;
				}
				return false;
			}

		}

		// ChangeElementOperation
		static final class ChangeElementOperation extends _AbstractOperation {

			public final ChangeElementInfo info;

			public ChangeElementOperation(//
					String operationLabel, ChangeElementInfo info, IUndoContext undoContext, TableViewer viewer) {

				super(operationLabel, viewer);
				addContext(undoContext);
				this.info = info;
			}

			@Override
			public IStatus doRedo() throws ExecutionException {
				try {
					Pair<String, String> c = null;
					c = info.uuidInfo;
					if (c != null) {
						// The UUID is not set directly but goes through FixDuplicatedSignalUUID
						// together with the stored editor.
						FixDuplicatedSignalUUID.changeSignalUUID((Signal) info.element, c.first, info.editor);
					}
					c = info.nameInfo;
					if (c != null) {
						((SignalParameter) info.element).setName(c.first);
					}
					c = info.typeInfo;
					if (c != null) {
						((SignalParameter) info.element).setType(c.first);
					}
					c = info.analystNoteInfo;
					if (c != null) {
						info.element.setAnalystNote(c.first);
					}
					c = info.projectDocumentationInfo;
					if (c != null) {
						info.element.setProjectDocumentation(c.first);
					}
				} catch (Throwable e) {
					throw new ExecutionException(e.getLocalizedMessage(), e);
				}
				return Status.OK_STATUS;
			}

			@Override
			public IStatus doUndo() throws ExecutionException {
				try {
					Pair<String, String> c = null;
					c = info.uuidInfo;
					if (c != null) {
						FixDuplicatedSignalUUID.changeSignalUUID((Signal) info.element, c.second, info.editor);
					}
					c = info.nameInfo;
					if (c != null) {
						((SignalParameter) info.element).setName(c.second);
					}
					c = info.typeInfo;
					if (c != null) {
						((SignalParameter) info.element).setType(c.second);
					}
					c = info.analystNoteInfo;
					if (c != null) {
						info.element.setAnalystNote(c.second);
					}
					c = info.projectDocumentationInfo;
					if (c != null) {
						info.element.setProjectDocumentation(c.second);
					}
				} catch (Throwable e) {
					throw new ExecutionException(e.getLocalizedMessage(), e);
				}
				return Status.OK_STATUS;
			}

		}

		// ChangeListInfo
		static final class ChangeListInfo {

			/**
			 * This table's setInputElements applies either list to the signal and the viewer.
			 */
			public final SignalGeneralPageTable generalPageTable;
			public final List<Object> newList;
			public final List<Object> oldList;

			private ChangeListInfo(SignalGeneralPageTable generalPageTable, //
					List newList, //
					List oldList) {
				this.generalPageTable = generalPageTable;
				// Both lists are copied and made unmodifiable so later changes to the caller's
				// lists cannot alter what redo and undo restore. A null list becomes an empty
				// list.
				this.newList = newList != null ? //
						Collections.unmodifiableList(new ArrayList<Object>(newList)) : Collections.emptyList();
				this.oldList = oldList != null ? //
						Collections.unmodifiableList(new ArrayList<Object>(oldList)) : Collections.emptyList();
			}

			public boolean isEmpty() {
				// List equality depends on order, so [a, b] against [b, a] is a real change (a
				// reorder), while identical contents in the same order give no operation.
				return oldList.equals(newList);
			}

		}

		// ChangeListOperation
		static final class ChangeListOperation extends _AbstractOperation {

			public final ChangeListInfo info;

			public ChangeListOperation(//
					String operationLabel, ChangeListInfo info, IUndoContext undoContext, TableViewer viewer) {

				super(operationLabel, viewer);
				addContext(undoContext);
				this.info = info;
			}

			@Override
			public IStatus doRedo() throws ExecutionException {
				try {
					// Redo replaces the whole parameter list with the new list. Undo puts back the
					// old list with the same parameter objects, so removed parameters return as
					// the same instances.
					info.generalPageTable.setInputElements(info.newList);
				} catch (Throwable e) {
					throw new ExecutionException(e.getLocalizedMessage(), e);
				}
				return Status.OK_STATUS;
			}

			@Override
			public IStatus doUndo() throws ExecutionException {
				try {
					info.generalPageTable.setInputElements(info.oldList);
				} catch (Throwable e) {
					throw new ExecutionException(e.getLocalizedMessage(), e);
				}
				return Status.OK_STATUS;
			}

		}

	}

	/**
	 * Only the first refresh loads the signal's parameter list as viewer input, and later
	 * refreshes just redraw.
	 */
	private boolean firstRefresh = true;

	/**
	 * Supplies the signal, the current project and the editor that owns the undo context.
	 */
	private SignalGeneralPage editorPage;

	private _EditableTable editableTable;
	private TableViewer viewer;

	/**
	 * Filled from the editor page on the first refresh.
	 */
	private IProject currentProject;
	private Button addButton;
	/**
	 * The section's client composite from createClientComposite, which holds the sash form.
	 */
	public final Composite client;
	private Button removeButton;
	private Button upButton;
	private Button downButton;

	private Text analystNoteText;
	/**
	 * Turns user typing in the analyst note tab into operations. Programmatic updates are wrapped
	 * in its non-user-change bracket so they create none.
	 */
	private TextChangeHelper analystNoteTextListener;

	private Text projectDocumentationText;
	private TextChangeHelper projectDocumentationTextListener;

	/**
	 * Builds the whole UI. The table and its four columns must exist before the viewer gets its
	 * column properties, and the column count is then checked against PROPERTIES. updateGUI runs
	 * last, once all buttons exist.
	 */
	public SignalGeneralPageTable(Composite parent, FormToolkit toolkit, SignalGeneralPage editorPage) {
		super(parent, toolkit, Section.NO_TITLE | Section.EXPANDED);
		this.editorPage = editorPage;

		// Create parameters table
		client = createClientComposite(getSection(), 1, toolkit);

		// A vertical split with the parameter table on top and the comment tabs below, weighted
		// 70/30 at the end of the constructor.
		SashForm sashForm = new SashForm(client, SWT.VERTICAL);
		sashForm.setBackground(client.getBackground());
		sashForm.setSashWidth(3);
		sashForm.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		Composite tablePanel = new Composite(sashForm, SWT.NONE);
		tablePanel.setBackground(client.getBackground());
		tablePanel.setFont(tablePanel.getParent().getFont());
		GridData myPanelGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		tablePanel.setLayoutData(myPanelGridData);
		// Two columns: the table on the left, the add/remove/up/down button panel on the right.
		GridLayout myPanelGridLayout = new GridLayout(2, false);
		myPanelGridLayout.marginHeight = 0;
		myPanelGridLayout.marginWidth = 0;
		tablePanel.setLayout(myPanelGridLayout);

		Table table = toolkit.createTable(tablePanel,
				SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		table.setFont(JFaceResources.getDialogFont());
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		table.addTraverseListener(new TraverseListener() {

			public void keyTraversed(TraverseEvent e) {
				// Return or Tab with no modifier key starts editing the first editable column of
				// the selected row. Setting TRAVERSE_NONE keeps focus from leaving the table.
				if ((e.detail == SWT.TRAVERSE_RETURN || e.detail == SWT.TRAVERSE_TAB_NEXT)
						&& e.stateMask == 0) {
					editableTable.editFirstColumnOrNextPossible(0);
					e.detail = SWT.TRAVERSE_NONE;
				}
			}

		});

		table.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				// F2 with no modifier starts a cell edit and Delete with no modifier removes the
				// selected rows through the EditableTable. doit=false stops any further handling
				// of the key.
				if (e.keyCode == SWT.F2 && e.stateMask == 0) {
					editableTable.editFirstColumnOrNextPossible(0);
					e.doit = false;
				} else if (e.keyCode == SWT.DEL && e.stateMask == 0) {
					editableTable.removeRows();
					e.doit = false;
				}
			}
		});

		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Column indexes must follow the PROPERTIES order: name, type, project documentation,
		// analyst note.
		TableColumn nameTableColumn = new TableColumn(table, SWT.LEFT, 0);
		nameTableColumn.setWidth(DialogUtils.convertWidthInCharsToPixels(table, 35));
		nameTableColumn.setText("Parameter Name");

		TableColumn typeTableColumn = new TableColumn(table, SWT.LEFT, 1);
		typeTableColumn.setWidth(DialogUtils.convertWidthInCharsToPixels(table, 25));
		typeTableColumn.setText("Type");

		TableColumn analystNoteTableColumn = new TableColumn(table, SWT.LEFT, 2);
		// The two 4-character columns have no header text and show only the button image of their
		// cell editor.
		analystNoteTableColumn.setWidth(DialogUtils.convertWidthInCharsToPixels(table, 4));
		analystNoteTableColumn.setText("");

		TableColumn projectDocumentationTableColumn = new TableColumn(table, SWT.LEFT, 3);
		projectDocumentationTableColumn.setWidth(DialogUtils.convertWidthInCharsToPixels(table, 4));
		projectDocumentationTableColumn.setText("");

		viewer = new TableViewer(table);
		// These property strings are what the modifier and label callbacks below compare against
		// PROPERTIES entries.
		viewer.setColumnProperties(PROPERTIES);

		int columnsCount = viewer.getTable().getColumnCount();
		Preconditions.checkState(columnsCount == PROPERTIES.length, "Columns and properties don't match "
				+ "(Columns=" + columnsCount + " Properties=" + PROPERTIES.length);

		// Needs the viewer already built, because the cell editors it creates are attached to the
		// viewer's table.
		editableTable = new _EditableTable(viewer, toolkit);
		CellEditor[] editors = editableTable.createCellEditors();
		// Any column left without an editor gets a read-only text editor so the editor array has
		// no null slots.
		for (int c = 0; editors != null && c < editors.length; c++) {
			if (editors[c] == null) {
				editors[c] = new TextCellEditor(table, SWT.READ_ONLY);
			}
		}
		if (editors != null) {
			viewer.setCellEditors(editors);
		}
		// The cell modifier and label provider come from _EditableTable, which maps them to the
		// PROPERTIES-keyed callbacks defined below.
		viewer.setCellModifier(editableTable.createTableCellModifier());
		viewer.setLabelProvider(editableTable.createTableLabelProvider());
		viewer.setContentProvider(new ArrayContentProvider());

		viewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent e) {
				// Passes table selection changes on to the managed form so other parts of the form
				// can follow the selected parameter.
				getManagedForm().fireSelectionChanged(SignalGeneralPageTable.this, e.getSelection());
			}
		});

		Composite buttonComposite = toolkit.createComposite(tablePanel);
		// The returned array is taken to be in the order add, remove, up, down, and updateButtons
		// relies on that mapping.
		Button[] btns = editableTable.fillButtonPanel(buttonComposite);
		addButton = btns[0];
		removeButton = btns[1];
		upButton = btns[2];
		downButton = btns[3];

		Composite commentsPanel = toolkit.createComposite(sashForm);
		GridData commentPanelGridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		commentsPanel.setLayoutData(commentPanelGridData);
		GridLayout commentsPanelGridLayout = DialogUtils.createSimpleGridLayout();
		commentsPanelGridLayout.marginTop = 5;
		commentsPanel.setLayout(commentsPanelGridLayout);

		CTabFolder fTabFolder = new CTabFolder(commentsPanel, SWT.NONE);
		toolkit.adapt(fTabFolder, true, true);
		toolkit.getColors().initializeSectionToolBarColors();
		Color selectedColor = toolkit.getColors().getColor(IFormColors.TB_BG);
		// The selected tab is shaded with a gradient from the section toolbar colour to the form
		// background, across the full (100%) height.
		fTabFolder.setSelectionBackground(new Color[] { selectedColor, toolkit.getColors().getBackground() },
				new int[] { 100 }, true);
		fTabFolder.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		CTabItem projectDocumentationItem = new CTabItem(fTabFolder, SWT.NONE);
		projectDocumentationItem.setText(BPMElementLabelProvider.getGenericText(IProjectDocumentation.class));
		projectDocumentationItem.setImage(BPMImages.get(BPMImages.Key.TAB_PROJECT_DOCUMENTATION));
		Composite projectDocumentationComp = DialogUtils.createComposite(fTabFolder, SWT.NONE);
		projectDocumentationComp.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		projectDocumentationComp.setLayout(DialogUtils.createSimpleGridLayout());
		projectDocumentationText = toolkit.createText(projectDocumentationComp, "",
				SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		projectDocumentationText.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// Edits here change the signal itself, not a parameter. The label contains the full new
		// text, and when the text equals the stored value no operation is built and
		// executeOperation returns false.
		projectDocumentationTextListener = new TextChangeHelper() {
			@Override
			public void textChanged(Control control) {
				_OperationFactory._AbstractOperation op = null;
				_OperationFactory.ChangeElementInfo info = new _OperationFactory.ChangeElementInfo(
						((editorPage).getSignal()));
				String newComment = projectDocumentationText.getText();
				info.setProjectDocumentationChange(newComment);
				op = _OperationFactory.getOperation(
						_OperationFactory.OperationType.CHANGE_PROJECT_DOCUMENTATION.label + " " + newComment,
						info, getUndoContext(), viewer);
				if (op != null) {
					// Asks redo to select the signal element, the element whose documentation
					// changed.
					op.addElementToSelect(info.element);
				}
				SignalGeneralPageTable.executeOperation(op);
			}
		};
		projectDocumentationTextListener.startListeningTo(projectDocumentationText);
		projectDocumentationItem.setControl(projectDocumentationComp);

		CTabItem analystNoteItem = new CTabItem(fTabFolder, SWT.NONE);
		analystNoteItem.setText(BPMElementLabelProvider.getGenericText(IAnalystNotes.class));
		analystNoteItem.setImage(BPMImages.get(BPMImages.Key.TAB_COMMENT));
		Composite analystNoteComp = DialogUtils.createComposite(fTabFolder, SWT.NONE);
		analystNoteComp.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		analystNoteComp.setLayout(DialogUtils.createSimpleGridLayout());
		analystNoteText = toolkit.createText(analystNoteComp, "", SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		analystNoteText.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		analystNoteTextListener = new TextChangeHelper() {
			@Override
			public void textChanged(Control control) {
				_OperationFactory._AbstractOperation op = null;
				_OperationFactory.ChangeElementInfo info = new _OperationFactory.ChangeElementInfo(
						((editorPage).getSignal()));
				String newComment = analystNoteText.getText();
				info.setAnalystNoteChange(newComment);
				op = _OperationFactory.getOperation(_OperationFactory.OperationType.CHANGE_ANALYST_NOTE.label + " "
						+ newComment, info, getUndoContext(), viewer);
				if (op != null) {
					op.addElementToSelect(info.element);
				}
				SignalGeneralPageTable.executeOperation(op);
			}
		};
		analystNoteTextListener.startListeningTo(analystNoteText);
		analystNoteItem.setControl(analystNoteComp);
		// Opens with the project documentation tab, the first tab created.
		fTabFolder.setSelection(0);

		sashForm.setWeights(new int[] { 70, 30 });

		// Set initial button states
		updateGUI();
	}

	/**
	 * The start/finish bracket makes setText count as a non-user change so reloading the model
	 * creates no operation, and the finally block closes the bracket even if setText throws.
	 */
	private void refreshAnalystNoteText() {
		String txt = ((editorPage).getSignal()).getAnalystNote();
		try {
			analystNoteTextListener.startNonUserChange();
			analystNoteText.setText(txt);
		} finally {
			analystNoteTextListener.finishNonUserChange();
		}
	}

	private void refreshProjectDocumentationText() {
		String txt = ((editorPage).getSignal()).getProjectDocumentation();
		try {
			projectDocumentationTextListener.startNonUserChange();
			projectDocumentationText.setText(txt);
		} finally {
			projectDocumentationTextListener.finishNonUserChange();
		}
	}

	/**
	 * An unknown UUID leaves the selection unchanged; a found parameter is selected without
	 * reveal=true.
	 */
	public void selectSignalParameter(String uuid) {
		SignalParameter parameter = editorPage.getSignal().getParameterByUUID(uuid);
		if (parameter != null) {
			viewer.setSelection(new StructuredSelection(parameter));
		}
	}

	/**
	 * Returns null while the add button is disabled, which updateButtons does whenever a parameter
	 * has an empty name. So adding is blocked until the unnamed row has a name.
	 */
	private Object createNewRowElement() {
		if (!addButton.isEnabled()) {
			return null;
		}
		return editorPage.getSignal().createSignalParameter(MFElementHelper.computeUUID());
	}

	private final void updateGUI() {
		updateButtons();
	}

	/**
	 * Up is disabled when the first row is selected and down when the last row is. With rows a, b,
	 * c, selecting a and c disables both, while selecting only b enables both.
	 */
	private final void updateButtons() {
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		if (selection.size() > 0) {
			Table table = viewer.getTable();
			List<?> selectionList = selection.toList();
			upButton.setEnabled(!selectionList.contains(viewer.getElementAt(0)));
			// getItemCount() - 1 cannot be negative here, because a selection is only possible
			// when rows exist.
			downButton.setEnabled(!selectionList.contains(viewer.getElementAt(table.getItemCount() - 1)));
			removeButton.setEnabled(true);
		} else {
			upButton.setEnabled(false);
			downButton.setEnabled(false);
			removeButton.setEnabled(false);
		}

		// Adding is disabled while a parameter without a name exists
		Object input = viewer.getInput();
		if (input != null) {
			// Viewer input is always a List, because setInputElements is the only place that sets
			// it.
			for (Object rowElement : (List) input) {
				if (StringUtils.isEmpty(((SignalParameter) rowElement).getName())) {
					addButton.setEnabled(false);
					return;
				}
			}
			addButton.setEnabled(true);
			return;
		}
		// Before any input is set, as during construction, adding is allowed.
		addButton.setEnabled(true);
	}

	/**
	 * Makes the section's client with numCols grid columns and 4-pixel margins, registers it with
	 * setClient, and paints form borders on its children.
	 */
	protected final Composite createClientComposite(Section section, int numCols, FormToolkit toolkit) {
		Composite client = toolkit.createComposite(section);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 4;
		layout.marginHeight = 4;
		layout.numColumns = numCols;
		client.setLayout(layout);
		section.setClient(client);
		toolkit.paintBordersFor(client);
		return client;
	}

	/**
	 * Every element must be a SignalParameter or the cast throws. The signal's parameter list is
	 * set first, then the viewer input, which is the same list that was passed in. A
	 * SignalException is logged and not rethrown, and the viewer input is still set.
	 */
	protected final void setInputElements(List<Object> rowElementList) {
		if (rowElementList == null) {
			rowElementList = Collections.emptyList();
		}
		// viewer is null only while the constructor runs, and then this method does nothing.
		if (viewer != null) {

			Signal signal = editorPage.getSignal();

			List<SignalParameter> newPropertyList = new ArrayList<SignalParameter>();
			for (Object rowElement : rowElementList) {
				newPropertyList.add((SignalParameter) rowElement);
			}
			try {
				signal.setParameterList(newPropertyList);
			} catch (SignalException e) {
				Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
			}
			viewer.setInput(rowElementList);
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		if (firstRefresh) {
			currentProject = editorPage.getCurrentProject();
			List parameterList = editorPage.getSignal().getParameterList();
			// Loading goes through setInputElements, so the signal's own list is also written back
			// through setParameterList with the same contents.
			setInputElements(parameterList);
			if (!parameterList.isEmpty()) {
				viewer.setSelection(new StructuredSelection(parameterList.get(0)), true);
			}
			firstRefresh = false;
		} else {
			viewer.refresh();
		}
		refreshAnalystNoteText();
		refreshProjectDocumentationText();
	}

	public void adjustValues() {
		refresh();
	}

	public void adjustEnabledStates() {
		updateButtons();
	}

	/**
	 * Column property ids. Their order must match the table columns and the cell editor array, and
	 * both lengths are checked with Preconditions.
	 */
	public static final String PROPERTIES[] = new String[] {//
			"NAME", //
			"TYPE", //
			"PROJECT_DOCUMENTATION", //
			"ANALYST_NOTE", //
	};

	/**
	 * Links the generic EditableTable to this part: row operations and cell edits become undoable
	 * operations, and the GUI update and button creation delegate to the enclosing part and the
	 * form toolkit.
	 */
	private final class _EditableTable extends EditableTable {

		private final FormToolkit toolkit;

		public _EditableTable(TableViewer viewer, FormToolkit toolkit) {
			super(viewer);
			this.toolkit = toolkit;
		}

		public boolean isDirectEditable(String parameter) {
			return true;
		}

		public Object createNewRowElement() {
			return SignalGeneralPageTable.this.createNewRowElement();
		}

		/**
		 * Builds an undo label from the difference between the lists. Add lists the new names and
		 * selects the new rows; remove lists the removed names; reorder lists the names whose
		 * index moved. Any other type leaves the label null, so no operation runs.
		 */
		public void setInputElements(List newElements, //
				List oldElements, //
				EditableTableOperationType opType) {

			String operationLabel = null;
			Set elementsToSelect = new HashSet();

			_OperationFactory.ChangeListInfo info = new _OperationFactory.ChangeListInfo(
					SignalGeneralPageTable.this, newElements, oldElements);

			if (EditableTableOperationType.OP_TYPE_ADD == opType) {
				List<String> names = new ArrayList<String>();
				for (Object object : newElements) {
					// contains relies on element equality, so a new row counts as added only when
					// no equal element was in the old list.
					if (!oldElements.contains(object)) {
						names.add(((SignalParameter) object).getName());
						elementsToSelect.add(object);
					}
				}
				operationLabel = _OperationFactory.OperationType.CREATE_NEW_PROPERTY.label + " "
						+ StringUtils.join(names, ' ');

			} else if (EditableTableOperationType.OP_TYPE_REMOVE == opType) {
				List<String> names = new ArrayList<String>();
				for (Object object : oldElements) {
					if (!newElements.contains(object)) {
						names.add(((SignalParameter) object).getName());
						elementsToSelect.add(object);
					}
				}
				operationLabel = _OperationFactory.OperationType.DELETE_PROPERTIES.label + " "
						+ StringUtils.join(names, ' ');

			} else if (EditableTableOperationType.OP_TYPE_REORDER == opType) {
				List<String> names = new ArrayList<String>();
				int index = 0;
				for (Object object : newElements) {
					// The post-increment keeps index equal to the position in newElements. Old [a,
					// b, c] and new [b, a, c] list b and a but not c, giving "Reorder Parameters b
					// a".
					if (oldElements.indexOf(object) != index++) {
						names.add(((SignalParameter) object).getName());
					}
				}
				// The rows that were selected stay selected after the reorder is redone.
				elementsToSelect.addAll(((IStructuredSelection) SignalGeneralPageTable.this.viewer.getSelection())
						.toList());
				operationLabel = _OperationFactory.OperationType.REORDER_PROPERTIES.label + " "
						+ StringUtils.join(names, ' ');

			}

			_OperationFactory._AbstractOperation op = _OperationFactory.getOperation(operationLabel, info,
					SignalGeneralPageTable.this.getUndoContext(), SignalGeneralPageTable.this.viewer);

			if (op != null) {
				op.addElementsToSelect(elementsToSelect);
			}

			SignalGeneralPageTable.executeOperation(op);
		}

		public void updateGUI() {
			SignalGeneralPageTable.this.updateGUI();
		}

		public void changed() {
		}

		public Button createButton(Composite buttonComposite, String label) {
			return toolkit.createButton(buttonComposite, label, SWT.PUSH);
		}

		/**
		 * Array slots follow PROPERTIES: a name editor, a combo over ParameterType.TYPES whose
		 * value is an index, then the two dialog-button editors for documentation and note.
		 */
		public CellEditor[] createCellEditors() {
			CellEditor[] editors = new CellEditor[4];
			editors[0] = new EditableTable.NameCellEditor(this, SignalGeneralPageTable.this.viewer.getTable());
			editors[1] = new EditableTable.DefaultComboBoxCellEditor(this,
					SignalGeneralPageTable.this.viewer.getTable(), ParameterType.TYPES);
			editors[2] = new ProjectDocumentationEditor(SignalGeneralPageTable.this.viewer);
			editors[3] = new AnalystNoteEditor(SignalGeneralPageTable.this.viewer);
			Preconditions.checkState(PROPERTIES.length == editors.length,
					"Invalid length (Parameters vs CellEditors)");
			return editors;
		}


		/**
		 * A button cell editor: getOldValue reads the row's current documentation, and getNewValue
		 * opens a dialog with it and returns the edited text, or null on cancel.
		 */
		public class ProjectDocumentationEditor extends AbstractActionButtonCellEditor {

			private String value;

			public ProjectDocumentationEditor(TableViewer viewer) {
				super(_EditableTable.this, viewer);
			}

			/**
			 * One dialog per editor instance, parented to the shell that is active when the editor
			 * is created and reused on every open.
			 */
			private final MultiLineInputDialog projectDocumentationEditDialog = new MultiLineInputDialog(
					Workbenches.getActiveShell(), BPMElementLabelProvider.getGenericText(IProjectDocumentation.class),
					null) {
				@Override
				protected void configureShell(Shell shell) {
					super.configureShell(shell);
					PlatformUI.getWorkbench().getHelpSystem().setHelp(shell,
							"com.cyderex.bpm.ui.ProjectDocumentationDialog");
				}

				protected int getPreferredWidthInChars() {
					return 100;
				}

			};

			protected final Object getOldValue(Object rowElement) {
				return ((ISignalElement) rowElement).getProjectDocumentation();
			}

			@Override
			protected Object getNewValue(Object oldValue) {
				// A non-String old value is replaced by "", so the dialog always gets a String to
				// open with.
				if (!(oldValue instanceof String)) {
					oldValue = "";
				}
				if (projectDocumentationEditDialog.open((String) oldValue) == Window.OK) {
					return projectDocumentationEditDialog.getValue();
				}
				return null;
			}

			protected Object doGetValue() {
				return StringUtils.defaultString(value);
			}

			/**
			 * Accepts only a String or null, and null is stored as "", so doGetValue never returns
			 * null.
			 */
			protected void doSetValue(Object value) {
				Preconditions.checkState((value instanceof String || value == null));
				this.value = StringUtils.defaultString((String) value);
			}

			@Override
			protected Image computeButtonImage(Object element, Image candidatedImage, boolean enabled) {
				ISignalElement boElement = (ISignalElement) element;
				// The button icon shows whether the row already has documentation: the empty icon
				// for null or "", the full icon otherwise.
				if (StringUtils.isEmpty(boElement.getProjectDocumentation())) {
					return BPMImages.get(BPMImages.Key.PROJECT_DOCUMENTATIONS_EMPTY);
				}
				return BPMImages.get(BPMImages.Key.PROJECT_DOCUMENTATIONS_FULL);
			}
		}
		
		/**
		 * Works like the project documentation editor, but reads and edits the row's analyst note.
		 */
		public class AnalystNoteEditor extends AbstractActionButtonCellEditor {

			private String value;

			public AnalystNoteEditor(TableViewer viewer) {
				super(_EditableTable.this, viewer);
			}

			private final MultiLineInputDialog analystNoteEditDialog = new MultiLineInputDialog(
					Workbenches.getActiveShell(), BPMElementLabelProvider.getGenericText(IAnalystNotes.class), null) {
				@Override
				protected void configureShell(Shell shell) {
					super.configureShell(shell);
					PlatformUI.getWorkbench().getHelpSystem().setHelp(shell,
							"com.cyderex.bpm.ui.AnalystNotesDialog");
				}

				protected int getPreferredWidthInChars() {
					return 100;
				}

			};

			protected final Object getOldValue(Object rowElement) {
				return ((ISignalElement) rowElement).getAnalystNote();
			}

			@Override
			protected Object getNewValue(Object oldValue) {
				if (!(oldValue instanceof String)) {
					oldValue = "";
				}
				if (analystNoteEditDialog.open((String) oldValue) == Window.OK) {
					return analystNoteEditDialog.getValue();
				}
				return null;
			}

			protected Object doGetValue() {
				return StringUtils.defaultString(value);
			}

			protected void doSetValue(Object value) {
				Preconditions.checkState((value instanceof String || value == null));
				this.value = StringUtils.defaultString((String) value);
			}

			@Override
			protected Image computeButtonImage(Object element, Image candidatedImage, boolean enabled) {
				ISignalElement boElement = (ISignalElement) element;
				if (StringUtils.isEmpty(boElement.getAnalystNote())) {
					// The disabled form of the comment image marks a row without an analyst note.
					return MFImages.COMMENT_VALUE.getDisabled();
				}
				return MFImages.COMMENT_VALUE.get();
			}
		}
		

		public boolean canModify(Object element, String property) {
			return true;
		}

		/**
		 * The name column gets the name string. The type column gets the type's index in
		 * ParameterType.TYPES for the combo, or -1 when the type is not in that array. The two
		 * button columns get null because their editors read the row through getOldValue.
		 */
		public Object getValueToModify(Object element, String property) {
			SignalParameter p = (SignalParameter) element;
			if (PROPERTIES[0].equals(property)) {
				return p.getName();
			} else if (PROPERTIES[1].equals(property)) {
				return ArrayUtils.indexOf(ParameterType.TYPES, p.getType());
			} else if (PROPERTIES[2].equals(property)) {
				return null;
			} else if (PROPERTIES[3].equals(property)) {
				return null;
			}
			return null;
		}

		/**
		 * Builds a single-field change for the edited column and runs it. Returns false when a
		 * rename is refused or when the value did not change, because no operation is then built.
		 */
		public boolean modify(Object element, String property, Object value) {

			_OperationFactory._AbstractOperation op = null;
			_OperationFactory.ChangeElementInfo info = new _OperationFactory.ChangeElementInfo(
					(SignalParameter) element);

			if (PROPERTIES[0].equals(property)) {
				String newName = (String) value;
				// A rename is refused when the name differs from the current one and another
				// parameter already uses it. Keeping the same name passes this check and then
				// yields an empty change.
				if (!ObjectUtils.equals(newName, ((SignalParameter)info.element).getName())
						&& ((editorPage).getSignal()).getParameterByName(newName) != null) {
					MessageDialog.openError(Workbenches.getActiveShell(), //
							"Error", //
							"The name " + newName + " is already used." + " Please specify a different name.");
					return false;
				}
				info.setNameChange(newName);
				op = _OperationFactory.getOperation(_OperationFactory.OperationType.CHANGE_NAME.label + " "
						+ newName, info, SignalGeneralPageTable.this.getUndoContext(),
						SignalGeneralPageTable.this.viewer);
			} else if (PROPERTIES[1].equals(property)) {
				// The combo delivers an Integer index, which must be within the bounds of
				// ParameterType.TYPES.
				int index = ((Integer) value).intValue();
				String newType = ParameterType.TYPES[index];
				info.setTypeChange(newType);
				op = _OperationFactory.getOperation(_OperationFactory.OperationType.CHANGE_TYPE.label + " "
						+ newType, info, SignalGeneralPageTable.this.getUndoContext(),
						SignalGeneralPageTable.this.viewer);
			} else if (PROPERTIES[2].equals(property)) {
				String newComment = (String) value;
				info.setProjectDocumentationChange(newComment);
				op = _OperationFactory.getOperation(_OperationFactory.OperationType.CHANGE_PARAMETER_PROJECT_DOCUMENTATION.label + " " + newComment, info, SignalGeneralPageTable.this.getUndoContext(), SignalGeneralPageTable.this.viewer);
			} else if (PROPERTIES[3].equals(property)) {
				String newComment = (String) value;
				info.setAnalystNoteChange(newComment);
				op = _OperationFactory.getOperation(_OperationFactory.OperationType.CHANGE_PARAMETER_ANALYST_NOTE.label + " "+ newComment, info, SignalGeneralPageTable.this.getUndoContext(), SignalGeneralPageTable.this.viewer);
			}

			if (op != null) {
				// Redo selects the edited parameter, so its row stays selected after an undo and
				// redo cycle.
				op.addElementToSelect(info.element);
			}

			return SignalGeneralPageTable.executeOperation(op);
		}

		public Image getColumnImage(Object element, String parameter) {
		// Only the name column has an image; the button columns draw their images through their
		// cell editors.
		if (PROPERTIES[0].equals(parameter)) {
				return BPMImages.get(BPMImages.Key.PARAMETER);
			}
			return null;
		}

		/**
		 * Only name and type have text; the two button columns return null.
		 */
		public String getColumnText(Object element, String parameter) {
			SignalParameter p = (SignalParameter) element;
			if (PROPERTIES[0].equals(parameter)) {
				return p.getName();
			} else if (PROPERTIES[1].equals(parameter)) {
				return p.getType();
			}
			return null;
		}

		@Override
		public Color getForegroundColor(Object element, String parameter) {
			return super.getForegroundColor(element, parameter);
		}
	}

	/**
	 * Returns false for a null operation, meaning nothing changed, and otherwise returns the
	 * result of SignalEditor.executeOperation.
	 */
	private static final boolean executeOperation(IUndoableOperation op) {
		if (op == null) {
			return false;
		}
		return SignalEditor.executeOperation(op);
	}

	private final IUndoContext getUndoContext() {
		return getUndoContext((SignalEditor) editorPage.getEditor());
	}

	/**
	 * The editor must provide an IUndoContext adapter; otherwise Guava's checkNotNull throws
	 * NullPointerException.
	 */
	private static final IUndoContext getUndoContext(SignalEditor editor) {
		IUndoContext undoContext = (IUndoContext) editor.getAdapter(IUndoContext.class);
		Preconditions.checkNotNull(undoContext, "Missing " + IUndoContext.class.getSimpleName());
		return undoContext;
	}

	/**
	 * Builds but does not run an operation that gives the signal a freshly computed UUID, with
	 * undo restoring the old one. It needs the editor's general page table to exist for its
	 * viewer. It returns null only if the new UUID equals the current one.
	 */
	public static IUndoableOperation getChangeSignalUUIDOperation(Signal element, SignalEditor editor) {
		TableViewer tableViewer = //
				editor.getGeneralPage().getPageTable().viewer;
		_OperationFactory.ChangeElementInfo info = new _OperationFactory.ChangeElementInfo(element);
		String newUUID = MFElementHelper.computeUUID();
		info.setUUIDChange(newUUID, editor);
		_OperationFactory._AbstractOperation op = _OperationFactory.getOperation(
				"Change UUID " + newUUID, info, getUndoContext(editor), tableViewer);
		if (op != null) {
			op.addElementToSelect(info.element);
		}
		return op;
	}

}
