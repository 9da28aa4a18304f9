/*
 * Renders one contact card from a ContactResponseSubWrapper: a banner image, the package name and
 * the mobile number at the top, with channel buttons and an optional community button pushed to
 * the bottom. Null text and image fields are shown as empty strings, so those slots are still laid
 * out. Each button click builds a new action object from the shared handler and wrapper and
 * invokes it at once.
 */
package com.midalio.home.contact

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Phone
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.image_viber
import astra.composeapp.generated.resources.image_whatsapp

import com.selvario.components.button.SIconButton
import com.selvario.components.button.secondary.SSecondaryButton
import com.selvario.components.image.SImageViewAsync
import com.selvario.components.text.STextView
import com.selvario.home.ui.contact.ContactViewModel
import com.selvario.models.content.ContactResponseSubWrapper

import org.jetbrains.compose.resources.painterResource

/**
 * The view model is used only by the Viber action; the other actions get just the wrapper, and all
 * but the phone action also get the URI handler.
 */
class ContactCardContent(
  private val wrapper: ContactResponseSubWrapper,
  private val handler: UriHandler,
  private val model: ContactViewModel
) {

  @Composable
  fun renderContactCard() {
    Box {
      Column(modifier = Modifier.padding(8.dp).fillMaxSize()) {
        // Null as the last argument is passed positionally after the named modifier.
        SImageViewAsync(
          wrapper.bannerImage ?: "",
          modifier =
            Modifier.fillMaxWidth()
              .height(90.dp)
              .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)),
          null
        )

        // The name is capped at two lines, while the mobile text below has no line limit.
        STextView(
          wrapper.packageName ?: "",
          Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 6.dp),
          MaterialTheme.typography.titleMedium,
          align = TextAlign.Start,
          color = MaterialTheme.colorScheme.onSurface,
          maxLines = 2
        )
        // When contactData or mobile is null, this line still takes its place with empty text, and
        // the phone button below is hidden.
        STextView(
          wrapper.contactData?.mobile ?: "",
          Modifier.fillMaxWidth(),
          MaterialTheme.typography.bodyMedium,
          align = TextAlign.Start,
          color = MaterialTheme.colorScheme.onSurface
        )
        // The weight spacer takes up the leftover height of the column, which fills its bounds, so
        // the button rows sit at the card's bottom edge.
        Spacer(modifier = Modifier.weight(1F))

        // A contact button is shown only for channels that have a value.
        Row(
          modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 8.dp),
          horizontalArrangement = Arrangement.SpaceEvenly,
          verticalAlignment = Alignment.CenterVertically
        ) {
          // The safe call makes a null contactData count as empty; if every channel is empty, the
          // row stays empty but keeps its vertical padding.
          if (!wrapper.contactData?.viberUrl.isNullOrEmpty()) {
            SIconButton(
              painter = painterResource(Res.drawable.image_viber),
              colorFilter = null,
              onClick = { OpenViberAction(handler, wrapper, model)() }
            )
          }
          if (!wrapper.contactData?.whatsappUrl.isNullOrEmpty()) {
            SIconButton(
              painter = painterResource(Res.drawable.image_whatsapp),
              colorFilter = null,
              onClick = { OpenWhatsAppAction(handler, wrapper)() }
            )
          }
          if (!wrapper.contactData?.mobile.isNullOrEmpty()) {
            SIconButton(
              vector = Icons.Rounded.Phone,
              onClick = { CallMobileAction(wrapper)() }
            )
          }
        }

        // Unlike the channel row, this whole row is left out when there is no community URL, so it
        // adds no height.
        if (!wrapper.contactData?.communityUrl.isNullOrEmpty()) {
          Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
          ) {
            // The label is fixed text, and the copied style overrides the colour and size of
            // titleMedium to white at 13sp.
            SSecondaryButton(
              "Join Community",
              textStyle =
                MaterialTheme.typography.titleMedium.copy(color = Color.White, fontSize = 13.sp),
              onClick = { OpenCommunityAction(handler, wrapper)() }
            )
          }
        }
      }
    }
  }
}
