package com.norbevia.c8HelperLibs.config;

import com.norbevia.c8HelperLibs.misc.Resource;
import com.norbevia.c8HelperLibs.security.EncryptionHelper;
import com.norbevia.c8HelperLibs.security.EncryptionTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds one loaded properties file per file name and reads typed values from it. Encrypted values
 * use the keystore, scheme and key size that are themselves stored in the same file.
 */
public class ConfigBase {
    public static final String PROP_SECURITY_KEYSTORE_FILENAME = "security.keystore.filename";
    public static final String PROP_SECURITY_ENCRYPT_PASSWORDS = "security.encrypt";
    public static final String PROP_SECURITY_ENCRYPTION_SCHEME = "security.scheme";
    public static final String PROP_SECURITY_ENCRYPTION_KEYSIZE = "security.keysize";
    public static final String PROP_C8_URL_SDK = "c8.url.sdk";
    public static final String PROP_C8_URL_GW = "c8.url.gateway";
    public static final String PROP_C8_NAMESPACE = "c8.namespace";
    public static final String PROP_C8_USER = "c8.user";
    public static final String PROP_C8_PASSWORD = "c8.password";
    public static final String PROP_C8_PASSWORD_ENC = "c8.password.enc";
    public static final String PROP_OPTION_DEBUG_TRACE_XML = "option.debug.trace.xml";
    public static final String PROP_OPTION_DEBUG_TRACE_HTML = "option.debug.trace.html";

    private static final Log _logger = LogFactory.getLog(ConfigBase.class);
    private boolean _isDebug = false;

    private static HashMap<String, ConfigBase> _instances;
    
    private String _filename;
    private Properties _prop;
    
    public static ConfigBase getInstance(String filename) throws Exception {
        return getInstance(filename, false);
    }
    
    /**
     * With isSilent, a blank name or any load failure returns null instead of throwing. A failed
     * load is never cached, so a later call for the same name tries to load the file again.
     */
    public static ConfigBase getInstance(String filename, boolean isSilent) throws Exception {
        if (filename == null || filename.length() == 0) {
            if (isSilent)
                return null;
            else
                throw new IllegalArgumentException("Bad filename");
        }
        try {
            if (_instances == null) {
                _instances = new HashMap<String, ConfigBase>(20);
            }
            // Instances are keyed by the exact name string, so two different spellings of the same
            // file give two independent instances.
            ConfigBase instance = _instances.get(filename);
            if (instance == null) {
                // The instance is stored only after the constructor succeeds, so the map never
                // holds a half-loaded config.
                instance = new ConfigBase(filename, isSilent);
                _instances.put(filename, instance);
            }
            return instance;
        } catch (Exception e) {
            if (isSilent) {
                return null;
            } else {
                throw e;
            }
        }
    }
    
    /**
     * Throws when the resource cannot be found or read. isSilent only suppresses the logging and
     * the console message, never the exception.
     */
    private ConfigBase(String filename, boolean isSilent) throws Exception {
        if (filename == null || filename.length() == 0) {
            throw new IllegalArgumentException("Bad filename");
        }
        
        InputStream is;
        
        try {
            _isDebug = _logger.isDebugEnabled();
            if (_isDebug) _logger.debug("Init Config class for file: " + filename);
            
            setFilename(filename);
            
            Resource config = new Resource(filename);
            is = config.getInputStream();
            
            // _prop is created before the existence check, but an instance whose file is missing
            // is never returned because the exception follows.
            _prop = new Properties();
            
            if(is == null){
                String exMsg = "No configuration file has been found (" + filename + ")";
                if (!isSilent) {
                    _logger.error(exMsg);
                    System.err.println(exMsg);
                }
                throw new Exception(exMsg);
            }
            
            // Properties.load accepts standard properties syntax. Later writes through store() do
            // not keep the file's comments or the order of its keys.
            _prop.load(is);
        } catch (IOException e) {
            String exMsg = "An IOException was encountered loading file: " + filename;
            if (!isSilent) {
                _logger.error(exMsg);
                System.err.println(exMsg);
            }
            throw new Exception(exMsg);
        }
        _logger.debug("Init complete");
    }
    
