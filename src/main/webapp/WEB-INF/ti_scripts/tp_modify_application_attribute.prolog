# tp_modify_application_attribute: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
