package com.ibm.norbevia.cm.fileSystemPlugin.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.cm.fileSystemPlugin.path.FileNameBuilder;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PolicyOutput extends FileOutputBase {
	private static final Log log = LogFactory.getLog(PolicyOutput.class);
	private byte[] policies;
	
	/**
	 * Constructs the output for the policies of a report.
	 * 
	 * @param dir the staging area directory where the file is to be written to
	 * @param reportId the id of the report the policy belongs to
	 * @param policies the actual policy information
	 */
	public PolicyOutput(String dir, String reportId, byte[] policies) {
		super(dir, false);
		this.setName(FileNameBuilder.getPoliciesFileName(reportId));
		this.policies = policies;
	}

	@Override
	public void write() throws RepositoryException {
		// The path is built by plain concatenation of directory, separator and name.
		File file = new File(this.getDirectory() + File.separatorChar + this.getName());
		// A write-protected existing file is skipped silently; no exception is raised and nothing
		// is logged.
		if (canBeOverWritten(file)) {
			write(file, this.policies);
		}
	}

	@Override
	protected Log getLog() {
		return log;
	}

}
