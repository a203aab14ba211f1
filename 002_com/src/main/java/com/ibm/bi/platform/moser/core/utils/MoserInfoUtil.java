package com.ibm.bi.platform.moser.core.utils;

import com.ibm.bi.platform.moser.common.generated.info.ActionType;
import com.ibm.bi.platform.moser.common.generated.info.MoserInfo;
import com.ibm.bi.platform.moser.common.generated.info.ObjectFactory;
import com.ibm.bi.platform.moser.common.generated.info.State;
import com.ibm.bi.platform.moser.common.generated.info.StateType;
import com.ibm.json.java.JSONObject;

import java.util.Arrays;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class MoserInfoUtil {

	private static final ObjectFactory factory = new ObjectFactory();

	/** code should not be instantiable. */
	private MoserInfoUtil(){}

	/**
	 * Helper method to create a MoserInfo
	 * @param hRef
	 * @param id
	 * @param state
	 * @param label
	 * @param lastModified
	 * @return
	 */
	public static MoserInfo createMoserInfo(String hRef, String id, StateType state,
			String label, XMLGregorianCalendar lastModified) {
		// The lone id also becomes the ids list, so the ids list always holds that id.
		return createMoserInfo(hRef, id, state, label, lastModified, null, null, null, id);
	}
	
	/**
     * Helper method to create a MoserInfo
     * @param hRef
     * @param id
     * @param state
     * @param label
     * @param lastModified
     * @param startTime
     * @param endTime
     * @return
     */
    public static MoserInfo createMoserInfo(String hRef, String id, StateType state,
            String label, XMLGregorianCalendar lastModified, String startTime, String endTime) {
        return createMoserInfo(hRef, id, state, label, lastModified, null, startTime, endTime, id);
    }

	/**
     * Helper method to create a MoserInfo
     * @param hRef
     * @param id
     * @param state
     * @param label
     * @param lastModified
     * @param model
     * @param startTime
     * @param endTime
     * @return
     */
    public static MoserInfo createMoserInfo(String hRef, String id, StateType state, String label,
            XMLGregorianCalendar lastModified, String model, String startTime, String endTime) {
        return createMoserInfo(hRef, id, state, label, lastModified, model, startTime, endTime, id);
    }

	/**
     * Helper method to create a MoserInfo
     * @param startTime
     * @param endTime
     * @param ids
     * @return
     */
    public static MoserInfo createMoserInfo(String startTime, String endTime, String... ids) {
        return createMoserInfo(null, null, null, null, null, null, startTime, endTime, ids);
    }

    /**
	 * Helper method to create a MoserInfo
	 * @param hRef
	 * @param id
	 * @param state
	 * @param label
	 * @param lastModified
	 * @param model
	 * @param startTime
	 * @param endTime
	 * @param ids
	 * @return
	 */
	public static MoserInfo createMoserInfo(String hRef, String id, StateType state, String label,
			XMLGregorianCalendar lastModified, String model, String startTime, String endTime, String... ids) {
		MoserInfo info = factory.createMoserInfo();
		info.setHref(hRef);
		// The first of ids takes priority over id when ids are given.
		info.setId((ids == null || ids.length == 0) ? id : ids[0]);
		info.setState(getStateFromStateType(state));
		info.setLabel(label);
		info.setLastModified((lastModified == null) ? null : lastModified.toString());
		info.setModel(model);
		info.setStartTime(startTime);
		info.setEndTime(endTime);
		if (ids != null) {
		    // A null array leaves the ids list empty, but a null element is added as is.
		    info.getIds().addAll(Arrays.asList(ids));
		}
		return info;
	}

	/**
	 * Builds a State from its string name
	 * @param stringState
	 * @return
	 */
	private static State getStateFromString(String stringState) {
		StateType stateType = null;
		try {
			if (stringState != null) {
				stateType = StateType.valueOf(stringState);
			}
		} catch (IllegalArgumentException iae) {
			LoggerAdapter.errorExceptionStack(MoserInfoUtil.class, iae);
		    // An unknown state name is logged and yields a null state rather than an exception.
		    stateType = null;
		}
		return getStateFromStateType(stateType);
	}
	
	/**
     * Builds a State with the actions available for the given state type
     * @param stateType
     * @return
     */
    private static State getStateFromStateType(StateType stateType) {
        // A null state type gives a null State with no actions.
        State state = null;
        if (stateType != null) {
            state = new State();
            state.setType(stateType);
            List<ActionType> actions = state.getActions();
		    switch(stateType) {
			    case NOTLOADED:
				    actions.add(ActionType.LOAD);
				    break;
			    case PENDING:
				    actions.add(ActionType.CANCEL);
				    break;
			    case LOADING:
				    actions.add(ActionType.CANCEL);
				    break;
			    case LOADED:
				    actions.add(ActionType.REFRESH);
				    actions.add(ActionType.CLEAR);
				    break;
			    case ERROR:
				    actions.add(ActionType.LOAD);
				    actions.add(ActionType.CLEAR);
				    break;
			    default:
				    actions.add(ActionType.LOAD);
				    break;
		    }
        }
		return state;
    }

	/**
	 * Create MoserInfo from JSONobject
	 * @param jsonObject
	 * @return
	 */
	public static MoserInfo createMoserInfo(JSONObject jsonObject) {
		MoserInfo info = factory.createMoserInfo();
		info.setHref((String)jsonObject.get("href"));
		info.setId((String)jsonObject.get("id"));
		info.setState(getStateFromString((String)jsonObject.get("state")));
		info.setLabel((String)jsonObject.get("label"));
		info.setLastModified((String)jsonObject.get("lastModified"));
		info.setModel((String)jsonObject.get("model"));
		info.setStartTime((String)jsonObject.get("startTime"));
		info.setEndTime((String)jsonObject.get("endTime"));
		return info;
	}
	
	public static MoserInfo updateMoserInfoState(MoserInfo info, StateType stateType) {
	    XMLGregorianCalendar lastModified = null;
	    if (info.getLastModified() != null) {
            lastModified = MoserUtil.getTimeGregorian(info.getLastModified());
        }
	    // The ids list is rebuilt from the id alone, so any other ids in the info are dropped.
	    return createMoserInfo(info.getHref(), info.getId(), stateType,
	    		info.getLabel(), lastModified, info.getModel(),
	    		info.getStartTime(), info.getEndTime());
	}
}
