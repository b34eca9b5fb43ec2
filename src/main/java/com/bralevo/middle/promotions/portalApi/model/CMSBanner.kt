/*
 * Decides whether a CMS banner may be shown and turns it into a PromotionItem. The action helpers
 * take the tablet slide on tablets and the mobile slide elsewhere, and getDateFilters expands the
 * scheduler. Segmentation passes only when both the feed-level groups and the banner's own groups
 * pass for the user's login state. toCasinoBanners joins the slide URL, the action and a style
 * lookup into one item.
 */
package com.bralevo.middle.promotions.portalApi.model

import android.content.Context
import com.bralevo.middle.data.Repository
import com.bralevo.middle.lobby.model.promotions.PromotionItem
import com.bralevo.middle.model.LobbyAction
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.promotions.DateFilter
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.menu.ActionType
import com.bralevo.unified.commons.model.UserInfo
import com.squareup.moshi.JsonClass
import java.text.ParseException

/**
 * One banner of a CMS banner feed: when and to whom it shows, and the slide of each device type.
 * The parent segmentations are those of the feed that holds it; they are set after reading.
 */
@JsonClass(generateAdapter = true)
data class CMSBanner(
	val id: String,
	val name: String,
	val isEnabledForGuest: Boolean,
	val isEnabledForLoggedIn: Boolean,
	val isCustomSchedulerEnabled: Boolean,
	val isCustomSegmentationEnabled: Boolean,
	val schedulerTimeZone: String,
	val scheduler: List<List<Scheduler>>,
	val guestSegmentation: List<List<Segmentation>> = emptyList(),
	val loggedInSegmentation: List<List<Segmentation>> = emptyList(),
	val desktop: SlideContent,
	val tablet: SlideContent,
	val mobile: SlideContent
) {
	/**
	 * While these stay empty, the parent check in isSegmentationValid passes, because
	 * checkSegmentation treats an empty group list as no restriction.
	 */
	var parentGuestSegmentation: List<List<Segmentation>> = emptyList()
	var parentLoggedInSegmentation: List<List<Segmentation>> = emptyList()
}

/**
 * Only isTablet chooses the slide, so phones and any other device get mobile; none of these
 * extensions read desktop.
 */
fun CMSBanner.getAction(context: Context): ActionType =
	(if (AndroidUtils.isTablet(context)) tablet else mobile).action

fun CMSBanner.getActionData(context: Context): LobbyAction =
	(if (AndroidUtils.isTablet(context)) tablet else mobile).actionData

/**
 * Outer lists are walked in order, then inner lists, and one Scheduler may add several filters. A
 * ParseException from any of them ends the call with no partial list, and an empty scheduler gives
 * an empty list.
 */
@Throws(ParseException::class)
fun CMSBanner.getDateFilters(): ArrayList<DateFilter> {
	val result = arrayListOf<DateFilter>()
	scheduler.forEach { it.forEach { sched -> result.addAll(sched.convertToDateFilter()) } }
	return result
}

fun CMSBanner.isSegmentationValid(
	ids: List<String>,
	isLoggedIn: Boolean,
	countryCode: String,
	language: String,
	userInfo: UserInfo
): Boolean {
	// A banner not enabled for the user's state gets an empty own list here, which
	// checkSegmentation passes, so this method does not reject disabled banners; isValidState does
	// that.
	val segmentationGroups = if (isLoggedIn && isEnabledForLoggedIn) {
		loggedInSegmentation
	} else if (!isLoggedIn && isEnabledForGuest) {
		guestSegmentation
	} else emptyList()

	// The parent list is chosen by login state alone, whatever the enabled flags say.
	val parentCheck = if (isLoggedIn) {
		checkSegmentation(
			parentLoggedInSegmentation,
			ids,
			isLoggedIn,
			countryCode,
			language,
			userInfo
		)
	} else {
		checkSegmentation(
			parentGuestSegmentation,
			ids,
			isLoggedIn,
			countryCode,
			language,
			userInfo
		)
	}
	return parentCheck && (checkSegmentation(
		segmentationGroups,
		ids,
		isLoggedIn,
		countryCode,
		language,
		userInfo
	))
}

/**
 * The groups are an OR of ANDs. For [[A, B], [C]], the check passes if A and B are both valid, or
 * if C is valid. An empty inner group passes because all() on an empty list is true.
 */
fun checkSegmentation(
	segmentationGroups: List<List<Segmentation>>,
	hallIds: List<String>,
	isLoggedIn: Boolean,
	countryCode: String,
	language: String,
	userInfo: UserInfo
): Boolean {
	if (segmentationGroups.isNotEmpty()) {
		val groupResult = segmentationGroups.find { segmentations ->
			segmentations.all { segmentation ->
				segmentation.isValid(hallIds, isLoggedIn, countryCode, language, userInfo)
			}
		}
		return groupResult != null
	}
	return true
}

fun CMSBanner.isValidState(isLoggedIn: Boolean): Boolean {
	return (isLoggedIn && isEnabledForLoggedIn ||
			!isLoggedIn && isEnabledForGuest)
}

fun CMSBanner.toCasinoBanners(
	itemStyle: Style? = null,
	repository: Repository,
	context: Context
): PromotionItem {
	return PromotionItem(
		id,
		name,
		"",
		(repository.configs.licenseeEnvironmentConfig.cms?.apiUrl?.trimEnd('/')
				+ (if (AndroidUtils.isLandscape(context)) tablet else mobile).url),
		getAction(context),
		getActionData(context),
		null,
		null,
		false,
		false,
		null,
		itemStyle ?: repository.commonStyles
			.getConfigStyle("screen_tabs:promotions_and_external")
			?.orderedContent?.get("tab_element:promotions")
			?.getStyleByKey("screen_promotions:promotions")
			?.getStyleByKey("promotion_cell_styles:styles")
			?.getStyleByKey(id),
		null,
	)
}
