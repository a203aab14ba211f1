/*
 * Static checks and session accessors on a Shiro Subject, turning missing authentication, roles,
 * session or attribute into Shiro's authorization exceptions or IllegalStateException. No method
 * here creates a session: each uses getSession(false), and isRequired decides between returning
 * null and throwing. The caller passes the subject in, except for touchCurrentSession, which uses
 * the thread's subject.
 */
package com.ibm.neo.security;

import java.io.Serializable;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authz.UnauthenticatedException;
import org.apache.shiro.authz.UnauthorizedException;
import org.apache.shiro.session.Session;
import org.apache.shiro.subject.Subject;

public class SubjectHelper {

	private SubjectHelper() {
		// prevent instantiation
	}

	public static void requireAuthenticated(Subject subject) throws UnauthenticatedException {

		if (! subject.isAuthenticated()) {
			throw new UnauthenticatedException();
		}

		return;
	}

	/**
	 * Returns true at the first held role; an empty roles array gives false. For ("admin",
	 * "editor") and a subject holding only editor, admin fails, editor matches, so the result is
	 * true.
	 */
	public static boolean hasAnyOfTheseRoles(Subject subject, String... roles) {
		
		for (String role : roles) {
			if (subject.hasRole(role)) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Returns false at the first held role; an empty roles array gives true.
	 */
	public static boolean hasNoneOfTheseRoles(Subject subject, String... roles) {
		
		for (String role : roles) {
			if (subject.hasRole(role)) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * With no roles passed this always throws, since hasAnyOfTheseRoles returns false.
	 */
	public static void checkAnyOfTheseRoles(Subject subject, String... roles) throws UnauthorizedException {
		
		if (! hasAnyOfTheseRoles(subject, roles)) {
			throw new UnauthorizedException();
		}
		
		return;
	}
	
	public static Serializable getSessionId(Subject subject, boolean isRequired) {
		
		final Session session = subject.getSession(false);
		
		if (null == session) {
			if (isRequired) {
				throw new IllegalStateException("Session does not exist");
			}
			return null;
		}

		return session.getId();
	}

	public static String getSessionIdAsString(Subject subject, boolean isRequired) {

		final Serializable sessionId = getSessionId(subject, isRequired);
		
		if (null == sessionId) {
			return null;
		}
		
		// Converts whatever Serializable the session manager used as the id.
		return String.valueOf(sessionId);
	}
	
	/**
	 * When isRequired is false any RuntimeException is swallowed and null returned; when true it
	 * is rethrown. Reading an attribute stored as a Long with String.class makes the cast throw
	 * ClassCastException, so the result is null if not required, the exception if required.
	 */
	public static <T> T getSessionAttribute(Subject subject, String name, Class<T> returnType, boolean isRequired) {

		try {
			
			final Session session = subject.getSession(false);
			
			if (null == session) {
				if (isRequired) {
					throw new IllegalStateException("Session does not exist");
				}
				return null;
			}
			
			// Class.cast passes null through, so an absent attribute only fails in the isRequired
			// check below.
			final T value = returnType.cast(session.getAttribute(name));
			
			if (null == value && isRequired) {
				throw new IllegalStateException("Missing required session attribute: " + name);
			}
			
			return value;

        } catch (RuntimeException e) {
        	if (isRequired) {
        		throw e;
        	}
        }
		
		return null;
	}

	/**
	 * Throws rather than creating a session when the subject has none.
	 */
	public static <T> void setSessionAttribute(Subject subject, String name, Object value) {

		final Session session = subject.getSession(false);
		
		if (null == session) {
			throw new IllegalStateException("Session does not exist");
		}

		session.setAttribute(name, value);

		return;
	}

	public static void touchCurrentSession() {
		
		final Subject subject = SecurityUtils.getSubject();
		final Session session = subject.getSession(false);
		
		if (null != session) {
			// Updates the session's last access time, which pushes back its idle expiry; with no
			// session nothing happens.
			session.touch();
		}
		
		return;
	}
	
}
