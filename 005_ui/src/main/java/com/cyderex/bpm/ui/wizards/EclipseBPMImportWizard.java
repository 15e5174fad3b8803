/*
 * Imports a diagram file into a project by running a Groovy template over it and writing the
 * output as a new or updated file. computeTargetFileName picks the target path under Processes.
 * doImport then runs a workspace operation that loads the template from this plugin's bundle and
 * fills a Binding through computeBinding. It evaluates the template into a string, and
 * recomputeResult swaps #id# placeholders using an idMap that template evaluation must leave in
 * the binding, since computeBinding never sets it. IO and transform failures are logged and
 * rethrown as CoreException, and the container's wrapper exception is unwrapped for the caller.
 */
package com.cyderex.bpm.ui.wizards;

import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.eclipse.core.runtime.Statuses;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.transform.TransformException;
import com.cyderex.commons.transform.groovy.GroovyHelper;
import com.cyderex.commons.transform.groovy.GroovyRegistry;
import com.cyderex.commons.transform.groovy.GroovyTemplate;

import groovy.lang.Binding;
import groovy.lang.Closure;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.osgi.framework.Bundle;

public class EclipseBPMImportWizard extends AbstractBPMImportWizard {

	/**
	 * Path inside the com.cyderex.bpm.ui bundle; doImport resolves it to a local file before the
	 * template is loaded.
	 */
	private static final String templateFileName = "Projects/Import.template";

	public EclipseBPMImportWizard() {
		super("Import Eclipse Process");
	}

	@Override
	protected BPMImportWizardPage createBPMImportWizardPage(
			IStructuredSelection selection) {
		return new BPMImportWizardPage(selection, getWizardContext(),this,"Import a Process made with the original Eclipse BPM editor.","bpmn_diagram",
			"Select the diagram file: ");
	}

	@Override
	protected String computeTargetFileName(File sourceFile, IProject targetProject) {
		// Creates the Processes folder when needed. A CoreException here is only logged, so a name
		// is still returned.
		try {
			BusinessModelingProjectWizard.ensureSubFolderExists(
					targetProject, "Processes", true);
		} catch (CoreException e) {
			Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
		}
		// chomp strips the suffix only when present: order.bpmn_diagram gives Processes/order.bpm,
		// but order.xml gives Processes/order.xml.bpm.
		return new StringBuilder("Processes/").
			 append(StringUtils.chomp(sourceFile.getName(),".bpmn_diagram"))
			.append(".bpm").toString();
	}
	
	/**
	 * Exposes three variables to the template: the getUUID closure, the chosen file as
	 * sourceGMFFile, and the sibling .bpmn file as sourceBPMFile.
	 */
	private Binding computeBinding(final File sourceFile, final GroovyTemplate template) {
		Binding binding = new Binding();

		// Owned by the template; each call hands its argument to MFElementHelper.computeUUID.
		Closure getUUID = new Closure(template) {
			@SuppressWarnings("unchecked")
			public String doCall(Object object) {
				return MFElementHelper.computeUUID(object);
			}
		};
		binding.setProperty("getUUID", getUUID);
		binding.setProperty("sourceGMFFile", sourceFile);
		// Same directory and base name with the other suffix, e.g. /work/order.bpmn_diagram pairs
		// with /work/order.bpmn.
		File sourceBPMFile = new File(sourceFile.getParentFile(), 
				new StringBuilder(StringUtils.chomp(sourceFile.getName(),".bpmn_diagram"))
				  .append(".bpmn").toString());
		binding.setProperty("sourceBPMFile", sourceBPMFile);
		
		return binding;

	}
	
	/**
	 * Replaces every #id#key#id# token with the mapped value, one map entry at a time, each pass
	 * working on the previous output. For example, an entry a1 -> X turns #id#a1#id# into X. Each
	 * value is cast to String.
	 */
	private String recomputeResult(String templateResult, Binding binding) {
		
		String result = templateResult;
		// Not set by computeBinding, so the template itself must define idMap during evaluation.
		Map<?, ?> idMap = (Map<?, ?>) binding.getProperty("idMap");
		for (Map.Entry<?, ?> id : idMap.entrySet()) {
			result = StringUtils.replace(result, 
				new StringBuilder("#id#").append(id.getKey()).append("#id#").toString(), 
				(String)id.getValue());
		}
		return result;
	}

	@Override
	protected boolean doImport(final File sourceFile, final IFile targetFile)
			throws Throwable {
		WorkspaceModifyOperation op = new WorkspaceModifyOperation(null) {
			protected void execute(IProgressMonitor monitor) throws CoreException {
				try {
					monitor.beginTask("Importing", 100);
					Bundle bundle = Platform.getBundle("com.cyderex.bpm.ui");
					// FileLocator.toFileURL gives a file: URL for the bundle entry, so it can be
					// opened as a java.io.File.
					File templateFile = new File(FileLocator.toFileURL(bundle
							.getEntry(templateFileName)).getFile());
					GroovyRegistry registry = new GroovyRegistry();
					GroovyTemplate template = registry.getGroovyTemplate(
							templateFile, null, GroovyHelper.CLASS_LOADER);
					StringWriter writer = new StringWriter();
					// Must be built before evaluate, and the same binding is passed to
					// recomputeResult afterwards to read what the template stored in it.
					Binding binding = computeBinding(sourceFile, template);
					template.evaluate(
							binding, 
							null, 
							writer);
					String templateResult = recomputeResult(writer.toString(), binding);
					if (templateResult != null) {
						// An existing target is overwritten with force and keep-history set to
						// true; otherwise it is created.
						if (targetFile.exists()) {
							targetFile.setContents(IOUtils
									.toInputStream(templateResult), true, true,
									null);
						} else {
							targetFile.create(IOUtils
									.toInputStream(templateResult), true, null);
						}
					}
					monitor.worked(100);
				} catch (IOException e) {
					Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
					throw new CoreException(Statuses.getErrorStatus(e, e.getMessage(), BPMUIPlugin.getDefault().getBundle()));
				} catch (TransformException e) {
					Logs.logError(e, BPMUIPlugin.getDefault().getBundle());
					throw new CoreException(Statuses.getErrorStatus(e, e.getMessage(), BPMUIPlugin.getDefault().getBundle()));
				} finally {
					monitor.done();
				}
			}
		};
		try {
			// Runs forked and cancelable. A cancel surfaces as InterruptedException and yields
			// false, while any failure inside execute is unwrapped from InvocationTargetException
			// and rethrown as is.
			getContainer().run(true, true, op);
			return true;
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	}
	

}
