// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.views.properties.tabbed;

/** The toolkit property sections build their widgets with (Eclipse's tabbed property sheet look). */
public class TabbedPropertySheetWidgetFactory extends org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory {
}
