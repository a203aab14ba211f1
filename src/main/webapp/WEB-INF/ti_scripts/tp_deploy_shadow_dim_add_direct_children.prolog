# tp_deploy_shadow_dim_add_direct_children: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
