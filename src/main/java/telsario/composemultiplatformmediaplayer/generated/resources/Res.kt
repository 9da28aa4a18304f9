/*
 * Declares Res with five empty nested objects named after resource kinds.
 */
package telsario.composemultiplatformmediaplayer.generated.resources

public object Res {
  public object drawable
  public object string
  public object font
  public object plurals
  public object array
}
