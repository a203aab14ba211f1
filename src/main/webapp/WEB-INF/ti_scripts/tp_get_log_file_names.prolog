# tp_get_log_file_names: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
