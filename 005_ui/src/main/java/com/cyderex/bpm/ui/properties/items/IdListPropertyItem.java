/*
 * Edits a list of child elements whose ids are kept, in order, in a space-separated order
 * attribute, and shows them as a '|'-joined label. Changes go through an
 * UpdateIdListPropertyCommand built with the order attribute and the public class, and the
 * comparator sorts children by their position in that attribute.
 */
package com.cyderex.bpm.ui.properties.items;

import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.ui.commands.UpdateIdListPropertyCommand;
import com.cyderex.commons.mf.ui.properties.AbstractListPropertyItem;
import com.cyderex.commons.mf.ui.viewers.IMFElementLabelProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.gef.commands.Command;

public class IdListPropertyItem extends AbstractListPropertyItem {
	private final String orderAttrName;
	private final Class<? extends IMFElement> publicClass;
	private final String attrName;
	private String descriptionDialog;

	public IdListPropertyItem(String attrNameOrder, String labelText, String attrName, String elementName, Class<? extends IMFElement> publicClass, int numEditBtns, String helpId) {
		super(attrName, labelText, elementName, numEditBtns, BPMElementLabelProvider.INSTANCE, helpId);
		
		this.orderAttrName = attrNameOrder;
		this.publicClass = publicClass;
		this.attrName = attrName;
		// Default dialog text, replaceable through setDescriptionDialog.
		setDescriptionDialog("Edit the items:");
	}

	@Override
	protected Command createCommand(IMFElement parentElem, List<String> newValues, String subElemName, String attrName){
		return new UpdateIdListPropertyCommand(parentElem, orderAttrName,
				newValues, subElemName, attrName, (Class) publicClass);
	}

	protected Comparator<IMFElement> getSubElementsComparator(IMFElement model) {
		// The order is read once, when the comparator is made, so later edits to the attribute
		// need a new comparator.
		final String[] idRefs = StringUtils.split(model.valueOf('@' + orderAttrName));
		
		return new Comparator<IMFElement>() {
			public int compare(IMFElement o1, IMFElement o2) {
				String id1 = o1.valueOf("@id");
				String id2 = o2.valueOf("@id");	
				
				// Ids absent from the order attribute get index -1 and sort before all listed
				// ones; with order "b a", b sorts before a.
				return ArrayUtils.indexOf(idRefs,id1) - ArrayUtils.indexOf(idRefs,id2);
			}
		};
	}
			
	@Override
	public void refresh(List<IMFElement> models, IMFElement model, IMFElement commonParent, Object currentEditionValue) {
		List<String> names = new ArrayList<String>();
		// Each id is resolved with getElementById and shown by its attrName value; a dangling id
		// shows as ?id?, so order "x y" with y missing gives "NameX|?y?".
		for (String idRef : StringUtils.split(model.valueOf('@' + orderAttrName))) {
			IMFElement child = model.getElementById(idRef);
			if (child != null) {
				names.add(child.valueOf('@' + attrName));
			} else {
				names.add('?' + idRef + '?');
			}
		}
		String label = StringUtils.join(names.iterator(), '|');
		// Abbreviation applies only for a positive width; zero or less turns it off.
		if (IMFElementLabelProvider.PROPERTY_ABBREVIATE_WIDTH > 0) {
			label = StringUtils.abbreviate(label,
					IMFElementLabelProvider.PROPERTY_ABBREVIATE_WIDTH);
		}
		setText(label);
	}

	public void setDescriptionDialog(String descriptionDialog) {
		this.descriptionDialog = descriptionDialog;
	}

	@Override
	protected String getDescriptionDialog() {
		return descriptionDialog;
	}
}
