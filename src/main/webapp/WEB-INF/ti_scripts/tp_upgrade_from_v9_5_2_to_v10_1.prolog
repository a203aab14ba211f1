# tp_upgrade_from_v9_5_2_to_v10_1: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
