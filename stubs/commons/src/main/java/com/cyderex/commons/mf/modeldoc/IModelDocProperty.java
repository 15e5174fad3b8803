// Stand-in for the host platform (com.cyderex MF framework): model documentation, plain (no document engine; nothing reaches it at run time).
package com.cyderex.commons.mf.modeldoc;

import com.cyderex.commons.mf.IMFElement;

/** One documented property of an element. */
public interface IModelDocProperty {
	enum IdRefType {
		NONE, SINGLE_PATH, FULL_PATH
	}

	String getPropertyId();

	boolean isEmpty(IMFElement element);

	void setModelDocContext(IModelDocContext modelDocContext);
}
