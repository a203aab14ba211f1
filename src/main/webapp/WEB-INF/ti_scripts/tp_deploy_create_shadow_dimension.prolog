# tp_deploy_create_shadow_dimension: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
