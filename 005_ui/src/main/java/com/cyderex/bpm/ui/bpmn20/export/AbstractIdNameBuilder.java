/*
 * Holds the id and display name shared by the export builders, with fluent setters that return the
 * concrete builder type B.
 */
package com.cyderex.bpm.ui.bpmn20.export;

import com.google.common.base.Strings;
import com.cyderex.bpm.ui.bpmn20.model.Maker;

abstract class AbstractIdNameBuilder<B> extends AbstractBuilder {

	private String id;

	private String name;

	AbstractIdNameBuilder(Maker maker) {
		super(maker);
	}

	public final B id(String id) {
		// A '#' becomes '_', so "task#1" is stored as "task_1"; a null id throws
		// NullPointerException.
		this.id = id.replace('#', '_');
		return (B) this;
	}

	final String getId() {
		return id;
	}

	public final B name(String name) {
		this.name = name;
		return (B) this;
	}

	/**
	 * Falls back to the id when no non-empty name was given.
	 */
	final String getName() {
		if (!Strings.isNullOrEmpty(name)) {
			return name;
		}
		return getId();
	}

}
