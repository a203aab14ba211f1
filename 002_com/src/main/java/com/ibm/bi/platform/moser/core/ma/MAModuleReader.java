/*
 * Serves modules by name from a cache and loads any miss from a backing reader chosen by
 * configuration: local files or the module object manager. Modules registered with add are
 * returned without reading. setCodec and write do nothing.
 */
package com.ibm.bi.platform.moser.core.ma;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.metadata.util.ICodec;
import com.ibm.bi.platform.moser.core.metadata.util.IModuleReaderWriter;
import com.ibm.bi.platform.moser.core.module.FileMarshaller;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Returns Module from moduleMap if found stored by a particular module ID,
 * otherwise reads it and caches it.
 *
 */
public class MAModuleReader implements IModuleReaderWriter {

    private Map<String, Module> moduleMap = new HashMap<String, Module>();
    private IModuleReaderWriter moduleReader = null;

    public MAModuleReader(IModuleObjectManager mm) {
        // With a null manager no backing reader is created, so reading any name that was not added
        // first fails.
        if(mm == null) {
            return;
        }
        
        /*
         * "toFile" is a special value which reads modules from local files.
         */
        if ("toFile".equals(MoserConfig.getInstance().getModuleStorage())) {
            moduleReader = new FileMarshaller();
        } else {
            moduleReader = new ModuleReaderCM(mm);
        }
    }
    public void add(String moduleName, Module module) {
        moduleMap.put(moduleName, module);
    }

    @Override
    public void setCodec(ICodec codec) {
    }

    @Override
    public Module read(String moduleFullName) {
        Module m = moduleMap.get(moduleFullName);
        // A null result from the backing reader is stored as well, but it is read again on the
        // next call because get still returns null.
        if (m == null) {
            m = moduleReader.read(moduleFullName);
            moduleMap.put(moduleFullName, m);
        }
        return m;
    }

    @Override
    public void write(Module module) {

    }
}
