# tp_deploy_app_cubes_cleanup: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
