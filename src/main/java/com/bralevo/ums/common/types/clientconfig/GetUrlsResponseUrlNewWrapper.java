package com.bralevo.ums.common.types.clientconfig;

import java.io.Serializable;

/**
 * One URL of a type the UMS answers GetUrls with; the lower the priority the earlier it is tried.
 */
public class GetUrlsResponseUrlNewWrapper implements Serializable {
    public String urlType;
    public String url;
    public Integer priority;

    public GetUrlsResponseUrlNewWrapper() {
    }

    public GetUrlsResponseUrlNewWrapper(String urlType, String url, Integer priority) {
        this.urlType = urlType;
        this.url = url;
        this.priority = priority;
    }

    @Override
    public String toString() {
        return "GetUrlsResponseUrlNewWrapper [urlType=" + urlType + ", url=" + url + ", priority=" + priority + "]";
    }
}
