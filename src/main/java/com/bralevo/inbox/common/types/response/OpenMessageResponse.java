/*
 * Result of opening an inbox message, with public messageId and openTimestamp; getInstance gives a
 * new empty object each call rather than this one.
 */
package com.bralevo.inbox.common.types.response;

import com.bralevo.inbox.common.types.Response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

/** An opened inbox message. */
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OpenMessageResponse extends Response<OpenMessageResponse> {
    public Long messageId;
    public Long openTimestamp;

    @Override
    public OpenMessageResponse getInstance() {
        return new OpenMessageResponse();
    }
}
