package com.bralevo.unified.network;

import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.client.api.INetworkManager;
import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.core.messages.api.ResponseMessage;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Network manager extension for the OGW network connection
 */
public interface NCNetworkManager extends INetworkManager {

    /**
     * Receives each incoming message as raw text. Pass the same instance to removeMessageListener
     * to detach it.
     */
    interface MessageListener {
        void onMessage(@NotNull String message);
    }
    /**
     * Same shape as the Function1 given to setGameThreadExecutor, which runs received events on
     * the game thread.
     */
    interface GameThreadExecutor {
        void onNetworkEvent(@NotNull Runnable runnable);
    }
    /**
     * The request step that apiCall runs. It gets the manager it was passed to, so it can send
     * through that same manager.
     */
    public interface NetworkCall {
        void doNetworkCall(@NotNull NCNetworkManager networkManager);
    }

    /**
     * Registered through setClearHandlersListener, which does not accept null.
     */
    interface ClearHandlersListener {
        void onAllHandlersCleared();
    }

    /**
     * Same shape as the Function1 given to setRequestInterceptor, which sees each RequestMessage
     * before it is sent.
     */
    interface RequestInterceptor {
        void interceptRequest(@NotNull RequestMessage request);
    }

    /**
     * Clears all handlers
     */
    void clearAllHandlers();
    void setClearHandlersListener(@NotNull ClearHandlersListener listener);

    /**
     * Checks if the manager has established network connection
     */
    boolean hasConnection();

    /**
     * @return NCJsonSocketConnector holds socket connection to OGW network server
     */
    @NotNull
    NCJsonSocketConnector getConnector();

    /**
     * The listener must not be null. Remove it with the same instance.
     */
    void addMessageListener(@NotNull MessageListener listener);
    void removeMessageListener(@NotNull MessageListener listener);

    /**
     * Registers an event handler for the specific event.
     *
     * @param eventClass the class of the event
     * @param <R>        the type of the event
     * @return flow to collect messages from
     */
    @NotNull
    <R extends ResponseMessage> Flow<R> registerEventHandler(@NotNull final Class<R> eventClass);

    /**
     * Removes event handler for class specified from handlers list
     */
    <R extends ResponseMessage> void removeHandler(@NotNull IEventHandler<R> handler, @NotNull Class<R> responseClass);

    //  Sending message section

    /**
     * This function sends a message
     */
    @Nullable
    Object sendMessage(@NotNull RequestMessage message, @NotNull final Continuation<? super Unit> continuation);


    /**
     * Sets callback used to execute received events on the game thread.
     */
    void setGameThreadExecutor(@Nullable Function1<? super Runnable, Unit> executor);

    /**
     * Sets callback to intercept request before it is sent.
     */
    void setRequestInterceptor(@Nullable Function1<? super RequestMessage, Unit> interceptor);

    //  Apicall section

    /**
     * Send message and retrieve server response as the return value of this function
     *
     * @param type the return type
     * @param errorType the error response type
     * @param call the network call
     * @return message retrieved from the server
     */
    <R extends ResponseMessage, ErrorResponse extends ResponseMessage>
    Object apiCall(@Nullable Class<R> type, @Nullable Class<ErrorResponse> errorType, @NotNull Function1<? super NCNetworkManager, Unit> call, @NotNull Continuation<? super R> continuation);


    /**
     * Send message and retrieve server response as the return value of this function
     *
     * @param type the return type
     * @param errorType the error response type
     * @param call the network call
     * @param isRetryAllowed whether to retry the request if no response is received
     * @return message retrieved from the server
     */
    <R extends ResponseMessage, ErrorResponse extends ResponseMessage>
    Object apiCall(@Nullable Class<R> type, @Nullable Class<ErrorResponse> errorType, @NotNull Function1<? super NCNetworkManager, Unit> call, boolean isRetryAllowed, @NotNull Continuation<? super R> continuation);

    /**
     * Send message and retrieve server response as the return value of this function
     *
     * @param type the return type
     * @param errorType the error response type
     * @param call the network call
     * @return message retrieved from the server
     */
    <R extends ResponseMessage, ErrorResponse extends ResponseMessage>
    Object apiCall(@Nullable Class<R> type, @Nullable Class<ErrorResponse> errorType, @NotNull NetworkCall call, @NotNull Continuation<? super R> continuation);

    /**
     * Send message and retrieve server response as the return value of this function
     *
     * @param type the return type
     * @param errorType the error response type
     * @param call the network call
     * @param isRetryAllowed whether to retry the request if no response is received
     * @return message retrieved from the server
     */
    <R extends ResponseMessage, ErrorResponse extends ResponseMessage>
    Object apiCall(@Nullable Class<R> type, @Nullable Class<ErrorResponse> errorType, @NotNull NetworkCall call, boolean isRetryAllowed, @NotNull Continuation<? super R> continuation);


    /**
     * This is a Kotlin suspend function seen from Java. It either returns its result or the
     * coroutine suspended marker, and in the suspended case the result is delivered to
     * $completion. sendMessage follows the same rule. The apiCall overloads carry no @Nullable, so
     * Kotlin callers receive their response as non-null.
     */
    @Nullable
    Object connectSuspendable(@NotNull Continuation<? super Unit> $completion);
}
