// Stand-in for the host platform (com.cyderex MF framework UI): written from the calls of the BPM plug-ins.
package com.cyderex.commons.mf.ui.search;

import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.MFElementHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IDialogSettings;

/** What a model search looks for, where, and how; kept in the dialog settings between searches. */
public class SearchPatternData {
	private static final int HISTORY_SIZE = 10;

	/** Which values are searched. */
	public enum SearchFor {
		NAME("Name"), IDENTIFIER("Identifier"), TEXT("Any text");

		private final String label;

		SearchFor(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}
	}

	/** For identifiers: the elements having them, those referring to them, or both. */
	public enum LimitTo {
		DECLARATIONS("Declarations"), REFERENCES("References"), ALL_OCCURRENCES("All occurrences");

		private final String label;

		LimitTo(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}
	}

	/** Within a diagram: all of it, or the selected element and what it holds. */
	public enum Scope {
		DIAGRAM("Whole diagram"), SELECTION("Selected element");

		private final String label;

		Scope(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}
	}

	private final IDialogSettings settings;
	private final Map<String, Object> properties = new HashMap<String, Object>();
	private final List<String> patterns = new ArrayList<String>();
	private String currentPattern = "";
	private boolean caseSensitive;
	private boolean exactMatch;
	private boolean xPath;
	private boolean useFinalId = true;
	private SearchFor searchFor = SearchFor.NAME;
	private LimitTo limitTo = LimitTo.DECLARATIONS;
	private Scope scope = Scope.DIAGRAM;
	private int selectedScope;
	private int selectedTab;
	private IFile[] files = new IFile[0];
	private String xPathSelectedElement;

	public SearchPatternData() {
		this(null);
	}

	public SearchPatternData(IDialogSettings settings) {
		this.settings = settings;
		if (settings != null) {
			String[] history = settings.getArray("patterns");
			if (history != null) {
				patterns.addAll(Arrays.asList(history));
				currentPattern = history.length > 0 ? history[0] : "";
			}
			caseSensitive = settings.getBoolean("caseSensitive");
			exactMatch = settings.getBoolean("exactMatch");
			xPath = settings.getBoolean("xPath");
			searchFor = SearchFor.values()[ordinal(settings.get("searchFor"), SearchFor.values().length)];
			limitTo = LimitTo.values()[ordinal(settings.get("limitTo"), LimitTo.values().length)];
			scope = Scope.values()[ordinal(settings.get("scope"), Scope.values().length)];
			selectedScope = ordinal(settings.get("selectedScope"), Integer.MAX_VALUE);
			selectedTab = ordinal(settings.get("selectedTab"), Integer.MAX_VALUE);
		}
	}

	private static int ordinal(String value, int size) {
		try {
			int i = Integer.parseInt(value);
			return i >= 0 && i < size ? i : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The data of a search for the references to the identifiers of the pattern ('|'-separated). */
	public static SearchPatternData getReferencesSearchPatternData(String pattern, IFile[] files, boolean useFinalId,
			IDialogSettings settings) {
		SearchPatternData data = new SearchPatternData(settings);
		data.setCurrentPattern(pattern);
		data.setFiles(files);
		data.setUseFinalId(useFinalId);
		data.setSearchFor(SearchFor.IDENTIFIER);
		data.setLimitTo(LimitTo.REFERENCES);
		data.setExactMatch(true);
		data.setCaseSensitive(true);
		data.setXPath(false);
		return data;
	}

	/** Keeps the pattern in the history and the options in the dialog settings. */
	public void storeSettings() {
		if (settings == null) {
			return;
		}
		patterns.remove(currentPattern);
		patterns.add(0, currentPattern);
		while (patterns.size() > HISTORY_SIZE) {
			patterns.remove(patterns.size() - 1);
		}
		settings.put("patterns", patterns.toArray(new String[patterns.size()]));
		settings.put("caseSensitive", caseSensitive);
		settings.put("exactMatch", exactMatch);
		settings.put("xPath", xPath);
		settings.put("searchFor", searchFor.ordinal());
		settings.put("limitTo", limitTo.ordinal());
		settings.put("scope", scope.ordinal());
		settings.put("selectedScope", selectedScope);
		settings.put("selectedTab", selectedTab);
	}

	/** Whether the value matches the pattern ('*' and '?' wildcards; for identifiers, '|'-separated alternatives). */
	public boolean matches(String value) {
		if (value == null || currentPattern.isEmpty()) {
			return false;
		}
		if (searchFor == SearchFor.IDENTIFIER && useFinalId) {
			value = MFElementHelper.getFinalId(value);
		}
		String[] alternatives = searchFor == SearchFor.IDENTIFIER ? currentPattern.split("\\|") : new String[] { currentPattern };
		for (String alternative : alternatives) {
			StringBuilder regex = new StringBuilder();
			for (char c : alternative.toCharArray()) {
				regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
			}
			Pattern p = Pattern.compile(regex.toString(), caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
			if (exactMatch ? p.matcher(value).matches() : p.matcher(value).find()) {
				return true;
			}
		}
		return false;
	}

	public String[] getPatterns() {
		return patterns.toArray(new String[patterns.size()]);
	}

	public String getCurrentPattern() {
		return currentPattern;
	}

	public void setCurrentPattern(String currentPattern) {
		this.currentPattern = currentPattern == null ? "" : currentPattern;
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	public boolean isExactMatch() {
		return exactMatch;
	}

	public void setExactMatch(boolean exactMatch) {
		this.exactMatch = exactMatch;
	}

	public boolean isXPath() {
		return xPath;
	}

	public void setXPath(boolean xPath) {
		this.xPath = xPath;
	}

	public void setUseFinalId(boolean useFinalId) {
		this.useFinalId = useFinalId;
	}

	public SearchFor getSearchFor() {
		return searchFor;
	}

	public void setSearchFor(SearchFor searchFor) {
		this.searchFor = searchFor;
	}

	public LimitTo getLimitTo() {
		return limitTo;
	}

	public void setLimitTo(LimitTo limitTo) {
		this.limitTo = limitTo;
	}

	public Scope getScope() {
		return scope;
	}

	public void setScope(Scope scope) {
		this.scope = scope;
	}

	public int getSelectedScope() {
		return selectedScope;
	}

	public void setSelectedScope(int selectedScope) {
		this.selectedScope = selectedScope;
	}

	public int getSelectedTab() {
		return selectedTab;
	}

	public void setSelectedTab(int selectedTab) {
		this.selectedTab = selectedTab;
	}

	public IFile[] getFiles() {
		return files;
	}

	public void setFiles(IFile[] files) {
		this.files = files == null ? new IFile[0] : files;
	}

	/** The element a search limited to the selection starts from. */
	public void setSelectedElement(IMFElement element) {
		this.xPathSelectedElement = element == null ? null : element.getDOMElement().getUniquePath();
	}

	/** The path of the selected element in its document, or null. */
	public String getXPathSelectedElement() {
		return xPathSelectedElement;
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}
}
