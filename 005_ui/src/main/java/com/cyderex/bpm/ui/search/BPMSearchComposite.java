/*
 * Builds the search-page controls and keeps a `SearchPatternData` in step with them. That data is
 * loaded from dialog settings under the given key and saved by `storeSettings`. There is a
 * search-string combo with case, exact-match and, in project mode, XPath checkboxes, plus radio
 * groups for search-for, limit-to and, in project mode, scope. Each radio or checkbox change is
 * written straight into the pattern data. The text and scope are copied in only when
 * `getSearchPatternData` is called. `createComposite` must run before the other public methods,
 * because they use the widgets it creates.
 */
package com.cyderex.bpm.ui.search;

import com.cyderex.bpm.ui.BPMUIPlugin;
import com.cyderex.commons.mf.ui.MFImages;
import com.cyderex.commons.mf.ui.search.SearchPatternData;
import com.cyderex.commons.startup.commons.dialogs.DialogUtils;

import org.apache.commons.lang.StringUtils;
import org.dom4j.xpath.DefaultXPath;
import org.eclipse.core.resources.IFile;
import org.eclipse.search.ui.ISearchPageContainer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class BPMSearchComposite
{

	/**
	 * Host page that supplies the dialog container, the files to search and the selected tab.
	 */
	private IBPMSearchPage bpmSearchPage;
	private Combo searchString;
	private Button caseSensitive;
	private Button exactMatch;
	private Button xPath;
	/**
	 * Button index equals the `SearchFor` ordinal, and the selection handlers rely on this.
	 */
	private Button[] searchFor;
	/**
	 * Indexed by `LimitTo` ordinal. Outside project mode the last value has no button.
	 */
	private Button[] limitTo;
	/**
	 * Created only in project mode, like `xPath`.
	 */
	private Button[] searchScope;
	private SearchPatternData patternData;
	/**
	 * When false, there is no XPath checkbox and no scope group, and one fewer limit-to button.
	 */
	private boolean inProject;
	/**
	 * Icon beside the combo. When the XPath fails to parse, it shows the parser's message as its
	 * tooltip.
	 */
	private Label error;

	public BPMSearchComposite(String dialogSettingsKey, IBPMSearchPage bpmSearchPage, boolean inProject)
	{
		// Each settings key keeps its own pattern history and options.
		this.patternData = new SearchPatternData(BPMUIPlugin.getDefault().retrieveDialogSettings(dialogSettingsKey));
		this.bpmSearchPage = bpmSearchPage;
		this.inProject = inProject;
	}
	
	public void setSearchStringFocus()
	{
		searchString.setFocus();
		// Selecting the whole text lets typing replace the previous pattern.
		searchString.setSelection(new Point(0, searchString.getText().length()));
	}
	
	public void show()
	{
		searchString.setFocus();
		searchString.setSelection(new Point(0, searchString.getText().length()));
		ISearchPageContainer searchPageContainer = bpmSearchPage.getContainer();
		if (searchPageContainer != null)
		{
			// Restores the scope last stored in the settings into the dialog's scope selection.
			searchPageContainer.setSelectedScope(patternData.getSelectedScope());
		}
	}

	public SearchPatternData getSearchPatternData()
	{
		// Only the text, the file scope and the container's scope are copied here. The options
		// were already written when they changed.
		patternData.setCurrentPattern(searchString.getText());
		patternData.setFiles(bpmSearchPage.getSearchScope());
		ISearchPageContainer searchPageContainer = bpmSearchPage.getContainer();
		if (searchPageContainer != null)
		{
			patternData.setSelectedScope(searchPageContainer.getSelectedScope());
		}
		return patternData;
	}

	public int getSelectedTab()
	{
		return this.patternData.getSelectedTab();
	}

	public void storeSettings()
	{
		patternData.setSelectedTab(bpmSearchPage.getSelectedTab());
		patternData.storeSettings();
	}

	public Composite createComposite(Composite parent)
	{
		Composite result = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.horizontalSpacing = 10;
		result.setLayout(layout);

		Control searchStringComposite = addComboControls(result);
		// The combo block spans both columns of the outer grid.
		searchStringComposite.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 2, 2));

		Label separator = new Label(result, SWT.NONE);
		separator.setText("");
		GridData data = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
		// The spacer row is a third of a text line high.
		data.heightHint = DialogUtils.convertHeightInCharsToPixels(separator, 1) / 3;
		separator.setLayoutData(data);
		
		Control searchForComposite = createSearchForGroup(result);
		searchForComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		// A stored ordinal outside the button array falls back to the first button. Outside
		// project mode, a stored last `LimitTo` value has no button and so selects index 0.
		int ord = patternData.getSearchFor().ordinal();
		if (ord < 0 || ord >= searchFor.length)
			ord = 0;
		// A radio must be selected before `searchForBtnChanged` runs at the end, because that
		// method reads the selected index.
		searchFor[ord].setSelection(true);

		Control limitToComposite = createLimitToGroup(result);
		limitToComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		ord = patternData.getLimitTo().ordinal();
		if (ord < 0 || ord >= limitTo.length)
			ord = 0;
		limitTo[ord].setSelection(true);
		
		if (inProject)
		{
			Control scopeControl = createScopeGroup(result);
			scopeControl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
			ord = patternData.getScope().ordinal();
			if (ord < 0 || ord >= searchScope.length)
				ord = 0;
			searchScope[ord].setSelection(true);
			// `updateBtns` reads `xPath`, which exists only in project mode, so it is called only
			// here.
			scopeBtnChanged();
			updateBtns();
		}
		// These calls push the restored radio states into the pattern data and set which limit-to
		// buttons are enabled. `updateCanSearch` comes last to set the search action's enablement
		// for the restored text.
		searchForBtnChanged();
		limitToBtnChanged();
		updateCanSearch();
		return result;
	}

	private Control createScopeGroup(Composite parent)
	{
		Group result = new Group(parent, SWT.NONE);
		result.setText("Scope");
		result.setLayout(new GridLayout(2, true));
		
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		result.setLayoutData(gd);

		// One radio per `Scope` value, in ordinal order.
		searchScope = new Button[SearchPatternData.Scope.values().length];
		for (int i = 0; i < searchScope.length; i++)
		{
			SearchPatternData.Scope obj = SearchPatternData.Scope.values()[i];
			Button button = new Button(result, SWT.RADIO);
			button.setText(obj.getLabel());
			button.setSelection(false);
			button.setLayoutData(new GridData());
			button.addSelectionListener(new SelectionAdapter()
			{

				@Override
				public void widgetSelected(SelectionEvent e)
				{
					scopeBtnChanged();
				}
			});
			searchScope[i] = button;
		}
		return result;
	}

	private Control addComboControls(Composite parent)
	{
		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		comp.setLayout(layout);

		Label label1;
		Label l;

		// The layout has three columns: marker column, combo and checkboxes. The empty labels fill
		// the first two columns, so each checkbox lines up in the third column beside the combo.
		label1 = new Label(comp, SWT.LEFT);
		label1.setText("");
		label1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));

		l = new Label(comp, SWT.LEFT);
		l.setText("Search string: ");
		l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1));

		// Placed in the first column, directly left of the combo.
		error = new Label(comp, SWT.LEFT);
		error.setImage(MFImages.NO_ERROR_OVR.get());
		error.setToolTipText(null);

		searchString = new Combo(comp, SWT.SINGLE | SWT.BORDER);
		// Previous patterns from the settings become the drop-down history.
		searchString.setItems(this.patternData.getPatterns());
		searchString.setText(this.patternData.getCurrentPattern());
		// Picking from the history and typing both revalidate, so the search action's enablement
		// follows the text.
		searchString.addSelectionListener(new SelectionAdapter()
		{

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				updateCanSearch();
			}
		});
		searchString.addModifyListener(new ModifyListener()
		{

			@Override
			public void modifyText(ModifyEvent e)
			{
				updateCanSearch();
			}
		});
		searchString.setFocus();

		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		// The combo's preferred width fits about 50 characters.
		data.widthHint = DialogUtils.convertWidthInCharsToPixels(searchString, 50);
		searchString.setLayoutData(data);

		caseSensitive = new Button(comp, SWT.CHECK);
		caseSensitive.setText("Case sensitive");
		caseSensitive.setSelection(this.patternData.isCaseSensitive());
		caseSensitive.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				BPMSearchComposite.this.patternData.setCaseSensitive(caseSensitive.getSelection());
			}
		});
		caseSensitive.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));

		l = new Label(comp, SWT.LEFT);
		l.setText("");
		l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1));

		exactMatch = new Button(comp, SWT.CHECK);
		exactMatch.setText("Exact match");
		exactMatch.setSelection(this.patternData.isExactMatch());
		exactMatch.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				BPMSearchComposite.this.patternData.setExactMatch(exactMatch.getSelection());
			}
		});
		exactMatch.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));

		if (inProject)
		{
			l = new Label(comp, SWT.LEFT);
			l.setText("");
			l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1));

			xPath = new Button(comp, SWT.CHECK);
			xPath.setText("XPath");
			xPath.setSelection(this.patternData.isXPath());
			xPath.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					// Toggling XPath revalidates the text as an expression and enables or disables
					// the options that do not apply to XPath.
					BPMSearchComposite.this.patternData.setXPath(xPath.getSelection());
					updateCanSearch();
					updateBtns();
				}
			});
			xPath.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		}

		return comp;
	}

	private void updateCanSearch()
	{
		// Blank or whitespace-only text disables the search.
		boolean b = !StringUtils.isBlank(searchString.getText());
		if (xPath != null && xPath.getSelection() && b)
		{
			try
			{
				// Building a `DefaultXPath` parses the expression. Any throwable counts as invalid
				// input, which sets the error icon and tooltip and disables the search.
				new DefaultXPath(searchString.getText());
				error.setImage(MFImages.NO_ERROR_OVR.get());
				error.setToolTipText(null);
			}
			catch (Throwable exc)
			{
				b = false;
				error.setImage(MFImages.ERROR_OVR.get());
				error.setToolTipText(exc.getMessage());
			}
		}
		else
		{
			error.setImage(MFImages.NO_ERROR_OVR.get());
			error.setToolTipText(null);
		}
		// Without a container only the icon changes.
		ISearchPageContainer searchPageContainer = bpmSearchPage.getContainer();
		if (searchPageContainer != null)
			searchPageContainer.setPerformActionEnabled(b);
	}

	private Control createSearchForGroup(Composite parent)
	{
		Group result = new Group(parent, SWT.NONE);
		result.setText("Search For");
		result.setLayout(new GridLayout(2, true));
		
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		result.setLayoutData(gd);

		// Button index equals `SearchFor` ordinal.
		searchFor = new Button[SearchPatternData.SearchFor.values().length];
		for (int i = 0; i < searchFor.length; i++)
		{
			SearchPatternData.SearchFor obj = SearchPatternData.SearchFor.values()[i];
			Button button = new Button(result, SWT.RADIO);
			button.setText(obj.getLabel());
			button.setSelection(false);
			button.setLayoutData(new GridData());
			button.addSelectionListener(new SelectionAdapter()
			{

				@Override
				public void widgetSelected(SelectionEvent e)
				{
					searchForBtnChanged();
				}
			});
			searchFor[i] = button;
		}

		// Fills the remaining cell of the two-column grid.
		Label filler = new Label(result, SWT.NONE);
		filler.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		return result;
	}

	private Control createLimitToGroup(Composite parent)
	{
		Group result = new Group(parent, SWT.NONE);
		result.setText("Limit To");
		result.setLayout(new GridLayout(2, false));
		
		result.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// Outside project mode the last `LimitTo` value gets no button, so with N values only the
		// first N-1 appear.
		int size = SearchPatternData.LimitTo.values().length + (inProject ? 0 : -1);
		limitTo = new Button[size];
		for (int i = 0; i < limitTo.length; i++)
		{
			SearchPatternData.LimitTo obj = SearchPatternData.LimitTo.values()[i];
			Button button = new Button(result, SWT.RADIO);
			button.setText(obj.getLabel());
			// Buttons start disabled. `updateLimitToBtns` enables them once identifier search is
			// selected.
			button.setEnabled(false);
			button.setSelection(false);
			button.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			button.addSelectionListener(new SelectionAdapter()
			{

				@Override
				public void widgetSelected(SelectionEvent e)
				{
					limitToBtnChanged();
				}
			});
			limitTo[i] = button;
		}

		Label filler = new Label(result, SWT.NONE);
		filler.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		return result;
	}

	/**
	 * Returns the index of the first selected button, or -1 when none is selected.
	 */
	private int getSelectedSearchForBtn()
	{
		for (int i = 0; i < searchFor.length; i++)
		{
			if (searchFor[i].getSelection())
			{
				return i;
			}
		}
		return -1;
	}

	private int getSelectedLimitToBtn()
	{
		for (int i = 0; i < limitTo.length; i++)
		{
			if (limitTo[i].getSelection())
			{
				return i;
			}
		}
		return -1;
	}
	
	private int getSelectedScopeBtn()
	{
		for (int i = 0; i < searchScope.length; i++)
		{
			if (searchScope[i].getSelection())
			{
				return i;
			}
		}
		return -1;
	}

	private void searchForBtnChanged()
	{
		// The returned index is used directly as the `SearchFor` ordinal, so the pattern data
		// follows the selected radio.
		this.patternData.setSearchFor(SearchPatternData.SearchFor.values()[getSelectedSearchForBtn()]);
		updateLimitToBtns();
	}

	private void limitToBtnChanged()
	{
		this.patternData.setLimitTo(SearchPatternData.LimitTo.values()[getSelectedLimitToBtn()]);
	}

	private void scopeBtnChanged()
	{
		getSelectedScopeBtn();
		this.patternData.setScope(SearchPatternData.Scope.values()[getSelectedScopeBtn()]);
	}

	private void updateLimitToBtns()
	{
		// The limit-to options are enabled only while identifier search is chosen.
		boolean en = searchFor[SearchPatternData.SearchFor.IDENTIFIER.ordinal()].getSelection();
		for (Button b : limitTo)
		{
			b.setEnabled(en);
		}
	}

	private void updateBtns()
	{
		// With XPath on, exact match, case sensitivity and search-for are all disabled.
		boolean en = xPath.getSelection();
		exactMatch.setEnabled(!en);
		caseSensitive.setEnabled(!en);
		for (Button b : searchFor)
		{
			b.setEnabled(!en);
		}
		// limit-to buttons stay enabled only without XPath and with identifier search
		if (!en && !searchFor[SearchPatternData.SearchFor.IDENTIFIER.ordinal()].getSelection())
			en = !en;
		for (Button b : limitTo)
		{
			b.setEnabled(!en);
		}
	}

	/**
	 * Contract the host search page fulfils for this composite.
	 */
	public static interface IBPMSearchPage
	{

		ISearchPageContainer getContainer();

		/**
		 * Files that `getSearchPatternData` stores as the search scope.
		 */
		IFile[] getSearchScope();

		int getSelectedTab();

	}

}
