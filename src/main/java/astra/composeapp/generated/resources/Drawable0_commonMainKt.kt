/*
 * Describes 82 image resources for the Compose Multiplatform resource loader and exposes each one
 * as a property on Res.drawable, plus a function that gathers them all into a caller's map by
 * name. Each image has a private Lazy that builds a DrawableResource from a string id and one
 * default ResourceItem pointing at a file under composeResources. A public extension property
 * delegates to that Lazy, so nothing is built until the property is first read. The collector
 * reads every property in turn, which forces all 82 Lazy values, and stores each result under its
 * bare name. Properties and collector share only those Lazy holders, so no call order is needed: a
 * property returns the same instance before or after collecting.
 */
package astra.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Kotlin's lazy with no mode argument is synchronized, so if several threads read arrow_left at
 * once the block still runs once and every reader gets the same DrawableResource. If the block
 * threw, the Lazy would stay uninitialized and the next read would run it again, so a failure is
 * not cached. Every other Lazy declared below follows this same pattern, so this holds for all of
 * them.
 */
private val arrowLeftLazy: Lazy<DrawableResource> = lazy {
    // The id is drawable: followed by the resource name, here drawable:arrow_left, and the
    // collector at the end stores it under the name alone, arrow_left. The set holds exactly one
    // ResourceItem with an empty qualifier set, so there are no locale, theme or density variants
    // to choose between and that one file serves every environment. The two -1 values give no byte
    // offset or length inside the file, so the item refers to the whole file at that path.
    // Building the descriptor records the path; the file itself is read only when the resource is
    // loaded.
    DrawableResource("drawable:arrow_left", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/arrow_left.xml", -1, -1),
    ))
}

/**
 * Extension property on the Res.drawable type, read as Res.drawable.arrow_left. The by clause
 * forwards its getter to arrowLeftLazy.getValue, so the first read builds the resource and later
 * reads return the cached instance. The property has no backing field of its own, so removing or
 * renaming the private Lazy breaks this line at compile time, while renaming the property breaks
 * every caller and the put that reads it in the collector.
 */
public val Res.drawable.arrow_left: DrawableResource by arrowLeftLazy

/**
 * Each image follows the same three-part shape: a private Lazy named in camelCase with a Lazy
 * suffix, a public snake_case property delegating to it, and one put in the collector. Adding an
 * image means writing all three; leaving out the put keeps the property usable but hides the image
 * from any lookup through the collected map.
 */
private val arrowRightLazy: Lazy<DrawableResource> = lazy {
    // Every path is composeResources/, then the same package name as this file's package line,
    // then drawable/, then the file name; only that last segment changes from entry to entry. A
    // typo in the file name is not caught when the Lazy runs, only when the resource is loaded.
    DrawableResource("drawable:arrow_right", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/arrow_right.xml", -1, -1),
    ))
}

/**
 * The first read of Res.drawable.arrow_right runs this Lazy's block; a second read returns the
 * identical object, so comparing the two results with === gives true.
 */
public val Res.drawable.arrow_right: DrawableResource by arrowRightLazy

private val bellIconLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:bell_icon", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/bell_icon.xml", -1, -1),
    ))
}

public val Res.drawable.bell_icon: DrawableResource by bellIconLazy

private val bookmarkFillLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:bookmark_fill", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/bookmark_fill.xml", -1, -1),
    ))
}

public val Res.drawable.bookmark_fill: DrawableResource by bookmarkFillLazy

private val brandWhatsappLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:brand_whatsapp", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/brand_whatsapp.xml", -1, -1),
    ))
}

public val Res.drawable.brand_whatsapp: DrawableResource by brandWhatsappLazy

private val cardBackLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:card_back", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/card_back.xml", -1, -1),
    ))
}

public val Res.drawable.card_back: DrawableResource by cardBackLazy

private val chapterNameLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:chapter_name", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/chapter_name.xml", -1, -1),
    ))
}

public val Res.drawable.chapter_name: DrawableResource by chapterNameLazy

