/*
 * Three cases against the file-backed module manager, each in its own temporary directory set on
 * MoserConfig. First, a business module is posted, listed, read and deleted. Second, a post fails
 * with 500 because a directory sits at the file's path. Third, a base module is put for an
 * uploaded file and then found by its dataset. The paths created show the layout expected on disk:
 * modules/businessModules/<id>.xml and datasets/<name_ext>.
 */
package com.ibm.bi.platform.moser.core.module;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.rest.RESTClientConfig;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import javax.ws.rs.core.Response;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ModuleObjectManagerFile stores a business module in the output folder, reads it back and deletes it. */
class ModuleObjectManagerFileTest {

    @Test
    void storesReadsAndDeletesAModule(@TempDir Path dir) {
        MoserConfig.getInstance().setMoserOutputDirectory(dir.toString());
        ModuleObjectManagerFile manager = new ModuleObjectManagerFile(new RequestEnvironment(new RESTClientConfig()));

        Module module = new Module();
        module.setIdentifier("sales");
        module.setLabel("Sales");
        module.setVersion("11.1");
        QuerySubject qs = new QuerySubject();
        qs.setIdentifier("Orders");
        qs.setLabel("Orders");
        module.getQuerySubject().add(qs);

        // In a fresh temp directory, one successful post leaves exactly one module in the list.
        Response response = manager.postBusinessModule(null, module, false, Locale.ENGLISH, true);
        assertEquals(200, response.getStatus());
        assertEquals(1, manager.getModuleList().size());

        Module read = manager.getBusinessModule("sales", null);
        assertEquals("Sales", read.getLabel());
        assertEquals("Orders", read.getQuerySubject().get(0).getIdentifier());

        assertTrue(manager.deleteBusinessModule("sales"));
        // After deletion, a read gives null rather than throwing.
        assertNull(manager.getBusinessModule("sales", null));
    }

    @Test
    void reportsABusinessModuleThatCannotBeWritten(@TempDir Path dir) throws Exception {
        MoserConfig.getInstance().setMoserOutputDirectory(dir.toString());
        // A directory named sales.xml at the module file's path makes the write fail. The test
        // expects that failure reported as status 500, not thrown.
        Files.createDirectories(dir.resolve("modules/businessModules/sales.xml")); // a folder where the file goes
        ModuleObjectManagerFile manager = new ModuleObjectManagerFile(new RequestEnvironment(new RESTClientConfig()));
        Module module = new Module();
        module.setIdentifier("sales");

        assertEquals(500, manager.postBusinessModule(null, module, false, Locale.ENGLISH, true).getStatus());
    }

    @Test
    void findsAnUploadedFilesBaseModuleForItsDataset(@TempDir Path dir) throws Exception {
        MoserConfig.getInstance().setBaseModulesDirectory(dir.toString());
        // The folder is created before the put. Its name is the file name sales.csv with the dot
        // as an underscore.
        Files.createDirectories(dir.resolve("datasets/sales_csv")); // the upload's folder of sales.csv
        ModuleObjectManagerFile manager = new ModuleObjectManagerFile(new RequestEnvironment(new RESTClientConfig()));
        Module base = new Module();
        base.setIdentifier("sales.csv");
        // putBaseModule returns a plain int status rather than a Response.
        assertEquals(200, manager.putBaseModule("sales.csv", base));
        // a module that uses the file finds its base module by the file's id
        assertNotNull(manager.getBaseModuleForDataset("sales.csv", "baseDefinition"));
    }
}
