# tp_upgrade_from_v9_5_1_to_v9_5_2: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
