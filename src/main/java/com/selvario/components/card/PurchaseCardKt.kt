package com.selvario.components.card
