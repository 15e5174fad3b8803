/*
 * Shows an editable table of source/target parameter bindings and writes every edit straight into
 * the ParametersCouplingInfo objects it was given. The constructor copies the non-null bindings
 * into its own list and builds the header message, which includes a count of invalid bindings.
 * createDialogArea then calls createSelectionComponent to build the table. The Kind value picks
 * the column titles and images. A cell modifier turns combo or checkbox edits into changes to
 * source, sourceValue and indexed. The label provider draws each row from those same fields, and a
 * guess button fills empty sources whose target name matches an input parameter.
 */
package com.cyderex.bpm.ui.dialogs;

import com.google.common.collect.Lists;
import com.cyderex.bpm.core.ParametersCouplingInfo;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.commons.mf.ui.MFImages;
import com.cyderex.commons.mf.ui.editors.MFComboBoxCellEditor;
import com.cyderex.commons.startup.commons.dialogs.DialogUtils;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

/**
 * The Class ParametersCouplingDialog.
 */
public class ParametersCouplingDialog extends TitleAreaDialog {
	
	/** The Constant SRC_PROCESS_PARAM. */
	private static final String SRC_PROCESS_PARAM = "Source Process Parameter";
	
	/** The Constant TGX_PROCESS_PARAM. */
	private static final String TGX_PROCESS_PARAM = "Target Process Parameter";

	/**
	 * The Enum Kind.
	 */
	public enum Kind {
		
		/** The Signal2 local process param. */
		Signal2LocalProcessParam("Source Signal Parameter", BPMImages.SOURCE_PARAM.get(), TGX_PROCESS_PARAM, BPMImages.PARAMETER.get()), 
 /** The Local process param2 signal. */
 LocalProcessParam2Signal(SRC_PROCESS_PARAM, BPMImages.PARAMETER.get(), "Target Signal Parameter", BPMImages.TARGET_PARAM.get()), 
 /** The Local process param2 external process param. */
 LocalProcessParam2ExternalProcessParam(SRC_PROCESS_PARAM, BPMImages.PARAMETER.get(), TGX_PROCESS_PARAM, BPMImages.TARGET_PARAM.get()), 
 /** The External process param2 local process param. */
 ExternalProcessParam2LocalProcessParam("Source Process Parameter", BPMImages.SOURCE_PARAM.get(), TGX_PROCESS_PARAM, BPMImages.PARAMETER.get()), 
 /** The Service task param2 def param. */
 ServiceTaskParam2DefParam("Source Task Parameter", BPMImages.PARAMETER.get(), "Target Action Definition Parameter",
				BPMImages.TARGET_PARAM.get()), 
 /** The Def param2 service task param. */
 DefParam2ServiceTaskParam("Source Action Definition Parameter", BPMImages.PARAMETER.get(), "Target Task Parameter",
						BPMImages.TARGET_PARAM.get()),
		/** The Complex gateway param2 def param. */
 ComplexGatewayParam2DefParam("Source Gateway Parameter", BPMImages.SOURCE_PARAM.get(), "Target Action Definition Parameter",
								BPMImages.PARAMETER.get()),
		/** The Def success port2 complex gateway element. */
 DefSuccessPort2ComplexGatewayElement("Source Success Port Definition", BPMImages.PARAMETER.get(), "Target Element",
										BPMImages.TARGET_PARAM.get());

		/**
		 * Instantiates a new kind.
		 *
		 * @param leftColumn the left column
		 * @param leftColumnImage the left column image
		 * @param rightColumn the right column
		 * @param rightColumnImage the right column image
		 */
		Kind(String leftColumn, Image leftColumnImage, String rightColumn, Image rightColumnImage) {
			// Each constant holds the header text and image for the source (left) and target
			// (right) columns; createSelectionComponent reads these private fields directly, which
			// works because the enum is nested in the same outer class.
			this.leftColumn = leftColumn;
			this.leftColumnImage = leftColumnImage;
			this.rightColumn = rightColumn;
			this.rightColumnImage = rightColumnImage;
		}

		/** The left column. */
		private final String leftColumn;
		
		/** The left column image. */
		private final Image leftColumnImage;
		
		/** The right column. */
		private final String rightColumn;
		
		/** The right column image. */
		private final Image rightColumnImage;
	}

	/** The Constant COLUMN_WIDTHS. */
	private static final int[] COLUMN_WIDTHS = { 8, 40, 40 };
	
	/** The Constant COLUMN_PROPERTIES. */
	private static final String[] COLUMN_PROPERTIES = { "", "Source", "Target" };
	