    /**
     * This is the live backing object, not a copy. Changes made through it are not written to disk
     * until some setValue call triggers writeConfig.
     */
    public Properties getProperties() {
        return _prop;
    }
    
    /**
     * Return the value of a property, decrypting it (if necessary) if it was encoded.
     * If the value is empty or null, or no value exists, return the default value passed in.
     * This call only returns String values - for other values, use the Integer or Boolean version.
     * @param valueName
     * @param defaultValue
     * @return  The value in the config (decrypted as needed) if present, or the default value
     */
    public String getValue(String valueName, String defaultValue) {
        if (_isDebug) _logger.debug("Method call: getValue(" + valueName + ", " + defaultValue + ")");
        return getValue(valueName, defaultValue, false);
    }
    

    /**
     * Return the value of a property, decrypting it (if necessary) if it was encoded.
     * If the value is empty or null, or no value exists, return the default value passed in.
     * If isEncrypted is true, the value will be decrypted.
     * This call only returns String values - for other values, use the Integer or Boolean version.
     * @param valueName
     * @param defaultValue
     * @param isEncrypted
     * @return  The value in the config (decrypted as needed) if present, or the default value
     */
    public String getValue(String valueName, String defaultValue, boolean isEncrypted) {
        // The default is logged as given, but the decrypted value itself is never logged here.
        if (_isDebug) _logger.debug("Method call: getValue(" + valueName + ", " + defaultValue + ", " + String.valueOf(isEncrypted) + ")");
        
        if (valueName == null || valueName.length() == 0)
            return defaultValue;
        
        String retVal = defaultValue;
        
        // Decryption needs PROP_SECURITY_KEYSTORE_FILENAME. If it is absent, the default comes
        // back, not the stored cipher text.
        if(isEncrypted){
            String keystoreFile = _prop.getProperty(PROP_SECURITY_KEYSTORE_FILENAME);
            if(keystoreFile == null || keystoreFile.length() == 0){
                String exMsg = "Unable to get keystore location from properties file - cannot get encrypted value!  Required property is: " + ConfigBase.PROP_SECURITY_KEYSTORE_FILENAME;
                _logger.error("Unable to get keystore location from properties file - cannot get encrypted value!  Required property is: " + ConfigBase.PROP_SECURITY_KEYSTORE_FILENAME);
                return defaultValue;
            }
        
            String cipherText;
            try {
                cipherText = _prop.getProperty(valueName);
            } catch (Exception e1) {
                String exMsg = "Exception encountered reading value '" + valueName + "': " +  e1.getMessage();
                _logger.error(exMsg, e1);
                return defaultValue;
            }
            // If decryption fails, the raw cipher text is returned rather than the default.
            // Callers cannot tell a failure from a value that was stored unencrypted.
            try {
                String encryptionScheme = this.getEncryptionScheme();
                int encryptionKeysize = this.getEncryptionKeysize();
                EncryptionTools enc = EncryptionHelper.getEncryptionTools(keystoreFile, encryptionScheme, encryptionKeysize);
                retVal = enc.decrypt(cipherText);
            } catch (Exception e1) {
                String exMsg = "Exception encountered decrypting property '" + valueName + "': " +  e1.getMessage();
                _logger.error(exMsg, e1);
                
                // Fall through and return the encrypted value!
                retVal = cipherText;
            }
        }
        else {
            try {
                // An empty stored value is returned as "" and does not fall back to the default.
                // Only a missing key yields the default.
                retVal = _prop.getProperty(valueName);
            } catch (Exception e) {
                _logger.error("Exception in getValue for value: " + valueName, e);
            }
        }
        
        // Allow the default to be returned if no value was available, even if the default was null/empty
        if (retVal == null)
            retVal = defaultValue;
        
        return retVal;
    }
    
