/*
 * Stand-in for the Loqate location services that the club finder asks, served on the login
 * service's HTTP server under /loqate/: the nearest clubs of a location list to an origin
 * (DistanceFinder Nearby: by great-circle distance, within MaxDistance metres, at most MaxResults)
 * and the geocoding of a text such as a postcode (Geocoding Global: the places of the data file
 * whose key starts the text). Its data are loqate/clubs.json: the key it accepts, the location
 * lists and the places.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class Loqate(dataFile: File) {
    private class Club(val Id: String, val Name: String, val Address: String, val Latitude: Double, val Longitude: Double)
    private class Data(val key: String, val lists: Map<String, List<Club>>, val places: Map<String, List<Double>>)

    private val gson = Gson()
    private val data = gson.fromJson(dataFile.readText(), Data::class.java)

    fun register(server: HttpServer) {
        server.createContext("/loqate/") { answer(it) }
    }

    private fun answer(exchange: HttpExchange) {
        val body = gson.fromJson(exchange.requestBody.readBytes().toString(Charsets.UTF_8), JsonObject::class.java)
        val path = exchange.requestURI.path
        val answer: Any = when {
            body?.get("Key")?.asString != data.key -> mapOf("Cause" to "Invalid key")
            path.endsWith("/DistanceFinder/Nearby/v1.10/json6.ws") -> nearby(body)
            path.endsWith("/Geocoding/Global/v1.10/json6.ws") -> mapOf("Items" to body.getAsJsonArray("Text").map { it.asString }.map { text ->
                val place = data.places.entries.firstOrNull { text.replace(" ", "").startsWith(it.key, ignoreCase = true) }?.value
                mapOf("Input" to text, "Results" to listOfNotNull(place?.let { mapOf("Latitude" to "${it[0]}", "Longitude" to "${it[1]}") }))
            })
            else -> null
        } ?: run {
            exchange.sendResponseHeaders(404, -1)
            return exchange.close()
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun nearby(body: JsonObject): Map<String, Any> {
        val clubs = data.lists[body.get("LocationListId")?.asString] ?: return mapOf("Cause" to "Unknown location list")
        val origin = body.getAsJsonObject("OriginLocation")
        val lat = origin.get("Latitude").asString.toDouble()
        val lon = origin.get("Longitude").asString.toDouble()
        val maxDistance = body.get("MaxDistance")?.takeUnless { it.isJsonNull }?.asDouble ?: Double.MAX_VALUE
        val maxResults = body.get("MaxResults")?.takeUnless { it.isJsonNull }?.asInt ?: clubs.size
        val found = clubs.map { it to metres(lat, lon, it.Latitude, it.Longitude) }
            .filter { it.second <= maxDistance }
            .sortedBy { it.second }
            .take(maxResults)
        if (found.isEmpty()) return mapOf("Cause" to "No locations within ${maxDistance.toLong()} m")
        return mapOf("DestinationLocations" to found.map { (club, distance) ->
            mapOf("Location" to mapOf("Id" to club.Id, "Name" to club.Name, "Address" to club.Address), "Distance" to distance.toLong())
        })
    }

    /** The great-circle distance in metres (haversine). */
    private fun metres(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
        return 2 * 6_371_000 * asin(sqrt(a))
    }
}
