# tp_upgrade_from_v10_1_to_v10_2: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
