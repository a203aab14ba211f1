# tp_workflow_submit_leaf_children: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
