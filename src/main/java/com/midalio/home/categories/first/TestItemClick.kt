/*
 * Turns a tap on a study test into one of two outcomes. One is to open the test by passing a
 * JSON-encoded TestInformationData to onSelected. The other, for a paid test that has not been
 * bought, is to request its content package from the view model and show the dialog through
 * dialogState. A test without an id does nothing in either case.
 */
package com.midalio.home.categories.first

import androidx.compose.runtime.MutableState
import com.selvario.home.ui.categories.first.viewmodel.CategoriesFirstViewModel
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.content.TestInformationData
import kotlinx.serialization.json.Json

internal class TestItemClick(
    private val response: StudyTestResponse,
    private val model: CategoriesFirstViewModel,
    private val onSelected: (String) -> Unit,
    private val dialogState: MutableState<Triple<Boolean, String?, String?>>
) : (String) -> Unit {
    override fun invoke(p1: String) = onTestSelected(p1)
    fun onTestSelected(key: String) {
        // A null isPaid counts as free, so such a test opens directly; in the same way, a null
        // isPurchased counts as not bought.
        if (response.isPaid == true) {
            if (response.isPurchased == true) {
                // Arguments are positional, so their order must match the TestInformationData
                // constructor. A null question count becomes 0, most null texts become empty
                // strings and the source is fixed to "study", so the receiver decodes those fields
                // without nulls.
                response.id?.let { id ->
                    Json.encodeToString(
                        TestInformationData.serializer(),
                        TestInformationData(
                            response.noOfQuestions ?: 0,
                            response.isPurchased == true,
                            response.isStart,
                            response.duration.toString(),
                            response.topic ?: "",
                            response.id ?: "",
                            response.submitted ?: false,
                            "study",
                            response.description ?: "",
                            response.instruction,
                            response.topic,
                            response.title ?: "",
                            ""
                        )
                    ).let { onSelected(it) }
                }
            } else {
                // Example: isPaid true, isPurchased false or null and id "t7" call
                // loadContentPackageId("t7", "test") and set dialogState to Triple(true, "",
                // "Test").
                response.id?.let {
                    model.loadContentPackageId(it, "test")
                    dialogState.value = Triple(true, "", "Test")
                }
            }
        } else {
            // Builds the same payload as the purchased branch, but here the purchased flag in it
            // is true only if isPurchased is true; for example, a free test with isPurchased null
            // encodes false.
            response.id?.let { id ->
                Json.encodeToString(
                    TestInformationData.serializer(),
                    TestInformationData(
                        response.noOfQuestions ?: 0,
                        response.isPurchased == true,
                        response.isStart,
                        response.duration.toString(),
                        response.topic ?: "",
                        response.id ?: "",
                        response.submitted ?: false,
                        "study",
                        response.description ?: "",
                        response.instruction,
                        response.topic,
                        response.title ?: "",
                        ""
                    )
                ).let { onSelected(it) }
            }
        }
    }
}
