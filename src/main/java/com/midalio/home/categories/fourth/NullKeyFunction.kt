package com.midalio.home.categories.fourth

// Default content type: every item maps to null.
val NullKeyFunction: (Any?) -> Nothing? = {
    null
}
