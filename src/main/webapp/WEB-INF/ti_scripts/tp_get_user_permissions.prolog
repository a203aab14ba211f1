# tp_get_user_permissions: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
