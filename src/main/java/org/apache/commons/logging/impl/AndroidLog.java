/*
 * Adapts the commons-logging Log interface to android.util.Log. Each level method writes under the
 * tag held in name, and each isXEnabled check asks isLoggable for that tag. Trace maps to verbose.
 * Debug, info, warn and error map to their Android counterparts, and fatal is folded into error.
 * Messages pass through String.valueOf, so a null message is logged as "null" and any other object
 * by its toString.
 */
package org.apache.commons.logging.impl;

import java.io.Serializable;

import org.apache.commons.logging.Log;

public class AndroidLog implements Log, Serializable {
	
	private static final long serialVersionUID = -6608881763908916154L;
	
	/**
	 * The Android log tag for every write and every isLoggable check made by this instance.
	 */
	protected String name;

    /**
     * Leaves name null until a subclass or caller assigns it.
     */
    public AndroidLog() {}
	
    public AndroidLog(String name) {
        this.name = name;
    }
	
	@Override
	public boolean isTraceEnabled() {
		// isLoggable reports whether the tag's configured level allows VERBOSE, which is the level
		// trace writes at.
		return android.util.Log.isLoggable(name, android.util.Log.VERBOSE);
	}

	@Override
	public void trace(Object message) {
		// String.valueOf turns a null message into the text "null" rather than passing null to
		// Log.v.
		android.util.Log.v(this.name, String.valueOf(message));	
	}

	@Override
	public void trace(Object message, Throwable t) {
		android.util.Log.v(this.name, String.valueOf(message), t);	
	}

	@Override
	public boolean isDebugEnabled() {
		return android.util.Log.isLoggable(name, android.util.Log.DEBUG);
	}

	@Override
	public void debug(Object message) {
		android.util.Log.d(this.name, String.valueOf(message));	
	}

	@Override
	public void debug(Object message, Throwable t) {
		android.util.Log.d(this.name, String.valueOf(message), t);	
	}

	@Override
	public boolean isInfoEnabled() {
		return android.util.Log.isLoggable(name, android.util.Log.INFO);
	}

	@Override
	public void info(Object message) {
		android.util.Log.i(this.name, String.valueOf(message));
	}

	@Override
	public void info(Object message, Throwable t) {
		android.util.Log.i(this.name, String.valueOf(message), t);	
	}

	@Override
	public boolean isWarnEnabled() {
		return android.util.Log.isLoggable(name, android.util.Log.WARN);
	}

	@Override
	public void warn(Object message) {
		android.util.Log.w(this.name, String.valueOf(message));	
	}

	@Override
	public void warn(Object message, Throwable t) {
		android.util.Log.w(this.name, String.valueOf(message), t);	
	}

	@Override
	public boolean isErrorEnabled() {
		return android.util.Log.isLoggable(name, android.util.Log.ERROR);
	}

	@Override
	public void error(Object message) {
		android.util.Log.e(this.name, String.valueOf(message));	
	}

	@Override
	public void error(Object message, Throwable t) {
		android.util.Log.e(this.name, String.valueOf(message), t);	
	}

	@Override
	public boolean isFatalEnabled() {
		// Fatal shares the ERROR level with error, so both are enabled or disabled together for a
		// tag.
		return android.util.Log.isLoggable(name, android.util.Log.ERROR);
	}

	@Override
	public void fatal(Object message) {
		// Written at error priority, so in the log output fatal messages look the same as error
		// messages.
		android.util.Log.e(this.name, String.valueOf(message));	
	}

	@Override
	public void fatal(Object message, Throwable t) {
		android.util.Log.e(this.name, String.valueOf(message), t);	
	}

}
