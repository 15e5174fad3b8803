// Stand-in for the host platform (com.cyderex MF framework UI): severity of a validation message.
package com.cyderex.commons.mf.ui.validation;

public enum Severity {
	ERROR, WARNING
}
