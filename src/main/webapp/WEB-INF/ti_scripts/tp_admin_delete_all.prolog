# tp_admin_delete_all: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
