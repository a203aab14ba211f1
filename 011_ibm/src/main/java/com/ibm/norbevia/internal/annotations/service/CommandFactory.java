/*
 * Maps each incoming operation to a command object: SOAP request element names and REST
 * method/resource pairs each map to a command class, and the constructor fills both maps.
 * getSoapCommand and getRestCommand first look for an override instance under the key and return
 * it as is. Otherwise they build a new command by reflection through its public (MessageContext,
 * AnnotationResources) constructor. The package-private add methods change the same four
 * Hashtables after construction, so later lookups see their entries.
 */
package com.ibm.norbevia.internal.annotations.service;

import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.internal.annotations.commands.AnnotationCommand;
import com.ibm.norbevia.internal.annotations.commands.AtomFeedCommand;
import com.ibm.norbevia.internal.annotations.commands.CheckAnnotationCommand;
import com.ibm.norbevia.internal.annotations.commands.CloneAnnotationCommand;
import com.ibm.norbevia.internal.annotations.commands.CreateAnnotationCommand;
import com.ibm.norbevia.internal.annotations.commands.DeleteAnnotationCommand;
import com.ibm.norbevia.internal.annotations.commands.ReadAnnotationCommand;
import com.ibm.norbevia.internal.annotations.commands.UpdateAnnotationCommand;
import com.ibm.norbevia.internal.annotations.commands.WSDLCommand;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

import org.dom4j.QName;

public class CommandFactory
{
	/**
	 * Several keys share one class, such as read by id and read by parent id both mapping to
	 * ReadAnnotationCommand; the operation name is not passed to the command's constructor.
	 */
	private Hashtable<QName, Class<? extends AnnotationCommand>> soapCommands = new Hashtable<QName, Class<? extends AnnotationCommand>>();
	/**
	 * An instance stored here wins over any class mapping for the same key and is handed out
	 * unchanged on every lookup.
	 */
	private Hashtable<QName, AnnotationCommand> soapCommandOverrides = new Hashtable<QName, AnnotationCommand>();
	/**
	 * RestOP equality compares the resource case-sensitively and the HTTP method
	 * case-insensitively, so "get"/"annotation" finds the same entry as "GET"/"annotation", but
	 * "GET"/"Annotation" finds nothing.
	 */
	private Hashtable<RestOP, Class<? extends AnnotationCommand>> restCommands = new Hashtable<RestOP, Class<? extends AnnotationCommand>>();
	private Hashtable<RestOP, AnnotationCommand> restCommandOverrides = new Hashtable<RestOP, AnnotationCommand>();
	
	/**
	 * Override tables start empty; only the add methods fill them.
	 */
	public CommandFactory()
	{
		initSoapMap();
		initRestMap();
	}

	private void initSoapMap()
	{
		// SOAP operations
		soapCommands.put(XMLSOAPHelper.ANN_CREATE_REQUEST, CreateAnnotationCommand.class);
		soapCommands.put(XMLSOAPHelper.ANN_READ_BY_ID_REQUEST, ReadAnnotationCommand.class);
		soapCommands.put(XMLSOAPHelper.ANN_READ_BY_PARENT_ID_REQUEST, ReadAnnotationCommand.class);
		soapCommands.put(XMLSOAPHelper.ANN_DELETE_BY_ID_REQUEST, DeleteAnnotationCommand.class);
		soapCommands.put(XMLSOAPHelper.ANN_DELETE_BY_PARENT_ID_REQUEST, DeleteAnnotationCommand.class);
		soapCommands.put(XMLSOAPHelper.ANN_UPDATE_REQUEST, UpdateAnnotationCommand.class);
		soapCommands.put(XMLSOAPHelper.ANN_CHECK_REQUEST, CheckAnnotationCommand.class);
		soapCommands.put(XMLSOAPHelper.ANN_CLONE_REQUEST, CloneAnnotationCommand.class);
		soapCommands.put(XMLSOAPHelper.ANN_CLONE_BY_PARENT_ID_REQUEST, CloneAnnotationCommand.class);
	}
	
