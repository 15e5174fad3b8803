/*
 * Builds the import wizard's page, where the user picks a source file with a file field editor and
 * one target project from a table of business-modeling projects. createControl must run first,
 * since the validation and lookup methods read the editor and viewer it creates. Editing the path
 * or changing the table selection reruns both checks, updates page completion and shows the first
 * failing check's error. The chosen path and project reach the wizard through the wizardContext
 * map, under "location" and "project".
 */
package com.cyderex.bpm.ui.wizards;

import com.cyderex.bpm.ui.BusinessModelingNature;
import com.cyderex.commons.startup.commons.dialogs.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * The source and target selection page of the import wizards
 */

public class BPMImportWizardPage extends WizardPage {

  private IStructuredSelection  initialSelection;
  private FileFieldEditor       fileEditor;
  private TableViewer           projectsViewer;
  private Map<String, Object>   wizardContext;
  /**
   * An extension without a leading dot; it becomes the first browse filter, so "bpmn20.xml" gives
   * "*.bpmn20.xml".
   */
  private final String          fileEditorExt;
  private final String          fileEditorTitle;
  private final AbstractBPMImportWizard         wizard;

  public BPMImportWizardPage(
      IStructuredSelection initialSelection,
      Map<String, Object> wizardContext,
      AbstractBPMImportWizard wizard,
      String description,
      String fileEditorExt,
      String fileEditorTitle) {
    // The page name is the wizard class name plus "WizardPage", for example
    // BPMN20ImportWizardPage.
    super(wizard.getClass().getSimpleName() + "WizardPage");
    this.wizard = wizard;
    this.initialSelection = initialSelection;
    this.wizardContext = wizardContext;
    this.fileEditorExt = fileEditorExt;
    this.fileEditorTitle = fileEditorTitle;

    // set the title
    setTitle(wizard.getWindowTitle());
    setDescription(description);

    // initially the page is not complete
    setPageComplete(false);
    setErrorMessage(null);
  }

  @Override
  public void createControl(Composite parent) {
    initializeDialogUnits(parent);
    Composite topLevel = new Composite(parent, SWT.NULL);
    topLevel.setLayout(new GridLayout());
    topLevel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL));
    topLevel.setFont(parent.getFont());
    {
      Composite dirSelectionArea = new Composite(topLevel, SWT.NULL);
      GridData data = new GridData(GridData.FILL_HORIZONTAL);
      dirSelectionArea.setLayoutData(data);
      GridLayout layout = new GridLayout();
      // Three columns fit the label, text field and Browse button that a FileFieldEditor places in
      // its parent.
      layout.numColumns = 3;
      layout.makeColumnsEqualWidth = false;
      layout.marginWidth = 0;
      layout.marginHeight = 0;
      dirSelectionArea.setLayout(layout);
      fileEditor = new FileFieldEditor("FileFieldEditor", fileEditorTitle, dirSelectionArea);
      // The "*.*" filter still lets the user pick a file with any other extension.
      fileEditor.setFileExtensions(new String[] { "*." + fileEditorExt, "*.*" });
      Text text = fileEditor.getTextControl(dirSelectionArea);
      GridData textGridData = (GridData)text.getLayoutData();
      textGridData.widthHint = DialogUtils.convertWidthInCharsToPixels(text, 35);
      text.addModifyListener(new ModifyListener() {
        @Override
        public void modifyText(ModifyEvent e) {
          // The file is checked first here, so typing a bad path shows the file error; the project
          // check runs only when the file passes, and the error is cleared only when both pass.
          setPageComplete(validateDiagramFile());
          if (isPageComplete()) {
            setPageComplete(validateTargetProject());
          }
          if (isPageComplete()) {
            setErrorMessage(null);
          }
        }
      });
    }

    Label label = new Label(topLevel, SWT.LEFT);
    label.setFont(topLevel.getFont());
    label.setText("Target Project:");

    // project specification group
    Table table = new Table(topLevel, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
    projectsViewer = new TableViewer(table);
    GridData data = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_VERTICAL
        | GridData.GRAB_HORIZONTAL);
    data.heightHint = 300;
    table.setLayoutData(data);

    // create the model
    projectsViewer.setLabelProvider(new WorkbenchLabelProvider());
    List<IProject> projects = new ArrayList<IProject>();
    // Only projects that BusinessModelingNature accepts are offered as targets.
    for (IProject prj : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
      if (BusinessModelingNature.isBusinessModelingProject(prj)) {
        projects.add(prj);
      }
    }

    // sort the content
    Collections.sort(projects, new Comparator<IProject>() {
      @Override
      public int compare(IProject o1, IProject o2) {
        return o1.getName().compareToIgnoreCase(o2.getName());
      }
    });
    projectsViewer.setContentProvider(new ArrayContentProvider());
    projectsViewer.setInput(projects);

    // set the selection to the current one
    if (initialSelection.size() == 1 && initialSelection.getFirstElement() instanceof IResource) {
      IResource resource = (IResource) initialSelection.getFirstElement();
      IProject project = resource.getProject();
      if (project != null) {
        projectsViewer.setSelection(new StructuredSelection(project), true);
        wizardContext.put("project", project);
      }
    }
    // Add listeners
    projectsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      @Override
      public void selectionChanged(SelectionChangedEvent event) {
        // The project is checked first here, so a cleared selection shows the project error even
        // when the path is also bad.
        setPageComplete(validateTargetProject());
        if (isPageComplete()) {
          setPageComplete(validateDiagramFile());
        }
        if (isPageComplete()) {
          setErrorMessage(null);
        }
        // Stored after validation; it is null when the selection is cleared.
        wizardContext.put("project", getTargetProject());
      }
    });

    final IDialogSettings settings = getDialogSettings();
    if (settings != null) {
      // Restores a path remembered under the wizard-class key, for example
      // BPMN20ImportWizard_location; && skips the project check once the path fails.
      fileEditor.setStringValue(settings.get(wizard.getClass().getSimpleName() + "_location"));
      setPageComplete(validateDiagramFile() && validateTargetProject());
    }
    // Cleared whatever the result, so a newly opened page starts without an error.
    setErrorMessage(null);
    setMessage(null);

    setControl(topLevel);
    PlatformUI.getWorkbench().getHelpSystem().setHelp(topLevel, "com.cyderex.bpm.ui." + this.getClass().getSimpleName());
  }


  /**
   * Records the path under "location" before checking it, so the context holds the text even when
   * it is empty or invalid.
   */
  private boolean validateDiagramFile() {
    String fileName = fileEditor.getStringValue();
    wizardContext.put("location", fileName);
    if (StringUtils.isEmpty(fileName)) {
      setErrorMessage("The source file is not specified");
      return false;
    }

    File diagramFile = new File(fileName);
    // A directory at that path is rejected with the same message as a missing file.
    if (!diagramFile.exists() || !diagramFile.isFile()) {
      setErrorMessage("The source file does not exist");
      return false;
    }

    return true;
  }

  private boolean validateTargetProject() {
    if (getTargetProject() == null) {
      setErrorMessage("The target project is not selected");
      return false;
    }
    return true;
  }

  private IProject getTargetProject() {
    // Returns null when nothing is selected; the cast holds because the table's input list
    // contains only IProject objects.
    return (IProject) ((IStructuredSelection) projectsViewer.getSelection()).getFirstElement();
  }
}
