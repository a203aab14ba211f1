/*
 * Lists a report's versions by walking its directory tree under the tenant's repository root:
 * year, month and day directories, then version directories whose names carry a timestamp.
 * executeQuery first copies the parameters into fields for the date range, report ID, result list
 * and sorter, which the recursive walk then reads, so these fields hold per-call state. Year,
 * month or day directories outside the creation-time range are not entered. Each version directory
 * reached becomes a descriptor added to a QueryResultList that applies maxCount and skipItems, and
 * the walk stops once the list refuses an item.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.query;

import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemArchive;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemRepository;
import com.ibm.norbevia.cm.fileSystemPlugin.io.DirectorySorter;
import com.ibm.norbevia.cm.fileSystemPlugin.io.DirectorySorterFactory;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.FileSystemDataDescriptor;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.TenantID;
import com.ibm.norbevia.cm.fileSystemPlugin.path.FileNameBuilder;
import com.ibm.norbevia.cm.repositoryplugincommon.XMLGregorianCalendarProvider;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Queries the versions of a report by walking its year/month/day directory hierarchy.
 */
class ReportVersionsQuery implements FileSystemQuery {

	/**
	 * Depths are counted from the report directory: entries at depth 0 are year directories and
	 * entries at depth 3 are version directories.
	 */
	private static final int YEAR_LEVEL = 0;
	private static final int MONTH_LEVEL = 1;
	private static final int DAY_LEVEL = 2;
	private static final int VERSION_LEVEL = 3;

	private FileSystemRepository repository;
	private DateRange dateRange;
	private String reportId;
	private QueryResultList results;
	private DirectorySorter dirSorter;
	private TenantID tenantID;

	/**
	 * Initialize report versions query by using file system archive.
	 * 
	 * @param fileSystemArchive
	 */
	public ReportVersionsQuery(FileSystemArchive fileSystemArchive, TenantID t) {
		repository = fileSystemArchive.getRepository();
		tenantID= t;
		
	}

	@Override
	public List<IDataDescriptor> executeQuery(IQueryParameters parameters)
			throws RepositoryException {
		processParameters(parameters);

		File repositoryRootDirectory = new File(repository
				.getRepositoryLocation(tenantID));
		
		// The report ID is passed as one token, so it is used whole as the report store ID.
		File reportDirectory = new File(repositoryRootDirectory, new ReportID(
				reportId).getFilePath());
		// process file hierarchy starting from year

		walkDirectory(reportDirectory, 0);

		return results;
	}

	private boolean walkDirectory(File directory, int depth)
			throws RepositoryException {
		// Entries come back in the order chosen from sortingOrder; a null result is handled below
		// as an empty directory.
		File[] files = dirSorter.sortFiles(directory);
		boolean keepProcessing = true;
		
		if (files != null && files.length > 0) {
			for (int idx = 0; (idx < files.length) && keepProcessing ; idx++) {
				
					// Plain files are skipped at every level.
					if (files[idx].isDirectory()) {
					
					// A date directory outside the range is skipped with its whole subtree; its
					// name must parse as an integer, or Integer.valueOf throws
					// NumberFormatException.
					if (depth < VERSION_LEVEL && isInDateRange(files[idx], depth)) {
						// go one level deep
						keepProcessing = walkDirectory(files[idx], depth + 1);
					} else if (depth == VERSION_LEVEL) {
						IDataDescriptor descriptor = createDataDescriptor(files[idx]);
						// A false return from add is passed back up through each recursive call,
						// stopping every enclosing loop.
						keepProcessing = results.add(descriptor);
					}
				}
			}
		}
		return keepProcessing;
	}

	private IDataDescriptor createDataDescriptor(File file)
			throws RepositoryException {
		FileSystemDataDescriptor descriptor = new FileSystemDataDescriptor();
		descriptor.addProperty(new DataDescriptorProperty(
				"reportStoreID", reportId));

		String versionTimeStamp = FileNameBuilder.getTimeStampFromVersionDirectoryName(file.getName());

		// The same ID is stored under two keys; ReportOutputQuery reads it back from
		// repositoryObjectId.
		String objectId = (new VersionID(reportId, versionTimeStamp)).toString();
		descriptor.addProperty(new DataDescriptorProperty(
				"versionObjectID", objectId));
		descriptor.addProperty(new DataDescriptorProperty(
				"repositoryObjectId", objectId));

		// Creation and modification time are both the version timestamp.
		Calendar versionTime = getCalendarFromTimeStamp(versionTimeStamp);
		descriptor.addProperty(new DataDescriptorProperty(
				"creationTime", versionTime));
		descriptor.addProperty(new DataDescriptorProperty(
				"modificationTime", versionTime));
		descriptor.addProperty(new DataDescriptorProperty(
				"defaultDescription", versionTimeStamp));
		return descriptor;
	}

	private Calendar getCalendarFromTimeStamp(String timeStamp) {
		try {
			XMLGregorianCalendar calendar = XMLGregorianCalendarProvider.parse(timeStamp);
			return calendar.toGregorianCalendar();
		} catch (Exception e) {
			// An unparseable directory name fails with an unchecked exception rather than
			// RepositoryException.
			throw new IllegalArgumentException( "Invalid version directory's name", e);
		}
	}

	private boolean isInDateRange(File file, int depth) {
		boolean isInRange = false;
		switch (depth) {
		case YEAR_LEVEL:
			isInRange = dateRange
					.isInRange(new DateHolder(Integer.valueOf(file.getName())));
			break;
		case MONTH_LEVEL:
			// Directory months run 1 to 12, as VersionID writes them, and one is subtracted first;
			// directory 03 under 2021 gives DateHolder(2021, 2).
			isInRange = dateRange.isInRange(new DateHolder(Integer
					.valueOf(file.getParentFile().getName()), Integer.valueOf(
					file.getName()) - 1));
			break;
		case DAY_LEVEL:
			isInRange = dateRange.isInRange(new DateHolder(Integer
					.valueOf(file.getParentFile().getParentFile().getName()),
					Integer.valueOf(file.getParentFile().getName()) - 1, Integer
							.valueOf(file.getName())));
			break;
		default:
			break;
		}
		return isInRange;
	}

	private void processParameters(IQueryParameters parameters) {
		Calendar startDate = (Calendar) getParameterValue(parameters,
				"afterCreationTime");
		Calendar endDate = (Calendar) getParameterValue(parameters,
				"beforeCreationTime");
		dateRange = new DateRange(startDate, endDate);

		reportId = (String) getParameterValue(parameters,
				"reportStoreID");
		// maxCount and skipItems must be present, since a null value fails when unboxed to int.
		int maxCount = (Integer) getParameterValue(parameters,
				"maxCount");
		int skipItems = (Integer) getParameterValue(parameters,
				"skipItems");
		// A new result list per call resets the skip and count state.
		results = new QueryResultList(maxCount, skipItems);

		String sortOrder = (String) getParameterValue(parameters,
				"sortingOrder");
		// Only the exact string "ASC" selects ascending order; null, "asc" or any other value
		// gives descending, newest first.
		if (sortOrder != null
				&& "ASC".equals(sortOrder)) {
			dirSorter = DirectorySorterFactory.getInstance().getAscendingSorter();
		} else {
			dirSorter = DirectorySorterFactory.getInstance().getDescendingSorter();
		}
	}

	private Object getParameterValue(IQueryParameters parameters,
			String parameterName) {
		IQueryParameter parameter = parameters.getParameter(parameterName);
		if (parameter != null) {
			return parameter.getValue();
		}
		return null;
	}
}
