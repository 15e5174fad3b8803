/*
 * Lets a multi-edit dialog edit the parameters of a pool. The rows start as the parameters named
 * in the pool's parameterOrder attribute, followed by any other parameter of the pool, each
 * wrapped in an EditParameterInfo. That object copies the parameter's attributes and comment text
 * into plain fields, so edits change only the copy until fill writes it onto a model element. New
 * rows get fresh ids through the root element's id provider. Ids already handed out are kept in a
 * set shared by all rows of one helper.
 */
package com.cyderex.bpm.ui.dialogs;

import com.cyderex.bpm.core.BPMCommentProvider;
import com.cyderex.bpm.core.ParameterType;
import com.cyderex.bpm.core.operations.ParameterClipboardHandler;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.IParameters;
import com.cyderex.bpm.model.IPool;
import com.cyderex.bpm.ui.viewers.BPMElementLabelProvider;
import com.cyderex.commons.internal.mf.MFElement;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFIdProvider;
import com.cyderex.commons.mf.IMFRootElement;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.MFPlugin;
import com.cyderex.commons.mf.NewCommentNode;
import com.cyderex.commons.mf.ui.commands.AbstractEditChildrenCommand;
import com.cyderex.commons.mf.ui.dialogs.AbstractMultiEditDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IProject;

public class EditProcessParametersHelper implements AbstractMultiEditDialog.Helper {
	private final IPool pool;
	/**
	 * Resolved once, at construction, from the file that holds the pool's root element.
	 */
	public final IProject project;
	/**
	 * Holds every id given to a new row by this helper. Each id lookup receives the set, so it can
	 * see ids of rows not yet written to the model.
	 */
	private final Set<String> generatedIdSet = new HashSet<>();

	public EditProcessParametersHelper(IPool pool) {
		this.pool = pool;
		this.project = MFPlugin.getDefault().getFile(pool.getRootElement())
				.getProject();
	}

	/**
	 * Input changes are ignored, because the rows are built only by createEditChildInfoList.
	 */
	public void inputChanged(List oldInput, List newInput) {
	}

	public Object getElement() {
		return pool;
	}

	public List<? extends AbstractEditChildrenCommand.EditChildInfo> createEditChildInfoList() {
		List<EditParameterInfo> list = new ArrayList<>();

		List<IParameter> params = new ArrayList<>();
		// The parameterOrder attribute value is resolved to elements by id against the root
		// element, which fixes the leading order of the rows.
		List<IMFElement> elems = ((MFElement) pool.getRootElement())
				.getElementsById(pool.valueOf("@parameterOrder"));
		for (IMFElement elem : elems) {
			params.add((IParameter) elem);
		}

		// Checks for parameters not in the parameterOrder list.
		IParameters parameters = pool.getParameters();
		// With no parameters container, the rows are only those named in parameterOrder.
		if (parameters != null) {
			for (IParameter param : parameters.getParameterList()) {
				// Skips parameters already listed, so none appears twice. For example, an order of
				// p2,p1 and parameters p1,p2,p3 gives rows p2,p1,p3.
				if (!params.contains(param))
					params.add(param);
			}
		}

		for (IParameter param : params) {
			list.add(new EditParameterInfo(param));
		}
		return list;
	}

	/**
	 * The data argument is not used; the null parameter makes the constructor build a fresh row.
	 */
	public AbstractEditChildrenCommand.EditChildInfo createNewEditChildInfo(Object data) {
		return new EditParameterInfo(null);
	}

	/**
	 * Snapshot of one parameter row. Setters store null as "", and uuid stays null for rows that
	 * did not come from an existing parameter.
	 */
	public final class EditParameterInfo implements AbstractEditChildrenCommand.EditMFChildInfo {
		private final String id;
		private final String uuid;
		private String name;
		private String type;
		private String dClassId;
		private String maxCard;
		private String comment;

		private EditParameterInfo(IParameter parameter) {
			if (parameter != null) {
				this.id = parameter.valueOf("@id");
				this.uuid = parameter.valueOf("@uuid");
				this.name = parameter.valueOf("@name");
				this.type = parameter.valueOf("@type");
				this.dClassId = parameter.valueOf("@class");
				this.maxCard = parameter.valueOf("@maxCard");

				// Evaluates string() over the comment provider's XPath to read the graphical
				// comment as text. An empty or whitespace-only result becomes "".
				String txt = parameter
						.valueOf("string("
								+ BPMCommentProvider.INSTANCE
										.getGraphicalCommentXPath(parameter
												.getRootElement()) + ")");
				txt = StringUtils.defaultIfEmpty(txt, "");
				txt = StringUtils.isWhitespace(txt) ? "" : txt;
				this.comment = txt;

			} else {
				IMFRootElement rootElement = pool.getRootElement();
				// The new id is generated under the pool's id, or under its parent's id when the
				// pool has none.
				String parentId = pool.valueOf("@id");
				if (StringUtils.isEmpty(parentId)
						&& pool.getParentElement() != null) {
					parentId = pool.getParentElement().valueOf("@id");
				}
				IMFIdProvider.FirstFreeId firstFreeId = rootElement.getIdProvider()
						.getFirstFreeId(parentId, IParameter.class,
								generatedIdSet, false);
				this.id = firstFreeId.idValue;
				this.uuid = null;
				// Recorded right away, so a second new row made before saving gets a different id.
				generatedIdSet.add(this.id);

				// The default name is the generic parameter label, a space and the index of the
				// free id.
				this.name = BPMElementLabelProvider
						.getGenericText(IParameter.class)
						+ " "
						+ firstFreeId.idIndex;

				this.dClassId = "";
				this.type = "string";
				this.maxCard = "";
				this.comment = "";
			}
		}

