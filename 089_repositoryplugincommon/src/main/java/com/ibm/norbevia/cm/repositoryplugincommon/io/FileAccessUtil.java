package com.ibm.norbevia.cm.repositoryplugincommon.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.repositoryplugincommon.RepositoryPluginCommonErrors;

import java.io.File;

/**
 * Utility class for testing file access levels. 
 */
public class FileAccessUtil {
    /**
     * Access flag indicating that the file does not exist.
     */
    public static final int DOES_NOT_EXIST = 0x00;    
    /**
     * Access flag indicating that the file already exists.
     */
    public static final int EXISTS = 0x01;                
    /**
     * Access flag indicating the user has write access to the file.
     */
    public static final int WRITE = 0x02;    
    /**
     * Access flag indicating the user has read access to the file.
     */
    public static final int READ = 0x04;     
    /**
     * Access flag indicating the user has read and write access to the file.
     */
    public static final int READ_WRITE = 0x06;
    
    /**
     * Checks to see if file exists, and what level of access the user has to the file.
     *
     * @param file Instance of the File class representing the file to check access for.
     * 
     * @return An integer value specifying the access flags. See the flag constants defined in
     * this class.
     */
    public static int getFileAccessFlags(File file) {
        // The result is a bit set: EXISTS=1, WRITE=2, READ=4. A readable, writable file gives 7,
        // and a missing file gives 0.
        int flags = 0;
        
        // READ and WRITE are only set when the file exists, so a nonzero result always includes
        // EXISTS.
        if (file.exists()) {
            // The file exists. Determine the level of access.
            flags += EXISTS;
            if (file.canRead()) {
                flags += READ;
            }
            if (file.canWrite()) {
                flags += WRITE;
            }
        }
                
        return flags;
    }
    
    /**
     * Tests if the requiredAccessFlags are matched by the file's actual access flags.
     * Note that you can pass a combination of values in the requiredAccessFlags parameter (that 
     * is, values such as FileAccessUtil.WRITE + FileAccessUtil.READ). In this case the 
     * returned boolean value is true only if the file has all of the specified access levels.
     * 
     * @param file A File specifying the file being tested.
     * @param requiredAccessFlags An integer specifying the required access 
     *
     * @return true if the file has the required access
     */
    public static boolean checkFileAccessFlags(File file, int requiredAccessFlags) {        
        int fileAccessFlags = getFileAccessFlags(file);
        
        // Return true if the file has all of the specified access levels.
        return checkAccessFlags(requiredAccessFlags, fileAccessFlags);
    }
        
    /**
     * Compares requiredAccessFlags with the actualAccessFlags and
     * returns a boolean value specifying whether the actual matches
     * or exceeds the required access. 
     * 
     * @param requiredAccessFlags
     * @param actualAccessFlags
     */
    protected static boolean checkAccessFlags(int requiredAccessFlags, int actualAccessFlags) {        
        // This passes only when every required bit is present. For example, required 6 against
        // actual 5 gives 6&5=4, which fails. A required value of 0 always passes.
        return requiredAccessFlags == (requiredAccessFlags & actualAccessFlags);
    }    
    
    /**
     * Tests if the requiredAccessFlags are matched by the file's actual access flags.
     * This method will throw a RepositoryException if a security exception occurs
     * or if the required flags don't match the file's access flags. This method will
     * not run through each possible combination of bad flags as you wouldn't be able
     * to figure out what failed as it would all just look the same. In general you
     * should check EXISTS (the file exists), and then do finer grained checks for read and/or
     * write.
     *
     * @param file        file to check access for.
     * @param requiredAccessFlags int specifying the required access level.
     *
     * @throws RepositoryException thrown if the required access is not present.
     */
    public static void checkFileAccessFlagsWithFault(File file, int requiredAccessFlags) throws RepositoryException {
        // getFileAccessFlags can throw SecurityException, which is turned into a
        // RepositoryException here.
        int fileAccessFlags = 0;
        try {
            fileAccessFlags = getFileAccessFlags(file);
        } catch (SecurityException e) {
            throw new RepositoryException(e);
        }
        
        //The requiredAccessFlags matches the fileAccessFlags.
        if (checkAccessFlags(requiredAccessFlags, fileAccessFlags)) {
            return;
        }

        Message msg;
        // Once the file exists, only the read and write bits can be missing, so the message
        // depends on what was asked for.
        if (checkAccessFlags(EXISTS, fileAccessFlags)) { 
            // They don't match, but at least the file exists.
            switch (requiredAccessFlags) {
                // Each case also accepts the same flags with EXISTS added, so callers may include
                // it or leave it out.
                case WRITE:
                case EXISTS + WRITE:
                    msg = new Message(RepositoryPluginCommonErrors.CPG_OPF.userHasNoWriteAccess);
                    break;
                case READ:
                case EXISTS + READ:
                    msg = new Message(RepositoryPluginCommonErrors.CPG_OPF.userHasNoReadAccess);
                    break;
                case READ_WRITE:
                case EXISTS + READ_WRITE:
                    msg = new Message(RepositoryPluginCommonErrors.CPG_OPF.userHasNoReadWriteAccess);
                    break;
                // Any other combination, such as EXISTS alone, cannot fail here and is rejected as
                // an invalid argument.
                default:
                    throw new IllegalArgumentException("Invalid access flags");
            }
            throw new RepositoryException(msg);
        }
        
        // The file is missing, whatever flags were required.
        msg = new Message(RepositoryPluginCommonErrors.CPG_OPF.resourceDoesNotExist);
        throw new RepositoryException(msg);
    }
}
