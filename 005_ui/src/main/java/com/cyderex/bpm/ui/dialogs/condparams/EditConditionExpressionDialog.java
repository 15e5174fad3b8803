/*
 * Edits a condition expression in one of two tabs: a table of parameter, operator and value rows,
 * or free script text. The constructor builds an ExpressionConditionModel from the Input and
 * registers a listener that either refreshes the table or replaces its rows. createDialogArea
 * builds both tabs, starts the model, loads the script and fills the table. Cell editors write
 * edits through the cell modifier into the row models. On OK, the selected tab decides whether the
 * result comes from the script viewer or from the model; callers read it through getExpression and
 * getMode.
 */
package com.cyderex.bpm.ui.dialogs.condparams;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.cyderex.bpm.core.ConditionOperator;
import com.cyderex.bpm.core.IParameterInfo;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.bpm.ui.dialogs.condparams.AbstractConditionComboBoxCellEditor.ConditionComboBoxCellEditorValue;
import com.cyderex.bpm.ui.dialogs.condparams.AbstractConditionParameterSet.IConditionParametersDialogModelChangeListener;
import com.cyderex.bpm.ui.dialogs.condparams.ContentValue.Type;
import com.cyderex.bpm.ui.dialogs.condparams.EditConditionExpressionDialog.ViewerLabelProvider.ColumnType;
import com.cyderex.bpm.ui.dialogs.condparams.ExpressionConditionModel.Input;
import com.cyderex.bpm.ui.dialogs.condparams.ExpressionConditionModel.Mode;
import com.cyderex.bpm.ui.properties.items.ScriptPropertyItem;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.editors.script.IClasspathInfo;
import com.cyderex.commons.mf.ui.editors.script.assistant.IScriptProposalProvider;
import com.cyderex.commons.mf.ui.viewers.AbstractScriptViewer;
import com.cyderex.commons.mf.ui.viewers.ScriptViewer;
import com.cyderex.commons.startup.commons.dialogs.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionStatusDialog;

public class EditConditionExpressionDialog extends SelectionStatusDialog {
	private final String helpId;

	private final ExpressionConditionModel dialogModel;

	private Button matchAllBtn;
	private Button matchAnyBtn;

	private TableViewer viewer;
	private final AbstractScriptViewer scriptViewer;

	private TabFolder tabFolder;

	private final Input input;
	private final List<IParameterInfo> availableParameters;

	/**
	 * Stays null unless OK was pressed; set in buttonPressed.
	 */
	private String expression;
	/**
	 * Starts as the input's mode and picks the tab shown first; overwritten on OK with the tab the
	 * result came from.
	 */
	private Mode mode;

	static final class ViewerLabelProvider extends LabelProvider implements ITableLabelProvider {
		public enum ColumnType {
			/**
			 * Widths are counted in average character widths of the dialog font and converted to
			 * pixels in createEditorPanel. The ordinal of each constant is its table column index
			 * and its slot in the cell editor array, and its name is the column property the cell
			 * modifier compares against.
			 */
			COLUMN_PARAMETER("Parameter", 50), COLUMN_OPERATOR("Operator", 15), COLUMN_VALUE("Value", 35), //$NON-NLS-3$
			COLUMN_DELETE_CONDITION("", 4);

			ColumnType(String title, int width) {
				this.title = title;
				this.width = width;
			}

			public final String title;

			public final int width;
		}

