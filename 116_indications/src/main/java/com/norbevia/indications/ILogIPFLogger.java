/*
 * Declares a logging contract built on log4j's Level and Appender types. It covers level checks
 * (by object, by int, by Level, and for trace, debug and info), messages at fixed levels or at a
 * given Level with an optional Throwable, and a trace entry that takes an ILogTraceIndication. It
 * also has members to attach an appender and to set and read the level and name. The interface
 * holds no state and imposes no call order; implementations decide how each call is routed.
 */
package com.norbevia.indications;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;

public interface ILogIPFLogger
{
	public abstract boolean isEnabled(Object paramObject);

	public abstract boolean isEnabled(int paramInt);

	public abstract boolean isEnabledFor(Level paramLevel);

	public abstract void log(Object paramObject);

	public abstract void log(Level paramLevel, Object paramObject);

	public abstract void log(Level paramLevel, Object paramObject,
			Throwable paramThrowable);

	/**
	 * Unlike the other log methods, this takes a structured ILogTraceIndication rather than a
	 * plain message object.
	 */
	public abstract void logTrace(ILogTraceIndication paramIndication,
			Throwable paramThrowable);

	public abstract void trace(Object paramObject);

	public abstract void trace(Object paramObject, Throwable paramThrowable);

	public abstract boolean isTraceEnabled();

	public abstract boolean isDebugEnabled();

	public abstract boolean isInfoEnabled();

	public abstract void debug(String arg0);

	public abstract void debug(Object arg0);

	public abstract void debug(Object arg0, Throwable paramThrowable);

	public abstract void error(String arg0);

	public abstract void error(Object arg0);

	public abstract void error(Object arg0, Throwable arg1);

	public abstract void info(String arg0);

	public abstract void info(Object arg0);

	public abstract void info(Object arg0, Throwable arg1);

	public abstract void warn(Object arg0);

	public abstract void warn(Object arg0, Throwable arg1);

	public abstract void error(String paramString, Throwable paramThrowable);

	public abstract void fatal(Throwable paramThrowable);

	public abstract void addAppender(Appender paramAppender);
	
	public abstract void log(Level l, String msg);
	
	public abstract void setLevel(Level l);
	
	public abstract Level getLevel();
	
	public abstract String getName();
	
}
