# tp_workflow_update_user_name: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
