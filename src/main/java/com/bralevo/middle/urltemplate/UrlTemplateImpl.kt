/*
 * Fills the placeholders of a URL template with values from handler methods and rebuilds the URL.
 * At construction it uses reflection to index the annotated functions of UrlTagHandler by the
 * UrlTag each one serves. processUrl splits the parsed template into path segments, query values
 * and fragment pairs. For each of these it looks up the one matching tag and asks valueForUrlTag
 * to run the bound handler, which may be a suspend function. The path, query and fragment are each
 * built in their own asyncIO block and put back together once all three are awaited.
 */
package com.bralevo.middle.urltemplate

import android.content.Context
import android.net.Uri

import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.OpenMode
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.asyncIO
import com.bralevo.utils.Utils

import java.net.URLEncoder
import java.util.Locale
import java.util.regex.PatternSyntaxException

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.full.declaredFunctions
import kotlin.reflect.full.findAnnotation

import kotlinx.coroutines.awaitAll

internal class UrlTemplateImpl(private val context: Context, private val middleLayer: MiddleLayer) : UrlTemplate {
    /**
     * Maps each UrlTag to the handler function that produces its value; filled only in init and
     * read by every lookup afterwards.
     */
    private val handlerMethods = HashMap<UrlTag, KFunction<*>>()

    init {
        val methods = UrlTagHandler::class.declaredFunctions

        methods.forEach { method ->
            method.findAnnotation<UrlTagAnnotation>()?.let {
                // A function can be bound through a single UrlTagAnnotation, through the UrlTags
                // container, or through both; an equal key registered later replaces the earlier
                // function.
                handlerMethods[UrlTag(it.value, it.isPathVariable, it.isSuspended)] = method
            }

            method.findAnnotation<UrlTags>()?.value?.forEach {
                handlerMethods[UrlTag(it.value, it.isPathVariable, it.isSuspended)] = method
            }
        }
    }

    /**
     * Returns the only tag of the requested kind (path or query) that matches, or null if none
     * does; a second match throws instead of picking one.
     */
    @Throws(RuntimeException::class)
    private fun findTag(uri: Uri, placeholder: String, isPathVariable: Boolean): UrlTag? {
        var urlTagByPlaceholder: UrlTag? = null

        for (tag in handlerMethods.keys) {
            // Path tags are matched against the segment text itself, while query tags are matched
            // against the first value of the query parameter named by placeholder, which may be
            // null.
            val toMatch = if (tag.isPathVariable) placeholder else uri.getQueryParameter(placeholder)
            if (isPathVariable != tag.isPathVariable) continue

            if (tag.matches(toMatch)) {
                if (urlTagByPlaceholder == null) {
                    urlTagByPlaceholder = tag
                } else {
                    throw RuntimeException("More than one urlTag for placeholder")
                }
            }
        }
        return urlTagByPlaceholder
    }

    /**
     * Used for the second and later values of a repeated query parameter: the value text is tested
     * against every tag, whatever its path flag.
     */
    @Throws(RuntimeException::class)
    private fun findTagByParameter(parameter: String): UrlTag? {
        var urlTagByParameter: UrlTag? = null

        for (tag in handlerMethods.keys) {
            try {
                if (tag.matches(parameter)) {
                    if (urlTagByParameter == null) {
                        urlTagByParameter = tag
                    } else {
                        throw RuntimeException("More than one urlTag for placeholder")
                    }
                }
            } catch (e: PatternSyntaxException) {
                // A tag whose pattern fails to compile is logged and skipped, so the other tags
                // can still match; the duplicate-match RuntimeException is not caught here.
                Logger.w(this, e)
            }
        }
        return urlTagByParameter
    }

    private fun isPlaceholder(str: String): Boolean {
        return (str.startsWith("[") && str.endsWith("]")
                || str.startsWith("{") && str.endsWith("}"))
    }

    /**
     * Returns the placeholder unchanged when no tag or bound function exists, so callers can
     * recognise an unresolved part by comparing the result with its input.
     */
    private suspend fun valueForUrlTag(handler: UrlTagHandler, urlTag: UrlTag?, placeHolder: String): String {
        urlTag ?: return placeHolder //value would be replaced with placeholder itself.

        val method = handlerMethods[urlTag] ?: return placeHolder

        return try {
            try {
                println("tryWithDefaultSuspendable tag suspended: ${urlTag.isSuspended} name ${method.name} isSuspend ${method.isSuspend}")
                if (!urlTag.isSuspended)
                    urlTag.replacePattern(placeHolder, method.call(handler) as String)
                else
                    urlTag.replacePattern(placeHolder, method.callSuspendInternal(handler) as String)
            } catch (e: Throwable) {
                // Any failure in the reflective call or the String cast, including a null result,
                // gives an empty string rather than the placeholder.
                Logger.e(this, e)
                ""
            }
        } catch (e: Exception) {
            Logger.e(this, e.cause.toString())
            Logger.e(this, e)
            placeHolder
        }
    }

    /**
     * Should invoke only on functions that are suspended
     */
    suspend fun <R> KCallable<R>.callSuspendInternal(vararg args: Any?): R =
        when (this) {
            is KFunction<*> -> {
                // the continuation is passed as the trailing argument
                val out = suspendCoroutineUninterceptedOrReturn<R> { call(*args, it) }
                // For a function declared to return non-null Unit, Unit is returned whatever the
                // raw call gave back; otherwise the value comes from
                // suspendCoroutineUninterceptedOrReturn, which waits if the call suspended.
                @Suppress("UNCHECKED_CAST")
                if (this.returnType.classifier == Unit::class && !this.returnType.isMarkedNullable) Unit as R
                else out
            }
            else -> {
                throw IllegalArgumentException(
                    "Cannot callSuspend on a property $this: suspend properties are not" +
                            " supported yet"
                )
            }
        }

