/*
 * Shows a space-separated attribute of UUID references as a four-column table in a compare/merge
 * property sheet, and turns button-like clicks in that table into attribute changes.
 * createControls must run first: it fixes the editable side and builds the viewer, which
 * updateControls later refills from the primary element's references and the secondary element's
 * reference set. Table rows are Data objects that read the shared secondaryUUIDRefs set live.
 * Clicks flow from the cell modifier through appendData or removeData to
 * notifyPropertyButtonPerformed. copyByInternalButton then computes the new attribute value and
 * returns the undoable write, or null when nothing changes.
 */
package com.cyderex.bpm.ui.compare.properties;

import com.google.common.base.Preconditions;
import com.cyderex.bpm.core.operations.AbstractClipboardUUIDRefsAttributeDescriptor;
import com.cyderex.bpm.ui.compare.BPMComparePlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.ui.compare.IMFCompareManager;
import com.cyderex.commons.mf.ui.compare.MFCompareImages;
import com.cyderex.commons.mf.ui.compare.MFContentMergeComposite;
import com.cyderex.commons.mf.ui.compare.UndoManager;
import com.cyderex.commons.mf.ui.compare.properties.AbstractPropertyDescriptor;
import com.cyderex.commons.mf.ui.compare.properties.AttributePropertyDescriptor;
import com.cyderex.commons.mf.ui.dialogs.CustomTableToolTip;
import com.cyderex.commons.mf.ui.viewers.IMFElementLabelProvider;
import com.cyderex.commons.mf.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;
import com.cyderex.commons.startup.commons.dialogs.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

public final class StructuredAttributeUUIDRefPropertyDescriptor extends AttributePropertyDescriptor
{
	/**
	 * Codes passed to notifyPropertyButtonPerformed and matched by identity in
	 * copyByInternalButton.
	 */
	private enum ButtonCode
	{
		DELETE,
		COPY_ROW;
	}
	
	private static final String R2L_PROPERTY_NAME = "R2L";
	private static final String DELETE_PROPERTY_NAME = "DELETE";
	private static final String L2R_PROPERTY_NAME = "L2R";
	private static final String VALUE_PROPERTY_NAME = "VALUE";

	/**
	 * Column order of the table; getColumnImage uses the hard-coded indices 0, 2 and 3 for R2L,
	 * DELETE and L2R, so reordering this array means updating that switch too.
	 */
	private final static String[] PROPERTY_NAMES = new String[]{R2L_PROPERTY_NAME, VALUE_PROPERTY_NAME, DELETE_PROPERTY_NAME, L2R_PROPERTY_NAME};
	
	/**
	 * Supplies the user-friendly text for each reference; Data.computeLabel calls it for every
	 * row.
	 */
	private final AbstractClipboardUUIDRefsAttributeDescriptor.AttributeUUIDLabelProvider attributeUUIDLabelProvider;
	/**
	 * References read from the secondary element in the last updateControls call;
	 * Data.isContainedInSecondaryUUIDRefs consults it directly, so row status changes when it is
	 * refilled.
	 */
	private final Set<String> secondaryUUIDRefs = new HashSet<String>();
	/**
	 * Set exactly once by createControls; drives isEditable and the row grouping order in
	 * createTableInput.
	 */
	private MFContentMergeComposite.EditableType editableType;
	private TableViewer viewer;

	public StructuredAttributeUUIDRefPropertyDescriptor(AbstractClipboardUUIDRefsAttributeDescriptor attributeDescriptor, boolean enabled, IMFCompareManager compareManager)
	{
		super(attributeDescriptor.getAttributeName(), attributeDescriptor.getLabel(), enabled, attributeDescriptor.getDefaultValue(), compareManager);
		this.attributeUUIDLabelProvider = attributeDescriptor.getAttributeUUIDLabelProvider();
		// Fails fast with a NullPointerException, since every Data row needs the label provider to
		// build its label.
		Preconditions.checkNotNull(attributeUUIDLabelProvider);
	}

	/**
	 * No separate label control: createControls puts the label text on the group it creates
	 * instead.
	 */
	@Override
	public final Control createLabel(Composite parent, TabbedPropertySheetWidgetFactory toolkit, AbstractPropertyDescriptor.PropertyColorPainterHandler colorHandler)
	{
		return null;
	}

