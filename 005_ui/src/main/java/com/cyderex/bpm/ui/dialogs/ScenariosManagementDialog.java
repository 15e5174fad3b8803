/*
 * Lets the user add, rename and remove the scenarios of a BPM project in a modal dialog, working
 * on a separate list of entries rather than on the scenario objects. The constructor copies each
 * scenario's id and name into that working list and keeps a cloned baseline of it. The table
 * viewer shows the working list sorted by name, and the Add, Rename and Remove buttons (plus
 * double-click for rename) change it in place, with button enablement recomputed on every
 * selection change. After the dialog closes, a caller can ask isChanged, which compares the
 * working list with the baseline, and read the edited entries through
 * getScenariosManagementContent.
 */
package com.cyderex.bpm.ui.dialogs;

import com.cyderex.bpm.model.IBPMProject;
import com.cyderex.bpm.model.IScenario;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.mf.ui.editors.MFMultiEditor;
import com.cyderex.commons.startup.commons.dialogs.DialogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;

public final class ScenariosManagementDialog extends
		TrayDialog {

	/**
	 * Snapshot taken once in the constructor and never edited afterwards, so comparing it with the
	 * working copy tells whether the user made a net change.
	 */
	private final ScenariosManagementContent oldScenariosManagementContent;

	/**
	 * Working copy that the table displays and that the add, rename and remove actions change
	 * directly.
	 */
	private final ScenariosManagementContent scenariosManagementContent;
	private TableViewer viewer;
	private Button addBtn;
	private Button renameBtn;
	private Button removeBtn;

	/**
	 * Read-only view over the project's scenario list, built once in the constructor.
	 */
	private Collection<IScenario> scenarios;

	/**
	 * The editor's input model must be an IBPMProject, or the cast throws ClassCastException; the
	 * clone is taken right after the working copy is built, so both start out equal.
	 */
	public ScenariosManagementDialog(MFMultiEditor multiEditor) {
		super(multiEditor.getSite().getShell());
		// Adds resizing to the default style so the table can grow with the shell.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		IBPMProject rootElement = (IBPMProject) multiEditor.getInputModel();
		this.scenarios = Collections.unmodifiableList( rootElement.getScenarioList());
		this.scenariosManagementContent = new ScenariosManagementContent(scenarios);
		this.oldScenariosManagementContent = scenariosManagementContent.getClone();
	}

	public Collection<IScenario> getScenarios() {
		return scenarios;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Scenarios Management");
		PlatformUI.getWorkbench().getHelpSystem()
				.setHelp(shell, "com.cyderex.bpm.ui.ScenariosManagementDialog");
	}

	@Override
	protected Point getInitialSize() {
		// Fixed size in pixels, independent of the dialog font.
		return new Point(380, 400);
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		Composite dialogArea = (Composite) super.createDialogArea(parent);

		// Two columns: the table panel on the left takes all extra space, the button panel on the
		// right keeps a 90-pixel width hint.
		GridLayout dialogAreaGridLayout = new GridLayout(2, false);
		dialogAreaGridLayout.verticalSpacing = 5;
		dialogAreaGridLayout.horizontalSpacing = 5;
		dialogAreaGridLayout.marginHeight = 10;
		dialogAreaGridLayout.marginWidth = 10;

		dialogArea.setLayout(dialogAreaGridLayout);

		Composite listPanel = new Composite(dialogArea, SWT.NONE);
		listPanel.setFont(listPanel.getParent().getFont());

		GridData listPanelGridData = new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1);
		listPanel.setLayoutData(listPanelGridData);

		GridLayout listPanelGridLayout = new GridLayout();
		listPanelGridLayout.verticalSpacing = 0;
		listPanelGridLayout.horizontalSpacing = 0;
		listPanelGridLayout.marginHeight = 0;
		listPanelGridLayout.marginWidth = 0;

		listPanel.setLayout(listPanelGridLayout);

		Table table = DialogUtils.createTable(listPanel, SWT.BORDER | SWT.MULTI
				| SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		table.setHeaderVisible(false);

		TableColumn col = new TableColumn(table, SWT.NONE);
		col.setResizable(true);
		col.setWidth(convertWidthInCharsToPixels(40));
		col.setText("Scenarios");

		table.setFont(JFaceResources.getDialogFont());

		GridData tableGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1,
				1);
		table.setLayoutData(tableGridData);

		viewer = new TableViewer(table);
		viewer.setLabelProvider(new ViewerLabelProvider());
		// Returns a fresh array of the working entries each time the viewer asks, so every change
		// to the list must be followed by viewer.refresh() to show up.
		viewer.setContentProvider(new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				ScenariosManagementContent content = (ScenariosManagementContent) inputElement;
				return content.children.toArray();
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}
		});
		viewer.setInput(scenariosManagementContent);
		// ViewerComparator sorts by the label provider's getText, so rows are ordered by name
		// ignoring case, independently of the order in the underlying list.
		viewer.setComparator(new ViewerComparator(
				String.CASE_INSENSITIVE_ORDER));
		// Double-click goes through the same rename path as the button; each listener catches
		// Throwable and logs it to the plugin's bundle instead of letting it reach the SWT event
		// loop.
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				try {
					performRenameButton();
				} catch (Throwable exc) {
					Logs.logError(exc, BPMUIPlugin.getDefault().getBundle());
				}
			}
		});
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				try {
					updateButtons();
				} catch (Throwable exc) {
					Logs.logError(exc, BPMUIPlugin.getDefault().getBundle());
				}
			}
		});

		Composite ctrlsPanel = new Composite(dialogArea, SWT.NONE);
		ctrlsPanel.setFont(ctrlsPanel.getParent().getFont());

		GridData ctrlsPanelGridData = new GridData(SWT.FILL, SWT.FILL, false,
				true, 1, 1);
		ctrlsPanelGridData.widthHint = 90;
		ctrlsPanel.setLayoutData(ctrlsPanelGridData);

		GridLayout ctrlsPanelGridLayout = new GridLayout();
		ctrlsPanelGridLayout.verticalSpacing = 5;
		ctrlsPanelGridLayout.horizontalSpacing = 5;
		ctrlsPanelGridLayout.marginHeight = 0;
		ctrlsPanelGridLayout.marginWidth = 0;

		ctrlsPanel.setLayout(ctrlsPanelGridLayout);

		addBtn = new Button(ctrlsPanel, SWT.PUSH);
		addBtn.setText("Add...");

		GridData addBtnGridData = new GridData(SWT.FILL, SWT.FILL, true, false,
				1, 1);
		addBtn.setLayoutData(addBtnGridData);
		addBtn.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				try {
					performAddButton();
				} catch (Throwable exc) {
					Logs.logError(exc, BPMUIPlugin.getDefault().getBundle());
				}
			}
		});

		renameBtn = new Button(ctrlsPanel, SWT.PUSH);
		renameBtn.setText("Rename...");

		GridData editBtnGridData = new GridData(SWT.FILL, SWT.FILL, true, false,
				1, 1);
		renameBtn.setLayoutData(editBtnGridData);
		renameBtn.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				try {
					performRenameButton();
				} catch (Throwable exc) {
					Logs.logError(exc, BPMUIPlugin.getDefault().getBundle());
				}
			}
		});

		removeBtn = new Button(ctrlsPanel, SWT.PUSH);
		removeBtn.setText("Remove");

		GridData deleteBtnGridData = new GridData(SWT.FILL, SWT.FILL, true,
				false, 1, 1);
		removeBtn.setLayoutData(deleteBtnGridData);
		removeBtn.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				try {
					performRemoveButton();
				} catch (Throwable exc) {
					Logs.logError(exc, BPMUIPlugin.getDefault().getBundle());
				}
			}
		});

		// Empty filler that takes the remaining vertical space so the three buttons stay packed at
		// the top.
		Composite fooPanel = new Composite(ctrlsPanel, SWT.NONE);

		GridData fooPanelGridData = new GridData(SWT.FILL, SWT.FILL, true, true,
				1, 1);

		fooPanel.setLayoutData(fooPanelGridData);

		// Sets the initial state: with nothing selected, only Add is enabled.
		updateButtons();

		return dialogArea;
	}

	private Collection<ScenariosManagementChildContent> getSelectedChildren() {
		// Copies the viewer selection into a set; the table allows multiple selection, so the set
		// can hold several entries.
		Collection<ScenariosManagementChildContent> set = new HashSet<ScenariosManagementChildContent>(((StructuredSelection)viewer.getSelection()).toList());
		return set;
	}

	private void updateButtons() {
		int selectionSize = getSelectedChildren().size();
		addBtn.setEnabled(true);
		// Example: with two rows selected, Rename is disabled and Remove enabled; with none, both
		// are disabled.
		renameBtn.setEnabled(selectionSize == 1);
		removeBtn.setEnabled(selectionSize > 0);
	}

	public boolean isChanged() {
		// Compares the ordered entry lists by id and current name. Renaming "A" to "B" and back to
		// "A" counts as unchanged, and so does adding an entry and then removing it. Removing an
		// entry and adding one with the same name counts as changed, because the new entry has an
		// empty id.
		return !oldScenariosManagementContent.equals(scenariosManagementContent);
	}

	public ScenariosManagementContent getScenariosManagementContent() {
		return scenariosManagementContent;
	}

	protected void performAddButton() {
		// New entries get an empty id and no original name, and they join the list only if the
		// user confirms the name dialog.
		ScenariosManagementChildContent child = new ScenariosManagementChildContent();
		if (editChild(child)) {
			scenariosManagementContent.children.add(child);
			viewer.refresh();
		}
	}

	protected void performRenameButton() {
		Collection<ScenariosManagementChildContent> selection = getSelectedChildren();
		if (selection.isEmpty()) {
			return;
		}
		// When more than one row is selected, only one entry of the set is renamed.
		ScenariosManagementChildContent child = selection.iterator().next();
		if (editChild(child)) {
			viewer.refresh();
		}
	}

	private final boolean editChild(ScenariosManagementChildContent child) {
		String oldName = child.getName();
			// controllo di validità: non si potranno confermare nome vuoti o
			// già usati
		final Set<String> namesAlreadyUsed = new HashSet<String>();
		// Collects the names of all entries, including the one being edited.
		for (ScenariosManagementChildContent otherChild: scenariosManagementContent.children) {
			namesAlreadyUsed.add(otherChild.getName());
		}
		// Removes the entry's own name so it can keep it. Example: with names Base and Peak,
		// renaming Base leaves {Peak}, so typing Peak is rejected and Base is accepted.
		namesAlreadyUsed.remove(child.getName());
		InputDialog inputDialog = new InputDialog(getShell(), "Scenario", "Name:",
				oldName, new IInputValidator() {

					public String isValid(String newText) {
						// isBlank also rejects names made only of whitespace.
						if (StringUtils.isBlank(newText)) {
							return "Invalid blank name";
						}
						// Exact, case-sensitive match: "peak" is accepted even when "Peak" exists.
						if(namesAlreadyUsed.contains(newText)) {
							return "Name already used";
						}
						// in tutti gli altri casi devieni confermare
						return null;
					}
				});
		if (inputDialog.open() == InputDialog.OK) {
			String newName = inputDialog.getValue();
			// The value is stored exactly as typed, without trimming.
			child.setName(newName);
			return true;
		}
		// se si clicca su ANNULLA, non fare nulla
		return false;
	}

	protected void performRemoveButton() {
		Collection<ScenariosManagementChildContent> selection = getSelectedChildren();
		// Removes only from the working list; with an empty selection nothing changes.
		scenariosManagementContent.children.removeAll(selection);
		viewer.refresh();
	}

	private static final class ViewerLabelProvider extends LabelProvider
			implements ITableLabelProvider {
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			// The table has a single column, so the name is returned for every column index.
			return ((ScenariosManagementChildContent) element).getName();
		}

		@Override
		public String getText(Object element) {
			// getText is what the sorting comparator reads, so it must return the same name the
			// column shows.
			return getColumnText(element, 0);
		}
		@Override
		public Image getImage(Object element) {
			return getColumnImage(element, 0);
		}
	}

	public static final class ScenariosManagementContent {

		/**
		 * Order matters: additions go to the end, and equals compares lists element by element in
		 * order.
		 */
		private final List<ScenariosManagementChildContent> children = new ArrayList<ScenariosManagementChildContent>();

		private ScenariosManagementContent() {
		}
		
		private ScenariosManagementContent(Collection<IScenario> scenarios) {
			for (IScenario scenario : scenarios) {
				children.add(new ScenariosManagementChildContent(scenario));
			}
		}
		
		/**
		 * Deep copy: each entry is cloned so later renames on the working copy do not change the
		 * baseline.
		 */
		private ScenariosManagementContent getClone() {
			ScenariosManagementContent clone = new ScenariosManagementContent();
			for (ScenariosManagementChildContent child : children) {
				clone.children.add(child.getClone());
			}
			return clone;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof ScenariosManagementContent)) {
				return false;
			}
			ScenariosManagementContent other = (ScenariosManagementContent) obj;
			// Delegates to List.equals, which applies the entry equals to each position.
			return children.equals(other.children);
		}

		public List<ScenariosManagementChildContent> getChildren() {
			// Read-only view for callers; only this dialog changes the list.
			return Collections.unmodifiableList(children);
		}
	}

	public static final class ScenariosManagementChildContent {

		public final String scenarioElementId;
		/**
		 * Name read from the scenario at load time; null for added entries and for clones.
		 */
		private final String oldName;
		private String name;

		private ScenariosManagementChildContent() {
			// Delegates with an empty id, which defaultString keeps as an empty string.
			this("");
		}

		private ScenariosManagementChildContent(String scenarioElementId) {
			this.scenarioElementId = StringUtils.defaultString(scenarioElementId);
			this.oldName = null;
		}

		private ScenariosManagementChildContent(IScenario scenario) {
			this.scenarioElementId = scenario.valueOf("@id");
			this.oldName = scenario.valueOf("@name");
			this.setName(this.oldName);
		}

		private ScenariosManagementChildContent getClone() {
			// A clone keeps the id and current name but not oldName, since that constructor sets
			// it to null.
			ScenariosManagementChildContent clone = new ScenariosManagementChildContent(this.scenarioElementId);
			clone.setName(this.getName());
			return clone;
		}

		private void setName(String name) {
			this.name = name;
		}

		public String getName() {
			// Maps a null name to an empty string, so callers and the name validator never see
			// null.
			return StringUtils.defaultString(name);
		}

		public boolean isChanged() {
			// True for any entry without an original name, meaning added ones and clones, or when
			// the current name differs from the original.
			if (oldName == null || !getName().equals(oldName)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof ScenariosManagementChildContent)) {
				return false;
			}
			ScenariosManagementChildContent other = (ScenariosManagementChildContent) obj;

			// Entries are equal when both the id and the raw name field match; oldName is not
			// compared.
			if (!ObjectUtils.equals(scenarioElementId, other.scenarioElementId)) {
				return false;
			}
			if (!ObjectUtils.equals(name, other.name)) {
				return false;
			}
			return true;
		}
	}
}
