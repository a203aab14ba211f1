# tp_get_application_attributes: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
