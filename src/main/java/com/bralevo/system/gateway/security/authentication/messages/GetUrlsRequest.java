/*
 * Request for URLs, named by the type strings in urlTypes. The list can be given at construction
 * or set later, and both constructors box the int message id with Integer.valueOf before handing
 * it up.
 */
package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.api.security.authentication.requests.IGetUrlsRequest;
import com.bralevo.gateway.api.messages.MessagesEnum;

import java.util.List;

public class GetUrlsRequest extends RequestMessage implements IGetUrlsRequest {
    public static final long serialVersionUID = -4001281582673461806L;
    public static final int ID = MessagesEnum.SystemGetUrlsRequest.getId();

    public List<String> urlTypes;

    public GetUrlsRequest() {
        super(Integer.valueOf(ID), 0);
    }

    public GetUrlsRequest(final List<String> urlTypes) {
        super(Integer.valueOf(ID), 0);
        // Stores the caller's list reference as given, so later changes to that list show through
        // getUrlTypes.
        this.urlTypes = urlTypes;
    }

    @Override
    public List<String> getUrlTypes() {
        return this.urlTypes;
    }

    public void setUrlTypes(final List<String> urlTypes) {
        this.urlTypes = urlTypes;
    }

    @Override
    public String toString() {
        return "GetUrlsRequest [urlTypes=" + this.urlTypes + ", [" + super.toString() + "]" + "]";
    }

}
