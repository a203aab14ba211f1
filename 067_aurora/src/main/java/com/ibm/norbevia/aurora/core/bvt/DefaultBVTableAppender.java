/*
 * Writes a table row by handing each value to the column appender with the same index, and closes
 * the column appenders in array order.
 */
package com.ibm.norbevia.aurora.core.bvt;

import com.ibm.norbevia.aurora.api.model.value.IValue;

import java.io.IOException;

/**
 * Implements a table appender from column appenders
 *
 */
public class DefaultBVTableAppender implements IBVTableAppender{
    
    protected final IBVColumnAppender[] mAppenders;
    
    public DefaultBVTableAppender(IBVColumnAppender[] appenders){
        mAppenders = appenders;
    }
    
    @Override
    public void appendRow(IValue[] row) throws IOException {
        // The appender count drives the loop, so the row needs at least that many entries; extra
        // ones are ignored.
        for(int i = 0; i < mAppenders.length; i++){
            mAppenders[i].append(row[i]);
        }
    }
    
    @Override
    public void close() throws IOException {
        for(IBVColumnAppender appender : mAppenders){
            appender.close();
        }
    }


}
