# tp_delete_drill_view: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
