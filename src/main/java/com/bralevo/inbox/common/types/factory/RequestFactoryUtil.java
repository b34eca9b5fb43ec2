/*
 * Builds inbox service requests from client inbox requests and the authenticated user. The two
 * query builders share createCriteria, which filters on the user's name and casino name, plus a
 * sender filter chosen by query type. The list query then adds ordering and paging criteria.
 * Delete and open become status updates. Send and reply become FLAGGED, replyable messages from
 * the user to the ADMIN actor.
 */
package com.bralevo.inbox.common.types.factory;

import com.bralevo.inbox.common.types.ActorType;
import com.bralevo.inbox.common.types.request.IInboxDeleteMessageRequest;
import com.bralevo.inbox.common.types.request.IInboxOpenMessageRequest;
import com.bralevo.inbox.common.types.request.IInboxQueryMessageRequest;
import com.bralevo.inbox.common.types.request.IInboxReplyMessageRequest;
import com.bralevo.inbox.common.types.request.IInboxSendMessageRequest;
import com.bralevo.system.common.types.galaxy.IUser;
import com.bralevo.ums.clientapi.inbox.InboxQueryRequest;
import com.bralevo.ums.inbox.api.Criteria;
import com.bralevo.ums.inbox.api.MessageField;
import com.bralevo.ums.inbox.api.MessageFlag;
import com.bralevo.ums.inbox.api.MessageQueryRequest;
import com.bralevo.ums.inbox.api.MessageReplyRequest;
import com.bralevo.ums.inbox.api.MessageSendRequest;
import com.bralevo.ums.inbox.api.MessageStatus;
import com.bralevo.ums.inbox.api.MessageStatusUpdateRequest;
import com.bralevo.ums.inbox.api.UnreadMessagesCountRequest;

import java.util.ArrayList;
import java.util.List;

public class RequestFactoryUtil {

    /**
     * Returns a mutable ArrayList so that callers can append further criteria, as
     * createMessageQueryRequest does.
     */
    public static List<Criteria> createCriteria(String userName,
                                                String brandName,
                                                InboxQueryRequest.QueryType queryType) {
        // append user and brand name filter
        List<Criteria> criteria = new ArrayList<>();
        criteria.add(new Criteria().withField(MessageField.USER_NAME).withOperator(Criteria.Operator.EQUAL).withValue(userName));
        criteria.add(new Criteria().withField(MessageField.BRAND_NAME).withOperator(Criteria.Operator.EQUAL).withValue(brandName));

        // append sender\recipient criteria depending on authenticated user input parameters
        switch (queryType) {
            // INBOX keeps messages whose sender is anything but CLIENT_API, and OUTBOX keeps those
            // sent as CLIENT_API. Any other query type adds no sender criterion, so both
            // directions match. A null queryType makes the switch throw NullPointerException.
            case INBOX:
                // query for received messages
                criteria.add(new Criteria().withField(MessageField.SENDER)
                        .withOperator(Criteria.Operator.NOT_EQUAL).withValue(ActorType.CLIENT_API.name()));

                break;
            case OUTBOX:
                // query for sent / replied messages
                criteria.add(new Criteria().withField(MessageField.SENDER)
                        .withOperator(Criteria.Operator.EQUAL).withValue(ActorType.CLIENT_API.name()));
                break;
        }
        return criteria;
    }

    /**
     * Deletion is expressed as a status update to DELETED, keyed by the client's message id, not
     * as a separate delete call.
     */
    public static MessageStatusUpdateRequest createMessageDeleteRequest(IInboxDeleteMessageRequest request) {
        // delete message by setting its status to DELETED
        return new MessageStatusUpdateRequest()
                .withId(request.getMessageId())
                .withStatus(MessageStatus.DELETED);
    }

    /**
     * Opening a message is likewise only a status update, here to OPENED.
     */
    public static MessageStatusUpdateRequest createMessageOpenRequest(IInboxOpenMessageRequest request) {
        return new MessageStatusUpdateRequest()
                .withId(request.getMessageId())
                .withStatus(MessageStatus.OPENED);
    }

