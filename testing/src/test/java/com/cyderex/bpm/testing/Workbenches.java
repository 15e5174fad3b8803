package com.cyderex.bpm.testing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Runs test code on the UI thread of a running workbench, for tests under {@link OsgiRunner} (needs a
 * display: Xvfb). The first call starts {@code PlatformUI.createAndRunWorkbench} on a dedicated daemon thread
 * (which becomes the Display thread) with the resource perspective, waits until its window is open, and the
 * workbench then stays up for the rest of the JVM.
 */
public final class Workbenches {

	/**
	 * Set only once the first window is open; read and written under the lock of display().
	 */
	private static Display display;
	private static Throwable failure;

	private Workbenches() {
	}

	/**
	 * Runs {@code code} with {@code Display.syncExec} in the running workbench and returns its result, once the
	 * BPM UI's "UUID Replacing" job, which a copy of another test's process just added to a project starts and
	 * which rewrites that file (so its open editor is opened again), is over.
	 */
	public static <T> T run(Callable<T> code) throws Exception {
		// find(null) lists every job. Not joined on a Display thread, where join would block the
		// UI thread itself.
		for (Job job : Job.getJobManager().find(null)) {
			if ("UUID Replacing".equals(job.getName()) && Display.getCurrent() == null) {
				job.join();
			}
		}
		Object[] result = new Object[1];
		Throwable[] error = new Throwable[1];
		// syncExec blocks until the code has run; its exception is kept and rethrown on the
		// calling thread.
		display().syncExec(() -> {
			try {
				result[0] = code.call();
			} catch (Throwable e) {
				error[0] = e;
			}
		});
		if (error[0] instanceof Exception e)
			throw e;
		if (error[0] instanceof Error e)
			throw e;
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	/**
	 * Once a window of the given type opens (a dialog the code under test opens and waits on), runs {@code answer}
	 * with its shell, as a user would fill it in.
	 */
	public static void whenOpen(Class<?> windowType, Consumer<Shell> answer) {
		// Must be called on the UI thread (e.g. inside run), or Display.getCurrent() is null. It
		// posts itself again until a matching visible shell exists, and keeps doing so while none
		// opens.
		Display.getCurrent().asyncExec(() -> {
			for (Shell shell : Display.getCurrent().getShells()) {
				// A JFace Window sets itself as its shell's data, so this finds a window by type.
				if (windowType.isInstance(shell.getData()) && shell.isVisible()) {
					answer.accept(shell);
					return;
				}
			}
			whenOpen(windowType, answer);
		});
	}

	/** Presses the button with the given label in a shell. */
	public static boolean press(Composite parent, String label) {
		Button button = button(parent, label);
		if (button != null) {
			// Sends the Selection event directly, without a real click; the return value says
			// whether a button was found.
			button.notifyListeners(SWT.Selection, new Event());
		}
		return button != null;
	}

	/** The button with the given label under a composite (depth first), or null. */
	public static Button button(Composite parent, String label) {
		for (Control child : parent.getChildren()) {
			// A composite child is searched fully before its later siblings.
			Button found = child instanceof Button b && label.equals(b.getText()) ? b
					: child instanceof Composite c ? button(c, label) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** All controls of a type under a composite (depth first). */
	public static <T extends Control> List<T> all(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite c) {
				found.addAll(all(c, type));
			}
		}
		return found;
	}

	/** The first control of a type under a composite (depth first), or null. */
	public static <T extends Control> T find(Composite parent, Class<T> type) {
		for (Control child : parent.getChildren()) {
			T found = type.isInstance(child) ? type.cast(child) : child instanceof Composite c ? find(c, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static synchronized Display display() throws InterruptedException {
		if (display != null)
			return display;
		// the workbench takes its arguments from the running application's context: none runs (eclipse.ignoreApp)
		FrameworkUtil.getBundle(Workbenches.class).getBundleContext().registerService(IApplicationContext.class,
				new NoApplication(), null);
		CountDownLatch open = new CountDownLatch(1);
		// This thread creates the Display and so becomes its UI thread for the rest of the JVM.
		Thread thread = new Thread(() -> {
			try {
				Display created = PlatformUI.createDisplay();
				PlatformUI.createAndRunWorkbench(created, new WorkbenchAdvisor() {
					@Override
					public String getInitialWindowPerspectiveId() {
						return "org.eclipse.ui.resourcePerspective";
					}

					@Override
					public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
						return new WorkbenchWindowAdvisor(configurer) {
							@Override
							public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer bars) {
								// the IDE's main menus, which editor contributors place their menus after
								return new ActionBarAdvisor(bars) {
									@Override
									protected void fillMenuBar(IMenuManager menuBar) {
										menuBar.add(new MenuManager("File", IWorkbenchActionConstants.M_FILE));
										MenuManager edit = new MenuManager("Edit", IWorkbenchActionConstants.M_EDIT);
										for (String group : new String[] { IWorkbenchActionConstants.EDIT_START,
												IWorkbenchActionConstants.UNDO_EXT, IWorkbenchActionConstants.CUT_EXT,
												IWorkbenchActionConstants.FIND_EXT, IWorkbenchActionConstants.ADD_EXT,
												IWorkbenchActionConstants.EDIT_END, IWorkbenchActionConstants.MB_ADDITIONS }) {
											edit.add(new GroupMarker(group));
										}
										menuBar.add(edit);
										menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
									}
								};
							}

							@Override
							public void postWindowOpen() {
								// Set before the latch opens so the waiting thread sees it.
								display = created;
								open.countDown();
							}
						};
					}
				});
			} catch (Throwable e) {
				failure = e;
			} finally {
				// Also opens the latch when the workbench fails or returns before a window opened;
				// display is then null and the caller throws with failure.
				open.countDown();
			}
		}, "workbench");
		// Daemon, so the JVM can exit while the workbench is still running.
		thread.setDaemon(true);
		thread.start();
		if (!open.await(5, TimeUnit.MINUTES) || display == null)
			throw new IllegalStateException("the workbench did not open", failure);
		return display;
	}

	private static final class NoApplication implements IApplicationContext {
		/**
		 * Only an empty argument array; the branding getters give null and the callbacks do
		 * nothing.
		 */
		@Override public Map<String, Object> getArguments() { return Map.of(APPLICATION_ARGS, new String[0]); }
		@Override public void applicationRunning() { }
		@Override public String getBrandingApplication() { return null; }
		@Override public String getBrandingName() { return null; }
		@Override public String getBrandingDescription() { return null; }
		@Override public String getBrandingId() { return null; }
		@Override public String getBrandingProperty(String key) { return null; }
		@Override public Bundle getBrandingBundle() { return null; }
		@Override public void setResult(Object result, IApplication application) { }
	}
}