	/** The enable indexing. */
	private boolean eneblaIndexing;
	
	/** The viewer. */
	private TableViewer viewer;
	
	/** The input dialog. */
	private List<ParametersCouplingInfo> fInputDialog;
	
	/** The input parameters. */
	private List<String> inputParameters;
	
	/** The guess button. */
	private Button guessButton;
	
	/** The help id. */
	private final String helpId;
	
	/** The kind. */
	private Kind kind;
	
	/** The message. */
	private final String message;
	
	/** The has invalid parameters binding. */
	private final boolean hasInvalidParametersBinding;

	/** The Constant BASE_MESSAGE. */
	private static final String BASE_MESSAGE = "Edit parameters binding between source and target elements.";

	/**
	 * Instantiates a new parameters coupling dialog.
	 *
	 * @param parent the parent
	 * @param inputDialog the input dialog
	 * @param invalidParametersBinding the invalid parameters binding
	 * @param inputParameters the input parameters
	 * @param kind the kind
	 * @param eneblaIndexing the enebla indexing
	 * @param helpId the help id
	 */
	public ParametersCouplingDialog(Shell parent, List<ParametersCouplingInfo> inputDialog,
			int invalidParametersBinding, List<String> inputParameters, Kind kind, boolean eneblaIndexing,
			String helpId) {
		// The message and warning flag are computed here because they are final, and
		// createDialogArea only shows them later.
		super(parent);
		this.helpId = helpId;
		setTitle("Parameters Binding");
		setShellStyle(getShellStyle() | SWT.RESIZE);
		// Only the list is new; it holds the same info objects as the caller's list, so edits made
		// in the table reach the caller, while null entries are dropped and never become rows.
		fInputDialog = Lists.newArrayList();
		for (ParametersCouplingInfo info : inputDialog) {
			if (info != null) {
				fInputDialog.add(info);
			}
		}
		this.inputParameters = inputParameters;
		this.eneblaIndexing = false;
		this.kind = kind;
		// This assignment overrides the false set two lines above, so the indexing column follows
		// the argument.
		this.eneblaIndexing = eneblaIndexing;

		// For example, a count of 1 gives "1 invalid binding found: press OK to fix it." and 3
		// gives "3 invalid bindings found: press OK to fix them.", each on a new line after
		// BASE_MESSAGE; zero or a negative count leaves only BASE_MESSAGE.
		if (invalidParametersBinding > 0) {

			hasInvalidParametersBinding = true;

			message = new StringBuilder(BASE_MESSAGE)
					.append(String.format("%n%d invalid binding%s found: press OK to fix %s.",
							invalidParametersBinding, invalidParametersBinding > 1 ? "s" : "",
							invalidParametersBinding > 1 ? "them" : "it"))
					.toString();
		} else {
			hasInvalidParametersBinding = false;
			message = BASE_MESSAGE;
		}

	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite selComponent = createSelectionComponent(area);
		GridData gd = new GridData(GridData.FILL_BOTH);
		selComponent.setLayoutData(gd);
		getShell().setText("Parameters Binding");
		// The message gets the warning icon only when the constructor counted invalid bindings.
		setMessage(message, hasInvalidParametersBinding ? IMessageProvider.WARNING : IMessageProvider.NONE);
		// Ties the context help id from the constructor to the whole dialog area.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(area, helpId);
		return area;
	}

