/*
 * Declares gateway calls as annotated methods. Each @ServiceRequest names a request message class
 * and lists field names that match the method's parameter names in the same order, so adding,
 * renaming or reordering a parameter means changing the fields array to match.
 */
package com.bralevo.ums.client.authentication.proxy.api;

import com.bralevo.core.client.services.proxy.ServiceRequest;
import com.bralevo.gateway.api.messages.GatewayServerTimeRequestMessage;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_GetWaitingMessagesRequest;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_RegisterPushApplicationRequest;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_SubmitAdvancedDialogRequest;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_SubmitDialogRequest;

import java.util.List;

/**
 * UMS authentication service of the gateway. Each call sends its request; the answer arrives
 * as a message to the handlers registered for it.
 */
public interface IAuthenticationService {
    /**
     * Both arguments go into the request as the plain strings given.
     */
    @ServiceRequest(value = GatewayServerTimeRequestMessage.class, fields = {"dateFormat", "timezoneId"})
    void getServerTime(String dateFormat, String timezoneId);

    /**
     * Fills the request's types field with the given list of strings.
     */
    @ServiceRequest(value = UMSGW_GetWaitingMessagesRequest.class, fields = {"types"})
    void getWaitingMessages(List<String> types);

    /**
     * sandbox is an Integer rather than a Boolean, and it is sent as given.
     */
    @ServiceRequest(value = UMSGW_RegisterPushApplicationRequest.class,
            fields = {"application", "deviceId", "pushId", "platform", "sandbox"})
    void registerPushApplication(String application, String deviceId, String pushId, String platform, Integer sandbox);

    /**
     * accepted is a boxed Boolean, so null can be passed as well as true or false. windowSessionId
     * and actionId use the same names as the ids in NotifyActionOpenInfo.
     */
    @ServiceRequest(value = UMSGW_SubmitDialogRequest.class, fields = {"accepted", "dialogId", "windowSessionId", "actionId"})
    void submitDialog(Boolean accepted, String dialogId, String windowSessionId, String actionId);

    /**
     * Answers an advanced dialog with a button id, a closeDialog flag and free-text input. Unlike
     * submitDialog, it sends no actionId.
     */
    @ServiceRequest(value = UMSGW_SubmitAdvancedDialogRequest.class,
            fields = {"dialogId", "windowSessionId", "buttonId", "closeDialog", "input"})
    void submitAdvancedDialog(String dialogId, String windowSessionId, String buttonId, Boolean closeDialog, String input);
}