		public boolean isReserved() {
			return false;
		}

		public String getId() {
			return StringUtils.defaultString(id);
		}

		public int hashCode() {
			return id.hashCode();
		}

		/**
		 * Compares the id and every editable value through the getters, so null and "" count as
		 * equal. The uuid takes no part in the comparison.
		 */
		public boolean equals(Object obj) {
			if (!(obj instanceof EditParameterInfo)) {
				return false;
			}
			EditParameterInfo editParameterInfo = (EditParameterInfo) obj;
			if (!ObjectUtils.equals(getId(), editParameterInfo.getId())) {
				return false;
			}
			if (!ObjectUtils.equals(getName(), editParameterInfo.getName())) {
				return false;
			}
			if (!ObjectUtils.equals(getType(), editParameterInfo.getType())) {
				return false;
			}
			if (!ObjectUtils.equals(getDomainClassId(),
					editParameterInfo.getDomainClassId())) {
				return false;
			}
			if (!ObjectUtils.equals(getMaxCard(),
					editParameterInfo.getMaxCard())) {
				return false;
			}
			if (!ObjectUtils.equals(getComment(),
					editParameterInfo.getComment())) {
				return false;
			}
			return true;
		}

		public String toString() {
			return getClass().getSimpleName() + "   id='" + id + "'"
					+ "   name='" + getName() + "'" + "   type='" + getType()
					+ "'" + "   classId='" + getDomainClassId() + "'"
					+ "'   maxCard='" + getMaxCard() + "'" + "'   comment='"
					+ getComment() + "'";
		}

		public String getName() {
			return StringUtils.defaultString(name);
		}

		public String getType() {
			return StringUtils.defaultString(type);
		}

		public String getDomainClassId() {
			return StringUtils.defaultString(dClassId);
		}

		/**
		 * An empty maxCard reads back as the default value, so setMaxCard("") followed by
		 * getMaxCard() returns DEFAULT_MAX_CARD.
		 */
		public String getMaxCard() {
			return StringUtils.defaultIfEmpty(maxCard,
					ParameterClipboardHandler.DEFAULT_MAX_CARD);
		}

		public String getComment() {
			return StringUtils.defaultString(comment);
		}

		public void setName(String name) {
			this.name = StringUtils.defaultString(name);
		}

		public void setType(String type) {
			this.type = StringUtils.defaultString(type);
		}

		public void setDomainClassId(String dClassId) {
			this.dClassId = StringUtils.defaultString(dClassId);
		}

		public void setMaxCard(String maxCard) {
			this.maxCard = StringUtils.defaultString(maxCard);
		}

		public void setComment(String comment) {
			this.comment = StringUtils.defaultString(comment);
		}

		/**
		 * Position of the current type in ParameterType.TYPES, or -1 when the type is not listed.
		 */
		public int getIndexType() {
			String type = getType();
			int newIndex = ArrayUtils.indexOf(ParameterType.TYPES, type);
			return newIndex;
		}

		/**
		 * Indexes outside TYPES, such as -1, leave the type unchanged.
		 */
		public void setIndexType(int indexType) {
			if (indexType >= 0 && indexType < ParameterType.TYPES.length) {
				String newType = ParameterType.TYPES[indexType];
				setType(newType);
			}
		}

		/**
		 * Position of the current maxCard, after defaulting, in MAX_CARD_VALUES, or -1 when it is
		 * not listed.
		 */
		public int getIndexMaxCard() {
			String maxCard = getMaxCard();
			int newIndex = ArrayUtils.indexOf(
					ParameterClipboardHandler.MAX_CARD_VALUES, maxCard);
			return newIndex;
		}

		public void setIndexMaxCard(int indexMaxCard) {
			if (indexMaxCard >= 0
					&& indexMaxCard < ParameterClipboardHandler.MAX_CARD_VALUES.length) {
				String newType = ParameterClipboardHandler.MAX_CARD_VALUES[indexMaxCard];
				setMaxCard(newType);
			}
		}

		/**
		 * Writes the row onto a new element. The id, name, type, class and maxCard attributes are
		 * set only when non-empty.
		 */
		public void fill(Object newElem) {
			MFElement elem = (MFElement) newElem;
			if (!StringUtils.isEmpty(getId())) {
				elem.setAttribute("id", getId());
			}
			String newUUID = uuid;
			// A row without a stored uuid gets one computed from the element it is filled into.
			if (newUUID == null) {
				newUUID = MFElementHelper.computeUUID(elem);
			}
			elem.setAttribute("uuid", newUUID);

			if (!StringUtils.isEmpty(getName())) {
				elem.setAttribute("name", getName());
			}
			if (!StringUtils.isEmpty(getType())) {
				elem.setAttribute("type", getType());
			}
			if (!StringUtils.isEmpty(getDomainClassId())) {
				elem.setAttribute("class", getDomainClassId());
			}
			if (!StringUtils.isEmpty(getMaxCard())) {
				elem.setAttribute("maxCard", getMaxCard());
			}
			// A non-empty comment becomes a graphical comment node built by the comment provider
			// and added as a child of the element.
			if (!StringUtils.isEmpty(getComment())) {
				NewCommentNode commentNode = BPMCommentProvider.INSTANCE
						.createNewGraphicalComment(elem,
								pool.getRootElement());
				commentNode.commentNode.setText(getComment());
				elem.addChild(commentNode.elementToAdd, null);
			}
		}
	}
}
