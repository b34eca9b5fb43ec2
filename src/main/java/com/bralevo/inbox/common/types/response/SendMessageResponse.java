/*
 * Result of sending a new message, shaped like the reply result: public messageId and
 * createTimestamp, both null in getInstance's fresh object.
 */
package com.bralevo.inbox.common.types.response;

import com.bralevo.inbox.common.types.Response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

/** A sent message. */
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SendMessageResponse extends Response<SendMessageResponse> {
    public Long messageId;
    public Long createTimestamp;

    @Override
    public SendMessageResponse getInstance() {
        return new SendMessageResponse();
    }
}
