/*
 * Reads an XML jackpot feed into Jackpots using one pull parser whose cursor every read method
 * shares, so each method expects the position the previous one left. parse moves to the root tag,
 * and parseJackpots checks that it is request and takes its execInterval. Each gamedata child
 * becomes a JackpotInfo through readGameData, readAmountList and readAmount, while skip passes
 * over unknown elements. XML errors are logged and give an empty Jackpots.
 */
package com.bralevo.middle.jackpot.network.parser

import android.text.TextUtils
import android.util.Xml

import com.bralevo.middle.jackpot.JackpotManager.JackpotInfo
import com.bralevo.middle.jackpot.JackpotManager.Jackpots
import com.bralevo.middle.jackpot.network.JackpotParser
import com.bralevo.unified.utils.Logger

import okhttp3.ResponseBody

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class JackpotXmlParser : JackpotParser {
    @JvmField
    val xmlPullParser: XmlPullParser = Xml.newPullParser()

    override fun parse(responseBody: ResponseBody): Jackpots {
        return try {
            // use closes the byte stream whether parsing finishes or throws.
            responseBody.byteStream().use {
                xmlPullParser.setInput(it, null)
                xmlPullParser.nextTag()
                parseJackpots()
            }
        } catch (e: XmlPullParserException) {
            Logger.e(e)
            Jackpots.empty()
        }
    }

    fun parseJackpots(): Jackpots {
        val jackpots: MutableList<JackpotInfo> = mutableListOf()

        xmlPullParser.require(XmlPullParser.START_TAG, null, "request")
        val execInterval = readExecuteInterval()
        // Each child is read up to its own end tag, so the next END_TAG met here is the one
        // closing request.
        while (xmlPullParser.next() != XmlPullParser.END_TAG) {
            if (xmlPullParser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            val name = xmlPullParser.name
            if (name == "gamedata") {
                jackpots.add(readGameData())
            } else {
                skip()
            }
        }

        return Jackpots(jackpots, execInterval)
    }

    /**
     * Method parses <amount></amount> tag with data
     */
    fun readAmount(info: JackpotInfo) {
        xmlPullParser.require(XmlPullParser.START_TAG, null, "amount")
        val stepValueString: String = xmlPullParser.getAttributeValue(null, "step")
        // Dots are removed rather than read as decimal points, so a step of "0.5" becomes "05" and
        // gives 5.0.
        var txt: String? = stepValueString.replace("\\.".toRegex(), "")
        info.step = txt!!.toDouble()

        val seedValueString: String? = xmlPullParser.getAttributeValue(null, "feed")
        // An absent or empty feed attribute gives 0; otherwise dots are removed the same way
        // before toInt.
        val seedAmount: Int = if (TextUtils.isEmpty(seedValueString)) {
            0
        } else {
            seedValueString!!.replace("\\.".toRegex(), "").toInt()
        }
        info.seedAmount = seedAmount

        txt = readText(xmlPullParser)
        txt = txt!!.replace("\\.".toRegex(), "")
        // The key is the current count, so the amounts in one list land at keys 0, 1, 2 in order,
        // and text "1.250" is stored as 1250.
        info.values.put(info.values.size(), txt.toLong())
        // readText has already moved the cursor on to the closing amount tag.
        xmlPullParser.require(XmlPullParser.END_TAG, null, "amount")
    }

    /**
     * Method parses <amount-list></amount-list> tag with data
     */
    fun readAmountList(info: JackpotInfo) {
        xmlPullParser.require(XmlPullParser.START_TAG, null, "amount-list")
        while (xmlPullParser.next() != XmlPullParser.END_TAG) {
            if (xmlPullParser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            val name = xmlPullParser.name
            if (name == "amount") {
                readAmount(info)
            } else {
                skip()
            }
        }
        xmlPullParser.require(XmlPullParser.END_TAG, null, "amount-list")
        // Moves past the closing amount-list tag so that readGameData finds the closing gamedata
        // tag next.
        xmlPullParser.nextTag()
    }

    /**
     * Method parses <request></request> tag with execInterval value
     */
    fun readExecuteInterval(): Long {
        val intervalValue: String? = xmlPullParser.getAttributeValue(null, "execInterval")
        return try {
            // A value that toLong rejects is logged and replaced by 30.
            intervalValue!!.toLong()
        } catch (e: NumberFormatException) {
            Logger.e(e)
            30
        }
    }

    /**
     * Method parses <gamedata></gamedata> tag with games data
     */
    fun readGameData(): JackpotInfo {
        xmlPullParser.require(XmlPullParser.START_TAG, null, "gamedata")
        val tag = xmlPullParser.getAttributeValue(null, "game")!!

        val jackpotInfo = JackpotInfo(tag)
        // The first child tag of gamedata must be amount-list, because readAmountList requires it.
        xmlPullParser.nextTag()

        /**
         * <gamedata> <amount-list>...</amount-list> </gamedata>
         */
        readAmountList(jackpotInfo)

        xmlPullParser.require(XmlPullParser.END_TAG, null, "gamedata")
        return jackpotInfo
    }

    fun readText(parser: XmlPullParser): String? {
        var result: String? = null
        // An element with no text gives null; otherwise the cursor moves on to the following tag.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.text
            parser.nextTag()
        }
        return result
    }

    /**
     * Method skips unexpected tags and their internal nested tills the END_TAG
     */
    fun skip() {
        check(xmlPullParser.eventType == XmlPullParser.START_TAG)
        // Counts nesting from the current start tag and stops at its matching end tag, leaving the
        // cursor on that end tag.
        var depth = 1
        while (depth != 0) {
            when (xmlPullParser.next()) {
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.START_TAG -> depth++
            }
        }
    }
}