	/**
	 * POST "annotation" maps to update and POST "creation" to create, while GET "annotation" and
	 * GET "annotationList" both map to read.
	 */
	private void initRestMap()
	{
		// REST operations
		restCommands.put(new RestOP("GET", "annotation"), ReadAnnotationCommand.class);
		restCommands.put(new RestOP("GET", "annotationList"), ReadAnnotationCommand.class);
		restCommands.put(new RestOP("GET", "atom"), AtomFeedCommand.class);
		restCommands.put(new RestOP("GET", "wsdl"), WSDLCommand.class);
		restCommands.put(new RestOP("POST", "deletionList"), DeleteAnnotationCommand.class);
		restCommands.put(new RestOP("POST", "annotation"), UpdateAnnotationCommand.class);
		restCommands.put(new RestOP("POST", "creation"), CreateAnnotationCommand.class);
	}
	
	public AnnotationCommand getSoapCommand(QName operationName, MessageContext mc, AnnotationResources resources) throws AnnotationServiceException
	{
		AnnotationCommand annotationCommand = null;
		// Hashtable rejects null keys, so a null operationName throws NullPointerException here
		// rather than reaching the not-found error.
		AnnotationCommand annotationCommandOverride = soapCommandOverrides.get(operationName);
		// On this path the mc and resources arguments are ignored.
		if(annotationCommandOverride != null)
		{
			annotationCommand = annotationCommandOverride;
		}
		else
		{
			Class< ? extends AnnotationCommand> annotationCommandClass = soapCommands.get(operationName);
			// An unmapped name is reported with its qualified name, for example
			// "ans:createAnnotation".
			if (annotationCommandClass == null)
			{
				throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_COMMAND_NOT_FOUND,
						new Object[] { operationName.getQualifiedName() });
			}
			try
			{
				// getConstructor finds only a public constructor whose parameter types are exactly
				// these two.
				Constructor< ? extends AnnotationCommand> constructor = annotationCommandClass.getConstructor(
						new Class[] { MessageContext.class, AnnotationResources.class });
				annotationCommand = constructor.newInstance(new Object[] { mc, resources });
			}
			catch (Exception e)
			{
				// A missing constructor, an exception thrown inside the command's constructor or
				// an abstract class all end up here, with the original exception kept as the
				// cause.
				throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_COMMAND_INSTANTIATION_ERROR,
						new Object[] { operationName.getQualifiedName() }, e);
			}
		}
		
		return annotationCommand;
	}

	/**
	 * Follows the same steps as getSoapCommand, but keys on RestOP and reports errors with its
	 * toString form, for example "{GET:atom}".
	 */
	public AnnotationCommand getRestCommand(RestOP restOperation, MessageContext mc, AnnotationResources resources) throws AnnotationServiceException
	{
		AnnotationCommand annotationCommand = null;
		AnnotationCommand annotationCommandOverride = restCommandOverrides.get(restOperation);
		if(annotationCommandOverride != null)
		{
			annotationCommand = annotationCommandOverride;
		}
		else
		{
			Class< ? extends AnnotationCommand> annotationCommandClass = restCommands.get(restOperation);
			if (annotationCommandClass == null)
			{
				throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_COMMAND_NOT_FOUND,
						new Object[] { restOperation.toString() });
			}
			try
			{
				Constructor< ? extends AnnotationCommand> constructor = annotationCommandClass.getConstructor(
						new Class[] { MessageContext.class, AnnotationResources.class });
				annotationCommand = constructor.newInstance(new Object[] { mc, resources });
			}
			catch (Exception e)
			{
				throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_COMMAND_INSTANTIATION_ERROR,
						new Object[] { restOperation.toString() }, e);
			}
		}
		
		return annotationCommand;
	}
	
	/**
	 * put replaces any earlier class for the same name; a null name or class throws
	 * NullPointerException.
	 */
	void addSoapCommand(QName commandName, Class<? extends AnnotationCommand> command)
	{
		soapCommands.put(commandName, command);
	}
	
	void addRestCommand(RestOP restOperation, Class<? extends AnnotationCommand> command)
	{
		restCommands.put(restOperation, command);
	}
	
	/**
	 * Registering an override makes later lookups of that name skip the class map and reflection
	 * entirely.
	 */
	void addSoapCommandOverride(QName commandName, AnnotationCommand command)
	{
		soapCommandOverrides.put(commandName, command);
	}
	
	void addRestCommandOverride(RestOP restOperation, AnnotationCommand command)
	{
		restCommandOverrides.put(restOperation, command);
	}
}
