/*
 * Renders a stateless registration form: every field value arrives as a parameter and every edit
 * goes out through a callback, so the caller owns the state and must pass updated values back for
 * the fields to change. Four text fields are stacked 16 dp apart, followed by a qualification
 * dropdown and a gender dropdown. Qualification names are derived from the optional response list,
 * and a pick is reported as that item's id plus its shown name. Gender picks are reported by their
 * value from the shared genders list.
 */
package com.midalio.auth.register.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.midalio.auth.register.data.genders
import com.selvario.components.dropdown.SSelectionDropdown
import com.selvario.components.edittext.SEditText
import com.selvario.models.auth.signup.QualResponse

@Composable
fun RegisterForm(
    modifier: Modifier = Modifier,
    fullName: String = "",
    email: String = "",
    gender: String = "",
    qualification: String = "",
    password: String = "",
    confirmPassword: String = "",
    qualifications: List<QualResponse>? = null,
    onQualificationSelected: (ID: String, value: String) -> Unit = { _, _ -> },
    onGenderSelected: (String) -> Unit = {},
    onEmailChange: (String) -> Unit = {},
    onFullNameChange: (String) -> Unit = {},
    onConfirmPasswordChange: (String) -> Unit = {},
    onPasswordChange: (String) -> Unit = {}
) {
    // Keyed on the list instance, so names are rebuilt only when a different list is passed in. A
    // null list gives no items, and a null name shows as an empty entry.
    val qualificationsNameList = remember(qualifications) {
        derivedStateOf { qualifications?.map { it.name ?: "" } ?: emptyList() }
    }

    Column (
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SEditText(
            value = fullName,
            label = "Full name",
            onValueChange = onFullNameChange,
        )

        // Only the email and confirm-password fields set the Next IME action; the other two leave
        // imeAction unset.
        SEditText(
            value = email,
            label = "E-mail",
            keyboardType = KeyboardType.Email,
            onValueChange = onEmailChange,
            imeAction = ImeAction.Next,
        )

        SEditText(
            value = password,
            label = "Password",
            keyboardType = KeyboardType.Password,
            onValueChange = onPasswordChange,
        )

        SEditText(
            value = confirmPassword,
            label = "Confirm password",
            keyboardType = KeyboardType.Password,
            onValueChange = onConfirmPasswordChange,
            imeAction = ImeAction.Next,
        )

        // Positions line up with qualifications because map keeps one name per element, in the
        // same order; a null id is reported as an empty string.
        SSelectionDropdown(
            selectedText = qualification,
            placeholder = "Select qualification",
            items = qualificationsNameList.value,
            onItemSelected = { position ->
                onQualificationSelected(qualifications?.get(position)?.id ?: "", qualificationsNameList.value[position])
            }
        )

        // No placeholder is set here, and the selected index indexes genders directly.
        SSelectionDropdown(
            selectedText = gender,
            items = genders,
            onItemSelected = { onGenderSelected(genders[it]) }
        )
    }
}
