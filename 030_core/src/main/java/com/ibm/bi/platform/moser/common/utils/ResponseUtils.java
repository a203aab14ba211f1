package com.ibm.bi.platform.moser.common.utils;

import java.util.Date;

import javax.ws.rs.core.CacheControl;
import javax.ws.rs.core.EntityTag;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/** Builds the JSON responses of the modelling service's REST calls. */
public class ResponseUtils {

    private ResponseUtils() {
    }

    /**
     * Without an entity no content type is set, so the answer carries only the status.
     */
    public static Response getResponse(Response.Status status, Object entity) {
        if (entity == null) {
            return Response.status(status).build();
        }
        return Response.status(status).type(MediaType.APPLICATION_JSON_TYPE).entity(entity).build();
    }

    /** With the entity tag and last modification time (ms), where given (non-null, above 0). */
    public static Response getResponse(Response.Status status, Object entity, MediaType type, String eTag, long lastModified) {
        // A null type falls back to JSON; the entity is set even when it is null.
        Response.ResponseBuilder rb = Response.status(status).type(type == null ? MediaType.APPLICATION_JSON_TYPE : type).entity(entity);
        if (eTag != null) {
            rb.tag(new EntityTag(eTag));
        }
        if (lastModified > 0) {
            rb.lastModified(new Date(lastModified));
        }
        return rb.build();
    }

    /** A response that caches must not keep. */
    public static Response getResponseNoStore(Response.Status status, Object entity) {
        // No-store keeps caches from holding the body at all; no-cache makes any cache that does
        // hold it revalidate first.
        CacheControl cc = new CacheControl();
        cc.setNoStore(true);
        cc.setNoCache(true);
        return Response.status(status).type(MediaType.APPLICATION_JSON_TYPE).entity(entity).cacheControl(cc).build();
    }
}
