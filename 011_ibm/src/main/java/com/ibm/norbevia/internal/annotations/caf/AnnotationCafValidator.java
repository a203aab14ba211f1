/*
 * Builds a rule verifier once, at construction, and then checks the form field values of each
 * request envelope against it. The constructor switches on numbered options on the factory and
 * reads the rules from the cafRules.xml classpath resource. It compiles them under this class's
 * name and reloads the compiled form before a verify session is opened over the document. validate
 * wraps the envelope's form fields in an AnnotationParameterUpdater and hands them to that one
 * shared session. Validator and verify failures are both rethrown as ANNOTATION_GENERAL_ERROR;
 * only those raised while validating are marked as request errors.
 */
package com.ibm.norbevia.internal.annotations.caf;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.validator.api.Document;
import com.norbevia.validator.api.IParameterUpdater;
import com.norbevia.validator.api.ValidatorException;
import com.norbevia.validator.api.ValidatorFactory;
import com.norbevia.validator.api.VerifyException;
import com.norbevia.validator.api.VerifySession;
import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;

import java.io.InputStream;
import java.io.InputStreamReader;

public class AnnotationCafValidator {
    
    /**
     * Passed to both compile and loadFromCompile below, which pairs the compile step with its
     * reload.
     */
    private static final String CLASS_NAME = AnnotationCafValidator.class.getName();
    
    private ValidatorFactory validatorFactory = null;
    /**
     * Created once in the constructor and reused by every validate call.
     */
    private VerifySession verifySession = null;
    
    public AnnotationCafValidator() throws AnnotationServiceException {
        try {
            validatorFactory = ValidatorFactory.newInstance();
            validatorFactory.put(0, true);
            validatorFactory.put(1, true);
            validatorFactory.put(2, true);

            Document doc = validatorFactory.createDocument();

            InputStream dataStream = this.getClass().getResourceAsStream("/com/ibm/norbevia/internal/annotations/caf/cafRules.xml");
            InputStreamReader inputStreamReader = new InputStreamReader(dataStream);      
            
            doc.loadFromXML(inputStreamReader);

            String compiledDoc = doc.compile(CLASS_NAME);
            doc.loadFromCompile(compiledDoc, CLASS_NAME);

            verifySession = validatorFactory.createVerifySession(doc);
            verifySession.put(0, true);
        }
        catch (ValidatorException e) {
            throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_GENERAL_ERROR, e);
        }
        catch (VerifyException e) {
            throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_GENERAL_ERROR, e);
        }
    }
    
    public void validate(BIBusEnvelope env) throws AnnotationServiceException {
        IParameterUpdater paramUpdater = new AnnotationParameterUpdater(env.getFormFieldValues());
        try {
            verifySession.verify(paramUpdater); 
        }
        catch (ValidatorException e) {
            throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_GENERAL_ERROR, e, AnnotationServiceException.FaultType.REQUEST_ERROR);
        }
        catch (VerifyException e) {
            throw new AnnotationServiceException(AnnotationI18NCode.ANNOTATION_GENERAL_ERROR, e, AnnotationServiceException.FaultType.REQUEST_ERROR);
        } 
    }
}
