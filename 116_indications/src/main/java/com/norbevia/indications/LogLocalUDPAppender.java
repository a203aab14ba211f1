/*
 * activateOptions opens an unbound datagram socket, append sends through it and close releases it.
 * A socket failure goes to the appender's error handler and is not thrown to the code that logged
 * the event.
 */
package com.norbevia.indications;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Sends each event as one UDP datagram to a port on this machine: the layout's text when there
 * is a layout, else the rendered message, in UTF-8.
 */
public class LogLocalUDPAppender extends AppenderSkeleton
{
	private final int m_port;
	private DatagramSocket m_socket = null;

	public LogLocalUDPAppender(int port)
	{
		m_port = port;
	}

	public void activateOptions()
	{
		try
		{
			m_socket = new DatagramSocket();
		}
		catch (SocketException e)
		{
			errorHandler.error("LogLocalUDPAppender: cannot open a socket", e, 0);
		}
	}

	protected void append(LoggingEvent event)
	{
		// Events logged before activateOptions, after close, or when the socket could not be
		// opened are dropped without a report.
		if (null == m_socket)
			return;
		String text = (null != layout) ? layout.format(event) : event.getRenderedMessage();
		// String.valueOf makes a null layout result or message go out as the text "null" instead
		// of failing.
		byte[] data = String.valueOf(text).getBytes(StandardCharsets.UTF_8);
		try
		{
			m_socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), m_port));
		}
		catch (IOException e)
		{
			errorHandler.error("LogLocalUDPAppender: cannot send to port " + m_port, e, 0);
		}
	}

	public synchronized void close()
	{
		closed = true;
		if (null != m_socket)
		{
			m_socket.close();
			m_socket = null;
		}
	}

	public boolean requiresLayout()
	{
		return false;
	}
}
