/*
 * Shows a signal's general settings on a form editor page, built as a master/details block whose
 * master part is a SignalGeneralPageTable. initialize takes the signal and the project of the
 * edited file from the owning SignalEditor. createFormContent builds the block and then calls
 * refresh, which passes value and enabled-state updates through the block down to the table. The
 * page keeps its own dirty flag and tells the editor only when that flag actually changes. The
 * block, and so the table, exists only after createFormContent has run.
 */
package com.cyderex.bpm.ui.editors.signal;

import com.cyderex.bpm.core.signal.Signal;

import org.dom4j.Element;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IDetailsPageProvider;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.MasterDetailsBlock;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class SignalGeneralPage extends FormPage {
  private boolean dirty;
  private final boolean readOnly;
  private Signal signal;
  private IProject currentProject;
  private _MasterDetailsBlock block;

  public SignalGeneralPage(FormEditor editor, boolean readOnly) {
    super(editor, "general", "General");
    this.readOnly = readOnly;
  }

  @Override
  public void initialize(FormEditor editor) {
    super.initialize(editor);
    // The owning editor must be a SignalEditor; these casts throw ClassCastException for any other
    // FormEditor.
    this.signal = ((SignalEditor) editor).getSignal();
    IFile file = ((SignalEditor) editor).getFile();
    // currentProject stays null when the editor has no file, so callers of getCurrentProject must
    // handle null.
    this.currentProject = file != null ? file.getProject() : null;
  }

  public Signal getSignal() {
    return signal;
  }
  
  public IProject getCurrentProject() {
	  return this.currentProject;
  }

  public final boolean isReadOnly() {
    return readOnly;
  }

  protected final void setDirty(boolean newValue) {
    // Returning early on an unchanged value means editorDirtyStateChanged fires only on a real
    // transition, such as false to true, and not on every edit.
    if (dirty == newValue) {
      return;
    }
    dirty = newValue;
    getEditor().editorDirtyStateChanged();
  }

  public final boolean isDirty() {
    return dirty;
  }

  public void refresh() {
    adjustValues();
    adjustEnabledStates();
  }

  public final SignalGeneralPageTable getPageTable() {
    // block is assigned only in fillBody, so calling this before createFormContent throws
    // NullPointerException.
    return block.pageTable;
  }

  protected void createFormContent(IManagedForm managedForm) {
    super.createFormContent(managedForm);
    ScrolledForm form = managedForm.getForm();
    FormToolkit toolkit = managedForm.getToolkit();
    form.setText("Signal");
    fillBody(managedForm, toolkit);
    // refresh runs after fillBody so the freshly created table is filled with the current values
    // and enabled states.
    refresh();
  }

  private void fillBody(IManagedForm managedForm, FormToolkit toolkit) {
    block = new _MasterDetailsBlock((SignalEditor) getEditor(), this);
    block.createContent(managedForm);
  }

  private void adjustValues() {
    // refresh can be called before the form content exists, when block is still null; the call is
    // then skipped.
    if (block != null) {
    	block.adjustValues();
    }
  }

  private void adjustEnabledStates() {
    if (block != null) {
    	block.adjustEnabledStates();
    }
  }

  /**
   * Acts as its own details page provider, so registerPages can hand itself to the DetailsPart.
   */
  private static final class _MasterDetailsBlock extends MasterDetailsBlock
      implements IDetailsPageProvider {
    private SignalGeneralPage editorPage;
    private SignalGeneralPageTable pageTable;
    private IDetailsPage pageDetails;

    public _MasterDetailsBlock(SignalEditor editor, SignalGeneralPage editorPage) {
      this.editorPage = editorPage;
      this.pageDetails = null;
    }

    public void createContent(IManagedForm managedForm) {
      super.createContent(managedForm);
      // Maximizing the table's section gives the whole sash to the master part, which hides the
      // details pane.
      sashForm.setMaximizedControl(pageTable.getSection());  
    }

    protected void createMasterPart(IManagedForm managedForm, Composite parent) {
      FormToolkit toolkit = managedForm.getToolkit();
      pageTable = new SignalGeneralPageTable(parent, toolkit, editorPage);
      managedForm.addPart(pageTable);
    }

    protected void createToolBarActions(IManagedForm managedForm) {
    }

    protected void registerPages(DetailsPart detailsPart) {
      // Caps the number of details pages that the DetailsPart keeps cached at 10.
      detailsPart.setPageLimit(10);
      detailsPart.setPageProvider(this);
    }

    public Object getPageKey(Object object) {
      // Every dom4j Element maps to the same empty-string key, so all selected elements share one
      // details page; any other selection gets no page.
      if (object instanceof Element) {
        return "";
      }
      return null;
    }

    public IDetailsPage getPage(Object key) {
      if (key instanceof String) {
        return pageDetails;
      }
      return null;
    }

    public void adjustValues() {
      if (pageTable != null) {
    	  pageTable.adjustValues();
      }
    }

    public void adjustEnabledStates() {
      if (pageTable != null) {
    	  pageTable.adjustEnabledStates();
      }
    }
  }
}
