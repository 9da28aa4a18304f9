/*
 * Decides what tapping a study test does. Free tests and purchased paid tests are turned into a
 * TestInformationData, encoded as JSON and passed to the callback. Paid tests not yet bought call
 * fetchContentPackageId with the tag "test" and set the shared state triple to true, an empty
 * string and "Test". The two callback branches build the same payload, so a change to one must be
 * copied to the other.
 */
package com.midalio.home.categories.fourth

import androidx.compose.runtime.MutableState
import com.selvario.home.ui.categories.fourth.viewmodel.CategoriesFourthViewModel
import com.selvario.models.content.StudyTestResponse
import com.selvario.models.content.TestInformationData
import kotlin.Triple
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

public class StudyTestClickAction(
    private val response: StudyTestResponse,
    private val model: CategoriesFourthViewModel,
    private val function: (String) -> Unit,
    private val state: MutableState<Triple<Boolean, String?, String?>>,
) : Function1<String, Unit> {
    public fun onTestSelected(id: String) {
        if (response.isPaid==true) {
            // Comparing with true makes a null isPurchased count as not purchased, so the test
            // goes to the package lookup.
            if (response.isPurchased==true) {
                // The lambda ignores the id; the null check only stops the callback when the
                // response has no id. Missing counts become 0, missing flags false and missing
                // text empty. The kind is fixed as "study", and the last field is an empty string.
                // The arguments are positional, so their order must match the TestInformationData
                // constructor.
                response.id?.let { _ ->
                    function(
                        Json.encodeToString(
                            TestInformationData(
                                response.noOfQuestions ?: 0,
                                response.isPurchased ?: false,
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
                        )
                    )
                }
            } else {
                response.id?.let {
                    model.fetchContentPackageId(it, "test")
                    // Writing this MutableState causes every composable that reads it to recompose
                    // with the new triple.
                    state.value = Triple(true, "", "Test")
                }
            }
        } else {
            // A null isPaid comes here too, so free and unflagged tests behave like purchased
            // ones.
            response.id?.let { _ ->
                function(
                    Json.encodeToString(
                        TestInformationData(
                            response.noOfQuestions ?: 0,
                            response.isPurchased ?: false,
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
                    )
                )
            }
        }
    }

    override fun invoke(p1: String): Unit = onTestSelected(p1)
}
