// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.commands;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.NewCommentNode;
import com.cyderex.commons.mf.operations.MFUpdater;
import com.cyderex.commons.mf.operations.Operations;
import com.cyderex.commons.mf.operations.RedoUndoOperations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * Makes the children of an element match a list edited in a dialog: a child whose id is not in the list
 * goes, an entry without a child gets a new one, the others get the attribute values of their entry; the
 * subclass says the type of the children and may order them ({@link #childrenEdited}).
 */
public abstract class AbstractEditChildrenCommand extends MFUpdatingCommand {
	/** An entry of the edited list. */
	public interface EditChildInfo {
		boolean isReserved();
	}

	/** An entry standing for a child element (by id) whose attributes it fills in. */
	public interface EditMFChildInfo extends EditChildInfo {
		String getId();

		void fill(Object newElem);
	}

	/** A change of the comment of an element in the current language. */
	public abstract static class ChangeCommentInfo {
		private final IMFElement editedObject;
		private final String newComment;
		private final IMFRootElement diagramRoot;

		public ChangeCommentInfo(IMFElement editedObject, String newComment, IMFRootElement diagramRoot) {
			this.editedObject = editedObject;
			this.newComment = newComment;
			this.diagramRoot = diagramRoot;
		}

		public IMFElement getEditedObject() {
			return editedObject;
		}

		public String getNewComment() {
			return newComment;
		}

		public boolean isChanged() {
			return !String.valueOf(newComment).equals(String.valueOf(computeCurrentCommentValue(editedObject, diagramRoot)));
		}

		/** The command making the change. */
		public UpdateLocalizedCommentCommand createCommand() {
			final NewCommentNode node = createCommentNode(editedObject, diagramRoot);
			return new UpdateLocalizedCommentCommand(editedObject, newComment, node.xpath, false) {
				@Override
				protected NewCommentNode getNewLocalizedComment() {
					return node;
				}
			};
		}

		protected abstract String computeCurrentCommentValue(IMFElement editedObject, IMFRootElement diagramRoot);

		protected abstract NewCommentNode createCommentNode(IMFElement editedObject, IMFRootElement diagramRoot);
	}

	private final IMFElement parent;
	private final List<? extends EditMFChildInfo> infos;

	protected AbstractEditChildrenCommand(IMFElement parent, List<? extends EditMFChildInfo> infos) {
		super(parent, null);
		this.parent = parent;
		this.infos = infos;
	}

	protected IMFElement getParent() {
		return parent;
	}

	protected abstract Class<? extends IMFElement> getChildType();

	/** The children edited (by default: the children of the parent of the child type). */
	protected List<? extends IMFElement> getChildren() {
		List<IMFElement> result = new ArrayList<IMFElement>();
		for (IMFElement child : parent.<IMFElement>selectElements("*")) {
			if (getChildType().isInstance(child)) {
				result.add(child);
			}
		}
		return result;
	}

	/** Called with the children in the order of the list, once they are there. */
	protected void childrenEdited(List<IMFElement> children, MFUpdater updater, RedoUndoOperations operations) {
	}

	@Override
	void prepare(MFUpdater updater, RedoUndoOperations operations) {
		Map<String, IMFElement> byId = new HashMap<String, IMFElement>();
		for (IMFElement child : getChildren()) {
			byId.put(child.valueOf("@id"), child);
		}
		List<IMFElement> children = new ArrayList<IMFElement>();
		for (EditMFChildInfo info : infos) {
			IMFElement child = byId.remove(info.getId());
			IMFElement filled = createElement(getChildType(), getModelId());
			info.fill(filled);
			if (child == null) {
				Operations.addNode(filled, parent, null, true, operations, getRootElement());
				children.add(filled);
			} else {
				update(child, filled, updater, operations);
				children.add(child);
			}
		}
		updater.prepareToDelete(byId.values(), AbstractEditChildrenCommand.class, MFUpdater.MFUpdaterDebugInfo.get());
		childrenEdited(children, updater, operations);
	}

	/**
	 * Makes an existing child equal to the element filled from its entry: its attributes are set, those the entry
	 * left out are removed; when its content (e.g. a comment) differs, the filled content replaces it.
	 */
	private void update(IMFElement child, IMFElement filled, MFUpdater updater, RedoUndoOperations operations) {
		Element target = child.getDOMElement();
		Element source = filled.getDOMElement();
		for (Object o : source.attributes()) {
			Attribute attr = (Attribute) o;
			updater.prepareToSetAttribute(child, attr.getQualifiedName(), attr.getValue());
		}
		for (Object o : new ArrayList<Object>(target.attributes())) {
			Attribute attr = (Attribute) o;
			if (source.attribute(attr.getQName()) == null) {
				updater.prepareToSetAttribute(child, attr.getQualifiedName(), null);
			}
		}
		if (content(target).equals(content(source))) {
			return;
		}
		Operations.removeNodes(child.<IMFElement>selectElements("*"), operations, getRootElement());
		for (IMFElement node : filled.<IMFElement>selectElements("*")) {
			Operations.addNode(node, child, null, true, operations, getRootElement());
		}
	}

	private static String content(Element e) {
		StringBuilder xml = new StringBuilder();
		for (Object o : e.elements()) {
			xml.append(((Element) o).asXML());
		}
		return xml.toString();
	}
}