/**
 * check_circle and the check_circle_solid entry after it are independent resources with their own
 * ids and files; no qualifier links them, so the solid one is reached only by reading its own
 * property.
 */
private val checkCircleLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:check_circle", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/check_circle.xml", -1, -1),
    ))
}

public val Res.drawable.check_circle: DrawableResource by checkCircleLazy

private val checkCircleSolidLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:check_circle_solid", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/check_circle_solid.xml", -1, -1),
    ))
}

public val Res.drawable.check_circle_solid: DrawableResource by checkCircleSolidLazy

/**
 * The down and up chevrons are listed as two separate files; nothing here derives one from the
 * other, so each file must exist at its path for its resource to load.
 */
private val chevronDownLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:chevron_down", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/chevron_down.xml", -1, -1),
    ))
}

public val Res.drawable.chevron_down: DrawableResource by chevronDownLazy

private val chevronUpLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:chevron_up", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/chevron_up.xml", -1, -1),
    ))
}

public val Res.drawable.chevron_up: DrawableResource by chevronUpLazy

private val closeCircleSolidLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:close_circle_solid", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/close_circle_solid.xml", -1, -1),
    ))
}

public val Res.drawable.close_circle_solid: DrawableResource by closeCircleSolidLazy

private val composeMultiplatformLazy: Lazy<DrawableResource> = lazy {
    // The path ends in compose-multiplatform.xml with a hyphen, while the id, the property and the
    // collector key all use compose_multiplatform with an underscore. The file on disk must keep
    // matching this path string, not the property name; renaming the file to the underscore form
    // without editing this path leaves the id valid but makes loading fail.
    DrawableResource("drawable:compose_multiplatform", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/compose-multiplatform.xml", -1, -1),
    ))
}

/**
 * A hyphen cannot appear in a plain Kotlin identifier, which is why this property name differs
 * from the file name in the path above.
 */
public val Res.drawable.compose_multiplatform: DrawableResource by composeMultiplatformLazy

private val contactFillLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:contact_fill", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/contact_fill.xml", -1, -1),
    ))
}

public val Res.drawable.contact_fill: DrawableResource by contactFillLazy

private val contactOutlinedLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:contact_outlined", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/contact_outlined.xml", -1, -1),
    ))
}

public val Res.drawable.contact_outlined: DrawableResource by contactOutlinedLazy

private val courseBackgroundLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:course_background", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/course_background.xml", -1, -1),
    ))
}

public val Res.drawable.course_background: DrawableResource by courseBackgroundLazy

private val deleteBinLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:delete_bin", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/delete_bin.xml", -1, -1),
    ))
}

public val Res.drawable.delete_bin: DrawableResource by deleteBinLazy

private val desktopLoginLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:desktop_login", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/desktop_login.xml", -1, -1),
    ))
}

public val Res.drawable.desktop_login: DrawableResource by desktopLoginLazy

/**
 * The id extends desktop_login's name, but the two share nothing in this code beyond that prefix;
 * each has its own file, and removing desktop_login leaves this resource intact.
 */
private val desktopLoginQrOnlyLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:desktop_login_qr_only", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/desktop_login_qr_only.xml", -1, -1),
    ))
}

public val Res.drawable.desktop_login_qr_only: DrawableResource by desktopLoginQrOnlyLazy

private val dollarCircleLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:dollar_circle", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/dollar_circle.xml", -1, -1),
    ))
}

public val Res.drawable.dollar_circle: DrawableResource by dollarCircleLazy

private val doubleArrowLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:double_arrow", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/double_arrow.xml", -1, -1),
    ))
}

public val Res.drawable.double_arrow: DrawableResource by doubleArrowLazy

private val editPencilLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:edit_pencil", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/edit_pencil.xml", -1, -1),
    ))
}

public val Res.drawable.edit_pencil: DrawableResource by editPencilLazy

