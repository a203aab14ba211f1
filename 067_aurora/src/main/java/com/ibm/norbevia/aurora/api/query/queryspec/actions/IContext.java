/*
 * Contract for actions that keep an array of members as their context.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.actions;

import com.ibm.norbevia.aurora.api.model.IMember;

public interface IContext
{
   static public final String CONTEXT = "context";

   public IMember[] getContext(); 
   public void setContext(IMember[] val);
   
}