	/**
	 * Fill header composite.
	 *
	 * @param parent the parent
	 */
	protected void fillHeaderComposite(Composite parent) {
		// The header uses a two-column grid with no margins, holding one label that fills the
		// width; it is protected, so subclasses may replace the header content.
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		parent.setLayout(gl);
		Label label = DialogUtils.createLabel(parent, "Edit parameters binding:", SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		label.setLayoutData(gd);
	}

	/**
	 * Creates the selection component.
	 *
	 * @param parent the parent
	 * @return the composite
	 */
	private Composite createSelectionComponent(Composite parent) {
		// The outer grid has two columns: the header spans both, the table takes the left cell and
		// the guess button column takes the right.
		Composite selComponent = DialogUtils.createComposite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		selComponent.setLayout(layout);

		Composite comp = DialogUtils.createComposite(selComponent, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		comp.setLayoutData(gd);
		fillHeaderComposite(comp);

		Table table = DialogUtils.createTable(selComponent,
				SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		TableColumn column = null;

		// Column 0 has no title and holds the indexing checkbox; columns 1 and 2 take their titles
		// from the Kind.
		String[] columnNames = new String[] { "", kind.leftColumn, kind.rightColumn };
		int widthChars = 0;
		for (int c = 0; c < columnNames.length; c++) {
			column = new TableColumn(table, SWT.NONE, c);
			column.setText(columnNames[c]);
			int width = convertWidthInCharsToPixels(COLUMN_WIDTHS[c]);
			column.setResizable(c > 0);
			if (c == 0) {
				column.setAlignment(SWT.CENTER);
				// Column 0 is 32 pixels wide when indexing is on and zero width otherwise; it
				// cannot be resized, so when indexing is off it stays hidden.
				width = eneblaIndexing ? 32 : 0;
			} else {
				column.setAlignment(SWT.LEFT);
			}
			// The width hint always adds all three COLUMN_WIDTHS entries, 8 + 40 + 40 = 88
			// characters, whatever pixel width column 0 was given.
			widthChars += COLUMN_WIDTHS[c];
			column.setWidth(width);
		}
		table.getColumn(0).setImage(BPMImages.INDEXED_PARAM.get());
		table.getColumn(1).setImage(kind.leftColumnImage);
		table.getColumn(2).setImage(kind.rightColumnImage);
		gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		gd.widthHint = convertWidthInCharsToPixels(widthChars);
		gd.heightHint = convertHeightInCharsToPixels(20);
		table.setLayoutData(gd);
		viewer = new TableViewer(table);
		
		final CellEditor[] editors = new CellEditor[COLUMN_PROPERTIES.length];
		editors[0] = new CheckboxCellEditor(table);
		// accepts either an index into the input parameters or free text typed in the combo
		editors[1] = new MFComboBoxCellEditor(table,
				inputParameters.toArray(ArrayUtils.EMPTY_STRING_ARRAY), SWT.NONE) {
			@Override
			protected void doSetValue(Object value) {
				// An Integer selects that entry of inputParameters, and a String is typed into the
				// combo as free text; any other value, such as a null sourceValue, leaves the
				// editor unchanged.
				if (value instanceof Integer) {
					super.doSetValue(value);
				} else if (value instanceof String) {
					getComboBox().setText((String) value);
				}
			};

			@Override
			protected Object doGetValue() {
				Integer s = (Integer) super.doGetValue();
				// A selection of -1 means the user typed text rather than picking an entry, so the
				// typed string is returned, and modify() stores it as sourceValue.
				if (s.intValue() == -1)
					return getComboBox().getText();
				return s;
			};

		};
		editors[2] = new TextCellEditor(table);

		viewer.setColumnProperties(COLUMN_PROPERTIES);
		viewer.setCellEditors(editors);

		viewer.setCellModifier(new ICellModifier() {

			@Override
			public boolean canModify(Object element, String property) {
				// Only the indexing and source columns can be edited; the target column is
				// read-only even though it has a text editor.
				if (COLUMN_PROPERTIES[0].equals(property)) {
					return true;
				} else if (COLUMN_PROPERTIES[1].equals(property)) {
					return true;
				}
				return false;
			}

			@Override
			public Object getValue(Object element, String property) {
				if (element instanceof ParametersCouplingInfo) {
					ParametersCouplingInfo info = (ParametersCouplingInfo) element;
					if (COLUMN_PROPERTIES[0].equals(property)) {
						// The checkbox reads as ticked only when indexing is enabled for the
						// dialog and the row is indexed.
						if (eneblaIndexing && info.indexed) {
							return true;
						}
						return false;
					} else if (COLUMN_PROPERTIES[1].equals(property)) {
						// If the source is one of the input parameters, its position is passed on
						// so the combo selects it; otherwise the free-text sourceValue is passed.
						int index = inputParameters.indexOf(info.source);
						if (index >= 0) {
							return index;
						} else {
							return info.sourceValue;
						}
					} else if (COLUMN_PROPERTIES[2].equals(property)) {
						return info.target;
					}
				}
				return "";
			}

			@Override
			public void modify(Object element, String property, Object value) {
				// The cell modifier receives the table item, not the model element, so the info
				// object is read from the item's data.
				TableItem tableItem = (TableItem) element;
				Object data = tableItem.getData();
				if (data instanceof ParametersCouplingInfo) {
					ParametersCouplingInfo info = (ParametersCouplingInfo) data;
					if (COLUMN_PROPERTIES[0].equals(property)) {
						if (eneblaIndexing) {
							// A row can only become indexed when it has a non-blank source; for
							// example, a row with source "" stays unindexed even when ticked.
							info.indexed = !StringUtils.isBlank(info.source) && ((Boolean) value).booleanValue();
						}
					} else if (COLUMN_PROPERTIES[1].equals(property)) {
						if (value instanceof Integer) {
							Integer newValue = (Integer) value;
							// Picking a list entry stores its name as the source and clears any
							// free text, so source and sourceValue are never both set by this
							// editor.
							info.source = inputParameters.get(newValue);
							info.sourceValue = null;
						} else if (value instanceof String) {
							info.source = null;
							info.sourceValue = (String) value;
						}
						// Clearing or replacing the source with free text also drops the indexed
						// flag, keeping it tied to a real source parameter.
						if (StringUtils.isBlank(info.source)) {
							info.indexed = false;
						}
					}
				}
				// Refreshing the row redraws its label and checkbox image from the updated fields.
				viewer.refresh(data);

			}
		});
		viewer.setLabelProvider(new TableLabelProvider());
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setInput(fInputDialog);
		if (eneblaIndexing) {

			TableColumn indexingColumn = viewer.getTable().getColumn(0);
			indexingColumn.setToolTipText("Distribute values to sub processes");

		}
		// When the table scrolls vertically, this tries to close the editor at index 2; any
		// Throwable raised by the cast or by deactivate is swallowed so scrolling carries on.
		table.getVerticalBar().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					((ComboBoxCellEditor) editors[2]).deactivate();
				} catch (Throwable t) {
					// ignore
				}
			}
		});
		Composite buttonComposite = DialogUtils.createComposite(selComponent, SWT.NONE);
		gd = new GridData(GridData.FILL_VERTICAL);
		buttonComposite.setLayoutData(gd);

		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		buttonComposite.setLayout(layout);

