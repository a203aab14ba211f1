/*
 * Produces the name, subject and description text shown for a human task, with "$name$"
 * placeholders filled in. The constructor evaluates each parameter expression of the task class
 * against the task, the optional input message and the caller's context. It stores the results in
 * a map keyed by "$name$". When the static useTaskPresentationElements flag is set at construction
 * time, the first presentation element stored on the task is used. Otherwise the task class lists
 * are searched, falling back from the exact language to the base language to English. The subject
 * and description getters pass their text through replaceParams before returning it.
 */
package com.ibm.norbevia.internal.hts.util.dao.builder;

import com.norbevia.jsmcommon.i18n.I18NUtil;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationDescription;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElements;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElementsDesc;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElementsName;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElementsParams;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSPresentationElementsSubj;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;
import com.ibm.norbevia.internal.hts.xpath.XPathEvaluator;
import com.ibm.norbevia.internal.hts.xpath.XPathVariableContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PresentationElementsBuilder {
	/**
	 * Global switch that is read only inside the constructor, so changing it affects builders
	 * created afterwards and not existing ones.
	 */
	public static boolean useTaskPresentationElements = false;
	/**
	 * The match is non-greedy, so "$a$ and $b$" yields two matches, "$a$" and "$b$", not one
	 * spanning both. Each match includes the dollar signs, as the map keys do.
	 */
	private static Pattern m_pattern = Pattern.compile("(\\$.*?\\$)");
	private HTSTask m_task;

	private HTSTaskclass m_taskClass;
	private HTSMessage m_input;
	/**
	 * Keys are parameter names wrapped in dollar signs and values are the XPath results. The map
	 * is filled once, by the constructor.
	 */
	private Map<String,String> m_paramsMap = new HashMap<String,String>();
	/**
	 * Stays null unless the flag was set and the task has at least one element. Every getter
	 * branches on it.
	 */
	private HTSPresentationElements m_presentationElement = null;
	
	//Constructor
	public PresentationElementsBuilder(HTSTask task, HTSTaskclass taskClass) throws HumanTaskServiceException{
		// Delegates with a null context, which is still bound as the CONTEXT variable for
		// parameter expressions.
		this(task, taskClass, null);
	}
	
	/**
	 * The parameter map must be filled before any getter runs, since the subject and description
	 * getters substitute from it. A parameter whose expression fails is only logged and left out
	 * of the map, so its placeholder stays in the text unchanged.
	 */
	public PresentationElementsBuilder(HTSMessage message, HTSTask task, HTSTaskclass taskClass, IAbstractContext context) throws HumanTaskServiceException {
		m_input = message;
		m_task = task;
		m_taskClass = taskClass;
		
		// fill up parameter map
		populateParametersMap(m_taskClass.getHtsPresentationElementsParams(), context);
		
		if (PresentationElementsBuilder.useTaskPresentationElements) {
			m_presentationElement = buildPresentationElementForTask();
		}
	}
	
	public PresentationElementsBuilder(HTSTask task, HTSTaskclass taskClass, IAbstractContext context) throws HumanTaskServiceException {
		// Builds without an input message, so parameter expressions see no INPUT variable.
		this (null, task, taskClass, context);
	}

	public PresentationElementsBuilder(HTSTask task) throws HumanTaskServiceException {
		// Uses the task's own task class.
		this(task, task.getHtsTaskclass());
	}

	public PresentationElementsBuilder(HTSTask task, IAbstractContext context) throws HumanTaskServiceException {
		this(task, task.getHtsTaskclass(), context);
	}
	
	/**
	 * Without a task element, returns the first task class name with no language matching and no
	 * placeholder substitution. Returns an empty string when there is none.
	 */
	public String getName() {
		String name = "";
		if (m_presentationElement != null) {
			name = m_presentationElement.getName();
		} else {
			List<HTSPresentationElementsName> names = m_taskClass.getHtsPresentationElementsNames();
			if(names != null && names.size() > 0) {
				HTSPresentationElementsName usPresElemName = names.get(0);
				name = usPresElemName.getName();
			}
		}
		return name;
	}
	
	/**
	 * With several subjects, the order is: exact match on lang ignoring case, then the base
	 * language, then "en". An entry whose subject text is empty counts as not found. For example,
	 * "de-AT" tries "de-AT", then "de", then "en". A single subject is returned whatever its
	 * language. In that case lang is not needed for matching.
	 */
	public String getSubject(String lang) {
		String subject ="";
		if (m_presentationElement != null) {
			subject = m_presentationElement.getSubject();
		} else {
			List<HTSPresentationElementsSubj> subjects = m_taskClass.getHtsPresentationElementsSubjs();
			// null means no presentation elements available, simply return an empty string
			if(subjects == null || subjects.size() == 0)
				return "";
			// If there is only one possible subject return that one
			if(subjects.size() == 1) {
				HTSPresentationElementsSubj usPresElemSubj = subjects.get(0);
				subject = usPresElemSubj.getSubject();
			} else {
				// There was more than one presentation elements entry, first check for the language
				subject = getSubjectByLang(subjects, lang);
				// If no language specific entry was found, check for the base language without region
				if("".equals(subject)) {
					// Takes the later of the first '-' and the first '_'; pos is -1 only when
					// neither is present. For example, "pt_BR" gives pos 2 and lang "pt".
					int pos = Integer.max(lang.indexOf("-"), lang.indexOf("_"));
					lang = (pos == -1) ? lang : lang.substring(0, pos);
					subject = getSubjectByLang(subjects, lang);
					// If no locale specific entry for the current language is available, check for english
					if("".equals(subject)) {
						subject = getSubjectByLang(subjects, "en");
					}
				}
			}
		}
		// Message lookups during substitution use lang as reassigned above, for example "de"
		// rather than "de-AT" when the fallback ran.
		subject = replaceParams(subject, lang);
		return subject;
	}
	
	/**
	 * Returns the subject of the first entry whose language equals lang ignoring case, or an empty
	 * string. Each entry's language must be non-null.
	 */
	private String getSubjectByLang(List<HTSPresentationElementsSubj> subjects, String lang) {
		String subject = "";
		for(HTSPresentationElementsSubj usPresElemSubj : subjects) {
			if(usPresElemSubj.getLang().equalsIgnoreCase(lang)) {
				subject = usPresElemSubj.getSubject();
				break;
			}
		}
		return subject;
	}
	
	public String getDescription(String lang) {	
		return getDescription("text/plain", lang);
	}
	
	/**
	 * Filters the task class descriptions by content type, ignoring case, then picks one with the
	 * same language fallback as getSubject. When nothing has the requested type, it retries once
	 * with text/plain; a miss on text/plain itself yields an empty string. The task-element branch
	 * matches on content type only. In the other branch, the task class description list must be
	 * non-null.
	 */
	public String getDescription(String contentType, String lang) {
		String description = "";
		if(m_presentationElement != null) {
			HTSPresentationDescription htsDescription = m_presentationElement.getDescription(contentType);
			if(htsDescription != null) {
				description = htsDescription.getDescription();
			}
		} else {
			List<HTSPresentationElementsDesc> descriptions = m_taskClass.getHtsPresentationElementsDescs();
			List<HTSPresentationElementsDesc> correctType = new ArrayList<HTSPresentationElementsDesc>();
			for(HTSPresentationElementsDesc usPresElemDesc : descriptions) {
				if(usPresElemDesc.getContentType().equalsIgnoreCase(contentType)) {
					correctType.add(usPresElemDesc);
				}
			}
			if(correctType.size() == 0) {
				// if text/plain found nothing, do not return anything
				if(!"text/plain".equals(contentType)) {
					// otherwise try text/plain
					description = getDescription(lang);
				} else {
					description = "";
				}
			} else if (correctType.size() == 1) {
				// A single match is returned whatever its language.
				description = correctType.get(0).getDescription();
			} else {
				// Try to find the description for the current language
				description = getDescriptionByLang(correctType, lang);
				if("".equals(description)) {
					// If that was not found, try the base language without region
					int pos = Integer.max(lang.indexOf("-"), lang.indexOf("_"));
					lang = (pos == -1) ? lang : lang.substring(0, pos);
					description = getDescriptionByLang(correctType, lang);
					if("".equals(description)) {
						// Still not found, try for english
						description = getDescriptionByLang(correctType, "en");
					}
				}
			}
		}
		description = replaceParams(description, lang);
		return description;
	}
	
	private String getDescriptionByLang(List<HTSPresentationElementsDesc> correctType, String lang){
		String description = "";
		for(HTSPresentationElementsDesc corrPresElemDesc : correctType) {
			if(corrPresElemDesc.getLang().equalsIgnoreCase(lang)) {
				description = corrPresElemDesc.getDescription();
				break;
			}
		}
		return description;
	}
	
	// Replaces $var$ in varString with matching value from the parameter map
	private String replaceParams(String varString, String lang) {
		// Each placeholder found in the map is spliced in. The matcher is then reset on the new
		// string, with its region starting just after the inserted value, so this loop never
		// rescans inserted text. Unknown placeholders are left as they are, and scanning continues
		// past them. Example: with the map {$n$=Bob}, "Hi $n$!" becomes "Hi Bob!" and the region
		// restarts at 6.
		if(varString == null)
			return varString;
		Matcher matcher = m_pattern.matcher(varString);
		while(matcher.find()) {
			String var = matcher.group();
			if(m_paramsMap.containsKey(var)) {
				int startIndex = matcher.start();
				int endIndex = matcher.end();
				String paramValue = m_paramsMap.get(var);
				// Values with this prefix are message keys. Each is resolved to text in the given
				// language, and its own placeholders are replaced recursively before it is spliced
				// in.
				if(paramValue.startsWith("MSG_HTS_INTERACTION")) {
					paramValue = I18NUtil.getMessage(new UsI18NCode(paramValue, "Client"), new Locale(lang));
					// Replace contained variables
					paramValue = replaceParams(paramValue, lang);
				}
				varString = varString.substring(0, startIndex) + paramValue + varString.substring(endIndex);
				matcher.reset(varString).region(startIndex + paramValue.length(), varString.length());
			}
		}
		return varString;
	}
	
	/**
	 * Runs one XPath evaluation per parameter. Each uses a fresh variable context holding TASK,
	 * INPUT only when a message was given, and CONTEXT. Expressions are trimmed first, and a
	 * repeated name overwrites the earlier value. A null list leaves the map empty.
	 */
	private void populateParametersMap(List<HTSPresentationElementsParams> params, IAbstractContext context) throws HumanTaskServiceException {
		if(params != null) {
			for(HTSPresentationElementsParams param : params) {
				String expression = param.getExpression().trim();
				XPathVariableContext variableContext = new XPathVariableContext();
				variableContext.setVariableValue(XPathVariableContext.XPathVariable.TASK, m_task);
				if(m_input != null) {
					variableContext.setVariableValue(XPathVariableContext.XPathVariable.INPUT, m_input);
				}
				variableContext.setVariableValue(XPathVariableContext.XPathVariable.CONTEXT, context);
				XPathEvaluator evaluator = new XPathEvaluator(variableContext);
				try {
					String value = evaluator.selectNodeValue(expression);
					m_paramsMap.put("$" + param.getName() + "$", value);
				} catch (HumanTaskServiceException e) {
					 Utils.logException(e);
				}	
			}
		}
	}
	
	/**
	 * Returns the first presentation element stored on the task, or null when the list is null or
	 * empty.
	 */
	private HTSPresentationElements buildPresentationElementForTask() {
		HTSPresentationElements presentationelements  = null;
        List<HTSPresentationElements> items = m_task.getHtsPresentationElements();
        if(items != null && !items.isEmpty()) {
            Iterator<HTSPresentationElements> elements = items.iterator();
            if(elements.hasNext()) {
                presentationelements = elements.next();
            } 
        }
        return presentationelements;
	}
}
