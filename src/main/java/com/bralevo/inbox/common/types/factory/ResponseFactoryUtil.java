/*
 * Maps inbox service responses back into client inbox response types. Message details are copied
 * field by field into InboxMessageDetails, either one at a time or for each list element in order.
 * Update responses supply an id and an update timestamp, which become the deletion or open time
 * depending on the method. Send responses supply an id and a creation timestamp for both send and
 * reply results, and counts are copied as they are.
 */
package com.bralevo.inbox.common.types.factory;

import com.bralevo.inbox.common.types.response.DeleteMessageResponse;
import com.bralevo.inbox.common.types.response.DetailsMessageResponse;
import com.bralevo.inbox.common.types.response.OpenMessageResponse;
import com.bralevo.inbox.common.types.response.QueryCountMessageResponse;
import com.bralevo.inbox.common.types.response.QueryMessageResponse;
import com.bralevo.inbox.common.types.response.ReplyMessageResponse;
import com.bralevo.inbox.common.types.response.SendMessageResponse;
import com.bralevo.inbox.common.types.response.UnreadMessagesCountResponse;
import com.bralevo.ums.clientapi.inbox.InboxMessageDetails;
import com.bralevo.ums.inbox.api.MessageDetails;
import com.bralevo.ums.inbox.api.MessageDetailsResponse;
import com.bralevo.ums.inbox.api.MessageQueryCountResponse;
import com.bralevo.ums.inbox.api.MessageQueryResponse;
import com.bralevo.ums.inbox.api.MessageSendResponse;
import com.bralevo.ums.inbox.api.MessageUpdateResponse;

import java.util.ArrayList;
import java.util.List;

public class ResponseFactoryUtil {

    /**
     * Copies each field without conversion, so null fields stay null. A null message throws
     * NullPointerException at the first getter.
     */
    public static InboxMessageDetails createInboxMessageDetails(MessageDetails message) {
        return new InboxMessageDetails()
                .withId(message.getId())
                .withBrandName(message.getBrandName())
                .withTo(message.getTo())
                .withFrom(message.getFrom())
                .withSubject(message.getSubject())
                .withBody(message.getBody())
                .withCreateTimestamp(message.getCreateTimestamp())
                .withOpenTimestamp(message.getOpenTimestamp())
                .withReplySourceId(message.getReplySourceId())
                .withCategory(message.getCategory())
                .withSubcategory(message.getSubcategory())
                .withReplyable(message.getReplyable());
    }

    /**
     * Keeps input order, and an empty list gives an empty list. A null list throws
     * NullPointerException in the loop.
     */
    public static List<InboxMessageDetails> createInboxMessageDetails(List<MessageDetails> messages) {
        List<InboxMessageDetails> response = new ArrayList<>();
        for (MessageDetails message : messages) {
            response.add(createInboxMessageDetails(message));
        }
        return response;
    }

    /**
     * The service reports only a generic update timestamp, which is reused here as the deletion
     * time.
     */
    public static DeleteMessageResponse createInboxDeleteResponse(MessageUpdateResponse response) {
        return DeleteMessageResponse.builder()
                .deleteTimestamp(response.getUpdateTimestamp())
                .messageId(response.getId())
                .build();
    }

    /**
     * Both the main message and its reply chain are converted, the chain through the list
     * overload, so a null chain fails there.
     */
    public static DetailsMessageResponse createInboxDetailsResponse(MessageDetailsResponse response) {
        return DetailsMessageResponse.builder()
                .messageDetails(createInboxMessageDetails(response.getMessageDetails()))
                .replyChain(createInboxMessageDetails(response.getReplyChain()))
                .build();
    }

    /**
     * The same update timestamp serves as the open time, since the status update request set
     * OPENED.
     */
    public static OpenMessageResponse createInboxOpenResponse(MessageUpdateResponse response) {
        return OpenMessageResponse.builder()
                .messageId(response.getId())
                .openTimestamp(response.getUpdateTimestamp())
                .build();
    }

    public static QueryCountMessageResponse createInboxQueryCountResponse(MessageQueryCountResponse response) {
        return QueryCountMessageResponse.builder()
                .count(response.getCount())
                .build();
    }

    public static QueryMessageResponse createInboxQueryResponse(MessageQueryResponse response) {
        return QueryMessageResponse.builder()
                .messages(createInboxMessageDetails(response.getMessages()))
                .build();
    }

    /**
     * Reply and send results both come from MessageSendResponse and map the same two fields.
     */
    public static ReplyMessageResponse createInboxReplyResponse(MessageSendResponse response) {
        return ReplyMessageResponse.builder()
                .messageId(response.getId())
                .createTimestamp(response.getCreateTimestamp())
                .build();
    }

    public static SendMessageResponse createInboxSendResponse(MessageSendResponse response) {
        return SendMessageResponse.builder()
                .messageId(response.getId())
                .createTimestamp(response.getCreateTimestamp())
                .build();
    }

    /**
     * The service type is written with its full name because the client
     * UnreadMessagesCountResponse import already takes the simple name.
     */
    public static UnreadMessagesCountResponse createInboxUnreadMessagesCountResponse(com.bralevo.ums.inbox.api.UnreadMessagesCountResponse response) {
        return UnreadMessagesCountResponse.builder()
                .count(response.getCount())
                .build();
    }
}
