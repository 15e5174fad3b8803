// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc.sheets;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.modeldoc.IModelDocContext;

/** Groups the children shown on a sheet: by tag, or by a custom group name. */
public abstract class SheetChildrenMapKey implements Comparable<SheetChildrenMapKey> {
	public final String value;
	public final String label;
	private String modelDocSheetId;

	private SheetChildrenMapKey(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public static TagKey createTagKey(String qualifiedName) {
		return new TagKey(qualifiedName);
	}

	public static SheetChildrenMapKey createSubElementsKey(IMFElement element, IModelDocContext modelDocContext) {
		return new CustomKey(modelDocContext.getIdentifier(element));
	}

	public final void setModelDocSheetId(String modelDocSheetId) {
		this.modelDocSheetId = modelDocSheetId;
	}

	@Override
	public int compareTo(SheetChildrenMapKey other) {
		return value.compareTo(other.value);
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass() && ((SheetChildrenMapKey) obj).value.equals(value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + value + "] sheet=" + modelDocSheetId;
	}

	/** Children with the same tag. */
	public static final class TagKey extends SheetChildrenMapKey {
		private TagKey(String qualifiedName) {
			super(qualifiedName, qualifiedName.substring(qualifiedName.indexOf(':') + 1));
		}
	}

	/** Children gathered under a named group. */
	public static final class CustomKey extends SheetChildrenMapKey {
		public CustomKey(String value) {
			super(value, value);
		}
	}
}
