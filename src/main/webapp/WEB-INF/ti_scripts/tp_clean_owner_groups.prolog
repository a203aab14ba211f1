# tp_clean_owner_groups: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
