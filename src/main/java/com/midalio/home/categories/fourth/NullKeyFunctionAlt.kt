package com.midalio.home.categories.fourth

// Default content type: every item maps to null.
val NullKeyFunctionAlt: (Any?) -> Nothing? = {
    null
}