    /**
     * Returns an integer value for the specified property
     * @param valueName
     * @param defaultValue
     * @return The integer value from either the config file, or the default provided
     */
    public int getValue(String valueName, int defaultValue) {
        if (_isDebug) _logger.debug("Method call: getValue(" + valueName + ", " + defaultValue + ")");
        
        String rawVal;
        int retVal = defaultValue;
        
        try {
            rawVal = _prop.getProperty(valueName);
            if (rawVal == null || rawVal.length() == 0)
            {
                System.err.println("Unable to get integer value: " + valueName);
                return defaultValue;
            }
            
            // A "0x" or "0X" prefix selects base 16. For example, "0x1F" gives 31, while "-0x1F"
            // takes the decimal path, fails to parse, and yields the default.
            if (rawVal.length() > 1 && rawVal.substring(0,2).toLowerCase().equals("0x")) {
                // Parse as a hex value ...
                String hexString = rawVal.substring(2);
                // An unparsable or out-of-range value, including a bare "0x", is logged and the
                // default is kept.
                retVal = Integer.parseInt(hexString, 16);
            } else {
                // Parse as an integer
                retVal = Integer.parseInt(rawVal);
            }
        } catch (Exception e) {
            String exMsg = "Unable to get integer value: " + valueName;
            _logger.error(exMsg, e);
        } 
        
        return retVal;
    }
    
    
    /**
     * Returns a long value for the specified property
     * @param valueName
     * @param defaultValue
     * @return The long value from either the config file, or the default provided
     */
    public long getValue(String valueName, long defaultValue) {
        if (_isDebug) _logger.debug("Method call: getValue(" + valueName + ", " + defaultValue + ")");
        
        String rawVal;
        long retVal = defaultValue;
        
        try {
            rawVal = _prop.getProperty(valueName);
            if (rawVal == null || rawVal.length() == 0)
            {
                System.err.println("Unable to get integer value: " + valueName);
                return defaultValue;
            }
            
            // Same prefix rule as the int version. For example, "0xFF" gives 255. Overflow beyond
            // the long range falls back to the default.
            if (rawVal.length() > 1 && rawVal.substring(0,2).toLowerCase().equals("0x")) {
                // Parse as a hex value ...
                String hexString = rawVal.substring(2);
                retVal = Long.parseLong(hexString, 16);
            } else {
                // Parse as a decimal long
                retVal = Long.parseLong(rawVal);
            }
        } catch (Exception e) {
            String exMsg = "Unable to get long value: " + valueName;
            _logger.error(exMsg, e);
        } 
        
        return retVal;
    }
    
    
    /**
     * Returns a double value for the specified property
     * @param valueName
     * @param defaultValue
     * @return The double value from either the config file, or the default provided
     */
    public double getValue(String valueName, double defaultValue) {
        if (_isDebug) _logger.debug("Method call: getValue(" + valueName + ", " + defaultValue + ")");
        
        String rawVal;
        double retVal = defaultValue;
        
        try {
            rawVal = _prop.getProperty(valueName);
            if (rawVal == null || rawVal.length() == 0)
            {
                System.err.println("Unable to get double value: " + valueName);
                return defaultValue;
            }
            
            // Parse as a double
            retVal = Double.parseDouble(rawVal);
        } catch (Exception e) {
            String exMsg = "Unable to get double value: " + valueName;
            _logger.error(exMsg, e);
        } 
        
        return retVal;
    }
    
