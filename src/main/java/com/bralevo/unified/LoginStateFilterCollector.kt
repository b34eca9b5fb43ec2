/*
 * Collector wrapper that forwards only LoggedOut events to the downstream collector; all other
 * login states are dropped.
 */
package com.bralevo.unified

import com.bralevo.middle.userservice.LoginEvent
import com.bralevo.middle.userservice.LoginState
import kotlinx.coroutines.flow.FlowCollector

internal class LoginStateFilterCollector (
    private val collector: FlowCollector< LoginEvent >
) : FlowCollector< LoginEvent > {
     override suspend fun emit( loginEvent: LoginEvent ) {
         // Events in any other state are never passed on.
         if( loginEvent.loginState == LoginState.LoggedOut ) {
             collector.emit( loginEvent )
         }
      }
  }
