// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.operations.ClipboardOrderAttributeDescriptor;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/** Makes the documented properties of an element; the property kinds a model builds on. */
public abstract class ModelDocPropertyFactory {

	public abstract ConstantIdRefsModelDocProperty createConstantIdRefsModelDocProperty(String refIdValue, String labelText,
			IModelDocProperty.IdRefType idRefType);

	public abstract List<IModelDocProperty> createModelDocPropertyList(IMFElement element, ModelDocAttributeType docAttributeType,
			IModelDocContext modelDocContext);

	/** A column of a property table: computes one value per child. */
	public abstract static class Column {
		public abstract ModelDocPropertyValue evaluate(Object child);
	}

	/** A column showing an attribute of the child. */
	public static class AttributeColumn extends Column {
		protected final String attributeName;
		protected final String label;
		protected final IModelDocProperty.IdRefType idRefType;
		protected final String defaultValue;

		public AttributeColumn(String attributeName, String label, IModelDocProperty.IdRefType idRefType, String defaultValue) {
			this.attributeName = attributeName;
			this.label = label;
			this.idRefType = idRefType;
			this.defaultValue = defaultValue;
		}

		@Override
		public ModelDocPropertyValue evaluate(Object child) {
			return new ModelDocPropertyValue(StringUtils.defaultIfEmpty(((IMFElement) child).valueOf("@" + attributeName), defaultValue));
		}
	}

	/** A property shown as a table: rows are the children, cells come from the columns. */
	public abstract static class AbstractModelDocProperty implements IModelDocProperty {
		protected final ModelDocPropertyValue label;
		protected IModelDocContext modelDocContext;
		private String propertyId;
		private IdRefType labelModelDocIdRefType = IdRefType.NONE;

		protected AbstractModelDocProperty(ModelDocPropertyValue label) {
			this.label = label;
		}

		@Override
		public String getPropertyId() {
			return propertyId;
		}

		public void setPropertyId(String propertyId) {
			this.propertyId = propertyId;
		}

		public void setLabelModelDocIdRefType(IdRefType idRefType) {
			this.labelModelDocIdRefType = idRefType;
		}

		@Override
		public void setModelDocContext(IModelDocContext modelDocContext) {
			this.modelDocContext = modelDocContext;
		}

		public List<Object> getChildren(Object element) {
			return Collections.singletonList(element);
		}

		protected abstract Column[] getColumns();

		public String getInvalidIdRefChar(Object child) {
			return "?";
		}

		@Override
		public boolean isEmpty(IMFElement element) {
			for (Object child : getChildren(element)) {
				for (Column column : getColumns()) {
					ModelDocPropertyValue value = column.evaluate(child);
					if (value != null && StringUtils.isNotEmpty(value.value))
						return false;
				}
			}
			return true;
		}
	}

	/** An attribute of the element. */
	public static class AttributeModelDocProperty extends AbstractModelDocProperty {
		protected final String attributeName;
		protected final String defaultValue;
		protected final IdRefType idRefType;

		public AttributeModelDocProperty(String attributeName, String label, String defaultValue, IdRefType idRefType) {
			super(new ModelDocPropertyValue(label));
			setPropertyId(attributeName);
			this.attributeName = attributeName;
			this.defaultValue = defaultValue;
			this.idRefType = idRefType;
		}

		@Override
		protected Column[] getColumns() {
			return new Column[] { new AttributeColumn(attributeName, label.value, idRefType, defaultValue) };
		}
	}

	/** A yes/no attribute. */
	public static class BooleanModelDocProperty extends AttributeModelDocProperty {
		public BooleanModelDocProperty(String attributeName, String label, String defaultValue) {
			super(attributeName, label, defaultValue, IdRefType.NONE);
		}
	}

	/** A password attribute: never shown in clear. */
	public static class PasswordModelDocProperty extends AttributeModelDocProperty {
		public PasswordModelDocProperty(String attributeName, String label, String defaultValue) {
			super(attributeName, label, defaultValue, IdRefType.NONE);
		}

		@Override
		protected Column[] getColumns() {
			return new Column[] { new AttributeColumn(attributeName, label.value, idRefType, defaultValue) {
				@Override
				public ModelDocPropertyValue evaluate(Object child) {
					return new ModelDocPropertyValue(StringUtils.isEmpty(super.evaluate(child).value) ? "" : "******");
				}
			} };
		}
	}

	/** An attribute holding ids of other elements. */
	public static class IdRefsModelDocProperty extends AttributeModelDocProperty {
		private ClipboardOrderAttributeDescriptor orderAttributeDescriptor;

		public IdRefsModelDocProperty(String attributeName, String label, IdRefType idRefType) {
			super(attributeName, label, null, idRefType);
		}

		public void setOrderAttributeDescriptor(ClipboardOrderAttributeDescriptor orderAttributeDescriptor) {
			this.orderAttributeDescriptor = orderAttributeDescriptor;
		}
	}

	/** A fixed reference to one element. */
	public static class ConstantIdRefsModelDocProperty extends AbstractModelDocProperty {
		private final String refIdValue;
		private final IdRefType idRefType;

		public ConstantIdRefsModelDocProperty(String refIdValue, String labelText, IdRefType idRefType) {
			super(new ModelDocPropertyValue(labelText));
			setPropertyId(labelText);
			this.refIdValue = refIdValue;
			this.idRefType = idRefType;
		}

		@Override
		protected Column[] getColumns() {
			return new Column[] { new Column() {
				@Override
				public ModelDocPropertyValue evaluate(Object child) {
					return new ModelDocPropertyValue(refIdValue);
				}
			} };
		}
	}
}
