// Stand-in for the host platform (com.cyderex transform framework): a compiled Groovy template, evaluated on a binding.
package com.cyderex.commons.transform.groovy;

import com.cyderex.commons.transform.TransformException;

import groovy.lang.Binding;
import groovy.text.Template;

import java.io.Writer;
import java.util.Map;

/** A compiled template; it runs on the binding's variables, so what it sets is found in the binding afterwards. */
public class GroovyTemplate {
	private final Template template;

	GroovyTemplate(Template template) {
		this.template = template;
	}

	/** Writes the template's result; the params (may be null) are added to the binding's variables. */
	@SuppressWarnings("unchecked")
	public void evaluate(Binding binding, Map<String, Object> params, Writer writer) throws TransformException {
		Map<Object, Object> variables = binding.getVariables();
		if (params != null) {
			variables.putAll(params);
		}
		try {
			template.make(variables).writeTo(writer);
		} catch (Exception e) {
			throw new TransformException("Could not evaluate the template", e);
		}
	}
}
