/*
 * Reports the Windows OS as a conformance item and looks up its status in a list of conformance
 * entries. getVersionInfo takes the service pack from the os.version property, then runs
 * systeminfo, keeps the text after "OS Name:", and sorts each word after the first word containing
 * "wind" into edition, update or release using three static tables. getStatus narrows the entries
 * to Windows ones with the same release and returns the status of the first whose patch level,
 * update and edition all match. The raw OS name is kept in a field, so getUnparsedVersionInfo
 * returns it only after getVersionInfo has run.
 */
package com.ibm.norbevia.conformance.os;

import com.ibm.norbevia.conformance.CNFMItemInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.StringTokenizer;

public class OSCheckImplWin implements IOSCheck {

    private String command = "cmd /c  systeminfo";
    private String unParsedVersion = "";
    
    
    @Override
    public CNFMItemInfo getVersionInfo() {
        CNFMItemInfo itemInfo = new CNFMItemInfo();
        itemInfo.setCategoryName("os");
        itemInfo.setType("Windows");
        
        itemInfo.setVersionPatchLevel(getPatchLevel());
        
        setInfoFromCommand(itemInfo);
        return itemInfo;
    }


    private void setInfoFromCommand(CNFMItemInfo itemInfo) {
        
        unParsedVersion = getOSNameFromCommand();
        // Null when the command fails or prints no "OS Name:" line; the item then keeps no
        // release, edition or update.
        if (unParsedVersion != null && unParsedVersion.length() > 0) {
            parseOSName1(unParsedVersion,itemInfo);
        }
    }


    String DILIMETER = " ";
    
    /**
     * Tokens are matched whole and case-sensitively against these names.
     */
    public static HashSet<String> editions = new HashSet<String>();
    static {
        editions.add("Professional");
        editions.add("Ultimate");
        editions.add("Standard");
        editions.add("Enterprise");
        editions.add("Datacenter");
        editions.add("Web");
        editions.add("HPC");
    };
    
    /**
     * Maps a token to its release name; "2003," is listed because the tokenizer splits only on
     * spaces, so a trailing comma stays on the token.
     */
    public static HashMap<String,String> releases = new HashMap<String,String>();
    static {
        releases.put("7", "7");
        releases.put("XP" ,"XP");
        releases.put("Vista","Vista");
        releases.put("2003", "Server 2003");
        releases.put("2003,", "Server 2003");
        releases.put("2008", "Server 2008");
    }

    public static HashSet<String> updates = new HashSet<String>();
    static {
        updates.add("R2");
    };
    
    /**
     * For "Microsoft Windows XP Professional", "XP" sets release "XP" and "Professional" sets the
     * edition. The "Windows" token itself is skipped because the flag is set only after the check,
     * and a later match overwrites an earlier one.
     */
    private void parseOSName1(String osNameFromCommand,CNFMItemInfo itemInfo) {
       
        StringTokenizer toker = new StringTokenizer(osNameFromCommand,DILIMETER);
        boolean bFoundWindows = false;
        while (toker.hasMoreTokens()) {
            String next = toker.nextToken();
            if (bFoundWindows) {
                setInfo(next,itemInfo);     
            }
            if (next.toLowerCase().contains("wind")) {
                bFoundWindows = true;
            }
        }
    }


    private void setInfo(String toker, CNFMItemInfo itemInfo) {
        
        // Tokens found in no table are ignored.
        if (editions.contains(toker)) {
            setCurrentEdition(toker,itemInfo);
        } else if (updates.contains(toker)) {
            setVersionUpdate(toker,itemInfo);
        } else if (releases.containsKey(toker)) {
            setVersionRelease(toker,itemInfo);
        }
    }


    private void setVersionUpdate(String toker, CNFMItemInfo itemInfo) {
        itemInfo.setVersionUpdate(toker);
        
    }


    private void setCurrentEdition(String toker, CNFMItemInfo itemInfo) {
        itemInfo.setCurrentEdition(toker);
        
    }


    private void setVersionRelease(String toker, CNFMItemInfo itemInfo) {
        itemInfo.setVersionRelease(releases.get(toker));
        
    }


