package com.ibm.norbevia.aurora.api.model;

import com.ibm.norbevia.aurora.api.model.value.IValue;

import java.util.List;

// A user-defined grouping of facets, with members.
public interface IHierarchy extends IModelReference
{
    /**
     * Levels are listed from top to bottom. The member lookups accept a unique name, an identifier
     * or a chain of values.
     */
    String getUniqueName();
    String getCaption();
    List<IAttribute> getLevels();
    IMember getDefaultMember();
    IMember getAllMember();
    List<IMember> getRootMembers();
    List<IMember> getMembers();
    List<IMember> getMembers(IAttribute level);
    IMember getMember(String memberUniqueName);
    IMember getMember(int memberUniqueIdentifier);
    boolean isValues();
    boolean hasAllMemberDefault();
    boolean isInstantlyDefined();
    boolean isSMDDetected(); //true if the hierarchy has been detected by the SMD
    boolean isViewDefined(); // true if the hierarchy is defined by the view (prefer using explicit false check)
    /**
     * Looks up a member by its chain of level values from the top level down.
     */
    IMember getMember(IValue[] chain);
    void setCaption(String newValue);
    /**
     * Calculated members added through IQueryModel.createCalculatedMember.
     */
    List<ICalculation> getCalculatedMembers();
}
