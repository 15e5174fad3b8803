// Stand-in for the host platform (com.cyderex transform framework): compiles *.template files with Groovy's template engine.
package com.cyderex.commons.transform.groovy;

import com.cyderex.commons.transform.TransformException;

import groovy.text.SimpleTemplateEngine;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads and compiles template files. */
public class GroovyRegistry {

	/** The template in the file (encoding null: UTF-8), compiled with the given class loader. */
	public GroovyTemplate getGroovyTemplate(File templateFile, String encoding, ClassLoader classLoader)
			throws TransformException {
		try {
			Charset charset = encoding == null ? StandardCharsets.UTF_8 : Charset.forName(encoding);
			String text = new String(Files.readAllBytes(templateFile.toPath()), charset);
			return new GroovyTemplate(new SimpleTemplateEngine(classLoader).createTemplate(text));
		} catch (Exception e) {
			throw new TransformException("Could not compile " + templateFile, e);
		}
	}
}
