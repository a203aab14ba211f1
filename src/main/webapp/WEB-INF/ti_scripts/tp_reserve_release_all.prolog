# tp_reserve_release_all: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
