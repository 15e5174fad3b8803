/*
 * Table dialog that edits the parameters of a process pool through an EditProcessParametersHelper
 * built from that pool. Each column is one ParameterProperty, in declaration order. Every callback
 * (editor choice, editability, value read and write, text, colour, image) picks its case by
 * comparing the given Property against each constant's single Property instance by identity. The
 * type and the domain-class reference are linked: the reference can only be edited while the type
 * is "class", and choosing any other type clears it. The class label column is read-only. It shows
 * the referenced class's label from the business backend project, in red when the id cannot be
 * resolved there.
 */
package com.cyderex.bpm.ui.dialogs;

import com.google.common.base.Function;
import com.google.common.io.Files;
import com.cyderex.bpm.core.BackendProjectHelper;
import com.cyderex.bpm.core.ParameterType;
import com.cyderex.bpm.core.operations.ParameterClipboardHandler;
import com.cyderex.bpm.model.IAnalystNotes;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BackendProjectHelperUI;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.ui.MFImages;
import com.cyderex.commons.mf.ui.commands.AbstractEditChildrenCommand;
import com.cyderex.commons.mf.ui.dialogs.AbstractMultiEditDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public class EditProcessParametersDialog extends AbstractMultiEditDialog<EditProcessParametersHelper>{
	
	/**
	 * Column descriptors. Each constant builds exactly one Property from its own name and ordinal
	 * plus a label, width, editable flag and resizable flag. The dialog's identity checks depend
	 * on this single instance per constant. CLASS_REF and COMMENT have no label and a width of 4.
	 */
	public enum ParameterProperty{
		NAME("Name",42,true,true),
		TYPE("Type",25,true,true),
		CLASS_LABEL(ParameterClipboardHandler.DOMAIN_CLASS_PROPERTY.getLabel(),26,false,true),
		CLASS_REF(null, 4,true,false),
		MAX_CARD(ParameterClipboardHandler.MAX_CARD_PROPERTY.getLabel(),25,true,true),
		COMMENT(null, 4,true,false),
		;
		
		public final Property property;
		private ParameterProperty(String label, int width, boolean isEditable, boolean resizable) {
			this.property = new Property(name(),ordinal(),label, width, isEditable, resizable);
		}
	}

	/**
	 * The dialog message is the pool's generic text followed by the pool file's name without
	 * extension; a file named order.bpm gives "...: order".
	 */
	public EditProcessParametersDialog(Shell parent, IPool pool) {
		super(parent, 
				new EditProcessParametersHelper(pool), 
				"Process Parameters",  //$NON-NLS-1$
				BPMElementLabelProvider.INSTANCE.getGenericText(pool)+": " //$NON-NLS-1$
				+ Files.getNameWithoutExtension(
						MFPlugin.getDefault().getFile(pool.getRootElement()).getName()),
						"com.cyderex.bpm.ui.ProcessParametersDialog", //$NON-NLS-1$
						"com.cyderex.bpm.ui.AnalystNotesDialog", //$NON-NLS-1$
						"parameter"
						); //$NON-NLS-1$
	}

	@Override
	protected List<Property> createProperties() {
		List<Property> properties = new ArrayList<Property>();
		for ( ParameterProperty propertyDescr : ParameterProperty.values() )
			properties.add(propertyDescr.property);
		return properties;
	}

	@Override
	protected CellEditor createCellEditor(TableViewer viewer, Property property) {
		Table table = viewer.getTable();
		// TYPE and MAX_CARD use combo editors whose values are indexes into ParameterType.TYPES
		// and MAX_CARD_VALUES. This matches getValueToModify and modify, which exchange Integer
		// indexes for those columns.
		if ( ParameterProperty.NAME.property == property )
			return new NameCellEditor(this, table);
		else if ( ParameterProperty.TYPE.property == property )
			return new DefaultComboBoxCellEditor(this, table, ParameterType.TYPES);
		else if ( ParameterProperty.CLASS_LABEL.property == property ){
			// CLASS_LABEL is given a name editor, but canModify always refuses that column, so
			// editing never starts there.
			return new NameCellEditor(this, table);
		}
		else if ( ParameterProperty.CLASS_REF.property == property ){
			return new DomainClassCellEditor(viewer);
		}
		else if ( ParameterProperty.MAX_CARD.property == property ){
			return new DefaultComboBoxCellEditor(this, table, ParameterClipboardHandler.MAX_CARD_VALUES);		
		}
		else if ( ParameterProperty.COMMENT.property == property )
			return new CommentCellEditor(this, viewer, BPMElementLabelProvider.getGenericText(IAnalystNotes.class));
		return null;
	}

	@Override
	protected int getFirstEditableColumn() {
		return 0;
	}

	@Override
	public boolean canModify(
			com.cyderex.commons.mf.ui.commands.AbstractEditChildrenCommand.EditChildInfo editChildInfo,
			Property property) {
		EditProcessParametersHelper.EditParameterInfo editParameterInfo = (EditProcessParametersHelper.EditParameterInfo)editChildInfo;
		if ( ParameterProperty.CLASS_LABEL.property == property )
			return false;
		else if ( ParameterProperty.CLASS_REF.property == property )
			return "class".equals(editParameterInfo.getType()); //$NON-NLS-1$
		return true;
	}

	@Override
	public Object getValueToModify(
			com.cyderex.commons.mf.ui.commands.AbstractEditChildrenCommand.EditChildInfo editChildInfo,
			Property property) {
		EditProcessParametersHelper.EditParameterInfo editParameterInfo = (EditProcessParametersHelper.EditParameterInfo)editChildInfo;
		if ( ParameterProperty.NAME.property == property )
			return editParameterInfo.getName();
		else if ( ParameterProperty.TYPE.property == property )
			return editParameterInfo.getIndexType();
		else if ( ParameterProperty.CLASS_LABEL.property == property )
			return null;
		else if ( ParameterProperty.CLASS_REF.property == property )
			return null;
		else if ( ParameterProperty.MAX_CARD.property == property )
			return editParameterInfo.getIndexMaxCard();
		else if ( ParameterProperty.COMMENT.property == property )
			return ""; //$NON-NLS-1$
		return null;
	}

	@Override
	public boolean modify(
			com.cyderex.commons.mf.ui.commands.AbstractEditChildrenCommand.EditChildInfo editChildInfo,
			Property property, Object value) {
		EditProcessParametersHelper.EditParameterInfo editParameterInfo = (EditProcessParametersHelper.EditParameterInfo)editChildInfo;
		if ( ParameterProperty.NAME.property == property ){
			String name = (String)value;
			editParameterInfo.setName(name);
		}else if ( ParameterProperty.TYPE.property == property ){
			// A non-Integer value is rejected with false and changes nothing.
			if ( !( value instanceof Integer ) )
				return false;
			int indexType = (Integer)value;
			editParameterInfo.setIndexType(indexType);
			// Any type other than "class" clears the domain class id, so a stale reference does
			// not outlive a type change. For example, switching a parameter from class to a type
			// at another index sets the id to null.
			if (!"class".equals(ParameterType.TYPES[indexType])){ //$NON-NLS-1$
				editParameterInfo.setDomainClassId(null);
			}
		}else if ( ParameterProperty.CLASS_REF.property == property ){
			String idRef = (String)value;
			editParameterInfo.setDomainClassId(idRef);
		}
		else if ( ParameterProperty.MAX_CARD.property == property ){
			if ( !( value instanceof Integer ) )
				return false;
			int indexMaxCard = (Integer)value;
			editParameterInfo.setIndexMaxCard(indexMaxCard);
		}
		else if ( ParameterProperty.COMMENT.property == property ){
			String comment = (String)value;
			editParameterInfo.setComment(comment);
		}
		else
			return false;
		return true;
	}

	@Override
	public Color getForegroundColor(AbstractEditChildrenCommand.EditChildInfo editChildInfo,
			Property property) {
		if ( ParameterProperty.CLASS_LABEL.property == property ){
			String idRef = ((EditProcessParametersHelper.EditParameterInfo)editChildInfo).getDomainClassId();
			// The id is resolved against the business backend project of the helper's project. A
			// failed lookup shows the label in red; a resolved one is drawn light gray, since the
			// column is read-only.
			boolean err = BackendProjectHelper.getBusinessBackendProject(getEditHelper().project).getElementById(idRef) == null;
			if(err){
				return ColorConstants.red;
			}
			return ColorConstants.lightGray; 
		}
		return super.getForegroundColor(editChildInfo, property);
	}
	
	@Override
	public String getColumnText(
			com.cyderex.commons.mf.ui.commands.AbstractEditChildrenCommand.EditChildInfo editChildInfo,
			Property property) {
		EditProcessParametersHelper.EditParameterInfo editParameterInfo = (EditProcessParametersHelper.EditParameterInfo)editChildInfo;
		if ( ParameterProperty.NAME.property == property )
			return editParameterInfo.getName();
		else if ( ParameterProperty.TYPE.property == property )
			return editParameterInfo.getType();
		else if ( ParameterProperty.CLASS_LABEL.property == property ){
			String idRef = ((EditProcessParametersHelper.EditParameterInfo)editChildInfo).getDomainClassId();
			// The label is looked up from the id through the UI helper, so the column follows the
			// reference set through CLASS_REF.
			return BackendProjectHelperUI.getBusinessBackendProjectUI(getEditHelper().project).getLabelByIdRef(idRef);
		}
		else if ( ParameterProperty.CLASS_REF.property == property )
			return null;
		else if ( ParameterProperty.MAX_CARD.property == property )
			return editParameterInfo.getMaxCard();
		else if ( ParameterProperty.COMMENT.property == property )
			return null;
		return null;
	}

	@Override
	public Image getColumnImage(
			com.cyderex.commons.mf.ui.commands.AbstractEditChildrenCommand.EditChildInfo editChildInfo,
			Property property) {
		EditProcessParametersHelper.EditParameterInfo editParameterInfo = (EditProcessParametersHelper.EditParameterInfo)editChildInfo;
		if ( ParameterProperty.NAME.property == property )
			return BPMImages.PARAMETER.get();
		else if ( ParameterProperty.TYPE.property == property )
			return null;
		else if ( ParameterProperty.MAX_CARD.property == property )
			return null;
		else if ( ParameterProperty.CLASS_LABEL.property == property )
			return null;
		else if ( ParameterProperty.CLASS_REF.property == property ){
			// The button icon follows canModify, so it appears disabled whenever the parameter's
			// type is not "class".
			if (!canModify(editChildInfo, property))
				return BPMImages.OPEN_DOMAIN_CLASS_DIS.get();
			return BPMImages.OPEN_DOMAIN_CLASS.get();
		}
		else if ( ParameterProperty.COMMENT.property == property ){
			// The comment icon is shown enabled only when a non-empty comment is stored, so the
			// column signals which parameters carry notes.
			if(!StringUtils.isEmpty(editParameterInfo.getComment())){
				return MFImages.COMMENT_VALUE.get();
			}else{
				return MFImages.COMMENT_VALUE.getDisabled();
			}
		}
		return null;
	}

	/**
	 * Button cell editor for the domain-class reference. The old value is the row's current class
	 * id, and the new value comes from a class chooser dialog.
	 */
	protected final class DomainClassCellEditor extends AbstractActionButtonCellEditor{
		/**
		 * The editor's current value, which is never null after doSetValue because null is stored
		 * as an empty string.
		 */
		private String currenRef;
		public DomainClassCellEditor(TableViewer viewer) {
			super(EditProcessParametersDialog.this, viewer);
		}
		@Override
		protected Object getOldValue(AbstractEditChildrenCommand.EditChildInfo editChildInfo) {
			return ((EditProcessParametersHelper.EditParameterInfo)editChildInfo).getDomainClassId();
		}
		@Override
		protected Object getNewValue(Object oldValue) {
			String newRef = BackendProjectHelperUI.chooseDomainClass(
					getEditHelper().project, (String)oldValue, null, new Function<String, Object>(){
						@Override
						public Object apply(String input) {
							return null;
						}
					}, false);
			if(StringUtils.isBlank(newRef) || newRef.equals(oldValue)){
				return null;
			}
			return newRef;
		}
		@Override
		protected Object doGetValue() {
			// An empty string stands in for "no reference", matching how doSetValue normalises
			// null.
			return StringUtils.defaultString(currenRef);
		}
		@Override
		protected void doSetValue(Object value) {
			this.currenRef = StringUtils.defaultString((String) value);
		}
	}
}
