package com.ibm.norbevia.bds.handler;

import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;
import com.norbevia.pogo.util.PogoLogger;

/**
 * PDK handler for processing Norbevia reports in
 * bursting mode.
 *
 */

public class BurstHandler extends BasicHandler
{

	private static final String HANDLE_REQUEST_WARNING = "Exception caught while handling burst request";
	private static final String UPDATE_CONFIG_WARNING = "Exception caught while attempting to update the handler configuration: ";

	private static final PogoLogger staticLogger = PogoLogger.getLogger();

	private final PogoLogger log;
	private final HandlerSessionFactory handlerSessionFactory;
	private HandlerConfig handlerConfig;

	/**
	 * Creates instance of handler with the default session factory,
	 * configuration factory and logger.
	 */
	public BurstHandler()
	{
		this(new HandlerSessionFactory(), new HandlerConfigFactory(), staticLogger);
	}

	public BurstHandler(HandlerSessionFactory handlerSessionFactory, HandlerConfigFactory handlerConfigFactory, PogoLogger log)
	{
		// The base class receives the native logger behind the injected one, so both log to the
		// same place.
		super(log.getNativeLogger());
		this.handlerSessionFactory = handlerSessionFactory;
		// The config is built once here; later configure and reconfigure calls update this object
		// in place instead of replacing it.
		this.handlerConfig = handlerConfigFactory.createHandlerConfig(log);
		this.log = log;
	}

	/**
	 * Process the PDK request.
	 */
	public void invokeImpl(MessageContext mc) throws PogoException
	{
		try
		{
			handleRequest(mc);
		}
		catch (Exception e)
		{
            // Any failure, checked or unchecked, is logged and rethrown as a PogoException, so
            // callers only ever see that one type.
            log.warn(HANDLE_REQUEST_WARNING, e);
            throw new PogoException(HANDLE_REQUEST_WARNING, e);
		}
	}

	/**
	 * Do the bursting.
	 */
	private void handleRequest(MessageContext mc) throws Exception
	{
		// A new session is created for every request, because a session keeps per-request state
		// such as the message and the burst keys.
		HandlerSession session = handlerSessionFactory.createHandlerSession(mc, handlerConfig);
		session.handleRequest(mc);
	}

	/**
	 * Gives the handler access to the configuration object so that
	 * changes in PDK configuration are applied without
	 * stopping and starting.
	 */
	@Override
	public void configure(Configuration config)
	{
		log.debug("configuring");
		updateConfiguration(config);
	}

	@Override
	public void reconfigure(Configuration config)
	{
		log.debug("reconfiguring");
		updateConfiguration(config);
	}

	/**
	 * Configuration failures are logged and swallowed, so a bad update leaves the previous
	 * settings in effect and does not stop the handler.
	 */
	private void updateConfiguration(Configuration config)
	{
		try
		{
			handlerConfig.update(config);
		}
		catch (Exception e)
		{
			log.warn(UPDATE_CONFIG_WARNING, e);
		}
	}

}