	@Override
	public Control createControls(Composite parent, TabbedPropertySheetWidgetFactory toolkit, AbstractPropertyDescriptor.PropertyColorPainterHandler colorHandler, boolean showLeftButton, boolean showRightButton, MFContentMergeComposite.EditableType editableType)
	{
		// Guards against building the controls twice: a second call throws IllegalStateException,
		// because the descriptor holds a single viewer and editable type.
		Preconditions.checkState(this.editableType == null, new StringBuilder("editableType already set '").append(this.editableType).append("' to '").append(editableType).append("'").toString());
		this.editableType = editableType;

		
		final Composite comp = AbstractPropertyDescriptor.createGroup(parent, toolkit, getLabelText(), colorHandler);

		final Composite mainComposite = DialogUtils.createComposite(comp, SWT.NULL);
		// Two layout columns when editable, one otherwise; margins and spacing are zeroed so the
		// table fills the group.
		final GridLayout mainGridLayout = new GridLayout(isEditable() ? 2 : 1, false);
		mainGridLayout.marginWidth = mainGridLayout.marginHeight = mainGridLayout.horizontalSpacing = mainGridLayout.verticalSpacing = 0;
		mainComposite.setLayout(mainGridLayout);
		final GridData mainGridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		mainComposite.setLayoutData(mainGridData);

		{
			final Composite leftComposite = DialogUtils.createComposite(mainComposite, SWT.NULL);
			{
				final GridLayout GridLayout = new GridLayout();
				GridLayout.marginWidth = GridLayout.marginHeight = 0;
				GridLayout.horizontalSpacing = 2;
				GridLayout.verticalSpacing = 0;
				leftComposite.setLayout(GridLayout);
			}
			{
				final GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
				leftComposite.setLayoutData(gridData);
			}

			final Table table = toolkit.createTable(leftComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
			table.setFont(parent.getFont());
			table.setLinesVisible(true);
			final GridData tableGridData = new GridData(GridData.FILL_BOTH);
			// Height is sized to about 14 text rows of the table's font.
			tableGridData.heightHint = DialogUtils.convertHeightInCharsToPixels(table, 14);
			table.setLayoutData(tableGridData);
			
			{
				// Button columns R2L, DELETE and L2R use checkbox editors, and VALUE uses a text
				// editor; each button column is 4 characters wide only when its button is shown.
				final CellEditor[] editors = new CellEditor[PROPERTY_NAMES.length];
				{
					TableColumn column = null;
					for (int c = 0; c < PROPERTY_NAMES.length; c++)
					{
						final String propertyName = PROPERTY_NAMES[c];
						column = new TableColumn(table, SWT.LEFT, c);
						column.setText(propertyName);
						CellEditor cellEditor = null;
						int widthInChars = -1;
						if (R2L_PROPERTY_NAME.equals(propertyName))
						{
							if (showRightButton)
							{
								widthInChars = 4;
								column.setToolTipText("Append missing reference");
							}
						}
						else if (L2R_PROPERTY_NAME.equals(propertyName))
						{
							if (showLeftButton)
							{
								widthInChars = 4;
								column.setToolTipText("Append missing reference");
							}
						}
						else if (DELETE_PROPERTY_NAME.equals(propertyName))
						{
							if (isEditable())
							{
								widthInChars = 4;
								column.setToolTipText("Remove");
							}
						}
						else if (VALUE_PROPERTY_NAME.equals(propertyName))
						{
							widthInChars = 60;
							cellEditor = new TextCellEditor(table);
						}
						column.setWidth(DialogUtils.convertWidthInCharsToPixels(parent, widthInChars));
						if (cellEditor == null)
						{
							cellEditor = new CheckboxCellEditor(table);
						}
						editors[c] = cellEditor;
					}
				}
				CustomTableToolTip.setToolTip(table, new CustomTableToolTip.ToolTipListener()
				{
					@Override
					public boolean fillToolTipLabel(final Label label, final TableItem item, final TableColumn columnOfCell, final int columnIndex)
					{
						// Tooltips are shown only on live items in columns that have a positive
						// width and a non-blank column tooltip.
						if (label == null || label.isDisposed() || item == null || item.isDisposed() || columnOfCell == null || columnOfCell.getWidth() <= 0)
						{
							return false;
						}
						final String columnToolTip = columnOfCell.getToolTipText();
						if (StringUtils.isBlank(columnToolTip))
						{
							return false;
						}
						final Data data = (Data) item.getData();
						if (data == null)
						{
							return false;
						}
						final String propertyName = PROPERTY_NAMES[columnIndex];
						// Matches getColumnImage: append arrows are hidden for references the
						// secondary side already has, so their tooltip is hidden as well.
						if ((R2L_PROPERTY_NAME.equals(propertyName) || L2R_PROPERTY_NAME.equals(propertyName)) && data.isContainedInSecondaryUUIDRefs())
						{
							return false;
						}
						label.setText(columnToolTip);
						return true;
					}
				});
				// The table keeps the viewer as its data so code holding only the Table can reach
				// it.
				this.viewer = new TableViewer(table);
				table.setData(this.viewer);
				this.viewer.setColumnProperties(PROPERTY_NAMES);
				this.viewer.setCellEditors(editors);
				this.viewer.setCellModifier(new ICellModifier()
				{
					@Override
					public boolean canModify(Object element, String property)
					{
						// Only the three button columns can be activated; the value column stays
						// read-only here.
						return !VALUE_PROPERTY_NAME.equals(property);
					}

					@Override
					public Object getValue(final Object element, final String property)
					{
						if (element == null)
							return null;
						if (VALUE_PROPERTY_NAME.equals(property))
						{
							return ((Data) element).uuidRef;
						}
						else if (R2L_PROPERTY_NAME.equals(property))
						{
							// Every button column reports true, so the checkbox editor always
							// produces a toggle and calls modify; modify ignores the value, so
							// each click acts as a single button press.
							return Boolean.TRUE;
						}
						else if (L2R_PROPERTY_NAME.equals(property))
						{
							return Boolean.TRUE;
						}
						else if (DELETE_PROPERTY_NAME.equals(property))
						{
							return Boolean.TRUE;
						}
						return "";
					}

					@Override
					public void modify(final Object element, final String property, final Object value)
					{
						// The viewer passes the TableItem here rather than the row, so the Data is
						// taken from the item.
						final TableItem tableItem = (TableItem) element;
						Data data = (Data) tableItem.getData();
						if (R2L_PROPERTY_NAME.equals(property))
						{
							appendData(data, false);
						}
						else if (L2R_PROPERTY_NAME.equals(property))
						{
							appendData(data, true);
						}
						else if (DELETE_PROPERTY_NAME.equals(property))
						{
							removeData(data);
						}
						// Refreshes only the clicked row, picking up changes such as a delete
						// clearing its text and delete icon.
						StructuredAttributeUUIDRefPropertyDescriptor.this.viewer.refresh(data);
					}
				});
				this.viewer.setLabelProvider(new TableLabelProvider());
				this.viewer.setContentProvider(new ArrayContentProvider());
				// Starts empty: with a null element createTableInput returns an empty list until
				// updateControls supplies one.
				this.viewer.setInput(createTableInput(null, null));
			}

			return table;
		}
	}

	@Override
	public final void updateControls(final Control controls, final IMFElement elem, final IProject project, final IMFElement secondaryElem, IProject secondaryProject)
	{
		// Rebuilt on each update; for example a secondary value "b  c" yields the set {b, c},
		// since StringUtils.split splits on whitespace and drops empty tokens.
		this.secondaryUUIDRefs.clear();
		if (secondaryElem != null)
		{
			this.secondaryUUIDRefs.addAll(Arrays.asList(StringUtils.split(readValue(secondaryElem))));
		}
		// Selection is remembered by uuidRef because setInput replaces every Data object; after
		// refilling, all rows with a remembered uuidRef are selected again, duplicates included.
		IStructuredSelection selection = (IStructuredSelection) this.viewer.getSelection();
		Set<String> selectedIdRefs  = new HashSet<String>();
		for (Object obj : selection.toArray())
		{
			final Data data = (Data) obj;		
			selectedIdRefs.add(data.uuidRef);
		}
		final List<Data> input = createTableInput(elem, project);
		
		viewer.setInput(input);
		List<Data> dataToSelect = new ArrayList<StructuredAttributeUUIDRefPropertyDescriptor.Data>();
		for(Data data : input){
			if(selectedIdRefs.contains(data.uuidRef)){
				dataToSelect.add(data);
			}
		}
		viewer.setSelection(new StructuredSelection(dataToSelect));
	}

	/**
	 * Editable means the type is set and is not one of the three NO_EDITABLE variants; a disabled
	 * descriptor that is still editable is logged as an error but the editable result is returned
	 * unchanged.
	 */
	private final boolean isEditable()
	{
		final boolean editable = editableType != null && editableType != MFContentMergeComposite.EditableType.NO_EDITABLE_AS_ANCESTOR && editableType != MFContentMergeComposite.EditableType.NO_EDITABLE_AS_LEFT && editableType != MFContentMergeComposite.EditableType.NO_EDITABLE_AS_RIGHT;
		final boolean enabled = this.isEnabled();
		if (editable && !enabled)
		{
			Logs.logError(new StringBuilder("OrderPropertyDescriptor.isEditable() editable=").append(editable).append("  enabled=").append(enabled).toString(), BPMComparePlugin.getDefault().getBundle());
		}
		return editable;
	}

	/**
	 * Marks the row as gone and notifies with DELETE; copyByInternalButton then rewrites the
	 * primary value from the rows that still exist. Deleting a row that is already gone does
	 * nothing.
	 */
	private void removeData(Data data)
	{
		if (isEditable())
		{
			if (data.exists())
			{
				data.setExists(false);
				notifyPropertyButtonPerformed(ButtonCode.DELETE, null, this.editableType == MFContentMergeComposite.EditableType.EDITABLE_AS_LEFT);
			}
		}
	}

	/**
	 * A reference already present on the secondary side has nothing to append, so no notification
	 * is sent.
	 */
	private void appendData(Data data, boolean leftToRight)
	{
		if (data.isContainedInSecondaryUUIDRefs()) {
			return;
		}
		notifyPropertyButtonPerformed(ButtonCode.COPY_ROW, data, leftToRight);
	}

	@Override
	public UndoManager.CompoundOperation copyByInternalButton(IMFElement primaryElem, IProject primaryProject, IMFElement secondaryElem, IProject secondaryProject, Object buttonCode, Object argument)
	{
		UndoManager.CompoundOperation compOp = new UndoManager.CompoundOperation();
		String oldValue = null, newValue = null;
		MFElement targetElement = null;

		// DELETE rewrites the primary element. Example: primary "a b", secondary "b c" gives rows
		// a and b (existing) and c (not existing); deleting a leaves only b existing, so the new
		// value is "b". The joined value follows table order, which is sorted by label, not the
		// original attribute order.
		if (buttonCode == ButtonCode.DELETE)
		{
			// destinazione
			targetElement = (MFElement) primaryElem;
			if (targetElement == null) {
				return null;
			}
			oldValue = readValue(targetElement);

			// nuovo valore
			final List<Data> dataList = new ArrayList<Data>((List<Data>) this.viewer.getInput());
			List<String> uuidRefsList = new ArrayList<String>();
			for (Data data : dataList) {
				if (data.exists())
					uuidRefsList.add(data.uuidRef);
			}
			newValue = StringUtils.join(uuidRefsList, ' ');
		}
		else if (buttonCode == ButtonCode.COPY_ROW)
		{
			// COPY_ROW edits the secondary element: an existing row adds its reference, for
			// example "x y" plus z gives "x y z"; a row that does not exist removes its reference.
			// A reference that is already present, or already absent, returns null with no change.
			final Data data = (Data) argument;
			
			// destinazione
			targetElement = (MFElement) secondaryElem;
			if (targetElement == null)
				return null;
			oldValue = readValue(targetElement);

			// nuovo valore
			List<String> oldUUIDRefs = new ArrayList<String>(Arrays.asList(StringUtils.split(oldValue)));
			if (data.exists()) {
				if (oldUUIDRefs.contains(data.uuidRef)) {
					return null;
				}
				oldUUIDRefs.add(data.uuidRef);
			}
			else {
				if (!oldUUIDRefs.contains(data.uuidRef)) {
					return null;
				}
				oldUUIDRefs.remove(data.uuidRef);
			}
			newValue = StringUtils.join(oldUUIDRefs, " ");
		}
		else
		{
			return null;
		}
		// Equal values produce no operation, so the compound stays empty and null is returned.
		if (!oldValue.equals(newValue))
		{
			UndoManager.Operation op = writeValue(targetElement, newValue, oldValue);
			if (op != null)
				compOp.add(op);
		}
		return compOp == null || compOp.isEmpty() ? null : compOp;
	}

	protected final String getUUIDRefs(final IMFElement elem, final IProject project)
	{
		return super.getContent(elem, project);
	}

	/**
	 * Builds the rows: primary references found in the secondary set are "commons", the rest
	 * "onlyPrimary", and secondary references missing from the primary become non-existing
	 * "onlySecondary" rows. Each group is sorted by label. The left side lists onlySecondary
	 * first; the right side and any other non-null type list onlyPrimary first. A null element or
	 * a null editable type gives an empty list.
	 */
	private final List<Data> createTableInput(final IMFElement elem, final IProject project)
	{
		final List<Data> list = new ArrayList<Data>();
		if (elem != null)
		{
			final List<Data> onlySecondary = new ArrayList<Data>();
			final List<Data> onlyPrimary = new ArrayList<Data>();
			final List<Data> commons = new ArrayList<Data>();
			final IMFRootElement rootElement = elem.getRootElement();

			final Set<String> commonUUIDRefsSet = new HashSet<String>();
			// Duplicates in the primary value each get their own row, while the HashSet only keeps
			// secondary references from being added twice as onlySecondary rows.
			for (final String uuidRef : StringUtils.split(getUUIDRefs(elem, project)))
			{
				final Data data = new Data(uuidRef, rootElement, project, true);
				if (data.isContainedInSecondaryUUIDRefs())
				{
					commons.add(data);
					commonUUIDRefsSet.add(uuidRef);
				}
				else
				{
					onlyPrimary.add(data);
				}
			}

			for (final String secondaryUUIDRef : this.secondaryUUIDRefs)
			{
				if (!commonUUIDRefsSet.contains(secondaryUUIDRef))
				{
					final Data data = new Data(secondaryUUIDRef, rootElement, project, false);
					onlySecondary.add(data);
				}
			}

			Collections.sort(onlySecondary, DATA_COMPARATOR);
			Collections.sort(onlyPrimary, DATA_COMPARATOR);
			Collections.sort(commons, DATA_COMPARATOR);

			if (editableType == MFContentMergeComposite.EditableType.EDITABLE_AS_LEFT || editableType == MFContentMergeComposite.EditableType.NO_EDITABLE_AS_LEFT)
			{
				list.addAll(onlySecondary);
				list.addAll(onlyPrimary);
				list.addAll(commons);
			}
			else if (editableType == MFContentMergeComposite.EditableType.EDITABLE_AS_RIGHT || editableType == MFContentMergeComposite.EditableType.NO_EDITABLE_AS_RIGHT)
			{
				list.addAll(onlyPrimary);
				list.addAll(onlySecondary);
				list.addAll(commons);
			}
			else if (editableType != null)
			{
				list.addAll(onlyPrimary);
				list.addAll(onlySecondary);
				list.addAll(commons);
			}
		}
		return Collections.unmodifiableList(list);
	}

	/**
	 * Row model for one reference. exists is true when the primary side holds the reference;
	 * removeData can clear it later. The class is an inner class so it can read the descriptor's
	 * live secondary set and label provider.
	 */
	protected class Data
	{
		public final IProject project;
		public final IMFRootElement rootElement;
		public final String uuidRef;
		public final String label;

		public Data(final String uuidRef, final IMFRootElement rootElement, final IProject project, final boolean exists)
		{
			super();
			this.uuidRef = uuidRef;
			this.rootElement = rootElement;
			this.project = project;
			setExists(exists);
			this.label = computeLabel();
		}

		private boolean fExists;

		public void setExists(final boolean exists)
		{
			this.fExists = exists;
		}

		public boolean exists()
		{
			return this.fExists;
		}

		public boolean isContainedInSecondaryUUIDRefs()
		{
			return secondaryUUIDRefs.contains(this.uuidRef);
		}

		@Override
		public String toString()
		{
			return new StringBuilder(Data.class.getSimpleName()).append('[').append(this.uuidRef).append(']').append('@').append(this.rootElement != null ? this.rootElement.hashCode() : null).toString();
		}

		/**
		 * Abbreviates the friendly label to the default width, falls back to "-" when empty, then
		 * appends the UUID: "Order" with uuid u1 gives "Order [u1]", and an empty label gives "-
		 * [u1]".
		 */
		private String computeLabel()
		{
			String label = StringUtils.abbreviate(attributeUUIDLabelProvider.getUserFriendlyLabel(this.uuidRef, null, this.project), IMFElementLabelProvider.DEFAULT_ABBREVIATE_WIDTH);
			return new StringBuilder(StringUtils.defaultIfEmpty(label, "-")).append(" [").append(this.uuidRef).append("]").toString();
		}
	}

	/**
	 * Case-insensitive order by label; a null row or null label sorts as an empty string.
	 */
	private final static Comparator<Data> DATA_COMPARATOR = new Comparator<StructuredAttributeUUIDRefPropertyDescriptor.Data>()
	{
		@Override
		public int compare(Data o1, Data o2)
		{
			final String l1 = StringUtils.defaultString(o1 != null ? o1.label : null);
			final String l2 = StringUtils.defaultString(o2 != null ? o2.label : null);
			return l1.compareToIgnoreCase(l2);
		}
	};

	@Override
	protected String readValue(IMFElement element)
	{
		// Reads the attribute named by the descriptor id through an "@id" path expression, trimmed
		// so surrounding whitespace never causes a false difference.
		return element.valueOf(new StringBuilder("@").append(this.getId()).toString()).trim();
	}

	@Override
	protected UndoManager.Operation writeValue(MFElement element, String newValue, String oldValue)
	{
		// The element is changed right away; the returned operation records the new and old values
		// so the change can be undone.
		element.setAttribute(this.getId(), newValue);
		final UndoManager.Operation op = UndoManager.Factory.getChangeAttributeOperation(element, this.getId(), newValue, oldValue);
		return op;
	}

	private class TableLabelProvider extends LabelProvider implements ITableLabelProvider
	{
		@Override
		public String getColumnText(final Object element, final int columnIndex)
		{
			// Text appears only in the VALUE column, and only for rows whose reference exists on
			// the primary side; secondary-only and deleted rows show blank text.
			if (columnIndex != ArrayUtils.indexOf(PROPERTY_NAMES, VALUE_PROPERTY_NAME))
				return "";
			final Data data = (Data) element;
			if (!data.exists())
				return "";
			return data.label;
		}

		@Override
		public Image getColumnImage(final Object element, final int columnIndex)
		{
			final Data data = (Data) element;
			switch (columnIndex)
			{
				// Case values follow PROPERTY_NAMES: 0 is R2L, 3 is L2R and 2 is DELETE. Arrows
				// are hidden for references the secondary side already has, and the delete icon is
				// hidden for rows that no longer exist.
				case 0:
					if (data.isContainedInSecondaryUUIDRefs()) return null;
					return MFCompareImages.get(MFCompareImages.Key.APPEND_DIFF_RIGHT_TO_LEFT, true);
				case 3:
					if (data.isContainedInSecondaryUUIDRefs()) return null;
					return MFCompareImages.get(MFCompareImages.Key.APPEND_DIFF_LEFT_TO_RIGHT, true);
				case 2:
					if (!data.exists()) return null;
					return PlatformUI.getWorkbench().getSharedImages().getImage("IMG_TOOL_DELETE");
				default:
					break;
			}
			return null;
		}
	}
}
