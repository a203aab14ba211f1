# tp_admin_state_summary: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
