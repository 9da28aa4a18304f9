/*
 * Desktop version of initialize, which does nothing on this platform.
 */
package com.selvario.common.handler.event

internal fun initialize() {}