    /**
     * Return the boolean value of a property.
     * If no value exists, or the value is not recognised as the opposite of the default, return the default value passed in.
     * @param valueName
     * @param defaultValue
     * @return  The value in the config if present, or the default value
     */
    public boolean getValue(String valueName, boolean defaultValue) {
        // Matching ignores case and only looks for the opposite of the default. With default
        // false, "yes" gives true, but "no" or any unrecognised word keeps false. With default
        // true, only false/f/no/0 turn it off.
        if (_isDebug) _logger.debug("Method call: getValue(" + valueName + ", " + defaultValue + ")");
        
        // The general "default" value is 'false', but the caller may want a default of 'true',
        // so allow the default value to be passed in.
        boolean result = defaultValue;
        try {
            String optVal = _prop.getProperty(valueName);
            if (optVal != null) {
                String optValLower = optVal.toLowerCase();
                if (defaultValue == false) {
                    // Surrounding spaces are not trimmed, so " true" is not recognised.
                    if (optValLower.equals("true") || optValLower.equals("t") || optValLower.equals("yes") || optValLower.equals("1")) {
                        result = true;
                    }
                } else {
                    if (optValLower.equals("false") || optValLower.equals("f") || optValLower.equals("no") || optValLower.equals("0")) {
                        result = false;
                    }
                }
            }
        } catch (Exception e) {
            String exMsg = "Exception encountered in getValue for '" + valueName + "': " + e.getMessage();
            _logger.error(exMsg, e);
        }
        return result;
    }
    
    
    /**
     * Set a config property to the value passed in, stored as plain text.
     * @param name
     * @param value
     * @throws Exception
     */
    public void setValue(String name, String value) throws Exception {
        if (_isDebug) _logger.debug("Method call: setValue(" + name + ", " + value + ")");
        
        setValue(name, value, false);
    }
    
    
    /**
     * Set a config property to the value passed in, encrypting it if instructed to do so.
     * @param name
     * @param value
     * @param isEncrypt
     * @throws Exception
     */
    public void setValue(String name, String value, boolean isEncrypt) throws Exception {
        // The value is hidden in the log when it is about to be encrypted.
        if (_isDebug) _logger.debug("Method call: setValue(" + name + ", " + (isEncrypt ? "<value>" : value) + ", " + String.valueOf(isEncrypt) + ")");
        
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Bad (empty) name passed to setValue!");
        }
        // Every successful set rewrites the whole file immediately, so setting several values
        // writes the file several times.
        if (isEncrypt) {
            setEncodedValue(name, value);
        } else {
            setPlaintextValue(name, value);
        }
    }
    
    
    /**
     * Set a config property to the value passed in.
     * @param name
     * @param value
     * @throws Exception
     */
    public void setValue(String name, int value) throws Exception {
        if (_isDebug) _logger.debug("Method call: setValue(" + name + ", " + value + ")");
        
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Bad (empty) name passed to setValue!");
        }
        try {
            String strValue = String.valueOf(value);
            setPlaintextValue(name, strValue);
        } catch(Exception e) {
            String exMsg = "Exception encountered in setValue for integer value '" + name + "': " + e.getMessage();
            _logger.error(exMsg, e);
            throw e;
        }
    }
    
    
    /**
     * Set a config property to the value passed in.
     * @param name
     * @param value
     * @throws Exception
     */
    public void setValue(String name, double value) throws Exception {
        if (_isDebug) _logger.debug("Method call: setValue(" + name + ", " + value + ")");
        
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Bad (empty) name passed to setValue!");
        }
        try {
            String strValue = String.valueOf(value);
            setPlaintextValue(name, strValue);
        } catch(Exception e) {
            String exMsg = "Exception encountered in setValue for double value '" + name + "': " + e.getMessage();
            _logger.error(exMsg, e);
            throw e;
        }
    }
    

    /**
     * Set a config property to the value passed in.
     * @param name
     * @param value
     * @throws Exception
     */
    public void setValue(String name, boolean value) throws Exception {
        // Unlike the int and double versions, a write failure here is only logged. The caller gets
        // no exception.
        if (_isDebug) _logger.debug("Method call: setValue(" + name + ", " + String.valueOf(value) + ")");
        
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Bad (empty) name passed to setValue!");
        }
        try {
            String strValue = String.valueOf(value);
            setPlaintextValue(name, strValue);
        } catch(Exception e) {
            String exMsg = "Exception encountered in setValue for boolean value '" + name + "': " + e.getMessage();
            _logger.error(exMsg, e);
        }
    }
    
    
    /**
     * A null value is encrypted as the empty string. The cipher text replaces the in-memory value
     * before writeConfig runs, so a failed write leaves memory and disk out of step.
     */
    private void setEncodedValue(String propName, String value) throws Exception {
        if (_isDebug) _logger.debug("Method call: setEncodedValue(" + propName + ", <value>)");
        
        String useVal;
        if (value == null)
            useVal = "";
        else
            useVal = value;
        
        if (propName == null || propName.length() == 0)
            return;

        try {
            // The keystore property must already be present in this same file. Without it nothing
            // is changed and an exception is thrown.
            String keystoreFile = _prop.getProperty(PROP_SECURITY_KEYSTORE_FILENAME);
            if(keystoreFile == null || keystoreFile.length() == 0){
                String exMsg = "Unable to get keystore location from properties file - cannot set encrypted value!  Required property is: " + ConfigBase.PROP_SECURITY_KEYSTORE_FILENAME;
                _logger.error(exMsg);
                throw new Exception(exMsg);
            }
        
            String encryptionScheme = this.getEncryptionScheme();
            int encryptionKeysize = this.getEncryptionKeysize();
            
            EncryptionTools enc = EncryptionHelper.getEncryptionTools(keystoreFile, encryptionScheme, encryptionKeysize);
            String cipherValue = enc.encrypt(useVal);
            
            _prop.setProperty(propName, cipherValue);
            writeConfig();
        } catch (Exception e) {
            String exMsg = "Exception encountered encrypting value for '" + propName + "': " + e.getMessage();
            _logger.error(exMsg);
            throw e;
        }
        
    }
    
    
    /**
     * A blank or whitespace-only scheme becomes null, which leaves the choice to EncryptionHelper.
     * A non-blank value is passed through untrimmed.
     */
    private String getEncryptionScheme() {
        String encryptionScheme;
        String encryptionSchemeRaw = _prop.getProperty(ConfigBase.PROP_SECURITY_ENCRYPTION_SCHEME);
        if (encryptionSchemeRaw == null || encryptionSchemeRaw.trim().equals("")) {
            encryptionScheme = null;
        } else {
            encryptionScheme = encryptionSchemeRaw;
        }
        return encryptionScheme;
    }
    
    /**
     * A missing, blank or non-numeric key size becomes -1. For example, "256" gives 256, while "
     * 256" does not parse and gives -1.
     */
    private int getEncryptionKeysize() {
        
        String encryptionKeysizeRaw = _prop.getProperty(ConfigBase.PROP_SECURITY_ENCRYPTION_KEYSIZE);
        int encryptionKeysize;
        if (encryptionKeysizeRaw == null || encryptionKeysizeRaw.trim().equals("")) {
            encryptionKeysize = -1;
        } else {
            try {
                encryptionKeysize = Integer.parseInt(encryptionKeysizeRaw);
            } catch (Exception e) {
                encryptionKeysize = -1;
            }
        }
        return encryptionKeysize;
    }
    
    /**
     * A null value is stored as "". The in-memory change stays even if the file cannot be located
     * or written.
     */
    private void setPlaintextValue(String propName, String value) throws Exception {
        if (_isDebug) _logger.debug("Method call: setPlaintextValue(" + propName + ", " + value + ")");
        
        String useVal;
        if (value == null)
            useVal = "";
        else
            useVal = value;
        
        if (propName == null || propName.length() == 0)
            return;

        _prop.setProperty(propName, useVal);
        writeConfig();
    }
    
    
    /**
     * Saves all current properties. The file is located again through Resource each time, using
     * the name the instance was created with.
     */
    private void writeConfig() throws Exception {
        if (_isDebug) _logger.debug("Method call: writeConfig()");
        
        if (_filename == null || _filename.length() == 0) {
            throw new IllegalArgumentException("Bad (missing) filename in writeConfig()");
        }
        
        try {
            Resource config = new Resource(_filename);
            File configFile = config.getFile();

            // When the resource is not a plain file on disk, nothing is written and no exception
            // is raised. The change stays in memory only.
            if (configFile == null) {
                System.err.println("Unable to locate file '" + _filename + "' in writeConfig()!");
                return;
            }
            
            String dir = configFile.getParent();
            if (dir == null) {
                System.err.println("Unable to locate directory for file " + _filename + " in writeConfig()!");
                return;
            }
            
            // The properties are written back to the located file, whatever name it was found by.
            FileOutputStream fos = new FileOutputStream(configFile);
            
            String header = "Configuration generated by c8HelperLibs.";
            // store() escapes values and writes the header line plus a timestamp comment. Previous
            // comments and key order are lost.
            _prop.store(fos, header);
          
            // The stream is closed only on success. If store() throws, the exception propagates
            // before this line runs.
            fos.close();
            
            if (_isDebug) _logger.debug("Method writeConfig() done.");
        } catch (Exception e) {
            String exMsg = "Unhandled Exception in writeConfig(): " + e.getMessage();
            _logger.error(exMsg, e);
            throw e;
        }
    }
    
    public String getFilename() {
        return _filename;
    }
    
    private void setFilename(String filename) {
        _filename = filename;
    }
}
