/*
 * Turns the tokens after an output node into an id, a request type and file parameters. If the
 * connection rejects the first token, or accepts it but the next token is neither "content" nor
 * "images", the rest of the path becomes an external path. Otherwise "content" leads to plain
 * content, to an image file named by the image query parameter, or to an MHT part, while "images"
 * leads to a file or a file list. Then the type and tenant id are stored as parameters, and the
 * type also shapes toString. process must run before toString, because requestType starts out
 * null.
 */
package com.ibm.norbevia.cm.repositoryService.rest.resource;

import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;
import com.ibm.norbevia.cm.repositoryService.query.QueryParameterNames;
import com.ibm.norbevia.cm.repositoryService.rest.ServiceURIConstants;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class OutputURIResource extends SimpleURIResource {

    /**
     * Matches a double quote written either literally or in its percent-encoded form.
     */
    private static final String QUOTE_REGEX = "((%22)|(\"))";
    private static final Pattern QUOTE_PATTERN = Pattern.compile(QUOTE_REGEX);
    private static final String EMPTY_STRING = "";

    /**
     * Stays null until one of the branches sets it, and a null value when the check in process
     * runs means the URI is forbidden.
     */
    private OutputRequestType requestType = null;
    private RepositoryConnection repositoryConnection;
    /**
     * Holds the MHT part name with its segments joined again by slashes.
     */
    private String mhtFilePartName = null;

    OutputURIResource(URIResource parent, RepositoryConnection repositoryConnection) {
        super(parent, ResourceName.OUTPUT, false);
        this.repositoryConnection = repositoryConnection;
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.cm.repositoryService.rest.resource.SimpleURIResource#process(java.util.Iterator)
     */
    @Override
    public void process(Iterator<String> tokenIterator) {

        if (tokenIterator.hasNext()) {
            String token = tokenIterator.next();
            // A rejected first token is kept in the external path, so every remaining token is
            // redirected.
            if (!repositoryConnection.validate(token)) {
                processExternalResource(token, tokenIterator);
            }
            else if (tokenIterator.hasNext()) {

                // Repository ID found. Look for Output ID
                String nextToken = tokenIterator.next();
                // Example: tokens "r1", "xyz", "a" with "r1" valid give the external id "/xyz/a",
                // and "r1" is dropped.
                if(isExternalResource(nextToken)){
                	processExternalResource(nextToken, tokenIterator);
                }else{
                	resourceId = token;
                	processContentRequest(nextToken, tokenIterator);
                }
            }else{
            	// A lone valid id sets no request type, so the check below turns it into a 403.
            	resourceId = token;
            }

            if(requestType != null ){
                putParameter(ServiceURIConstants.OUTPUT_REQUEST_TYPE, requestType.name());
                putParameter("connectionTenantID",
                		(String) repositoryConnection.getProperties()
                		.get("connectionTenantID"));
            }else{
            	throw new ResourceException(403,
    					new Message(RepositoryServiceErrors.REPS_REP.repositoryForbiddenURI));
            }
        }
        else {
            // Reached when nothing follows the output path name, giving a 400 that names "oid" as
            // the missing part.
            Message message =
                    new Message(RepositoryServiceErrors.REPS_DET.repositoryBadRequestMissingResourceID);
            message.param("part", getResourceName().toString());
            ResourceException e = new ResourceException(400, message);
            e.addDetail(RepositoryServiceErrors.REPS_REP.repositoryInvalidURI);
            throw e;
        }
    }

    /**
     * process calls this only when previousToken is "content" or "images", because
     * isExternalResource sends every other token to the external branch.
     */
    private void processContentRequest(String previousToken, Iterator<String> tokenIterator){
        if(previousToken.equals(ServiceURIConstants.CONTENT_REQUEST)){

            // Check for an image query param. If present, this is an image file request.
            String imageQuery = getParameter(QueryParameterNames.IMAGE_QUERY.name());
            // The parameter key is the enum constant name, the same form getValidateParameterName
            // stores query names under, so the query value can be found here if the caller put
            // parameters before process.
            if(imageQuery != null){
                requestType = OutputRequestType.FILE;
                processImageQuery(imageQuery);
            }
            else
            {
                // Default requestType to Content
                requestType = OutputRequestType.CONTENT;

                // Look for additional information
                if(tokenIterator.hasNext()){
                    // A token after "content" that is not "mht" is used up and ignored, and the
                    // request stays CONTENT.
                    String token = tokenIterator.next();

                    // If Content request is for an MHT, then the next token will be "mht".
                    if(token.equals(ServiceURIConstants.MHT_REQUEST)){
                        processMHTRequest(tokenIterator);
                    }
                }
            }
        }else{

            // Requests for images and files are handled alike.
            // Split out the difference based on the previous token
            putParameter(ServiceURIConstants.FILE_CLASS, getFileClass(previousToken));

            if(tokenIterator.hasNext()){
                // Only one token is taken as the file name, so anything after it stays in the
                // iterator.
                putParameter(ServiceURIConstants.FILE_NAME, tokenIterator.next());
                requestType = OutputRequestType.FILE;
            }else{
                // Example: ".../oid/r1/images" with nothing after it asks for the file list.
                requestType = OutputRequestType.FILELIST;
            }
        }
    }


    private void processMHTRequest(Iterator<String> tokenIterator){

        // The type is set before the tokens are checked, so the unexpanded case below still counts
        // as MHT content.
        requestType = OutputRequestType.MHT_CONTENT;

        // The next token MUST exist and represent an MHT file name 
        if(tokenIterator.hasNext()){

            // Content request is for a specific mht file.
            // ex. /cm/rid/vid/oid/content/mht/file.mht
            String token = tokenIterator.next();

            // The unexpanded case returns without storing a file name parameter.
            if(token.equals(ServiceURIConstants.CONTENT_REQUEST)){

                // This is an unexpanded MHT
                // ex. /cm/rid/vid/oid/content/mht/content
                return;
            }

            StringBuilder builder = new StringBuilder();
            builder.append(token);

            // If a slash is part of the mhtFileName ( file.mht/fish.gif ),
            // it arrives as separate tokens, so add a slash for each additional token
            while(tokenIterator.hasNext()){
                builder.append(ServiceURIConstants.URI_PATH_SEPARATOR);
                builder.append(tokenIterator.next());
            }

            mhtFilePartName = builder.toString();
            putParameter(ServiceURIConstants.FILE_NAME, mhtFilePartName);
        }
        else {

            // No MHT file name was provided
            Message message =
                    new Message(RepositoryServiceErrors.REPS_DET.repositoryBadRequestMissingResourceID);
            message.param("part", getResourceName().toString());
            ResourceException e = new ResourceException(400, message);
            e.addDetail(RepositoryServiceErrors.REPS_REP.repositoryInvalidURI);
            throw e;
        }
    }

    private void processImageQuery(String imageQuery){
        // File class is GRAPHIC
        putParameter(ServiceURIConstants.FILE_CLASS, "graphic");
        putParameter(ServiceURIConstants.FILE_NAME, parseImageQuery(imageQuery));
    }

    /**
     * Returns the text between the first and second quote. Example: for src=%22a.gif%22 the first
     * match ends at 7 and the second starts at 12, giving "a.gif". With fewer than two quotes it
     * returns an empty string.
     */
    private String parseImageQuery(String imageQuery) {
    	int startIdx = -1;
    	int endIdx = -1;
    	Matcher matcher = QUOTE_PATTERN.matcher(imageQuery);
    	if(matcher.find()){
    		startIdx = matcher.end();
    	}

    	if(matcher.find()){
    		endIdx = matcher.start();
    	}

    	// Any match has end at least 1, and a second match starts after the first, so this test
    	// only checks that both quotes were found.
    	if(startIdx > 0 && endIdx > 0) {
    		return imageQuery.substring(startIdx, endIdx);
    	}

		return EMPTY_STRING;
	}

	private void processExternalResource(String previousToken, Iterator<String> tokenIterator){
        // Example: "xyz" followed by "a", "b" gives "/xyz/a/b", always with a leading slash, and
        // the iterator is left empty.
        StringBuilder redir_path = new StringBuilder().append(ServiceURIConstants.URI_PATH_SEPARATOR).append(previousToken);
        while(tokenIterator.hasNext()){
            redir_path.append(ServiceURIConstants.URI_PATH_SEPARATOR).append(tokenIterator.next());
        }
        resourceId = redir_path.toString();
        requestType = OutputRequestType.EXTERNAL;
    }

    private boolean isExternalResource(String token){
    	// Any token other than "content" or "images" is treated as external.
    	return ! ( token.equals(ServiceURIConstants.CONTENT_REQUEST) || token.equals(ServiceURIConstants.IMAGES_REQUEST) );
    }

    private String getFileClass(String value){
        // Every value other than "images" maps to "page".
        return ServiceURIConstants.IMAGES_REQUEST.equals(value) ? "graphic" : "page";
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.cm.repositoryService.rest.resource.URIResource#toString()
     */
    @Override
    public String toString() {
    StringBuilder buffer = new StringBuilder(getParentResource().toString());
    buffer.append(ServiceURIConstants.URI_PATH_SEPARATOR).append(getResourceName());
    buffer.append(ServiceURIConstants.URI_PATH_SEPARATOR).append(getResourceId());

        // requestType must already be set, as it is after process returns, because a switch on
        // null throws NullPointerException.
        switch(requestType){
            case FILE:
                buffer.append(ServiceURIConstants.URI_PATH_SEPARATOR);
                String fileName = getParameter(ServiceURIConstants.FILE_NAME);
                // FILE always writes "images", even for image files that came from a content
                // request with an image query, e.g. ".../r1/images/a.gif".
                buffer.append(ServiceURIConstants.IMAGES_REQUEST);
                if(fileName != null){
                    buffer.append(ServiceURIConstants.URI_PATH_SEPARATOR).append(fileName);
                }
            break;
            case CONTENT:
                buffer.append(ServiceURIConstants.URI_PATH_SEPARATOR).append(ServiceURIConstants.CONTENT_REQUEST);
            break;
            // MHT_CONTENT, FILELIST and EXTERNAL add nothing after the id.
            default:
            break;
        }
    return buffer.toString();
    }
}
