package com.ibm.norbevia.jdbc.twc;

import com.ibm.norbevia.jdbc.twc.csv.CSVSchema;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import org.apache.commons.io.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Handles the cache component lifecycle for the JDBC service.
 * Supports all required eviction policies and specifies methods to
 * access/query the cache.
 */
class CacheManager implements Closeable, TWCMessageKeys {
    
    /**
     * The root directory component in which cache stuff resides.
     */
    static final String RELATIVE_DIR_ROOT = "twcjdbc";

    /**
     * The .avro file extension.
     */
    private static final String AVRO_EXTENSION = ".avro";

    /**
     * 1 MB.
     */
    private static final int ONE_MB = 1024 * 1024;

    private final ConcurrentMap<String, TWCConnectionEntry> conn2DirMap;
    private final ConcurrentMap<String, TWCConnectionEntry> closedConn2DirMap;
    private ScheduledExecutorService scheduler;

    /**
     * Constructor-initializes the cache manager.
     * 
     * @param fixedDelay The time interval in seconds for the cache cleanup
     *                   task to run.
     */
    CacheManager(long fixedDelay) {
        this.conn2DirMap = new ConcurrentHashMap<>();
        this.closedConn2DirMap = new ConcurrentHashMap<>();
        // The thread is a daemon, so a cache manager that is never closed does not keep the JVM
        // alive.
        this.scheduler = Executors.newScheduledThreadPool(1, (r) -> { 
            Thread t = new Thread(r);
            t.setDaemon(true);
            t.setName("CacheManager.CleanupScheduler-" + t.getId());
            return t;
        });

        Runnable r = new CacheMaintenanceTask(this.conn2DirMap, this.closedConn2DirMap);
        // The initial delay is 0, so the first maintenance pass runs at once. After that,
        // fixedDelay seconds pass between the end of one run and the start of the next.
        this.scheduler.scheduleWithFixedDelay(r, 0L, fixedDelay, TimeUnit.SECONDS);           
    }

    /**
     * Stops the scheduler, releases any Snappy JAR resources, etc.
     * 
     * @throws IOException Declared by Closeable.
     */
    @Override
    public void close() throws IOException {
        try {
            this.scheduler.shutdown();
            // The scheduler gets up to 30 seconds to finish a running maintenance pass before it
            // is forced down.
            this.scheduler.awaitTermination(30, TimeUnit.SECONDS);
        } catch (InterruptedException ie) {
            // An interrupt returns early, but the finally block still forces shutdown and removes
            // the Snappy files.
            return;
        } finally {
            // shutdownNow() also runs when awaitTermination() times out, interrupting a pass that
            // is still running.
            this.scheduler.shutdownNow();
            cleanUpSnappyLibraries();
        }
    }

    /**
     * Clean up Snappy library resources from TMP folder. This should be called when this
     * object is closed.
     */
    private void cleanUpSnappyLibraries() {
        String unpackedSnappyLibLocation = System.getProperty("org.xerial.snappy.tempdir");
        // Without the Snappy property, the JVM temp directory is searched instead.
        if (null == unpackedSnappyLibLocation) unpackedSnappyLibLocation = System.getProperty("java.io.tmpdir");
        File f = new File(unpackedSnappyLibLocation);
        File[] matchingFiles = f.listFiles( (File dir, String name) -> {
            // Only files with this exact prefix are deleted, so other content in the temp
            // directory is left alone.
            return name.startsWith("snappy-1.1.2-");
        });
        // listFiles() returns null if the location is not a readable directory.
        if (null == matchingFiles) return;

        for (File snappyF : matchingFiles) {
            FileUtils.deleteQuietly(snappyF);
        }
    }

    /**
     * Returns the current number of active connections registered with cache manager.
     * 
     * @return The current number of active connections registered with cache manager.
     */
    int getNumOfRegisteredConnections() {
        return this.conn2DirMap.size();
    }

    /**
     * Returns the current number of de-registered connections holding pinned/open AVRO files.
     * 
     * @return The current number of de-registered connections holding pinned/open AVRO files.
     */
    int getNumOfDeregisteredClosedConnectionsWithPinnedAvroFiles() {
        return this.closedConn2DirMap.size();
    }

    /**
     * Returns the registered entry for the given connection.
     * 
     * @param connUUID The connection ID/UUID.
     * @return The corresponding connection entry (if found). Null otherwise. 
     */
    TWCConnectionEntry getRegisteredConnectionEntry(String connUUID) {
        return this.conn2DirMap.get(connUUID);
    }

