/*
 * Asks the server for a grid's configuration and turns the reply into client-side backing maps.
 * processResponse reads the grid's configurationState first. Only when that state is "configured"
 * does it parse each map element. Each map element gets its eviction triggers and an optional
 * evictor, read from nested elements. Callers read the outcome through isGridConfigured and
 * getBackingMaps after execution.
 */
package com.ibm.norbevia.pdc.cm.client.commands;

import com.ibm.norbevia.pdc.BackingMap;
import com.ibm.norbevia.pdc.cm.SerializationException;
import com.ibm.norbevia.pdc.cm.client.CMBackendException;
import com.ibm.norbevia.pdc.cm.client.CMClientSideBackingMap;
import com.ibm.norbevia.pdc.cm.client.ClientEvictorDeserializer;
import com.ibm.norbevia.pdc.core.eviction.EvictionTriggers;
import com.ibm.norbevia.pdc.core.eviction.Evictor;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.dom4j.Element;

public class GetGridConfigurationCommand extends CMPDCCommand {
	
	protected static ClientEvictorDeserializer evictorDeserializer = new ClientEvictorDeserializer();
	
	private boolean gridIsConfigured;
	/**
	 * Left null when the grid is not configured, so callers should check isGridConfigured before
	 * using it.
	 */
	private List<BackingMap> backingMaps;

	public GetGridConfigurationCommand(String gridId, String passportId) {
		super("PDCCustomFunction$PDCRequests", "getGridConfiguration", gridId, passportId); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public boolean isGridConfigured() {
		return gridIsConfigured;
	}
	
	public List<BackingMap> getBackingMaps() {
		return backingMaps;
	}
	
	@Override
	protected void populateFunctionStep(Element functionStep) {
		// there is no data to populate the function step with -- it is just an action
	}

	@Override
	protected void processResponse(Element response) throws CMBackendException {
			Element result = response.element("result"); //$NON-NLS-1$
			
			if (result == null) {
				throw new CMBackendException("Response is missing required result element");
			}
			
			Element grid = result.element("grid"); //$NON-NLS-1$
			if (grid == null) {
				throw new CMBackendException("Response is missing required element: result/grid");
			}
			
			// A missing attribute fails the whole response. Any value other than exactly
			// "configured" counts as unconfigured, so "Configured" gives false and no maps are
			// parsed.
			String configState = grid.attributeValue("configurationState");
			if (configState == null) {
				throw new CMBackendException("grid element is missing required attribute 'id'");
			}
			gridIsConfigured = configState.equals("configured"); //$NON-NLS-1$
			
			if (!gridIsConfigured) {
				return;
			}
			
			// Only direct map children of grid are read. With none, backingMaps becomes an empty
			// list rather than null.
			List<Element> mapElements = grid.elements("map"); //$NON-NLS-1$
			
			backingMaps = new ArrayList<BackingMap>(mapElements.size());
			for (Element mapElement : mapElements) {
				backingMaps.add(parseMap(mapElement));
			}
	}
	
	/**
	 * A map element without an id fails the whole response, so no partial map list is kept.
	 */
	private BackingMap parseMap(Element mapElement) throws CMBackendException {
		String mapId = mapElement.attributeValue("id");
		if (mapId == null) {
			throw new CMBackendException("map element is missing required attribute 'id'");
		}
		
		CMClientSideBackingMap map = new CMClientSideBackingMap(mapId);
		
		parseEvictionTriggers(mapElement, map);
		parseEvictor(mapElement, map);

		return map;
	}

	/**
	 * The evictor element is optional; when it is absent, setEvictor is never called for that map.
	 */
	private void parseEvictor(Element mapElement, CMClientSideBackingMap map) throws CMBackendException {
		Element evictorElement = mapElement.element("evictor"); //$NON-NLS-1$
		if (evictorElement != null) {
			try {
				Evictor evictor = evictorDeserializer.deserialize(evictorElement);
				map.setEvictor(evictor);
			} catch (SerializationException e) {
				throw new CMBackendException("Unable to parse evictor", e);
			}
		}
	}

	/**
	 * Collects the trigger names into an EnumSet, so a repeated name counts once. valueOf needs
	 * the exact constant name, so surrounding whitespace or different case is reported as unknown.
	 * The set is stored even when empty, so every parsed map has its triggers set.
	 */
	private void parseEvictionTriggers(Element mapElement, CMClientSideBackingMap map) throws CMBackendException {
		EnumSet<EvictionTriggers> evictionTriggers = EnumSet.noneOf(EvictionTriggers.class);
		List<Element> triggerElements = (List<Element>) mapElement.selectNodes("evictionTriggers/evictionTrigger");
		
		for (Element triggerElement: triggerElements) {
			String triggerText = triggerElement.getText();
			
			if (triggerText == null) {
				throw new CMBackendException("evictionTrigger element must have text");
			}
			
			EvictionTriggers trigger;
			try {
				trigger = EvictionTriggers.valueOf(triggerText);
			} catch (IllegalArgumentException e) {
				// valueOf rejects unknown names instead of returning null
				trigger = null;
			}
			if (trigger == null) {
				throw new CMBackendException("Unknown evictionTrigger: '" + triggerText + "'");
			}
			evictionTriggers.add(trigger);
		}
		
		map.setEvictionTriggers(evictionTriggers);
	}

}
