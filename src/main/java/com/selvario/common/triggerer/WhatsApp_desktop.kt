package com.selvario.common.triggerer