    /**
     * The count query uses just the user, brand and sender criteria, with no ordering or paging.
     */
    public static MessageQueryRequest createMessageQueryCountRequest(IUser authenticatedUser,
                                                                     InboxQueryRequest.QueryType queryType) {

        // create a list of query criterias by extending it with specific user/brand filter
        List<Criteria> criteria = createCriteria(authenticatedUser.getUsername(),
                authenticatedUser.getCasinoName(), queryType);

        // create and return the query request
        return new MessageQueryRequest().withCriterias(criteria);
    }

    /**
     * The order is required, because a null getOrder() throws NullPointerException at toString.
     * fromIndex and rowCount are optional.
     */
    public static MessageQueryRequest createMessageQueryRequest(IUser authenticatedUser,
                                                                IInboxQueryMessageRequest request) {

        // create a list of query criterias by extending it with specific user/brand filter
        List<Criteria> criteria = createCriteria(authenticatedUser.getUsername(),
                authenticatedUser.getCasinoName(), request.getQueryType());

        // append message create timestamp ordering filter
        criteria.add(new Criteria().withField(MessageField.CREATE_TIMESTAMP).withOperator(Criteria.Operator.ORDER_BY)
                .withValue(request.getOrder().toString()));

        // append pagination criterias
        if (request.getFromIndex() != null) {
            // Paging values travel as strings. For example, fromIndex 20 and rowCount 10 add
            // START_INDEX "20" and ROW_COUNT "10", while a null value leaves its criterion out.
            criteria.add(new Criteria().withField(MessageField.START_INDEX).withOperator(Criteria.Operator.EQUAL)
                    .withValue(String.valueOf(request.getFromIndex())));
        }
        if (request.getRowCount() != null) {
            criteria.add(new Criteria().withField(MessageField.ROW_COUNT).withOperator(Criteria.Operator.EQUAL)
                    .withValue(String.valueOf(request.getRowCount())));
        }

        // create and return the query request
        return new MessageQueryRequest().withCriterias(criteria);
    }

    /**
     * A reply is linked to the message it answers through replySourceId. Unlike a new message, it
     * carries no category or subcategory.
     */
    public static MessageReplyRequest createReplyMessageRequest(IInboxReplyMessageRequest request,
                                                                IUser authenticatedUser) {

        // create a reply request
        return new MessageReplyRequest()
                .withBrandName(authenticatedUser.getCasinoName())
                .withFrom(authenticatedUser.getUsername())
                .withTo(ActorType.ADMIN.name())
                .withSubject(request.getSubject())
                .withBody(request.getBody())
                .withFlag(MessageFlag.FLAGGED)
                .withReplyable(true)
                .withReplySourceId(request.getReplyToMessageId());
    }

    /**
     * Category and subcategory are optional. A null value stays null, and any other value is sent
     * in its toString form.
     */
    public static MessageSendRequest createSendMessageRequest(IInboxSendMessageRequest request,
                                                              IUser authenticatedUser) {

        // create a send message request
        return new MessageSendRequest()
                .withBrandName(authenticatedUser.getCasinoName())
                .withFrom(authenticatedUser.getUsername())
                .withTo(ActorType.ADMIN.name())
                .withSubject(request.getSubject())
                .withBody(request.getBody())
                .withFlag(MessageFlag.FLAGGED)
                .withCategory(request.getCategory() != null ? request.getCategory().toString() : null)
                .withSubcategory(request.getSubcategory() != null ? request.getSubcategory().toString() : null)
                .withReplyable(true);
    }

    /**
     * Identified only by brand and user name, without the criteria list used by the queries.
     */
    public static UnreadMessagesCountRequest createUnreadMessagesCountRequest(IUser authenticatedUser) {

        // create a unread messages count request
        return new UnreadMessagesCountRequest()
                .withBrandName(authenticatedUser.getCasinoName())
                .withUserName(authenticatedUser.getUsername());
    }
}
