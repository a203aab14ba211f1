package com.ibm.bi.platform.moser.core.metadata.util;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;

/**
 * <p>Module reader and writer interface that can be used to parse and write
 * an XML document that is a Moser Module</p>
 * 
 */
public interface IModuleReaderWriter {
	
	/**
	 * Reads a XML document string to a Module object representation
	 * @param moduleDoc XML document string to be parsed into a Module object
	 * @return Module object containing the XMl document string
	 */
	Module read(String moduleDoc);
	
	/**
	 * Takes a Module object and writes it out
	 * @param module Module object to write
	 */
	void write(Module module);
	
	/**
	 * Sets the codec used to encode or decode the module.
	 */
	void setCodec(ICodec codec);
}