private val esewaLogoLazy: Lazy<DrawableResource> = lazy {
    // Unlike the .xml vector entries, this item's path ends in .png, so the file is a raster
    // image. The DrawableResource is declared exactly as the others; the path extension is what
    // lets the loader tell a vector .xml file from a bitmap.
    DrawableResource("drawable:esewa_logo", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/esewa_logo.png", -1, -1),
    ))
}

public val Res.drawable.esewa_logo: DrawableResource by esewaLogoLazy

private val eyeLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:eye", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/eye.xml", -1, -1),
    ))
}

public val Res.drawable.eye: DrawableResource by eyeLazy

private val eyeOffLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:eye_off", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/eye_off.xml", -1, -1),
    ))
}

public val Res.drawable.eye_off: DrawableResource by eyeOffLazy

private val iconBookLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_book", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_book.xml", -1, -1),
    ))
}

public val Res.drawable.icon_book: DrawableResource by iconBookLazy

private val iconBookmarkLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_bookmark", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_bookmark.xml", -1, -1),
    ))
}

public val Res.drawable.icon_bookmark: DrawableResource by iconBookmarkLazy

private val iconBooksSolidLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_books_solid", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_books_solid.xml", -1, -1),
    ))
}

public val Res.drawable.icon_books_solid: DrawableResource by iconBooksSolidLazy

private val iconCalenderLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_calender", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_calender.xml", -1, -1),
    ))
}

public val Res.drawable.icon_calender: DrawableResource by iconCalenderLazy

private val iconCaseLawLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_case_law", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_case_law.xml", -1, -1),
    ))
}

public val Res.drawable.icon_case_law: DrawableResource by iconCaseLawLazy

private val iconCaseLawsSolidLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_case_laws_solid", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_case_laws_solid.xml", -1, -1),
    ))
}

public val Res.drawable.icon_case_laws_solid: DrawableResource by iconCaseLawsSolidLazy

private val iconChapterTestNewLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_chapter_test_new", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_chapter_test_new.xml", -1, -1),
    ))
}

public val Res.drawable.icon_chapter_test_new: DrawableResource by iconChapterTestNewLazy

private val iconChaptersSmallLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_chapters_small", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_chapters_small.xml", -1, -1),
    ))
}

public val Res.drawable.icon_chapters_small: DrawableResource by iconChaptersSmallLazy

private val iconContactUsLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_contact_us", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_contact_us.xml", -1, -1),
    ))
}

public val Res.drawable.icon_contact_us: DrawableResource by iconContactUsLazy

private val iconCoursesSolidLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_courses_solid", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_courses_solid.xml", -1, -1),
    ))
}

public val Res.drawable.icon_courses_solid: DrawableResource by iconCoursesSolidLazy

/**
 * icon_home, icon_home_new and icon_home_solid are three unrelated resources as far as this code
 * goes; none references another, and each can be removed only together with its property and its
 * put.
 */
private val iconHomeLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_home", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_home.xml", -1, -1),
    ))
}

public val Res.drawable.icon_home: DrawableResource by iconHomeLazy

private val iconHomeNewLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_home_new", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_home_new.xml", -1, -1),
    ))
}

public val Res.drawable.icon_home_new: DrawableResource by iconHomeNewLazy

private val iconHomeSolidLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_home_solid", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_home_solid.xml", -1, -1),
    ))
}

public val Res.drawable.icon_home_solid: DrawableResource by iconHomeSolidLazy

private val iconNewPdfLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_new_pdf", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_new_pdf.xml", -1, -1),
    ))
}

public val Res.drawable.icon_new_pdf: DrawableResource by iconNewPdfLazy

private val iconNotificationLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_notification", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_notification.xml", -1, -1),
    ))
}

public val Res.drawable.icon_notification: DrawableResource by iconNotificationLazy

private val iconPdfNewDualColorLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_pdf_new_dual_color", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_pdf_new_dual_color.xml", -1, -1),
    ))
}

public val Res.drawable.icon_pdf_new_dual_color: DrawableResource by iconPdfNewDualColorLazy

