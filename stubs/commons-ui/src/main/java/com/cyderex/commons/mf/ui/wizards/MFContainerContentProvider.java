// Stand-in for the host platform (com.cyderex MF framework UI): content of the container tree of the new-file page.
package com.cyderex.commons.mf.ui.wizards;

import org.eclipse.ui.internal.ide.misc.ContainerContentProvider;

/** Eclipse's container tree content (open projects and their folders); subclasses filter it. */
public class MFContainerContentProvider extends ContainerContentProvider {
}
