/*
 * Handles a test click. A free test, or a paid test that is purchased, is described as a
 * TestInformationData JSON string and passed to onTestOpen. An unpurchased paid test asks the
 * model for a content package id and shows the dialog labelled as a test. A response without an id
 * does nothing in any branch.
 */
package com.midalio.home.categories.third

import androidx.compose.runtime.MutableState
import com.selvario.home.ui.categories.third.viewmodel.CategoriesThirdViewModel
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.content.TestInformationData
import kotlinx.serialization.json.Json

internal class OnTestClick(
    val response: StudyTestResponse,
    val model: CategoriesThirdViewModel,
    val onTestOpen: (String) -> Unit,
    val dialogState: MutableState<Triple<Boolean, String?, String?>>,
) : (String) -> Unit {
    override operator fun invoke(filterId: String) {
        // Paid tests that are not purchased open the purchase dialog instead
        if (response.isPaid == true) {
            // Only an exact true counts as purchased; a null isPurchased takes the dialog branch.
            if (response.isPurchased == true) {
                response.id?.let {
                    // Missing values get defaults: zero questions, false flags and empty strings.
                    // The kind is fixed as "study" and the last argument is an empty string.
                    // isStart and instruction are passed as they are.
                    onTestOpen(
                        Json.encodeToString(
                            TestInformationData.serializer(),
                            TestInformationData(
                                response.noOfQuestions ?: 0,
                                response.isPurchased ?: false,
                                response.isStart,
                                response.duration.toString() ?: "",
                                response.topic ?: "",
                                response.id ?: "",
                                response.submitted ?: false,
                                "study",
                                response.description ?: "",
                                response.instruction,
                                response.topic,
                                response.title ?: "",
                                "",
                            ),
                        ),
                    )
                }
            } else {
                // The model loads the package id for type "test" before the dialog state is set to
                // shown, so the dialog opens with the load already requested.
                response.id?.let {
                    model.loadContentPackageId(it, "test")
                    dialogState.value = Triple(true, "", "Test")
                }
            }
        } else {
            response.id?.let {
                // Builds the same JSON payload as the purchased branch, so a change to its fields
                // has to be made in both places to keep free and purchased tests consistent.
                onTestOpen(
                    Json.encodeToString(
                        TestInformationData.serializer(),
                        TestInformationData(
                            response.noOfQuestions ?: 0,
                            response.isPurchased ?: false,
                            response.isStart,
                            response.duration.toString() ?: "",
                            response.topic ?: "",
                            response.id ?: "",
                            response.submitted ?: false,
                            "study",
                            response.description ?: "",
                            response.instruction,
                            response.topic,
                            response.title ?: "",
                            "",
                        ),
                    ),
                )
            }
        }
    }
}
