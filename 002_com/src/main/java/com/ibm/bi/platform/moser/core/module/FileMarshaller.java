package com.ibm.bi.platform.moser.core.module;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.metadata.util.ICodec;
import com.ibm.bi.platform.moser.core.metadata.util.IModuleReaderWriter;
import com.ibm.bi.platform.moser.core.metadata.util.XMLCodec;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes modules as files in the Moser output directory
 *
 *
 */
public class FileMarshaller implements IModuleReaderWriter {
	private static final String REASON = "\tReason: ";
	
	private ICodec codec = new XMLCodec();
		
	/**
	 * Return an object of class c decoded from the given file
	 */
	public Object unmarshal(File fileObj, Class<? extends Object> c){
		// The stream is closed by try-with-resources whether decoding succeeds or fails.
		try(InputStream is = new FileInputStream(fileObj)) {
			return codec.decode(c, is);
		} catch (Exception e) {
			LoggerAdapter.error(FileMarshaller.class, "Failed to unmarshal object '" + c.getName() + "' from file: " + fileObj.getAbsoluteFile() + REASON + e.getLocalizedMessage(), e);
			return null;
		 }
	}
	
	/**
	 * Marshals object (obj) to a file (fileObj)
	 * 
	 * @param fileObj
	 * @param obj
	 * @return true if it marshals and false if it does not 
	 */
	public boolean marshal(File fileObj, Object obj){
		try {
			// The result is ignored: an existing file is kept and later truncated when the output
			// stream opens.
			fileObj.createNewFile();
		} catch (IOException e1) {
			LoggerAdapter.error(FileMarshaller.class, "Failes to marshal object '" + obj.getClass().getName() + "' to file: " + fileObj.getAbsoluteFile() + REASON + e1.getLocalizedMessage(), e1);
			return false;
		}
		// Opening the stream truncates the file, so a failed encode can leave it partly written.
		try( OutputStream os = new FileOutputStream(fileObj);) {
			codec.encode(obj, os);
			return true;
		} catch (Exception e) {
			LoggerAdapter.error(FileMarshaller.class, "Failes to marshal object '" + obj.getClass().getName() + "' to file: " + fileObj.getAbsoluteFile() + REASON + e.getLocalizedMessage(), e);
			return false;
		}
	}	
	
	@Override
	public void setCodec(ICodec codec) {
		this.codec  = codec;
	}
	
	/**
	 * Reads the module stored in the file for the given module name
	 * 
	 * @param moduleFullName name of the module
	 * @return the module, or null if it could not be read
	 * 
	 */
	@Override
	public Module read(String moduleFullName){
		File f = getFileFromModuleName(moduleFullName);
		Module m = (Module) unmarshal(f, Module.class);		
		return m;
	}
	
	/**
	 * marshals the module to the file object generated from getFileFromModuleName(module.getContainer() + "." + module.getIdentifier())
	 * 
	 * @param module
	 */
	@Override
	public void write(Module module){
		// The full name joins container and identifier with a dot, which getFileFromModuleName
		// turns back into directory levels.
		String moduleFullName = module.getContainer() + "." +  module.getIdentifier(); 
		// A failed marshal is logged and then reported to the caller as an unchecked exception.
		if (!marshal(getFileFromModuleName(moduleFullName), module)) {
			throw new IllegalStateException("Failed to write module '" + moduleFullName + "'");
		}
	
	}
	
	/**
	 * return a file object of a given module name 
	 * 
	 * @param moduleFullName name of the module
	 * 
	 * @return file object  
	 */
	 private static File getFileFromModuleName (String moduleFullName) {
        // Each dotted part becomes one path level under the output directory, so "a.b.c" maps to
        // <outputDir>/a/b/c.xml.
        StringBuilder fileName = new StringBuilder(MoserConfig.getInstance().getMoserOutputDirectory());
        // The dot is escaped because split takes a regular expression.
        String[] fileParts = moduleFullName.split("\\.");
        for (String filePart : fileParts) {
            fileName.append(File.separator);
            fileName.append(filePart);
        }
        fileName.append(".xml");
        return new File(fileName.toString());
	}
	
}
