/*
 * Builds the command objects that CMServerInterface executes for get, clear and commit requests,
 * copying each method's arguments into a new command.
 */
package com.ibm.norbevia.pdc.cm.client;

import com.ibm.norbevia.pdc.cm.client.commands.ClearCommand;
import com.ibm.norbevia.pdc.cm.client.commands.CommitCommand;
import com.ibm.norbevia.pdc.cm.client.commands.GetCommand;
import com.ibm.norbevia.pdc.cm.client.commands.RestfulGetCommand;
import com.ibm.norbevia.pdc.core.MapChange;

import java.util.List;

/**
 * A factory for all of the supported, built-in commands.
 */
public class CMCommandFactory
{
    public GetCommand createGetCommand(String gridId, String mapId, Object key, String passportId)
    {
        // Only the exact pair of grid "PS" and map "ccPages" gets the RESTful variant; grid "PS"
        // with any other map falls through to a plain GetCommand.
        if ("PS".equals(gridId) && "ccPages".equals(mapId))
        {
            return new RestfulGetCommand(gridId, mapId, key, passportId);
        }
        return new GetCommand(gridId, mapId, key, passportId);
    }

    public ClearCommand createClearCommand(String gridId, String mapId, String passportId)
    {
        return new ClearCommand(gridId, mapId, passportId);
    }

    public CommitCommand createCommitCommand(String grid, List<MapChange> mapChanges, String passportId)
    {
        // The command's argument order differs from this method's: it takes the passport before
        // the changes.
        return new CommitCommand(grid, passportId, mapChanges);
    }
}
