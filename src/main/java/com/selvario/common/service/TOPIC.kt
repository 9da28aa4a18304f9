/*
 * Empty singleton object with no members; it holds no topic names.
 */
package com.selvario.common.service

object TOPIC