    /**
     * Registers a new connection with the cache manager component and 
     * creates the corresponding root directory.
     *
     * @param connectionStr The TWCConnectionString object used to initialize the 
     *                      connection.
     * @param connUUID The connection ID/UUID.
     * @throws SQLException The connection is already registered or its root
     *                      directory could not be created.
     */
    void registerConnection(TWCConnectionString connectionStr, String connUUID) throws SQLException {
        try {
            this.conn2DirMap.compute(connUUID, (connectionId, connEntry) -> {
                if (null != connEntry) {
                    // This sentinel message marks a duplicate registration. Throwing inside
                    // compute() leaves the map unchanged, so the existing entry survives. Any
                    // other IllegalStateException here comes from directory creation, and the
                    // catch below tells the two apart by this exact text.
                    throw new IllegalStateException("dummy message");
                }

                // The directory is created inside compute(), so two concurrent registrations of
                // the same UUID cannot both create or delete it.
                Path connectionDir = constructConnectionRootDirectory(connectionStr, connUUID);
                // The cast to long comes before the multiply, because an int product overflows
                // once the cache size reaches 2048 MB (2048 * 1048576 = 2^31).
                connEntry = new TWCConnectionEntry(connectionDir, TimeUnit.SECONDS.toNanos(connectionStr.getCacheTTL()), 
                                                 connectionStr.getCacheSize() * ONE_MB);
                return connEntry;
            });
        } catch (IllegalStateException ise) {
            // This must match the sentinel text above. If either string is changed alone,
            // duplicate registrations are reported as message 0061 instead of 0063.
            if ("dummy message".equals(ise.getMessage())) {
                throw new SQLException(TWCMessageUtil.getMessage("0063", connUUID));
            } else {    
                throw new SQLException(TWCMessageUtil.getMessage("0061", ise.getMessage(), ise));
            }
        }
    }

    /**
     * Deregisters a connection from the cache manager component and attempts
     * to delete the associated avro files.
     * Also, moves the connection entry to a side-map for future maintenance if
     * it is still associated with pinned files.
     *
     * @param connUUID The connection ID/UUID.
     */
    void deregisterConnection(String connUUID) {
        // remove() hands the entry to only one caller, so concurrent deregistrations of the same
        // UUID do not purge it twice.
        TWCConnectionEntry connEntry = this.conn2DirMap.remove(connUUID);
        if (null != connEntry) {
            // Mark any cached entries as invalid to prevent further use from bound ResultSet objects
            // and remove from containing avro file object, if possible.
            connEntry.purgeCachedEntries();

            // Now look for pinned files.
            if (!connEntry.associatedWithPinnedFiles()) {
                // Deletes the connection root directory along with its contents.
                FileUtils.deleteQuietly(connEntry.getDirectory().toFile());
            } else {
                // Move them to a different map for future retries.
                this.closedConn2DirMap.put(connUUID, connEntry);
            }
        }
    }

    /**
     * Assigns a new .avro file path under the connection root dir and registers
     * it with the cache manager.
     *
     * @param connUUID The connection ID/UUID.
     * @param resultSetId The ResultSet ID that maps to this Avro file instance.
     * @param csvSchema The CSVSchema that maps to this file.
     * @return U/0 The Avro file ID. To be used in results retrieval/cleanup parameters.
     * @return U/1 The Avro file absolute path.
     * 
     * @throws SQLException connUUID is not a registered connection.
     */
    String[] registerAvroFile(String connUUID, String resultSetId, CSVSchema csvSchema) throws SQLException {
        String[] avroIdAndAvroPath = new String[] { null, null };            
        // A random UUID names the file, so concurrent registrations on the same connection get
        // distinct paths.
        String avroId = UUID.randomUUID().toString();
        avroIdAndAvroPath[0] = avroId;

        try {
            TWCConnectionEntry connectionEntry = this.conn2DirMap.get(connUUID);
            // An unregistered connection throws here and is reported as SQLException 0062 by the
            // catch below.
            if (null == connectionEntry) throw new IllegalStateException();
            
            Path connectionPath = connectionEntry.getDirectory();
            Path avroPath = Paths.get(connectionPath.toString(), avroId + AVRO_EXTENSION);

            avroIdAndAvroPath[1] = avroPath.toString();

            connectionEntry.registerAvroEntry(avroId, resultSetId, avroPath, csvSchema);
        } catch (IllegalStateException ise) {
            throw new SQLException(TWCMessageUtil.getMessage("0062", connUUID));
        }

        return avroIdAndAvroPath;
    }

    /**
     * Deregisters an Avro file from the cache manager component.
     * 
     * @param connUUID The connection ID/UUID.
     * @param resultSetId The ResultSet ID that maps to this Avro file instance.
     * @param avroId The Avro file ID returned from a previous call of registerAvroFile().
     */
    void deregisterAvroFile(String connUUID, String resultSetId, String avroId) {
        TWCConnectionEntry connectionEntry = this.conn2DirMap.get(connUUID);
        if (null != connectionEntry) {
            connectionEntry.deregisterAvroEntry(avroId, resultSetId);
        } else { // In case that connection is de-registered first.
            // computeIfPresent() makes the check for pinned files and the removal atomic, so two
            // ResultSets closing together cannot both delete the directory. Returning null drops
            // the entry from the closed map.
            this.closedConn2DirMap.computeIfPresent(connUUID, (uuid, entry) -> {
                entry.deregisterAvroEntry(avroId, resultSetId);
                if (!entry.associatedWithPinnedFiles()) {
                    // Deletes the connection root directory along with its contents.
                    FileUtils.deleteQuietly(entry.getDirectory().toFile());
                    return null;
                } else {
                    return entry;
                }
            });
        }
    }

    /**
     * Marks the specified Avro file as cached.
     * Caching entries may be evicted by the scheduled task.
     *
     * @param connUUID The connection ID/UUID.
     * @param avroId The avro file ID returned from a previous call of registerAvroFile().
     * @param cacheInfo The CacheEntry object for this cached instance.
     * @param size The current on-disk size for the Avro file.
     * @param rowCount The current row count for this result cache.
     */
    void cacheAvroFile(String connUUID, String avroId, CacheEntry cacheInfo, long size, long rowCount) {
        TWCConnectionEntry connectionEntry = this.conn2DirMap.get(connUUID);
        if (null != connectionEntry) {
            connectionEntry.cacheAvroEntry(avroId, cacheInfo, size, rowCount);
        }
    }

