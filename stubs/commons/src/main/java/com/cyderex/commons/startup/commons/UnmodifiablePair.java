// Stand-in for the host platform (com.cyderex MF framework): written from the calls of the BPM plug-ins.
package com.cyderex.commons.startup.commons;

/** Two values that do not change. */
public class UnmodifiablePair<A, B> {
	public final A first;
	public final B second;

	public UnmodifiablePair(A first, B second) {
		this.first = first;
		this.second = second;
	}
}
