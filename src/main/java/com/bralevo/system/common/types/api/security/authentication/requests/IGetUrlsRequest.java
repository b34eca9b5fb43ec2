/*
 * A URL request lists, as strings, the URL types it asks for.
 */
package com.bralevo.system.common.types.api.security.authentication.requests;

import java.util.List;

public interface IGetUrlsRequest {
    List<String> getUrlTypes();
}
