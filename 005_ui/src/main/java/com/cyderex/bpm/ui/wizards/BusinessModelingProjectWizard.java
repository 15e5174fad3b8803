/*
 * New-project wizard that creates a business modeling project and then adds a process file from an
 * extra last page. It hands the base wizard the nature in BUSINESS_MODELING_PROJECT_NATURES and
 * supplies a builder and two folders through configureProjectDescription and fillNewProject. The
 * extra page takes its project from the name entered on the base pages. performFinish chains the
 * following steps, stopping at the first failing one except the Model.wr step: project creation,
 * an empty process file, template filling, and Model.wr generated from a Groovy template and
 * tagged with a sample2 attribute. It then opens both files and refreshes explorer views.
 */
package com.cyderex.bpm.ui.wizards;

import com.google.common.base.Strings;
import com.google.common.collect.Maps;
import com.cyderex.bpm.ui.BPMImages;
import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.eclipse.core.resources.ProjectBuilders;
import com.cyderex.commons.eclipse.core.resources.Workspaces;
import com.cyderex.commons.eclipse.core.runtime.Logs;
import com.cyderex.commons.eclipse.core.runtime.Statuses;
import com.cyderex.commons.mf.MFElementHelper;
import com.cyderex.commons.mf.ui.MFUIPlugin;
import com.cyderex.commons.mf.ui.explorer.views.MFExplorerHelper;
import com.cyderex.commons.mf.ui.wizards.AbstractNewProjectWizard;
import com.cyderex.commons.transform.TransformException;
import com.cyderex.commons.transform.groovy.GroovyHelper;
import com.cyderex.commons.transform.groovy.GroovyRegistry;
import com.cyderex.commons.transform.groovy.GroovyTemplate;

import groovy.lang.Binding;
import groovy.lang.Closure;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;

public class BusinessModelingProjectWizard extends AbstractNewProjectWizard {

    /**
     * Nature ids handed to the base wizard for the new project.
     */
    public static final String[] BUSINESS_MODELING_PROJECT_NATURES = new String[] {"com.cyderex.bpm.businessmodelingnature"};
    
	public BusinessModelingProjectWizard() throws CoreException {
        super("BPMN Project", BPMImages.ADD_BUSINESS_MODELING_PROJECT_WIZBAN.getDescriptor(), BUSINESS_MODELING_PROJECT_NATURES, true);
    }
	
    protected void configureProjectDescription(IProjectDescription description) {
        // Adds the builder id to the project description it receives.
        ProjectBuilders.addBuilder(description, "com.cyderex.bpm.ui.bpmbuilder");
    }

    protected void fillNewProject(IProject projectHandle, IProgressMonitor monitor) throws CoreException {
        // Processes is also the folder that the process page targets.
        ensureSubFolderExists(projectHandle, "Processes",  true);
        ensureSubFolderExists(projectHandle, "Signals",  true);
    }
    
	public static final IContainer ensureSubFolderExists(final IProject businessModelingProject, String folderName, boolean ensureExists) throws CoreException {
		// A name that resolves to the project itself yields the project as the container, and no
		// folder is made.
		if (businessModelingProject.findMember(folderName) == businessModelingProject) {
			return businessModelingProject;
		}
		IFolder folder = businessModelingProject.getFolder(new Path(folderName));
		// With ensureExists false the handle is returned without touching disk; with true a
		// missing folder is created with force and local flags set and no monitor.
		if (ensureExists && !folder.exists()) {
			folder.create(true, true, null);
		}
		return folder;
	}

    // //
    // Last page to Create a process //
    // //

    private BPMWizardNewFileCreationPage2 mainPage2;

    @Override
    public void addPages() {
        // Base pages come first, so the process page is last and can read the project name they
        // collect.
        super.addPages();
        // Main page 2-nd
        mainPage2 = new BPMWizardNewFileCreationPage2("bpm", "Processes") {
            
            @Override
            public IProject getProject() {
                // Null while no name is entered, which makes the page report an invalid file.
                String projectName = getProjectName();
                if (Strings.isNullOrEmpty(projectName)) {
                    return null;
                }
                return Workspaces.getRoot().getProject(projectName);
            }
        };

        mainPage2.setTitle("Process");
        mainPage2.setDescription("Create a new Process.");
        mainPage2.setImageDescriptor(BPMImages.ADD_DIAGRAM_WIZBAN.getDescriptor());
        addPage(mainPage2);
    }

    @Override
    protected void notifyPageComplete(boolean complete) {
        super.notifyPageComplete(complete);
        if (complete) {
            // Revalidates the process page whenever the base pages become complete, so a changed
            // project name is reflected in its state.
            mainPage2.validateControls();
        }
    }

