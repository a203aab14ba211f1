/*
 * Registers the REST resources, the trust verification filter and the multipart and JSON4J
 * providers as one JAX-RS application served under the /v1 path. The set is filled once in a
 * static initializer when the class loads, and the container reads it through getClasses.
 */
package com.ibm.bi.platform.moser.rs.application;

import com.ibm.bi.platform.moser.rs.endpoints.BaseModules;
import com.ibm.bi.platform.moser.rs.endpoints.ConvertorCSV2Parquet;
import com.ibm.bi.platform.moser.rs.endpoints.DataSources;
import com.ibm.bi.platform.moser.rs.endpoints.Files;
import com.ibm.bi.platform.moser.rs.endpoints.ModuleWash;
import com.ibm.bi.platform.moser.rs.endpoints.Modules;
import com.ibm.bi.platform.moser.rs.endpoints.Parquets;
import com.ibm.bi.platform.moser.rs.endpoints.Reports;
import com.ibm.bi.platform.moser.rs.endpoints.Schemas;
import com.ibm.bi.platform.moser.rs.endpoints.Sources;
import com.ibm.bi.platform.moser.rs.endpoints.Tasks;
import com.ibm.bi.platform.moser.rs.endpoints.Transformations;
import com.ibm.bi.platform.moser.rs.endpoints.Users;
import com.ibm.bi.platform.moser.rs.endpoints.Version;
import com.ibm.bi.rs.TrustVerificationFilter;
import com.ibm.websphere.jaxrs.providers.json4j.JSON4JArrayProvider;
import com.ibm.websphere.jaxrs.providers.json4j.JSON4JObjectProvider;

import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

import org.apache.wink.common.internal.providers.multipart.InMultiPartProvider;
import org.apache.wink.common.internal.providers.multipart.OutMultiPartProvider;

@ApplicationPath("/v1")
public class MoserApplication extends Application {

  /**
   * Shared by every instance of the application; it is only added to in the static block, so
   * getClasses hands back the same contents on each call.
   */
  private static final Set<Class<?>> classes = new HashSet<Class<?>>();
  
  static {
    classes.add(BaseModules.class);
    classes.add(ConvertorCSV2Parquet.class);
    classes.add(Sources.class);
    classes.add(Modules.class);
    classes.add(Tasks.class);
    classes.add(Version.class);    
    classes.add(Users.class);
    classes.add(Schemas.class);
    classes.add(Files.class);
    classes.add(Parquets.class);
    classes.add(ModuleWash.class);
    classes.add(Reports.class);
    classes.add(Transformations.class);
    classes.add(DataSources.class);
    // Besides the resource classes above, the filter and the four providers below are registered
    // the same way, so the container applies them to requests and to multipart and JSON4J bodies.
    classes.add(TrustVerificationFilter.class);
    classes.add(OutMultiPartProvider.class);
    classes.add(InMultiPartProvider.class);
    classes.add(JSON4JObjectProvider.class);
    classes.add(JSON4JArrayProvider.class);
  }
  
  
  @Override
  public Set<Class<?>> getClasses() {
    return classes;
  }

}