    /**
     * Fetches and returns from cache any avro file matching the provided key.
     * The following semantics are implemented for selecting:
     *  - If cacheKey is null, then do not attempt to retrieve anything.
     *  - If there is at least one result which is a superset of cacheKey, then return that.
     *    At this point, there is no implementation of any selection algorithm. The first
     *    match is returned and its last-accessed time is refreshed.
     *
     * @param connUUID The connection UUID.
     * @param cacheKey The CacheEntry key to retrieve (may be null).
     * @param resultSetId The ResultSet ID that will consume this Avro file instance.
     * @returns U/0 The avro file ID as registered, inside a "String" object.
     * @returns U/1 The avro file absolute path, inside a "String" object.
     * @returns U/2 The number of rows in the returned cache, inside
     *              a "Long" object.
     * @returns U/3 The CSVSchema object associated with the cached Avro file, inside
     *              a "CSVSchema" object.
     */
    Object[] retrieveCachedAvroFile(String connUUID, CacheEntry cacheKey, String resultSetId) {
        Object[] idPathRowsCSVSchemaTuple = new Object[] { null, null, null, null };
        if (null != cacheKey) {
            TWCConnectionEntry connectionEntry = this.conn2DirMap.get(connUUID);
            if (null != connectionEntry) {
                Object[] result = connectionEntry.retrieveCachedAvroFile(cacheKey, resultSetId);
                // Values are copied only when all four are present. A partial result is returned
                // as all nulls, so callers can test index 0 alone.
                if (null != result[0] && null != result[1] && null != result[2] && null != result[3]) {
                    idPathRowsCSVSchemaTuple[0] = result[0];
                    idPathRowsCSVSchemaTuple[1] = result[1];
                    idPathRowsCSVSchemaTuple[2] = result[2];
                    idPathRowsCSVSchemaTuple[3] = result[3];
                }
            }
        }

        return idPathRowsCSVSchemaTuple;
    }

    /**
     * Creates a fresh root directory for the connection, deleting any existing one.
     * 
     * @param connStr The TWCConnectionString object that holds cache storage setup params. 
     * @param uuid The connection UUID to be used for subfolder naming.
     * @return The absolute path of the created root directory.
     */
    Path constructConnectionRootDirectory(TWCConnectionString connStr, String uuid) {
        Path absoluteConnPath = Paths.get(connStr.getCacheDir().toString(), RELATIVE_DIR_ROOT, uuid);

        try {
            File f = absoluteConnPath.toFile();
            // A directory left over from an earlier run under the same UUID is wiped, so the
            // connection starts empty.
            if (f.exists()) {
                FileUtils.deleteDirectory(f);
            }
            // mkdirs() returns false when the directory was not created. This is turned into an
            // IllegalStateException so that compute() can carry it out.
            if (!f.mkdirs()) {
                throw new IOException();
            }
        } catch (Exception e) { // Catch everything here, even RuntimeExceptions.
            // Internal error converted to IllegalStateException.
            throw new IllegalStateException(absoluteConnPath.toString(), e);
        }

        return absoluteConnPath;
    }

    /**
     * A map entry representing a multiple-ResultSet extension of an Avro file
     * that is written to the file system.
     */
    static final class TWCAvroEntry {        
        private final Path avroPath;
        private final Set<String> resultSets;
        private final AtomicReference<CacheEntry> cacheEntry;
        private final CSVSchema csvSchema;

        /* Set once the entry becomes cacheable. */
        private volatile long size;
        private volatile long rowCount;

        /**
         * Constructor.
         * 
         * @param path The Avro file path.
         * @param schemaFields The CSVSchema value to store.
         */
        private TWCAvroEntry(Path path, CSVSchema schemaFields) {
            this.avroPath = path;
            this.csvSchema = schemaFields;
            this.resultSets = ConcurrentHashMap.newKeySet();
            this.cacheEntry = new AtomicReference<>();
            this.size = 0L;
            this.rowCount = 0L;
        }

        /**
         * Returns a reference to the internal avroPath field.
         * 
         * @return A reference to the internal avroPath field.
         */
        Path getAvroPath() {
            return this.avroPath;
        }

        CSVSchema getCSVSchema() {
            return this.csvSchema;
        }

        /**
         * Registers a ResultSet to this Avro file.
         * @param resultSetId The ResultSet ID.
         */
        void registerResultSet(String resultSetId) {
            this.resultSets.add(resultSetId);
        }

        /**
         * Removes a ResultSet from this entry, if found.
         * 
         * @param resultSetId The ResultSet ID.
         * 
         * @returns True if the resultSetId was found and removed.
         */
        boolean deregisterResultSet(String resultSetId) {
            return this.resultSets.remove(resultSetId);
        }

        /**
         * Returns true if there is at least one active ResultSet referencing 
         * this instance.
         * 
         * @return True if there is at least one active ResultSet referencing 
         * this instance.
         */
        boolean isPinned() {
            return !this.resultSets.isEmpty();
        }