private val iconPrivacyPolicyLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_privacy_policy", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_privacy_policy.xml", -1, -1),
    ))
}

public val Res.drawable.icon_privacy_policy: DrawableResource by iconPrivacyPolicyLazy

private val iconStarLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_star", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_star.xml", -1, -1),
    ))
}

public val Res.drawable.icon_star: DrawableResource by iconStarLazy

private val iconStoreLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_store", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_store.xml", -1, -1),
    ))
}

public val Res.drawable.icon_store: DrawableResource by iconStoreLazy

private val iconStudyLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_study", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_study.xml", -1, -1),
    ))
}

public val Res.drawable.icon_study: DrawableResource by iconStudyLazy

private val iconStudySolidLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_study_solid", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_study_solid.xml", -1, -1),
    ))
}

public val Res.drawable.icon_study_solid: DrawableResource by iconStudySolidLazy

private val iconTermsAndConditionsLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_terms_and_conditions", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_terms_and_conditions.xml", -1, -1),
    ))
}

public val Res.drawable.icon_terms_and_conditions: DrawableResource by iconTermsAndConditionsLazy

private val iconTestLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_test", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_test.xml", -1, -1),
    ))
}

public val Res.drawable.icon_test: DrawableResource by iconTestLazy

private val iconTestHammerLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_test_hammer", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_test_hammer.xml", -1, -1),
    ))
}

public val Res.drawable.icon_test_hammer: DrawableResource by iconTestHammerLazy

private val iconTestSolidLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_test_solid", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_test_solid.xml", -1, -1),
    ))
}

public val Res.drawable.icon_test_solid: DrawableResource by iconTestSolidLazy

private val iconVerifiedGoldLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_verified_gold", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_verified_gold.xml", -1, -1),
    ))
}

public val Res.drawable.icon_verified_gold: DrawableResource by iconVerifiedGoldLazy

private val iconVideoLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_video", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_video.xml", -1, -1),
    ))
}

public val Res.drawable.icon_video: DrawableResource by iconVideoLazy

private val iconVideoCurrentlyPlayingLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_video_currently_playing", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_video_currently_playing.xml", -1, -1),
    ))
}

public val Res.drawable.icon_video_currently_playing: DrawableResource by iconVideoCurrentlyPlayingLazy

private val iconVideoPlayButtonLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:icon_video_play_button", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/icon_video_play_button.xml", -1, -1),
    ))
}

public val Res.drawable.icon_video_play_button: DrawableResource by iconVideoPlayButtonLazy

private val imageViberLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:image_viber", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/image_viber.xml", -1, -1),
    ))
}

public val Res.drawable.image_viber: DrawableResource by imageViberLazy

private val imageWhatsappLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:image_whatsapp", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/image_whatsapp.xml", -1, -1),
    ))
}

public val Res.drawable.image_whatsapp: DrawableResource by imageWhatsappLazy

private val infoCircleSolidLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:info_circle_solid", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/info_circle_solid.xml", -1, -1),
    ))
}

public val Res.drawable.info_circle_solid: DrawableResource by infoCircleSolidLazy

private val lockRoundOpenSolidLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:lock_round_open_solid", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/lock_round_open_solid.xml", -1, -1),
    ))
}

public val Res.drawable.lock_round_open_solid: DrawableResource by lockRoundOpenSolidLazy

private val lockRoundSolidLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:lock_round_solid", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/lock_round_solid.xml", -1, -1),
    ))
}

public val Res.drawable.lock_round_solid: DrawableResource by lockRoundSolidLazy

private val moreQuestionsLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:more_questions", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/more_questions.xml", -1, -1),
    ))
}

public val Res.drawable.more_questions: DrawableResource by moreQuestionsLazy

private val nepalFlagLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:nepal_flag", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/nepal_flag.xml", -1, -1),
    ))
}

public val Res.drawable.nepal_flag: DrawableResource by nepalFlagLazy

