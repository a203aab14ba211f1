package com.norbevia.accman.jcam.crypto.jni;

import java.io.BufferedReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/**
 * Windows variant keyed on the machine SID, found through wmic.
 */
public final class WinCryptoByteBuffer extends CryptoByteBuffer {

    /**
     * This method returns a byte buffer that can be used to bootstrap ACCMAN securely
     * 
     * @return An unique (not so random) byte buffer based on machine attributes
     */
    @Override
    public byte[] getByteBuffer2(int nFips) {
        byte[] computerSidBytes;
        byte[] result = null;

        String computerSidStr = getSID();
        // Hashes the 20-byte binary form of the SID, not its text, so formatting differences in
        // wmic output do not change the result.
        computerSidBytes = convertSidToBytes(computerSidStr);

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            result = md.digest(computerSidBytes);
        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException("getByteBuffer2: Cannot find MD5 message digest");
        }
        return result;
    }

    /**
     * This method returns a byte buffer that can be used to bootstrap ACCMAN securely
     * 
     * @return An unique (not so random) byte buffer based on machine attributes (16bytes)
     */
    @Override
    public byte[] getByteBuffer3(int nFips) {
        byte[] result = null;
        byte[] computerSidBytes;
        String theSid = getSID();
        computerSidBytes = convertSidToBytes(theSid);

        try {
            MessageDigest md;
            // "SHA256" is used here where the other platforms use "SHA-256"; it must resolve to
            // the same digest.
            md = MessageDigest.getInstance("SHA256");
            result = md.digest(computerSidBytes);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("getByteBuffer3: Cannot find SHA-256 message digest");
        }
        // First 16 of 32 digest bytes.
        return Arrays.copyOfRange(result, 0, 16);
    }

    /**
     * Function to get the SID of the machine
     * 
     * @return The machine SID (as a String) that can be used to bootstrap ACCMAN securely
     */
    private static String getSID() {
        // Prefers the local Administrator SID, whose RID is 500.
        String theSid = getAdminUserSID();

        // Local admin account not found: this is only accepted on a domain controller
        // (DomainRole 4 or 5), where the SID of a local group is used instead.
        if (theSid == null) {
            List<String> command = Arrays.asList("wmic", "computersystem", "get", "domainRole", "/value");
            BufferedReader bufReader = executeSystemCommand(command);
            try {
                String aLine;
                while ((aLine = bufReader.readLine()) != null) {
                    String strippedLine = aLine.replaceAll("\\s", "");
                    // The loop continues after a match; a later DomainRole line would repeat the
                    // check.
                    if (strippedLine.startsWith("DomainRole=") == true) {
                        int domainRole, index = -1;
                        if ((index = strippedLine.indexOf("=")) != -1) {
                            // Parses the number after "=", for example "DomainRole=5" gives 5.
                            // Non-numeric text throws NumberFormatException.
                            domainRole = Integer.parseInt(strippedLine.substring(index + 1));

                            if (domainRole != 4 && domainRole != 5) {
                                throw new RuntimeException("getSID: System is not a DC but could not find local admin account");
                            }

                            // May still be null if no local group SID matches, which later fails
                            // in split.
                            theSid = getLocalGroupSID();
                        }
                    }
                }
            } catch (IOException e) {
                throw new RuntimeException("getSID: IO exception when parsing command output");
            }
        }
        return theSid;
    }

    /**
     * Get the SID of the computer by querying the local groups
     * 
     * @return SID of the first local group starting with S-1-5-21, or null if none is found
     */
    private static String getLocalGroupSID() {
        String groupSid = null;
        // Takes the first local group whose SID starts with S-1-5-21, the machine-domain prefix.
        List<String> command = Arrays.asList("wmic", "group", "where", "(LocalAccount=\'TRUE\')", "get", "sid");
        BufferedReader bufReader = executeSystemCommand(command);
        try {
            String aLine;
            while ((aLine = bufReader.readLine()) != null) {
                String strippedLine = aLine.replaceAll("\\s", "");
                if (strippedLine.startsWith("S-1-5-21") == true) {
                    groupSid = strippedLine;
                    break;
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("getLocalGroupSID: IO exception when parsing command output");
        }
        return groupSid;
    }

    /**
     * Get the SID of the computer by querying for the local admin account. This method does not work on
     * Domain controllers.
     * 
     * @return SID of the local admin account, whose pattern is like: S-1-5-21-x-y-z-500, or null if not found
     */
    private static String getAdminUserSID() {
        String adminUserSid = null;
        List<String> command = Arrays.asList("wmic", "useraccount", "where", "(LocalAccount=\'TRUE\')", "get", "sid");
        BufferedReader bufReader = executeSystemCommand(command);
        try {
            String aLine;
            while ((aLine = bufReader.readLine()) != null) {
                String strippedLine = aLine.replaceAll("\\s", "");
                // Both the prefix and the -500 RID must match; other local accounts are skipped.
                if (strippedLine.startsWith("S-1-5-21-") == true && strippedLine.endsWith("-500") == true) {
                    adminUserSid = strippedLine;
                    break;
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("getAdminUserSID: IO exception when parsing command output");
        }
        return adminUserSid;
    }

    /**
     * Construct a platform-neutral computer identification from a delimited
     * platform-dependent identifier, the Windows SID.
     * 
     * @param theSid
     *            The machine SID (as a String) that is returned by getSID()
     * 
     * @return An 20-byte array of unique bytes corresponding to the machine SID
     *         value
     */
    private static byte[] convertSidToBytes(String theSid) {
        // Five little-endian 4-byte values: 21, the three machine components and 500
        byte[] result = new byte[20];
        // A machine SID has 8 dash-separated parts. Any other count is rejected.
        String[] sidComponents = theSid.split("-");

        // sidComponents should be
        // 0: "S"; 1: "1"; 2: "5"; 3: "21"
        // Components 4 to 6 are the 3 components which uniquely identify the machine
        // Component 7 is the RID
        if (sidComponents.length == 8) {
            // Slot 0 always holds 21, and slot 4 always holds 500 whatever the real RID, so a
            // group SID on a domain controller yields the same layout as the Administrator SID.
            convertLongToBytes(result, 0, 21);
            for (int i = 1; i < 4; i++) { // Get the computer SID components
                // Parts 4 to 6 go into slots 1 to 3. Each must parse as a long; values above 32
                // bits lose their high bits in convertLongToBytes.
                long aSidComponent = Long.parseLong(sidComponents[i + 3].replaceAll("\\s", ""));
                convertLongToBytes(result, i, aSidComponent);
            }
            convertLongToBytes(result, 4, 500); // 500 is the RID of the Administrator
        } else {
            throw new RuntimeException("convertSidToBytes: Incorrect components in SID");
        }
        return result;
    }

    /**
     * Writes the low 32 bits little-endian at bytes index*4 to index*4+3. For example 500 (0x1F4)
     * at index 4 gives bytes 16 to 19 = F4 01 00 00. Index must be 0 to 4 for a 20-byte array.
     */
    private static void convertLongToBytes(byte[] bytes, int index, long sidComponent) {
        bytes[0 + index * 4] = (byte) (sidComponent);
        bytes[1 + index * 4] = (byte) (sidComponent >> 8);
        bytes[2 + index * 4] = (byte) (sidComponent >> 16);
        bytes[3 + index * 4] = (byte) (sidComponent >> 24);
    }
}