    protected String getOSNameFromCommand() {
        String osName = null;
        BufferedReader in = null;
        try {
            Process proc = null;
            proc = Runtime.getRuntime().exec(command);
            in = new BufferedReader(
                    new InputStreamReader(proc.getInputStream()));

            String line = null;
            while ((line = in.readLine()) != null) {
                // The first line containing "OS Name:" wins; the reader is closed and reading
                // stops there.
                if (line.indexOf("OS Name:") > -1) {
                    in.close();
                    String wmicStr = line;
                    osName = wmicStr.substring("OS Name:".length()).trim();
                    System.out.println("Found OS Name info from command: " + osName);
                    break;
                }
            }
            proc.waitFor();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (Exception ex2) {

                }
            }
        }
        return osName;
    }

    private String getPatchLevel() {
        String patchLevel = OSConstants.PATCH_UNKNOWN;
        String osVersion = getVersionFromJava();
        String servicePack = "Service Pack ";
        // With "Service Pack 2" in the property, remainingStr is "Service Pack 2" and its first 14
        // characters map to "SP2". Only one character after the prefix is kept, and text absent
        // from patchMap gives null.
        int pos = osVersion.indexOf(servicePack);
        if (pos > -1) {
            String remainingStr = osVersion.substring(pos);
            // Requires at least one character after the prefix.
            if (remainingStr.length() > servicePack.length()) {
                String patchStr = remainingStr.substring(0, (servicePack
                        .length() + 1));
                patchLevel = OSConstants.patchMap.get(patchStr);
            }
        }

        return patchLevel;
    }

    protected String getVersionFromJava() {
        return System.getProperty(OSConstants.OS_VERSION);
    }
    

    @Override
    public String getStatus(CNFMItemInfo curItemObj,
                            ArrayList<CNFMItemInfo> confList) {
        
        // Returned when no candidate entry matches, including when the list is empty.
        String status = "Unknown";
        ArrayList<CNFMItemInfo> sameReleaseItems = getCandidateItemList(confList,curItemObj.getVersionRelease());
        
        for (CNFMItemInfo item : sameReleaseItems) {
            boolean match = findMatchItem(curItemObj,item);
            
            if (match) {
                status = item.getStatus();
                break;
            }
                
        }
        
        
        return status;
    }

    private boolean findMatchItem(CNFMItemInfo curItemObj, CNFMItemInfo item) {
        
        boolean bMatch = true;
        // The checks short-circuit in this order, so a patch-level mismatch skips the others.
        bMatch = 
        matchPatchLevel(curItemObj.getVersionPatchLevel(),item.getVersionPatchLevel()) &&
            matchUpdate(curItemObj.getVersionUpdate(),item.getVersionUpdate()) &&
            matchEdition(curItemObj.getCurrentEdition(),item.getVersionEditions());
                
       
        
        return bMatch;
    }


    private boolean matchEdition(String currentEdition,
                                 ArrayList<String> versionEditions) {
        // An entry with no editions accepts any edition.
        return versionEditions.size() == 0 || versionEditions.contains(currentEdition);
                
    }


    private boolean matchUpdate(String curVersionUpdate,
                                String cnfmVersionUpdate) {
        
        // An empty update on the entry accepts any update; otherwise case is ignored.
        return cnfmVersionUpdate.length() == 0 || curVersionUpdate.equalsIgnoreCase(cnfmVersionUpdate);
    }


    private boolean matchPatchLevel(String curVersionPatchLevel,
                                    String cnfmVersionPatchLevel) {
        
        // An empty patch level on the entry accepts any patch level.
        return cnfmVersionPatchLevel.length() == 0 || curVersionPatchLevel.equalsIgnoreCase(cnfmVersionPatchLevel);
    }


    @Override
    public ArrayList<CNFMItemInfo> getCandidateItemList(ArrayList<CNFMItemInfo> confList,String release) {
        
        ArrayList<CNFMItemInfo> retList = new ArrayList<CNFMItemInfo>();
        
        for (CNFMItemInfo item : confList) {
            // Type and release are compared exactly, with case.
            if (item.getType().equals("Windows") && item.getVersionRelease().equals(release)) {
                retList.add(item);
            }
            
            
        }
        
        
        
        return retList;
    }

    @Override
    public String getUnparsedVersionInfo() {
        return unParsedVersion;
    }


}
