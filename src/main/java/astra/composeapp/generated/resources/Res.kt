/*
 * The nested kind objects give the generated extension properties a namespace such as Res.font,
 * and getBytes reads a file's raw bytes.
 */
package astra.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes

public object Res {
  public object array

  public object drawable

  public object font

  public object plurals

  public object string

  // Paths are relative to this module's resource directory.
  @OptIn(InternalResourceApi::class)
  public suspend fun getBytes(path: String): ByteArray =
    readResourceBytes("composeResources/astra.composeapp.generated.resources/" + path)
}
