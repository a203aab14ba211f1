// Stand-in for the planning engine SDK's process (system link) (com.norbevia.planning.api.link.system).
package com.norbevia.planning.api.link.system;

import com.norbevia.planning.api.specifiers.link.ImportFailure;
import com.norbevia.utils.progress.IProgress;

import java.util.List;

public interface ISystemLink {
    /** Runs the process with its parameters; the failures it reported (empty on success). */
    List<ImportFailure> execute(IProgress progress, String[] arguments);
}
