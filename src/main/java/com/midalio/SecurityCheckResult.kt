/*
 * Two-state result type: a security check is either Granted or Denied.
 */
package com.midalio

sealed class SecurityCheckResult {
    object Granted : SecurityCheckResult()
    object Denied : SecurityCheckResult()
}
