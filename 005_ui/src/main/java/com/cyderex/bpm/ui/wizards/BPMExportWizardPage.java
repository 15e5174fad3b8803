/*
 * Builds the export wizard's source page, where the user picks a target directory in a field
 * editor and one or more workspace files in a tree. createControl must run first, because the
 * validation and lookup methods read the editor and viewer it creates. Each edit of the directory
 * text and each tree selection change reruns the two checks, sets page completion and shows the
 * first failing check's error. The chosen values go to the rest of the wizard through the
 * wizardContext map, under "location" and either "file" or "files".
 */
package com.cyderex.bpm.ui.wizards;

import com.cyderex.bpm.ui.editors.BusinessCollectionHelper;
import com.cyderex.commons.startup.commons.dialogs.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.views.navigator.ResourceComparator;

/**
 * The source selection page of the export wizards
 */

public class BPMExportWizardPage extends WizardPage {

  private IStructuredSelection  initialSelection;
  private DirectoryFieldEditor dirEditor;
  private TreeViewer            projectsViewer;
  /**
   * Map owned by the wizard; this page writes "location", "file" or "files" into it for later
   * steps to read.
   */
  private Map<String, Object>   wizardContext;
  private final String          dirEditorTitle;
  private final AbstractBPMExportWizard         wizard;
  /**
   * When true, the tree allows only one selection and the context gets a single "file"; otherwise
   * it gets a "files" list.
   */
  private final boolean           singleSelection;

  public BPMExportWizardPage(
      IStructuredSelection initialSelection,
      Map<String, Object> wizardContext,
      AbstractBPMExportWizard wizard,
      String description,
      String dirEditorTitle,
      boolean singleSelection) {
    // The page name comes from the wizard class, so BPMN20ExportWizard gives
    // BPMN20ExportWizardPage.
    super(wizard.getClass().getSimpleName() + "WizardPage");
    this.wizard = wizard;
    this.initialSelection = initialSelection;
    this.wizardContext = wizardContext;
    this.dirEditorTitle = dirEditorTitle;
    this.singleSelection = singleSelection;

    // set the titles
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
      // Three columns fit the label, text field and Browse button that a DirectoryFieldEditor
      // places in its parent.
      layout.numColumns = 3;
      layout.makeColumnsEqualWidth = false;
      layout.marginWidth = 0;
      layout.marginHeight = 0;
      dirSelectionArea.setLayout(layout);
      dirEditor = new DirectoryFieldEditor("DirectoryFieldEditor", dirEditorTitle, dirSelectionArea);
      Text text = dirEditor.getTextControl(dirSelectionArea);
      GridData textGridData = (GridData)text.getLayoutData();
      // About 35 average characters wide, converted to pixels with the text control's font.
      textGridData.widthHint = DialogUtils.convertWidthInCharsToPixels(text, 35);
      text.addModifyListener(new ModifyListener() {
        @Override
        public void modifyText(ModifyEvent e) {
          // The directory is checked first here, so after typing, the error shown is about the
          // directory when both checks fail; the file check runs only once the directory passes,
          // and the error is cleared only when both pass.
          setPageComplete(validateDiagramFile());
          if (isPageComplete()) {
            setPageComplete(validateSourceProject());
          }
          if (isPageComplete()) {
            setErrorMessage(null);
          }
        }
      });
    }

    Label label = new Label(topLevel, SWT.LEFT);
    label.setFont(topLevel.getFont());
    label.setText("Source File:");