		public ViewerLabelProvider() {
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {

			ExpressionConditionParameterModel model = (ExpressionConditionParameterModel) element;

			if (columnIndex == ColumnType.COLUMN_PARAMETER.ordinal()) {
				return model.getConditionLabel();
			} else if (columnIndex == ColumnType.COLUMN_OPERATOR.ordinal()) {
				ConditionOperator condOp = model.getConditionOperator();
				return condOp.label;
			} else if (columnIndex == ColumnType.COLUMN_VALUE.ordinal()) {
				ContentValue contentValue = model.getContentValue();
				if (StringUtils.isNotBlank(contentValue.getErrorMsg())) {
					return contentValue.getErrorMsg();
				}

				return contentValue.getText();
			}

			return null;
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {

			ConditionParameterModel model = (ConditionParameterModel) element;

			if (columnIndex == ColumnType.COLUMN_PARAMETER.ordinal()) {
				return model.getConditionImage();
			}

			ContentValue contentValue = model.getContentValue();
			if (columnIndex == ColumnType.COLUMN_VALUE.ordinal() && StringUtils.isNotBlank(contentValue.getErrorMsg())) {
				return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
			} else if (columnIndex == ColumnType.COLUMN_DELETE_CONDITION.ordinal()) {
				return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_DELETE);
			}

			return null;
		}
	}

