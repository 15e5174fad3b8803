// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.views.properties.tabbed;

/** A property section as registered (extension point org.eclipse.ui.views.properties.tabbed.propertySections). */
public interface ISectionDescriptor extends org.eclipse.ui.views.properties.tabbed.ISectionDescriptor {
}
