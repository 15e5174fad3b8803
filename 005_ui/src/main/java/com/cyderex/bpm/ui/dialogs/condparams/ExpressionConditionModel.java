/*
 * Turns a condition expression string into editable condition rows and turns the rows back into a
 * string. The constructor parses the Input's expression once. extractSubExprList cuts it into
 * top-level parenthesized groups and finds the separator between them. computeCreationDataList
 * then splits each group into (key op value) terms, matches keys against getAvailableParameters
 * and keeps one _CreationData per group. computeConditionParameterModelList turns those into row
 * models, and calculateExpressionValue rebuilds the string from the rows, joined by the shared
 * separator.
 */
package com.cyderex.bpm.ui.dialogs.condparams;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.cyderex.bpm.core.ConditionOperator;
import com.cyderex.bpm.core.IParameterInfo;
import com.cyderex.bpm.core.LoopIndexParameterInfo;
import com.cyderex.bpm.core.ProcessParameterInfo;
import com.cyderex.bpm.model.IBPMElement;
import com.cyderex.bpm.model.IExpressionHolder;
import com.cyderex.bpm.model.IParameter;
import com.cyderex.bpm.model.ISubprocess;
import com.cyderex.commons.mf.IMFElement;
import com.cyderex.commons.mf.IMFRootElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public final class ExpressionConditionModel extends AbstractConditionParameterSet<ExpressionConditionParameterModel> {
	
	private static final String MATCH_ALL_OPERATOR = " && ";
	private static final String MATCH_ANY_OPERATOR = " || ";
	private static final String JOIN_INTERNAL_AND_OPERATOR = " && ";
	private static final String JOIN_INTERNAL_OR_OPERATOR = " || ";
	
	/**
	 * Parsed groups, held as an unmodifiable list; it is assigned only in the constructor after
	 * super(true), so it is null before that.
	 */
	private List<_CreationData> creationDataList;

	public enum Mode { EDITOR, SCRIPT }     
	
	/**
	 * The input
	 */
	private final Input row;
	
	/**
	 * The current separator
	 */
	private String separator;
	
	/**
	 * Whether the existing expression could not be fully parsed for editing.
	 * Computed only once, at construction.
	 */
	private final boolean problemFound;
	
	/**
	 * Parsing happens before setSeparator, because the separator comes from the parsed text; a
	 * null separator (zero or one group) falls back to match-all.
	 */
	public ExpressionConditionModel(Input row) {
		super(true);
		this.row = row;
		_CreationDataList creationDataList = computeCreationDataList(row);
		this.creationDataList = Collections.unmodifiableList(creationDataList.list);
		setSeparator(creationDataList.separator);
		this.problemFound = creationDataList.problemFound;
	}
	
	public Mode getMode() {
		return this.row.mode;
	}

	/**
	 * Returns if the present expression has invalid value (value matched but no 
	 * conditions found).
	 * 
	 * @return
	 */
	public boolean problemFound() {
		return problemFound;
	}

	/**
	 * An empty or null separator becomes " && ", so isMatchAll is true for an expression with a
	 * single group.
	 */
	private final void setSeparator(String separator) {
		this.separator = StringUtils.defaultIfEmpty(separator, MATCH_ALL_OPERATOR);
	}

	public void setMatchAll(boolean isMatchAll) {
		setSeparator(isMatchAll ? MATCH_ALL_OPERATOR : MATCH_ANY_OPERATOR);
	}
	
	/**
	 * The comparison is exact, so a parsed separator with different spacing around "&&", such as "
	 * &&  ", reads as match-any.
	 */
	public final boolean isMatchAll() {
		return MATCH_ALL_OPERATOR.equals(separator);
	}
	
	/**
	 * Each row becomes one parenthesized group of (key op value) terms, and the groups are joined
	 * by the separator. For example, key amount, op "==" and FREE labels "a b" and "c" give
	 * ((amount == "a_b") || (amount == "c")).
	 */
	public final String calculateExpressionValue() {
		List<String> expressionParts = new ArrayList<String>();
		for (ExpressionConditionParameterModel model : getConditionParameterModelList()) {
			ParameterDescriptor parameterDescriptor = model.getParameterDescriptor();
			IParameterInfo parameter = parameterDescriptor.getParameter();
			// Rows with no chosen parameter, or with a blank operator, add nothing to the
			// expression.
			if(parameter == null) {
				// nothing available for use!
				continue;
			}
			String parameterKey = parameter.computeKey();
			ConditionOperator conditionOperator = model.getConditionOperator();
			String op = conditionOperator != null ? conditionOperator.value : null;
			if(StringUtils.isBlank(op)) {
				continue;
			}
			ContentValue contentValue = model.getContentValue();
			ContentValue.Type type = contentValue.getType();
			// Throws IllegalStateException if the row's content type differs from the type its
			// descriptor expects.
			Preconditions.checkState(type == parameterDescriptor.getValueType());
			List<String> valueTokens = new ArrayList<String>();
			for (EnumValue enumValue : contentValue.getContent()) {
				String value = enumValue.value;
				// FREE values use the typed label, wrapped in quotes with backslashes escaped
				// before quotes, so the parser's unescape order restores them; other types use the
				// enum value as it is.
				if(ContentValue.Type.FREE == type) {
					if(StringUtils.isBlank(enumValue.label)) {
						continue;
					}
					// quotes and backslashes inside the value are escaped
					value = new StringBuilder("\"").append(StringUtils.replace(StringUtils.replace(enumValue.label, "\\", "\\\\"), "\"", "\\\""))
						.append("\"").toString();
				}
				if(StringUtils.isBlank(value)) {
					continue;
				}
				// Spaces become underscores because the parser splits each term on spaces and
				// requires exactly three tokens.
				value = StringUtils.replace(value, " ", "_");
				String valueToken = new StringBuilder("(") 
					.append(parameterKey)
					.append(" ")
					.append(op)
					.append(" ") 
					.append(value)
					.append(")")
					.toString();
				valueTokens.add(valueToken);
			}
			if(!valueTokens.isEmpty()) {
				// A "!=" row joins its terms with AND, since the value must differ from every
				// listed value; other operators join with OR. The parser makes the same choice.
				String internalOperator = op.equals("!=") ? JOIN_INTERNAL_AND_OPERATOR : JOIN_INTERNAL_OR_OPERATOR;
				String groupToken = new StringBuilder("(")
					.append(StringUtils.join(valueTokens, internalOperator))
					.append(")")
					.toString();
				expressionParts.add(groupToken); 
			}
		}
		String expression = StringUtils.join(expressionParts, separator);
		return expression;
	}
	
	@Override
	protected List<ExpressionConditionParameterModel> computeConditionParameterModelList() {
		List<ExpressionConditionParameterModel> conditionParameterModelList = new ArrayList<ExpressionConditionParameterModel>();
		// Returns an empty list while creationDataList has not been assigned yet.
		if(creationDataList != null) {
			for (_CreationData creationData : creationDataList) {
				ExpressionConditionParameterModel model = createConditionParameterModel(creationData);
				conditionParameterModelList.add(model);
			}
			return conditionParameterModelList;
		}
		return conditionParameterModelList;
	}
	
	@Override
	public ExpressionConditionParameterModel doCreateConditionParameterModel(AbstractConditionParameterSet.CreationData data) {
		ExpressionConditionParameterModel model = new ExpressionConditionParameterModel(data);
		return model;
	}
	
	@Override
	public void start() {
		if(creationDataList == null) {
			return;
		}
		for (_CreationData creationData : creationDataList) {
			// Each parsed row's descriptor is started here; rows added later are started in
			// addConditionParameterModel.
			creationData.parameterDescriptor.start();
		}
	}
	
	/**
	 * Adds each top-level parenthesized group to subExprList and returns the text between groups,
	 * or null when there is at most one group. For "((a == 1)) && ((b == 2))" it adds both groups
	 * and returns " && ", spaces included. Differing separators fail checkState. Text after the
	 * last closing parenthesis is not added.
	 */
	private static final String extractSubExprList(String expressionValue, List<String> subExprList) {
		int cnt = 0;
		String str = "";
		String sep = null;
		// parentheses inside a quoted value are not counted
		boolean quoted = false;
		boolean escaped = false;
		for(final char c : expressionValue.toCharArray()) {
			if(escaped) {
				escaped = false;
			}
			else if(quoted && c == '\\') {
				escaped = true;
			}
			else if(c == '"') {
				quoted = !quoted;
			}
			else if(!quoted && c == '(') {
				// Text that is not blank and sits at depth zero before an opening parenthesis is
				// the separator between groups.
				if(cnt == 0 && StringUtils.isNotBlank(str)) {
					if(sep == null) {
						sep = str;
						str = "";
					}
					else {
						Preconditions.checkState(sep.equals(str));
						str = "";
					}
				}
				cnt++;
			}
			else if(!quoted && c == ')') {
				cnt--;
			}
			str += c;
			if(cnt == 0 && c == ')' && !quoted) {
				subExprList.add(str.trim());
				str = "";
			}
		}
		return sep;
	}
	
	/**
	 * Terms whose key matches no available parameter are skipped. A group in which every term is
	 * skipped produces no row and sets problemFound. Throws IllegalStateException when a term does
	 * not split into three tokens, or when one group mixes parameters or operators.
	 */
	private _CreationDataList computeCreationDataList(Input row) {
		boolean problemFound = false;
		String expressionValue = StringUtils.defaultString(row.expressionValue);
		final Map<String, IParameterInfo> availableProperties = Maps.newHashMap();
		for (IParameterInfo parameter : getAvailableParameters(row.model)) {
			availableProperties.put(parameter.computeKey(), parameter);
		}
		List<String> 				subExprList = Lists.newArrayList();
		String 						mainSeparator = extractSubExprList(expressionValue, subExprList);
		final _CreationDataList		result = new _CreationDataList(mainSeparator);
		for (String subExpr : subExprList) {
			subExpr = subExpr.trim();
			IParameterInfo parameterOk = null;
			String opOk = null;
			List<String> values = new ArrayList<String>();
			Preconditions.checkNotNull(subExpr.startsWith("("));
			Preconditions.checkNotNull(subExpr.endsWith(")"));
			subExpr = subExpr.substring(1, subExpr.length() - 1).trim();
			// Picks the same inner joiner that calculateExpressionValue used for this group's
			// operator.
			String internalOperator = subExpr.indexOf("!=") > 0 ? JOIN_INTERNAL_AND_OPERATOR : JOIN_INTERNAL_OR_OPERATOR;
			for (String innerExpr : StringUtils.splitByWholeSeparator(subExpr, internalOperator)) {
				innerExpr = innerExpr.trim();
				Preconditions.checkNotNull(innerExpr.startsWith("("));
				Preconditions.checkNotNull(innerExpr.endsWith(")"));
				innerExpr = innerExpr.substring(1, innerExpr.length() - 1).trim();
				String[] tokens = StringUtils.split(innerExpr, " ");
				Preconditions.checkState(tokens.length == 3);
				String leftOperand = tokens[0];
				String op = tokens[1];
				String rightOperand = tokens[2];
				IParameterInfo parameter = availableProperties.get(leftOperand);
				if(parameter != null) {
					if(parameterOk == null) {
						parameterOk = parameter;
					}
					else {
						// The map holds one instance per key, so identity equality means both
						// terms use the same key.
						Preconditions.checkState(parameterOk == parameter);
					}
					// operator
					List<String> ops = parameter.getOperatorValues();
					// An operator the parameter does not offer is replaced by its first offered
					// one. If the parameter offers none, the check below fails.
					if(!ops.contains(op) && !ops.isEmpty()) {
						op = ops.iterator().next();
					}
					Preconditions.checkState(ops.contains(op));
					if(opOk == null) {
						opOk = op;
					}
					else {
						Preconditions.checkState(opOk.equals(op));
					}
					// value
					String value = rightOperand;
					if(value.startsWith("\"") && value.endsWith("\"")) {
						// Strips the surrounding quotes, then unescapes quotes before backslashes,
						// in the reverse order of the escaping done in calculateExpressionValue.
						value = StringUtils.replace(StringUtils.replace(value.substring(1, value.length() - 1), "\\\"", "\""), "\\\\", "\\");
					}
					values.add(value);
				}
			} 
			if(values.isEmpty()) {
				problemFound = true;
			}
			else {
				final IParameterInfo parameterToSet = parameterOk;
				// loadParameter is overridden to set the parameter matched in this group, captured
				// through the final local variable.
				ParameterDescriptor parameterDescriptor = new ParameterDescriptor(row.model) {
					@Override
					protected void loadParameter() {
						setParameter(parameterToSet);
					}
				};
				_CreationData creationData = new _CreationData(parameterDescriptor, opOk, values);
				result.list.add(creationData);
			}
		} // _for
		if(problemFound) {
			result.foundProblem();
		}
		return result;
	}
	
	/**
	 * A new row starts with no preselected parameter, the default operator and one empty value;
	 * its descriptor is started at once, unlike parsed rows.
	 */
	public final ExpressionConditionParameterModel addConditionParameterModel() {
		ParameterDescriptor parameterDescriptor = new ParameterDescriptor(row.model);
		parameterDescriptor.start();
		_CreationData creationData = new _CreationData(parameterDescriptor, ConditionOperator.DEFAULT_OP.value, Collections.singletonList(EnumValue.EMPTY.value));
		return super.addConditionParameterModel(creationData);
	}
	
	static final class _CreationData extends CreationData {
		final String op;
		private final List<String> values;
		public _CreationData(ParameterDescriptor parameterDescriptor, String op, List<String> values) {
			super(parameterDescriptor);
			this.op = op;
			// The values are copied into an unmodifiable list, and getValues hands back a fresh
			// mutable copy each time.
			this.values = Collections.unmodifiableList(new ArrayList<String>(values));
		}
		public List<String> getValues() {
			return Lists.newArrayList(values);
		}
	}
	
	private static final class _CreationDataList {
		final List<_CreationData> 	list = Lists.newArrayList();
		final String 				separator;
		private boolean problemFound;
		public _CreationDataList(String separator) {
			this.separator = separator;
		}
		public void foundProblem() {
			this.problemFound = true;
		}
	}
	
	
	public final static class Input {
		public final IExpressionHolder model;
		public final IMFRootElement rootElement;
		public final String expressionValue;
		public final Mode mode;
		public Input(IExpressionHolder model, String value, Mode mode) {
			this.rootElement = model.getRootElement();
			this.model = model;
			// A null expression is stored as "", so parsing never sees null.
			this.expressionValue = StringUtils.defaultString(value);
			this.mode = mode;
		}
	}
	
	/**
	 * Only EDITOR-mode expressions are parsed. A SCRIPT expression always reports false, and a
	 * malformed EDITOR expression throws from the constructor.
	 */
	public static boolean hasInvalidValue(IExpressionHolder model) {
		String oldExpression = model.getExpressionValue();
		Input input = new Input(model, oldExpression, getMode(model));
		if(input.mode != Mode.EDITOR) {
			return false;
		}
		return new ExpressionConditionModel(input).problemFound(); 
	}
	
	/**
	 * An empty or null expression, or a parameter-based model, is edited as rows; anything else is
	 * treated as a script.
	 */
	public static Mode getMode(IExpressionHolder model) {
		return Strings.isNullOrEmpty(model.getExpressionValue()) || model.isParameterBased() 
				? Mode.EDITOR
			    : Mode.SCRIPT;
	}
	
	 
	/**
	 * For a subprocess the loop index parameter comes first, then pool parameters in order,
	 * skipping empty names and names already taken. The element must be an IBPMElement, or the
	 * cast fails.
	 */
	public final static List<IParameterInfo> getAvailableParameters(IMFElement elem) {
		List<IParameterInfo> parameters = Lists.newArrayList();
		Set<String> names = Sets.newHashSet();
		if(elem instanceof ISubprocess) {
			final LoopIndexParameterInfo loopIndexParameterInfo = new LoopIndexParameterInfo();
			parameters.add(loopIndexParameterInfo);
			names.add(loopIndexParameterInfo.getName());
		}
		for (IParameter p : ((IBPMElement)elem).getPool().getOrderedParameters()) {
			ProcessParameterInfo processParameterInfo = new ProcessParameterInfo(p);
			String name = processParameterInfo.getName();
			if(!names.contains(name) && !Strings.isNullOrEmpty(name)) {
				parameters.add(processParameterInfo);
				names.add(name);
			}
		}
		return parameters;
	}
 
	
}