	/**
	 * Because helpId is empty, the help button is turned off. The script viewer takes proposals
	 * and classpath derived from the input when those factories return non-null, and otherwise
	 * falls back to the viewer's defaults.
	 */
	public EditConditionExpressionDialog(final Shell shell, Input input, String title) {
		super(shell);
		this.input = input;
		this.mode = input.mode;

		availableParameters = ExpressionConditionModel.getAvailableParameters(input.model);
		this.helpId = "";
		setHelpAvailable(!Strings.isNullOrEmpty(this.helpId));

		dialogModel = new ExpressionConditionModel(input);
		dialogModel.addConditionParametersDialogModelChangeListener(new IConditionParametersDialogModelChangeListener() {

			@Override
			public void conditionParametersDialogModelChanged(ChangeType changeType, ConditionParameterModel conditionParameterModel, Object arg) {
				// A content change only needs labels redrawn; every other change type replaces the
				// viewer input, so added or removed rows appear.
				if (changeType == ChangeType.CONTENT_VALUE_MODIFIED) {
					refreshViewer();
				} else {
					resetInput();
				}

			}
		});
		scriptViewer = new ScriptViewer(true) {
			@Override
			protected IScriptProposalProvider getProposalProvider() {
				IScriptProposalProvider proposalProvider = ScriptPropertyItem.createScriptProposalProvider(input.model);
				if (proposalProvider != null) {
					return proposalProvider;
				}
				return super.getProposalProvider();
			}

			@Override
			protected IClasspathInfo getClasspathInfo() {
				IClasspathInfo classpathInfo = MFUIPlugin.createClasspathInfo(input.rootElement);
				if (classpathInfo != null) {
					return classpathInfo;
				}
				return super.getClasspathInfo();
			}
		};

		this.setTitle(title);
		// Adds resizing to whatever shell style the base dialog uses.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * The guard lets model events arrive before the table exists or after it is disposed without
	 * effect. It also re-syncs the two radio buttons with the model's match-all flag, and any
	 * error is logged rather than thrown into the caller.
	 */
	private void refreshViewer() {
		try {
			if (viewer != null && viewer.getTable() != null && !viewer.getTable().isDisposed()) {
				viewer.refresh();
				final boolean isMatchAll = dialogModel.isMatchAll();
				matchAllBtn.setSelection(isMatchAll);
				matchAnyBtn.setSelection(!isMatchAll);

				updateStatusBar();
			}
		} catch (Throwable e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
		}
	}

	/**
	 * Hands the viewer the model's current row list and then refreshes labels and radios.
	 */
	private void resetInput() {
		viewer.setInput(dialogModel.getConditionParameterModelList());
		refreshViewer();
	}

	/**
	 * The panel is built first so that the viewer and radio buttons exist before the model is
	 * started and before resetInput dereferences the viewer. The height hint asks for 400 pixels.
	 */
	protected Control createDialogArea(Composite parent) {
		Composite dialogArea = (Composite) super.createDialogArea(parent);
		Composite mainPanel = createMainPanel(dialogArea);
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.heightHint = 400;
		mainPanel.setLayoutData(gd);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(dialogArea, helpId);

		computeResult();
		dialogModel.start();
		scriptViewer.setScript(input.expressionValue);
		resetInput();

		return dialogArea;
	}

	@Override
	public int open() {
		// The script viewer is disposed once the base open returns, so the script text is captured
		// earlier, in buttonPressed.
		int result = super.open();
		scriptViewer.dispose();
		return result;
	}

	@Override
	protected void buttonPressed(int buttonId) {

		// Cleared so that Cancel or any other button leaves getExpression returning null.
		expression = null;

		if (buttonId == OK) {
			// the last tab holds the script editor
			if (tabFolder.getSelectionIndex() == tabFolder.getItemCount() - 1) {
				expression = scriptViewer.getScript();
				mode = Mode.SCRIPT;
			} else {
				// On the table tab the expression is built from the row models by the dialog
				// model.
				expression = dialogModel.calculateExpressionValue();
				mode = Mode.EDITOR;
			}
		}

		super.buttonPressed(buttonId);
	}

	/**
	 * Empty hook, called once from createDialogArea before the model starts.
	 */
	protected void computeResult() {
	}

	public String getExpression() {
		return expression;
	}

	public Mode getMode() {
		return mode;
	}

	private Composite createMainPanel(Composite dialogArea) {

		Composite mainPanel = DialogUtils.createComposite(dialogArea, SWT.NONE);
		GridLayout gridLayout = DialogUtils.createSimpleGridLayout();
		mainPanel.setLayout(gridLayout);

		tabFolder = new TabFolder(mainPanel, SWT.NONE);
		tabFolder.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		// The editor tab goes at index 0 and the script tab at index 1; buttonPressed treats the
		// last tab as the script tab.
		int index = 0;

		TabItem editorItem = new TabItem(tabFolder, SWT.NONE, index++);
		editorItem.setText("Editor");
		Composite editorPanel = createEditorPanel(tabFolder);
		editorItem.setControl(editorPanel);

		TabItem scriptItem = new TabItem(tabFolder, SWT.NONE, index++);
		scriptItem.setText("Script");
		Composite scriptPanel = createScriptPanel(tabFolder);
		scriptItem.setControl(scriptPanel);

		// Any mode other than EDITOR opens on the script tab.
		if (getMode() == Mode.EDITOR) {
			tabFolder.setSelection(editorItem);
		} else {
			tabFolder.setSelection(scriptItem);
		}

		return mainPanel;
	}

	private Composite createScriptPanel(Composite parentComposite) {
		Composite scriptPanel = DialogUtils.createComposite(parentComposite, SWT.NONE);

		GridLayout gridLayout = DialogUtils.createSimpleGridLayout();
		gridLayout.marginHeight = 14;
		gridLayout.marginWidth = 14;
		gridLayout.verticalSpacing = 6;
		scriptPanel.setLayout(gridLayout);

		GridData scriptCtrlGridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		// Sizes the script control to about 30 lines of 120 characters.
		scriptCtrlGridData.heightHint = convertHeightInCharsToPixels(30);
		scriptCtrlGridData.widthHint = convertWidthInCharsToPixels(120);
		Control scriptCtrl = scriptViewer.createControl(scriptPanel, SWT.BORDER);
		scriptCtrl.setLayoutData(scriptCtrlGridData);

		applyDialogFont(scriptPanel);

		return scriptPanel;
	}

	private Composite createEditorPanel(Composite parentComposite) {

		Composite editorPanel = DialogUtils.createComposite(parentComposite, SWT.NONE);

		GridLayout gridLayout = DialogUtils.createSimpleGridLayout();
		gridLayout.marginHeight = 14;
		gridLayout.marginWidth = 14;
		gridLayout.verticalSpacing = 6;
		editorPanel.setLayout(gridLayout);

		viewer = new TableViewer(editorPanel, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);

		Table table = viewer.getTable();

		table.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// The graphics context is used only to read dialog font metrics for the column widths, so
		// it is disposed right away.
		GC gc = new GC(table);
		gc.setFont(JFaceResources.getDialogFont());
		FontMetrics fontMetrics = gc.getFontMetrics();
		gc.dispose();

		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		ColumnType[] columnTypes = ColumnType.values();
		String[] properties = new String[columnTypes.length];

		for (int i = 0; i < properties.length; i++) {
			ColumnType columnType = columnTypes[i];
			properties[i] = columnType.name();
			TableColumn column = new TableColumn(table, SWT.LEFT, i);
			column.setText(columnType.title);
			Integer width = columnType.width;
			if (width == null) {
				width = new Integer(column.getText().length());
			}
			// For example, the Parameter column gets 50 average character widths and the delete
			// column 4.
			column.setWidth(Dialog.convertWidthInCharsToPixels(fontMetrics, width));
			table.showColumn(column);
		}

		// After every cell change, labels are refreshed, the table is redrawn and the status bar
		// is updated.
		ExpressionConditionCellModifier cellModifier = new ExpressionConditionCellModifier() {

			@Override
			protected void refresh() {
				viewer.refresh();
				viewer.getControl().redraw();
				updateStatusBar();

			}

		};
		viewer.setCellModifier(cellModifier);

		// The editors are indexed by column ordinal. The delete column uses a checkbox editor, so
		// activating it calls modify, and that removes the row.
		CellEditor[] editors = new CellEditor[properties.length];
		editors[0] = new ConditionParameterComboBoxCellEditor(viewer, SWT.LEFT, availableParameters);
		editors[1] = new ConditionOperatorComboBoxCellEditor(viewer, SWT.LEFT);
		editors[2] = new ConditionValueComboBoxCellEditor(viewer, SWT.LEFT);

		editors[3] = new CheckboxCellEditor(table);

		viewer.setCellEditors(editors);
		viewer.setColumnProperties(properties);

		viewer.setLabelProvider(new ViewerLabelProvider());
		viewer.setContentProvider(new ArrayContentProvider());

		Composite buttonPanel = DialogUtils.createComposite(editorPanel, SWT.NONE);
		buttonPanel.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		buttonPanel.setLayout(DialogUtils.createSimpleGridLayout(2, false));

		Composite matchingPanel = new Composite(buttonPanel, SWT.NONE);
		matchingPanel.setFont(matchingPanel.getParent().getFont());
		GridData matchingPanelGridData = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
		matchingPanel.setLayoutData(matchingPanelGridData);
		// Three columns: the label and the two radio buttons.
		GridLayout matchingPanelGridLayout = new GridLayout(3, false);
		matchingPanelGridLayout.verticalSpacing = 4;
		matchingPanelGridLayout.horizontalSpacing = 4;
		matchingPanelGridLayout.marginHeight = 0;
		matchingPanelGridLayout.marginWidth = 0;
		matchingPanel.setLayout(matchingPanelGridLayout);

		DialogUtils.createLabel(matchingPanel, "Matching: ", SWT.NONE).setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false));