    // resource selection tree
    projectsViewer = new TreeViewer(topLevel, SWT.BORDER | (singleSelection ? SWT.SINGLE : SWT.MULTI) | SWT.V_SCROLL
        | SWT.H_SCROLL);
    GridData data = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_VERTICAL
        | GridData.GRAB_HORIZONTAL);
    data.heightHint = 300;
    projectsViewer.getTree().setLayoutData(data);

    // create the model
    projectsViewer.setLabelProvider(new WorkbenchLabelProvider());
    // The tree reuses the content provider of a DiagramCollection, and its input is the workspace
    // held by that provider's cache.
    BusinessCollectionHelper.AbstractBusinessCollection._TreeContentProvider contentProvider =
        new BusinessCollectionHelper.DiagramCollection(null, true).treeContentProvider;
    projectsViewer.setContentProvider(contentProvider);
    projectsViewer.setInput(contentProvider.cache.workspace);

    // sort the content
    projectsViewer.setComparator(new ResourceComparator(ResourceComparator.NAME));

    // set the selection to the current one
    if (!singleSelection) {
      // Keeps each distinct IFile of the initial selection in order; other elements, such as
      // folders or projects, are skipped.
      List<IFile> initialFiles = new ArrayList<IFile>();
      for (Iterator<?> i = initialSelection.iterator(); i.hasNext();) {
        Object obj = i.next();
        if (obj instanceof IFile) {
          IFile file = (IFile) obj;
          if (!initialFiles.contains(file)) {
            initialFiles.add(file);
          }
        }
        projectsViewer.setSelection(new StructuredSelection(initialFiles), true);
        wizardContext.put("files", initialFiles);
      }
    } else {
      // A selection is carried over only when it has exactly one element and that element is an
      // IFile; anything else leaves the tree unselected.
      if (initialSelection.size() == 1 && initialSelection.getFirstElement() instanceof IFile) {
        IFile file = (IFile) initialSelection.getFirstElement();
        if (file != null) {
          projectsViewer.setSelection(new StructuredSelection(file), true);
          wizardContext.put("file", file);
        }
      }
    }

    // Add listeners
    projectsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      @Override
      public void selectionChanged(SelectionChangedEvent event) {
        // This is the reverse of the text listener's order: the source check runs first, so its
        // error wins when nothing is selected.
        setPageComplete(validateSourceProject());
        if (isPageComplete()) {
          setPageComplete(validateDiagramFile());
        }
        if (isPageComplete()) {
          setErrorMessage(null);
        }
        // In single mode the context gets the first file, or null when none is selected; otherwise
        // it gets the whole list, which may be empty.
        List<IFile> files = getSourceFiles();
        if (singleSelection)
          wizardContext.put("file", files.isEmpty() ? null : files.get(0));
        else
          wizardContext.put("files", files);
      }
    });

    final IDialogSettings settings = getDialogSettings();
    if (settings != null) {
      // Restores a location remembered under a key built from the wizard class name, for example
      // BPMN20ExportWizard_location, then computes completion; && skips the file check when the
      // directory is invalid.
      dirEditor.setStringValue(settings.get(wizard.getClass().getSimpleName() + "_location"));
      setPageComplete(validateDiagramFile() && validateSourceProject());
    }
    // Cleared whatever the result, so a newly opened page shows no error even when it is not yet
    // complete.
    setErrorMessage(null);
    setMessage(null);

    setControl(topLevel);
    // The help context id is the plugin prefix plus this page's class name, the same for every
    // wizard that uses this page.
    PlatformUI.getWorkbench().getHelpSystem().setHelp(topLevel, "com.cyderex.bpm.ui." + this.getClass().getSimpleName());
  }


  /**
   * Checks the target directory text; it records the text under "location" before validating, so
   * the context holds it even when it is empty or invalid.
   */
  private boolean validateDiagramFile() {
    String folderName = dirEditor.getStringValue();
    wizardContext.put("location", folderName);
    if (StringUtils.isEmpty(folderName)) {
      setErrorMessage("The target directory is not specified");
      return false;
    }

    File targetDir = new File(folderName);
    // A path that exists but names a regular file is rejected with the same message.
    if (!targetDir.exists() || !targetDir.isDirectory()) {
      setErrorMessage("The target directory does not exist");
      return false;
    }

    return true;
  }

  /**
   * Passes when the tree selection holds at least one file; a selected folder or project alone
   * does not count.
   */
  private boolean validateSourceProject() {
    List<IFile> files = getSourceFiles();
    if (files.isEmpty()) {
      setErrorMessage("The source project is not selected");
      return false;
    }

    return true;
  }

  /**
   * Builds the file list from the live tree selection: non-files and duplicates are dropped, and
   * in single mode it stops at the first file. Example: a selection of project P, a.bpm and b.bpm
   * yields [a.bpm] in single mode and [a.bpm, b.bpm] otherwise.
   */
  private List<IFile> getSourceFiles() {
    List<IFile> files = new ArrayList<IFile>();
    for (Iterator<?> i = ((IStructuredSelection) projectsViewer.getSelection()).iterator(); i.hasNext();) {
      Object obj = i.next();
      if (obj instanceof IFile && !files.contains(obj)) {
        files.add((IFile) obj);
        if (singleSelection) {
          break;
        }
      }
    }
    return files;
  }
}