        /**
         * Return the current number of active ResultSets referencing this
         * instance.
         * 
         * @return The current number of active ResultSets referencing this
         * instance.
         */
        int getActiveResultSets() {
            return this.resultSets.size();
        }

        /**
         * Returns True if the cacheEntry field has been set to a non null
         * value, i.e. if the size and rowCount attributes have been set.
         * 
         * @return True if the cacheEntry field has been set to a non null
         * value, i.e. if the size and rowCount attributes have been set.
         */
        boolean isCacheable() {
            return null != this.cacheEntry.get();
        }

        /**
         * Returns the current on-disk size for this file.
         * 
         * @return The current on-disk size for this file.
         */
        long getSize() {
            return this.size;
        }

        /**
         * Returns the current row count for this file.
         * 
         * @return The current row count for this file.
         */
        long getRowCount() {
            return this.rowCount;
        }

        /**
         * Assigns a Cache entry to the Avro file instance making it a cacheable
         * entity.
         * 
         * @param cacheInfo The CacheEntry object to set for caching entry.
         * @param diskSize The size of this Avro file on disk.
         * @param numOfRows The row count of this Avro file.
         */
        void setCacheEntry(CacheEntry cacheInfo, long diskSize, long numOfRows) {
            // Only try setting if cacheEntry is null.
            if (this.cacheEntry.compareAndSet(null, cacheInfo)) {
                this.rowCount = numOfRows;
                this.size = diskSize;
            }
        }

        /**
         * Atomically removes the Cache entry from the Avro file instance, 
         * if any.
         * 
         * @param cacheInfo A reference to the CacheEntry object to be removed, 
         * so that an attempt can be made to purge it iff it is a cached instance.
         * 
         * @return The on-disk size this Avro file had, if the entry was removed; 0 otherwise.
         */
        long purgeCacheEntry(CacheEntry cacheInfo) {
            // The entry is cleared only if it still holds this exact cacheInfo, so a stale purge
            // cannot remove a newer entry. The returned size lets the caller reduce spaceUsed
            // exactly once.
            if (this.cacheEntry.compareAndSet(cacheInfo, null)) {
                long diskSize = this.size;
                this.rowCount = 0L;
                this.size = 0L;
                return diskSize;
            } else {
                return 0L;
            }
        }
    }

    /**
     * A cache entry referencing a .avro file. Rows in it may span huge time
     * ranges and pack in multiple identifier types.
     */
    static final class CacheEntry implements Comparable<CacheEntry> {
        private volatile String avroId;
        private final List<String> tables;
        private final List<String> postalCodes;
        private final List<LocalDate> dates;
        private volatile long lastAccessed = 0L;
        private volatile long size = 0L;
        private final AtomicBoolean invalidated;

        /**
         * Constructor.
         *
         * @param tableNames The list of table names. Should not be empty.
         * @param postalKeys The list of postal codes. Should not be empty.
         * @param dateRanges A list of LocalDate objects spanning multiple time ranges. 
         *                   It is a flattened ordered list: 
         *                   start_date1, end_date1, start_date2, end_date2, ...
         *                   Should not be empty.
         */
        CacheEntry(List<String> tableNames, List<String> postalKeys, List<LocalDate> dateRanges) {
            Objects.requireNonNull(tableNames, TWCMessageUtil.getMessage("0007", "tableNames"));
            Objects.requireNonNull(postalKeys, TWCMessageUtil.getMessage("0007", "postalKeys"));
            Objects.requireNonNull(dateRanges, TWCMessageUtil.getMessage("0007", "dateRanges"));

            if (tableNames.isEmpty()) throw new IllegalArgumentException(TWCMessageUtil.getMessage("0008", "tableNames"));
            if (postalKeys.isEmpty()) throw new IllegalArgumentException(TWCMessageUtil.getMessage("0008", "postalKeys"));
            if (dateRanges.isEmpty()) throw new IllegalArgumentException(TWCMessageUtil.getMessage("0008", "dateRanges"));

            this.invalidated = new AtomicBoolean();

            // Exposing lists content to multiple threads --> Immutable.
            this.tables = Collections.unmodifiableList(tableNames);
            this.postalCodes = Collections.unmodifiableList(postalKeys);
            this.dates = Collections.unmodifiableList(dateRanges);
        }

        /**
         * Updates this cache entry to point to a physical Avro file.
         * 
         * @param avroFileId The avroFileId identifier previously registered
         *                   with the cache manager.
         */
        void setAvroId(String avroFileId) {
            // An invalidated entry ignores updates, so it keeps the values it had when it was
            // purged.
            if (isValid()) {
                this.avroId = avroFileId;
            }
        }

        /**
         * Returns the Avro ID pointing to the physical file previously registered
         * with the cache manager.
         * 
         * @return The Avro ID pointing to the physical file previously registered
         * with the cache manager.
         */
        String getAvroId() {
            return this.avroId;
        }

        /**
         * Updates the last-accessed value with the current time in nanoseconds.
         */
        void updateLastAccessed() {
            if (isValid()) {
                this.lastAccessed = System.nanoTime();
            }
        }

        /**
         * Obtain the value of volatile last-accessed field.
         * 
         * @return The last-accessed time in nanoseconds.
         */
        long getLastAccessed() {
            return this.lastAccessed;
        }

        /**
         * Sets the current on-disk size for this entry
         * 
         * @param theSize The current on-disk size for this entry.
         */
        void updateSize(long theSize) {
            if (isValid()) {
                this.size = theSize;
            }
        }

