/*
 * Converts relative time members, which sit inside a relational hierarchy, to and from JSON on top
 * of the report object handling in ReportObjectCommand. create needs a relational hierarchy parent
 * and a style. jsonToObject finds the enclosing hierarchy, then applies optional period levels,
 * offsets, the period count and the life-to-date flag. objectToJson writes each period as the
 * level it refers to. getLevelReference turns such a level back into a reference bound to the
 * hierarchy, so objectToJson output can be read in again.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmd.sdk.base.JSONUtils;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmLevelReference;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmRelationalHierarchy;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmRelativeTimeMember;
import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.Level;
import com.ibm.norbevia.fmeng.fmmd.model.LevelReference;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalHierarchy;
import com.ibm.norbevia.fmeng.fmmd.model.RelativeTimeMember;
import com.ibm.json.java.JSONObject;

import java.math.BigInteger;

/**
 * This class is used to serialize objects of type:
 * <pre>interface RelativeTimeMember extends ReportObject</pre>
 */
public class RelativeTimeMemberCommand extends ReportObjectCommand {
    protected static final String PROP_STYLE                        = "style";
    protected static final String PROP_TARGET_PERIOD                = "targetPeriod";
    protected static final String PROP_PERIOD_OFFSET                = "targetPeriodOffset";
    protected static final String PROP_CONTEXT_PERIOD               = "contextPeriod";
    protected static final String PROP_CONTEXT_PERIOD_OFFSET        = "contextPeriodOffset";
    protected static final String PROP_IS_LIFE_TO_DATE_PERIOD       = "isLifeToDatePeriod";
    protected static final String PROP_TO_DATE_PERIOD               = "toDatePeriod";
    protected static final String PROP_NUMBER_OF_PERIODS            = "numberOfPeriods";
    
    @Override
    protected Class<?> expectedObjectType() {
        return FmRelativeTimeMember.class;
    }

