package com.ibm.norbevia.internal.hts.persist.dao.pojo.types;

/**
 * This defines an enumeration of the available fault types.
 * 
 *
 */
public enum FaultType {
    //All the fault types along with the name associated with each.
    ILLEGAL_OP("illegalOperationFault"), ILLEGAL_ACCESS("illegalAccessFault"), RECIP_NOT_ALLOWED("recipientNotAllowed"), 
    /**
     * Each constant's string is the fault name returned by getType(), so changing one changes the
     * name that callers receive.
     */
    ILLEGAL_ARG ("illegalArgumentFault"), HUMAN_TASK_SERVICE("humanTaskServiceFault"), 
    ILLEGAL_STATE("illegalStateFault");
    
    //Name
    private String type;
    
    /**
     * This returns the fault name.
     * 
     * @return
     */
    public String getType(){
        // This value is fixed per constant at construction and never changes after that.
        return this.type;
    }
    
    /**
     * This is the constructor for the object.
     * 
     * @param type
     */
    private FaultType(String type){
        this.type = type;
    }
}
