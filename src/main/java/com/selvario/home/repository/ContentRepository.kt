/*
 * Wraps the app's content, study, law, streaming and FAQ HTTP endpoints as cold flows. When
 * collected, each flow emits Loading and then exactly one Success or Error. A non-success status
 * becomes an Error built by parseErrorMessage from the body text. Anything thrown, including a
 * failed deserialization, becomes an Error from toUserMessage. getSubCoursesList,
 * getChapterWithResource and getLaws also write the raw response AES-encrypted to a file after a
 * success, and when a later request throws they decrypt and decode that file instead. Calls share
 * nothing but the injected client and those files, so they can run in any order, and each
 * collection sends a fresh request.
 */
package com.selvario.home.repository

import com.selvario.common.handler.exception.ExceptionHandler
import com.selvario.localstorage.SLocalStoreRepository
import com.selvario.models.content.CourseResponseWrapper
import com.selvario.models.content.CourseWithContactResponseWrapper
import com.selvario.network.apiresult.ResponseStatus
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import com.selvario.common.encrypter.aes.AesHelperNormal
import com.selvario.models.content.SubCourseResponseWrapper
import com.selvario.network.di.getJson
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.div
import io.github.vinceglb.filekit.exists
import io.github.vinceglb.filekit.filesDir
import io.github.vinceglb.filekit.readBytes
import io.github.vinceglb.filekit.write
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsBytes
import com.selvario.models.home.SubjectResponseWrapper
import com.midalio.getPlatform
import com.selvario.common.normalizeUrlPath
import com.selvario.common.encrypter.xor.xorEncryptToHex
import com.selvario.models.home.NewSubjectResponseWrapper
import io.github.vinceglb.filekit.cacheDir
import io.github.vinceglb.filekit.resolve
import kotlinx.serialization.decodeFromString
import kotlin.text.decodeToString
import com.selvario.models.content.ChapterListResponseWrapper
import com.selvario.models.content.NotesResponseWrapper
import io.ktor.client.statement.HttpResponse
import io.ktor.client.plugins.expectSuccess
import com.selvario.models.content.StudyTestResponseWrapperOnly
import com.selvario.models.content.VideosResponseWrapper
import io.ktor.client.request.prepareGet
import com.selvario.models.content.StudyTestResponseWrapper
import com.selvario.models.content.StudyQuestionListResponseWrapper
import com.selvario.models.content.StudyScoreRequest
import com.selvario.models.content.StudyScoreResponseWrapper
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import com.selvario.models.content.TestStatusResponseWrapper
import com.selvario.models.content.CaseLawResponseWrapper
import io.github.vinceglb.filekit.PlatformFile
import com.selvario.models.content.LawResponseWrapper
import com.selvario.models.content.VideoDetailsRequest
import com.selvario.models.content.YoutubeStreamingDetailsResponseWrapper
import com.selvario.models.content.DynamicStreamingDetailsResponseWrapper
import com.selvario.models.content.StatusSubjectiveResponseWrapper
import com.selvario.models.content.ContentPackageResponseWrapper
import com.selvario.models.content.FaqListResponseWrapper
import com.selvario.models.DefaultSuccessWrapper
import com.selvario.models.auth.signup.SubjectiveTestUploadRequest
import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod

/**
 * Endpoints are written as relative paths and POST bodies are passed as model objects. The base
 * address and the JSON encoding of bodies therefore come from how the injected Ktor client is set
 * up. The dispatcher and error handler are applied the same way by every flow below.
 */
