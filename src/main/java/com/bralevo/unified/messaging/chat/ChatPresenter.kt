/*
 * Chat variant of MessagingPresenter: all arguments except the middle layer go to the base. The
 * middle layer is used only to build the Chat wrapper from its repository, getUrls, user service
 * and HTTP client.
 */
package com.bralevo.unified.messaging.chat

import com.bralevo.middle.IMiddleLayer
import com.bralevo.unified.messaging.MessagingContract
import com.bralevo.unified.messaging.MessagingPresenter
import com.bralevo.unified.messaging.MessagingWrapperInterface
import com.bralevo.unified.webview.viewmodel.WebViewModel

import kotlinx.coroutines.CoroutineScope

class ChatPresenter(
    view: MessagingContract.View,
    uiScope: CoroutineScope,
    navigator: MessagingContract.Navigator,
    middleLayer: IMiddleLayer,
    hasErrorAlert: Boolean,
    viewModel: WebViewModel,
) :
    MessagingPresenter(view, uiScope, navigator, hasErrorAlert, viewModel),
    MessagingContract.Presenter {

    override val messagingWrapper: MessagingWrapperInterface = middleLayer.run {
        Chat(repository, getUrls, userService, okHttpClient)
    }
}
