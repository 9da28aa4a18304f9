/*
 * Holds a study score summary decoded with kotlinx.serialization, each property read from the JSON
 * key named in its SerialName.
 */
package com.selvario.models.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so an object lacking any key still decodes,
 * leaving that property null for callers to handle.
 */
@Serializable
data class StudyScoreResponse(
    @SerialName("noOfQuestions") val noOfQuestions:Int?=null,
    @SerialName("duration") val duration:Int?=null,
    @SerialName("correct") val correct:Int?=null,
    @SerialName("incorrect") val incorrect:Int?=null,
    @SerialName("unanswered") val unanswered:Int?=null,
    @SerialName("totalMarks") val totalMarks:Float?=null,
    @SerialName("totalMarksObtained") val totalMarksObtained:Float?=null,
    @SerialName("timeTaken") val timeTaken:Int?=null,
    @SerialName("avrageMarks") val avrageMarks:Double?=null,
    @SerialName("lowestMarks") val lowestMarks:Float?=null,
    @SerialName("averageTime") val averageTime:Double?=null,
    @SerialName("lowestTime") val lowestTime:Int?=null
)
