package com.midalio.home.categories.third

/** Default selector for topic items: always yields no value. */
internal
/**
 * Ignores its argument; every call returns null, including for a null item.
 */
object TopicNullKey : (Any?) -> Nothing? {
  override fun invoke(item: Any?): Nothing? = null
}
