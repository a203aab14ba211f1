# tp_util_escape_id: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
