// Stand-in for the host platform (com.cyderex IDE UI): the IDE's help display, written from the calls of the BPM plug-ins.
package com.cyderex.ide.ui.help;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.help.IContext;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;
import org.eclipse.ui.help.AbstractHelpUI;
import org.osgi.framework.Bundle;

/**
 * Shows a help resource ("/bundle.id/path/in/bundle", or a URL) in the workbench's web browser
 * (help contents and context help are not needed by the plug-ins).
 */
public class HelpUI extends AbstractHelpUI {

	@Override
	public void displayHelpResource(String href) {
		try {
			URL url;
			if (href.contains("://")) {
				url = new URL(href);
			} else {
				String path = href.startsWith("/") ? href.substring(1) : href;
				int slash = path.indexOf('/');
				Bundle bundle = Platform.getBundle(path.substring(0, slash));
				url = FileLocator.toFileURL(bundle.getEntry(path.substring(slash + 1)));
			}
			PlatformUI.getWorkbench().getBrowserSupport()
					.createBrowser(IWorkbenchBrowserSupport.AS_EDITOR | IWorkbenchBrowserSupport.NAVIGATION_BAR,
							"com.cyderex.ide.ui.help", "Help", href)
					.openURL(url);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot show help resource " + href, e);
		}
	}

	@Override
	public void displayHelp() {
	}

	@Override
	public void displayContext(IContext context, int x, int y) {
	}

	@Override
	public boolean isContextHelpDisplayed() {
		return false;
	}
}
