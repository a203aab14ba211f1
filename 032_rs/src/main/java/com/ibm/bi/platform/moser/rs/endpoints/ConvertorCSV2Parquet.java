/*
 * Converts a multipart/mixed upload into a Parquet build for a dataset through DatasetHandler. The
 * handler returns the built result, which is sent as a multipart or JSON response.
 */
package com.ibm.bi.platform.moser.rs.endpoints;

import com.ibm.bi.platform.commons.messages.Message;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.importer.dataset.DatasetHandler;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response.Status;

import org.apache.wink.common.model.multipart.BufferedOutMultiPart;
import org.apache.wink.common.model.multipart.InMultiPart;

/** 
 * Restful web service to convert uploaded dataset data (CSV and master dataset) to Parquet.
 * 
 */
@Path("csv2parquet")
@Api(value = "csv2parquet", description = "Rest API to convert CSV to Parquet.")
public class ConvertorCSV2Parquet extends BaseEndpoint {
	/**
	 * POST request to create Parquet file for dataset.
	 * 
	 * @param inMP - MIME multi-part
	 * @return response - Object to be sent as request response  
	 */
	@POST
	@Consumes({ "multipart/mixed" })
	@Produces({ "multipart/mixed", MediaType.APPLICATION_JSON })
	@ApiOperation(value = "POST master data set and CSV to build Parquet file for dataset", response = BufferedOutMultiPart.class)
	@ApiResponses(value = { @ApiResponse(code = 501, message = "Internal server error.") })
	public Object convertCSVToParquet(
			@ApiParam(value = "RSVP multipart request", required = true) InMultiPart inMP) {

		// try-with-resources closes the handler on every path, including after build fails, so the
		// resources it holds are released before the error response is built.
		try (DatasetHandler db = new DatasetHandler(getRequestEnv(), inMP)) {
			return db.build();
		} catch (MoserException e) {
			return handleMoserException(e);
		} catch (Exception e) {
			// Any other failure becomes a 500 whose message carries the exception's localized
			// text.
			return handleException(Status.INTERNAL_SERVER_ERROR,
					new Message(MoserError.FAILED_CREATE_DATASET, e.getLocalizedMessage()), e);
		}

	}
}