    override suspend fun processUrl(url: String?, placeholdersUrl: String?, paramsMap: Map<String, String>): String? {
        // A non-blank template that does not start with "http" in any letter case, for example
        // "mailto:x", is returned as it is, with no substitution.
        if (!placeholdersUrl.isNullOrBlank() && !placeholdersUrl.lowercase(Locale.getDefault()).startsWith("http")) return placeholdersUrl

        var updatedPlaceholdersUrl = placeholdersUrl

        if (!updatedPlaceholdersUrl.isNullOrBlank()) {
            if (Utils.obtainUrlOpenMode(updatedPlaceholdersUrl) == OpenMode.WebView)
                updatedPlaceholdersUrl = middleLayer.repository.configs.urlsConfig.addRequiredParams(updatedPlaceholdersUrl)

            // Curly placeholders are turned into square-bracket form, so "{id}" and "[id]" are
            // handled the same way from here on.
            updatedPlaceholdersUrl = updatedPlaceholdersUrl.replace("{", "[").replace("}", "]")
        }

        // A null template returns null; a blank one is parsed and rebuilt.
        val patternUrl          = Uri.parse(updatedPlaceholdersUrl ?: return null)
        val tagHandler          = UrlTagHandlerImpl(context, middleLayer, paramsMap)
        val authority           = patternUrl.authority ?: ""
        val builder             = asyncIO {

            //path segments
            val pathSegments = patternUrl.pathSegments.map { pathSegment ->
                val tag = findTag(patternUrl, pathSegment, true)
                asyncIO {
                    valueForUrlTag(tagHandler, tag, pathSegment).let {
                        // A segment that came back unchanged and is not a placeholder gets
                        // escaped, e.g. "my page" becomes "my%20page"; substituted values are
                        // inserted as given, because appendEncodedPath does not escape.
                        if (it == pathSegment && !isPlaceholder(it)) Uri.encode(it) else it
                    }
                }
            }.awaitAll()

            // Scheme and authority come from the template, and each resolved segment is appended
            // in the original order.
            val updatedPathUri = pathSegments.fold(Uri.Builder().apply {
                scheme(patternUrl.scheme)
                encodedAuthority(authority)
            }) { urlLink, segment -> urlLink.appendEncodedPath(segment) }

            //handle '/' at the end of url
            if (patternUrl.path?.endsWith("/") == true)
                // Appending an empty encoded segment to a path without a trailing slash adds just
                // "/", so "/a/b/" keeps its trailing slash.
                updatedPathUri.appendEncodedPath("")

            updatedPathUri
        }

        val query = asyncIO {
            val updatedQueryParams = Uri.Builder().apply {
                patternUrl.queryParameterNames.flatMap { paramName ->
                    val firstTag = findTag(patternUrl, paramName, false)
                    patternUrl.getQueryParameters(paramName).mapIndexed { index, queryParameter ->
                    val tag = if (index == 0) firstTag else findTagByParameter(queryParameter)
                    asyncIO {
                        val updatedQpValue = valueForUrlTag(tagHandler, tag, queryParameter).let {
                            // Unchanged values that are not placeholders are form-encoded first,
                            // e.g. "a b" becomes "a+b".
                            if (it == queryParameter && !isPlaceholder(it))
                                // Values left unchanged that are not placeholders get URL-encoded
                                URLEncoder.encode(it, "UTF-8")
                            else
                                it
                        }
                        Pair(paramName, updatedQpValue)
                    }
                    }
                }.awaitAll().forEach { appendQueryParameter(it.first, it.second) }
            }.build()
            // appendQueryParameter escapes names and values, but getQuery returns the decoded
            // string, and that string is later set as the encoded query; so "a+b" ends up in the
            // URL as "a+b".
            updatedQueryParams
        }
        //fragment
        //...page=about&comment=1#comment-[postid][streamerid][providerid]

        val fragment = asyncIO {
            // The fragment is treated as "&"-separated name=value pairs, e.g.
            // "page=about&c=[postid]" gives two entries.
            val updatedFragmentPairs = patternUrl.fragment?.split("&").orEmpty()
                    .map { s: String ->
                        val split = s.split("=")
                        val name = split[0]
                        val hasPair = split.size == 2
                        asyncIO {
                            val value = when {
                                (hasPair) -> {
                                    // Turning every "#" into "&" lets getQueryParameter read the
                                    // fragment pairs; if the query already has the same name, its
                                    // first value there is the one matched.
                                    val uriCopy = Uri.parse(patternUrl.toString().replace("#", "&"))
                                    val tag = findTag(uriCopy, name, false)
                                    valueForUrlTag(tagHandler, tag, split[1])
                                }
                                else -> ""
                            }
                            val mappedPair = when {
                                // A pair whose resolved value is empty is dropped entirely; a part
                                // without exactly one "=" is kept as its bare name.
                                hasPair && value.isEmpty() -> null
                                else -> name to value
                            }
                            mappedPair
                        }
                    }
                    .awaitAll()

            // Pairs are joined back with "&", and a pair with an empty value is written as its
            // name alone.
            updatedFragmentPairs.filterNotNull().joinToString("&") {
                when (it.second.isEmpty()) {
                    true -> it.first
                    else -> it.first + "=" + it.second
                }
            }
        }

        // The authority is set again in encoded form, and the query and fragment are added as
        // already encoded strings.
        return builder.await()
            .encodedAuthority(authority)
            .encodedQuery(query.await().query)
            .encodedFragment(fragment.await())
            .build().toString()
    }
}
