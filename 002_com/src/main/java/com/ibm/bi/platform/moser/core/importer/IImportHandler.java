package com.ibm.bi.platform.moser.core.importer;

import java.io.InputStream;

/**
 * Interface for an object that represent a feature of importing Request Contents.
 * 
 */
public interface IImportHandler
{    
    /**
     * Asks if given type of data is supported (based on mime type only).
     * 
     * @param mimeType
     *            Mime type that hint the type of Data.
     * @param filename
     *            Filename of the data.
     * 
     * @return Is given type of data is supported.
     */
    boolean isSupported(String mimeType, String filename);
    
    /**
     * Unlike isSupported, this may look at the data itself; callers should expect the stream to be
     * read.
     */
    boolean isReallySupported(String mimeType, String fileName, InputStream data);
    
    /**
     * Preprocess before import file.
     * @param mimeType
     *            Mime type that hint the type of Data.
     * @param filename
     *            Filename of the data.
     */
    void preImportData(String mimeType, String filename);
    
    /**
     * Import given Data.
     * 
     * @param data
     *            Actual data that is considered to be imported.
     * @param mimeType
     *            Mime type that hint the type of Data.
     * @param filename
     *            FileName of the data.
     * @param searchpath
     *            Search path of the data.
     * 
     * @return Import receipt
     */
    ImportReceipt importData(InputStream data, String mimeType, String filename, String searchpath);
    
    /**
     * Preprocess before replace file.
     * @param mimeType
     *            Mime type that hint the type of Data.
     * @param filename
     *            Filename of the data.
     */
    void preReplaceData(String mimeType, String filename);
    
    /**
     * Replace given Data.
     * 
     * @param data
     *            Actual data that is considered to be replaced.
     * @param mimeType
     *            Mime type that hint the type of Data.
     * @param filename
     *            FileName of the data.
     * @param searchpath
     *            Search path of the data.
     * @return Import receipt
     */
    ImportReceipt replaceData(InputStream data, String mimeType, String filename, String searchpath);
    
    /**
     * Preprocess before append file.
     * @param mimeType
     *            Mime type that hint the type of Data.
     * @param filename
     *            Filename of the data.
     */
    void preAppendData(String mimeType, String filename);
    
    /**
     * Append given Data.
     * 
     * @param data
     *            Actual data that is considered to be appended.
     * @param mimeType
     *            Mime type that hint the type of Data.
     * @param filename
     *            FileName of the data.
     * @param searchpath
     *            Search path of the data.
     * @return Import receipt
     */
    ImportReceipt appendData(InputStream data, String mimeType, String filename, String searchpath);
}