        /**
         * Gets the current on-disk size for this entry as last reported.
         * 
         * @return The current on-disk size for this entry as last reported.
         */
        long getSize() {
            return this.size;
        }

        /**
         * Marks this CacheEntry object as invalid. Can be called only once.
         * 
         * @return True, if successful change; False, if this object has already 
         *              been marked as invalid.
         */
        boolean markAsInvalid() {
            // Invalidation is one-way: once true, the flag never returns to false.
            return this.invalidated.compareAndSet(false, true);
        }
        
        /**
         * Compares the upper limits (dates) and the table names/postal code
         * components. 
         * 
         * @param providedKey The key to search for matching subsets.
         * 
         * @return True, if successful match; False, otherwise.
         */
        boolean isCompatible(CacheEntry providedKey) {
            if (!isValid()) return false; 

            if (this == providedKey) { // Same key.
                return true;
            } else {
                boolean result = false;
                // Tables and postal codes must be supersets of the key's lists. Duplicates in the
                // key do not matter, because containsAll() checks membership only.
                if (isValid() &&
                    this.tables.containsAll(providedKey.tables) &&
                    this.postalCodes.containsAll(providedKey.postalCodes) &&
                    isValid()) {  

                    result = true;
                    Iterator<LocalDate> providedDatesIt = providedKey.dates.iterator();
                    while (result && providedDatesIt.hasNext()) {
                        LocalDate providedDateStart = providedDatesIt.next();
                        // Dates are read in start/end pairs, so the list must have an even length.
                        // With an odd length, next() throws NoSuchElementException.
                        LocalDate providedDateEnd = providedDatesIt.next();
                        Iterator<LocalDate> thisDatesIt = this.dates.iterator();
                        while (result && thisDatesIt.hasNext()) {
                            LocalDate thisDateStart = thisDatesIt.next();
                            LocalDate thisDateEnd = thisDatesIt.next();

                            // If this is the last pair of this entry and it ends before the
                            // provided range starts, nothing further can cover the range. For
                            // example, this=[Jan1,Jan10], provided=[Feb1,Feb5] gives false.
                            if (thisDateEnd.isBefore(providedDateStart) &&
                                !thisDatesIt.hasNext()) {
                                result = false;
                            } else if (thisDateEnd.isBefore(providedDateStart)) {
                                // Skip ahead to next pair.
                            } else {
                                // Break loop if result is positive, otherwise
                                // continue scanning.
                                result = (thisDateStart.isBefore(providedDateStart) || thisDateStart.isEqual(providedDateStart)) &&
                                         (thisDateEnd.isAfter(providedDateEnd) || thisDateEnd.isEqual(providedDateEnd));                                         
                                if (result) break;
                            }

                            // A provided range ending on or before this pair's start cannot be
                            // covered by this pair or any later one, so the match fails.
                            if (providedDateEnd.isBefore(thisDateStart) ||
                                providedDateEnd.isEqual(thisDateStart)) {
                                result = false;
                            }

                            // The validity check is repeated, so an entry invalidated during the
                            // scan stops matching right away.
                            result = result && isValid();
                        }

                        result = result && isValid();
                    }                    
                }

                return result;
            }
        }

        /**
         * Returns false iff the cache entry has been explicitly disassociated
         * with a previously registered Avro entry.
         * 
         * @return False iff the cache entry has been explicitly disassociated
         * with a previously registered Avro entry.
         */
        boolean isValid() {
            return !this.invalidated.get();
        }

        /**
         * Returns a hash value based solely on the current lastAccessed value.
         * 
         * @return A hash value based solely on the current lastAccessed value.
         */
        @Override
        public int hashCode() {
            // The mask keeps the low 31 bits of lastAccessed, so the hash is never negative. Equal
            // lastAccessed values give equal hashes, which keeps this consistent with equals().
            return (int)(this.lastAccessed & 0x0000_0000_7FFF_FFFFL) ;
        }
        
