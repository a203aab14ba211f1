# tp_update_planning_rights: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