		SelectionListener matchingButtonSelectionListener = new SelectionListener() {
			

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			

			@Override
			public void widgetSelected(SelectionEvent e) {
				
				// Both radios share this listener, and only the All button's state is read:
				// choosing Any deselects All, so the model gets false.
				dialogModel.setMatchAll(matchAllBtn.getSelection());

			}
		};

		matchAllBtn = new Button(matchingPanel, SWT.RADIO);
		matchAllBtn.setText("All");
		matchAllBtn.addSelectionListener(matchingButtonSelectionListener);
		matchAllBtn.setLayoutData(new GridData(GridData.BEGINNING, GridData.FILL, false, false));

		matchAnyBtn = new Button(matchingPanel, SWT.RADIO);
		matchAnyBtn.setText("Any");
		matchAnyBtn.addSelectionListener(matchingButtonSelectionListener);
		matchAnyBtn.setLayoutData(new GridData(GridData.BEGINNING, GridData.FILL, true, false));

		final Button addBtn = new Button(buttonPanel, SWT.PUSH);
		addBtn.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false));

		addBtn.setText("   Add   ");
		addBtn.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					// No viewer call is made here; the table changes only through the model's
					// listener.
					dialogModel.addConditionParameterModel();

				} catch (Throwable e1) {
					Logs.logError(e1, BPMUIPlugin.getDefault().getBundle());
				}

			}
		});

		return editorPanel;
	}

	/**
	 * Empty hook, called after each refresh.
	 */
	protected void updateStatusBar() {

	}

	private abstract class ExpressionConditionCellModifier implements ICellModifier {

		public ExpressionConditionCellModifier() {
		}

		/**
		 * The operator column is editable only when the row's parameter offers at least one
		 * operator. A null or empty list blocks editing, and an unknown property is never
		 * editable.
		 */
		public boolean canModify(Object element, String property) {
			ExpressionConditionParameterModel model = (ExpressionConditionParameterModel) element;

			if (ColumnType.COLUMN_PARAMETER.name().equals(property)) {
				return true;
			} else if (ColumnType.COLUMN_OPERATOR.name().equals(property)) {
				List<ConditionOperator> conditionOperatorList = model.getParameterDescriptor().getAvailableConditionOperators();
				if (conditionOperatorList == null || conditionOperatorList.isEmpty()) {
					return false;
				}
				return true;
			} else if (ColumnType.COLUMN_VALUE.name().equals(property)) {
				return true;
			} else if (ColumnType.COLUMN_DELETE_CONDITION.name().equals(property)) {
				return true;
			}
			return false;
		}

		/**
		 * Parameter and operator cells get their current position in the list of choices, or -1
		 * when not found, wrapped with the row model. The value cell gets what getValueToModify
		 * computes, and the delete cell always gets TRUE.
		 */
		public Object getValue(Object element, String property) {

			ExpressionConditionParameterModel model = (ExpressionConditionParameterModel) element;

			if (ColumnType.COLUMN_PARAMETER.name().equals(property)) {
				IParameterInfo parameter = model.getParameterDescriptor().getParameter();
				return new ConditionComboBoxCellEditorValue(availableParameters.indexOf(parameter), model);
			} else if (ColumnType.COLUMN_OPERATOR.name().equals(property)) {
				List<ConditionOperator> conditionOperatorList = model.getParameterDescriptor().getAvailableConditionOperators();
				return new ConditionComboBoxCellEditorValue(conditionOperatorList.indexOf(model.getConditionOperator()), model);
			} else if (ColumnType.COLUMN_VALUE.name().equals(property)) {
				return new ConditionComboBoxCellEditorValue(getValueToModify(model), model);
			} else if (ColumnType.COLUMN_DELETE_CONDITION.name().equals(property)) {
				return Boolean.TRUE;
			}

			return null;
		}

		public void modify(Object element, String property, Object value) {

			// JFace may pass the table item rather than the row, in which case the row model is
			// read from the item's data.
			ExpressionConditionParameterModel model = (ExpressionConditionParameterModel) (element instanceof ExpressionConditionParameterModel ? element
					: ((Widget) element).getData());
			try {

				if (ColumnType.COLUMN_PARAMETER.name().equals(property)) {
					// The value is an index into availableParameters, as produced by the parameter
					// combo editor.
					Integer intValue = (Integer) value;
					IParameterInfo parameterInfo = availableParameters.get(intValue);
					ParameterDescriptor parameterDescriptor = model.getParameterDescriptor();
					parameterDescriptor.setParameter(parameterInfo);
				}

				if (ColumnType.COLUMN_OPERATOR.name().equals(property)) {
					Integer intValue = (Integer) value;
					List<ConditionOperator> conditionOperatorList = model.getParameterDescriptor().getAvailableConditionOperators();
					// The index is looked up in the operator list of the row's current parameter.
					ConditionOperator condOp = conditionOperatorList.get(intValue);
					model.setConditionOperator(condOp);
				}

				if (ColumnType.COLUMN_VALUE.name().equals(property)) {
					modifyValue(model, value);
				} else if (ColumnType.COLUMN_DELETE_CONDITION.name().equals(property)) {
					dialogModel.deleteConditionParameterModel(model);
				}
			} finally {
				// Runs even when the change throws, so the table always shows the model's state.
				refresh();
			}

		}

		protected abstract void refresh();

	}

	/**
	 * An index out of range, or any other failure, is logged and yields the parameter's default
	 * value. For example, with three available values, index 5 returns the default.
	 */
	private static final EnumValue computeContentValue(ParameterDescriptor processParametersItem, int index) {
		try {
			return processParametersItem.getAvailableEnumValues().get(index);
		} catch (Throwable e) {
			Logs.logError(e, null);
		}

		return processParametersItem.getDefaultEnumValue();
	}

	/**
	 * Returns the positions, in the available list, of the values present in content, in the
	 * available list's order. For example, with available A, B, C and content C, A, the result is
	 * 0, 2; with empty content and default B, it is 1. A missing default, a default that appears
	 * twice, or a fallback with no default index is logged, and the list built so far is returned,
	 * which may be empty.
	 */
	private static final List<Integer> computeIndex(ParameterDescriptor processParametersItem, List<EnumValue> content) {

		List<Integer> indexList = new ArrayList<Integer>();

		try {
			int index = 0;
			int defaultIndex = -1;
			EnumValue defaultEnumValue = processParametersItem.getDefaultEnumValue();
			Preconditions.checkNotNull(defaultEnumValue);

			for (EnumValue availableEnumValue : processParametersItem.getAvailableEnumValues()) {
				if (content.contains(availableEnumValue)) {
					indexList.add(index);
				}
				if (defaultEnumValue.equals(availableEnumValue)) {
					// The default must match exactly one available value.
					Preconditions.checkState(defaultIndex == -1);
					defaultIndex = index;
				}
				index++;
			}
			// nothing selected: fall back to the default value
			if (indexList.isEmpty()) {
				Preconditions.checkState(defaultIndex >= 0);
				indexList.add(defaultIndex);
			}

		} catch (Throwable e) {
			Logs.logError(e, null);
		}

		return indexList;
	}

	/**
	 * For FREE values, returns the first content entry's label as a String, or the default
	 * EnumValue object when content is empty. Other types return the list of selected indices from
	 * computeIndex.
	 */
	public static Object getValueToModify(ConditionParameterModel model) {

		ParameterDescriptor parameterDescriptor = model.getParameterDescriptor();
		Type pType = parameterDescriptor.getValueType();

		ContentValue currentValue = model.getContentValue();
		List<EnumValue> content = currentValue.getContent();
		if (Type.FREE == pType) {
			if (content.isEmpty()) {
				return parameterDescriptor.getDefaultEnumValue();
			}
			return content.get(0).label;
		} else {
			return computeIndex(parameterDescriptor, content);
		}
	}

	/**
	 * For FREE values, the String is wrapped as a free EnumValue. Other types accept either one
	 * Integer or a list of Integers, and each index is mapped through computeContentValue, so a
	 * bad index becomes the default. For example, indices 0, 2 over A, B, C give A, C. A null
	 * value leaves the new content empty.
	 */
	public static void modifyValue(ConditionParameterModel model, Object value) {

		ParameterDescriptor parameterDescriptor = model.getParameterDescriptor();
		Type pType = parameterDescriptor.getValueType();

		ContentValue contentValue = model.getContentValue();
		List<EnumValue> newContent = new ArrayList<EnumValue>();
		if (Type.FREE == pType) {
			newContent.add(EnumValue.createEnumFreeValue((String) value));
		} else {
			if (value != null) {

				List<Integer> indexList = new ArrayList<Integer>();

				if (value instanceof Integer) {
					indexList.add((Integer) value);
				} else {
					@SuppressWarnings("unchecked")
					List<Integer> valueAsList = (List<Integer>) value;
					indexList.addAll(valueAsList);
				}

				for (int index : indexList) {
					EnumValue enumValue = computeContentValue(model.getParameterDescriptor(), index);
					if (enumValue != null) {

						newContent.add(enumValue);
					}
				}

			}
		}

		// Replaces the whole content with the new list; nothing from the old content is kept.
		contentValue.setValue(pType, newContent);
	}

}
