package com.selvario.components.titlebar
