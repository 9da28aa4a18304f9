package com.midalio.home.description.component
