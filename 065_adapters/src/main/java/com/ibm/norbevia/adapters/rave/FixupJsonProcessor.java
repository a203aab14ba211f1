package com.ibm.norbevia.adapters.rave;

import com.ibm.json.java.JSONObject;
import com.ibm.rave.specscrubber.SpecScrubber;

/**
 * This class implements fixups to the JSON.  Specs older than version 5
 * have their unresolved references removed before any other processing.
 * 
 */
public class FixupJsonProcessor {
  private SpecScrubber scrubber = new SpecScrubber();

  /**
   * Call only the SpecScrubber for functions at this time.
   * 
   * @param json the implementation to fix up in place
   * @return true if the JSON was modified
   */
  public boolean process(JSONObject json){
    // The version is read through toString, so both a numeric and a string "version" parse; a
    // missing key throws a NullPointerException and a non-numeric one a NumberFormatException.
    if( Float.parseFloat(json.get("version").toString()) < 5 ){
      scrubber.removeUnresolvedReferences(json);
      return true;
    }
    return false;
  }
}
