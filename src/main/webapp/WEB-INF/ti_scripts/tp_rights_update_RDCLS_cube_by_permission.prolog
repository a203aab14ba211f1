# tp_rights_update_RDCLS_cube_by_permission: run by the planning server stand-in's Java body of this process (stubs.planning.PlanningProcesses)
