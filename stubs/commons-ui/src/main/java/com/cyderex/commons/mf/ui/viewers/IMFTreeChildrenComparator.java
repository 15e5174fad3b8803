// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.viewers;

import java.util.Comparator;

/** Orders the children of a model tree node. */
public interface IMFTreeChildrenComparator extends Comparator<Object> {
}
