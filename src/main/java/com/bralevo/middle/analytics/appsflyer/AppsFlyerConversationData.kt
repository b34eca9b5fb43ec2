package com.bralevo.middle.analytics.appsflyer

/**
 * The AppsFlyer conversion data of this install: the last organic conversion, the last one from
 * Facebook, and everything received, for the pages that read them.
 */
object AppsFlyerConversationData {

    @Volatile
    var conversationData: Map<String, Any> = emptyMap()
        private set

    @Volatile
    var facebookConversationData: Map<String, Any> = emptyMap()
        private set

    private val allData = LinkedHashMap<String, Any>()

    val allConversationData: Map<String, Any>
        @Synchronized get() = LinkedHashMap(allData)

    fun setConversationData(data: Map<String, Any>) {
        conversationData = HashMap(data)
    }

    fun setFacebookConversationData(data: Map<String, Any>) {
        facebookConversationData = HashMap(data)
    }

    @Synchronized
    fun addConversationData(data: Map<String, Any>) {
        allData.putAll(data)
    }
}