    @Override
    protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut) {
        // Only an FmRelationalHierarchy parent can create the member; any other parent ends
        // creation with null.
        FmRelationalHierarchy parent = getTypedParent(parentObject, FmRelationalHierarchy.class, dataOut);
        if (parent == null) return null;
        
        RelativeTimeMember.RelativeTimeMemberStyle style = getEnumProperty(PROP_STYLE, modelObj, RelativeTimeMember.RelativeTimeMemberStyle.class, true, dataOut);
        // Without a style no member is created and null is returned. A missing name is passed on
        // as null.
        if (style == null) return null;
        
        String name = getStringProperty("name", modelObj, false, dataOut);

        return parent.createRelativeTimeMember(name, style);
    }

    @Override
    protected void jsonToObject(Object object, JSONObject modelObj, String version, JSONObject dataOut) {
        super.jsonToObject(object, modelObj, version, dataOut);
        
        FmRelativeTimeMember member = (FmRelativeTimeMember)object;
        
        // Find the RelationalHierarchy that contains this object.
        BaseObject parent = member.getParent();
        // Follows parent links up from the member until a RelationalHierarchy is reached or the
        // chain runs out at null. That hierarchy is needed to bind level references.
        while (!(parent instanceof RelationalHierarchy) && parent != null) {
            parent = parent.getParent();
        }
        // When no hierarchy is found, none of the settings below are applied, although the
        // superclass has already set its own properties.
        if (parent == null) {
            JSONUtils.addError(dataOut, "Unable to find containing hierarchy for relative time member: " + getId(member));
            return;
        }

        // Each cast assumes the hierarchy found is the FmRelationalHierarchy implementation. Every
        // property here is optional: a null result keeps the member's current value.
        LevelReference targetPeriod = getLevelReference(PROP_TARGET_PERIOD, (FmRelationalHierarchy)parent, modelObj, dataOut);
        if (targetPeriod != null) {
            member.setTargetPeriod(targetPeriod);
        }
        
        LevelReference contextPeriod = getLevelReference(PROP_CONTEXT_PERIOD, (FmRelationalHierarchy)parent, modelObj, dataOut);
        if (contextPeriod != null) {
            member.setContextPeriod(contextPeriod);
        }
        
        LevelReference toDatePeriod = getLevelReference(PROP_TO_DATE_PERIOD, (FmRelationalHierarchy)parent, modelObj, dataOut);
        if (toDatePeriod != null) {
            member.setToDatePeriod(toDatePeriod);
        }
        
        BigInteger targetPeriodOffset = getBigIntegerProperty(PROP_PERIOD_OFFSET, modelObj, false, dataOut);
        if (targetPeriodOffset != null) {
            member.setTargetPeriodOffset(targetPeriodOffset);
        }

        BigInteger contextPeriodOffset = getBigIntegerProperty(PROP_CONTEXT_PERIOD_OFFSET, modelObj, false, dataOut);
        if (contextPeriodOffset != null) {
            member.setContextPeriodOffset(contextPeriodOffset);
        }

        BigInteger numberOfPeriods = getBigIntegerProperty(PROP_NUMBER_OF_PERIODS, modelObj, false, dataOut);
        if (numberOfPeriods != null) {
            member.setNumberOfPeriods(numberOfPeriods);
        }

        Boolean lifeToDate = getBooleanProperty(PROP_IS_LIFE_TO_DATE_PERIOD, modelObj, null, false, dataOut);
        // Only a non-null result changes the flag; otherwise the member keeps its current
        // life-to-date setting.
        if (lifeToDate != null) {
            member.setLifeToDate(lifeToDate.booleanValue());
        }
    }

    @Override
    protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut) {
        super.objectToJson(result, object, version, dataOut);
        FmRelativeTimeMember member = (FmRelativeTimeMember)object;
        
        addObjectToJson(result, PROP_STYLE, member.getRelativeTimeMemberStyle());
        
        // Each period is written as the Level its reference points to, not as the reference
        // itself, and is left out when unset. The offsets, the period count and the life-to-date
        // flag are always written.
        LevelReference targetPeriod = member.getTargetPeriod();
        if (targetPeriod != null) {
            addRefToJson(result, PROP_TARGET_PERIOD, targetPeriod.getLevel());
        }
        addObjectToJson(result, PROP_PERIOD_OFFSET, member.getTargetPeriodOffset());
        
        LevelReference contextPeriod = member.getContextPeriod();
        if (contextPeriod != null) {
            addRefToJson(result, PROP_CONTEXT_PERIOD, contextPeriod.getLevel());
        }
        addObjectToJson(result, PROP_CONTEXT_PERIOD_OFFSET, member.getContextPeriodOffset());
        
        addObjectToJson(result, PROP_IS_LIFE_TO_DATE_PERIOD, member.isLifeToDate());

        LevelReference toDatePeriod = member.getToDatePeriod();
        if (toDatePeriod != null) {
            addRefToJson(result, PROP_TO_DATE_PERIOD, toDatePeriod.getLevel());
        }
        
        addObjectToJson(result, PROP_NUMBER_OF_PERIODS, member.getNumberOfPeriods());
    }

    /**
     * Resolves the id stored under propertyName through getObject. An existing LevelReference is
     * returned unchanged. A Level is wrapped in a new reference created in the hierarchy's session
     * for that hierarchy; this is how the level ids written by objectToJson become references
     * again. Any other result, including nothing found, records an error naming the id and returns
     * null. A missing property returns null with no error.
     */
    private LevelReference getLevelReference(String propertyName, FmRelationalHierarchy parent, JSONObject modelObj, JSONObject dataOut) {
        String id = getStringProperty(propertyName, modelObj, false, dataOut);
        if (id == null) return null;
        
        Object object = getObject(id);
        if (object instanceof LevelReference) {
            return (LevelReference)object;
        } else if (object instanceof Level) {
            return FmLevelReference.createLevelReference(parent.getSession(), parent, (Level)object);
        } else {
            JSONUtils.addError(dataOut, "Object \"" + id + "\" is expected to be of type Level or LevelReference.");
            return null;
        }
    }
}
