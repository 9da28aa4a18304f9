package com.selvario.components.image
