package com.midalio.home.categories.third

import androidx.compose.runtime.MutableState
import com.selvario.home.ui.categories.third.viewmodel.CategoriesThirdViewModel
import com.selvario.models.home.VideosResponse
import kotlinx.serialization.json.Json

internal class OnVideoClick(
    val response: VideosResponse,
    val model: CategoriesThirdViewModel,
    val onVideoOpen: (String, String) -> Unit,
    val dialogState: MutableState<Triple<Boolean, String?, String?>>,
) : () -> Unit {
    override operator fun invoke() {
        // Paid videos that are not purchased open the purchase dialog instead
        if (response.isPaid == true) {
          if (response.isPurchased == true){
              response.id?.let {
                  // Videos with a null id are skipped silently; the whole response goes along as
                  // JSON.
                  onVideoOpen(it, Json.encodeToString(VideosResponse.serializer(), response))
              }
          }else{
              // The unpurchased paid branch asks the model for a package id and then opens the
              // dialog; without an id it ignores the click.
              response.id?.let {
                  model.loadContentPackageId(it,"video")
                  dialogState.value = Triple(true,"","Video")
              }

          }
        }else{
            response.id?.let {
                onVideoOpen(it, Json.encodeToString(VideosResponse.serializer(), response))
            }
        }
    }
}
