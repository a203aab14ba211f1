# tp_workflow_util_lock_cube_slices: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