private val onlyIconLazy: Lazy<DrawableResource> = lazy {
    // A second raster entry, a .jpg file. As with the .png, the qualifier set is empty, so there
    // are no per-density copies: the same pixels are used on every screen and any scaling happens
    // when the image is drawn.
    DrawableResource("drawable:only_icon", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/only_icon.jpg", -1, -1),
    ))
}

public val Res.drawable.only_icon: DrawableResource by onlyIconLazy

private val pdfSolidLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:pdf_solid", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/pdf_solid.xml", -1, -1),
    ))
}

public val Res.drawable.pdf_solid: DrawableResource by pdfSolidLazy

private val personLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:person", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/person.xml", -1, -1),
    ))
}

public val Res.drawable.person: DrawableResource by personLazy

private val personFillLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:person_fill", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/person_fill.xml", -1, -1),
    ))
}

public val Res.drawable.person_fill: DrawableResource by personFillLazy

private val playCircleSolidLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:play_circle_solid", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/play_circle_solid.xml", -1, -1),
    ))
}

public val Res.drawable.play_circle_solid: DrawableResource by playCircleSolidLazy

private val presentationLogoVerticalLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:presentation_logo_vertical", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/presentation_logo_vertical.xml", -1, -1),
    ))
}

public val Res.drawable.presentation_logo_vertical: DrawableResource by presentationLogoVerticalLazy

private val quotesOpenSolidLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:quotes_open_solid", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/quotes_open_solid.xml", -1, -1),
    ))
}

public val Res.drawable.quotes_open_solid: DrawableResource by quotesOpenSolidLazy

private val recordingBlockLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:recording_block", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/recording_block.xml", -1, -1),
    ))
}

public val Res.drawable.recording_block: DrawableResource by recordingBlockLazy

/**
 * Counterpart to arrow_right near the top: a separate id, drawable:right_arrow, and its own file,
 * so the two images can differ and editing one does not change the other.
 */
private val rightArrowLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:right_arrow", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/right_arrow.xml", -1, -1),
    ))
}

public val Res.drawable.right_arrow: DrawableResource by rightArrowLazy

private val smallPdfLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:small_pdf", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/small_pdf.xml", -1, -1),
    ))
}

public val Res.drawable.small_pdf: DrawableResource by smallPdfLazy

private val smallTestLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:small_test", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/small_test.xml", -1, -1),
    ))
}

public val Res.drawable.small_test: DrawableResource by smallTestLazy

private val smallVideoLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:small_video", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/small_video.xml", -1, -1),
    ))
}

public val Res.drawable.small_video: DrawableResource by smallVideoLazy

private val solidDiscountLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:solid_discount", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/solid_discount.xml", -1, -1),
    ))
}

public val Res.drawable.solid_discount: DrawableResource by solidDiscountLazy

/**
 * test_file_only_dark and test_file_only_light, and the hammer pair after them, carry the theme
 * only in their names. Their qualifier sets are empty, so the library's theme qualifier never
 * chooses between them; the caller must read the dark or light property itself.
 */
private val testFileOnlyDarkLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:test_file_only_dark", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/test_file_only_dark.xml", -1, -1),
    ))
}

public val Res.drawable.test_file_only_dark: DrawableResource by testFileOnlyDarkLazy

private val testFileOnlyLightLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:test_file_only_light", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/test_file_only_light.xml", -1, -1),
    ))
}

public val Res.drawable.test_file_only_light: DrawableResource by testFileOnlyLightLazy

/**
 * Same arrangement as the file pair above: two ids, two files, no qualifiers. Supporting another
 * theme would mean another Lazy, property and put, not a new item inside an existing set.
 */
private val testHammerOnlyDarkLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:test_hammer_only_dark", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/test_hammer_only_dark.xml", -1, -1),
    ))
}

public val Res.drawable.test_hammer_only_dark: DrawableResource by testHammerOnlyDarkLazy

private val testHammerOnlyLightLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:test_hammer_only_light", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/test_hammer_only_light.xml", -1, -1),
    ))
}

