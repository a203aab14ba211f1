# tp_admin_application_users: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
