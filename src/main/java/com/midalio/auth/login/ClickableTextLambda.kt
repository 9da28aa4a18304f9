package com.midalio.auth.login

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.midalio.auth.login.data.signUpTerms
import com.selvario.components.text.STextViewWithClickable

/**
 * Link clicks in signUpTerms go to onTextClick, so link behaviour changes there.
 */
@Composable
fun clickableTextLambda(scope: LazyItemScope) {
    STextViewWithClickable(
        list = signUpTerms,
        onClick = ::onTextClick
    )
}

// Clicks on the linked parts of the text are ignored.
private fun onTextClick(text : String) {
}