		guessButton = DialogUtils.createButton(buttonComposite, "");
		guessButton.setToolTipText("Guess Binding");
		guessButton.setImage(BPMImages.GUESS_COUPLING.get());
		guessButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				for (ParametersCouplingInfo inputDialogEl : fInputDialog) {
					for (String inputParameter : inputParameters) {
						// Only rows with an empty source are filled, using an input parameter
						// whose name equals the row's target; for example, target "amount" with an
						// input parameter "amount" gets source "amount". Rows that already have a
						// source are left alone.
						if (StringUtils.isEmpty(inputDialogEl.source) && inputDialogEl.target.equals(inputParameter)) {
							inputDialogEl.source = inputParameter;
						}
					}
				}
				// The refresh is called with the input list itself, so the rows filled by the
				// guess are redrawn.
				viewer.refresh(fInputDialog);
			}
		});

		return selComponent;
	}

	/**
	 * Sets the input elements.
	 *
	 * @param newElems the new input elements
	 */
	protected void setInputElements(List newElems) {
		// A null list is shown as an empty table; before the table exists, the call does nothing.
		if (newElems == null) {
			newElems = Collections.EMPTY_LIST;
		}
		if (viewer != null) {
			viewer.setInput(newElems);
		}
	}

	/**
	 * Gets the input elements.
	 *
	 * @return the input elements
	 */
	protected List getInputElements() {
		// Returns a read-only view over the viewer's current input, which is fInputDialog unless
		// setInputElements replaced it.
		return Collections.unmodifiableList((List) viewer.getInput());
	}

	/**
	 * The Class TableLabelProvider.
	 */
	private final class TableLabelProvider extends LabelProvider implements ITableLabelProvider {
		
		/**
		 * Instantiates a new table label provider.
		 */
		public TableLabelProvider() {

		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			ParametersCouplingInfo info = (ParametersCouplingInfo) element;
			if (columnIndex == 1) {
				// The source column shows the source parameter name, or the free-text sourceValue
				// when the name is null or empty.
				return StringUtils.defaultIfEmpty(info.source, info.sourceValue);
			}
			if (columnIndex == 2) {
				return info.target;
			}
			return null;
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			ParametersCouplingInfo info = (ParametersCouplingInfo) element;
			// With indexing on, the checkbox image is greyed out when there is no source, because
			// modify() refuses to index such rows; otherwise it shows ticked or unticked from the
			// indexed flag.
			if (columnIndex == 0 && eneblaIndexing) {
				if (StringUtils.isBlank(info.source)) {
					return MFImages.CHECKBOX_DISABLED.get();
				}
				if (info.indexed) {
					return MFImages.CHECKBOX_TRUE.get();
				}
				return MFImages.CHECKBOX_FALSE.get();
			}
			return null;
		}

	}

}
