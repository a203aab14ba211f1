# tp_deploy_create_ElementSecurity_approval: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