    @Override
    public boolean performFinish() {
        // The project must be created before any file inside it.
        boolean performed = super.performFinish();
        if (!performed) {
            return false;
        }
        // Creates the empty Processes/<name>.bpm file; null means creation was cancelled or raised
        // an exception.
        IFile file = mainPage2.createNewFile();
        if (file == null) {
            return false;
        }
        // Receives the new file and the Projects/Standard.template path; a null result ends finish
        // with false.
        IFile createdDefaultDiagramFile = AbstractNewBPMFileWizard.createNewFile(file, getContainer(), "Process", "Projects/Standard.template", MFElementHelper.UUID_COMPUTER, getContainer());
        if (createdDefaultDiagramFile == null) {
            return false;
        }        
        
        // Display taken from the current page's control and used to open the editors.
        Display display = getContainer().getCurrentPage().getControl().getDisplay();
        IProject prj = createdDefaultDiagramFile.getProject();
        IFile modelWRFile = null;
        // Failure to create Model.wr is only logged; finish still opens the process file and
        // returns true.
        try {
            modelWRFile = createWebMLModelFile(prj);
        } catch (Exception e) {
            Logs.logError(e, null);
        }
        MFUIPlugin.openFile(modelWRFile, true, display);
        MFUIPlugin.openFile(createdDefaultDiagramFile, true, display);
        // Refreshes both the workspace root and the new project in every explorer view found.
        MFExplorerHelper.refresh(new IResource[] {Workspaces.getRoot(), prj}, true, MFExplorerHelper.findMFExplorerIds());
        return true;
    }

    private IFile createWebMLModelFile(IProject project) throws OperationCanceledException, CoreException, IOException {
        // Placed at the project root rather than in a subfolder, and generated with an empty
        // parameter map.
        IFile fileHandle = project.getFile("Model.wr");
    	Map<String, Object> params = Maps.newHashMap();
        // Create webml file 
        createElement(fileHandle, params, new File(FileLocator.toFileURL(Platform.getBundle("com.cyderex.ide.ui").getEntry("Projects/Business.template")).getFile()));
        return fileHandle;
    }

    private static void createElement(final IFile fileHandle, Map<String, Object> params, File templateFile) throws CoreException, OperationCanceledException {
        InputStream inStream = null;
		try {
		    Binding binding = new Binding();
            GroovyRegistry registry = new GroovyRegistry();
			GroovyTemplate template = registry.getGroovyTemplate(templateFile, null, GroovyHelper.CLASS_LOADER);
			StringWriter writer = new StringWriter();
			// Exposes getUUID to the template; each call delegates to MFElementHelper.computeUUID
			// with the given object.
			Closure getUUID = new Closure(template) {
				public String doCall(Object object) {
					return MFElementHelper.computeUUID(object);
				}
			};
			binding.setProperty("getUUID", getUUID);
			template.evaluate(binding, params, writer);
			String templateResult = writer.toString();
			// Post-processing falls back to the raw template output when it fails.
			templateResult = updateControlCodeAndSampleFlag(templateResult);
			inStream = IOUtils.toInputStream(templateResult);
			// Even with force=true, IFile.create throws CoreException if Model.wr already exists.
			fileHandle.create(inStream, true, null);

		} catch (TransformException e) {
			// Template errors are surfaced as a CoreException carrying an error status for this
			// plugin's bundle.
			throw new CoreException(Statuses.getErrorStatus(e, "Could not execute " + templateFile, BPMUIPlugin.getDefault().getBundle()));
		} finally {
			// Closes the stream even when create throws.
			IOUtils.closeQuietly(inStream);
		}
	}
    
	/**
	 * Parses the text, sets sample2="true" on the root element and reserializes it. Any Throwable,
	 * including malformed XML, is logged and the unchanged text is returned.
	 */
	private static String updateControlCodeAndSampleFlag(String model) {
	    try {
	        SAXReader reader = new SAXReader();
	        // do not resolve external entities or DTDs
	        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	        Document doc = reader.read(IOUtils.toInputStream(model));
	        doc.getRootElement().addAttribute("sample2", "true");
	        return serializeXML(doc);
        } catch (Throwable e) {
            Logs.logError(e, null);
            return model;
        }
	}
	
	/**
	 * Pretty-prints with indentation and line breaks but keeps text whitespace as is. A maximum
	 * allowed character of 127 makes the writer emit any character above 127 in text and attribute
	 * values as a numeric character reference.
	 */
	private static String serializeXML(Node node) throws IOException, DocumentException {
		StringWriter stringWriter = new StringWriter();
		OutputFormat outFormat = new OutputFormat();
		outFormat.setIndent(true);
		outFormat.setNewlines(true);
		outFormat.setTrimText(false);
		outFormat.setEncoding("UTF-8");
		outFormat.setNewLineAfterDeclaration(true);
		XMLWriter xmlWriter = new XMLWriter(stringWriter, outFormat);
		xmlWriter.setMaximumAllowedCharacter(127);
		xmlWriter.write(node);
		// Flushes buffered output into the StringWriter before its content is read.
		xmlWriter.flush();
		xmlWriter.close();
		return stringWriter.toString();
	}


}