        /**
         * Basic equality based on the current logical implementation of compareTo().
         * 
         * @param obj The object to check for logical equality against.
         * 
         * @return True if obj is of type CacheEntry and their lastAccessed value
         * is the same.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj instanceof CacheEntry) {
                // Equality follows compareTo(), so two different keys accessed at the same
                // nanosecond are equal.
                return this.compareTo((CacheEntry)obj) == 0;
            }
            return false;
        }

        /**
         * Implements a simple total order rule based solely on the lastAccess 
         * timestamps.
         * 
         * @param o The CacheEntry to compare with.
         * 
         * @return Orders by descending lastAccessed, so more recently accessed
         *         entries come first; null sorts before any entry.
         */
        @Override
        public int compareTo(CacheEntry o) {
            if (null == o) return 1; // null is -inf, so any concrete value is larger.

            // The operand order gives descending order by lastAccessed, so iterating the set
            // visits the most recently accessed entries first. Two entries with the same
            // lastAccessed compare as 0, and the set then keeps only one of them.
            long diff = o.getLastAccessed() - this.lastAccessed;
            if (diff < 0) { 
                return -1;
            } else if (diff > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * An object representing a Connection root directory in the local
     * file system. Provides direct access to contained files and cached
     * objects over them.
     */
    static final class TWCConnectionEntry {
        private final Path dir;
        private final long ttl;
        private final long totalSpace;
        private final ConcurrentMap<String, TWCAvroEntry> avroFiles;
        private final ConcurrentSkipListSet<CacheEntry> cacheEntries;
        private volatile long spaceUsed;

        /**
         * Constructor.
         * 
         * @param directory The directory object corresponding to this connection.
         * @param timeToLive The current TTL parameter value in nanoseconds.
         * @param maxStorageSpace The current max storage space value in bytes.
         */
        private TWCConnectionEntry(Path directory, long timeToLive, long maxStorageSpace) {
            this.avroFiles = new ConcurrentHashMap<>();
            this.cacheEntries = new ConcurrentSkipListSet<>();
            this.spaceUsed = 0L;
            this.dir = directory;
            this.ttl = timeToLive;
            this.totalSpace = maxStorageSpace;
        }

        /**
         * Returns the directory object representing filesystem path.
         * @return The directory object representing filesystem path.
         */
        Path getDirectory() {
            return this.dir;
        }

        /**
         * Returns the current time to live (TTL) in nanoseconds.
         * 
         * @return The current time to live (TTL) value.
         */
        long getTimeToLive() {
            return this.ttl;
        }

        /**
         * Returns the current storage space allocated.
         * 
         * @return The current storage space allocated.
         */
        long getTotalSpace() {
            return this.totalSpace;
        }

        /**
         * Returns the current available space calculated as the total minus the
         * currently occupied value.
         * 
         * @return The remaining available space.
         */
        long getAvailableSpace() {
            return this.totalSpace - this.spaceUsed;
        }

        /**
         * Returns a reference to the internal cachedEntries field.
         * 
         * @return A reference to the internal cachedEntries field.
         */
        ConcurrentSkipListSet<CacheEntry> getCachedEntries() {
            return this.cacheEntries;
        }

        /**
         * Gets a reference to the internal map holding the Avro files
         * registered with the connection.
         * 
         * @return A reference to the internal map holding the Avro files
         * registered with the connection.
         */
        ConcurrentMap<String, TWCAvroEntry> getAvroFiles() {
            return this.avroFiles;
        }

        /**
         * Creates a new registration for the provided avroFileId and resultSetId
         * combination.
         * 
         * @param avroFileId The Avro file ID returned from a previous call of 
         *                      registerAvroFile().
         * @param resultSetId The ResultSet object identifier.
         * @param avroPath The absolute Avro file path previously registered.
         * @param csvSchema The CSVSchema of this file.
         */
        void registerAvroEntry(String avroFileId, String resultSetId, Path avroPath, CSVSchema csvSchema) {
            TWCAvroEntry avroEntry = new TWCAvroEntry(avroPath, csvSchema);
            avroEntry.registerResultSet(resultSetId);

            this.avroFiles.put(avroFileId, avroEntry);
        }

        /**
         * Removes previously registered resultSetId if found and matches the provided
         * avroFileId. If all ResultSet objects referencing avroFileId are unmapped by subsequent 
         * calls and the entry is not cached, then this entry is removed and its Avro file
         * gets deleted.
         * 
         * @param avroFileId The Avro file ID returned from a previous call of registerAvroFile().
         * @param resultSetId The ResultSet object identifier.
         */
        void deregisterAvroEntry(String avroFileId, String resultSetId) {
            this.avroFiles.computeIfPresent(avroFileId, (key, entry) -> { 
                entry.deregisterResultSet(resultSetId);

                // The file is deleted only when no ResultSet uses it and it is not cached. A
                // cached file stays on disk for later retrieval.
                if (!entry.isPinned() && !entry.isCacheable()) {
                    FileUtils.deleteQuietly(entry.getAvroPath().toFile());
                    this.spaceUsed -= entry.getSize();
                    return null;
                } else {
                    return entry;
                }
            });
        }

        /**
         * Sets the Cache entry of the Avro map entry that matches the provided
         * avroFileId, provided the connection has a TTL or enough free space.
         * If one was already set, it is kept.
         * 
         * @param avroFileId The Avro file ID returned from a previous call of registerAvroFile().
         * @param cacheInfo The CacheEntry object to register with the Avro file.
         * @param size The on-disk size for this Avro file instance.
         * @param numOfRows The row count for this Avro file instance.
         */
        void cacheAvroEntry(String avroFileId, CacheEntry cacheInfo, long size, long numOfRows) {
            this.avroFiles.computeIfPresent(avroFileId, (key, entry) -> {
                // A nonzero TTL skips the space check entirely. Without a TTL the check is strict:
                // with 100 MB total and 90 MB used, a 10 MB file leaves 0, so it is not cached.
                if ( !entry.isCacheable() && ((this.ttl != 0) || 
                    (getAvailableSpace() - size > 0)) ) { 
                    entry.setCacheEntry(cacheInfo, size, numOfRows);
                    this.spaceUsed += size;
    
                    // The avro ID is set before the entry is added to cacheEntries, so any entry
                    // found by a scan already points to its file.
                    cacheInfo.setAvroId(avroFileId);
                    cacheInfo.updateLastAccessed();
                    cacheInfo.updateSize(size);
                    // If another entry with the same lastAccessed is already in the set, this add
                    // is ignored.
                    this.cacheEntries.add(cacheInfo);
                }

                return entry;
            });
        }

        /**
         * Returns the file path of an Avro file compatible with the provided
         * CacheEntry instance and registers a ResultSet + File association.
         * 
         * @param cacheKey The CacheEntry key to match.
         * @param resultSetId The ResultSet object identifier.
         * @returns U/0 The avro file ID as registered, inside a "String" object;
         *              or null if no file matches the key.
         * @returns U/1 The avro file absolute path, inside a "String" object;
         *              or null if no file matches the key.
         * @returns U/2 The number of rows in the returned cache, inside
         *              a "Long" object.
         * @returns U/3 The CSVSchema object associated with the cached Avro file, inside
         *              a "CSVSchema" object.
         */
        Object[] retrieveCachedAvroFile(CacheEntry cacheKey, String resultSetId) {
            Object[] idPathRowsCSVSchemaTuple = new Object[] { null, null, null, null };

            // Find the first compatible cache entry.
            Iterator<CacheEntry> it = this.cacheEntries.iterator();
            CacheEntry matchingEntry = null;
            // The scan follows set order, so the first match is the most recently accessed
            // compatible entry.
            while (null == matchingEntry && it.hasNext()) {
                CacheEntry current = it.next();
                if ( current.isCompatible(cacheKey) ) {
                    matchingEntry = current;
                }
            }

            // Now create/tie everything together if found.
            final CacheEntry finalMatchingEntry = matchingEntry;
            if (null != finalMatchingEntry) {
                this.avroFiles.computeIfPresent(matchingEntry.getAvroId(), (key, entry) -> {
                    // Both flags are checked again under the map lock, because the entry may have
                    // been purged after the scan matched it.
                    if (entry.isCacheable() && finalMatchingEntry.isValid()) {
                        idPathRowsCSVSchemaTuple[0] = key;
                        idPathRowsCSVSchemaTuple[1] = entry.getAvroPath().toString();
                        idPathRowsCSVSchemaTuple[2] = entry.getRowCount();
                        idPathRowsCSVSchemaTuple[3] = entry.getCSVSchema();

                        // The ResultSet pins the file before the lambda returns, so maintenance
                        // cannot delete it while the result is being read.
                        entry.registerResultSet(resultSetId);

                        // Re-insert so the set ordering reflects the new access time.
                        this.cacheEntries.remove(finalMatchingEntry);
                        finalMatchingEntry.updateLastAccessed();
                        this.cacheEntries.add(finalMatchingEntry);                        
                    }
                    return entry;
                });
            }

            return idPathRowsCSVSchemaTuple;
        }

        /**
         * Iterates the internally held map of pinned Avro files looking
         * for at least one file that is pinned by a ResultSet.
         * 
         * @return True, in case the first pinned Avro entry is found; false, otherwise.  
         */
        boolean associatedWithPinnedFiles() {
            boolean result = false;

            Iterator<TWCAvroEntry> it = this.avroFiles.values().iterator();
            TWCAvroEntry entry;
            while (!result && it.hasNext()) {
                entry = it.next();
                result = entry.isPinned();
            }

            return result;
        }

        /**
         * Iterates and leaves no cached entries at all.
         */
        void purgeCachedEntries() {
            // Before removing Avro file, first remove CacheEntry mappings.
            CacheEntry polledEntry = this.cacheEntries.pollFirst();
            while (null != polledEntry) {
                /*
                Mark polledEntry as invalid to disassociate it from the
                underlying Avro file. This will also render it unusable
                and incompatible with any other providedKey instance.
                Removal from avroFiles.entry is done next, leaving the
                Avro file for deletion.
                */
                polledEntry.markAsInvalid();
                final CacheEntry finalPolledEntry = polledEntry; // For lambda.
                this.avroFiles.computeIfPresent(polledEntry.getAvroId(), (key, entry) -> { 
                    this.spaceUsed -= entry.purgeCacheEntry(finalPolledEntry);
                    // A pinned file stays in the map with its cache entry cleared. It is deleted
                    // later, when its last ResultSet deregisters.
                    if (entry.isPinned()) {
                        return entry;
                    } else {
                        FileUtils.deleteQuietly(entry.getAvroPath().toFile());
                        return null;                        
                    }
                });
                // Poll next.
                polledEntry = this.cacheEntries.pollFirst();
            }
        }

        /**
         * Attempts to discard a cache entry from the Avro file it corresponds 
         * and from the mapped files, if possible. The Avro entry is updated
         * atomically within the avroFiles map.
         *
         * @param cacheEntry The cache entry object to remove.
         */
        void purgeCacheEntryAndTryEraseAvroFile(CacheEntry cacheEntry) {
            /*
              Mark cacheEntry as invalid to disassociate it from the
              underlying Avro file. This will also render it unusable
              and incompatible with any other providedKey instance.
              Removal from avroFiles.entry is done next, leaving the
              Avro file for deletion.
            */
            cacheEntry.markAsInvalid();
            
            // spaceUsed is adjusted inside computeIfPresent(), so updates for the same avro ID do
            // not interleave.
            this.avroFiles.computeIfPresent(cacheEntry.getAvroId(), (key, entry) -> { 
                this.spaceUsed -= entry.purgeCacheEntry(cacheEntry);
                if (entry.isPinned()) {
                    return entry;
                } else {
                    FileUtils.deleteQuietly(entry.getAvroPath().toFile());
                    return null;                        
                }
            });

            // The entry leaves the set last. Because it is already invalid, it cannot match any
            // key in between.
            this.cacheEntries.remove(cacheEntry);
        }        
    }

    private static final class CacheMaintenanceTask implements Runnable {
        private final ConcurrentMap<String, TWCConnectionEntry> connections;
        private final ConcurrentMap<String, TWCConnectionEntry> closedConnections;

        private CacheMaintenanceTask(ConcurrentMap<String, TWCConnectionEntry> conns, 
                                     ConcurrentMap<String, TWCConnectionEntry> closedConns) {
            this.connections = Objects.requireNonNull(conns, TWCMessageUtil.getMessage("0007", "conns"));
            this.closedConnections = Objects.requireNonNull(closedConns, TWCMessageUtil.getMessage("0007", "closedConns"));
        }

        @Override
        public void run() {
            try {
                // A: Check expired TTLs.
                for (Iterator<TWCConnectionEntry> connIt = this.connections.values().iterator(); connIt.hasNext();) {
                    // Remove all expired cached entries.
                    TWCConnectionEntry currentConn = connIt.next();
                    long currentTTL = currentConn.getTimeToLive();

                    List<CacheEntry> purgedCandidates = new LinkedList<>();

                    // Gather cached entries meeting the TTL criterion.
                    if (currentTTL > 0) {
                        // A TTL of 0 disables expiry, so no candidates are gathered and the list
                        // stays empty.
                        purgedCandidates = CacheMaintenanceTask.getPurgeCadidatesByTTL(currentConn, currentTTL);
                    }

                    // Actually purge ...
                    for (CacheEntry expiredCacheEntry : purgedCandidates) {
                        // The age is checked again because retrieval may have refreshed the entry
                        // after it was gathered, and a refreshed entry must be kept.
                        if ( (System.nanoTime() - expiredCacheEntry.getLastAccessed()) > currentTTL) {
                            currentConn.purgeCacheEntryAndTryEraseAvroFile(expiredCacheEntry);
                        }
                    }
                }

                // B: Check for files to delete due to storage space limitations.
                /* Scan the connections and purge cached entries of the ones using more than 90%
                of their allocated capacity. */
                for (Iterator<TWCConnectionEntry> connIt = this.connections.values().iterator(); connIt.hasNext();) {
                    // Check storage.
                    TWCConnectionEntry currentConn = connIt.next();
                    long currentTotalSpace = currentConn.getTotalSpace();
                    long currentAvailableSpace = currentConn.getAvailableSpace();

                    List<CacheEntry> purgedCandidates = new LinkedList<>();

                    // Rule: free up space until at least half of the allocated storage space is available.
                    if (currentTotalSpace > 0 &&
                        (currentAvailableSpace < 0.10 * currentTotalSpace)) {

                        // Take record of all cached entries above storage threshold.
                        purgedCandidates = CacheMaintenanceTask.getPurgeCadidatesBySize(currentConn, 
                                                                                        currentTotalSpace, 
                                                                                        currentAvailableSpace);
                    }

                    for (CacheEntry expiredCacheEntry : purgedCandidates) {
                        currentConn.purgeCacheEntryAndTryEraseAvroFile(expiredCacheEntry);
                    }
                }

                // C: Recheck deregistered (closed) connections with pinned files.
                for (Iterator<TWCConnectionEntry> connIt = this.closedConnections.values().iterator(); connIt.hasNext();) {
                    TWCConnectionEntry currentConn = connIt.next();
                    // Closed connections are drained of cache entries on every run. They leave the
                    // closed map only when deregisterAvroFile() finds no pinned files left.
                    currentConn.purgeCachedEntries();
                }

            } catch (Exception e) { // Catch everything here, even RuntimeExceptions.
            }
        }

        private static List<CacheEntry> getPurgeCadidatesByTTL(TWCConnectionEntry connectionEntry, long currentTTL) {
            List<CacheEntry> candidates = new LinkedList<>();
            for (Iterator<CacheEntry> cacheIt = connectionEntry.getCachedEntries().iterator(); cacheIt.hasNext();) {
                CacheEntry currentEntry = cacheIt.next();
                if ( (System.nanoTime() - currentEntry.getLastAccessed()) > currentTTL) {
                    candidates.add(currentEntry);
                }
            }

            return candidates;
        }

        private static List<CacheEntry> getPurgeCadidatesBySize(TWCConnectionEntry connectionEntry, 
                                                                long currentTotalSpace, 
                                                                long currentAvailableSpace) {

            // The threshold is the amount to free so that half the space becomes available. For
            // example, 100 MB total and 5 MB free gives 50 - 5 = 45 MB. Entries are taken in set
            // order, most recently accessed first, until their sizes add up to at least that
            // amount.
            long sizeThreshold = (currentTotalSpace / 2) - currentAvailableSpace;
            List<CacheEntry> candidates = new LinkedList<>();
            for (Iterator<CacheEntry> cacheIt = connectionEntry.getCachedEntries().iterator(); 
                 sizeThreshold > 0 && cacheIt.hasNext();) {

                CacheEntry currentEntry = cacheIt.next();
                // The loop stops only after the threshold reaches zero or below, so the last entry
                // taken may push the freed total past the target.
                sizeThreshold -= currentEntry.getSize();
                candidates.add(currentEntry);
            }

            return candidates;
        }
    }
}
