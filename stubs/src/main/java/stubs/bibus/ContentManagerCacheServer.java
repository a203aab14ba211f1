// Stand-in for the BI server's content manager cache service: queryCache of a data source's connections and signons.
package stubs.bibus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.ClassEnum;
import com.norbevia.developer.schemas.bibus._3.DataSourceCredential;
import com.norbevia.developer.schemas.bibus._3.Option;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.QueryCacheResult;
import com.norbevia.developer.schemas.bibus._3.SearchPathSingleObject;

/** The content manager cache's operation; it runs in the caller's session on the server's store. */
public class ContentManagerCacheServer {

    private static final Pattern PERSONAL_SIGNON = Pattern.compile(".*/personalDataSourceSignon\\((.+)\\)\\s*");

    /** The properties of the objects answered: every one is present, those without a value empty. */
    private static final PropEnum[] PROPS = {PropEnum.defaultName, PropEnum.searchPath, PropEnum.objectClass,
            PropEnum.disabled, PropEnum.ancestors, PropEnum.connectionString, PropEnum.openConnectionCommands,
            PropEnum.openSessionCommands, PropEnum.closeSessionCommands, PropEnum.closeConnectionCommands,
            PropEnum.isolationLevel, PropEnum.credentialNamespaces, PropEnum.credentials, PropEnum.dataSourceName,
            PropEnum.dataSourceConnectionName};

    /**
     * Answers {@code <path>/personalDataSourceSignon('name')} (the path before the function is not
     * looked at): the connections of the data sources of that name, the signons of those
     * connections, and the dataSourceCredential objects under the caller's account whose
     * dataSourceName is that name, disabled ones included. Other search paths get a fault; the
     * search type, entries and options do not change the answer.
     */
    public QueryCacheResult queryCache(BiCall call, SearchPathSingleObject search, ClassEnum searchType, ClassEnum[] entries,
            Option[] options) throws BiFault {
        String path = search == null ? null : search.get_value();
        Matcher m = path == null ? null : PERSONAL_SIGNON.matcher(path);
        if (m == null || !m.matches()) {
            throw new BiFault("The content manager cache does not answer the search path " + path + ".");
        }
        String literal = m.group(1).trim();
        String name = literal.substring(1, literal.length() - 1);
        ContentStore.Node session = call.account();
        ContentStore store = call.server().contentStore();
        String dataSources = "//dataSource[@name=" + literal + "]";
        List<BaseClass> out = new ArrayList<>();
        out.addAll(Arrays.asList(store.query(dataSources + "/dataSourceConnection", session, PROPS, null)));
        out.addAll(Arrays.asList(store.query(dataSources + "/dataSourceConnection/dataSourceSignon", session, PROPS, null)));
        for (BaseClass c : store.query("~//dataSourceCredential", session, PROPS, null)) {
            DataSourceCredential credential = (DataSourceCredential) c;
            if (credential.getDataSourceName() != null && name.equals(credential.getDataSourceName().getValue())) {
                out.add(c);
            }
        }
        for (BaseClass o : out) {
            for (PropEnum p : PROPS) {
                Method[] accessors = ContentStore.properties(o.getClass()).get(p.getValue());
                if (accessors != null && ContentStore.getProp(o, p.getValue()) == null) {
                    try {
                        ContentStore.setProp(o, p.getValue(), accessors[0].getReturnType().getDeclaredConstructor().newInstance());
                    } catch (ReflectiveOperationException e) {
                        throw new BiFault("Cannot return property " + p.getValue() + ": " + e);
                    }
                }
            }
        }
        QueryCacheResult result = new QueryCacheResult();
        result.setObjects(out.toArray(new BaseClass[0]));
        return result;
    }
}
