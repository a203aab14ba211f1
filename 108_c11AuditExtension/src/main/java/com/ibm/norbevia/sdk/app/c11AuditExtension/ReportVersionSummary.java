/*
 * Groups the ReportOutputSummary objects that belong to one report version, which is identified by
 * a search path, store ID and name that the constructor requires to be non-empty. Outputs start as
 * an empty array and are either replaced wholesale, with null becoming empty, or appended one at a
 * time.
 */
package com.ibm.norbevia.sdk.app.c11AuditExtension;

/**
 * One or more outputs ("instances") associated with a single
 * report version (PDF, HTML, etc).
 * 
 */
public class ReportVersionSummary {
	private String _versionSp;
	private String _versionId;
	private String _versionName;
	private ReportOutputSummary[] _outputs;

	public ReportVersionSummary( String versionSp, String versionId, String versionName ) throws Exception {
		if ( versionSp == null || versionSp.length() == 0 ) {
			throw new Exception("Bad output search path");
		}
		
		if (versionId == null || versionId.length() == 0) {
			throw new Exception("Bad output store ID");
		}
		
		if (versionName == null || versionName.length() == 0) {
			throw new Exception("Bad output name");
		}
		
		_versionSp = versionSp;
		_versionId = versionId;
		_versionName = versionName;
		
		_outputs = new ReportOutputSummary[0];
	}

	public ReportOutputSummary[] getOutputs() {
		return _outputs;
	}

	public void setOutputs(ReportOutputSummary[] outputs) {
		if (outputs == null) {
			outputs = new ReportOutputSummary[0];
		}
		
		_outputs = outputs;
	}
	
	public void addOutput(ReportOutputSummary output) {
		if ( output == null ) {
			return;
		}
		
		ReportOutputSummary[] newOutputs = new ReportOutputSummary[_outputs.length + 1];
		// ReportOutputSummary does not override equals, so this check finds the same object, not
		// one with equal fields. Adding a new C to [A, B] gives [A, B, C]; adding A again stops at
		// index 0 and leaves _outputs unchanged.
		boolean isExisting = false;
		
		for (int i=0; i<_outputs.length; i++) {
			newOutputs[i] = _outputs[i];
			
			if ( newOutputs[i].equals( output ) ) {
				isExisting = true;
				break;
			}
		}
		
		newOutputs[_outputs.length] = output;
		
		if ( ! isExisting ) {
			_outputs = newOutputs;
		}
		
	}
		
	public String getVersionId() {
		return _versionId;
	}

	public String getVersionName() {
		return _versionName;
	}

	public String getVersionSp() {
		return _versionSp;
	}
	
}
