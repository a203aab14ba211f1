package com.ibm.norbevia.aurora.importer;

import com.ibm.norbevia.aurora.api.importer.IImportPackage;
import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.model.IAssociativeModel;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.smd.ISmartMetadata;
import com.ibm.norbevia.aurora.api.storage.data.ILocalDataRepository;
import com.ibm.norbevia.aurora.api.storage.data.ILocalDataStorage;
import com.ibm.norbevia.aurora.api.util.EncoderContext;
import com.ibm.norbevia.aurora.core.util.SoftReferenceCache;
import com.ibm.norbevia.aurora.core.xml.DOM4JUtil;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.FilenameUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * An <i>ImportPackage</i> groups the content resulting from the import of a model.
 * One or multiple model may be associated to a single package.
 * 
 */
@Deprecated
public class ImportPackage implements IImportPackage
{
    // Version of package
    private static final int VERSION_ID = 0x7C;
    
    // Parent importer
    private final ImporterImpl mImporter;
    // Package name
    private String mName;
    // Creation date
    private Date mCreationDate;
    private String mDocumentChecksum;
    // Path of package directory
    private String mPackgeDirPath;
    // Maps model name to model file name
    private final Map<String, String> mModelNameToFileName = new HashMap<String, String>();
    // Cache of models in package, indexed by name
    private final SoftReferenceCache<String, IAssociativeModel> mModelCache = new SoftReferenceCache<String, IAssociativeModel>();
    // Lock for model cache
    private final Lock mModelCacheLock = new ReentrantLock();
    // List of local storage instances in this package
    private final List<ILocalDataStorage> mLocalStorages = new ArrayList<ILocalDataStorage>();
    
    public ImportPackage(ImporterImpl importer, String name, String packageDirPath) {
        mImporter = importer;
        mName = name;
        mPackgeDirPath = packageDirPath;
        mCreationDate = Calendar.getInstance().getTime();
    }
    
    public String getPackageDirPath() {
        return mPackgeDirPath;
    }

    public String getDocumentChecksum() {
        return mDocumentChecksum;
    }

    public void setDocumentChecksum(String checksum) {
        mDocumentChecksum = checksum;
    }

    @Override
    public String getName() {
        return mName;
    }
    
    @Override
    public Date getCreationDate() {
        return mCreationDate;
    }
    
    public Collection<String> getModelNames() {
        return Collections.unmodifiableCollection(mModelNameToFileName.keySet());
    }
    
    /**
     * This method retrieves a model with the given name from this package.
     * @param name Model name.
     * @return The model associated with the given name. 
     * @throws ImportException If a model with the given name is not found in this package.
     */
    @Override
    public IAssociativeModel loadModel(String name) {
        IAssociativeModel model = null;
        // The lock covers both the cache lookup and the disk load, so concurrent callers for one
        // name load the model only once.
        mModelCacheLock.lock();
        try {
            model = mModelCache.get(name);
            if (null == model) {
                String fileName = mModelNameToFileName.get(name);
                if (null == fileName) {
                    throw new ImportException("Model was not found: " + name);
                }
                // A cache miss can occur even for loaded models because the cache holds soft
                // references, so models are reloaded from the package directory after collection.
                IQueryLogicalStorage qls = mImporter.getQLS();
                ISmartMetadata smd = mImporter.getSMD();
                String modelFilePath = FilenameUtils.concat(mPackgeDirPath, fileName);
                model = qls.loadModel(smd.getConceptInventory(), modelFilePath);
                mModelCache.put(name, model);
            }
        } catch (IOException ex) {
            throw new ImportException(ex);
        } finally {
            mModelCacheLock.unlock();
        }
        return model;
    }
    
    /**
     * This method associates a name to a model 'on-disk' in this package.
     * @param name Name of model in this package.
     * @param model Model instance.
     * @throws IOException If the model cannot be saved to disk.
     */
    public void addModel(String name, IAssociativeModel model) throws IOException {
        // Note: Not calling loadModel() in order to avoid creating/caching
        // an instance of the model while it is not needed.
        if (mModelNameToFileName.containsKey(name)) {
            // Names must be unique within the package; re-adding an existing name always fails.
            throw new ImportException("Model already exits: " + name);
        }
        // File names are derived from the current map size, e.g. the third model added becomes
        // "2.model".
        String modelFileName = Integer.toString(mModelNameToFileName.size()) + ".model";
        String modelFilePath = FilenameUtils.concat(mPackgeDirPath, modelFileName);
        try {
            // The name is registered before saving, so a model whose save throws
            // UnsupportedOperationException keeps its name but exists only in the cache; an
            // IOException leaves the name registered without a cached model.
            mModelNameToFileName.put(name, modelFileName);
            model.saveTo(modelFilePath);
        } catch (UnsupportedOperationException ex) {
            // Models that cannot be saved are kept in the cache only
        }
        mModelCacheLock.lock();
        try {
            mModelCache.put(name, model);
        } finally {
            mModelCacheLock.unlock();
        }
    }

