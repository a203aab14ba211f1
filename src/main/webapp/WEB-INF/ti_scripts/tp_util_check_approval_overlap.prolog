# tp_util_check_approval_overlap: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
