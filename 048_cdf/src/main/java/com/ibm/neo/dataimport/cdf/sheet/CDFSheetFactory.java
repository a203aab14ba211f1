/*
 * Creates paged or partitioned sheets with unique IDs and a per-sheet data directory path. An ID
 * joins a random UUID, a hash of this machine's network hardware addresses and a hex counter. The
 * data directory lives under a cache directory, taken from a CDFService or given directly, named
 * after the sheet ID plus a further counter value. That one counter is shared by ID generation and
 * directory naming.
 */
package com.ibm.neo.dataimport.cdf.sheet;

import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.cdf.sheet.impl.PagedSheet;
import com.ibm.neo.dataimport.cdf.sheet.impl.PartitionedSheet;

import java.io.File;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;

public final class CDFSheetFactory {
	
	/**
	 * Computed once at class load and reused in every generated ID.
	 */
	private static final String sMachineId = getMachineId();
	
	/**
	 * Shared by generateSheetId and makeSheetDataDir, so both consume values. For example, from a
	 * fresh count, createSheet(service) builds ID "<uuid>-<machine>-0" and directory "<id>_1".
	 */
	private static final AtomicLong sCounter = new AtomicLong();
	
	// UUID-MachineID-Counter
	private static synchronized String generateSheetId() {
		return new StringBuffer( UUID.randomUUID().toString() )
			.append( '-' )
			.append( sMachineId )
			.append( '-' )
			.append( Long.toHexString(sCounter.getAndIncrement()) )
			.toString();
	}
	
	
	/**
	 * Hashes the MAC bytes of every interface that reports one. Any exception or error while
	 * listing stops the scan silently. The result then reflects only the addresses appended before
	 * the failure, or no addresses at all.
	 */
	private static String getMachineId() {
		HashCodeBuilder macHashBuilder = new HashCodeBuilder(); 
		try {
			final Enumeration<NetworkInterface> interfacesEnum = NetworkInterface.getNetworkInterfaces();
			if (null != interfacesEnum) {
				for (NetworkInterface iface : Collections.list( interfacesEnum )) {
					byte[] mac = iface.getHardwareAddress();
					if (null != mac) {
						macHashBuilder.append( mac );
					}
				}
			}
		} catch (Exception | Error e) {
			; // No op
		}
		return Integer.toHexString( macHashBuilder.toHashCode() );
	}


	public static ICDFSheet createSheet( final CDFService cdfService ) throws IOException {
		return createSheet( cdfService, generateSheetId() );
	}
	
	
	public static ICDFSheet createSheet( final CDFService cdfService, final String sheetId ) throws IOException {
		// All plain createSheet overloads produce a PagedSheet. Only the ID and directory source
		// differ.
		return new PagedSheet( sheetId, makeSheetDataDir( cdfService, sheetId ) );
	}
	

	public static ICDFSheet createSheet( final String sheetId, final File dataDir ) throws IOException {
		return new PagedSheet( sheetId, makeSheetDataDir( dataDir, sheetId ) );
	}
	

	public static ICDFPartitionedSheet createPartitionedSheet( final CDFService cdfService, int numPartitions, final int blockSize ) throws IOException {
		return createPartitionedSheet( cdfService, generateSheetId(), numPartitions, blockSize );
	}
	

	public static ICDFPartitionedSheet createPartitionedSheet( final CDFService cdfService, final String sheetId, int numPartitions, final int blockSize ) throws IOException {
		return new PartitionedSheet( sheetId, makeSheetDataDir( cdfService, sheetId ), numPartitions, blockSize );
	}

	
	public static ICDFPartitionedSheet createPartitionedSheet( final CDFService cdfService, final String sheetId ) throws IOException {
		// Without partition count and block size, PartitionedSheet's two-argument constructor
		// supplies its own settings.
		return new PartitionedSheet( sheetId, makeSheetDataDir( cdfService, sheetId ) );
	}

	
	public static ICDFPartitionedSheet createPartitionedSheet( final String sheetId, final File sheetCacheDir, int numPartitions, final int blockSize ) throws IOException {
		return new PartitionedSheet( sheetId, makeSheetDataDir( sheetCacheDir, sheetId ), numPartitions, blockSize );
	}

	
	public static ICDFPartitionedSheet createPartitionedSheet( final String sheetId, final File sheetCacheDir ) throws IOException {
		return new PartitionedSheet( sheetId, makeSheetDataDir( sheetCacheDir, sheetId ) );
	}




	private static File makeSheetDataDir( final CDFService cdfService, final String sheetId ) {
		// Resolves the service's sheet cache directory to an absolute path before delegating.
		return makeSheetDataDir( new File( cdfService.getSheetCacheDir().getAbsolutePath() ), sheetId );
	}


	/**
	 * Only builds a File path; nothing is created on disk here. The counter suffix keeps two
	 * directories for the same sheet ID distinct.
	 */
	private static File makeSheetDataDir( final File sheetCacheDir, final String sheetId ) {
		return new File(
			FilenameUtils.concat( sheetCacheDir.getAbsolutePath(), sheetId + "_" + Long.toHexString(sCounter.getAndIncrement()) )
		);
	}


	
	
	private CDFSheetFactory() {}
	
}
