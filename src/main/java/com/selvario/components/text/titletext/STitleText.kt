package com.selvario.components.text.titletext
