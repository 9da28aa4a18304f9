package astra.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * The string is read from one line of values/strings.commonMain.cvr ("string|key|base64 value"):
 * offset and size select that line, so they must be edited with the file.
 */
@OptIn(InternalResourceApi::class)
private val verificationLazy: Lazy<StringResource> = lazy {
    StringResource("string:verification", "verification", setOf(
        ResourceItem(setOf(), "composeResources/astra.composeapp.generated.resources/values/strings.commonMain.cvr", 0, 52),
    ))
}

public val Res.string.verification: StringResource by verificationLazy
