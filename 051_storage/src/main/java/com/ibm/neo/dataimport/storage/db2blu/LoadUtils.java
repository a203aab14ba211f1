package com.ibm.neo.dataimport.storage.db2blu;

/**
 * Utility methods for building and evaluating Db2 LOAD commands.
 */
public abstract class LoadUtils
{
    //
    // included codes: SQL3011C, SQL0973N
    private static final String[] RESOURCE_EXHAUSTION_SQL_CODES = {"SQL3011C","SQL0973N"}; 
    //
    // maxanalyzesize tuning
    private static final int ANALYZE_SIZE_THRESHOLD = 500;
    private static final float ANALYZE_SIZE_SAMPLE_RATE = 0.2f;
    
    
    /**
     * Chooses the value for the <i>maxanalyzesize</i> parameter for the LOAD command.
     * 
     * @param fileSizeBytes Size of the data (file) being loaded
     * @return <i>maxanalyzesize</i> value in megabytes
     */
    public static int chooseMaxAnalyzeSizeMB(long fileSizeBytes)
    {
        // Integer division truncates the size. For example, 1,599,999 bytes gives 1 MB.
        int inputSizeMB = (int)(fileSizeBytes/1024/1024);
        if (inputSizeMB > ANALYZE_SIZE_THRESHOLD)
        {
            // Inputs up to 500 MB analyze 500 MB. Larger inputs analyze 20% of their size, but
            // never less than 500. For example, 5,000 MB gives 1,000.
            return Math.max(ANALYZE_SIZE_THRESHOLD,(int)(inputSizeMB*ANALYZE_SIZE_SAMPLE_RATE));
        }
        return ANALYZE_SIZE_THRESHOLD;
    }

    public static String getTableQName(String schemaName, String tableName)
    {
        // Names are quoted as given and embedded quotes are not escaped. A null schema yields an
        // unqualified name.
        if (null!=schemaName) return String.format("\"%s\".\"%s\"",schemaName,tableName);
        else return String.format("\"%s\"",tableName);
    }
    
    /**
     * Generates a LOAD command.
     * 
     * @param filePath Absolute file path to data being loaded
     * @param fastparse Set for data that has already been validated
     * @param maxAnalyzeSizeMB Max number of megabytes to be analyzed by load utility for workload
     * management
     * @param dataBufferSizePages Number of pages to use to buffer data during the load operation
     * @param warningCount Maximum number of warnings to allow before cancelling the load (omitted
     * unless positive)
     * @param messagesOnServer Whether the load messages are kept on the server
     * @param mode LOAD mode (i.e. replace or append)
     * @param dictionaryOption Dictionary option for the LOAD command
     * @param tableQName The qualified name of the table to load
     * @return LOAD command
     */
    public static String generateLoadCommand(String filePath, boolean fastparse, int maxAnalyzeSizeMB,
        int dataBufferSizePages, int warningCount, boolean messagesOnServer, 
        ELoadMode mode, EDictionaryOption dictionaryOption, String tableQName)
    {
        StringBuilder sb = new StringBuilder();
        // The anyorder modifier lets the load read rows in any order.
        sb.append("load from \"").append(filePath).append("\" of del modified by anyorder");
        if (fastparse) sb.append(" fastparse");
        sb.append(" codepage=1208");
        if (maxAnalyzeSizeMB>0) sb.append(" maxanalyzesize=").append(maxAnalyzeSizeMB).append("M");
        if (warningCount>0) sb.append(" warningcount ").append(warningCount);
        if (messagesOnServer) sb.append(" messages on server");
        if (mode==ELoadMode.REPLACE)
        {
            sb.append(" replace");
            // REPLACE defaults to resetdictionary when no dictionary option is given.
            if (null == dictionaryOption)
            {
                dictionaryOption = EDictionaryOption.RESET_DICTIONARY;
            }
            switch (dictionaryOption)
            {
                case KEEP_DICTIONARY:
                    sb.append(" keepdictionary");
                    break;
                case RESET_DICTIONARY_ONLY:
                    sb.append(" resetdictionaryonly");
                    break;
                case RESET_DICTIONARY:
                default:
                    sb.append(" resetdictionary");
                    break;
            }
        }
        else if (mode==ELoadMode.APPEND)
        {
            sb.append(" insert");
        }
        sb.append(" into ").append(tableQName);
        // Nonrecoverable loads skip logging the data, and "without prompting" keeps the command
        // from stopping to wait for input.
        sb.append(" nonrecoverable without prompting");
        if (dataBufferSizePages>0) sb.append(" data buffer ").append(dataBufferSizePages);
        sb.append(" cpu_parallelism 1");
        // This takes an exclusive lock and forces off other applications holding the table.
        sb.append(" allow no access lock with force");
        return sb.toString();
    }

    /**
     * Returns true if a SQL code indicates a resource exhaustion error.
     */
    public static boolean isResourceExhaustionSqlCode(String sqlCode)
    {
        for (String code : RESOURCE_EXHAUSTION_SQL_CODES)
        {
            if (code.equals(sqlCode)) return true;
        }
        return false;
    }
}