    /**
     * Saves the model held by the specified name in this package to disk.
     * @param name Name of model assigned in this package.
     * @param model Model to save
     * @throws IOException If an I/O error occurs when saving the model to disk.
     */
    public void saveModel(String name, IAssociativeModel model) throws IOException {
        String modelFileName = mModelNameToFileName.get(name);
        if (null == modelFileName) {
            // Only names registered through addModel or decodeElement can be saved.
            throw new ImportException("Model does not exist: " + name);
        }
        String modelFilePath = FilenameUtils.concat(mPackgeDirPath, modelFileName);
        try {
            model.saveTo(modelFilePath);
        } catch (UnsupportedOperationException ex) {
            // Models that cannot be saved are silently skipped
        }
    }
    
    /**
     * Returns the list of local data storage instances associated to this package. 
     * @return List of local data storage instances.
     */
    public Collection<ILocalDataStorage> getLocalStorages() {
        return Collections.unmodifiableCollection(mLocalStorages);
    }
    
    /**
     * Associates a local data storage instance to this package.
     * @param store Local data storage instance to associate to this package.
     */
    public void addLocalStorage(ILocalDataStorage store) {
        mLocalStorages.add(store);
    }

    /**
     * Destroys this package and associated resources.
     */
    @Override
    public void destroy() {
        // The package is removed from its importer even if destroying a storage fails.
        try {
            for (ILocalDataStorage store : mLocalStorages) {
                store.destroy();
            }
        } finally {
            mImporter.removePackage(mName);
        }
    }
    
    public void encodeElement(Element elem, EncoderContext ctx) {
        // The date is written with the default locale's format and must be parsed back with the
        // same default in decodeElement.
        DateFormat df = DateFormat.getInstance();

        elem.addAttribute("name", mName);
        elem.addAttribute("creationDate", df.format(mCreationDate));
        elem.addAttribute("version", Long.toString(VERSION_ID));
        Element modelsElem = elem.addElement("models");
        for (Map.Entry<String, String> e : mModelNameToFileName.entrySet()) {
            Element modelElem = modelsElem.addElement("model");
            modelElem.addAttribute("name", e.getKey());
            modelElem.addAttribute("file", e.getValue());
        }
        Element localStoragesElem = elem.addElement("localStorages");
        for (ILocalDataStorage store : mLocalStorages) {
            localStoragesElem.addElement("storage").setText(store.getUUID());
        }
        return;
    }

    public void decodeElement(Element elem, EncoderContext ctx) {
        DateFormat df = DateFormat.getInstance();
        String strVersion = elem.attributeValue("version");
        // A missing or different version rejects the whole package before any state is changed.
        if (null == strVersion || Long.parseLong(strVersion) != VERSION_ID) {
            throw new PackageVersionMismatchException();
        }
        mName = elem.attributeValue("name");
        try {
            // Parsing depends on the default locale matching the one used when the package was
            // encoded.
            mCreationDate = df.parse(elem.attributeValue("creationDate"));
        } catch (ParseException ex) {
            throw new ImportException(ex);
        }
        Element modelsElem = elem.element("models");
        // Both the cache and the name map are reset so models from earlier state cannot be
        // returned for names read from the document.
        mModelCache.clear();
        mModelNameToFileName.clear();
        for (Element e : (List<Element>)modelsElem.elements("model")) {
            String modelName = e.attributeValue("name");
            String modelFile = e.attributeValue("file");
            mModelNameToFileName.put(modelName, modelFile);
        }
        // Storages are appended to any already present; an unknown UUID aborts decoding after
        // earlier storages have been added.
        ILocalDataRepository repo = mImporter.getQLS().getLocalDataRepository();
        Element localStoragesElem = elem.element("localStorages");
        for (Element storageElem : (List<Element>)localStoragesElem.elements("storage")) {
            String uuid = storageElem.getText();
            ILocalDataStorage store = repo.getStorage(uuid);
            if (null != store) {
                mLocalStorages.add(store);
            } else {
                throw new ImportException("Package refers to non-existent local storage with UUID " + uuid);
            }
        }
    }

    /**
     * This method writes the state of this package's metadata in the form of an XML 
     * document to a local file. See decodeElement() for format of XML element. 
     * @param path Path of file to which the package metadata will be saved. 
     * @throws IOException If an I/O error prevents the metadata from being saved.
     */
    public void saveTo(String path) throws IOException {
        Document doc = encodeDocument();
        DOM4JUtil.serializeDocument(new File(path), doc, true);
    }
    
    private Document encodeDocument() {
        Document doc = DOM4JUtil.createDocument("UTF8");
        Element rootElem = doc.addElement("package");
        encodeElement(rootElem, new EncoderContext());
        return doc;
    }
    
    /**
     * This method loads the state of this package's metadata from an XML 
     * document in local file. Any previous package information will be lost.
     * See decodeElement() for format of XML element. 
     * @param path Path of file from which the package metadata will be loaded. 
     * @throws IOException If an I/O error prevents the metadata from being loaded.
     * @throws DocumentException If the file's contents cannot be parsed into a valid XML document.
     */
    public void loadFrom(String path) throws IOException, DocumentException {
        Document doc = DOM4JUtil.parseDocument(new File(path));
        decodeDocument(doc);
     }

    private void decodeDocument(Document doc) {
        Element rootElem = doc.getRootElement();
        // The root must be named "package", matching the element created in encodeDocument.
        if (!"package".equals(rootElem.getName())) {
            throw new RuntimeException("Unexpected root element: " + rootElem.getName());
        }
        decodeElement(rootElem, new EncoderContext());
    }
        
}
