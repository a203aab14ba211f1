/*
 * Reads a business module's metadata by id through the module object manager; setCodec and write
 * do nothing.
 */
package com.ibm.bi.platform.moser.core.ma;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.core.metadata.util.ICodec;
import com.ibm.bi.platform.moser.core.metadata.util.IModuleReaderWriter;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;

public class ModuleReaderCM implements IModuleReaderWriter {
    private IModuleObjectManager mm = null;

    public ModuleReaderCM(IModuleObjectManager mm) {
        this.mm = mm;
    }
    @Override
    public void setCodec(ICodec codec) {
    }

    @Override
    public Module read(String moduleFullName) {
        // The id is passed through unchanged, so mm must be non-null before any read.
        return mm.getBusinessModuleMetadataById(moduleFullName);
    }

    @Override
    public void write(Module module) {
    }
}