class ContentRepository(
    private val httpClient: HttpClient,
    private val dispatcher: CoroutineDispatcher,
    private val localStore: SLocalStoreRepository,
    private val exceptionHandler: ExceptionHandler
) {

    /**
     * flowOn moves the request and decoding onto dispatcher, while collection stays in the
     * caller's context.
     */
    fun getCoursesList(): Flow<ResponseStatus<CourseResponseWrapper>> = flow {
        // Loading goes out before any network work, so a collector sees it even when the request
        // then throws.
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.get {
                url("api/content/courses")
            }
            // Any status outside the 2xx range counts as a failure, and its body is read as plain
            // text rather than as a typed model.
            if (!response.status.isSuccess()) {
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(response.bodyAsText())))
                // Returning here ends the flow, so Loading is followed by exactly one terminal
                // state and the success path is never attempted.
                return@flow
            }
            // Decoding sits inside the try, so a body that does not match CourseResponseWrapper
            // surfaces as an Error instead of failing the collector.
            val wrapper = response.body<CourseResponseWrapper>()
            emit(ResponseStatus.Success(wrapper))
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(dispatcher)

    /**
     * Same shape as getCoursesList, aimed at the with-contact listing: no query parameters and no
     * local copy.
     */
    fun getCoursesWithContactList(): Flow<ResponseStatus<CourseWithContactResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.get {
                url("api/content/courses/list/with-contact")
            }
            if (!response.status.isSuccess()) {
                emit(
                    ResponseStatus.Error(exceptionHandler.parseErrorMessage(response.bodyAsText()))
                )
                return@flow
            }
            val wrapper = response.body<CourseWithContactResponseWrapper>()
            emit(ResponseStatus.Success(wrapper))
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(dispatcher)

    /**
     * Fetches the subcourse list of a course, caches it encrypted and falls back to the cache on failure.
     */
    fun getSubCoursesList(courseId: String): Flow<ResponseStatus<SubCourseResponseWrapper>> = flow{
        emit(ResponseStatus.Loading())

        try {

            val httpResponse = httpClient.get {
                url("api/content/subcourses")
                parameter("courseId", courseId)
            }

            if (httpResponse.status.isSuccess()) {

                // The decoded result is emitted before the cache write, so a slow or failing file
                // write never delays or replaces the Success the collector already received.
                val responseBody = httpResponse.body<SubCourseResponseWrapper>()
                emit(ResponseStatus.Success(responseBody))

                // Failures while caching the response are ignored
                try {
                    // The file name is the fixed prefix plus the raw courseId, so courseId "42"
                    // maps to contentsubcourses42. Each course keeps its own copy, and that copy
                    // is overwritten on every successful fetch.
                    val file = FileKit.filesDir / "contentsubcourses$courseId"
                    // The raw response bytes are encrypted, not the decoded object, so the
                    // fallback below has to run JSON decoding again after decrypting.
                    val contentToStore = AesHelperNormal.encrypt(httpResponse.bodyAsBytes())
                    file.write(contentToStore)
                } catch (cacheExc: Exception) {
                }

            } else {
                // An error status never consults the cache. Only a thrown exception reaches the
                // fallback, so a server error is reported even when a stored copy exists.
                val msg = httpResponse.bodyAsText()
                val errorMessage = exceptionHandler.parseErrorMessage(msg)
                emit(ResponseStatus.Error(errorMessage))
            }
        }  catch (e: Exception) {

            // The path is rebuilt exactly as on the write side; the two must stay identical for
            // the fallback to find the file.
            val file = FileKit.filesDir / "contentsubcourses$courseId"
            // Without a stored copy, the original exception decides the message, just as in the
            // flows that keep no cache.
            if(file.exists().not()){
                emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
                return@flow
            }

            try {
                // Decryption has to reverse the encrypt call on the write path. The result is
                // decoded as UTF-8 text and then parsed with the shared Json instance.
                val json = getJson()
                val fileContent = file.readBytes()
                val storedContent = AesHelperNormal.decrypt(fileContent).decodeToString()
                val responseBody = json.decodeFromString<SubCourseResponseWrapper>(storedContent)
                emit(ResponseStatus.Success(responseBody))
            }catch (exc: Exception) {
                // A file that fails to decrypt, or no longer matches SubCourseResponseWrapper,
                // gives this fixed message instead of the network error.
                emit(ResponseStatus.Error("Something went wrong"))
            }

        }


    }.flowOn(dispatcher)

    /**
     * The request and emissions run on the given dispatcher via flowOn.
     */
    // Streams a loading state, then a success state with the subject list or an error state.
    fun getSubjectList(
        courseId: String,
        subcourseId: String,
        page: Int = 1,
        limit: Int = 3,
    ): Flow<ResponseStatus<SubjectResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            // With the defaults, the query carries page=1 and limit=3. All four values are
            // non-null Strings or Ints, so every parameter is always sent.
            val response = httpClient.get("api/content/subject-list") {
                parameter("courseId", courseId)
                parameter("subcourseId", subcourseId)
                parameter("page", page)
                parameter("limit", limit)
            }
            if (response.status.isSuccess()) {
                val data = response.body<SubjectResponseWrapper>()
                emit(ResponseStatus.Success(data))
            } else {
                val errorMessage = exceptionHandler.parseErrorMessage(response.bodyAsText())
                emit(ResponseStatus.Error(errorMessage))
            }
        } catch (e: Exception) {
            val errorMessage = exceptionHandler.toUserMessage(e)
            emit(ResponseStatus.Error(errorMessage))
        }
    }.flowOn(dispatcher)

    /**
     * type picks the resource list requested from the server. It also decides whether notes get
     * their download flag and which cache file is read or written.
     */
    fun getChapterWithResource(
        courseId: String,
        subcourseId: String,
        type: String,
        page: Int,
        limit : Int
    ): Flow<ResponseStatus<NewSubjectResponseWrapper>> = flow<ResponseStatus<NewSubjectResponseWrapper>> {
        // The explicit type argument on flow lets the Loading and Error emissions, which carry no
        // data, infer as NewSubjectResponseWrapper states.
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.get("api/study/subjectwise/content") {
                parameter("courseId", courseId)
                parameter("subcourseId", subcourseId)
                parameter("type", type)
                // The platform name is sent with every request, so identical arguments can return
                // different content on each platform.
                parameter("platform", getPlatform().name)
                parameter("page", page)
                parameter("limit",limit)
            }
            if (!response.status.isSuccess()) {
                val errorMessage = exceptionHandler.parseErrorMessage(response.bodyAsText())
                emit(ResponseStatus.Error(errorMessage))
                return@flow
            }
            val result = response.body<NewSubjectResponseWrapper>()
            // Only the "notes" type is checked. For each chapter with a notes path, isDownloaded
            // becomes true when filesDir holds a file named by xorEncryptToHex of the normalized
            // path. The flag reflects only files stored under exactly that name.
            if(type=="notes"){
                // A null data list or a null notes list is treated as empty, so nothing is marked
                // and nothing throws.
                for(subject in result.data ?: listOf()){
                    for(chapter in subject.notes ?: listOf()){
                        chapter.notes?.let {
                            chapter.isDownloaded = FileKit.filesDir.resolve(xorEncryptToHex(it.normalizeUrlPath())).exists()
                        }
                    }
                }
            }
            // The emitted object carries the download flags, but the cache below stores the
            // untouched response bytes. The flags are never persisted and must be recomputed
            // whenever the cache is read.
            emit(ResponseStatus.Success(result))
            try {
                val bytes = response.bodyAsBytes()
                // The key joins all five arguments after the letter c. For example, courseId "a",
                // subcourseId "b", type "notes", page 1 and limit 10 give "cabnotes110", so each
                // argument combination gets its own file.
                val file = FileKit.cacheDir.resolve("c$courseId$subcourseId$type$page$limit")
                val enrypted = AesHelperNormal.encrypt(bytes)
                file.write(enrypted)
            } catch (e: Exception) {
                // A failure while caching the response is ignored
            }
        } catch (e: Exception) {
            // Fall back to the cached response when the request fails
            val file = FileKit.cacheDir.resolve("c$courseId$subcourseId$type$page$limit")
            // This fallback runs only for thrown exceptions; a non-success status has already
            // returned an Error above.
            if (file.exists()) {
                try {
                    val decrypted = AesHelperNormal.decrypt(file.readBytes())
                    val response = getJson().decodeFromString<NewSubjectResponseWrapper>(decrypted.decodeToString())
                    // The online loop is repeated here so that cached notes show the current
                    // download state rather than the state at caching time.
                    if(type == "notes"){
                        for(subject in response.data ?: listOf()){
                            for(chapter in subject.notes ?: listOf()){
                                chapter.notes?.let {
                                    chapter.isDownloaded = FileKit.filesDir.resolve(xorEncryptToHex(it.normalizeUrlPath())).exists()
                                }
                            }
                        }
                    }
                    emit(ResponseStatus.Success(response))
                } catch (e: Exception) {
                    // A stored file that cannot be decrypted or decoded yields a fixed message
                    // instead of the original exception's.
                    emit(ResponseStatus.Error("Something went wrong"))
                }
            } else {
                val errorMessage = exceptionHandler.toUserMessage(e)
                emit(ResponseStatus.Error(errorMessage))
            }
        }
    }.flowOn(dispatcher)

    /**
     * All three ids are nullable, and Ktor's parameter() skips null values, so a missing id is
     * left out of the query. The search term is always sent, as an empty value by default.
     */
    fun getChapterList(
        courseId: String?,
        subcourseId: String?,
        subjectId: String?,
        page: Int = 1,
        limit: Int = 18,
        search: String = "",
    ): Flow<ResponseStatus<ChapterListResponseWrapper>> = flow {
        // This flow keeps no local copy, so any thrown exception ends in an Error.
        emit(ResponseStatus.Loading())
        try {
            val response: HttpResponse = httpClient.get {
                url("api/content/topics")
                parameter("courseId", courseId)
                parameter("subcourseId", subcourseId)
                parameter("subjectId", subjectId)
                parameter("page", page)
                parameter("limit", limit)
                parameter("search", search)
            }
            if (!response.status.isSuccess()) {
                // The error body is read as text before parsing because its shape differs from
                // ChapterListResponseWrapper.
                val errorMsg = response.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(errorMsg)))
                return@flow
            }
            val result = response.body<ChapterListResponseWrapper>()
            emit(ResponseStatus.Success(result))
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(dispatcher)

    /**
     * Only courseId is required. Null subCourseId, subjectId and topicId are dropped from the
     * query, while isPaid is sent as the string "0" unless overridden. Unlike
     * getChapterWithResource, this flow keeps no cache and sets no download flags.
     */
    fun getNotes(
        courseId: String,
        subCourseId: String? = null,
        subjectId: String? = null,
        topicId: String? = null,
        isPaid: String = "0",
        page: Int = 1,
        limit: Int = 9
    ): Flow<ResponseStatus<NotesResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response: HttpResponse = httpClient.get {
                url("api/study/notes-list")
                parameter("topicId", topicId)
                parameter("subjectId", subjectId)
                parameter("subCourseId", subCourseId)
                parameter("courseId", courseId)
                parameter("isPaid", isPaid)
                parameter("page", page)
                parameter("limit", limit)
            }
            if (!response.status.isSuccess()) {
                val errorMsg = response.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(errorMsg)))
                return@flow
            }
            // The body is decoded only after the status check has passed, so NotesResponseWrapper
            // is never built from an error payload.
            val responseMapped = response.body<NotesResponseWrapper>()
            emit(ResponseStatus.Success(responseMapped))
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(dispatcher)

    // Emits Loading, then Success with the parsed body, or Error with a message
    // built from the error body or the thrown exception.
    fun getVideos(
        courseId: String,
        subCourseId: String? = null,
        subjectId: String? = null,
        topicId: String? = null,
        isPaid: String = "0",
        page: Int = 1,
        limit: Int = 100,
    ): Flow<ResponseStatus<VideosResponseWrapper>> {
        // Takes the same parameters as getNotes, but the default limit is 100 and the request is
        // sent to the videos-list endpoint.
        return flow {
            emit(ResponseStatus.Loading())
            try {
                // prepareGet only builds the request; nothing is sent until execute runs below.
                val statement = httpClient.prepareGet("api/study/videos-list") {
                    parameter("topicId", topicId)
                    parameter("subjectId", subjectId)
                    parameter("subCourseId", subCourseId)
                    parameter("courseId", courseId)
                    parameter("isPaid", isPaid)
                    parameter("page", page)
                    parameter("limit", limit)
                }

                // execute without a block returns a response whose body can still be read after
                // the call, which the status check and body() below rely on.
                val response: HttpResponse = statement.execute()
                if (!response.status.isSuccess()) {
                    val errorBody = response.bodyAsText()
                    emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(errorBody)))
                    return@flow
                }

                val result: VideosResponseWrapper =
                    response.body()
                emit(ResponseStatus.Success(result))
            } catch (e: Exception) {
                emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
            }
        }.flowOn(dispatcher)
    }

    /**
     * Every argument is required here, and isPaid is a String. Results decode into
     * StudyTestResponseWrapperOnly rather than the StudyTestResponseWrapper that getStudyTestList
     * returns.
     */
    fun getTests(
        courseId: String,
        subCourseId: String?,
        subjectId: String?,
        topicId: String?,
        testType: String,
        isPaid: String,
        isSubmitted: Int,
        page: Int,
        limit: Int,
    ): Flow<ResponseStatus<StudyTestResponseWrapperOnly>> {
        return flow {
            emit(ResponseStatus.Loading())
            try {
                val statement = httpClient.prepareGet("api/study/tests-list") {
                    parameter("topicId", topicId)
                    parameter("testType", testType)
                    parameter("subjectId", subjectId)
                    parameter("subCourseId", subCourseId)
                    parameter("courseId", courseId)
                    parameter("isPaid", isPaid)
                    // isSubmitted is an Int and can never be null, so it is always part of the
                    // query, whatever its value.
                    parameter("isSubmitted", isSubmitted)
                    parameter("page", page)
                    parameter("limit", limit)
                }

                val response: HttpResponse = statement.execute()
                if (!response.status.isSuccess()) {
                    val errorBody = response.bodyAsText()
                    emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(errorBody)))
                    return@flow
                }

                val result: StudyTestResponseWrapperOnly =
                    response.body()
                emit(ResponseStatus.Success(result))
            } catch (e: Exception) {
                emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
            }
        }.flowOn(dispatcher)
    }

    /**
     * Unlike the flow methods, this runs in the caller's coroutine with no dispatcher switch,
     * emits no states and lets every failure propagate to the caller. expectSuccess = true makes a
     * non-2xx status throw, so a returned array comes from a successful response. The whole body
     * is read into memory. url is passed to the client exactly as given.
     */
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun fetchSecurePdf(url: String): ByteArray {

        val resp: HttpResponse = httpClient.get(url) { expectSuccess = true }

        return resp.body()
    }

    /**
     * The defaults are forwarded unchanged. testType, isPaid, isSubmitted, page and limit are
     * non-null, so they are always sent, while null ids are dropped from the query.
     */
    fun getStudyTestList(
        courseId: String,
        subCourseId: String? = null,
        subjectId: String? = null,
        topicId: String? = null,
        testType: String = "2",
        isPaid: Int = 0,
        isSubmitted: Int = -1,
        page: Int = 1,
        limit: Int = 9
    )
            : Flow<ResponseStatus<StudyTestResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.get("api/study/tests") {
                parameter("testType", testType)
                parameter("topicId", topicId)
                parameter("subjectId", subjectId)
                parameter("subCourseId", subCourseId)
                parameter("courseId", courseId)
                parameter("isPaid", isPaid)
                parameter("isSubmitted", isSubmitted)
                parameter("page", page)
                parameter("limit", limit)

            }
            // An if/else stands in for the early return used elsewhere; each branch emits one
            // terminal state.
            if (!response.status.isSuccess()) {
                    val errMsg =response.bodyAsText()
                    val msg = exceptionHandler.parseErrorMessage(errMsg)
                    emit(ResponseStatus.Error(msg))
                } else {
                    val wrapper = response.body<StudyTestResponseWrapper>()
                    emit(ResponseStatus.Success(wrapper))
                }

        }catch (e: Exception){
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(dispatcher)

    // Flows for fetching chapter questions and submitting study scores. Each flow emits
    // a loading state, then the result or an error, and runs on the repository's dispatcher.
    fun getChapterQuestionsList(
        testId: String,
        page: Int? = null,
        count: Int? = 200
    ): Flow<ResponseStatus<StudyQuestionListResponseWrapper>> = flow {
        // Questions are requested by testId alone unless the caller also limits page or count.
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.get("api/study/questions") {
                parameter("testId", testId)
                // page is added only when the caller passes one. count defaults to 200, and an
                // explicit null leaves it out of the query altogether.
                page?.let { parameter("page", it) }
                count?.let { parameter("count", it) }
            }
            if (!response.status.isSuccess()) {
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(response.bodyAsText())))
            } else {
                val data: StudyQuestionListResponseWrapper = response.body()
                emit(ResponseStatus.Success(data))
            }
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(dispatcher)

    /**
     * The request object is posted as the body through setBody, so its encoding depends on the
     * client's serialization setup. The reply decodes into StudyScoreResponseWrapper.
     */
    fun getStudyScore(request: StudyScoreRequest): Flow<ResponseStatus<StudyScoreResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.post("api/study/answers") {
                setBody(request)
            }
            if (!response.status.isSuccess()) {
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(response.bodyAsText())))
            } else {
                val data: StudyScoreResponseWrapper = response.body()
                emit(ResponseStatus.Success(data))
            }
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(dispatcher)

    /**
     * Posts the request to reset answers and emits the resulting StudyScoreResponseWrapper.
     */
    fun resetAnswers(
        request: StudyScoreRequest
    ): Flow<ResponseStatus<StudyScoreResponseWrapper>> = flow {
        // Takes the same request and returns the same response type as getStudyScore, so callers
        // can handle both replies with one code path.
        emit(ResponseStatus.Loading())
        try {
            // The URL is set inside the builder rather than passed as an argument; the resulting
            // request is the same.
            val response = httpClient.post {
                url("api/study/reset/answers")
                setBody(request)
            }

            if (!response.status.isSuccess()) {
                val errorBody = response.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(errorBody)))
            } else {
                // Deserialize the full wrapper object
                val result: StudyScoreResponseWrapper = response.body()
                emit(ResponseStatus.Success(result))
            }

        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(dispatcher)

    /**
     * Fetches the status of the given test and emits the TestStatusResponseWrapper.
     */
    fun getTestStatus(
        testId: String,
    ): Flow<ResponseStatus<TestStatusResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            // testId is the only query parameter sent to the status endpoint.
            val response = httpClient.get {
                url("api/study/test-status")
                parameter("testId", testId)

            }

            if (!response.status.isSuccess()) {
                val errorBody = response.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(errorBody)))
            } else {
                // Deserialize the full wrapper object
                val result: TestStatusResponseWrapper = response.body()
                emit(ResponseStatus.Success(result))
            }

        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(dispatcher)

    /**
     * Decodes into StudyQuestionListResponseWrapper, the same type getChapterQuestionsList
     * returns, so a solution screen can reuse the question model.
     */
    fun getQuestionSolutionList(testId: String): Flow<ResponseStatus<StudyQuestionListResponseWrapper>> = flow{
        emit(ResponseStatus.Loading())
        try{
            val response = httpClient.get("api/study/view/solution") {
                parameter("testId", testId)
            }

            if(!response.status.isSuccess()){
                val errorMessage = response.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(errorMessage)))
                // An error status ends the flow here, before the solution body is decoded.
                return@flow
            }

            val result = response.body<StudyQuestionListResponseWrapper>()
            emit(ResponseStatus.Success(result))

        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(dispatcher)

    /**
     * Follows the same cache-and-fallback pattern as getSubCoursesList, keyed only by page and
     * limit.
     */
    fun getLaws(page: Int = 1, limit: Int = 5): Flow<ResponseStatus<CaseLawResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.get("api/study/laws/list") {
                parameter("page", page)
                parameter("limit", limit)
            }
            if (response.status.isSuccess()) {
                val userData = response.body<CaseLawResponseWrapper>()
                emit(ResponseStatus.Success(userData))
                try {
                    // The file name concatenates page and limit after the prefix, so the defaults
                    // give "laws15". A later success with the same page and limit overwrites that
                    // file.
                    PlatformFile(FileKit.filesDir, "laws${page}${limit}").write(
                        AesHelperNormal.encrypt(response.bodyAsBytes())
                    )
                } catch (e: Exception) {
                    // Failing to cache the response does not affect the emitted result
                }
            } else emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(response.bodyAsText())))
        } catch (e: Exception) {
            // Fall back to the encrypted local copy when the request fails
            val platformFile = PlatformFile(FileKit.filesDir, "laws${page}${limit}")
            // Only a thrown request reaches here. With no stored file for this page and limit, the
            // original exception decides the message.
            if (platformFile.exists()) {
                try {
                    val dataBytes = AesHelperNormal.decrypt(platformFile.readBytes())

                    // The bytes are decrypted, turned into UTF-8 text and parsed with the shared
                    // Json, reversing the encrypt step on the success path.
                    val localData =
                        dataBytes.decodeToString().let { getJson().decodeFromString<CaseLawResponseWrapper>(it) }
                    emit(ResponseStatus.Success(localData))
                }catch (e: Exception){
                    // A corrupt or outdated stored copy produces a fixed message rather than the
                    // network error.
                    emit(ResponseStatus.Error("Something went wrong"))
                }

            }else emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(dispatcher)

    /**
     * Unlike getLaws, this listing keeps no local copy, so going offline always ends in an Error.
     */
    fun getCategoryWiseLaws(
        categoryId: String,
        page: Int = 1,
        limit: Int = 9,
    ): Flow<ResponseStatus<LawResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.get {
                url("api/study/laws/categorywise")
                parameter("categoryId", categoryId)
                parameter("page", page)
                parameter("limit", limit)
            }
            // The body is decoded inside the emit argument, which is still within the try, so a
            // mismatched payload becomes an Error from toUserMessage.
            if (!response.status.isSuccess())
                emit(
                    ResponseStatus.Error(
                        exceptionHandler.parseErrorMessage(
                            response.bodyAsText()
                        )
                    )
                )
            else emit(ResponseStatus.Success(data = response.body<LawResponseWrapper>()))
        } catch (e: Exception) {
            emit(
                ResponseStatus.Error(
                    exceptionHandler.toUserMessage(
                        e
                    )
                )
            )
        }

    }.flowOn(dispatcher)


    /**
     * Posts the video request to the YouTube play endpoint and decodes the playback details; there
     * is no caching or retry.
     */
    fun getYoutubeStreamingDetails(
        request: VideoDetailsRequest
    ): Flow<ResponseStatus<YoutubeStreamingDetailsResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.post {
                url("api/study/play/youtube/video")
                setBody(request)
            }
            if (!response.status.isSuccess())
                emit(
                    ResponseStatus.Error(
                        exceptionHandler.parseErrorMessage(
                            response.bodyAsText()
                        )
                    )
                )
            else emit(ResponseStatus.Success(data = response.body<YoutubeStreamingDetailsResponseWrapper>()))
        } catch (e: Exception) {
            emit(
                ResponseStatus.Error(
                    exceptionHandler.toUserMessage(e)
                )
            )
        }

    }.flowOn(dispatcher)

    /**
     * Uses the same VideoDetailsRequest as the YouTube and S3 variants; only the endpoint and the
     * response type differ.
     */
    fun getDynamicStreamingDetails(
        request: VideoDetailsRequest
    ): Flow<ResponseStatus<DynamicStreamingDetailsResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())

        try {
            // client is just another reference to the injected client, with no extra
            // configuration.
            val client = httpClient

            val httpResponse = client.post("api/study/play/dynamic/video") {
                setBody(request)
            }

            if (httpResponse.status.isSuccess()) {
                val response = httpResponse.body<DynamicStreamingDetailsResponseWrapper>()
                emit(ResponseStatus.Success(response))
            } else {
                // Non-success status: the error body text is turned into a message
                val error = exceptionHandler.parseErrorMessage(httpResponse.bodyAsText())
                emit(ResponseStatus.Error(error))
            }

        } catch (e: Exception) {
            val error = exceptionHandler.toUserMessage(e)
            emit(ResponseStatus.Error(error))
        }
    }.flowOn(dispatcher)

    // Flows that call the remote API for streaming details and subjective test status,
    // emitting loading, success or error states.
    fun getS3StreamingDetails(
        request: VideoDetailsRequest,
    ): Flow<ResponseStatus<YoutubeStreamingDetailsResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            // The S3 reply decodes into YoutubeStreamingDetailsResponseWrapper, so callers can
            // treat YouTube and S3 playback details as one type.
            val response = httpClient.post("api/study/play/s3/video") {
                setBody(request)
            }
            if (response.status.isSuccess()) {
                emit(ResponseStatus.Success(response.body<YoutubeStreamingDetailsResponseWrapper>()))
            } else {
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(response.bodyAsText())))
            }
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(dispatcher)

    fun getSubjectiveStatus(
        testId: String
    ): Flow<ResponseStatus<StatusSubjectiveResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            // testId is the only query parameter sent to the status endpoint.
            val response = httpClient.get("api/study/subjective/status") {
                parameter("testId", testId)
            }
            if (response.status.isSuccess()) {
                emit(ResponseStatus.Success(response.body<StatusSubjectiveResponseWrapper>()))
            } else {
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(response.bodyAsText())))
            }
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(dispatcher)

    /**
     * A null packageId is dropped from the query by parameter(), so the request then carries no
     * filter.
     */
    fun getFaqList(packageId: String?): Flow<ResponseStatus<FaqListResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.get {
                url("api/faq/list")
                parameter("packageId", packageId)
            }
            if (!response.status.isSuccess()) {
                val errorText = response.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(errorText)))
                return@flow
            }
            val faqList = response.body<FaqListResponseWrapper>()
            emit(ResponseStatus.Success(faqList))
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }

    }.flowOn(dispatcher)

    /**
     * Both id and type are sent as given, together with the platform name, so the same id can
     * resolve differently on each platform.
     */
    fun getContentPackageId(
        id: String,
        type:String
    ): Flow<ResponseStatus<ContentPackageResponseWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            val response = httpClient.get {
                url("api/content/check-package")
                parameter("id", id)
                parameter("type", type)
                parameter("platform", getPlatform().name)
            }
            if (!response.status.isSuccess()) {
                val errorText = response.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(errorText)))
                return@flow
            }
            val responseData = response.body<ContentPackageResponseWrapper>()
            emit(ResponseStatus.Success(responseData))

        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(dispatcher)

    /**
     * Uploads the subjective test submission as a multipart form.
     *
     * The answer PDF is carried in the multipart `answerPdf` part.
     */
    fun uploadSubjectiveTest(
        request: SubjectiveTestUploadRequest
    ): Flow<ResponseStatus<DefaultSuccessWrapper>> = flow {
        emit(ResponseStatus.Loading())
        try {
            // formData collects the parts in the order appendSubjectiveFields adds them.
            val multipart = formData {
                appendSubjectiveFields(request, this)
            }

            // The call is made inside the flow, so the form is built and uploaded only when the
            // flow is collected.
            val httpResponse = httpClient.post("api/study/subjective/submit") {
                method = HttpMethod.Post
                // MultiPartFormDataContent generates the boundary and the multipart/form-data
                // content type from the collected parts.
                setBody(MultiPartFormDataContent(multipart))
            }

            if (!httpResponse.status.isSuccess()) {
                val errorBody = httpResponse.bodyAsText()
                emit(ResponseStatus.Error(exceptionHandler.parseErrorMessage(errorBody)))
                return@flow
            }

            val result = httpResponse.body<DefaultSuccessWrapper>()
            emit(ResponseStatus.Success(result))
        } catch (e: Exception) {
            emit(ResponseStatus.Error(exceptionHandler.toUserMessage(e)))
        }
    }.flowOn(dispatcher)

    /**
     * Each field is appended only when its value is non-null, so a request with no testId and no
     * answerPdf produces an empty form.
     */
    private fun appendSubjectiveFields(
        request: SubjectiveTestUploadRequest,
        builder: FormBuilder
    ) {
        // testId goes out as a plain text part named testId.
        request.testId?.let { builder.append("testId", it) }

        request.answerPdf?.let {
            builder.append("answerPdf", "answerPdf.pdf")
        }
        // The PDF bytes are sent as a binary part. Its headers carry a Content-Disposition with
        // the file name answerPdf.pdf.
        request.answerPdf?.let { bytes ->
            builder.append(
                "answerPdf",
                bytes,
                Headers.build {
                    append(HttpHeaders.ContentDisposition, "filename=answerPdf.pdf")
                }
            )
        }
    }
}