public val Res.drawable.test_hammer_only_light: DrawableResource by testHammerOnlyLightLazy

private val timerNewLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:timer_new", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/timer_new.xml", -1, -1),
    ))
}

public val Res.drawable.timer_new: DrawableResource by timerNewLazy

private val validityIconLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:validity_icon", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/validity_icon.xml", -1, -1),
    ))
}

public val Res.drawable.validity_icon: DrawableResource by validityIconLazy

private val videoClockSolidLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:video_clock_solid", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/video_clock_solid.xml", -1, -1),
    ))
}

public val Res.drawable.video_clock_solid: DrawableResource by videoClockSolidLazy

private val videoEyeSolidLazy: Lazy<DrawableResource> = lazy {
    DrawableResource("drawable:video_eye_solid", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/drawable/video_eye_solid.xml", -1, -1),
    ))
}

public val Res.drawable.video_eye_solid: DrawableResource by videoEyeSolidLazy

/**
 * Code calling this must itself opt in to InternalResourceApi, and internal limits it to this
 * module. Each put reads a property above, so one call forces every Lazy here; afterwards all 82
 * DrawableResource objects exist, including ones never displayed. The map belongs to the caller:
 * this function only adds entries and returns nothing.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
    // Keys are the ids with the drawable: prefix dropped, so drawable:arrow_left is stored as
    // arrow_left and a lookup by the property's snake_case name finds it. put replaces any value
    // already held under a key, so a second call, or a map that already holds arrow_left, still
    // ends with one entry per name pointing at the shared instance.
    map.put("arrow_left", Res.drawable.arrow_left)
    map.put("arrow_right", Res.drawable.arrow_right)
    map.put("bell_icon", Res.drawable.bell_icon)
    map.put("bookmark_fill", Res.drawable.bookmark_fill)
    map.put("brand_whatsapp", Res.drawable.brand_whatsapp)
    map.put("card_back", Res.drawable.card_back)
    map.put("chapter_name", Res.drawable.chapter_name)
    map.put("check_circle", Res.drawable.check_circle)
    map.put("check_circle_solid", Res.drawable.check_circle_solid)
    map.put("chevron_down", Res.drawable.chevron_down)
    map.put("chevron_up", Res.drawable.chevron_up)
    map.put("close_circle_solid", Res.drawable.close_circle_solid)
    // The key is compose_multiplatform with an underscore, matching the id rather than the
    // hyphenated file name, so a lookup by file name would miss.
    map.put("compose_multiplatform", Res.drawable.compose_multiplatform)
    map.put("contact_fill", Res.drawable.contact_fill)
    map.put("contact_outlined", Res.drawable.contact_outlined)
    map.put("course_background", Res.drawable.course_background)
    map.put("delete_bin", Res.drawable.delete_bin)
    map.put("desktop_login", Res.drawable.desktop_login)
    map.put("desktop_login_qr_only", Res.drawable.desktop_login_qr_only)
    map.put("dollar_circle", Res.drawable.dollar_circle)
    map.put("double_arrow", Res.drawable.double_arrow)
    map.put("edit_pencil", Res.drawable.edit_pencil)
    // The raster entry is keyed the same way as the vector ones; nothing about file format shows
    // in the key, only in the item path held inside the DrawableResource.
    map.put("esewa_logo", Res.drawable.esewa_logo)
    map.put("eye", Res.drawable.eye)
    map.put("eye_off", Res.drawable.eye_off)
    map.put("icon_book", Res.drawable.icon_book)
    map.put("icon_bookmark", Res.drawable.icon_bookmark)
    map.put("icon_books_solid", Res.drawable.icon_books_solid)
    map.put("icon_calender", Res.drawable.icon_calender)
    map.put("icon_case_law", Res.drawable.icon_case_law)
    map.put("icon_case_laws_solid", Res.drawable.icon_case_laws_solid)
    map.put("icon_chapter_test_new", Res.drawable.icon_chapter_test_new)
    map.put("icon_chapters_small", Res.drawable.icon_chapters_small)
    map.put("icon_contact_us", Res.drawable.icon_contact_us)
    map.put("icon_courses_solid", Res.drawable.icon_courses_solid)
    // All 82 keys in this function are different strings, so no put here overwrites another from
    // the same call; a map that starts empty ends with exactly 82 entries.
    map.put("icon_home", Res.drawable.icon_home)
    map.put("icon_home_new", Res.drawable.icon_home_new)
    map.put("icon_home_solid", Res.drawable.icon_home_solid)
    map.put("icon_new_pdf", Res.drawable.icon_new_pdf)
    map.put("icon_notification", Res.drawable.icon_notification)
    map.put("icon_pdf_new_dual_color", Res.drawable.icon_pdf_new_dual_color)
    map.put("icon_privacy_policy", Res.drawable.icon_privacy_policy)
    map.put("icon_star", Res.drawable.icon_star)
    map.put("icon_store", Res.drawable.icon_store)
    map.put("icon_study", Res.drawable.icon_study)
    map.put("icon_study_solid", Res.drawable.icon_study_solid)
    map.put("icon_terms_and_conditions", Res.drawable.icon_terms_and_conditions)
    map.put("icon_test", Res.drawable.icon_test)
    map.put("icon_test_hammer", Res.drawable.icon_test_hammer)
    map.put("icon_test_solid", Res.drawable.icon_test_solid)
    map.put("icon_verified_gold", Res.drawable.icon_verified_gold)
    map.put("icon_video", Res.drawable.icon_video)
    map.put("icon_video_currently_playing", Res.drawable.icon_video_currently_playing)
    map.put("icon_video_play_button", Res.drawable.icon_video_play_button)
    map.put("image_viber", Res.drawable.image_viber)
    map.put("image_whatsapp", Res.drawable.image_whatsapp)
    map.put("info_circle_solid", Res.drawable.info_circle_solid)
    map.put("lock_round_open_solid", Res.drawable.lock_round_open_solid)
    map.put("lock_round_solid", Res.drawable.lock_round_solid)
    map.put("more_questions", Res.drawable.more_questions)
    map.put("nepal_flag", Res.drawable.nepal_flag)
    map.put("only_icon", Res.drawable.only_icon)
    map.put("pdf_solid", Res.drawable.pdf_solid)
    map.put("person", Res.drawable.person)
    map.put("person_fill", Res.drawable.person_fill)
    map.put("play_circle_solid", Res.drawable.play_circle_solid)
    map.put("presentation_logo_vertical", Res.drawable.presentation_logo_vertical)
    map.put("quotes_open_solid", Res.drawable.quotes_open_solid)
    map.put("recording_block", Res.drawable.recording_block)
    map.put("right_arrow", Res.drawable.right_arrow)
    map.put("small_pdf", Res.drawable.small_pdf)
    map.put("small_test", Res.drawable.small_test)
    map.put("small_video", Res.drawable.small_video)
    map.put("solid_discount", Res.drawable.solid_discount)
    // The dark and light variants go in under separate keys, so the map has no single entry that
    // resolves to either one by theme.
    map.put("test_file_only_dark", Res.drawable.test_file_only_dark)
    map.put("test_file_only_light", Res.drawable.test_file_only_light)
    map.put("test_hammer_only_dark", Res.drawable.test_hammer_only_dark)
    map.put("test_hammer_only_light", Res.drawable.test_hammer_only_light)
    map.put("timer_new", Res.drawable.timer_new)
    map.put("validity_icon", Res.drawable.validity_icon)
    map.put("video_clock_solid", Res.drawable.video_clock_solid)
    // Last put. Entries follow the same name order as the declarations above; the order has no
    // effect on lookups by key, but comparing the two lists shows a missing line. A property
    // without a matching put still works when read directly and never appears in the map.
    map.put("video_eye_solid", Res.drawable.video_eye_solid)
}
