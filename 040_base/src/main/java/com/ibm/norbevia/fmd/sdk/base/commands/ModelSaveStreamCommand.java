/*
 * Turns the model owning the object at the request URL into text, returned under a reserved result
 * key. The session is saved to a temporary file, that file is read back as UTF-8, and it is
 * deleted afterwards whether or not the steps succeed.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmd.sdk.base.JSONUtils;
import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.norbevia.fmeng.platform.ProjectAccess;
import com.ibm.norbevia.fmeng.platform.ProjectFactory;
import com.ibm.json.java.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ModelSaveStreamCommand extends ActionCommand
{
	@Override
	protected Object action(String url, JSONObject modelObj, JSONObject dataOut)
	{
		File tmpFile = null;
		BufferedReader fileReader = null;
		try
		{
			BaseObject modelObject = (BaseObject) getObjectFromPath(url, BaseObject.class, dataOut);
			if(modelObject == null)
				return null;
			FMMDSession session = modelObject.getSession();
			// A temporary file is the go-between because saveAs only writes through a project
			// access, not into memory.
			tmpFile = File.createTempFile("tmpFMD",".xml");
			ProjectAccess modelFilePath = ProjectFactory.createFileProject(tmpFile.toString(), null);
			session.saveAs(modelFilePath);
			// Lines are joined again with the platform separator, and one separator follows every
			// line. For example, lines "a" and "b" become "a\nb\n" on a system using "\n",
			// whatever line endings the saved file had.
			String newLine = System.getProperty("line.separator");
			fileReader = new BufferedReader(new InputStreamReader(new FileInputStream(tmpFile), "UTF-8"));
			StringBuffer tmp = new StringBuffer();
			String inLine;
			while( (inLine = fileReader.readLine()) != null)
			{
				tmp.append(inLine);
				tmp.append(newLine);
			}
			dataOut.put("com.ibm.norbevia.fmd.sdk.result.text", tmp.toString());
		}
		catch (Exception ex)
		{
			JSONUtils.addError(dataOut, ex.getMessage());
		}
		finally
		{
			// The reader is closed before the delete so the temporary file is no longer held open
			// when it is removed.
			if(fileReader != null)
			{
				try
				{
					fileReader.close();
				}
				catch(IOException ex)
				{
					ex.printStackTrace();
				}
			}
			if(tmpFile != null)
			{
				tmpFile.delete();
			}
		}
		return null;
	}
}
