# tp_mdx_find_descendants: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
